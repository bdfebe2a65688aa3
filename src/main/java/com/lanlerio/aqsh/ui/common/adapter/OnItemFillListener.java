/*
 * Callback asked to fill the given ItemHolder for the item at a position.
 */
package com.lanlerio.aqsh.ui.common.adapter;

public interface OnItemFillListener {
    void fillItem(ItemHolder holder, int position);
}
