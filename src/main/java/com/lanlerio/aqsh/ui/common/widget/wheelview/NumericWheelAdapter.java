package com.lanlerio.aqsh.ui.common.widget.wheelview;

import java.util.Locale;

/**
 * Wheel adapter for the whole numbers from min to max, each shown with an optional format,
 * e.g. "%02d" shows 7 as "07".
 */
public class NumericWheelAdapter implements WheelAdapter<String> {

    private final int mMin;
    private final int mMax;
    private final String mFormat;

    public NumericWheelAdapter(int min, int max) {
        this(min, max, null);
    }

    /**
     * @param format a String.format pattern for one int, or null for the plain number
     */
    public NumericWheelAdapter(int min, int max, String format) {
        mMin = min;
        mMax = max;
        mFormat = format;
    }

    @Override
    public int getItemsCount() {
        return mMax - mMin + 1;
    }

    /**
     * The formatted number at the index, or null outside the range.
     */
    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = mMin + index;
        return mFormat != null ? String.format(Locale.US, mFormat, value) : Integer.toString(value);
    }

    /**
     * The index of a number's text, or -1 if it is not a number in the range.
     */
    @Override
    public int indexOf(String item) {
        try {
            int value = Integer.parseInt(item);
            return value < mMin || value > mMax ? -1 : value - mMin;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
