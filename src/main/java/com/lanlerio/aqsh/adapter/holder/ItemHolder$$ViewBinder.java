/*
 * Binds the five ItemHolder view fields to the views with the same ids in source, and sets them
 * back to null on unbind.
 */
package com.lanlerio.aqsh.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class ItemHolder$$ViewBinder<T extends ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, naming the quoted field in its message.
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.data, "field 'data'");
    target.data = finder.castView(view, R.id.data, "field 'data'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is a plain View, so it is assigned without a cast.
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.data = null;
    target.icon = null;
    target.label = null;
    target.indicator = null;
    target.line = null;
  }
}
