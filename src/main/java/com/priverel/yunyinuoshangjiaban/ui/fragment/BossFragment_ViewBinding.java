/*
 * Wires a BossFragment's view fields to the views inside its inflated layout and later clears them
 * again. The constructor looks up each required view by resource id and casts it to the field's
 * type. unbind releases the fragment, nulls the same thirteen fields, and may run only once per
 * binding.
 */
package com.priverel.yunyinuoshangjiaban.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priverel.yunyinuoshangjiaban.R;
import com.priverel.yunyinuoshangjiaban.widget.AutoVerticalScrollTextView;

public class BossFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  private BossFragment target;

  /**
   * Runs on the UI thread; source must be the root view whose subtree contains every id looked up
   * below.
   */
  @UiThread
  public BossFragment_ViewBinding(BossFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field from the description string. A layout change therefore fails here rather
    // than as a later null field.
    target.tvCouponsnum = Utils.findRequiredViewAsType(source, R.id.tv_couponsnum, "field 'tvCouponsnum'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.monthCouponsnum = Utils.findRequiredViewAsType(source, R.id.month_couponsnum, "field 'monthCouponsnum'", TextView.class);
    target.monthAmount = Utils.findRequiredViewAsType(source, R.id.month_amount, "field 'monthAmount'", TextView.class);
    target.tvAutotext = Utils.findRequiredViewAsType(source, R.id.tv_autotext, "field 'tvAutotext'", AutoVerticalScrollTextView.class);
    target.bookLayout = Utils.findRequiredViewAsType(source, R.id.book_layout, "field 'bookLayout'", RelativeLayout.class);
    target.employLayout = Utils.findRequiredViewAsType(source, R.id.employ_layout, "field 'employLayout'", RelativeLayout.class);
    target.customerLayout = Utils.findRequiredViewAsType(source, R.id.customer_layout, "field 'customerLayout'", RelativeLayout.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", RelativeLayout.class);
    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.scan_layout, "field 'scanLayout'", RelativeLayout.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", RelativeLayout.class);
    target.writeoffLayout = Utils.findRequiredViewAsType(source, R.id.writeoff_layout, "field 'writeoffLayout'", RelativeLayout.class);
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the resets below can still
    // reach the fragment.
    BossFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old view hierarchy be collected while the fragment
    // object itself lives on.
    target.tvCouponsnum = null;
    target.tvAmount = null;
    target.monthCouponsnum = null;
    target.monthAmount = null;
    target.tvAutotext = null;
    target.bookLayout = null;
    target.employLayout = null;
    target.customerLayout = null;
    target.btnLayout = null;
    target.scanLayout = null;
    target.cardLayout = null;
    target.writeoffLayout = null;
    target.vipLayout = null;
  }
}
