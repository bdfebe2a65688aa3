/*
 * Screen for the find-watch feature, whose layout and action the base activity takes from
 * getLayoutId and getAction. onCreate sets the title and wires the single button to the action's
 * confirmation dialog.
 */
package com.lanlerio.aqsh.ui.fun.findwatch.view;

import android.os.Bundle;
import android.view.View;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.findwatch.action.LookForWatchAction;

/**
 * 查找手表页面
 */

public class LookForWatchActivity extends BaseActivity<LookForWatchAction> {
    private static final String TAG = "LookForWatchActivity";

    @Override
    public int getLayoutId() {
        return R.layout.act_look_for_watch;
    }

    @Override
    public LookForWatchAction getAction() {
        // Each call builds a new action bound to this activity as its view.
        return new LookForWatchAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitle(R.string.setting_look_for_watch);

        // The click only opens the dialog; the command is sent after the user confirms it.
        findViewById(R.id.btn_look_for_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.showDialog();
            }
        });
    }
}
