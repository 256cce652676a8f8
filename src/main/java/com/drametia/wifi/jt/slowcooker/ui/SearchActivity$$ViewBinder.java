/*
 * Attaches SearchActivity to its layout. bind finds the cancel button, the ring progress view and
 * the back image by id, casts each one into the matching field and sends cancel-button clicks to
 * cancelSearch. unbind clears the three fields.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;
import com.drametia.wifi.jt.slowcooker.widget.ColorfulRingProgressView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a missing id fail binding at once. The back image's click handler is
    // set in SearchActivity itself, so only the cancel button gets a listener here.
    view = finder.findRequiredView(source, R.id.activity_search_btn, "field 'activitySearchBtn' and method 'cancelSearch'");
    target.activitySearchBtn = finder.castView(view, R.id.activity_search_btn, "field 'activitySearchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_search_colorpb, "field 'activitySearchColorpb'");
    target.activitySearchColorpb = finder.castView(view, R.id.activity_search_colorpb, "field 'activitySearchColorpb'");
    view = finder.findRequiredView(source, R.id.image_search_back, "field 'imageSearchBack'");
    target.imageSearchBack = finder.castView(view, R.id.image_search_back, "field 'imageSearchBack'");
  }

  @Override public void unbind(T target) {
    target.activitySearchBtn = null;
    target.activitySearchColorpb = null;
    target.imageSearchBack = null;
  }
}
