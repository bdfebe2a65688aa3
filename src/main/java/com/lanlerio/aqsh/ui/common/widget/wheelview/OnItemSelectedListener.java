package com.lanlerio.aqsh.ui.common.widget.wheelview;

/**
 * Wheel item selection listener
 *
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param index the current item index
     */
    void onItemSelected(int index);
}
