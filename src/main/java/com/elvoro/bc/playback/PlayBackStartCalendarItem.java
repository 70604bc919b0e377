/*
 * Binds five wheel pickers (year, month, day, hour, minute) inside a supplied content view to the
 * start time held in a PlaybackCalendarInfo, and pushes every change back out. The constructor
 * stores the view and the info. findView then positions the wheels from the info, and setListener
 * hooks their scroll-finished events. When any wheel stops, refreshTimeSel writes all five
 * positions into the same info object and hands it to the StartCalendarInterface. Year and month
 * stops first rebuild the day range with setAndGetDays.
 */
package com.elvoro.bc.playback;

import android.view.View;

import com.elvoro.bc.calendar.NumericWheelAdapter;
import com.elvoro.bc.calendar.OnWheelScrollListener;
import com.elvoro.bc.calendar.WheelView;
import com.elvoro.swannone.R;

public class PlayBackStartCalendarItem {
    String TAG = "PlayBackStartCalendarItem";
    private WheelView years;
    private WheelView months;
    private WheelView days;
    private WheelView hours;
    private WheelView mins;
    
    private View mContentView;
    /**
     * Shared with the caller: refreshTimeSel mutates this object in place and passes the same
     * instance to the callback.
     */
    private PlaybackCalendarInfo mCalendarInfo;
    /**
     * Set through setStartCalendarInterface. refreshTimeSel invokes it on every finished scroll,
     * so it must be set before the user touches a wheel.
     */
    private StartCalendarInterface mCalendarInterface;

    public PlayBackStartCalendarItem(PlaybackCalendarInfo calendarInfo, View contentView){
        this.mContentView = contentView;
        this.mCalendarInfo = calendarInfo;
        initViews();
    }
    /**
     * The order matters because setListener reads the wheel fields that findView assigns; called
     * first, it would find them all null.
     */
    public void initViews(){
        
        findView();
        setListener(); 
    }
    public PlaybackCalendarInfo getPopWindowCalendar() {
        return mCalendarInfo;
    }
    /**
     * Only swaps the object that later reads and writes use; the wheels are not repositioned to
     * match the new info.
     */
    public void setPopWindowCalendar(PlaybackCalendarInfo mCalendarInfo) {
        this.mCalendarInfo = mCalendarInfo;
    }
    /**
     * Wheel item indexes double as values. The year index is taken as the year itself, since that
     * adapter starts at 0, while month and day indexes are the value minus one; that is why the
     * stored month and day are decremented below.
     */
    public void findView() {
        years = (WheelView) mContentView.findViewById(R.id.start_year);
        years.setAdapter(new NumericWheelAdapter(0, 2100));
        
        months = (WheelView) mContentView.findViewById(R.id.start_month);
        months.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        months.setCyclic(true);
        
        // the day range depends on year and month and is set by setAndGetDays()
        days = (WheelView) mContentView.findViewById(R.id.start_day);
        
        hours = (WheelView) mContentView.findViewById(R.id.start_hour);
        hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hours.setCyclic(true);
        
        mins = (WheelView) mContentView.findViewById(R.id.start_mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mins.setCyclic(true);
        
        int curYears = this.mCalendarInfo.getStartYear();
        int curMonths = this.mCalendarInfo.getStartMonth()-1;
        int curDays = this.mCalendarInfo.getStartDay()-1;
        int curHours = this.mCalendarInfo.getStartHour();
        int curMinutes = this.mCalendarInfo.getStartMin();

        years.setCurrentItem(curYears);
        months.setCurrentItem(curMonths);
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);
        // setAndGetDays reads the year and month positions set just above and installs the day
        // adapter. The day wheel has no adapter until this call, so its position is set
        // afterwards.
        setAndGetDays();
        days.setCurrentItem(curDays);
    }
    public void setStartCalendarInterface(StartCalendarInterface calendarInterface){
        this.mCalendarInterface = calendarInterface;
    }
    public interface StartCalendarInterface{
        public void startDateAction(
                PlaybackCalendarInfo calendarInfo);
    }
    
    /**
     * Gregorian rule. For example, 2024 is leap (divisible by 4, not by 100), 1900 is not
     * (divisible by 100, not by 400) and 2000 is (divisible by 400).
     */
    private Boolean getIsLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Rebuilds the day wheel for the selected month: February gets 1–29 or 1–28 from the leap
     * test, the seven 31-day months get 1–31 and the rest 1–30. For example, year index 2023 with
     * month index 1 gives month 2, not leap, so the range is 1..28. A new adapter is installed on
     * every call, even when the count is unchanged.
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

        // Month 2 is excluded from the else branch so the February adapter installed above is not
        // overwritten.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
                || month == 10 || month == 12) {
            days.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
            days.setCyclic(true);
        } else if (month != 2) {
            days.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            days.setCyclic(true);
        }
    }
    /**
     * Converts indexes back to calendar values (month and day plus one, the rest as they are),
     * stores them in mCalendarInfo and notifies the callback. For example, month index 0 and day
     * index 14 are stored as month 1, day 15.
     */
    public void refreshTimeSel(){
        int startYear = years.getCurrentItem();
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
    }
    public void setListener() {

        // Year and month stops call setAndGetDays before refreshTimeSel, so the day range matches
        // the new month before the day is read. Day, hour and minute stops only refresh.
        years.addScrollingListener(new OnWheelScrollListener() {          
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }            
            @Override
            public void onScrollingFinished(WheelView wheel) {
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
}
