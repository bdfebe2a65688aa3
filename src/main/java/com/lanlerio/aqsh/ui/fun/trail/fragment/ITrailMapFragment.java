package com.lanlerio.aqsh.ui.fun.trail.fragment;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

/**
 * 显示地图的view
 */
public interface ITrailMapFragment extends IBaseView {
}
