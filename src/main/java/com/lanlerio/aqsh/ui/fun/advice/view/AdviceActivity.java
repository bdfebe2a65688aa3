/*
 * Feedback screen whose widgets are injected through @Bind. getAction supplies an AdviceAction to
 * BaseActivity; that action uses the getters below to read input and to attach the submit handler.
 */
package com.lanlerio.aqsh.ui.fun.advice.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.advice.action.AdviceAction;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity<AdviceAction> {
    private static final String TAG = "AdviceActivity";
    @Bind(R.id.advice_et_content)
    EditText etContent;
    @Bind(R.id.advice_et_email)
    EditText etEmail;
    @Bind(R.id.advice_et_phone)
    EditText etPhone;
    @Bind(R.id.advice_long_tip)
    TextView mTvTip;
    @Bind(R.id.submit)
    Button mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    public AdviceAction getAction() {
        return new AdviceAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.advice);
        // The tip string is read as HTML, so markup in the resource shows up as formatting.
        mTvTip.setText(Html.fromHtml(this.getString(R.string.advice_tips_01)));

        // A tap anywhere on the advice_content container moves focus to the content field, so the
        // whole area works as a target for that input.
        findViewById(R.id.advice_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etContent.requestFocus();
            }
        });

    }

    /**
     * Typed as View because AdviceAction only needs it to register a click listener.
     */
    public View getSubmitBtn() {
        return mBtnSubmit;
    }

    public EditText getEtContent() {
        return etContent;
    }

    public EditText getEtEmail() {
        return etEmail;
    }

    public EditText getEtPhone() {
        return etPhone;
    }
}
