/*
 * A centred gray text view showing R.string.empty_data that fills its parent by default.
 */
package com.priverel.yunyinuoshangjiaban.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.priverel.yunyinuoshangjiaban.R;

/**
 * Shown by the list adapters when a list has no data.
 */
public class EmptyView extends AppCompatTextView {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set here so it fills the parent when added in code without layout params of its own.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // 48dp in pixels: at density 3.0 this is 144 px above and below the text.
        int pad = (int) (48 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setTextColor(ContextCompat.getColor(context, R.color.gray_444444));
        setText(R.string.empty_data);
    }
}
