/*
 * Exposes the KS and JS time strings, the LBS filter flag and its checkbox.
 */
package com.lanlerio.aqsh.ui.fun.trail;

import android.widget.CheckBox;

import com.lanlerio.aqsh.ui.common.core.IBaseView;

public interface ITrailView extends IBaseView {
    String getKSTime();

    String getJSTime();

    boolean getFilterLBS();

    CheckBox getFilterCheckBox();
}
