/*
 * Draws a dashed black connector around a LinearLayout's content so that stacked items form one
 * winding guide line. Three styled flags pick the shape. A first item draws the arrow icon with a
 * line running down from it. Later items draw a horizontal edge, rounded corners and a vertical
 * side. Left items mirror that shape by rotating the canvas 180 degrees, and a last item adds a
 * closing bottom line. Sizes stay raw numbers until onFinishInflate converts them and sets up the
 * paint and arrow, so drawing relies on inflation from XML.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanlerio.aqsh.R;
import com.lanlerio.aqsh.utils.ScreenUtils;

public class HelpItemView extends LinearLayout {

    private int mSlotHeight = 5;
    private int mSlotWidth = 2;
    private int mFirstPaddingTop = 20;

    private final Paint mPaint = new Paint();
    private final Path mPath = new Path();
    /**
     * Corner size as a fraction of the width. With w = 400, each corner oval is 40 px and
     * horizontal lines stop 32 px (0.8 of it) from each edge.
     */
    private float mArc = 0.10f;
    private final RectF mOval = new RectF();
    private Drawable mArrowDrawable;

    private boolean mLeft = false;

    private boolean mNotFirst = true;
    private boolean mLast = false;

    public HelpItemView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, so this is needed for the connector to be painted.
        setWillNotDraw(false);
    }

    public HelpItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HelpItemView, 0, 0);
        // Only attributes set in XML are visited, so unset flags keep the field defaults above.
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 1:
                    mLeft = ta.getBoolean(attr, true);
                    break;
                case 2:
                    mNotFirst = ta.getBoolean(attr, true);
                    break;
                case 0:
                    mLast = ta.getBoolean(attr, true);
                    break;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mSlotHeight = ScreenUtils.getDimensionInt(getContext(), mSlotHeight);
        mSlotWidth = ScreenUtils.getDimensionInt(getContext(), mSlotWidth);
        mFirstPaddingTop = ScreenUtils.getDimensionInt(getContext(), mFirstPaddingTop);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(mSlotWidth);

        // Equal on and off lengths give dashes and gaps of the same size.
        PathEffect effects = new DashPathEffect(new float[]{mSlotHeight, mSlotHeight}, 0);
        mPaint.setPathEffect(effects);

        mArrowDrawable = getResources().getDrawable(R.mipmap.help_arrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        int aW = mArrowDrawable.getIntrinsicWidth();
        int aH = mArrowDrawable.getIntrinsicHeight();

        int paddingTop = mSlotWidth / 2;
        int paddingRight = aW / 2;
        int paddingBottom = mSlotWidth / 2;

        int cal = w;

        if (mNotFirst) {
            if (mLeft) {
                // Rotating about the center mirrors everything below: right becomes left and top
                // becomes bottom, so one set of coordinates serves both sides.
                canvas.rotate(180, w / 2, h / 2);
            }

            mPath.reset();
            // 不在左侧时绘制顶部的线
            if (!mLeft) {
                mPath.moveTo(cal * mArc * 4 / 5, paddingTop);
                mPath.lineTo(cal * (1 - mArc * 4 / 5), paddingTop);
                canvas.drawPath(mPath, mPaint);
            }

            // 绘制弧形.
            mOval.set(cal * (1 - mArc) - paddingRight, paddingTop, cal - paddingRight, paddingTop + cal * mArc);
            // Sweeping 90 degrees from 270 draws the quarter from top to right, joining the top
            // line to the side.
            canvas.drawArc(mOval, 270, 90, false, mPaint);

            // 绘制右侧直线.
            mPath.moveTo(cal - paddingRight, paddingTop + cal * mArc / 2);
            // The side line starts and ends half a corner height in from each end so that it meets
            // both arcs.
            mPath.lineTo(cal - paddingRight, h - paddingBottom - cal * mArc / 2);
            canvas.drawPath(mPath, mPaint);

            // 绘制弧形.
            mOval.set(cal * (1 - mArc) - paddingRight, h - paddingBottom - cal * mArc, cal - paddingRight, h - paddingBottom);
            // Sweeping from 0 to 90 degrees draws the quarter from right to bottom.
            canvas.drawArc(mOval, 0, 90, false, mPaint);

            // 如果需要绘制左侧的线
            if (mLeft) {
                // In the rotated frame this bottom line shows at the top of the screen, taking the
                // place of the top line for left items.
                mPath.moveTo(cal * mArc * 4 / 5, h - paddingBottom);
                mPath.lineTo(cal * (1 - mArc * 4 / 5), h - paddingBottom);
                canvas.drawPath(mPath, mPaint);
            }

            if (mLeft) {
                // Undoing the rotation keeps the mLast line below in normal screen coordinates.
                canvas.rotate(-180, w / 2, h / 2);
            }
        } else {
            // The arrow sits at the left edge, mFirstPaddingTop down from the top.
            mArrowDrawable.setBounds(0, mFirstPaddingTop, aW, mFirstPaddingTop + aH);
            mArrowDrawable.draw(canvas);

            // After this rotation the x value w - aW/2 lands on screen at aW/2, the arrow's
            // center, and h minus the arrow's bottom maps back to that bottom. The line therefore
            // runs down from under the arrow to a bottom-left corner.
            canvas.rotate(180, w / 2, h / 2);

            mPath.reset();
            mPath.moveTo(cal - paddingRight, h - mArrowDrawable.getBounds().bottom);
            mPath.lineTo(cal - paddingRight, paddingBottom + cal * mArc / 2);
            canvas.drawPath(mPath, mPaint);

            // 绘制弧形.
            mOval.set(cal * (1 - mArc) - paddingRight, paddingTop, cal - paddingRight, paddingTop + cal * mArc);
            canvas.drawArc(mOval, 270, 90, false, mPaint);

            canvas.rotate(-180, w / 2, h / 2);
        }

        // Drawn unrotated. A left item's line runs from the corner inset to the right padding
        // edge; otherwise it runs from the left padding edge to the corner inset.
        if (mLast) {
            mPath.reset();
            if (mLeft) {
                mPath.moveTo(cal * mArc * 4 / 5, h - paddingBottom);
                mPath.lineTo(cal - getPaddingRight(), h - paddingBottom);
            } else {
                mPath.moveTo(getPaddingLeft(), h - paddingBottom);
                mPath.lineTo(cal * (1 - mArc * 4 / 5), h - paddingBottom);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
