// Stand-in for SmartRefreshLayout 1.0: around one content view, a pull down at its top refreshes and a pull up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshLoadmoreListener listener;
    private View content, header, footer;
    private boolean refreshing, loading;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    @Override
    public RefreshLayout setRefreshHeader(View header) {
        this.header = indicator(this.header, header, Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(View footer) {
        this.footer = indicator(this.footer, footer, Gravity.BOTTOM);
        return this;
    }

    private View indicator(View old, View view, int gravity) {
        if (content == null) content = getChildAt(0);
        if (old != null) removeView(old);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.CENTER_HORIZONTAL));
        view.setVisibility(GONE);
        return view;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
        return this;
    }

    /** Starts a refresh at once, even while one is running. */
    @Override
    public boolean autoRefresh() {
        // Nothing is checked here; the library's autoRefresh returns false unless the layout is
        // idle.
        refreshing = true;
        show(header, true);
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        show(header, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        show(footer, false);
        return this;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void show(View indicator, boolean visible) {
        if (indicator != null) indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Watches every gesture on its way to the content; on release decides whether it was a pull. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && content != null) {
            // Only the finger's travel from press to release counts; unlike the library, nothing
            // follows the finger during the drag.
            float pulled = event.getY() - downY, trigger = 60 * getResources().getDisplayMetrics().density;
            if (pulled > trigger && !content.canScrollVertically(-1) && !refreshing && !loading) {
                autoRefresh();
            } else if (pulled < -trigger && !content.canScrollVertically(1) && !refreshing && !loading) {
                loading = true;
                show(footer, true);
                if (listener != null) listener.onLoadmore(this);
            }
        }
        return true;
    }
}
