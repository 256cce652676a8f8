/*
 * Connects ResetPsdActivity to its layout. bind looks up the navigation button, both password
 * fields and the confirm button by id, casts each one to its field's type and stores it on the
 * target, then routes confirm-button clicks to resetNewPsd. unbind clears the same four fields.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class ResetPsdActivity$$ViewBinder<T extends ResetPsdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails binding
   * instead of leaving a null field; the quoted text names that field in the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_reset_psd_navigation, "field 'imageResetPsdNavigation'");
    target.imageResetPsdNavigation = finder.castView(view, R.id.image_reset_psd_navigation, "field 'imageResetPsdNavigation'");
    view = finder.findRequiredView(source, R.id.et_reset_psd_, "field 'etResetPsd'");
    target.etResetPsd = finder.castView(view, R.id.et_reset_psd_, "field 'etResetPsd'");
    view = finder.findRequiredView(source, R.id.et_reset_confirm_psd_, "field 'etResetConfirmPsd'");
    target.etResetConfirmPsd = finder.castView(view, R.id.et_reset_confirm_psd_, "field 'etResetConfirmPsd'");
    view = finder.findRequiredView(source, R.id.btn_reset_psd_confirm, "field 'btnResetPsdConfirm' and method 'resetNewPsd'");
    target.btnResetPsdConfirm = finder.castView(view, R.id.btn_reset_psd_confirm, "field 'btnResetPsdConfirm'");
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled, so a quick double tap calls resetNewPsd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetNewPsd();
      }
    });
  }

  /**
   * Nulls every bound view so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.imageResetPsdNavigation = null;
    target.etResetPsd = null;
    target.etResetConfirmPsd = null;
    target.btnResetPsdConfirm = null;
  }
}
