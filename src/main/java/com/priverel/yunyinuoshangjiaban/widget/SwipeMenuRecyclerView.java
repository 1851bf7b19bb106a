/*
 * On every ACTION_DOWN, before RecyclerView's own handling, each attached child except the one
 * under the finger is searched for SwipeItemLayout rows, which are scrolled shut. The event then
 * continues to RecyclerView unchanged.
 */
package com.priverel.yunyinuoshangjiaban.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView of SwipeItemLayout rows: touching the list closes every open row but the touched one.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Null when the touch lands on empty space, in which case every row closes.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != touched) {
                    close(getChildAt(i));
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    private static void close(View view) {
        // Depth-first search that stops at the first SwipeItemLayout on each branch without
        // looking inside it.
        if (view instanceof SwipeItemLayout) {
            ((SwipeItemLayout) view).close();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                close(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
