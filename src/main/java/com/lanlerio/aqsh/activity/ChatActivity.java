/*
 * Chat screen that owns the layout, the title and the switch between text and voice input; the
 * ChatAction built in getAction handles the rest through the public getters. onCreate registers
 * this activity as the checkbox listener before it restores the saved mode. If the stored mode
 * differs from the checkbox's initial state, the listener runs and sets which panel is visible; if
 * it matches, no callback fires and the layout's own visibility stands. Checked shows the voice
 * panel and hides the text panel, and unchecked does the reverse. Every change is written to the
 * "AQSH" preferences under "chat_type".
 */
package com.lanlerio.aqsh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.action.ChatAction;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity<ChatAction> implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.chat_srl)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.chat_rv)
    RecyclerView mRecyclerView;

    @Bind(R.id.chat_btn_record)
    Button mBtnRecord;
    @Bind(R.id.chat_btn_send)
    Button mBtnSend;
    @Bind(R.id.chat_et_content)
    EditText mEtContent;
    @Bind(R.id.chat_btn_pick_picture)
    View mPickPicture;
    @Bind(R.id.chat_cb_type)
    CheckBox mCbInputType;
    @Bind(R.id.chat_type_voice)
    View mViewTypeRecord;
    @Bind(R.id.chat_type_text)
    View mViewTypeText;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public Button getBtnRecord() {
        return mBtnRecord;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    public EditText getEtContent() {
        return mEtContent;
    }

    public View getPickPickture() {
        return mPickPicture;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_chat;
    }

    @Override
    public ChatAction getAction() {
        // A fresh ChatAction wired to this activity is created on each call.
        return new ChatAction(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.wechat);

        mCbInputType.setOnCheckedChangeListener(this);
        // The listener must already be set here, because setChecked only notifies it when the
        // state actually changes; a missing preference defaults to true, which is voice mode.
        mCbInputType.setChecked(SharedPreferencedUtils.getInstance(this, "AQSH").getBoolean("chat_type", true));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mViewTypeRecord.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mViewTypeText.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
        SharedPreferencedUtils.getInstance(this, "AQSH").putBoolean("chat_type", isChecked);
        if (isChecked) {
            // Only switching to voice calls AccessUtils.endEdit; switching back to text does not.
            AccessUtils.endEdit(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the base handling, whatever request code the action used
        // to start it.
        mAction.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.get returns the app-wide instance, so this clears Glide's whole in-memory cache,
        // not just this screen's images.
        Glide.get(this).clearMemory();
    }
}
