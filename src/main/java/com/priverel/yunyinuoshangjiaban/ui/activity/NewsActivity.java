/*
 * Shows news as a paged list. Each request sends the current page and appends the parsed NewsModel
 * items to the shared list, and a refresh clears the list first. onResume resets to page 1 and
 * reloads, and tapping an item opens WebViewActivity with that item's id. The page, isRefresh and
 * msmartLayout values come from BaseRecyclerviewActivity.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.adapter.NewsAdapter;
import com.priverel.yunyinuoshangjiaban.base.BaseRecyclerviewActivity;
import com.priverel.yunyinuoshangjiaban.model.NewsModel;
import com.priverel.yunyinuoshangjiaban.okgo.RequestControl;
import com.priverel.yunyinuoshangjiaban.okgo.RequestInterface;
import com.priverel.yunyinuoshangjiaban.widget.EmptyView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseRecyclerviewActivity implements RequestInterface {

    /**
     * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
     */
    private List<NewsModel> list = new ArrayList<>();
    private NewsAdapter adapter;
    private EmptyView emptyView;

    @Override
    public void initTitle() {
        super.initTitle();
        tvTitle.setText("消息中心");
        setLeftBack();
    }

    @Override
    protected void onResume() {
        // Relies on setAdapter having created the adapter already; it clears the list and reloads
        // page 1, so each return shows a fresh first page.
        super.onResume();
        if (list != null && list.size() > 0) list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        doBusiness();
    }

    /**
     * 设置Adapter
     *
     * @param recyclerView
     */
    @Override
    public void setAdapter(RecyclerView recyclerView) {
        adapter = new NewsAdapter(0, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The click position indexes straight into list, and that item's id is sent as
                // "news_id".
                bundle.putInt("news_id", list.get(position).getId());
                startActivity(WebViewActivity.class, bundle);
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        // The list is cleared only on refresh; a load-more keeps the current entries so the new
        // page is appended.
        if (isRefresh && list != null && list.size() > 0) list.clear();
        HttpParams params = new HttpParams();
        params.put("p", page);
        // Request code -1 is not checked, because onSuccess treats every reply as a news page.
        RequestControl.asynOkgo("http://api.merchant.example/shangjia.php/api/Member/news", params, -1, this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onFinish() {
        // Ends whichever indicator is running, refresh or load-more, according to isRefresh.
        if (isRefresh) {
            msmartLayout.finishRefresh();
        } else {
            msmartLayout.finishLoadmore();
        }
    }

    @Override
    public void onSuccess(int what, String result) {
        // An empty reply is reported as a network error, and the list stays as it was.
        if (TextUtils.isEmpty(result)) {
            showToast(getString(R.string.nonewtworkerror));
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<NewsModel>>() {
            }.getType();
            List<NewsModel> newsModels = gson.fromJson(result, type);
            // The empty view is set only when a refresh returns no items; an empty load-more page
            // simply adds nothing.
            if(isRefresh && newsModels.size() == 0){
                emptyView = new EmptyView(this);
                adapter.setEmptyView(emptyView);
            }
            // Clearing again right before adding means a refresh always replaces the list with
            // exactly this reply's items.
            if(isRefresh && list.size()>0){
                list.clear();
            }
            list.addAll(newsModels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {
        // Example: a failure while on page 3 sets page back to 2, while page 1 stays at 1.
        showToast(msg);
        // 加载更多失败, 下次仍加载这一页
        if (page > 1) page--;
    }
}
