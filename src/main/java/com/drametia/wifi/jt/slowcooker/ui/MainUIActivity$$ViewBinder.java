/*
 * Wires the main screen's views into MainUIActivity fields and sends clicks on six of them to the
 * activity's handler methods. bind looks up each view by resource id in source and casts it to the
 * field's declared type. For clickable views, bind also attaches a debouncing listener that calls
 * the matching handler. unbind sets the same twenty fields back to null. bind must finish before
 * the activity reads any of these fields, and after unbind they stay null until bind runs again.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

/**
 * T is bounded by MainUIActivity so the binder can assign the target's fields and call its handler
 * methods directly.
 */
public class MainUIActivity$$ViewBinder<T extends com.drametia.wifi.jt.slowcooker.ui.MainUIActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds every lookup in turn, so each setOnClickListener call attaches to the view
    // found just before it, and a lookup and its listener must stay next to each other.
    View view;
    // The id and the field name need not match, as here, where cb_main_comfirm_set_up lands in
    // cb_main_JPush; the quoted text only names the field and method in the error raised when the
    // id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.cb_main_comfirm_set_up, "field 'cb_main_JPush'");
    target.cb_main_JPush = finder.castView(view, R.id.cb_main_comfirm_set_up, "field 'cb_main_JPush'");
    view = finder.findRequiredView(source, R.id.btn_main_set_up_controll, "field 'btn_main_control' and method 'setUp'");
    target.btn_main_control = finder.castView(view, R.id.btn_main_set_up_controll, "field 'btn_main_control'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls setUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUp();
      }
    });
    view = finder.findRequiredView(source, R.id.main_wheelview_hour, "field 'main_wheel_hour'");
    target.main_wheel_hour = finder.castView(view, R.id.main_wheelview_hour, "field 'main_wheel_hour'");
    view = finder.findRequiredView(source, R.id.main_wheelview_day, "field 'main_wheel_day'");
    target.main_wheel_day = finder.castView(view, R.id.main_wheelview_day, "field 'main_wheel_day'");
    view = finder.findRequiredView(source, R.id.main_wheelview_minutes, "field 'main_wheel_minute'");
    target.main_wheel_minute = finder.castView(view, R.id.main_wheelview_minutes, "field 'main_wheel_minute'");
    view = finder.findRequiredView(source, R.id.main_timer_select, "field 'main_time_select'");
    target.main_time_select = finder.castView(view, R.id.main_timer_select, "field 'main_time_select'");
    view = finder.findRequiredView(source, R.id.recycleview_main_menu_device_list, "field 'main_device_list'");
    target.main_device_list = finder.castView(view, R.id.recycleview_main_menu_device_list, "field 'main_device_list'");
    view = finder.findRequiredView(source, R.id.tv_main_menu_add, "field 'tv_main_addDevice'");
    target.tv_main_addDevice = finder.castView(view, R.id.tv_main_menu_add, "field 'tv_main_addDevice'");
    view = finder.findRequiredView(source, R.id.tv_main_select_device_name, "field 'tv_main_deviceName'");
    target.tv_main_deviceName = finder.castView(view, R.id.tv_main_select_device_name, "field 'tv_main_deviceName'");
    view = finder.findRequiredView(source, R.id.iamge_main_keep_warm, "field 'iv_main_warm'");
    target.iv_main_warm = finder.castView(view, R.id.iamge_main_keep_warm, "field 'iv_main_warm'");
    // The keep-warm click goes on the layout_keep_warm_content container, not on iv_main_warm, so
    // a tap anywhere in that container calls keekpWarm; the low and high rows below follow the
    // same split of icon field and clickable container.
    view = finder.findRequiredView(source, R.id.layout_keep_warm_content, "field 'bg_main_warm' and method 'keekpWarm'");
    target.bg_main_warm = finder.castView(view, R.id.layout_keep_warm_content, "field 'bg_main_warm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.keekpWarm();
      }
    });
    view = finder.findRequiredView(source, R.id.iamge_main_low, "field 'iv_main_low'");
    target.iv_main_low = finder.castView(view, R.id.iamge_main_low, "field 'iv_main_low'");
    view = finder.findRequiredView(source, R.id.layout_low_content, "field 'bg_main_low' and method 'low'");
    target.bg_main_low = finder.castView(view, R.id.layout_low_content, "field 'bg_main_low'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.low();
      }
    });
    view = finder.findRequiredView(source, R.id.iamge_main_high, "field 'iv_main_high'");
    target.iv_main_high = finder.castView(view, R.id.iamge_main_high, "field 'iv_main_high'");
    view = finder.findRequiredView(source, R.id.layout_high_content, "field 'bg_main_high' and method 'high'");
    target.bg_main_high = finder.castView(view, R.id.layout_high_content, "field 'bg_main_high'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.high();
      }
    });
    // This view is stored as tv_main_back, but its clicks call goToSetUp.
    view = finder.findRequiredView(source, R.id.tv_navigation_imag_btn_main_set_up, "field 'tv_main_back' and method 'goToSetUp'");
    target.tv_main_back = finder.castView(view, R.id.tv_navigation_imag_btn_main_set_up, "field 'tv_main_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSetUp();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_login, "field 'tv_main_login'");
    target.tv_main_login = finder.castView(view, R.id.tv_main_login, "field 'tv_main_login'");
    // The button that calls onShowRightMenu is bound before drawerMain. Its listener only runs on
    // a later click, and by then bind has assigned every field.
    view = finder.findRequiredView(source, R.id.image_btn_show_right_menu, "field 'btn_main_showRight' and method 'onShowRightMenu'");
    target.btn_main_showRight = finder.castView(view, R.id.image_btn_show_right_menu, "field 'btn_main_showRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowRightMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.relatvie_menu_add_content, "field 'bg_main_addDevice'");
    target.bg_main_addDevice = finder.castView(view, R.id.relatvie_menu_add_content, "field 'bg_main_addDevice'");
    view = finder.findRequiredView(source, R.id.drawer_main, "field 'drawerMain'");
    target.drawerMain = finder.castView(view, R.id.drawer_main, "field 'drawerMain'");
  }

  @Override
  public void unbind(T target) {
    target.cb_main_JPush = null;
    target.btn_main_control = null;
    target.main_wheel_hour = null;
    target.main_wheel_day = null;
    target.main_wheel_minute = null;
    target.main_time_select = null;
    target.main_device_list = null;
    target.tv_main_addDevice = null;
    target.tv_main_deviceName = null;
    target.iv_main_warm = null;
    target.bg_main_warm = null;
    target.iv_main_low = null;
    target.bg_main_low = null;
    target.iv_main_high = null;
    target.bg_main_high = null;
    target.tv_main_back = null;
    target.tv_main_login = null;
    target.btn_main_showRight = null;
    target.bg_main_addDevice = null;
    target.drawerMain = null;
  }
}
