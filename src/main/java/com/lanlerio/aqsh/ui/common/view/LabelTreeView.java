/*
 * Sizes itself to a background drawable and places six check boxes at fixed fractions of that
 * drawable's bounds. onFinishInflate finds the boxes by id and loads the drawable. onMeasure
 * forces the view to the drawable's intrinsic size. onLayout lets RelativeLayout lay out the
 * children and then moves the boxes. onDraw paints the background before the view's own drawing.
 * The six boxes must exist under those ids, since onLayout uses them without checks.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lanlerio.aqsh.R;

public class LabelTreeView extends RelativeLayout {
    private static final String TAG = "LabelTreeView";
    private Drawable mBackground;

    private CheckBox mCb1, mCb2, mCb3, mCb4, mCb5, mCb6;
    /**
     * Extra vertical offset added to every box top and to the background top. It starts at 0, and
     * onDraw sets it to 0.
     */
    private int mPaddingTop;

    public LabelTreeView(Context context) {
        this(context, null);
    }

    public LabelTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed for onDraw to run on a ViewGroup, which is where the background is painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCb1 = (CheckBox) findViewById(R.id.baby_info_tab_01);
        mCb2 = (CheckBox) findViewById(R.id.baby_info_tab_02);
        mCb3 = (CheckBox) findViewById(R.id.baby_info_tab_03);
        mCb4 = (CheckBox) findViewById(R.id.baby_info_tab_04);
        mCb5 = (CheckBox) findViewById(R.id.baby_info_tab_05);
        mCb6 = (CheckBox) findViewById(R.id.baby_info_tab_06);

        mBackground = getResources().getDrawable(R.drawable.baby_info_star);

        Log.e(TAG, "onFinishInflate");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, and the view is always exactly the drawable's intrinsic
        // size.
        int w = mBackground.getIntrinsicWidth();
        int h = mBackground.getIntrinsicHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        // The bounds use the size being measured; onDraw sets the bounds again.
        mBackground.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.e(TAG, "onMeasure " + getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first, so each box already has the width and height used below, and
        // only its position changes.
        super.onLayout(changed, l, t, r, b);

        Rect mRect = mBackground.getBounds();
        int width = mRect.width();
        int height = mRect.height();

        // Positions scale with the bounds. For bounds 0,0 to 460,300, the top row sits at x 20,
        // 184 and right edge 450, with tops 50, 0 and 50. The lower row sits at x 20, 230 and
        // right edge 450, with tops 120, 150 and 120.
        mCb1.layout(mRect.left + width / 23, mRect.top + height / 6 + mPaddingTop, mRect.left + width / 23 + mCb1.getWidth(), mRect.top + height / 6 + mCb1.getHeight() + mPaddingTop);
        mCb2.layout((int) (mRect.left + width / 2.5f), mRect.top + mPaddingTop, (int) (mRect.left + width / 2.5f + mCb2.getWidth()), mRect.top + mCb2.getHeight() + mPaddingTop);
        mCb3.layout(mRect.right - mCb3.getWidth() - width / 46, mRect.top + height / 6 + mPaddingTop, mRect.right - width / 46, mRect.top + height / 6 + mCb3.getHeight() + mPaddingTop);

        mCb4.layout(mRect.left + width / 23, (int) (mRect.top + height * 0.4f + mPaddingTop), mRect.left + width / 23 + mCb4.getWidth(), (int) (mRect.top + height * 0.4f + mCb4.getHeight() + mPaddingTop));
        mCb5.layout(mRect.left + width / 2, (int) (mRect.top + height * 0.5f + mPaddingTop), mRect.left + width / 2 + mCb5.getWidth(), (int) (mRect.top + height * 0.5f + mCb5.getHeight() + mPaddingTop));
        mCb6.layout(mRect.right - mCb6.getWidth() - width / 46, (int) (mRect.top + height * 0.4f + mPaddingTop), mRect.right - width / 46, (int) (mRect.top + height * 0.4f + mCb6.getHeight() + mPaddingTop));

        Log.e(TAG, "onLayout");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(TAG, "onDraw");

        mPaddingTop = 0;

        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop() + mPaddingTop;
        int left = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom() + mPaddingTop;
        mBackground.setBounds(left, top, right, bottom);
        // The background is drawn before super.onDraw, and children are drawn after onDraw, so it
        // stays behind the boxes.
        mBackground.draw(canvas);

        super.onDraw(canvas);
    }
}
