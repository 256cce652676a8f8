/*
 * Binds ForGetPsdActivity's back button, email field and next button to their views by id.
 * Next-button clicks go to goToReset through a debouncing listener, which keeps a quick double tap
 * from calling it twice.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class ForGetPsdActivity$$ViewBinder<T extends ForGetPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_forget_psd_navigation, "field 'imageForgetPsdNavigation'");
    target.imageForgetPsdNavigation = finder.castView(view, R.id.image_forget_psd_navigation, "field 'imageForgetPsdNavigation'");
    view = finder.findRequiredView(source, R.id.et_forget_psd_email, "field 'etForgetPsdEmail'");
    target.etForgetPsdEmail = finder.castView(view, R.id.et_forget_psd_email, "field 'etForgetPsdEmail'");
    // castView checks the found view's type against the field, so a change of widget type in the
    // layout fails at bind time instead of at first use.
    view = finder.findRequiredView(source, R.id.btn_forget_psd_next, "field 'btnForgetPsdNext' and method 'goToReset'");
    target.btnForgetPsdNext = finder.castView(view, R.id.btn_forget_psd_next, "field 'btnForgetPsdNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToReset();
      }
    });
  }

  /**
   * Leaves the click listener in place; only the three field references are cleared.
   */
  @Override public void unbind(T target) {
    target.imageForgetPsdNavigation = null;
    target.etForgetPsdEmail = null;
    target.btnForgetPsdNext = null;
  }
}
