/*
 * Drives five wheel pickers for the end year, month, day, hour and minute of a playback search and
 * keeps them in step with a PlaybackCalendarInfo. The constructor looks up the wheels in the given
 * view, loads them from the info's end fields and attaches scroll listeners. When any wheel stops,
 * its values are written back into the info and passed to the EndCalendarInterface callback. Year
 * and month changes first rebuild the day wheel so its length matches that month.
 */
package com.elvoro.bc.playback;

import android.view.View;

import com.elvoro.bc.calendar.NumericWheelAdapter;
import com.elvoro.bc.calendar.OnWheelScrollListener;
import com.elvoro.bc.calendar.WheelView;
import com.elvoro.swannone.R;

public class PlayBackEndCalendarItem {

    String TAG = "PlayBackEndCalendarItem";

    private PlaybackCalendarInfo mCalendarInfo;

    private View mContentView;

    private WheelView years;

    private WheelView months;

    private WheelView days;

    private WheelView hours;

    private WheelView mins;

    private EndCalendarInterface mCalendarInterface;

    /**
     * contentView must contain the five wheel ids, and setEndCalendarInterface must be called
     * before the user scrolls, since every finished scroll invokes the callback.
     */
    public PlayBackEndCalendarItem(PlaybackCalendarInfo playbackCalendarInfo,
            View contentView) {
        mContentView = contentView;
        mCalendarInfo = playbackCalendarInfo;

        initViews();
    }

    public void initViews() {
        findView();
        setListener();
    }

    public PlaybackCalendarInfo getPopWindowCalendar() {
        return mCalendarInfo;
    }

    public void setPopWindowCalendar(PlaybackCalendarInfo mCalendarInfo) {
        this.mCalendarInfo = mCalendarInfo;
    }

    public void findView() {
        years = (WheelView) mContentView.findViewById(R.id.end_year);
        // Numbering from 0 makes the year wheel's item index equal to the year itself, so
        // getCurrentItem needs no offset, unlike the one-based month and day wheels.
        years.setAdapter(new NumericWheelAdapter(0, 2100));

        months = (WheelView) mContentView.findViewById(R.id.end_month);
        months.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        months.setCyclic(true);

        days = (WheelView) mContentView.findViewById(R.id.end_day);
        days.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        days.setCyclic(true);

        hours = (WheelView) mContentView.findViewById(R.id.end_hour);
        hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hours.setCyclic(true);

        mins = (WheelView) mContentView.findViewById(R.id.end_mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setCyclic(true);

        int curYears = mCalendarInfo.getEndYear();
        // Month and day are stored one-based in the info, so one is subtracted to get wheel
        // indexes; e.g. end month 3 selects index 2.
        int curMonths = mCalendarInfo.getEndMonth() - 1;
        int curDays = mCalendarInfo.getEndDay() - 1;
        int curHours = mCalendarInfo.getEndHour();
        int curMinutes = mCalendarInfo.getEndMin();

        years.setCurrentItem(curYears);
        months.setCurrentItem(curMonths);
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);

        // The day wheel is rebuilt for the selected year and month before its index is set, so a
        // day such as 29 can be selected for February of a leap year.
        setAndGetDays();
        days.setCurrentItem(curDays);
    }

    /**
     * Reads all five wheels, adds one back to the month and day indexes, stores them as the end
     * fields of the shared info and hands that same object to the callback.
     */
    public void refreshTimeSel() {
        int endYear = years.getCurrentItem();
        int endMonth = months.getCurrentItem() + 1;
        int endDay = days.getCurrentItem() + 1;
        int endHour = hours.getCurrentItem();
        int endMin = mins.getCurrentItem();

        mCalendarInfo.setEndYear(endYear);
        mCalendarInfo.setEndMonth(endMonth);
        mCalendarInfo.setEndDay(endDay);
        mCalendarInfo.setEndHour(endHour);
        mCalendarInfo.setEndMin(endMin);

        mCalendarInterface.endDateAction(mCalendarInfo);
    }

    private Boolean getIsLeapYear(int year) {
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; e.g. 2024 and 2000
        // are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? true : false;
    }

    public void setEndCalendarInterface(EndCalendarInterface calendarInterface) {
        this.mCalendarInterface = calendarInterface;
    }

    /**
     * Only February uses the leap-year test, getting 29 or 28 days; months 1, 3, 5, 7, 8, 10 and
     * 12 get 31 days, and the rest get 30, e.g. month 4 shows 01 to 30.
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

        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10
                || month == 12) {

            days.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
            days.setCyclic(true);

        } else if (month != 2) {

            days.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            days.setCyclic(true);
        }

    }

    public void setListener() {
        years.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Year and month listeners rebuild the day wheel before saving, so the stored day
                // is read from the resized list.
                setAndGetDays();
                refreshTimeSel();
            }

        });

        months.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setAndGetDays();
                refreshTimeSel();
            }

        });

        days.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshTimeSel();
            }
        });

        hours.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshTimeSel();
            }
        });

        mins.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                refreshTimeSel();
            }
        });
    }

    public interface EndCalendarInterface {
        void endDateAction(PlaybackCalendarInfo calendarInfo);
    }

}
