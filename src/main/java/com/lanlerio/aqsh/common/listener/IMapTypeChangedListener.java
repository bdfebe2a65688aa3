/*
 * Single callback that receives the selected map type as an int.
 */
package com.lanlerio.aqsh.common.listener;

public interface IMapTypeChangedListener {
	/**
	 * 地图类型回调
	 */
	void onMapTypeSelected(int mapType);
	
}
