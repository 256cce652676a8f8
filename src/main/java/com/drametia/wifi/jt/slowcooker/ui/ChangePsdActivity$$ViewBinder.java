/*
 * Wires ChangePsdActivity's back button, three password fields and confirm button to their layout
 * views by id. Confirm clicks go to changePsd through a debouncing listener. unbind nulls the five
 * fields but leaves the click listener on the view.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class ChangePsdActivity$$ViewBinder<T extends ChangePsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_change_psd_navigation, "field 'imageChangePsdNavigation'");
    target.imageChangePsdNavigation = finder.castView(view, R.id.image_change_psd_navigation, "field 'imageChangePsdNavigation'");
    view = finder.findRequiredView(source, R.id.et_change_old_psd, "field 'etChangeOldPsd'");
    target.etChangeOldPsd = finder.castView(view, R.id.et_change_old_psd, "field 'etChangeOldPsd'");
    view = finder.findRequiredView(source, R.id.et_change_new_psd, "field 'etChangeNewPsd'");
    target.etChangeNewPsd = finder.castView(view, R.id.et_change_new_psd, "field 'etChangeNewPsd'");
    view = finder.findRequiredView(source, R.id.et_change_confirm_psd, "field 'etChangeConfirmPsd'");
    target.etChangeConfirmPsd = finder.castView(view, R.id.et_change_confirm_psd, "field 'etChangeConfirmPsd'");
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = finder.findRequiredView(source, R.id.btn_change_psd_confirm, "field 'btnChangePsdConfirm' and method 'changePsd'");
    target.btnChangePsdConfirm = finder.castView(view, R.id.btn_change_psd_confirm, "field 'btnChangePsdConfirm'");
    // DebouncingOnClickListener drops a click that arrives right after another, which keeps a
    // quick double tap from sending two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePsd();
      }
    });
  }

  /**
   * Only the references are cleared; the target must not use these fields after unbind.
   */
  @Override public void unbind(T target) {
    target.imageChangePsdNavigation = null;
    target.etChangeOldPsd = null;
    target.etChangeNewPsd = null;
    target.etChangeConfirmPsd = null;
    target.btnChangePsdConfirm = null;
  }
}
