package com.lanlerio.aqsh.ui.fun.photowall.action;

import com.lanlerio.aqsh.ui.common.core.IBaseAction;

/**
 * Photo wall presenter. The activity only drives its lifecycle.
 */
public interface IPhotoWallPresenter extends IBaseAction {
}
