/*
 * Callbacks for a map screen: a full load of positions by key, and single position updates.
 */
package com.lanlerio.aqsh.ui.fun.home.fragment;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

import java.util.Map;

public interface IMapView extends IBaseView {
    void onPositionDataLoaded(Map<String, Position> posData);

    void onSinglePositionUpdate(Position pos);
}
