/*
 * A RelativeLayout that, while its interrupt flag is set, recognises short taps itself in
 * dispatchTouchEvent and reports them to a ClickListener. It also passes a checked state on to its
 * child RadioButtons. ACTION_DOWN stores the raw touch point and posts a reset of it after
 * MAX_INVERSE_TIME ms. An ACTION_UP that arrives before that reset and lands within
 * max_real_distance of the down point counts as a click and is consumed. Every other event, and
 * every event while the flag is off, goes on to the normal RelativeLayout dispatch.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lanlerio.aqsh.utils.LogUtils;
import com.lanlerio.aqsh.utils.ScreenUtils;

/**
 * This class is a RelativeLayout which implements the {@link Checkable} interface
 * ans can be made interuptable.
 */
public class RelativeLayoutEx extends RelativeLayout implements Checkable {
    /**
     * 最大触发点击事件的时间。这个时间必须大于按下和抬起的时间差才会触发点击事件，否则会被认为是长按事件
     */
    private static final int MAX_INVERSE_TIME = 250;
    /**
     * Passed through ScreenUtils.getDimensionInt to get max_real_distance, the tap tolerance
     * compared against raw screen coordinates.
     */
    private static final int MAX_DISTANCE = 10;

    /**
     * Called only from the tap detection in dispatchTouchEvent, so it fires only while the
     * interrupt flag is true.
     */
    public interface ClickListener {
        public void click(RelativeLayoutEx view);
    }

    private ClickListener listener;

    @SuppressLint("NewApi")
    public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutEx(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInterupt()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The posted runnable puts the down point back to -1 after 250 ms, so a
                    // release that comes later fails the check at ACTION_UP and is dispatched
                    // normally.
                    tmpDownX = (int) ev.getRawX();
                    tmpDownY = (int) ev.getRawY();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tmpDownX = -1;
                            tmpDownY = -1;
                        }
                    }, MAX_INVERSE_TIME);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!(ev.getRawX() - tmpDownX > max_real_distance) && ev.getRawY() - tmpDownY > max_real_distance) {
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // -1 marks "no pending press", either because none was stored or because the
                    // delayed reset already ran.
                    if (tmpDownX >= 0 && tmpDownY >= 0) {
                        tmpUpX = (int) ev.getRawX();
                        tmpUpY = (int) ev.getRawY();
                        // Each axis is checked separately; with a tolerance of 10, a press at
                        // (100,200) released at (108,195) is a click, but a release at (110,200)
                        // is not.
                        if (Math.abs(tmpUpX - tmpDownX) < max_real_distance
                                && Math.abs(tmpUpY - tmpDownY) < max_real_distance) {
                            LogUtils.log("点击事件");
                            if (listener != null)
                                listener.click(this);
                            // Returning true here means super.dispatchTouchEvent never sees this
                            // ACTION_UP, so the children get no up event for the tap.
                            return true;
                        }
                    }
                    tmpDownX = -1;
                    tmpDownY = -1;
                    tmpUpX = -1;
                    tmpUpY = -1;
                    break;
            }
        } else {
            // Clearing the stored points while the flag is off means that turning it on later
            // cannot match a stale press.
            tmpDownX = -1;
            tmpDownY = -1;
            tmpUpX = -1;
            tmpUpY = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean interupt = false;

    /**
     * Set the interuptable state
     */
    @SuppressWarnings("unused")
    public void setInterupt(boolean val) {
        interupt = val;
    }

    /**
     * Get interuptable state
     */
    @SuppressWarnings("unused")
    public boolean isInterupt() {
        return interupt;
    }

    private int tmpDownX = -1;
    private int tmpDownY = -1;
    private int tmpUpX = -1;
    private int tmpUpY = -1;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context at this point.
     */
    private int max_real_distance = ScreenUtils.getDimensionInt(getContext(), MAX_DISTANCE);

    @Override
    public void setChecked(boolean val) {
        // Only direct children that are RadioButtons are updated; deeper descendants are not
        // reached.
        setSelected(val);
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) instanceof RadioButton)
                ((RadioButton) getChildAt(i)).setChecked(val);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {
        // isChecked returns false, so this always calls setChecked(true).
        setChecked(!isChecked());
    }


    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }
}
