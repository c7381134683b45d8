/*
 * Supplies a wheel's items by index, along with the item count and a maximum length.
 */
package com.dralatec.pickerview;

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
