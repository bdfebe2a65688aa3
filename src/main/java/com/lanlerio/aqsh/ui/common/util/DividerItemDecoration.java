package com.lanlerio.aqsh.ui.common.util;

import android.content.Context;

/**
 * The support library's divider between list items; orientation is
 * {@link android.support.v7.widget.DividerItemDecoration#VERTICAL} (1) or HORIZONTAL (0).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
