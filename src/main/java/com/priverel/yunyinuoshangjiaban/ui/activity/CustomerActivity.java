/*
 * Lists the seller's customers one page at a time, using the refresh layout, page counter and
 * isRefresh flag from BaseRecyclerviewActivity. Every time the screen resumes, it empties the list
 * and requests page 1. Each reply is parsed into CustomerModel items that replace or extend the
 * list depending on isRefresh.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.CustomerAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseRecyclerviewActivity;
import com.priverel.yunyinuoshangjiaban.model.CustomerModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.EmptyView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerActivity extends BaseRecyclerviewActivity implements RequestInterface {

    private EmptyView emptyView;
    /**
     * The same instance is given to CustomerAdapter, so changing it and then notifying updates the
     * rows.
     */
    private List<CustomerModel> list = new ArrayList<>();
    private CustomerAdapter adapter;
    private LoginModle loginModle;

    @Override
    public void initTitle() {
        super.initTitle();
        tvTitle.setText("客户");
        setLeftBack();
    }

    @Override
    public void setAdapter(RecyclerView mRecyclerView) {
        adapter = new CustomerAdapter(0, list);
        adapter.openLoadAnimation(3);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied and redrawn on each resume, so returning to this screen always
        // reloads from page 1.
        if (list != null && list.size() > 0) {
            list.clear();
        }
        adapter.notifyDataSetChanged();
        page = 1;
        doBusiness();
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // Login info is read again on each request rather than kept from an earlier call.
        loginModle = Utils.getLogininfo(this);
        HttpParams httpParams = new HttpParams();
        httpParams.put("seller_id", loginModle.getSj_seller_id());
        httpParams.put("p", page);
        RequestControl.asynOkgo("http://app.merchant.example/shangjia.php/api/Seller/customerList", httpParams, -1, this);

    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        // isRefresh chooses which indicator to stop, so it must still hold the value it had when
        // the request was sent.
        if (isRefresh) {
            msmartLayout.finishRefresh();
        } else {
            msmartLayout.finishLoadmore();
        }
    }

    @Override
    public void onSuccess(int what, String result) {
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.nonewtworkerror));
        } else {
            Type type = new TypeToken<ArrayList<CustomerModel>>() {
            }.getType();
            Gson gson = new Gson();
            List<CustomerModel> list = gson.fromJson(result, type);
            // An empty refresh shows the empty view. A refresh with data clears the old rows
            // first, so page 1 replaces the list while later pages append to it.
            if (isRefresh && list.size() == 0) {
                emptyView = new EmptyView(this);
                adapter.setEmptyView(emptyView);
            }
            if (isRefresh && this.list.size() > 0) {
                this.list.clear();
            }
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(String error) {
        // After the toast, a failed page above 1 is stepped back so the next load-more asks for it
        // again. The page never drops below 1.
        showToast(error);
        // 加载更多失败, 下次仍加载这一页
        if (page > 1) page--;
    }

}
