/*
 * Shows the same five-wheel year, month, day, hour and minute picker as a PopupWindow, bound to
 * the end time of a PlaybackCalendarInfo. The constructor passes the content view and size to
 * PopupWindow. findView then positions the wheels from the end fields, and setListener wires the
 * events. Scrolling the year or month only rebuilds the day range; the chosen time is written into
 * the info object and passed to EndCalendarInterface once, when the popup is dismissed.
 * setEndCalendarInterface must therefore be called before the popup can close.
 */
package com.elvoro.bc.playback;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.elvoro.bc.calendar.NumericWheelAdapter;
import com.elvoro.bc.calendar.OnWheelScrollListener;
import com.elvoro.bc.calendar.WheelView;
import com.elvoro.swannone.R;

public class PlaybackEndCalendarPopWindow extends PopupWindow{
    String TAG = "EndCalendarActivity";
    private WheelView years;
    private WheelView months;
    private WheelView days;
    private WheelView hours;
    private WheelView mins;

    private View mContentView;
    /**
     * Mutated in place on dismiss and passed to the callback as the same instance.
     */
    private PlaybackCalendarInfo mCalendarInfo;

    /**
     * Invoked from the dismiss listener, so it must be set before the popup is dismissed.
     */
    private EndCalendarInterface mCalendarInterface;

    public PlaybackEndCalendarPopWindow(PlaybackCalendarInfo calendarInfo, View contentView,
            int width, int height) {
        super(contentView, width, height);
        this.mContentView = contentView;
        this.mCalendarInfo = calendarInfo;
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
     * Index mapping: the year index equals the year, while month and day indexes are the value
     * minus one. The 1–31 day adapter installed here is replaced by setAndGetDays once year and
     * month are positioned. The day is set last so it lands in that range.
     */
    public void findView() {
        years = (WheelView) mContentView.findViewById(R.id.end_year);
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

        int curYears = this.mCalendarInfo.getEndYear();
        int curMonths = this.mCalendarInfo.getEndMonth() - 1;
        int curDays = this.mCalendarInfo.getEndDay() - 1;
        int curHours = this.mCalendarInfo.getEndHour();
        int curMinutes = this.mCalendarInfo.getEndMin();

        years.setCurrentItem(curYears);
        months.setCurrentItem(curMonths);
        hours.setCurrentItem(curHours);
        mins.setCurrentItem(curMinutes);
        setAndGetDays();
        days.setCurrentItem(curDays);
    }

    /**
     * Gregorian leap rule. For example, 2100 fails (divisible by 100, not 400), while 2000 passes.
     */
    private Boolean getIsLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setEndCalendarInterface(EndCalendarInterface calendarInterface) {
        this.mCalendarInterface = calendarInterface;
    }

    public interface EndCalendarInterface {
        public void endDateAction(PlaybackCalendarInfo calendarInfo);
    }

    /**
     * Same day-range logic as the start picker: February gets 28 or 29 days, months 1, 3, 5, 7, 8,
     * 10 and 12 get 31, and the rest 30. For example, month index 3 means April, giving 1..30.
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
        } else if (month != 2) {
            days.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            days.setCyclic(true);
        }
    }

    public void setListener() {
        // Commits on dismiss: indexes are converted back (month and day plus one), written to the
        // end fields and sent to endDateAction. Scrolling alone never updates mCalendarInfo.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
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

                Log.e("", "dispear!!");
            }

        });

        // Year and month stops only resize the day wheel. Day, hour and minute wheels get no
        // scroll listener, because their values are read at dismiss time.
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
