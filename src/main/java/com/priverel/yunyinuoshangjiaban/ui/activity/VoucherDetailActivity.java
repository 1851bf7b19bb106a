/*
 * Lists the logged-in seller's balance records page by page, with pull-to-refresh and load-more.
 * setAdapter binds the adapter to the shared list and starts the first load. doBusiness posts
 * seller_id and the page number, onSuccess replaces the list on refresh or appends to it
 * otherwise, and onFinish stops whichever indicator was running. Tapping an item's child view
 * opens WriteOffActivity with that record.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.RbalanceAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseRecyclerviewActivity;
import com.priverel.yunyinuoshangjiaban.model.BalanceModel;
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

/**
 * 我的电子卡券订单
 */

public class VoucherDetailActivity extends BaseRecyclerviewActivity implements RequestInterface {

    /**
     * The adapter holds this same list, so clearing or appending to it followed by
     * notifyDataSetChanged updates the screen.
     */
    private List<BalanceModel> list = new ArrayList<>();
    private RbalanceAdapter adapter;
    private EmptyView emptyView;

    @Override
    public void initTitle() {
        super.initTitle();
        setLeftBack();
        tvTitle.setText("购买的卡券");
    }

    @Override
    public void setAdapter(RecyclerView rvRecyclerview) {
        adapter = new RbalanceAdapter(list);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        rvRecyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                Bundle bundle = new Bundle();
                // Passes the tapped record itself, looked up by position in the shared list.
                bundle.putSerializable("model", list.get(i));
                startActivity(WriteOffActivity.class, bundle);
            }
        });

        // The first load starts only after the adapter exists, because onSuccess uses it.
        doBusiness();
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        int seller_id = Utils.getLogininfo(this).getSj_seller_id();
        HttpParams params = new HttpParams();
        params.put("seller_id", seller_id);
        // page comes from the base class and is sent as "p".
        params.put("p", page);

        RequestControl.asynOkgo("http://api.shop.example/shangjia.php/api/Voucher//moneyDetail", params, -1, this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        // isRefresh tells which indicator is running: the pull-down refresh or the bottom
        // load-more.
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
            return;
        }
        Type type = new TypeToken<ArrayList<BalanceModel>>() {
        }.getType();
        Gson gson = new Gson();
        List<BalanceModel> balanceModelList = gson.fromJson(result, type);
        // The empty view is installed only when a refresh returns no records. An empty load-more
        // page leaves the list as it was.
        if (isRefresh && balanceModelList.size() == 0) {
            emptyView = new EmptyView(this);
            adapter.setEmptyView(emptyView);
        }

        // A refresh replaces the list, while load-more appends the next page after the current
        // items.
        if (isRefresh) {
            if (list.size() > 0) {
                list.clear();
            }
        }
        list.addAll(balanceModelList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
        // 加载更多失败, 下次仍加载这一页
        if (page > 1) page--;
    }
}
