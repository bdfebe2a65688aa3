/*
 * Contract for the side menu, implemented by MenuActionImpl.
 */
package com.lanlerio.aqsh.ui.fun.home.action;

import com.lanlerio.aqsh.ui.common.core.IBaseAction;

public interface IMenuAction extends IBaseAction {
    void showVoiceListenerDialog();
}
