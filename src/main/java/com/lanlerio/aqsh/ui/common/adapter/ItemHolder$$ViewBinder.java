/*
 * Fills an ItemHolder's view fields from the row view and clears them again. bind looks up each id
 * with findRequiredView, which throws with the quoted field description if the id is missing.
 * castView then converts the view to the field's type, while line is stored as a plain View with
 * no cast. unbind nulls all five fields so the holder drops its view references.
 */
package com.lanlerio.aqsh.ui.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class ItemHolder$$ViewBinder<T extends ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data, "field 'data'");
    target.data = finder.castView(view, R.id.data, "field 'data'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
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
