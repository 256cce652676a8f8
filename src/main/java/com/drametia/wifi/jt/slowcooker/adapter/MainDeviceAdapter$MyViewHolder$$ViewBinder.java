/*
 * Binds the six child views of a device-list row into the holder's fields and clears them again.
 * Each view is looked up by id as required, so a missing view throws with the field's name in the
 * message. The view is then cast to the field's declared type.
 */
package com.drametia.wifi.jt.slowcooker.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.widget.SwipeLayout;

public class MainDeviceAdapter$MyViewHolder$$ViewBinder<T extends MainDeviceAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, so the first missing id stops binding and leaves the later fields
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_list_tv, "field 'tvMainListTv'");
    target.tvMainListTv = finder.castView(view, R.id.tv_main_list_tv, "field 'tvMainListTv'");
    view = finder.findRequiredView(source, R.id.relative_device_list_content, "field 'relativeDeviceListContent'");
    target.relativeDeviceListContent = finder.castView(view, R.id.relative_device_list_content, "field 'relativeDeviceListContent'");
    view = finder.findRequiredView(source, R.id.image_device, "field 'imageDevice'");
    target.imageDevice = finder.castView(view, R.id.image_device, "field 'imageDevice'");
    view = finder.findRequiredView(source, R.id.image_main_device_list, "field 'imageMainDeviceList'");
    target.imageMainDeviceList = finder.castView(view, R.id.image_main_device_list, "field 'imageMainDeviceList'");
    view = finder.findRequiredView(source, R.id.image_main_list_delete, "field 'imageMainListDelete'");
    target.imageMainListDelete = finder.castView(view, R.id.image_main_list_delete, "field 'imageMainListDelete'");
    view = finder.findRequiredView(source, R.id.main_list_swipe, "field 'mainListSwipe'");
    target.mainListSwipe = finder.castView(view, R.id.main_list_swipe, "field 'mainListSwipe'");
  }

  /**
   * Nulls every field bound above, which drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvMainListTv = null;
    target.relativeDeviceListContent = null;
    target.imageDevice = null;
    target.imageMainDeviceList = null;
    target.imageMainListDelete = null;
    target.mainListSwipe = null;
  }
}
