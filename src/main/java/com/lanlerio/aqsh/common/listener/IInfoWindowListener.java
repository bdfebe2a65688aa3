/*
 * Callbacks for the share, phone and navigation buttons of a map info window. Each callback
 * receives the clicked view and the device position shown.
 */
package com.lanlerio.aqsh.common.listener;

import android.view.View;

import com.lanlerio.aqsh.ui.fun.home.model.DevicePositionShow;

public interface IInfoWindowListener {
	/**
	 * 地图InfoWindow分享按钮点击事件
	 * */
	void onShareClick(View marker, DevicePositionShow dps);
	/**
	 * 地图InfoWindow手机按钮点击事件
	 * */
	void onPhoneClick(View marker, DevicePositionShow dps);
	/**
	 * 地图InfoWindow导航按钮点击事件
	 * */
	void onNaviClick(View markers, DevicePositionShow dps);
}
