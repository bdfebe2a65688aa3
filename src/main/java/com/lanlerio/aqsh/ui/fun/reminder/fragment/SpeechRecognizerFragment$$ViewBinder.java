/*
 * Connects SpeechRecognizerFragment's three annotated fields to its layout. bind finds content,
 * record and last_speech in source and stores them in the target's fields; the two text views are
 * cast to TextView. findRequiredView fails if an id is missing. unbind sets all three fields to
 * null so the fragment keeps no views after they are released.
 */
package com.lanlerio.aqsh.ui.fun.reminder.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class SpeechRecognizerFragment$$ViewBinder<T extends com.lanlerio.aqsh.ui.fun.reminder.fragment.SpeechRecognizerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.record, "field 'record'");
    // record stays a plain View because only touch handling and its background are used.
    target.record = view;
    view = finder.findRequiredView(source, R.id.last_speech, "field 'lastSpeech'");
    target.lastSpeech = (TextView) finder.castView(view, R.id.last_speech, "field 'lastSpeech'");
  }

  @Override
  public void unbind(T target) {
    target.content = null;
    target.record = null;
    target.lastSpeech = null;
  }
}
