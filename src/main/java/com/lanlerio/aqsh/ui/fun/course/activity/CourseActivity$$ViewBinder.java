/*
 * Binds the five view fields of CourseActivity from their layout ids and clears them again. The
 * base activity binder handles its own fields first in both directions.
 */
package com.lanlerio.aqsh.ui.fun.course.activity;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;
import com.lanlerio.aqsh.ui.common.view.SwipeRefreshLayout;

public class CourseActivity$$ViewBinder<T extends CourseActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // source, so a layout lacking any of these five views stops binding here. castView then
        // casts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.recycler_view_left, "field 'mLeftRecyclerView'");
        target.mLeftRecyclerView = finder.castView(view, R.id.recycler_view_left, "field 'mLeftRecyclerView'");
        view = finder.findRequiredView(source, R.id.recycler_view_top, "field 'mTopRecyclerView'");
        target.mTopRecyclerView = finder.castView(view, R.id.recycler_view_top, "field 'mTopRecyclerView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.titleBarBtnBack, "field 'mBtnBack'");
        target.mBtnBack = finder.castView(view, R.id.titleBarBtnBack, "field 'mBtnBack'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling these after the base unbind drops the activity's hold on views of the released
        // layout, so any later use of these fields sees null.
        target.recyclerView = null;
        target.mLeftRecyclerView = null;
        target.mTopRecyclerView = null;
        target.mRefreshLayout = null;
        target.mBtnBack = null;
    }
}
