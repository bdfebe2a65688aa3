/*
 * Binds the four views of the message-remind screen onto the activity's fields, after the base
 * binder has bound its own, and sets them back to null on unbind. findRequiredView throws when the
 * layout has no view for an id, and the two switches also go through castView to match their field
 * type.
 */
package com.lanlerio.aqsh.ui.fun.messageremind.view;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class MessageRemindSettingActivity$$ViewBinder<T extends MessageRemindSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the inherited fields are set before these four.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.submit_sos, "field 'submitSos'");
    target.submitSos = view;
    view = finder.findRequiredView(source, R.id.submit_battery, "field 'submitBattery'");
    target.submitBattery = view;
    view = finder.findRequiredView(source, R.id.switch_sos, "field 'switchSos'");
    target.switchSos = finder.castView(view, R.id.switch_sos, "field 'switchSos'");
    view = finder.findRequiredView(source, R.id.switch_battery, "field 'switchBatter'");
    target.switchBatter = finder.castView(view, R.id.switch_battery, "field 'switchBatter'");
  }

  @Override public void unbind(T target) {
    // Unbinding mirrors bind: base fields first, then these four are nulled so the views are no
    // longer referenced.
    super.unbind(target);

    target.submitSos = null;
    target.submitBattery = null;
    target.switchSos = null;
    target.switchBatter = null;
  }
}
