/*
 * Fills a device-list holder's name label and button from its row view, and clears them on unbind.
 * Each lookup is required, so a missing id throws with the field name in the message before the
 * view is cast to the field's type.
 */
package com.drametia.wifi.jt.slowcooker.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drametia.wifi.jt.slowcooker.R;

public class BindDeviceAdapter$BindDeviceHolder$$ViewBinder<T extends BindDeviceAdapter.BindDeviceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bind_list_item_name, "field 'tvBindListItemName'");
    target.tvBindListItemName = finder.castView(view, R.id.tv_bind_list_item_name, "field 'tvBindListItemName'");
    view = finder.findRequiredView(source, R.id.btn_bind_list_item, "field 'btnBindListItem'");
    target.btnBindListItem = finder.castView(view, R.id.btn_bind_list_item, "field 'btnBindListItem'");
  }

  @Override public void unbind(T target) {
    target.tvBindListItemName = null;
    target.btnBindListItem = null;
  }
}
