/*
 * Map contract for a safe-area screen. Callers set a SafeAreaMapListener, load a rail from a
 * DevicePosition, then drive the camera, the circle radius and indexed markers, and read back the
 * current AMap LatLng.
 */
package com.lanlerio.aqsh.view;

import com.amap.api.maps.model.LatLng;
import com.lanlerio.aqsh.data.entity.DevicePosition;
import com.lanlerio.aqsh.listener.SafeAreaMapListener;
import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface ISafeAreaMapView extends IBaseView {

    void setMapListener(SafeAreaMapListener mapListener);

    void loadDefaultRailInfo(DevicePosition devicePosition);

    void animateCamera(double lat, double lng);

    void updateCircle(int range);

    void updateMarkerPosition(int position, double lat, double lng, boolean myLocation);

    void onDeleteSuccess();

    LatLng getCurrentLatLng();
}
