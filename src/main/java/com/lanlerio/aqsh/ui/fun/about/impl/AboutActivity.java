/*
 * Shows the about screen: it gives BaseActivity the act_about layout and, once the base onCreate
 * has run, sets the title bar text.
 */
package com.lanlerio.aqsh.ui.fun.about.impl;

import android.os.Bundle;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBarTitle(R.string.about);
    }
}
