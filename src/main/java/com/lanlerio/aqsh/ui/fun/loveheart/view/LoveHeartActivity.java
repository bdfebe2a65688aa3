/*
 * Screen for editing the love-heart value between 0 and 99 with a text field and increment and
 * decrement buttons, then submitting it through LoveHeartAction. mLoveBonurs follows the typed
 * text through a watcher and is changed directly by the buttons, which then rewrite the text.
 * Submit reads the text again instead of mLoveBonurs and clamps it once more before sending.
 */
package com.lanlerio.aqsh.ui.fun.loveheart.view;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.common.widget.ImageButton;
import com.lanlerio.aqsh.ui.fun.loveheart.action.LoveHeartAction;
import com.lanlerio.aqsh.utils.LogUtils;

public class LoveHeartActivity extends BaseActivity<LoveHeartAction> {

    @Bind(R.id.love_heart_btn_value)
    AppCompatEditText mBtnValue;

    @Bind(R.id.btn_add)
    ImageButton mBtnAdd;

    @Bind(R.id.btn_min)
    ImageButton mBtnMin;

    @Bind(R.id.submit)
    Button mBtnSubmit;

    private static final int MAX_VALUE = 99;
    private static final int MIN_VALUE = 0;
    /**
     * Current value, kept within MIN_VALUE..MAX_VALUE by the watcher and the buttons.
     */
    private int mLoveBonurs;

    @Override
    public int getLayoutId() {
        return R.layout.act_love_heart;
    }

    @Override
    public LoveHeartAction getAction() {
        return new LoveHeartAction(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.love_heart);
        mBtnValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Typing "150" gives min(150, 99) = 99 and "-5" gives 0; empty or non-numeric
                    // text throws and resets the value to 0. The text itself is left as typed.
                    int li = Integer.parseInt(s.toString());
                    mLoveBonurs = Math.min(li, MAX_VALUE);
                    mLoveBonurs = Math.max(mLoveBonurs, MIN_VALUE);
                } catch (Exception e) {
                    mLoveBonurs = 0;
                }
            }
        });

        // The watcher is already attached, so this setText runs it and parses the same value
        // again.
        mLoveBonurs = getApp().getCurrentUser().getRedheart();
        mBtnValue.setText(String.valueOf(mLoveBonurs));

        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnValue.clearFocus();
                // At 99 a press leaves the value unchanged but still rewrites the text, which
                // replaces any out-of-range typed text with the clamped value.
                if (mLoveBonurs < MAX_VALUE) {
                    mLoveBonurs++;
                }

                mBtnValue.setText(String.valueOf(mLoveBonurs));
                // setText puts the caret at the start, so it is moved back to the end.
                mBtnValue.setSelection(mBtnValue.getText().length());
            }
        });

        mBtnMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnValue.clearFocus();
                if (mLoveBonurs > MIN_VALUE) {
                    mLoveBonurs--;
                }
                mBtnValue.setText(String.valueOf(mLoveBonurs));
                mBtnValue.setSelection(mBtnValue.getText().length());
            }
        });

        mAction.registerOnClickListener(mBtnSubmit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendClicked(v);
            }
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Places the caret after the initial text once the window is attached.
        mBtnValue.setSelection(mBtnValue.getText().length());
    }

    public void onSendClicked(View view) {
        mBtnValue.clearFocus();
        String valueStr = mBtnValue.getText().toString().trim();

        int value = 0;
        try {
            // Empty text makes valueOf throw, which shows the no_empty toast and sends nothing.
            value = Integer.valueOf(valueStr);
        } catch (Exception e) {
            LogUtils.log(e);
            showShortToast(R.string.no_empty);
            return;
        }

        // Clamps again because the typed text may still be out of range; "150" sends 99.
        mAction.modifyLoveHeart(Math.max(MIN_VALUE, Math.min(value, MAX_VALUE)));
    }

}
