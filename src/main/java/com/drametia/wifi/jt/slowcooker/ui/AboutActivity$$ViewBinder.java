/*
 * Binds AboutActivity's back button and version label to their layout views by id, and clears both
 * fields in unbind.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drametia.wifi.jt.slowcooker.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id, and the string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.image_about_navigation, "field 'imageAboutNavigation'");
    target.imageAboutNavigation = finder.castView(view, R.id.image_about_navigation, "field 'imageAboutNavigation'");
    view = finder.findRequiredView(source, R.id.tv_about_version, "field 'tvAboutVersion'");
    target.tvAboutVersion = finder.castView(view, R.id.tv_about_version, "field 'tvAboutVersion'");
  }

  @Override public void unbind(T target) {
    target.imageAboutNavigation = null;
    target.tvAboutVersion = null;
  }
}
