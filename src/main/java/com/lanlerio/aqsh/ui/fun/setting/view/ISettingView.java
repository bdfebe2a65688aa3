/*
 * Contract the settings screen offers its action: the base view plus the list that shows the
 * settings.
 */
package com.lanlerio.aqsh.ui.fun.setting.view;

import android.support.v7.widget.RecyclerView;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface ISettingView extends IBaseView {

    RecyclerView getRecyclerView();
}
