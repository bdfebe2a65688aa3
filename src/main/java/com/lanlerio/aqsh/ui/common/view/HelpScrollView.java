/*
 * Paints an arrow at the top-left of a ScrollView and a dashed vertical line below it, sized to
 * the first row of the scroll view's LinearLayout child. The child, arrow and paint are set up in
 * onFinishInflate. The view must therefore come from XML whose first child is a LinearLayout
 * holding at least one child.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class HelpScrollView extends ScrollView {
    private Drawable mArrowDrawable;
    private int mSlotHeight = 5;
    private int mSlotWidth = 2;

    private final Paint mPaint = new Paint();

    public LinearLayout mChildLayout;

    public HelpScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HelpScrollView(Context context) {
        this(context, null);
    }

    public HelpScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mChildLayout = (LinearLayout) getChildAt(0);
        mArrowDrawable = getResources().getDrawable(R.drawable.help_arrow);

        mSlotHeight = ScreenUtils.getDimensionInt(getContext(), mSlotHeight);
        mSlotWidth = ScreenUtils.getDimensionInt(getContext(), mSlotWidth);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(mSlotWidth);

        // The gap is fixed at 100 here, replacing the converted value, so the pattern is 40 px
        // drawn, then 100 px skipped.
        mSlotHeight = 100;
        PathEffect effects = new DashPathEffect(new float[]{40, mSlotHeight}, 0);
        mPaint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mArrowDrawable.setBounds(0, 0, mArrowDrawable.getIntrinsicWidth(), mArrowDrawable.getIntrinsicHeight());
        mArrowDrawable.draw(canvas);

        int lastHeight = mArrowDrawable.getBounds().bottom;
        // The line runs at the arrow's center x, from 20 px below the arrow down to the first
        // row's height below it. A 30x40 arrow and a 500 px row give a line from (15, 60) to (15,
        // 540).
        canvas.drawLine(mArrowDrawable.getBounds().centerX(), lastHeight + 20, mArrowDrawable.getBounds().centerX(), mChildLayout.getChildAt(0).getHeight() + lastHeight, mPaint);
    }
}
