/*
 * Connects LoginActivity's annotated fields and click handlers to the views of its layout. bind
 * looks up each view by id through the Finder, casts it into the matching field and, for four of
 * them, installs a debounced click listener that calls the activity's handler. unbind clears the
 * same seven fields again. bind can only succeed once the layout has been inflated, so it must run
 * after setContentView.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class LoginActivity$$ViewBinder<T extends com.drametia.wifi.jt.slowcooker.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from
   * source, so a layout missing any of these seven ids breaks binding. Where a view also drives a
   * handler, the description names both the field and the method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_btn, "field 'activityLoginBtn' and method 'onLogin'");
    target.activityLoginBtn = finder.castView(view, R.id.activity_login_btn, "field 'activityLoginBtn'");
    // The debouncing listener drops repeat taps that arrive before the main loop resets it, so a
    // quick double tap calls onLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLogin();
      }
    });
    // The email and password fields get no listener here; their text watchers are attached in
    // LoginActivity.onCreate.
    view = finder.findRequiredView(source, R.id.activity_login_email, "field 'activityLoginEmail'");
    target.activityLoginEmail = finder.castView(view, R.id.activity_login_email, "field 'activityLoginEmail'");
    view = finder.findRequiredView(source, R.id.activity_login_psd, "field 'activityLoginPsd'");
    target.activityLoginPsd = finder.castView(view, R.id.activity_login_psd, "field 'activityLoginPsd'");
    view = finder.findRequiredView(source, R.id.tv_activity_login_register, "field 'tvActivityLoginRegister' and method 'goToRegister'");
    target.tvActivityLoginRegister = finder.castView(view, R.id.tv_activity_login_register, "field 'tvActivityLoginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goToRegister();
      }
    });
    // The forgot-password view is bound without a click handler; LoginActivity sets its own in
    // onCreate.
    view = finder.findRequiredView(source, R.id.tv_activity_login_forget_psd, "field 'tvActivityLoginForgetPsd'");
    target.tvActivityLoginForgetPsd = finder.castView(view, R.id.tv_activity_login_forget_psd, "field 'tvActivityLoginForgetPsd'");
    view = finder.findRequiredView(source, R.id.btn_login_go_set, "field 'btnLoginGoSet' and method 'goToMain'");
    target.btnLoginGoSet = finder.castView(view, R.id.btn_login_go_set, "field 'btnLoginGoSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.goToMain();
      }
    });
    view = finder.findRequiredView(source, R.id.login_image_show_psd, "field 'loginImageShowPsd' and method 'onShowPsd'");
    target.loginImageShowPsd = finder.castView(view, R.id.login_image_show_psd, "field 'loginImageShowPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onShowPsd();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views and still hold
   * target.
   */
  @Override public void unbind(T target) {
    target.activityLoginBtn = null;
    target.activityLoginEmail = null;
    target.activityLoginPsd = null;
    target.tvActivityLoginRegister = null;
    target.tvActivityLoginForgetPsd = null;
    target.btnLoginGoSet = null;
    target.loginImageShowPsd = null;
  }
}
