/*
 * Chat screen that switches between a text input row and a voice record row with a checkbox,
 * remembering the choice in the "AQSH" preferences under "chat_type". The ChatAction built in
 * getAction can reach the views through the public getters, and activity results are forwarded to
 * mAction.
 */
package com.lanlerio.aqsh.ui.fun.chat.view;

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
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.chat.action.ChatAction;
import com.lanlerio.aqsh.utils.AccessUtils;
import com.lanlerio.aqsh.utils.SharedPreferencedUtils;

/**
 * 功能描述: 聊天界面
 */

public class ChatActivity extends BaseActivity<ChatAction> implements CompoundButton.OnCheckedChangeListener {

	@Bind(R.id.chat_cb_type)
	CheckBox mCbInputType;

	@Bind(R.id.chat_type_text)
	View mViewTypeText;

	@Bind(R.id.chat_btn_send)
	Button mBtnSend;

	@Bind(R.id.chat_et_content)
	EditText mEtContent;

	@Bind(R.id.chat_btn_pick_picture)
	View mPickPicture;

	@Bind(R.id.chat_type_voice)
	View mViewTypeRecord;

	@Bind(R.id.chat_btn_record)
	Button mBtnRecord;

	@Bind(R.id.chat_srl)
	SwipeRefreshLayout mRefreshLayout;

	@Bind(R.id.chat_rv)
	RecyclerView mRecyclerView;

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
		return new ChatAction(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleBarTitle(R.string.wechat);

		mCbInputType.setOnCheckedChangeListener(this);
		// The listener is attached first so that restoring the saved mode updates the rows. The
		// stored value defaults to true (voice mode) when absent, and setChecked fires the
		// callback only if that value differs from the checkbox's current state.
		mCbInputType.setChecked(SharedPreferencedUtils.getInstance(this, "AQSH").getBoolean("chat_type", true));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means voice mode: the record row shows and the text row hides, and the choice is
		// saved on every toggle.
		mViewTypeRecord.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mViewTypeText.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
		SharedPreferencedUtils.getInstance(this, "AQSH").putBoolean("chat_type", isChecked);

		if(isChecked) {
			//隐藏键盘
			AccessUtils.endEdit(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the action after the base class has seen it.
		mAction.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		//清空缓存
		Glide.get(this).clearMemory();
	}
}
