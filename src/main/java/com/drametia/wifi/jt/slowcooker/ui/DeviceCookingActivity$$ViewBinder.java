/*
 * Connects DeviceCookingActivity to its layout for ButterKnife. bind looks up every view the
 * activity marks with @Bind, casts it into the matching field, and routes clicks on the reset
 * button to resetCook. unbind clears the same fields.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

/**
 * Typed on the activity so that bind and unbind can write its fields directly, which works only
 * because those fields are not private.
 */
public class DeviceCookingActivity$$ViewBinder<T extends DeviceCookingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with that id,
    // so every id listed here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_name_navigation, "field 'tvNameNavigation'");
    target.tvNameNavigation = finder.castView(view, R.id.tv_name_navigation, "field 'tvNameNavigation'");
    view = finder.findRequiredView(source, R.id.tv_cook_statu, "field 'tvCookStatu'");
    target.tvCookStatu = finder.castView(view, R.id.tv_cook_statu, "field 'tvCookStatu'");
    view = finder.findRequiredView(source, R.id.tv_cook_introduce, "field 'tvCookIntroduce'");
    target.tvCookIntroduce = finder.castView(view, R.id.tv_cook_introduce, "field 'tvCookIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_delicuous_device_name, "field 'tvDelicuousDeviceName'");
    target.tvDelicuousDeviceName = finder.castView(view, R.id.tv_delicuous_device_name, "field 'tvDelicuousDeviceName'");
    view = finder.findRequiredView(source, R.id.layout_has_delicous_statu, "field 'layoutHasDelicousStatu'");
    target.layoutHasDelicousStatu = finder.castView(view, R.id.layout_has_delicous_statu, "field 'layoutHasDelicousStatu'");
    view = finder.findRequiredView(source, R.id.layout_not_declicious, "field 'layoutNotDeclicious'");
    target.layoutNotDeclicious = finder.castView(view, R.id.layout_not_declicious, "field 'layoutNotDeclicious'");
    // The reset button is the only view that gets both a field and a click handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.btn_cook_reset, "field 'btnCookReset' and method 'resetCook'");
    target.btnCookReset = finder.castView(view, R.id.btn_cook_reset, "field 'btnCookReset'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches resetCook
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetCook();
      }
    });
    view = finder.findRequiredView(source, R.id.image_cook_circle_normal, "field 'imageCookCircleNormal'");
    target.imageCookCircleNormal = finder.castView(view, R.id.image_cook_circle_normal, "field 'imageCookCircleNormal'");
    view = finder.findRequiredView(source, R.id.image_cook_circle_select, "field 'imageCookCircleSelect'");
    target.imageCookCircleSelect = finder.castView(view, R.id.image_cook_circle_select, "field 'imageCookCircleSelect'");
    view = finder.findRequiredView(source, R.id.tv_cook_set_heat_time, "field 'tvCookSetHeatTime'");
    target.tvCookSetHeatTime = finder.castView(view, R.id.tv_cook_set_heat_time, "field 'tvCookSetHeatTime'");
    view = finder.findRequiredView(source, R.id.tv_cook_set_ready_time, "field 'tvCookSetReadyTime'");
    target.tvCookSetReadyTime = finder.castView(view, R.id.tv_cook_set_ready_time, "field 'tvCookSetReadyTime'");
    view = finder.findRequiredView(source, R.id.linear_cook_read_heat_time_layout, "field 'linearCookReadHeatTimeLayout'");
    target.linearCookReadHeatTimeLayout = finder.castView(view, R.id.linear_cook_read_heat_time_layout, "field 'linearCookReadHeatTimeLayout'");
    view = finder.findRequiredView(source, R.id.image_not_delicious_bg, "field 'imageNotDeliciousBg'");
    target.imageNotDeliciousBg = finder.castView(view, R.id.image_not_delicious_bg, "field 'imageNotDeliciousBg'");
    view = finder.findRequiredView(source, R.id.image_device_hour_one, "field 'imageDeviceHourOne'");
    target.imageDeviceHourOne = finder.castView(view, R.id.image_device_hour_one, "field 'imageDeviceHourOne'");
    view = finder.findRequiredView(source, R.id.image_device_hour_two, "field 'imageDeviceHourTwo'");
    target.imageDeviceHourTwo = finder.castView(view, R.id.image_device_hour_two, "field 'imageDeviceHourTwo'");
    view = finder.findRequiredView(source, R.id.image_device_minutes_one, "field 'imageDeviceMinutesOne'");
    target.imageDeviceMinutesOne = finder.castView(view, R.id.image_device_minutes_one, "field 'imageDeviceMinutesOne'");
    view = finder.findRequiredView(source, R.id.image_device_minutes_two, "field 'imageDeviceMinutesTwo'");
    target.imageDeviceMinutesTwo = finder.castView(view, R.id.image_device_minutes_two, "field 'imageDeviceMinutesTwo'");
    view = finder.findRequiredView(source, R.id.tv_not_delicious_device_name, "field 'tvNotDeliciousDeviceName'");
    target.tvNotDeliciousDeviceName = finder.castView(view, R.id.tv_not_delicious_device_name, "field 'tvNotDeliciousDeviceName'");
  }

  /**
   * Nulls exactly the fields that bind set. After this, any use of those views by the activity
   * would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvNameNavigation = null;
    target.tvCookStatu = null;
    target.tvCookIntroduce = null;
    target.tvDelicuousDeviceName = null;
    target.layoutHasDelicousStatu = null;
    target.layoutNotDeclicious = null;
    target.btnCookReset = null;
    target.imageCookCircleNormal = null;
    target.imageCookCircleSelect = null;
    target.tvCookSetHeatTime = null;
    target.tvCookSetReadyTime = null;
    target.linearCookReadHeatTimeLayout = null;
    target.imageNotDeliciousBg = null;
    target.imageDeviceHourOne = null;
    target.imageDeviceHourTwo = null;
    target.imageDeviceMinutesOne = null;
    target.imageDeviceMinutesTwo = null;
    target.tvNotDeliciousDeviceName = null;
  }
}
