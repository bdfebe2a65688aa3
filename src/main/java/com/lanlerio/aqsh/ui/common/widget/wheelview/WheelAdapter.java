package com.lanlerio.aqsh.ui.common.widget.wheelview;

/**
 * Wheel adapter
 *
 */
public interface WheelAdapter<T> {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 *
	 * @param index the item index
	 * @return the wheel item
	 */
	T getItem(int index);

    /**
     * Maps an item back to its position on the wheel.
     */
    int indexOf(T item);

}
