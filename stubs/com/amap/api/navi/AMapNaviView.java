// Stand-in for the AMap SDK's navigation view: draws the accepted route fitted to the view, with its state.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

/**
 * Takes the activity's lifecycle calls: onCreate binds it to the navigation engine, onDestroy lets go.
 */
public class AMapNaviView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AMapNavi mNavi;
    private AMapNaviViewListener mViewListener;
    private boolean mLoaded;

    /** Redraws when the route or its state changes. */
    private final AMapNaviListener mRedraw = new AMapNaviListener() {
        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onCalculateRouteSuccess() {
            invalidate();
        }

        @Override
        public void onCalculateRouteFailure(int errorInfo) {
            invalidate();
        }

        @Override
        public void onStartNavi(int type) {
            invalidate();
        }
    };

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        mNavi = AMapNavi.getInstance(getContext());
        mNavi.addAMapNaviListener(mRedraw);
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, while the SDK's view pauses its map here.
     */
    public void onPause() {
    }

    public void onDestroy() {
        if (mNavi != null) {
            mNavi.removeAMapNaviListener(mRedraw);
            mNavi = null;
        }
        mViewListener = null;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        mViewListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded) {
            mLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mViewListener != null) {
                        mViewListener.onNaviViewLoaded();
                    }
                }
            });
        }
    }

    /**
     * This stub draws no map, only a label with the route's kind and state and the route as
     * straight segments scaled to fill the view, between a green start dot and a red end dot; the
     * SDK's view shows the route over a map with its navigation panels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(16 * density);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        List<NaviLatLng> route = mNavi == null ? null : mNavi.getRoute();
        if (route == null || route.isEmpty()) {
            canvas.drawText("No route", 16 * density, 32 * density, mPaint);
            return;
        }
        canvas.drawText((mNavi.isDriveRoute() ? "Drive" : "Walk") + (mNavi.isNaviStarted() ? ": navigating" : ": route ready"),
                16 * density, 32 * density, mPaint);
        double south = 90;
        double north = -90;
        double west = 180;
        double east = -180;
        for (NaviLatLng p : route) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        float pad = 48 * density;
        double scale = Math.min((getWidth() - 2 * pad) / Math.max(east - west, 1e-9), (getHeight() - 2 * pad) / Math.max(north - south, 1e-9));
        Path path = new Path();
        for (int i = 0; i < route.size(); i++) {
            float x = (float) (getWidth() / 2.0 + (route.get(i).getLongitude() - (west + east) / 2) * scale);
            float y = (float) (getHeight() / 2.0 - (route.get(i).getLatitude() - (south + north) / 2) * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (i == 0 || i == route.size() - 1) {
                mPaint.setColor(i == 0 ? Color.GREEN : Color.RED);
                canvas.drawCircle(x, y, 8 * density, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * density);
        mPaint.setColor(Color.BLUE);
        canvas.drawPath(path, mPaint);
    }
}
