/*
 * Binds TitleHolder's single label field to the R.id.label TextView, throwing if that view is
 * missing, and nulls the field again on unbind.
 */
package com.lanlerio.aqsh.ui.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class TitleHolder$$ViewBinder<T extends TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  @Override public void unbind(T target) {
    target.label = null;
  }
}
