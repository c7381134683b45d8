/*
 * Callback pair that receives a WheelView when its scrolling starts and when it finishes.
 */
package com.dralatec.pickerview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
