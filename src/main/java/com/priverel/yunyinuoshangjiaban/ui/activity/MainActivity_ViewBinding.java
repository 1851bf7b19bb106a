/*
 * Wires MainActivity's title bar, navigation drawer and content views to its fields; the left and
 * right title-bar areas also forward clicks to onViewClicked. The one-argument constructor uses
 * the window's decor view as root, and unbind nulls all nine fields and then detaches both
 * listeners.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priverel.yunyinuoshangjiaban.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The two clickable views, kept so unbind can detach their listeners once the target fields are
   * already null.
   */
  private View viewLeftLayout;
  private View viewRightLayout;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.designNavigation = Utils.findRequiredViewAsType(source, R.id.design_navigation, "field 'designNavigation'", NavigationView.class);
    // left_layout must be a LinearLayout and right_layout a FrameLayout; castView throws with the
    // field name in its message if the layout declares other types.
    view = Utils.findRequiredView(source, R.id.left_layout, "field 'leftLayout' and method 'onViewClicked'");
    target.leftLayout = Utils.castView(view, R.id.left_layout, "field 'leftLayout'", LinearLayout.class);
    viewLeftLayout = view;
    // Both listeners call the same onViewClicked, which receives the clicked view; that view is
    // how left is told from right.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.right_layout, "field 'rightLayout' and method 'onViewClicked'");
    target.rightLayout = Utils.castView(view, R.id.right_layout, "field 'rightLayout'", FrameLayout.class);
    viewRightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.drawerlayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'drawerlayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a second call because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.designNavigation = null;
    target.leftLayout = null;
    target.contentLayout = null;
    target.rightLayout = null;
    target.mainLayout = null;
    target.drawerlayout = null;

    // Detaching the listeners drops their anonymous classes' references to the activity.
    viewLeftLayout.setOnClickListener(null);
    viewLeftLayout = null;
    viewRightLayout.setOnClickListener(null);
    viewRightLayout = null;
  }
}
