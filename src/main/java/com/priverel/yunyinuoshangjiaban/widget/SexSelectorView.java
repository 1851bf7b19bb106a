/*
 * Inflates R.layout.sex_selector into this horizontal row and keeps its male and women TextViews.
 * Clicks don't change the marking by themselves: a caller's listener has to call setMaleStatus or
 * setWomenStatus. Each of those marks one view chosen and the other not.
 */
package com.priverel.yunyinuoshangjiaban.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverel.yunyinuoshangjiaban.R;

/**
 * Two choices, male (R.id.male) and women (R.id.women); the chosen one is selected and blue.
 */
public class SexSelectorView extends LinearLayout {
    private TextView male, women;

    public SexSelectorView(Context context) {
        this(context, null);
    }

    public SexSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.sex_selector, this);
        // Both ids must exist in sex_selector, since every method here uses these views without a
        // null check.
        male = findViewById(R.id.male);
        women = findViewById(R.id.women);
    }

    public void setMaleClickListener(View.OnClickListener listener) {
        male.setOnClickListener(listener);
    }

    public void setWomenClickListener(View.OnClickListener listener) {
        women.setOnClickListener(listener);
    }

    public void setMaleStatus() {
        mark(male, true);
        mark(women, false);
    }

    public void setWomenStatus() {
        mark(male, false);
        mark(women, true);
    }

    private void mark(TextView view, boolean chosen) {
        // Selected state and text colour change together: blue_0398FF when chosen, gray_444444
        // otherwise.
        view.setSelected(chosen);
        view.setTextColor(ContextCompat.getColor(getContext(), chosen ? R.color.blue_0398FF : R.color.gray_444444));
    }
}
