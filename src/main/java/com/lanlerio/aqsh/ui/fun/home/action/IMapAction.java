/*
 * Contract that MapActionImpl implements: location starts a location fix reported to the given
 * listener, and getPositionData returns positions keyed by did.
 */
package com.lanlerio.aqsh.ui.fun.home.action;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.lanlerio.aqsh.ui.common.core.IBaseAction;
import com.lanlerio.aqsh.ui.fun.home.fragment.Position;

import java.util.Map;

public interface IMapAction extends IBaseAction {
    void location(Context context, AMapLocationListener listener);
    Map<String, Position> getPositionData();
}
