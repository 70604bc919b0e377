/*
 * Keeps a table of remote recording files as nine parallel lists, where one index gives one file's
 * name, type, English and Chinese start and end strings, size and parsed start and end calendars.
 * setRemoteFileInfo appends one row across all nine lists, and clearRemoteFileInfo empties them
 * all. The per-index getters check bounds and return a placeholder string, an empty string or a
 * new default BCCalendar when the index is out of range. toCalendarByString turns an
 * English-format time string into a BCCalendar, both when a row is added and when a calendar is
 * requested later.
 */
package com.elvoro.bc.devicemanager;

import com.elvoro.bc.playback.BCCalendar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/************************************ 
 * this class is Remote file information list ,
 * include the list of file name,file type, file start time,
 * file end time, file size and the array of the file start time and end time
 */

public class RemoteFileInfo {

	/**
	 * The file-name list sets the row count used by getPlaybackFilesCount and by most index
	 * checks. Every list must stay the same length for one index to describe one file.
	 */
	private ArrayList<String> mRemoteFileNames;
	private ArrayList<String> mRemoteTypes;
	private ArrayList<String> mRemoteStartTimesEn;
	private ArrayList<String> mRemoteStartTimesCh;
	private ArrayList<String> mRemoteEndTimesEn;
	private ArrayList<String> mRemoteEndTimesCh;
	private ArrayList<Integer> mRemoteFileSizes;
	private ArrayList<BCCalendar> mRemoteStartCalendars;
	private ArrayList<BCCalendar> mRemoteEndCalendars;

	public RemoteFileInfo() {
		mRemoteFileNames = new ArrayList<String>();
		mRemoteTypes = new ArrayList<String>();
		mRemoteStartTimesEn = new ArrayList<String>();
		mRemoteStartTimesCh = new ArrayList<String>();
		mRemoteEndTimesEn = new ArrayList<String>();
		mRemoteEndTimesCh = new ArrayList<String>();
		mRemoteFileSizes = new ArrayList<Integer>();
		mRemoteStartCalendars = new ArrayList<BCCalendar>();
		mRemoteEndCalendars = new ArrayList<BCCalendar>();
	}

	/**
	 * The seven plain lists are appended before parsing. If either English time string is
	 * malformed, the IllegalArgumentException leaves those seven lists one entry longer than the
	 * two calendar lists.
	 */
	public void setRemoteFileInfo(String remoteFileName, String remoteTypes,
			String remoteStartTimeEn, String remoteStartTimeCh,
			String remoteEndTimeEn, String remoteEndTimeCh, int remoteFileSize)
	{

		mRemoteFileNames.add(remoteFileName);
		mRemoteTypes.add(remoteTypes);
		mRemoteStartTimesEn.add(remoteStartTimeEn);
		mRemoteStartTimesCh.add(remoteStartTimeCh);
		mRemoteEndTimesEn.add(remoteEndTimeEn);
		mRemoteEndTimesCh.add(remoteEndTimeCh);
		mRemoteFileSizes.add(remoteFileSize);
		// Only the English strings are parsed. The Chinese strings are stored as given and never
		// checked.
		BCCalendar startCalendar = toCalendarByString(remoteStartTimeEn);
		BCCalendar endCalendar = toCalendarByString(remoteEndTimeEn);
		mRemoteStartCalendars.add(startCalendar);
		mRemoteEndCalendars.add(endCalendar);
	}

	public void clearRemoteFileInfo() {
		mRemoteFileNames.clear();
		mRemoteTypes.clear();
		mRemoteStartTimesEn.clear();
		mRemoteStartTimesCh.clear();
		mRemoteEndTimesEn.clear();
		mRemoteEndTimesCh.clear();
		mRemoteFileSizes.clear();
		mRemoteStartCalendars.clear();
		mRemoteEndCalendars.clear();
	}

	public int getPlaybackFilesCount() {
		return mRemoteFileNames.size();
	}

	/**
	 * These getters return the live lists, so changing one from outside can break the equal-length
	 * rule.
	 */
	public ArrayList<String> getRemoteFileNames() {
		return mRemoteFileNames;
	}

	public ArrayList<String> getRemoteTypes() {
		return mRemoteTypes;
	}

	public ArrayList<String> getRemoteStartTimesEn() {
		return mRemoteStartTimesEn;
	}

	public ArrayList<String> getRemoteStartTimesCh() {
		return mRemoteStartTimesCh;
	}

	public ArrayList<String> getRemoteEndTimesEn() {
		return mRemoteEndTimesEn;
	}

