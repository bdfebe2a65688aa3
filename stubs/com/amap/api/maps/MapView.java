// Stand-in for the AMap SDK's map view: draws the camera's part of the map with its circles, lines and markers, and shows info windows.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * A plain background with the overlays projected linearly around the camera. A tap on a marker or
 * on the map goes to the AMap; a drag moves the camera. The open info window is a child view placed
 * above its marker. The AMap's loaded listener is called after the first layout.
 */
public class MapView extends FrameLayout {

    private static final int COLOR_NORMAL = 0xFFF2EFE9;
    private static final int COLOR_SATELLITE = 0xFF3B5B3F;
    /** Diameter in dp of the dot drawn for a marker without icon. */
    private static final int PIN_DP = 16;

    private final AMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mInfoWindow;
    private boolean mLoaded;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMap = new AMap();
        init();
    }

    public MapView(Context context, AMapOptions options) {
        super(context);
        mMap = new AMap();
        if (options != null) {
            mMap.setMapType(options.getMapType());
        }
        init();
    }

    MapView(Context context, AMap map) {
        super(context);
        mMap = map;
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mMap.attach(this);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Shows the given window (null: none) in place of the one open.
     */
    void setInfoWindow(View window) {
        if (mInfoWindow != null && mInfoWindow.getParent() == this) {
            removeView(mInfoWindow);
        }
        mInfoWindow = window;
        if (window != null) {
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Marker marker = mMap.infoMarker();
        if (mInfoWindow != null && marker != null) {
            Point p = mMap.getProjection().toScreenLocation(marker.getPosition());
            int w = mInfoWindow.getMeasuredWidth();
            int h = mInfoWindow.getMeasuredHeight();
            int y = p.y - (int) (iconHeight(marker) * marker.getAnchorV()) - h;
            mInfoWindow.layout(p.x - w / 2, y, p.x - w / 2 + w, y + h);
        }
        // Loaded is reported once, right after the first layout, with nothing to wait for. The
        // AMap SDK reports it only once the map has actually loaded.
        if (!mLoaded) {
            mLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mMap.onLoaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the view with one flat colour for each map type, where the AMap SDK draws map
        // tiles.
        canvas.drawColor(mMap.getMapType() == AMap.MAP_TYPE_SATELLITE ? COLOR_SATELLITE : COLOR_NORMAL);
        Projection projection = mMap.getProjection();
        for (Circle circle : mMap.circles()) {
            if (!circle.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(circle.getCenter());
            float radius = projection.metersToPixels(circle.getRadius());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circle.getFillColor());
            canvas.drawCircle(p.x, p.y, radius, mPaint);
            if (circle.getStrokeWidth() > 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(circle.getStrokeWidth());
                mPaint.setColor(circle.getStrokeColor());
                canvas.drawCircle(p.x, p.y, radius, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        for (Polyline line : mMap.polylines()) {
            Path path = new Path();
            for (LatLng latLng : line.getPoints()) {
                Point p = projection.toScreenLocation(latLng);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            mPaint.setColor(line.getColor());
            mPaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (Marker marker : mMap.markers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - iconWidth(marker) * marker.getAnchorU();
            float top = p.y - iconHeight(marker) * marker.getAnchorV();
            canvas.save();
            canvas.rotate(-marker.getRotateAngle(), p.x, p.y);
            if (marker.getIcon() != null) {
                Bitmap bitmap = marker.getIcon().getBitmap();
                canvas.drawBitmap(bitmap, left, top, null);
            } else {
                // A marker without an icon is drawn as a red dot rather than the SDK's default
                // marker image.
                float r = iconWidth(marker) / 2f;
                mPaint.setColor(Color.RED);
                canvas.drawCircle(left + r, top + r, r, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        float x = ev.getX() + getScrollX();
        float y = ev.getY() + getScrollY();
        // Only a one-finger drag (panning) and a tap are handled here, while the AMap SDK also
        // zooms and rotates the map by gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMap.panBy(x - mLastX, y - mLastY);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    Marker marker = markerAt(x, y);
                    if (marker != null) {
                        mMap.onMarkerTapped(marker);
                    } else {
                        mMap.onMapTapped(mMap.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The topmost visible marker whose icon covers the point, or null.
     */
    private Marker markerAt(float x, float y) {
        Projection projection = mMap.getProjection();
        for (int i = mMap.markers().size() - 1; i >= 0; i--) {
            Marker marker = mMap.markers().get(i);
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - iconWidth(marker) * marker.getAnchorU();
            float top = p.y - iconHeight(marker) * marker.getAnchorV();
            if (x >= left && x <= left + iconWidth(marker) && y >= top && y <= top + iconHeight(marker)) {
                return marker;
            }
        }
        return null;
    }

    private int iconWidth(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getWidth() : (int) (PIN_DP * getResources().getDisplayMetrics().density);
    }

    private int iconHeight(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getHeight() : (int) (PIN_DP * getResources().getDisplayMetrics().density);
    }
}
