/*
 * Generated ButterKnife binder that finds each annotated view of SetUpDeviceActivity in the
 * layout, casts it to the field's type and assigns it. It also routes clicks on the setup button
 * to setUp. unbind clears the same fields.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class SetUpDeviceActivity$$ViewBinder<T extends SetUpDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the layout lacks the id.
        view = finder.findRequiredView(source, R.id.activity_setup_ssid, "field 'activitySetupSsid'");
        target.activitySetupSsid = finder.castView(view, R.id.activity_setup_ssid, "field 'activitySetupSsid'");
        view = finder.findRequiredView(source, R.id.activity_setup_wifi_psd, "field 'activitySetupWifiPsd'");
        target.activitySetupWifiPsd = finder.castView(view, R.id.activity_setup_wifi_psd, "field 'activitySetupWifiPsd'");
        view = finder.findRequiredView(source, R.id.activity_setup_btn, "field 'activitySetupBtn' and method 'setUp'");
        target.activitySetupBtn = finder.castView(view, R.id.activity_setup_btn, "field 'activitySetupBtn'");
        // The debouncing listener drops rapid repeat clicks before they reach setUp.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setUp();
            }
        });
        view = finder.findRequiredView(source, R.id.image_set_up_back, "field 'imageSetUpBack'");
        target.imageSetUpBack = finder.castView(view, R.id.image_set_up_back, "field 'imageSetUpBack'");
        view = finder.findRequiredView(source, R.id.image_show_psd, "field 'imageShowPsd'");
        target.imageShowPsd = finder.castView(view, R.id.image_show_psd, "field 'imageShowPsd'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the view references after unbinding.
        target.activitySetupSsid = null;
        target.activitySetupWifiPsd = null;
        target.activitySetupBtn = null;
        target.imageSetUpBack = null;
        target.imageShowPsd =null;
    }
}
