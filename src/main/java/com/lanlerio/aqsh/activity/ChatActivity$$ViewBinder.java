/*
 * Binds ChatActivity's view fields to the views with matching ids under source, and clears them
 * again on unbind. Each id is looked up as a required view, so a layout without one of these ids
 * fails binding, and the quoted field name appears in the error. Fields typed more narrowly than
 * View go through castView, which converts the found view to the field's declared type. unbind
 * runs the base unbind first and then nulls every field so the activity stops holding the views.
 */
package com.lanlerio.aqsh.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;

public class ChatActivity$$ViewBinder<T extends com.lanlerio.aqsh.activity.ChatActivity> extends com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the superclass's views are already bound before these fields
    // are set.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chat_cb_type, "field 'mCbInputType'");
    target.mCbInputType = finder.castView(view, R.id.chat_cb_type, "field 'mCbInputType'");
    view = finder.findRequiredView(source, R.id.chat_type_text, "field 'mViewTypeText'");
    // mViewTypeText, mPickPicture and mViewTypeRecord are declared as plain View, so the found
    // view is assigned directly with no cast; the same holds at the other plain-View assignments.
    target.mViewTypeText = view;
    view = finder.findRequiredView(source, R.id.chat_btn_send, "field 'mBtnSend'");
    target.mBtnSend = finder.castView(view, R.id.chat_btn_send, "field 'mBtnSend'");
    view = finder.findRequiredView(source, R.id.chat_et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.chat_et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.chat_btn_pick_picture, "field 'mPickPicture'");
    target.mPickPicture = view;
    view = finder.findRequiredView(source, R.id.chat_type_voice, "field 'mViewTypeRecord'");
    target.mViewTypeRecord = view;
    view = finder.findRequiredView(source, R.id.chat_btn_record, "field 'mBtnRecord'");
    target.mBtnRecord = finder.castView(view, R.id.chat_btn_record, "field 'mBtnRecord'");
    view = finder.findRequiredView(source, R.id.chat_srl, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.chat_srl, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.chat_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.chat_rv, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCbInputType = null;
    target.mViewTypeText = null;
    target.mBtnSend = null;
    target.mEtContent = null;
    target.mPickPicture = null;
    target.mViewTypeRecord = null;
    target.mBtnRecord = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
