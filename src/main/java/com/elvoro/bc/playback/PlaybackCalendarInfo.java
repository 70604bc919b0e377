/*
 * Holds the start and end of a time range to minute precision as ten separate ints. Values come in
 * through the full constructor, the setters or a copy from another instance. isRightCalender is
 * the only logic: it turns each end into a BCCalendar and checks the order.
 */
package com.elvoro.bc.playback;

/**
 * The start and end of a recording search. Month and day are 1-based, as in BCCalendar; seconds are
 * not kept (the search sends 0).
 */
public class PlaybackCalendarInfo {
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;
	private int mStartHour;
	private int mStartMin;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	private int mEndHour;
	private int mEndMin;

	/**
	 * Every field stays 0 until it is set, through setters or cloneCalendar.
	 */
	public PlaybackCalendarInfo() {
	}

	/**
	 * Arguments run start then end, each as year, month, day, hour, minute.
	 */
	public PlaybackCalendarInfo(int startYear, int startMonth, int startDay, int startHour, int startMin,
			int endYear, int endMonth, int endDay, int endHour, int endMin) {
		mStartYear = startYear;
		mStartMonth = startMonth;
		mStartDay = startDay;
		mStartHour = startHour;
		mStartMin = startMin;
		mEndYear = endYear;
		mEndMonth = endMonth;
		mEndDay = endDay;
		mEndHour = endHour;
		mEndMin = endMin;
	}

	/**
	 * Copies every field from the argument into this one.
	 */
	public void cloneCalendar(PlaybackCalendarInfo calendarInfo) {
		// Reads through the argument's getters, so a null argument throws NullPointerException
		// here before any field changes. All fields are primitives, so afterwards the two objects
		// share no state.
		mStartYear = calendarInfo.getStartYear();
		mStartMonth = calendarInfo.getStartMonth();
		mStartDay = calendarInfo.getStartDay();
		mStartHour = calendarInfo.getStartHour();
		mStartMin = calendarInfo.getStartMin();
		mEndYear = calendarInfo.getEndYear();
		mEndMonth = calendarInfo.getEndMonth();
		mEndDay = calendarInfo.getEndDay();
		mEndHour = calendarInfo.getEndHour();
		mEndMin = calendarInfo.getEndMin();
	}

	/**
	 * A range can be searched only when its end is later than its start.
	 */
	public boolean isRightCalender() {
		// Seconds are fixed at 0 on both sides, so only year through minute decide the comparison.
		BCCalendar start = new BCCalendar(mStartYear, mStartMonth, mStartDay, mStartHour, mStartMin, 0);
		BCCalendar end = new BCCalendar(mEndYear, mEndMonth, mEndDay, mEndHour, mEndMin, 0);
		// Only a result of exactly 1 counts; any other value from calendarCompare gives false.
		return BCCalendar.calendarCompare(end, start) == 1;
	}

	/**
	 * Getters and setters pass values through as given, with no range check.
	 */
	public int getStartYear() {
		return mStartYear;
	}

	public void setStartYear(int startYear) {
		mStartYear = startYear;
	}

	public int getStartMonth() {
		return mStartMonth;
	}

	public void setStartMonth(int startMonth) {
		mStartMonth = startMonth;
	}

	public int getStartDay() {
		return mStartDay;
	}

	public void setStartDay(int startDay) {
		mStartDay = startDay;
	}

	public int getStartHour() {
		return mStartHour;
	}

	public void setStartHour(int startHour) {
		mStartHour = startHour;
	}

	public int getStartMin() {
		return mStartMin;
	}

	public void setStartMin(int startMin) {
		mStartMin = startMin;
	}

	public int getEndYear() {
		return mEndYear;
	}

	public void setEndYear(int endYear) {
		mEndYear = endYear;
	}

	public int getEndMonth() {
		return mEndMonth;
	}

	public void setEndMonth(int endMonth) {
		mEndMonth = endMonth;
	}

	public int getEndDay() {
		return mEndDay;
	}

	public void setEndDay(int endDay) {
		mEndDay = endDay;
	}

	public int getEndHour() {
		return mEndHour;
	}

	public void setEndHour(int endHour) {
		mEndHour = endHour;
	}

	public int getEndMin() {
		return mEndMin;
	}

	public void setEndMin(int endMin) {
		mEndMin = endMin;
	}
}
