/*
 * Binds the photo wall's views on top of the base activity binder. Both bind and unbind call the
 * parent first, then handle the swipe refresh layout and the capture button.
 */
package com.lanlerio.aqsh.ui.fun.photowall.view.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoWallActivity$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.photowall.view.impl.PhotoWallActivity> extends com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.photo_wall_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.photo_wall_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.photo_wall_btn_capture, "field 'mBtnCapture'");
    // The capture button is kept as a plain View, so no cast is needed.
    target.mBtnCapture = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRefreshLayout = null;
    target.mBtnCapture = null;
  }
}
