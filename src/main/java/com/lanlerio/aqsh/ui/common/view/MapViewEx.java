/*
 * Extends the AMap map view in two ways. It is measured wider than its given width and scrolled
 * sideways by that extra amount. It also keeps a parent from intercepting touches while a gesture
 * is on the map, until a long click hands moves back. mPadding is static, so the latest init sets
 * it for every instance. The AMapOptions constructor does not call init.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class MapViewEx extends MapView {

    private boolean isLongTouched = false;
    private static int mScreenWidth;
    private static int mPadding = 0;

    public MapViewEx(Context context) {
        super(context);
        init();
    }

    public MapViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MapViewEx(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Only the size grows by mPadding, and the mode is kept. For example, a 1080 px spec with
        // padding 480 becomes 1560 px.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth + mPadding, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Each time the frame changes, the content is offset by mPadding, matching the extra
            // width added in onMeasure.
            scrollTo(mPadding, 0);
        }
    }

    private void init() {
        mScreenWidth = ScreenUtils.getScreenWidth(getContext());
        // The padding is ScreenUtils.getDimensionInt applied to 240, stored in a static field
        // shared by all instances.
        mPadding = ScreenUtils.getDimensionInt(getContext(), 240);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongTouched = true;
                // Returning false leaves the long click unconsumed. The flag only marks that later
                // moves should go back to the parent.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the gesture on down keeps a scrolling parent from taking map pans.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Clearing the flag on up or cancel ends the long-click state together with the
                // gesture.
                isLongTouched = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a long click, moves let the parent intercept again.
                if (isLongTouched) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int getPadding() {
        return mPadding;
    }
}
