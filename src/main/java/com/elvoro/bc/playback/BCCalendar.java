/*
 * Holds a calendar date and time as six plain ints with a one-based month, and converts it to and
 * from java.util Calendar and Date, which count months from zero, so every conversion adds or
 * subtracts one. Instances are mutable: the constructors, setCalendar and cloneBCCalendar each
 * overwrite all six fields at once. Static helpers compare two values by converting them to Dates,
 * and format them as text. No field is checked for range.
 */
package com.elvoro.bc.playback;

import java.util.Calendar;
import java.util.Date;

public class BCCalendar {

    private int mYear;

    private int mMonth;

    private int mDay;

    private int mHour;

    private int mMin;

    private int mSecond;

    /**
     * Fills the fields from the current local time; e.g. a Calendar month of 0 for January is
     * stored as 1.
     */
    public BCCalendar() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DATE);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMin = calendar.get(Calendar.MINUTE);
        mSecond = calendar.get(Calendar.SECOND);
    }

    public BCCalendar(int year, int month, int day, int hour, int min, int sec) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mMin = min;
        mSecond = sec;
    }

    /**
     * Copies all six fields from the argument through its getters; the argument must not be null.
     */
    public void cloneBCCalendar(BCCalendar bcCalendar) {
        mYear = bcCalendar.getYear();
        mMonth = bcCalendar.getMonth();
        mDay = bcCalendar.getDay();
        mHour = bcCalendar.getHour();
        mMin = bcCalendar.getMin();
        mSecond = bcCalendar.getSecond();
    }

    public void setCalendar(int year, int month, int day, int hour, int min, int sec) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mHour = hour;
        mMin = min;
        mSecond = sec;
    }

    /**
     * Returns null for null input; the result starts from the current time and only year to second
     * are overwritten, so its milliseconds keep the value from the moment of the call.
     */
    public static Calendar toCalandarByBc(BCCalendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, calendar.getYear());
        // 0--january
        cal.set(Calendar.MONTH, calendar.getMonth() - 1);
        cal.set(Calendar.DATE, calendar.getDay());
        cal.set(Calendar.HOUR_OF_DAY, calendar.getHour());
        cal.set(Calendar.MINUTE, calendar.getMin());
        cal.set(Calendar.SECOND, calendar.getSecond());
        return cal;
    }

    /**
     * Uses the same field mapping as toCalandarByBc but also clears milliseconds, so two equal
     * BCCalendars map to the same instant, which calendarCompare relies on. Out-of-range values
     * roll over under Calendar's default lenient mode, e.g. month 13 of 2023 becomes January 2024.
     */
    public static Date toDateByCalendar(BCCalendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, calendar.getYear());
        // 0--january
        cal.set(Calendar.MONTH, calendar.getMonth() - 1);
        cal.set(Calendar.DATE, calendar.getDay());
        cal.set(Calendar.HOUR_OF_DAY, calendar.getHour());
        cal.set(Calendar.MINUTE, calendar.getMin());
        cal.set(Calendar.SECOND, calendar.getSecond());
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Year, month and day come from a Calendar in the default time zone, and the time of day from
     * the Date's own hour, minute and second accessors, which also use the default zone.
     */
    public static BCCalendar toCalendarByDate(Date date) {
        if (date == null) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = date.getHours();
        int min = date.getMinutes();
        int sec = date.getSeconds();
        BCCalendar mBc = new BCCalendar(year, month, day, hour, min, sec);
        return mBc;
    }

    /**
     * Returns 1 when the first is later, 2 when it is earlier, 0 when both are equal, and -1 if
     * either is null; e.g. 10:00 against 09:59 gives 1. The comparison is by millisecond instant,
     * with milliseconds cleared.
     */
    public static int calendarCompare(BCCalendar calendar1, BCCalendar calendar2) {
        int isFlag = -1;
        if (calendar1 == null || calendar2 == null) {
            return isFlag;
        }
        Date Date1 = toDateByCalendar(calendar1);
        Date Date2 = toDateByCalendar(calendar2);
        if (Date1.getTime() > Date2.getTime()) {
            isFlag = 1;
        } else if (Date1.getTime() < Date2.getTime()) {
            isFlag = 2;
        } else {
            isFlag = 0;
        }
        return isFlag;
    }

    /**
     * 日，月，时，分，秒 避免出现个位数,两位显示.
     */
    public static String toStringByCalendarEn(BCCalendar calendar) {
        if (calendar == null) {
            return "";
        }
        String month = String.format("%02d", calendar.getMonth());
        String day = String.format("%02d", calendar.getDay());
        String hour = String.format("%02d", calendar.getHour());
        String min = String.format("%02d", calendar.getMin());
        String second = String.format("%02d", calendar.getSecond());
        // Builds month-day-year with spaced colons, e.g. 03-07-2024 09 : 05 : 00; the year is not
        // padded, and null input gives an empty string.
        return new StringBuilder(month).append("-").append(day).append("-").append(calendar.getYear())
                .append(" ").append(hour).append(" : ").append(min).append(" : ").append(second)
                .toString();

    }

    /**
     * Uses the same padding as toStringByCalendarEn but puts the year first, e.g. 2024-03-07 09 :
     * 05 : 00; null gives an empty string.
     */
    public static String toStringByCalendarCh(BCCalendar calendar) {
        if (calendar == null) {
            return "";
        }
        String month = String.format("%02d", calendar.getMonth());
        String day = String.format("%02d", calendar.getDay());
        String hour = String.format("%02d", calendar.getHour());
        String min = String.format("%02d", calendar.getMin());
        String second = String.format("%02d", calendar.getSecond());
        return new StringBuilder(String.valueOf(calendar.getYear())).append("-").append(month)
                .append("-").append(day).append(" ").append(hour).append(" : ").append(min)
                .append(" : ").append(second)
                .toString();

    }

    public void setYear(int year) {
        this.mYear = year;
    }

    public int getYear() {
        return mYear;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public int getDay() {
        return mDay;
    }

    public void setHour(int hour) {
        this.mHour = hour;
    }

    public int getHour() {
        return mHour;
    }

    public void setMin(int min) {
        this.mMin = min;
    }

    public int getMin() {
        return mMin;
    }

    public void setSecond(int second) {
        this.mSecond = second;
    }

    public int getSecond() {
        return mSecond;
    }

    /**
     * An unpadded form with a colon between date and time, e.g. 2024-3-7:9:5:0.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mYear).append("-").append(mMonth).append("-").append(mDay);
        sb.append(":").append(mHour).append(":").append(mMin).append(":").append(mSecond);
        return sb.toString();
    }

}
