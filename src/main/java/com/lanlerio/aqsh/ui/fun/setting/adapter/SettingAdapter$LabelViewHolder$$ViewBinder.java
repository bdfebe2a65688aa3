/*
 * Binds the label row's TextView, found by R.id.label, to the holder's label field, and clears
 * that field again on unbind.
 */
package com.lanlerio.aqsh.ui.fun.setting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class SettingAdapter$LabelViewHolder$$ViewBinder<T extends SettingAdapter.LabelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field drops the holder's reference to the view once unbound.
    target.label = null;
  }
}
