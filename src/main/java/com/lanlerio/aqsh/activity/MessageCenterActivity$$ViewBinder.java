/*
 * Binds MessageCenterActivity's refreshLayout, recyclerView and nodata fields to required views by
 * id after the base binder runs, and nulls them on unbind after the base unbind. A missing id
 * fails binding with the quoted field name in the error. nodata is a plain View, so it is assigned
 * without castView.
 */
package com.lanlerio.aqsh.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class MessageCenterActivity$$ViewBinder<T extends com.lanlerio.aqsh.activity.MessageCenterActivity> extends com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_center_srl, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.message_center_srl, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.message_center_rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.message_center_rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.nodata = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.refreshLayout = null;
    target.recyclerView = null;
    target.nodata = null;
  }
}
