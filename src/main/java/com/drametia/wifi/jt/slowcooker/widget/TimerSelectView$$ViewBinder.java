/*
 * Connects a TimerSelectView to its inflated layout. bind looks up the two hour digit images, the
 * two minute digit images and the add and delete buttons by resource id, and stores each one in
 * the view's package-visible fields. It also attaches debounced click handlers that call addTime
 * and deleteTime. unbind nulls the same six fields, so the view no longer refers to the layout's
 * children.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class TimerSelectView$$ViewBinder<T extends TimerSelectView> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws, naming the quoted field, when an id is absent from source. A layout
     * missing any of the six ids therefore fails at bind time instead of leaving a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_main_time_hour, "field 'tvMainTimeHour'");
        target.tvMainTimeHour = finder.castView(view, R.id.tv_main_time_hour, "field 'tvMainTimeHour'");
        view = finder.findRequiredView(source, R.id.tv_main_time_hour_two, "field 'tvMainTimeHourTwo'");
        target.tvMainTimeHourTwo = finder.castView(view, R.id.tv_main_time_hour_two, "field 'tvMainTimeHourTwo'");
        view = finder.findRequiredView(source, R.id.tv_main_time_minutes_one, "field 'tvMainTimeMinutesOne'");
        target.tvMainTimeMinutesOne = finder.castView(view, R.id.tv_main_time_minutes_one, "field 'tvMainTimeMinutesOne'");
        view = finder.findRequiredView(source, R.id.tv_main_time_minutes_two, "field 'tvMainTimeMinutesTwo'");
        target.tvMainTimeMinutesTwo = finder.castView(view, R.id.tv_main_time_minutes_two, "field 'tvMainTimeMinutesTwo'");
        view = finder.findRequiredView(source, R.id.btn_main_time_add_mintue, "field 'btnMainTimeAddMintue' and method 'addTime'");
        target.btnMainTimeAddMintue = finder.castView(view, R.id.btn_main_time_add_mintue, "field 'btnMainTimeAddMintue'");
        // The listener goes on the same view object that was just cast into btnMainTimeAddMintue.
        // DebouncingOnClickListener filters rapid repeat taps before doClick reaches addTime.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.addTime();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_main_time_delete_mintue, "field 'btnMainTimeDeleteMintue' and method 'deleteTime'");
        target.btnMainTimeDeleteMintue = finder.castView(view, R.id.btn_main_time_delete_mintue, "field 'btnMainTimeDeleteMintue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deleteTime();
            }
        });
    }

    /**
     * Only the six fields are cleared. The click listeners stay attached to the button views.
     */
    @Override public void unbind(T target) {
        target.tvMainTimeHour = null;
        target.tvMainTimeHourTwo = null;
        target.tvMainTimeMinutesOne = null;
        target.tvMainTimeMinutesTwo = null;
        target.btnMainTimeAddMintue = null;
        target.btnMainTimeDeleteMintue = null;
    }
}
