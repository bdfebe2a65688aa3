/*
 * ButterKnife binder that first lets the base activity binder run, then finds the class-mode
 * RecyclerView and submit button in the source and stores them in the activity's fields.
 * findRequiredView fails with the quoted field name if a view is absent, and unbind clears both
 * fields after the base unbind.
 */
package com.lanlerio.aqsh.ui.fun.classmode.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class ClassModeActivity$$ViewBinder<T extends ClassModeActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.class_mode_recycler_view, "field 'mRvClassMode'");
        target.mRvClassMode = finder.castView(view, R.id.class_mode_recycler_view, "field 'mRvClassMode'");

        view = finder.findRequiredView(source, R.id.submit, "field 'mBtnSubmit'");
        target.mBtnSubmit = finder.castView(view, R.id.submit, "field 'mBtnSubmit'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRvClassMode = null;
        target.mBtnSubmit = null;
    }
}
