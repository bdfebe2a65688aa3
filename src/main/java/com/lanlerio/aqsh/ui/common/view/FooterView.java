/*
 * Inflates a footer item layout with an icon, a mark text and a label into a RelativeLayout, then
 * applies styled XML attributes to those children. The icon width and height read from attributes
 * are kept in fields and reapplied to the icon's layout params on every measure pass. Callers
 * change the icon, label and mark later. setMarkVisible decides visibility from the mark's current
 * text, so setMark should come first.
 */
package com.lanlerio.aqsh.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlerio.aqsh.R;

public class FooterView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mMark;
    private TextView mLabel;

    /**
     * Icon size in pixels. It stays 0 unless the matching attribute is set, and onMeasure copies
     * it into the icon's layout params.
     */
    private int mIconWidth;
    private int mIconHeight;

    @SuppressLint("NewApi")
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context) {
        this(context, null);
    }

    /**
     * Inflation must come first, because the lookups and the attribute handling below need the
     * three children it attaches.
     */
    private void init(AttributeSet attrs, int defStyle) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_footer, this);

        mIcon = (ImageView) findViewById(R.id.view_footer_icon);
        mMark = (TextView) findViewById(R.id.view_footer_mark);
        mLabel = (TextView) findViewById(R.id.view_footer_label);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FooterView, defStyle, 0);
        int num = a.getIndexCount();
        int attr;
        // getIndexCount and getIndex visit only the attributes actually present, so a case whose
        // attribute is absent leaves its view and field untouched.
        for (int i = 0; i < num; i++) {
            attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    // 图标.
                    mIcon.setImageResource(a.getResourceId(attr, -1));
                    break;
                case 2:
                    // The 40dp fallback is converted with the display density. For example,
                    // density 2.0 gives 80 px.
                    mIconWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
                    mIcon.setMaxWidth(mIconWidth);
                    break;
                case 1:
                    mIconHeight = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
                    mIcon.setMaxHeight(mIconHeight);
                    break;
                case 3:
                    mLabel.setText(a.getString(attr));
                    break;
                case 4:
                    // getDimension already returns pixels, hence COMPLEX_UNIT_PX. The 14 fallback
                    // is therefore 14 px, not sp.
                    float mTextSize = a.getDimension(attr, 14);
                    mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                    break;
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Setting the params before super.onMeasure makes the icon measure at exactly the stored
        // size, whatever the inflated layout declared.
        mIcon.getLayoutParams().width = mIconWidth;
        mIcon.getLayoutParams().height = mIconHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMark(String mark) {
        mMark.setText(mark);
    }

    /**
     * A positive integer in the mark text applies the requested visibility. Zero, negatives, empty
     * or non-numeric text set GONE. For example, "3" with VISIBLE shows the mark, while "0" or
     * "abc" hides it.
     */
    public void setMarkVisible(int visibility) {
        String markStr = mMark.getText().toString();
        try {
            int markInt = Integer.valueOf(markStr);
            if (markInt > 0) {
                mMark.setVisibility(visibility);
            } else {
                mMark.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            mMark.setVisibility(View.GONE);
        }
    }

    public void setIconDrawable(int mipmap) {
        mIcon.setImageResource(mipmap);
    }

    public void setLabelText(int stringResourceId) {
        mLabel.setText(stringResourceId);
    }
}
