/*
 * Binds RegisterActivity's five views by id and makes the register button call register through a
 * debouncing listener. unbind clears the same five fields. findRequiredView fails with the quoted
 * description if an id is missing from source, and castView checks the view against the field's
 * type. So the layout must contain all five ids, each with a matching view type.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class RegisterActivity$$ViewBinder<T extends com.drametia.wifi.jt.slowcooker.ui.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_register_email, "field 'activityRegisterEmail'");
    target.activityRegisterEmail = finder.castView(view, R.id.activity_register_email, "field 'activityRegisterEmail'");
    view = finder.findRequiredView(source, R.id.activity_register_psd, "field 'activityRegisterPsd'");
    target.activityRegisterPsd = finder.castView(view, R.id.activity_register_psd, "field 'activityRegisterPsd'");
    view = finder.findRequiredView(source, R.id.activity_register_btn, "field 'activityRegisterBtn' and method 'register'");
    target.activityRegisterBtn = finder.castView(view, R.id.activity_register_btn, "field 'activityRegisterBtn'");
    // Only activityRegisterBtn gets a listener here; the click on imageRegister is handled in
    // onCreate instead.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_register_confim_psd, "field 'activityRegisterConfimPsd'");
    target.activityRegisterConfimPsd = finder.castView(view, R.id.activity_register_confim_psd, "field 'activityRegisterConfimPsd'");
    view = finder.findRequiredView(source, R.id.image_register, "field 'imageRegister'");
    target.imageRegister = finder.castView(view, R.id.image_register, "field 'imageRegister'");
  }

  @Override
  public void unbind(T target) {
    target.activityRegisterEmail = null;
    target.activityRegisterPsd = null;
    target.activityRegisterBtn = null;
    target.activityRegisterConfimPsd = null;
    target.imageRegister = null;
  }
}
