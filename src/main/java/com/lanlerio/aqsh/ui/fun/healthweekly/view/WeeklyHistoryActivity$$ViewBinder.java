/*
 * Sets the four ChartView fields of WeeklyHistoryActivity from their layout views by id, and sets
 * them back to null on unbind. In both cases the base binder runs first for the base activity's
 * own fields.
 */
package com.lanlerio.aqsh.ui.fun.healthweekly.view;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;
import com.lanlerio.aqsh.ui.common.view.ChartView;

public class WeeklyHistoryActivity$$ViewBinder<T extends WeeklyHistoryActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field if the layout has no view with
        // this id, so the layout must contain all four charts.
        view = finder.findRequiredView(source, R.id.weekly_cv_walk, "field 'mCVWalk'");
        target.mCVWalk = finder.castView(view, R.id.weekly_cv_walk, "field 'mCVWalk'");
        view = finder.findRequiredView(source, R.id.weekly_cv_calorie, "field 'mCVCalorie'");
        target.mCVCalorie = finder.castView(view, R.id.weekly_cv_calorie, "field 'mCVCalorie'");
        view = finder.findRequiredView(source, R.id.weekly_cv_meters, "field 'mCvMeters'");
        target.mCvMeters = finder.castView(view, R.id.weekly_cv_meters, "field 'mCvMeters'");
        view = finder.findRequiredView(source, R.id.weekly_cv_sleep, "field 'mCVSleep'");
        target.mCVSleep = finder.castView(view, R.id.weekly_cv_sleep, "field 'mCVSleep'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // After unbind the chart fields are null, so the getters return null from then on.
        target.mCVWalk = null;
        target.mCVCalorie = null;
        target.mCvMeters = null;
        target.mCVSleep = null;
    }
}
