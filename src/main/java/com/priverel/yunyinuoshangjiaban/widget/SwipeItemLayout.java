/*
 * Opens by scrolling its own content: scrollX runs from 0 (closed) to menuWidth (fully open), and
 * onMeasure sets menuWidth to the summed widths of all children after the first. Layout puts every
 * child in a row from x = 0, so the actions start just past the content's right edge. Touch
 * handling waits in startDrag for a clearly horizontal move, then takes the gesture, follows the
 * finger and settles open or closed on release.
 */
package com.priverel.yunyinuoshangjiaban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child fills the row; the other children (the row's actions, such as
 * delete) sit beyond its right edge and are revealed by swiping the row to the left.
 */
public class SwipeItemLayout extends ViewGroup {
    /**
     * Minimum travel in pixels before a move may start a drag.
     */
    private final int touchSlop;
    private boolean swipeEnable = true, dragging;
    private int menuWidth;
    /**
     * downX and downY hold the gesture's start point; lastX is the finger's previous X, used for
     * step-by-step scrolling.
     */
    private float downX, downY, lastX;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Turns swiping on or off; either way the row is shown closed, as a rebound row should be.
     */
    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        close();
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset on every pass so action widths don't pile up across repeated measures.
        menuWidth = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Example: a 1080-px row whose content measures 160 px tall, with two 200-px actions,
            // gives menuWidth 400, and each action is made 160 px tall.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(ev);
        }
        // Children keep the touch until a drag starts; from then on the row intercepts and handles
        // the rest itself.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    // A finger moving left lowers X and raises scrollX. At scrollX 100, lastX 500
                    // and X 460 the row scrolls to 140, clamped to 0..menuWidth.
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released past half the actions' width it stays open, otherwise it closes; a
                // swipe is no click.
                if (dragging) {
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                    dragging = false;
                    // Turning the release into a cancel before the super call below stops View's
                    // click handling from firing.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        super.onTouchEvent(ev);
        // Always true, so the row keeps receiving the rest of any gesture that reaches it.
        return true;
    }

    private void startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag needs swiping turned on, something to reveal, and horizontal travel past the slop
        // that beats the vertical travel. With slop 16, dx 20 and dy 5 start a drag, but dx 20 and
        // dy 25 do not.
        if (!dragging && swipeEnable && menuWidth > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            // Stops the parent list from taking the gesture over for vertical scrolling.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
