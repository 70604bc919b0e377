package com.elvoro.bc.calendar;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the WheelView is being dragged
 * by touch events.
 * 
 * The onScrollingFinished() method is called when the WheelView is done scrolling
 * after a touch event.
 * Also the method is called when the currentItem is changed programmatically.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	/**
	 * Per the contract above, this can also follow a programmatic item change with no
	 * onScrollingStarted before it.
	 */
	void onScrollingFinished(WheelView wheel);
}
