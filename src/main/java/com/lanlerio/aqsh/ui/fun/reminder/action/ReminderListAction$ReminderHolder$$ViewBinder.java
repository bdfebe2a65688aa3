/*
 * Butter Knife binding for a reminder row holder. bind looks up the date_time, content and delete
 * views by id in the row and sets the holder's fields, and unbind clears those three fields again.
 */
package com.lanlerio.aqsh.ui.fun.reminder.action;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

// Generated code from Butter Knife. Do not modify!
public class ReminderListAction$ReminderHolder$$ViewBinder<T extends ReminderListAction.ReminderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date_time, "field 'date_time'");
    target.date_time = finder.castView(view, R.id.date_time, "field 'date_time'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    // delete is kept as a plain View, so no cast is needed, unlike the two text fields.
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = view;
  }

  @Override public void unbind(T target) {
    target.date_time = null;
    target.content = null;
    target.delete = null;
  }
}
