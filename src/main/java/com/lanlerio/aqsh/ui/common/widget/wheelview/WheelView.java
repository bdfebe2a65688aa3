package com.lanlerio.aqsh.ui.common.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Wheel picker: shows the adapter's item at the centre between two lines, with the items before
 * and after it above and below. Dragging turns the wheel, a fling keeps it turning, and it
 * always comes to rest on one item; then the {@link OnItemSelectedListener} is told if the item
 * changed. A cyclic wheel runs from the last item back to the first. An optional label is drawn
 * right of the centre item.
 */
public class WheelView extends View {

    /** Rows shown: the centre one and two on each side. */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private int mCurrentItem;
    private boolean mCyclic = true;
    private String mLabel;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;

    /** Pixels the wheel has turned past the current item; positive shows the next items. */
    private int mOffset;
    private final Scroller mScroller;
    private int mLastScrollerY;
    private boolean mSnapping;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private int mItemAtTouch;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(Color.BLACK);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the items; the current index is kept, so a caller that shortens the list clamps
     * it with {@link #setCurrentItem(int)}.
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves straight to the item, without telling the listener.
     */
    public void setCurrentItem(int index) {
        mScroller.forceFinished(true);
        mSnapping = false;
        mOffset = 0;
        mCurrentItem = index;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * The text of the item at the index, wrapped round on a cyclic wheel; null when there is none.
     */
    private String getItemText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (mCyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        Object item = mAdapter.getItem(index);
        return item == null ? null : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String text = getItemText(i);
            if (text != null) {
                textWidth = Math.max(textWidth, mCenterPaint.measureText(text));
            }
        }
        if (mLabel != null) {
            // The label sits on the right of the centred text, so room is kept on both sides.
            textWidth += 2 * (mCenterPaint.measureText(mLabel) + mItemHeight / 4);
        }
        int width = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        // Baseline that centres the text vertically on a row's centre.
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;

        int rows = VISIBLE_ITEMS / 2 + 1;
        for (int k = -rows; k <= rows; k++) {
            String text = getItemText(mCurrentItem + k);
            if (text == null) {
                continue;
            }
            float y = centerY + k * mItemHeight - mOffset;
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            canvas.drawText(text, centerX, y + baseline, center ? mCenterPaint : mTextPaint);
            if (center && mLabel != null) {
                float x = centerX + mCenterPaint.measureText(text) / 2 + mItemHeight / 4;
                mCenterPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mLabel, x, y + baseline, mCenterPaint);
                mCenterPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mLinePaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mScroller.isFinished()) {
                    mItemAtTouch = mCurrentItem;
                }
                mScroller.forceFinished(true);
                mSnapping = false;
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (mLastY - event.getY());
                if (dy != 0) {
                    scrollByPixels(dy);
                    mLastY -= dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    mScroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY();
        boolean atEnd = scrollByPixels(y - mLastScrollerY);
        mLastScrollerY = y;
        if (atEnd) {
            mScroller.forceFinished(true);
        }
        if (mScroller.isFinished()) {
            if (mSnapping) {
                mSnapping = false;
                onSettled();
            } else {
                snap();
            }
        } else {
            invalidate();
        }
    }

    /**
     * Turns the wheel by the pixels, moving the current item as rows pass the centre.
     *
     * @return true when a non-cyclic wheel hit its first or last item
     */
    private boolean scrollByPixels(int dy) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        mOffset += dy;
        while (mOffset * 2 > mItemHeight && (mCyclic || mCurrentItem < count - 1)) {
            mOffset -= mItemHeight;
            mCurrentItem = (mCurrentItem + 1) % count;
        }
        while (mOffset * 2 < -mItemHeight && (mCyclic || mCurrentItem > 0)) {
            mOffset += mItemHeight;
            mCurrentItem = (mCurrentItem - 1 + count) % count;
        }
        boolean atEnd = false;
        if (!mCyclic && ((mCurrentItem >= count - 1 && mOffset > 0) || (mCurrentItem <= 0 && mOffset < 0))) {
            mOffset = 0;
            atEnd = true;
        }
        invalidate();
        return atEnd;
    }

    /**
     * Turns the wheel back or on so the current item rests at the centre.
     */
    private void snap() {
        if (mOffset == 0) {
            onSettled();
            return;
        }
        mSnapping = true;
        mLastScrollerY = 0;
        mScroller.startScroll(0, 0, 0, -mOffset, SNAP_DURATION);
        invalidate();
    }

    private void onSettled() {
        if (mListener != null && mCurrentItem != mItemAtTouch) {
            mItemAtTouch = mCurrentItem;
            // Posted, so the listener may change this or other wheels outside of drawing.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onItemSelected(mCurrentItem);
                }
            });
        }
    }
}
