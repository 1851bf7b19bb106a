/*
 * Lists account-book orders for the logged-in seller in a paged, refreshable list from
 * BaseRecyclerviewActivity, whose page and isRefresh fields drive each request. setAdapter builds
 * the adapter and fires the first doBusiness, which posts seller id, role, employee id and page
 * with what -1. onSuccess parses the reply into BookModel rows, replacing them on refresh and
 * appending them otherwise. A click on an item child opens BookDetailActivity with that row's id.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.BookAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseRecyclerviewActivity;
import com.priverel.yunyinuoshangjiaban.model.BookModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookActivity extends BaseRecyclerviewActivity implements RequestInterface{
    private BookAdapter adapter;
    private List<BookModel> list=new ArrayList<>();
    private EmptyView                     emptyView;

    private LoginModle        loginModle;
    @Override
    public void initTitle() {
        super.initTitle();
        tvTitle.setText("账本");
        setLeftBack();
    }

    @Override
    public void setAdapter(RecyclerView recyclerView) {
        adapter=new BookAdapter(0,list);
        adapter.openLoadAnimation(3);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is built over this same list, so position indexes it directly.
                int order_id=list.get(position).getId();
                Intent intent=new Intent(BookActivity.this,BookDetailActivity.class);
                Bundle bundle=new Bundle();
                // BookDetailActivity reads this key as order_id in its initParms.
                bundle.putInt("order_id",order_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        doBusiness();
    }



    @Override
    public void doBusiness() {
        super.doBusiness();
        // The login is reloaded on every request, so role and employee id follow whatever login is
        // currently saved.
        loginModle= Utils.getLogininfo(this);
        HttpParams params=new HttpParams();
        params.put("seller_id",loginModle.getSj_seller_id());
        params.put("role",loginModle.getRole());
        params.put("employee_id",loginModle.getEmployee_id());
        params.put("p",page);
        RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Seller/accountBook",params,-1,this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);

    }
    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {

        // isRefresh, kept by the base class, decides which indicator to close.
        if (isRefresh){
            msmartLayout.finishRefresh();
        }else {
            msmartLayout.finishLoadmore();

        }
    }

    @Override
    public void onSuccess(int what, String result) {

        // An empty data string is treated as a network error, not as an empty page.
        if(TextUtils.isEmpty(result)){
            showToast(getString(R.string.nonewtworkerror));

        }else{
            Type type = new TypeToken<ArrayList<BookModel>>() {
            }.getType();
            Gson gson=new Gson();
            List<BookModel> models=gson.fromJson(result,type);
            // The empty view is set only when a refresh returns zero rows; an empty load-more page
            // leaves the list as it is.
            if(isRefresh&&models.size()==0){
                emptyView=new EmptyView(this);
                adapter.setEmptyView(emptyView);

            }
            // A refresh clears the old rows before adding, so pull-to-refresh shows only the first
            // page.
            if(isRefresh&&list.size()>0){
                list.clear();
            }
            list.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        // 加载更多失败, 下次仍加载这一页
        if (page > 1) page--;
    }
}
