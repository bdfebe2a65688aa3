/*
 * Reads display size and density from the context's resources, for turning dp values into pixels.
 */
package com.lanlerio.aqsh.utils;

import android.content.Context;

/**
 * Screen size and dp conversion helpers.
 */
public class ScreenUtils {

    /**
     * Converts dp to pixels.
     */
    public static int getDimensionInt(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
