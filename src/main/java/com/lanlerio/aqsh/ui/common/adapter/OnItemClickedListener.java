/*
 * Callback carrying the int position of an item that was clicked.
 */
package com.lanlerio.aqsh.ui.common.adapter;

public interface OnItemClickedListener {
    void onItemClicked(int position);
}
