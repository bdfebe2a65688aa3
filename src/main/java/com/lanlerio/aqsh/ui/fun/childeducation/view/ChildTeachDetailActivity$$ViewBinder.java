/*
 * Binds the six widgets of ChildTeachDetailActivity to its fields by resource id, after the base
 * binder has bound its own, and clears them again on unbind. Each findRequiredView call fails with
 * the quoted field description if the id is missing from the source. The layout therefore has to
 * contain all six views for the screen to open.
 */
package com.lanlerio.aqsh.ui.fun.childeducation.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class ChildTeachDetailActivity$$ViewBinder<T extends ChildTeachDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The base class binds its fields first, so subclass fields are set on top of an already bound
    // target.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.describer, "field 'mDescriber'");
    target.mDescriber = finder.castView(view, R.id.describer, "field 'mDescriber'");
    view = finder.findRequiredView(source, R.id.label, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.label, "field 'mLabel'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetail'");
    target.mDetail = finder.castView(view, R.id.detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    // The view with id version is stored in the field named mViesion, so the quoted name matches
    // that field.
    view = finder.findRequiredView(source, R.id.version, "field 'mViesion'");
    target.mViesion = finder.castView(view, R.id.version, "field 'mViesion'");
    view = finder.findRequiredView(source, R.id.state, "field 'mState'");
    target.mState = finder.castView(view, R.id.state, "field 'mState'");
  }

  @Override public void unbind(T target) {
    // The fields are nulled so the target no longer holds views after unbinding, and nothing
    // should touch them until bind runs again.
    super.unbind(target);

    target.mDescriber = null;
    target.mLabel = null;
    target.mDetail = null;
    target.mIcon = null;
    target.mViesion = null;
    target.mState = null;
  }
}
