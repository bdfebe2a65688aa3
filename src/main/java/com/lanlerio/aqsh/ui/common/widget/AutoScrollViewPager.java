package com.lanlerio.aqsh.ui.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves on to the next page every interval while auto-scroll is on. Touching
 * the pager holds the auto-scroll until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    /** Sliding past the first or last page does nothing special. */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** Sliding past the first page goes to the last, and past the last to the first. */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private static final int MSG_SCROLL = 0;

    private long mInterval = 1500;
    private boolean mCycle = true;
    private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean mAutoScroll;
    private float mDownX;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SCROLL && mAutoScroll) {
                scrollOnce();
                sendScrollMessage();
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the auto-scroll goes from the last page back to the first (true) or stops there.
     */
    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    /**
     * Milliseconds between two auto-scroll moves.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * One of {@link #SLIDE_BORDER_MODE_NONE}, {@link #SLIDE_BORDER_MODE_CYCLE}.
     */
    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        sendScrollMessage();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeMessages(MSG_SCROLL);
    }

    private void sendScrollMessage() {
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, mInterval);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (mCycle) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mHandler.removeMessages(MSG_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE && getAdapter() != null) {
                    int count = getAdapter().getCount();
                    int current = getCurrentItem();
                    // Dragging right on the first page or left on the last page wraps round.
                    if (count > 1 && ((current == 0 && ev.getX() > mDownX) || (current == count - 1 && ev.getX() < mDownX))) {
                        setCurrentItem(current == 0 ? count - 1 : 0, false);
                        mDownX = ev.getX();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mAutoScroll) {
                    sendScrollMessage();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
