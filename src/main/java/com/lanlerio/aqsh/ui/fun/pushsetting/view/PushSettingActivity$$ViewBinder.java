/*
 * A Butter Knife binder that runs the base binding and then looks up the required view
 * push_setting_cb, casting it into the activity's mCbPush field. On unbind it clears that field
 * after the base unbind.
 */
package com.lanlerio.aqsh.ui.fun.pushsetting.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class PushSettingActivity$$ViewBinder<T extends PushSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails the bind if the layout has no view with this id, and the string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.push_setting_cb, "field 'mCbPush'");
    target.mCbPush = finder.castView(view, R.id.push_setting_cb, "field 'mCbPush'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCbPush = null;
  }
}
