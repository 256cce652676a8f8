/*
 * Looks up each bound view of a LanguageSelectActivity by its id, casts it into the matching
 * field, and routes clicks on the select label to onSelect; unbind clears those fields again.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drametia.wifi.jt.slowcooker.R;

public class LanguageSelectActivity$$ViewBinder<T extends LanguageSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, and the description string names
   * the field involved.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_langauage_navigation, "field 'imageLangauageNavigation'");
    target.imageLangauageNavigation = finder.castView(view, R.id.image_langauage_navigation, "field 'imageLangauageNavigation'");
    view = finder.findRequiredView(source, R.id.account_title, "field 'accountTitle'");
    target.accountTitle = finder.castView(view, R.id.account_title, "field 'accountTitle'");
    view = finder.findRequiredView(source, R.id.activity_language_listview, "field 'activityLanguageListview'");
    target.activityLanguageListview = finder.castView(view, R.id.activity_language_listview, "field 'activityLanguageListview'");
    view = finder.findRequiredView(source, R.id.navigation_language_select, "field 'navigationLanguageSelect' and method 'onSelect'");
    target.navigationLanguageSelect = finder.castView(view, R.id.navigation_language_select, "field 'navigationLanguageSelect'");
    // A debouncing listener drops a repeat click that arrives before the first one is handled, so
    // a double tap doesn't run onSelect twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.account_divid, "field 'accountDivid'");
    // accountDivid is declared as a plain View, so no cast is needed.
    target.accountDivid = view;
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the label view.
   */
  @Override public void unbind(T target) {
    target.imageLangauageNavigation = null;
    target.accountTitle = null;
    target.activityLanguageListview = null;
    target.navigationLanguageSelect = null;
    target.accountDivid = null;
  }
}
