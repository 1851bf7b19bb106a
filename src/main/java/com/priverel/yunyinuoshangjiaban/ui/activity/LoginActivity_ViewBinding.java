/*
 * Wires LoginActivity's views. Three fields are looked up by id, and three clickable views, the
 * checkbox, the forgot-password text and the login button, also send clicks to the activity's
 * single onViewClicked, which receives the clicked View to tell them apart. The one-argument
 * constructor binds from the window's decor view, and unbind undoes everything.
 */
package com.priverel.yunyinuoshangjiaban.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priverel.yunyinuoshangjiaban.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after those
   * fields are nulled.
   */
  private View viewCheckbox;
  private View viewTvForgetPassword;
  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tgUserIconHead = Utils.findRequiredViewAsType(source, R.id.tg_user_icon_head, "field 'tgUserIconHead'", ImageView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The lookup throws an exception naming the field when the id is absent from the layout, and
    // castView does likewise when the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onViewClicked'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    viewCheckbox = view;
    // The debouncing listener drops repeated clicks that arrive too quickly before passing one on
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.tgUserIconHead = null;
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.checkbox = null;
    target.tvForgetPassword = null;
    target.login = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer keep it reachable.
    viewCheckbox.setOnClickListener(null);
    viewCheckbox = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
