package com.elvoro.bc.calendar;

/**
 * WheelView adapter interface.
 * <p>
 * The getItem(int index) method should return strings to be shown in the WheelView.
 * The getMaximumLength() method should return a maximum length of element. Use 0 for unlimited length.
 * The getItemsCount() method should return a count of elements to be shown in the WheelView.
 */
public interface WheelAdapter {
	/**
	 * Gets the item associated with the specified index.
	 * @param index - the item index
	 * @return the item or empty string if index is out of range
	 */
	public String getItem(int index);
	
	/**
	 * Gets count of items wheel should be able to show.
	 * @return wheel items count
	 */
	public int getItemsCount();
	
	/**
	 * Gets maximum length of wheel item text.
	 * Examples:
	 * <li> If wheel items are 0..9 then maximum length is 1
	 * <li> If wheel items are 00..99 then maximum length is 2
	 * <li> If wheel items are .,0,1,2,3,4,5,6,7,8,9 then maximum length is 14
	 * <li> If wheel items are strings "January". "February", ... "December"
	 *         then maximum length is "December".length()
	 * <li> If wheel items are strings of UTF-8 symbols then get real length of the string in a following way:<br>
	 * byte[] bytes;<br>
	 * try {<br>
	 *   bytes = wheel.getAdapter().getItem(i).getBytes("UTF-8");<br>
	 * } catch (UnsupportedEncodingException ex) {<br>
	 *   bytes = new byte[0];<br>
	 * }<br>
	 * return (byte code) bytes.length; 
	 * @return maximum length of wheel item text.
	 */
	public int getMaximumLength();
}
