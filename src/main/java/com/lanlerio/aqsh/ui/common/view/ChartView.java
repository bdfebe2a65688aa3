/*
 * Custom view that draws a line chart of a series of values with shaded areas under it, plus two
 * text rows above. setData stores the list of maps (KEY_DATE as the axis text, KEY_DATA as an
 * Integer value), derives the average text and the MIN_VALUE/MAX_VALUE scale, then invalidates.
 * draw uses those fields to lay out the text rows, five scale labels, dashed grid lines, two solid
 * axes and the points. init reads sizes and labels from XML attributes, with density-scaled
 * defaults.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lanlerio.aqsh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChartView extends View {

    public static final String KEY_DATE = "KEY_DATE";
    public static final String KEY_DATA = "KEY_DATA";

    /**刻度数量**/
    private static final int SCALE_COUNT = 4;
    /**
     * Scale bounds set by setData; the plot height spans MAX_VALUE - MIN_VALUE.
     */
    private int MIN_VALUE = 0;
    private int MAX_VALUE = 0;

    /**刻度间隔宽度**/
    private int mScaleWidth = 8;
    /**点的半径**/
    private int mCircleRadiu = 5;
    /**标签**/
    private String mLabel = "";
    private float mLabelTextSize;

    private String mAvgLabel = "";
    private float mCurrentLabelTextSize;

    /**
     * Drawn at the top right in the label text size until setCurrentData replaces it.
     */
    private int mCurrentData = 2000;
    private String mCurrentLabel = "";

    private float mTabLabelTextSize;
    private float mNoDataTextSize;

    private int mPadding = 2;

    private final Paint paint = new Paint();

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle){
        // Default sizes are scaled-pixel values converted with scaledDensity, plus 0.5 to round.
        // At density 2 the label is 21*2+0.5 = 42.5 pixels. Sizes set in XML replace these below.
        float ds = getResources().getDisplayMetrics().scaledDensity;
        mLabelTextSize = 21 * ds + 0.5f;
        mCurrentLabelTextSize = 14 * ds + 0.5f;
        mTabLabelTextSize = 14 * ds + 0.5f;
        // These are int fields, so the scaled value is truncated. At density 1.5, mPadding becomes
        // 3 and mScaleWidth becomes 12.
        mPadding *= ds;
        mScaleWidth *= ds;
        mNoDataTextSize = 14 * ds + 0.5f;

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ChartView, defStyle, 0);
        final int count = typedArray.getIndexCount();
        for(int i=0; i<count; i++){
            int attr = typedArray.getIndex(i);
            switch (attr){
                case R.styleable.ChartView_label:
                    mLabel = typedArray.getString(attr);
                    break;

                case R.styleable.ChartView_labelTextSize:
                    mLabelTextSize = typedArray.getDimensionPixelSize(attr, 21);
                    break;
                case R.styleable.ChartView_noDataTextSize:
                    mNoDataTextSize = typedArray.getDimensionPixelSize(attr, 14);
                    break;

                case R.styleable.ChartView_tablabelTextSize:
                    mTabLabelTextSize = typedArray.getDimensionPixelSize(attr, 14);
                    break;

                case R.styleable.ChartView_current_label:
                    mCurrentLabel = typedArray.getString(attr);
                    break;

                case R.styleable.ChartView_currentlabelTextSize:
                    mCurrentLabelTextSize = typedArray.getDimensionPixelSize(attr, 14);
                    break;
            }
        }
        // Returns the array for reuse; it must not be read after this.
        typedArray.recycle();
    }

    private List<Map<String, Object>> mDataList;


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // An empty list lets draw run before setData, giving only the text rows, scale and axes.
        if (mDataList == null){
            mDataList = new ArrayList<>();
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(mLabelTextSize);
        paint.setTextAlign(Paint.Align.LEFT);
        Rect labelBounds = new Rect();
        paint.getTextBounds(mLabel, 0, mLabel.length(), labelBounds);
        canvas.drawText(mLabel, getPaddingLeft(), getPaddingTop() + labelBounds.height(), paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(mCurrentData), getWidth() - getPaddingRight(), getPaddingTop() + labelBounds.height(), paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(mCurrentLabelTextSize);
        Rect avgLabelBounds = new Rect();
        paint.getTextBounds(mAvgLabel, 0, mAvgLabel.length(), avgLabelBounds);
        canvas.drawText(mAvgLabel, getPaddingLeft(), getPaddingTop() + labelBounds.height() + avgLabelBounds.height() + mPadding, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(String.valueOf(mCurrentLabel), getWidth() - getPaddingRight(), getPaddingTop() + labelBounds.height() + avgLabelBounds.height() + mPadding, paint);

        paint.setTextSize(mTabLabelTextSize);
        Rect testLabelBounds = new Rect();
        // Only the first character is measured, which gives the date row height used for the
        // bottom reserve.
        paint.getTextBounds("Test", 0, 1, testLabelBounds);


        paint.setTextSize(mTabLabelTextSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        String max_value = String.valueOf(MAX_VALUE);
        Rect tabHorizonBounds = new Rect();
        paint.getTextBounds(max_value, 0, max_value.length(), tabHorizonBounds);

        // The bottom reserve holds the date row. The top reserve holds both text rows plus half
        // the MAX_VALUE label height, so the top scale label is not clipped.
        int dataPaddingBottom = getPaddingBottom() + testLabelBounds.height() + 10 + mPadding * 2;
        int dataPaddingTop = getPaddingTop() + labelBounds.height() + avgLabelBounds.height() + 10 + mPadding * 2 + tabHorizonBounds.height()/2;

        int height = getHeight() - dataPaddingTop - dataPaddingBottom;

        PathEffect effects = new DashPathEffect(new float[]{mScaleWidth, mScaleWidth},1);

        int i;
        // Five labels from bottom to top in steps of (MAX_VALUE - MIN_VALUE)/4. With MAX_VALUE 52
        // and MIN_VALUE 0 they read 0, 13, 26, 39, 52, spaced height/4 apart.
        for (i = 0; i < SCALE_COUNT + 1; i++) {
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf((MAX_VALUE - MIN_VALUE) / SCALE_COUNT * i), getPaddingLeft() + tabHorizonBounds.width() , getHeight() - dataPaddingBottom - (height / SCALE_COUNT * i) + tabHorizonBounds.height()/2, paint);
            //第一个 和 最后一个间隔不绘制 防止与坐标轴重合
            if (i > 0 && i < SCALE_COUNT) {
                paint.setPathEffect(effects);
                canvas.drawLine(getPaddingLeft() + tabHorizonBounds.width() + mPadding, getHeight() - dataPaddingBottom - (height / SCALE_COUNT * i), getWidth() - getPaddingRight(), getHeight() - dataPaddingBottom - (height / SCALE_COUNT * i), paint);
            }
        }

        int dataPaddingLeft = getPaddingLeft() + tabHorizonBounds.width() + mScaleWidth + mPadding;
        int width = getWidth() - dataPaddingLeft - getPaddingRight();

        // Clears the dash effect so the axes and data lines are solid.
        paint.setPathEffect(null);
        canvas.drawLine(dataPaddingLeft - mScaleWidth, dataPaddingTop, getWidth() - getPaddingRight(), dataPaddingTop, paint);
        canvas.drawLine(dataPaddingLeft - mScaleWidth, getHeight() - dataPaddingBottom, getWidth() - getPaddingRight(), getHeight() - dataPaddingBottom	, paint);

        int widthAvg = 0;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mTabLabelTextSize);
        // Each point gets an equal slot and sits at its centre. Width 600 with 7 points gives
        // slots of 85 and a first x of dataPaddingLeft + 42.
        if (mDataList.size() == 0) {
            widthAvg	= 0;
        } else {
            widthAvg	= width / mDataList.size();
        }

        for (i = 0; i < mDataList.size(); i++) {
            Map<String, Object> map = mDataList.get(i);
            int data = ((Integer)map.get(KEY_DATA)).intValue();
            String date = map.get(KEY_DATE).toString();
            // y is value / range of the plot height above the bottom axis. With range 52 and
            // height 400, a value of 26 sits 200 pixels up.
            canvas.drawCircle(widthAvg / 2 + dataPaddingLeft + widthAvg * i, getHeight() - dataPaddingBottom - ((float) data / (MAX_VALUE - MIN_VALUE)) * height, mCircleRadiu, paint);
            canvas.drawText(date, widthAvg / 2 + dataPaddingLeft + widthAvg * i, getHeight() - getPaddingBottom(), paint);

            // Each segment and its shaded area join point i-1 to point i, so a one-point list
            // shows only its dot and date.
            if (i > 0) {
                Map<String, Object> mapPre = mDataList.get(i - 1);
                int dataPre = ((Integer)mapPre.get(KEY_DATA)).intValue();
                canvas.drawLine(widthAvg / 2 + dataPaddingLeft + widthAvg * i, getHeight() - dataPaddingBottom - ((float) data / (MAX_VALUE - MIN_VALUE)) * height, widthAvg / 2 + dataPaddingLeft + (i - 1) * widthAvg, getHeight() - dataPaddingBottom - ((float) dataPre / (MAX_VALUE - MIN_VALUE)) * height, paint);

                // Quadrilateral from both points down to the bottom axis, filled at alpha 80 of
                // 255; the alpha is then restored for later drawing.
                Path path = new Path();
                // 设置起始点
                path.moveTo(widthAvg / 2 + dataPaddingLeft + widthAvg * i, getHeight() - dataPaddingBottom - ((float) data / (MAX_VALUE - MIN_VALUE)) * height);
                // 第一条直线的终点，也是第二条直线的起始点
                path.lineTo(widthAvg / 2 + dataPaddingLeft + (i - 1) * widthAvg, getHeight() - dataPaddingBottom - ((float) dataPre / (MAX_VALUE - MIN_VALUE)) * height);
                // 第二条直线的终点
                path.lineTo(widthAvg / 2 + dataPaddingLeft + (i - 1) * widthAvg, getHeight() - dataPaddingBottom);

                path.lineTo(widthAvg / 2 + dataPaddingLeft + widthAvg * i, getHeight() - dataPaddingBottom);

                // 闭环
                path.close();
                // 设置透明度
                paint.setAlpha(80);
                // 绘制路径
                canvas.drawPath(path, paint);
                paint.setAlpha(255);

                // Each step labels the previous point, and the last step also labels the last
                // point, so every point gets its value above it.
                canvas.drawText(String. valueOf(dataPre), widthAvg / 2 + dataPaddingLeft + (i - 1) * widthAvg, getHeight() - dataPaddingBottom - ((float) dataPre / (MAX_VALUE - MIN_VALUE)) * height - mPadding, paint);
                if (i == mDataList.size() - 1) {
                    canvas.drawText(String. valueOf(data), widthAvg / 2 + dataPaddingLeft + widthAvg * i, getHeight() - dataPaddingBottom - ((float) data / (MAX_VALUE - MIN_VALUE)) * height - mPadding, paint);
                }
            }
        }
    }


    /**
     * The list must not be null, and each item needs an Integer under KEY_DATA. min and max start
     * at 0, so min is never above 0 and max never below it.
     */
    public void setData(List<Map<String, Object>> map){
        mDataList = map;
        int count = 0;
        int avg = 0;
        int max = 0;
        int min = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            Map<String, Object> item = mDataList.get(i);
            int data = ((Integer)item.get(KEY_DATA)).intValue();
            avg += data;
            count++;

            max = Math.max(max, data);
            min = Math.min(min, data);


        }
        // Integer average: 10, 25, 40 gives 75 / 3 = 25, and an empty list gives 0.
        avg = (count == 0) ? 0 : avg / count;

        mAvgLabel = getResources().getString(R.string.weekly_avg) + avg;

        // For 10, 25, 40: MIN_VALUE = 0/4 = 0, max becomes 40 + 40 % 3 = 41, and MAX_VALUE = (41 -
        // 0) / 3 * 4 = 52, which gives scale steps of 13.
        MIN_VALUE = (min)/4;

        max = (max+max % 3);
        MAX_VALUE = ((max-MIN_VALUE)/3) * 4;
        // When all values are 0 or the list is empty, both bounds are 0. Widening the range to
        // 0..4 keeps the divisions in draw away from zero.
        if (MAX_VALUE == MIN_VALUE) {
            MAX_VALUE = MIN_VALUE + SCALE_COUNT;
        }


        invalidate();
    }
    public void setCurrentData(int data){
        mCurrentData = data;
        invalidate();
    }
}
