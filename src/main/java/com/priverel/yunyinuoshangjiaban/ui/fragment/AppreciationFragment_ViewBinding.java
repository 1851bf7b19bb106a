/*
 * Binds AppreciationFragment's list, next-step text and refresh layout from the root view the
 * caller passes. There is no decor-view shortcut because a fragment has no window of its own.
 * unbind nulls the three fields and throws if called twice.
 */
package com.priverel.yunyinuoshangjiaban.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priverel.yunyinuoshangjiaban.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppreciationFragment_ViewBinding implements Unbinder {
  private AppreciationFragment target;

  @UiThread
  public AppreciationFragment_ViewBinding(AppreciationFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.smartlayout = Utils.findRequiredViewAsType(source, R.id.smartlayout, "field 'smartlayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppreciationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.tvNext = null;
    target.smartlayout = null;
  }
}
