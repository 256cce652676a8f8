/*
 * Binds BindDeviceActivity's RecyclerView and navigation ImageView by id, casting each to its
 * field's type, and nulls both in unbind. The activity has no @OnClick methods, so no listeners
 * are attached here.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drametia.wifi.jt.slowcooker.R;

public class BindDeviceActivity$$ViewBinder<T extends com.drametia.wifi.jt
        .slowcooker.ui.BindDeviceActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bind_recycleview, "field 'bindRecycleview'");
        target.bindRecycleview = finder.castView(view, R.id.bind_recycleview, "field 'bindRecycleview'");
        view = finder.findRequiredView(source, R.id.image_bind_navigation, "field 'imageBindNavigation'");
        target.imageBindNavigation = finder.castView(view, R.id.image_bind_navigation, "field 'imageBindNavigation'");
    }

    @Override public void unbind(T target) {
        target.bindRecycleview = null;
        target.imageBindNavigation = null;
    }
}
