/*
 * Hooks the drawable-state callback, so each press or release re-runs the alpha choice below.
 */
package com.lanlerio.aqsh.ui.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * Image button that dims its image while pressed.
 */
public class ImageButton extends AppCompatImageButton {

    public ImageButton(Context context) {
        super(context);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 0x99 is 153 of 255, about 60% opacity, and 0xFF restores full opacity; super runs first
        // so the platform's own state handling is done before the image is dimmed.
        setImageAlpha(isPressed() ? 0x99 : 0xFF);
    }
}
