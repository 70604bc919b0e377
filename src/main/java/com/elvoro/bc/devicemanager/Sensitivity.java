/*
 * Holds a daily time window, given as start and end hour and minute, together with a sensitivity
 * level that defaults to 1. clonSensitivity copies all five values from another instance. The
 * window check compares the two times as minutes since midnight.
 */
package com.elvoro.bc.devicemanager;

public class Sensitivity {
	private int mStartHour = 0;
	private int mStartMin = 0;
	private int mEndHour = 0;
	private int mEndMin = 0;
	private int mSensitivity = 1;

	/**
	 * Copies all five fields through the setters. A null argument throws NullPointerException.
	 */
	public void clonSensitivity(Sensitivity sensitivity) {
		this.setStartHour(sensitivity.getStartHour());
		this.setStartMin(sensitivity.getStartMin());
		this.setEndHour(sensitivity.getEndHour());
		this.setEndMin(sensitivity.getEndMin());
		this.setSensitivity(sensitivity.getSensitivity());
	}

	public void setStartHour(int startHour) {
		mStartHour = startHour;
	}

	public int getStartHour() {
		return mStartHour;
	}
	
	public int getStartMin() {
		return mStartMin;
	}

	public void setStartMin(int startMin) {
		mStartMin = startMin;
	}

	public void setEndHour(int endHour) {
		mEndHour = endHour;
	}

	public int getEndHour() {
		return mEndHour;
	}

	public void setEndMin(int endMin) {
		mEndMin = endMin;
	}

	public int getEndMin() {
		return mEndMin;
	}

	public void setSensitivity(int sensitivity) {
		mSensitivity = sensitivity;
	}

	public int getSensitivity() {
		return mSensitivity;
	}
	
	/**
	 * Turns each time into minutes since midnight and compares them. Start 22:30 (1350) with end
	 * 06:00 (360) returns false. Equal times return true. Hours and minutes are not range-checked.
	 * The result is a boxed Boolean.
	 */
	public Boolean isEndTimeLargerThanStartTime() {
		int startHour = getStartHour();
		int startMin =  getStartMin();
		int endHour =  getEndHour();
		int endMin = getEndMin();
		int startTimeMinutes = startHour * 60 + startMin;
		int endTimeMinutes = endHour * 60 + endMin;
		if (startTimeMinutes <= endTimeMinutes) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The labels and values are joined with no separators, so start hour 8 reads
	 * "startHour8mStartMin0...".
	 */
	public String toString() {
		String string = "";
		return string + "startHour" + mStartHour + "mStartMin" + mStartMin
				+ "mEndHour" + mEndHour + "mEndMin" + mEndMin + "mSensitivity"
				+ mSensitivity;

	}

}