	public ArrayList<String> getRemoteEndTimesCh() {
		return mRemoteEndTimesCh;
	}
	public ArrayList<Integer> getRemoteFileSizes() {
		return mRemoteFileSizes;
	}
	public ArrayList<BCCalendar> getRemoteStartCalendars() {
		return mRemoteStartCalendars;
	}
	public ArrayList<BCCalendar> getRemoteEndCalendars() {
		return mRemoteEndCalendars;
	}

	/**
	 * Checked against the file-name list. Index -1, or an index equal to the row count, returns
	 * the zero placeholder instead of throwing.
	 */
	public String getRemoteStartTimeEn(int index) {
		String startTime = "00-00-0000 00 : 00 : 00";
		if (index >= 0 && index < mRemoteFileNames.size()) {
			startTime = mRemoteStartTimesEn.get(index);
		}
		return startTime;
	}
	public String getRemoteStartTimeCh(int index) {
		// This placeholder puts the year first, matching the Chinese layout, while the English one
		// puts it last.
		String startTime = "0000-00-00 00 : 00 : 00";
		if (index >= 0 && index < mRemoteFileNames.size()) {
			startTime = mRemoteStartTimesCh.get(index);
		}
		return startTime;
	}
	
	public String getRemoteEndTimeEn(int index) {
		String endTime = "00-00-0000 00 : 00 : 00";
		if (index >= 0 && index < mRemoteFileNames.size()) {
			endTime = mRemoteEndTimesEn.get(index);
		}
		return endTime;
	}
	public String getRemoteEndTimeCh(int index) {
		String endTime = "0000-00-00 00 : 00 : 00";
		if (index >= 0 && index < mRemoteFileNames.size()) {
			endTime = mRemoteEndTimesCh.get(index);
		}
		return endTime;
	}

	public String getRemoteFile(int index) {
		String fileName = "";
		if (index >= 0 && index < mRemoteFileNames.size()) {
			fileName = mRemoteFileNames.get(index);
		}
		return fileName;
	}
	/**
	 * This one is bounded by the type list rather than the file-name list. The two agree while the
	 * lists stay aligned.
	 */
	public String getRemoteFileType(int index) {
		String remoteType = "";
		if (index >= 0 && index < mRemoteTypes.size()) {
			remoteType = mRemoteTypes.get(index);
		}
		return remoteType;
	}

	/**
	 * Parses the stored English string again instead of reading the stored calendar list, so each
	 * call returns a new object. An out-of-range index yields a default-constructed BCCalendar.
	 */
	public BCCalendar getStarTimeCalendar(int index) {
		BCCalendar bcCalendar;
		if (index >= 0 && index < mRemoteTypes.size()) {
			bcCalendar = toCalendarByString(getRemoteStartTimeEn(index));
		} else {
			bcCalendar = new BCCalendar();
		}

		return bcCalendar;
	}

	public BCCalendar getEndTimeCalendar(int index) {
		BCCalendar bcCalendar;
		if (index >= 0 && index < mRemoteTypes.size()) {
			bcCalendar = toCalendarByString(getRemoteEndTimeEn(index));
		} else {
			bcCalendar = new BCCalendar();
		}
		return bcCalendar;
	}

	/**
	 * Expects month-day-year, then hours, minutes and seconds separated by " : " with spaces. Any
	 * other layout throws an IllegalArgumentException that carries the parse error.
	 */
	public static BCCalendar toCalendarByString(String time) {
		Date date = null;
		// A new formatter is built on each call and uses the default time zone. SimpleDateFormat
		// is lenient by default, so out-of-range fields roll over: "13-01-2020 00 : 00 : 00"
		// parses as January 1, 2021.
		DateFormat df = new SimpleDateFormat("MM-dd-yyyy HH : mm : ss");
		try {
			date = df.parse(time);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unparseable time: " + time, e);
		}
		// The Calendar uses the same default time zone as the parse, so the fields read back match
		// the digits in the string.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int iYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based. "03-15-2021 ..." gives 2 here, and adding 1 makes it 3.
		int iMonth = calendar.get(Calendar.MONTH) + 1;
		int iDay = calendar.get(Calendar.DAY_OF_MONTH);
		// These Date getters also use the default time zone, so they agree with the Calendar
		// fields above.
		int iHour = date.getHours();
		int iMinute = date.getMinutes();
		int iSecond = date.getSeconds();
		BCCalendar bcCalendar = new BCCalendar(iYear, iMonth, iDay, iHour,
				iMinute, iSecond);
		return bcCalendar;

	}

}
