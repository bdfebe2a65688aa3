/*
 * Binds WatchClockSettingActivity's three alarm-type radio buttons, its hour and minute wheels and
 * its footer view by id, after the base activity's bindings, and clears them all on unbind. Each
 * lookup uses findRequiredView, so a layout missing any of these ids makes bind fail.
 */
package com.lanlerio.aqsh.ui.fun.clockset.view;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;
import com.lanlerio.aqsh.ui.common.widget.wheelview.WheelView;

public class WatchClockSettingActivity$$ViewBinder<T extends WatchClockSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each castView converts the found view to the field's type and names the field in its error
    // if the view is of the wrong type.
    view = (View) finder.findRequiredView(source, R.id.watch_clock_setting_rb_once, "field 'mRbOnce'");
    target.mRbOnce = (RadioButton) finder.castView(view, R.id.watch_clock_setting_rb_once, "field 'mRbOnce'");
    view = (View) finder.findRequiredView(source, R.id.watch_clock_setting_rb_daily, "field 'mRbDaily'");
    target.mRbDaily = (RadioButton) finder.castView(view, R.id.watch_clock_setting_rb_daily, "field 'mRbDaily'");
    view = (View) finder.findRequiredView(source, R.id.watch_clock_setting_rb_diy, "field 'mRbDiy'");
    target.mRbDiy = (RadioButton) finder.castView(view, R.id.watch_clock_setting_rb_diy, "field 'mRbDiy'");
    view = (View) finder.findRequiredView(source, R.id.watch_clock_setting_wv_min, "field 'mWvMins'");
    target.mWvMins = (WheelView) finder.castView(view, R.id.watch_clock_setting_wv_min, "field 'mWvMins'");
    view = (View) finder.findRequiredView(source, R.id.watch_clock_setting_wv_hour, "field 'mWvHour'");
    target.mWvHour = (WheelView) finder.castView(view, R.id.watch_clock_setting_wv_hour, "field 'mWvHour'");
    // The footer is stored as a plain View, so it is assigned without a cast.
    view = (View) finder.findRequiredView(source, R.id.watch_clock_setting_ll_footer, "field 'mFooter'");
    target.mFooter = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Each field is nulled after the base unbind, so the activity stops referring to views it no
    // longer owns.
    target.mRbOnce = null;
    target.mRbDaily = null;
    target.mRbDiy = null;
    target.mWvMins = null;
    target.mWvHour = null;
    target.mFooter = null;
  }
}
