/*
 * Binds and releases the eight view fields of EmplyeeFragment. The constructor finds each view by
 * id in the given root and casts it to the field's type, failing at once if a view is missing or
 * of another class. unbind nulls the same eight fields and throws if called a second time.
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
import com.youth.banner.Banner;

public class EmplyeeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on unbind; a null here marks the binding as already spent.
   */
  private EmplyeeFragment target;

  @UiThread
  public EmplyeeFragment_ViewBinding(EmplyeeFragment target, View source) {
    this.target = target;

    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBook'", TextView.class);
    target.tvAutotext = Utils.findRequiredViewAsType(source, R.id.tv_autotext, "field 'tvAutotext'", AutoVerticalScrollTextView.class);
    // The carousel is bound here as well, so after unbind the fragment's banner field is null too.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", RelativeLayout.class);
    target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardLayout'", RelativeLayout.class);
    target.writeoffLayout = Utils.findRequiredViewAsType(source, R.id.writeoff_layout, "field 'writeoffLayout'", RelativeLayout.class);
    target.vipLayout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vipLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmplyeeFragment target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvScan = null;
    target.tvBook = null;
    target.tvAutotext = null;
    target.banner = null;
    target.btnLayout = null;
    target.cardLayout = null;
    target.writeoffLayout = null;
    target.vipLayout = null;
  }
}
