/*
 * Ties HealthActivity's annotated fields to views in the bound layout. bind first lets the base
 * binder fill the inherited fields, then looks up each required id and stores the view, casting it
 * to the field's declared type where that is a Button or TextView. unbind clears the same fields
 * after the base class clears its own, so the activity holds no view references once unbound.
 */
package com.lanlerio.aqsh.ui.fun.health.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class HealthActivity$$ViewBinder<T extends HealthActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // layout, so every id here must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.health_date, "field 'mBtnDate'");
        target.mBtnDate = finder.castView(view, R.id.health_date, "field 'mBtnDate'");

        view = finder.findRequiredView(source, R.id.health_tv_walk_data, "field 'mTvWalkData'");
        target.mTvWalkData = finder.castView(view, R.id.health_tv_walk_data, "field 'mTvWalkData'");

        view = finder.findRequiredView(source, R.id.health_tv_calorie_data, "field 'mTvCalorieData'");
        target.mTvCalorieData = finder.castView(view, R.id.health_tv_calorie_data, "field 'mTvCalorieData'");

        view = finder.findRequiredView(source, R.id.health_tv_meter_data, "field 'mTvMeterData'");
        target.mTvMeterData = finder.castView(view, R.id.health_tv_meter_data, "field 'mTvMeterData'");

        view = finder.findRequiredView(source, R.id.health_tv_sleep_data, "field 'mTvSleepData'");
        target.mTvSleepData = finder.castView(view, R.id.health_tv_sleep_data, "field 'mTvSleepData'");

        view = finder.findRequiredView(source, R.id.health_tv_beat_heart_data, "field 'mTvBeatHeartData'");
        target.mTvBeatHeartData = finder.castView(view, R.id.health_tv_beat_heart_data, "field 'mTvBeatHeartData'");

        // These four fields are typed as plain View, so no cast is done and any widget type at
        // those ids is accepted.
        view = finder.findRequiredView(source, R.id.health_group_05, "field 'mHeartBeatView'");
        target.mHeartBeatView = view;

        view = finder.findRequiredView(source, R.id.btn_date_pick, "field 'mBtnDatePicker'");
        target.mBtnDatePicker = view;

        view = finder.findRequiredView(source, R.id.btn_weekly_data, "field 'mBtnWeeklyData'");
        target.mBtnWeeklyData = view;

        view  = finder.findRequiredView(source, R.id.heart_unit, "field 'heartUnit'");
        target.heartUnit = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Each field set in bind is nulled here; a field added to one method needs a matching line
        // in the other.
        target.mBtnDate = null;
        target.mTvWalkData = null;
        target.mTvCalorieData = null;
        target.mTvMeterData = null;
        target.mTvSleepData = null;
        target.mTvBeatHeartData = null;

        target.mHeartBeatView = null;

        target.mBtnDatePicker = null;
        target.mBtnWeeklyData = null;

        target.heartUnit = null;
    }
}
