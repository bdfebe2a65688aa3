/*
 * Binds the five views of ChildTeachActivity's layout into its fields, after the base binder has
 * bound the inherited ones, and clears them again on unbind. Each lookup uses ButterKnife's
 * required-view search, which fails when the id is absent, then casts the view to the field's
 * type.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class ChildTeachActivity$$ViewBinder<T extends ChildTeachActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The quoted field name is used only in the error raised when the id is missing or the
        // view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.children_education_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.children_education_recycler_view, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.children_education_cb, "field 'mCbSwitch'");
        target.mCbSwitch = finder.castView(view, R.id.children_education_cb, "field 'mCbSwitch'");

        view = (View) finder.findRequiredView(source, R.id.cb_wifi_switch, "field 'mCbWifiSwitch'");
        target.mCbWifiSwitch = finder.castView(view, R.id.cb_wifi_switch, "field 'mCbWifiSwitch'");

        view = (View) finder.findRequiredView(source, R.id.view_to_wifi, "field 'mViewToWifi'");
        target.mViewToWifi = finder.castView(view, R.id.view_to_wifi, "field 'mViewToWifi'");

        view = (View) finder.findRequiredView(source, R.id.view_setting_wifi, "field 'mViewSetting'");
        target.mViewSetting = finder.castView(view, R.id.view_setting_wifi, "field 'mViewSetting'");
    }

    @Override
    public void unbind(T target) {
        // Nulling these fields after the parent has cleared its own lets the activity drop its
        // view references once unbound.
        super.unbind(target);

        target.mRecyclerView = null;
        target.mCbSwitch = null;
        target.mCbWifiSwitch = null;
        target.mViewToWifi = null;
        target.mViewSetting = null;
    }
}
