/*
 * Connects ReminderEditFragment's annotated fields to its layout. bind finds each of the four ids
 * in source, casts three of them to TextView or ImageView, and stores them in the target's
 * package-private fields. findRequiredView fails when an id is missing from the layout. unbind
 * sets the same four fields to null, so the fragment keeps no views after they are released.
 */
package com.lanlerio.aqsh.ui.fun.reminder.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class ReminderEditFragment$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.reminder.fragment.ReminderEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_time, "field 'dateTime'");
    target.dateTime = (TextView) finder.castView(view, R.id.date_time, "field 'dateTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.title_right_iv, "field 'rightIv'");
    target.rightIv = (ImageView) finder.castView(view, R.id.title_right_iv, "field 'rightIv'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    // ok is declared as a plain View, so it needs no cast.
    target.ok = view;
  }

  @Override
  public void unbind(T target) {
    target.dateTime = null;
    target.content = null;
    target.rightIv = null;
    target.ok = null;
  }
}
