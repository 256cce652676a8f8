/*
 * Connects AcountManagerActivity's @Bind fields and @OnClick methods to its layout. bind looks up
 * each view id, casts the view to the field's type and stores it. It also attaches a
 * DebouncingOnClickListener that forwards taps to the matching method. unbind clears the fields
 * afterwards.
 */
package com.drametia.wifi.jt.slowcooker.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.drametia.wifi.jt.slowcooker.R;

public class AcountManagerActivity$$ViewBinder<T extends com.drametia.wifi.jt
        .slowcooker.ui.AcountManagerActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * source is the object the views are searched in. Each description string is what the error
     * names when a required id is missing from the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_account_navigation, "field 'imageAccountNavigation'");
        target.imageAccountNavigation = finder.castView(view, R.id.image_account_navigation, "field 'imageAccountNavigation'");
        view = finder.findRequiredView(source, R.id.account_title, "field 'accountTitle'");
        target.accountTitle = finder.castView(view, R.id.account_title, "field 'accountTitle'");
        view = finder.findRequiredView(source, R.id.account_divid, "field 'accountDivid'");
        // accountDivid is declared as a plain View, so it is assigned without a cast.
        target.accountDivid = view;
        view = finder.findRequiredView(source, R.id.btn_account_manager, "field 'btnAccountManager'");
        target.btnAccountManager = finder.castView(view, R.id.btn_account_manager, "field 'btnAccountManager'");
        view = finder.findRequiredView(source, R.id.btn_account_about, "field 'btnAccountAbout'");
        target.btnAccountAbout = finder.castView(view, R.id.btn_account_about, "field 'btnAccountAbout'");
        // The sign-out button is both a field and a click target, so one lookup serves both the
        // assignment and the listener.
        view = finder.findRequiredView(source, R.id.btn_account_manager_sign_out, "field 'btnAccountManagerSignOut' and method 'signout'");
        target.btnAccountManagerSignOut = finder.castView(view, R.id.btn_account_manager_sign_out, "field 'btnAccountManagerSignOut'");
        // DebouncingOnClickListener collapses rapid repeated taps into a single doClick call, so a
        // quick double tap does not open two sign-out dialogs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.signout();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_account_change_content, "field 'activityAccountChangeContent' and method 'goToChangePsd'");
        target.activityAccountChangeContent = finder.castView(view, R.id.activity_account_change_content, "field 'activityAccountChangeContent'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.goToChangePsd();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_account_about_content, "field 'activityAccountAboutContent' and method 'goToAbout'");
        target.activityAccountAboutContent = finder.castView(view, R.id.activity_account_about_content, "field 'activityAccountAboutContent'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.goToAbout();
            }
        });
        // The language row has an @OnClick method but no field, so it is looked up only to attach
        // its listener.
        view = finder.findRequiredView(source, R.id.activity_account_language_content, "method 'goToLanguage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.goToLanguage();
            }
        });
    }

    /**
     * Only the fields are reset; the listeners attached in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.imageAccountNavigation = null;
        target.accountTitle = null;
        target.accountDivid = null;
        target.btnAccountManager = null;
        target.btnAccountAbout = null;
        target.btnAccountManagerSignOut = null;
        target.activityAccountChangeContent = null;
        target.activityAccountAboutContent = null;
    }
}
