/*
 * Binds TitleHolder's label field to the view with id label, failing if that view is absent, and
 * sets the field back to null on unbind.
 */
package com.lanlerio.aqsh.adapter.holder;

import android.view.View;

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
