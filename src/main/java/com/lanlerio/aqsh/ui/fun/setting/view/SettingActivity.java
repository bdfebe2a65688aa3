/*
 * Settings screen: supplies its layout and a new SettingAction, sets the title bar, and exposes
 * the bound list through ISettingView.
 */
package com.lanlerio.aqsh.ui.fun.setting.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.ui.common.core.BaseActivity;
import com.lanlerio.aqsh.ui.fun.setting.action.SettingAction;

public class SettingActivity extends BaseActivity<SettingAction> implements ISettingView {

    @Bind(R.id.swipe_target)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public SettingAction getAction() {
        // Each call builds a new action tied to this activity.
        return new SettingAction(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the title is set once the base setup has finished.
        setTitleBarTitle(R.string.determine_setting);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
