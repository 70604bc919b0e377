/*
 * Shows a popup with five wheels for picking a playback start date and time. The wheels are seeded
 * from a PlaybackCalendarInfo, and the choice is written back to that same object when the popup
 * closes. The constructor finds and fills the wheels, then wires the listeners. setAndGetDays
 * rebuilds the day wheel whenever the year or month wheel stops scrolling. On dismiss, the chosen
 * values are copied into the shared calendar object and handed to the StartCalendarInterface
 * callback.
 */
package com.elvoro.bc.playback;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.elvoro.bc.calendar.NumericWheelAdapter;
import com.elvoro.bc.calendar.OnWheelScrollListener;
import com.elvoro.bc.calendar.WheelView;
import com.elvoro.swannone.R;

public class PlaybackStartCalendarPopWindow extends PopupWindow{
	String TAG = "StartCalendarActivity";
	private WheelView years;
	private WheelView months;
	private WheelView days;
	private WheelView hours;
	private WheelView mins;
	private PlaybackCalendarInfo mCalendarInfo;
	private StartCalendarInterface mCalendarInterface;
	private View mContentView;

	public PlaybackStartCalendarPopWindow(PlaybackCalendarInfo calendarInfo,
			View contentView, int width, int height) {
		super(contentView, width, height);
		this.mContentView = contentView;
		mCalendarInfo = calendarInfo;
		findView();
		setListener();
	}

	public PlaybackCalendarInfo getPopWindowCalendar() {
		return mCalendarInfo;
	}

	public void setPopWindowCalendar(PlaybackCalendarInfo mCalendarInfo) {
		this.mCalendarInfo = mCalendarInfo;
	}

	/**
	 * The year wheel starts at 0, so its index equals the year. The month and day wheels start at
	 * 1, so their index is the value minus one. The day wheel only gets an adapter in
	 * setAndGetDays, so that call must come after year and month are set and before the day index
	 * is applied. For example, a start of 2024-02-15 gives year item 2024, month item 1 and day
	 * item 14.
	 */
	public void findView() {
		years = (WheelView) mContentView.findViewById(R.id.start_year);
		years.setAdapter(new NumericWheelAdapter(0, 2100));

		months = (WheelView) mContentView.findViewById(R.id.start_month);
		months.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		months.setCyclic(true);

		days = (WheelView) mContentView.findViewById(R.id.start_day);
		
		hours = (WheelView) mContentView.findViewById(R.id.start_hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hours.setCyclic(true);

		mins = (WheelView) mContentView.findViewById(R.id.start_mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setCyclic(true);

		int curYears = mCalendarInfo.getStartYear();
		int curMonths = mCalendarInfo.getStartMonth() - 1;
		int curDays = mCalendarInfo.getStartDay() - 1;
		int curHours = mCalendarInfo.getStartHour();
		int curMinutes = mCalendarInfo.getStartMin();
		years.setCurrentItem(curYears);
		months.setCurrentItem(curMonths);
		hours.setCurrentItem(curHours);
		mins.setCurrentItem(curMinutes);
		setAndGetDays();
		days.setCurrentItem(curDays);
	}

	public interface StartCalendarInterface {
		void startDateAction(PlaybackCalendarInfo startCalendarInfo);
	}

	public void setStartCalendarInterface(
			StartCalendarInterface mCalendarInterface) {
		this.mCalendarInterface = mCalendarInterface;
	}

	private Boolean getIsLeapYear(int year) {
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks the day range from the current year and month: February gets 28 or 29 days, the seven
	 * long months get 31, and the rest get 30. February passes through the second check untouched
	 * because month != 2 is false. For example, 1900 divides by 100 but not by 400, so its
	 * February gets 1..28.
	 */
	private void setAndGetDays() {
		int year = years.getCurrentItem();
		int month = months.getCurrentItem() + 1;

		if (getIsLeapYear(year)) {
			if (month == 2) {
				days.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
				days.setCyclic(true);
			}
		} else {
			if (month == 2) {
				days.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				days.setCyclic(true);
			}
		}
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12) {
			days.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			days.setCyclic(true);
		} else {
			if (month != 2) {
				days.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				days.setCyclic(true);
			}
		}

	}

	/**
	 * setStartCalendarInterface must be called before the popup is dismissed, because onDismiss
	 * calls the callback without a check.
	 */
	public void setListener() {
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				
				int startYear = years.getCurrentItem();
				// Adds one back to the month and day indices to undo the offsets applied in
				// findView.
				int startMonth = months.getCurrentItem() + 1;
				int startDay = days.getCurrentItem() + 1;
				int startHour = hours.getCurrentItem();
				int startMin = mins.getCurrentItem();
				mCalendarInfo.setStartYear(startYear);
				mCalendarInfo.setStartMonth(startMonth);
				mCalendarInfo.setStartDay(startDay);
				mCalendarInfo.setStartHour(startHour);
				mCalendarInfo.setStartMin(startMin);
				mCalendarInterface.startDateAction(mCalendarInfo);
				Log.e("", "dispear!!");
			}
		});

		years.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setAndGetDays();
			}
		});

		months.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				setAndGetDays();
			}
		});

	}

}
