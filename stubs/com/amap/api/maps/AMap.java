// Stand-in for the AMap SDK's map controller: keeps the markers, circles and lines the app adds, the camera and the map type.
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's state. A MapView, when one is attached, draws it and hands taps back to it.
 */
public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /**
         * @return true when the click is handled; false lets the map open the marker's info window
         */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null to ask getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 10f;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;
    private OnMapLoadedListener mMapLoadedListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoMarker;
    private MapView mView;

    AMap() {
    }

    /**
     * Gives the map the view that draws it (null when that view is gone).
     */
    void attach(MapView view) {
        mView = view;
        if (view != null && mInfoMarker != null) {
            showInfoWindow(mInfoMarker);
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
        refresh();
    }

    public int getMapType() {
        return mMapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
        refresh();
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            if (update.bounds.southwest == null) {
                return;
            }
            mTarget = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            mZoom = clampZoom(getProjection().zoomToFit(update.bounds, update.padding));
        } else {
            if (update.target != null) {
                mTarget = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                mZoom = clampZoom(update.zoom);
            }
        }
        refresh();
    }

    /**
     * Moves at once: the stand-in does not animate.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    /**
     * The projection of the current camera over the attached view (the screen size while there is none).
     */
    public Projection getProjection() {
        DisplayMetrics dm = mView != null ? mView.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        int width = mView != null && mView.getWidth() > 0 ? mView.getWidth() : dm.widthPixels;
        int height = mView != null && mView.getHeight() > 0 ? mView.getHeight() : dm.heightPixels;
        return new Projection(mTarget, mZoom, width, height, dm.density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        refresh();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        mCircles.add(circle);
        refresh();
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        refresh();
        return polyline;
    }

    /**
     * Removes every marker, circle and line.
     */
    public void clear() {
        if (mInfoMarker != null) {
            hideInfoWindow(mInfoMarker);
        }
        mMarkers.clear();
        mCircles.clear();
        mPolylines.clear();
        refresh();
    }

    /**
     * The visible markers whose position lies inside the view.
     */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> list = new ArrayList<>();
        for (Marker marker : mMarkers) {
            if (marker.isVisible() && projection.isOnScreen(marker.getPosition())) {
                list.add(marker);
            }
        }
        return list;
    }

    /**
     * Called by a marker: asks the adapter for the window view and has the attached view show it.
     */
    public void showInfoWindow(final Marker marker) {
        mInfoMarker = marker;
        if (mView == null) {
            return;
        }
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        } else if (marker.getTitle() != null) {
            TextView text = new TextView(mView.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            int pad = (int) (8 * mView.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            window = text;
        }
        if (window != null) {
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfoWindowClickListener != null) {
                        mInfoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
        }
        mView.setInfoWindow(window);
    }

    /**
     * Called by a marker: closes its info window if it is the one open.
     */
    public void hideInfoWindow(Marker marker) {
        if (mInfoMarker == marker) {
            mInfoMarker = null;
            if (mView != null) {
                mView.setInfoWindow(null);
            }
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return mInfoMarker == marker;
    }

    /**
     * Called by a marker, circle or line to take itself off the map.
     */
    public void removeOverlay(Object overlay) {
        if (overlay == mInfoMarker) {
            hideInfoWindow(mInfoMarker);
        }
        mMarkers.remove(overlay);
        mCircles.remove(overlay);
        mPolylines.remove(overlay);
        refresh();
    }

    /**
     * Called by an overlay that changed: redraws the attached view.
     */
    public void refresh() {
        if (mView != null) {
            mView.requestLayout();
            mView.invalidate();
        }
    }

    List<Marker> markers() {
        return mMarkers;
    }

    List<Circle> circles() {
        return mCircles;
    }

    List<Polyline> polylines() {
        return mPolylines;
    }

    Marker infoMarker() {
        return mInfoMarker;
    }

    void onLoaded() {
        if (mMapLoadedListener != null) {
            mMapLoadedListener.onMapLoaded();
        }
    }

    /**
     * A drag by dx, dy pixels moves the map with the finger.
     */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        Point centre = projection.toScreenLocation(mTarget);
        mTarget = projection.fromScreen(centre.x - dx, centre.y - dy);
        refresh();
    }

    void onMarkerTapped(Marker marker) {
        if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
        }
    }

    void onMapTapped(LatLng latLng) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
