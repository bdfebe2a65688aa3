/*
 * A static screen that only inflates act_question and sets its title bar text.
 */
package com.lanlerio.aqsh.ui.fun.question.view;

import android.os.Bundle;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;

/**
 * 常见问题
 */
public class QuestionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which is where the base activity sets up its
        // layout.
        setTitleBarTitle(R.string.question);
    }
}
