/*
 * Base list screen that fills the ViewStub with a refresh layout wrapping a RecyclerView. Pulling
 * down resets page to 1 and pulling up advances it; both paths then call doBusiness, which
 * subclasses override to load that page, with isRefresh telling it which gesture triggered the
 * call. The subclass supplies the adapter through setAdapter once the list has its layout manager.
 */
package com.priverel.yunyinuoshangjiaban.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priverel.yunyinuoshangjiaban.R;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public abstract class BaseRecyclerviewActivity extends BaseActivity {

    private RecyclerView mRecyclerview;
    public RefreshLayout msmartLayout;
    /**
     * One-based page counter: two pull-ups from the start give 3, and a pull-down returns it to 1.
     */
    public int page = 1;
    public boolean isRefresh;
    public static final int LAYOUTID = 0;
    public static final int RESOUCEID = -1;
    @Override
    public void initTitle() {

    }

    @Override
    public void initViewstub() {
        viewStub.setLayoutResource(R.layout.smartrefreshlayout);
        // The stub must be inflated first; smartlayout and recyclerview exist in the hierarchy
        // only afterward.
        viewStub.inflate();
        msmartLayout = findViewById(R.id.smartlayout);
        mRecyclerview = findViewById(R.id.recyclerview);
        msmartLayout.setRefreshHeader(new MaterialHeader(this));
        msmartLayout.setRefreshFooter(new ClassicsFooter(this));
        msmartLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//上拉加载
                // The page is advanced before doBusiness runs, so the load reads the next page
                // number.
                page++;
                isRefresh = false;
                doBusiness();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                page = 1;
                isRefresh = true;
                doBusiness();
            }
        });
        // The layout manager is attached before the setAdapter hook, so subclasses receive a list
        // that is ready to display.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        setAdapter(mRecyclerview);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness() {

    }

    public abstract void setAdapter(RecyclerView recyclerView);
}
