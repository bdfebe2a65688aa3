/*
 * Plain help screen: it inflates the act_help layout through getLayoutId and sets the title bar
 * text from the help string when created.
 */
package com.lanlerio.aqsh.ui.fun.help.impl;

import android.os.Bundle;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.help);
    }
}
