/*
 * Shows the seller's employees in a pull-to-refresh, load-more list, with an add button in the
 * title bar, and a call button and a confirmed delete on each row. List fetches go through
 * doBusiness with request code -1 and the current page, and deletes go through delEmloyee with
 * code 0. onSuccess tells the two replies apart by that code. page is shared state: refresh sets
 * it to 1 and load-more increments it. onFinish and onSuccess read page to choose between
 * finishing a refresh or a load-more, and between replacing the list or appending to it. onResume
 * auto-refreshes, so the list reloads each time the screen comes back to the front.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.EmployAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseActivity;
import com.priverel.yunyinuoshangjiaban.model.EmployModel;
import com.priverel.yunyinuoshangjiaban.model.LoginModle;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.utils.Utils;
import com.priverel.yunyinuoshangjiaban.widget.EmptyView;
import com.priverel.yunyinuoshangjiaban.widget.SwipeMenuRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EmployActivity extends BaseActivity implements RequestInterface {


    private SwipeMenuRecyclerView mRecyclerview;
    public RefreshLayout msmartLayout;
    /**
     * Backing list handed to the adapter; it is changed in place (cleared, appended, removed) and
     * followed by notifyDataSetChanged, so the adapter always sees this same instance.
     */
    private List<EmployModel> list=new ArrayList<>();
    private EmployAdapter adapter;
    /**
     * Sent as the "p" parameter; starts at 1 for the first page.
     */
    private int page=1;
    private EmptyView emptyView;

    @Override
    public void initTitle() {
        tvTitle.setText("员工");
        setLeftBack();
        setRightTextorImage(0, "添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddEmpoyeeActivity.class);
            }
        });
    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.activity_employ);
        viewStub.inflate();
        msmartLayout = findViewById(R.id.smartlayout);
        mRecyclerview = findViewById(R.id.recyclerview);
        msmartLayout.setRefreshHeader(new MaterialHeader(this));
        msmartLayout.setRefreshFooter(new ClassicsFooter(this));
        // Both callbacks only set page before calling doBusiness; whether the reply replaces or
        // extends the list is decided later in onSuccess from the page value set here.
        msmartLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                doBusiness();
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                doBusiness();
            }
        });
        adapter = new EmployAdapter(list);
        adapter.openLoadAnimation(3);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are told apart by view id; position indexes list directly, so list
                // and adapter contents must stay in step.
                if (view.getId()==R.id.btnphone){
                    //拨打电话
                    Utils.call(EmployActivity.this,list.get(position).getMobile());
                }else if (view.getId()==R.id.tv_right){
                    //删除
                    NiceDialog.init().setLayoutId(R.layout.view_alertdialog).setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            holder.setText(R.id.txt_msg,"确认删除？");
                            holder.setOnClickListener(R.id.btn_neg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            holder.setOnClickListener(R.id.btn_pos, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // The reply handler gets no position, so the row index is kept
                                    // in selector before the request and used again in onSuccess
                                    // to remove the same row.
                                    selector=position;
                                    delEmloyee(selector);
                                }
                            });
                        }
                    }).setWidth(200).show(getSupportFragmentManager());
                }
            }
        });

    }

    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh triggers onRefresh, so page returns to 1 and the first page replaces
        // whatever was shown.
        msmartLayout.autoRefresh();
    }

    /**
     * Index in list of the row whose delete request is in flight.
     */
    private int selector;
    private void delEmloyee(int position) {
        HttpParams params = new HttpParams();
        // The row's employee id is sent as "id"; request code 0 routes the reply to the delete
        // branch of onSuccess.
        params.put("id", list.get(position).getEmployee_id());
        RequestControl.asynOkgo("http://app.merchant-backend.example/shangjia.php/api/Seller/delEmployee", params, 0, this);
    }

    @Override
    public void doBusiness() {
        // Seller id comes from the stored login info; request code -1 marks this as a list fetch.
        LoginModle loginModle = Utils.getLogininfo(this);
        HttpParams params = new HttpParams();
        params.put("seller_id",loginModle.getSj_seller_id());
        params.put("p",page);
        RequestControl.asynOkgo("http://app.merchant-backend.example/shangjia.php/api/Employee/getEmployeeList",params,-1,this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        if (page==1){
            msmartLayout.finishRefresh();
        }else {
            msmartLayout.finishLoadmore();
        }
    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty body counts as success only for a delete (code 0); a list reply (code -1) is
        // parsed only when the body is non-empty.
        if (TextUtils.isEmpty(result)){
            if (what==0){
                showToast("删除成功");
                list.remove(selector);
                adapter.notifyDataSetChanged();
            }
        }else {
            if (what==-1){
                Type type = new TypeToken<ArrayList<EmployModel>>(){}.getType();
                Gson gson = new Gson();
                List<EmployModel>employModelList = gson.fromJson(result,type);
                // The empty view is attached only when the first page comes back with no rows; an
                // empty later page simply adds nothing.
                if (page==1&&employModelList.size()==0){
                    emptyView = new EmptyView(this);
                    adapter.setEmptyView(emptyView);
                }
                // On page 1 the old rows are dropped before appending, so a refresh replaces them;
                // on later pages rows are appended, e.g. 10 rows on page 1 plus 10 on page 2 gives
                // 20.
                if (page==1&&list.size()>0){
                    list.clear();
                }
                list.addAll(employModelList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        // 加载更多失败, 下次仍加载这一页
        if (msmartLayout.isLoading()) {
            // Example: a failed load-more of page 3 sets page back to 2, so the next pull-up asks
            // for page 3 again.
            page--;
            msmartLayout.finishLoadmore();
        }
    }
}
