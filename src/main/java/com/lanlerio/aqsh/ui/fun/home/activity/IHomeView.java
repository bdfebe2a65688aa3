/*
 * Callbacks the home screen adds to IBaseView: logout success and the home_tab_wechat footer tab.
 */
package com.lanlerio.aqsh.ui.fun.home.activity;

import com.lanlerio.aqsh.ui.common.core.IBaseView;
import com.lanlerio.aqsh.ui.common.view.FooterView;

public interface IHomeView extends IBaseView{
    void onLoginOutSuccess();

    FooterView getWeChatTab();
}
