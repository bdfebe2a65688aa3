/*
 * Measures a row in which the first child is remeasured at the layout's full width, and records
 * how much width the remaining content needs. After LinearLayout's own measure, onMeasure measures
 * the first child with an exact width and the other children normally, summing into mOtherWidth.
 * Callers read that value through getOtherWidth after a measure pass.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class LinearLayoutExpand extends LinearLayout {

    private Scroller mScroller;
    private int mOtherWidth = 0;
    private View mFirstView;
    private final static String TAG = "LinearLayoutExpand";

    public LinearLayoutExpand(Context context) {
        super(context);
        init();
    }

    public LinearLayoutExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LinearLayoutExpand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutExpand(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
        setLongClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An EXACTLY spec of the full available width makes the first child fill the row, even
        // though other children exist.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        // Reset on each pass so the total never accumulates across measures.
        mOtherWidth = 0;

        if (getChildCount() > 0) {
            mFirstView = getChildAt(0);
            mFirstView.measure(width, heightMeasureSpec);
            height = Math.max(mFirstView.getMeasuredHeight(), height);
            // The total is the first child's right padding and right margin plus every other
            // child's measured width. For example, padding 8, margin 4 and children 60 and 80 wide
            // give 152.
            mOtherWidth += mFirstView.getPaddingRight();
            // The cast needs LinearLayout params, which children of a LinearLayout normally carry.
            LinearLayout.LayoutParams lp = (LayoutParams) mFirstView.getLayoutParams();
            if (lp != null) {
                mOtherWidth += lp.rightMargin;
            }

            // 复测整体的宽度.
            for (int i = 1; i < getChildCount(); i++) {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
                height = Math.max(getChildAt(i).getMeasuredHeight(), height);
                mOtherWidth += getChildAt(i).getMeasuredWidth();
            }
        }
    }

    /**
     * Returns 0 until the first measure, then the value from the latest pass.
     */
    public int getOtherWidth() {
        return mOtherWidth;
    }
}
