/*
 * Fills each of ChatActivity's view fields by looking its ID up in the given source and casting it
 * to the field's type, and clears them all again on unbind. The base binder runs first in both
 * methods so the inherited fields are handled as well.
 */
package com.lanlerio.aqsh.ui.fun.chat.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity$$ViewBinder;

public class ChatActivity$$ViewBinder<T extends ChatActivity>
        extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the ID is absent and puts the quoted field description in the
        // message. A layout lacking any of these views therefore fails at bind time instead of
        // leaving a null field.
        view = finder.findRequiredView(source, R.id.chat_cb_type, "field 'mCbInputType'");
        target.mCbInputType = finder.castView(view, R.id.chat_cb_type, "field 'mCbInputType'");
        view = finder.findRequiredView(source, R.id.chat_type_text, "field 'mViewTypeText'");
        // Fields typed as plain View need no cast.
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

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // After unbind every field set in bind is null again, so the activity no longer holds
        // these views.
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
