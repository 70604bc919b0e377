/*
 * A horizontal playback timeline view. It shows the current time in a top band, recorded file
 * ranges as colored bars, and an hour ruler that scrolls past a fixed red center line. Dragging
 * turns the pixel offset into seconds through the zoom level, and pinching steps between three
 * zoom levels. On release the view snaps to a file and tells the delegate. As a Channel Observer
 * it moves the time forward from playback timestamps, ignores them while a touch holds the seek
 * counter raised, and reports playback end.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.RemoteFileInfo;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.bc.playback.BCCalendar;
import com.elvoro.bc.playback.PlayBackToolbar;
import com.elvoro.swannone.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class PlayBackSeekBar extends View implements Observer {

	private static String TAG = "PlayBackSeekBar";

	/**
	 * Set to DRAG on the first finger down and to SCALE on a second finger down. They go back to
	 * NONE on up, cancel or a second finger lifting.
	 */
	public static final int TOUCH_MODE_DRAG = 0;
	public static final int TOUCH_MODE_SCALE = 1;
	public static final int TOUCH_MODE_NONE = 2;

	/**
	 * Records the direction of the last zoom step, so a pinch changes the level at most once per
	 * direction until it reverses or the fingers lift.
	 */
	public static final int ZOOM_MODE_IN = 0;
	public static final int ZOOM_MODE_OUT = 1;
	public static final int ZOOM_MODE_NONE = 2;

	/**
	 * Zoom level indexes; getGuaduationByMode maps 0, 1 and 2 to 100, 400 and 800 pixels per hour.
	 */
	public static int GUADUATION_MODE_MIN = 0;
	public static int GUADUATION_MODE_MID = 1;
	public static int GUADUATION_MODE_MAX = 2;
	public static int GUADUATION_MIN = 100;
	public static int GUADUATION_COUNT = 24;

	/**
	 * Raw pixel sizes passed to Paint.setTextSize.
	 */
	public static int CURENT_TIME_TEXT_SIZE = 30;
	public static int GUADUATION_TIME_TEXT_SIZE = 20;

	private Context mContext;

	private BCCalendar mCurentCalendar;
	private RectF mToolbarBg;
	private RectF mCurentTimeBg;
	private float mDownX = 0;// 按下的X坐标
	private float mDownY = 0;
	private float mMoveX = 0;

	private float mUpX = 0;// 抬起的X坐标
	private float mUpY = 0;

	float oldDistance = 0;
	float newDistance = 0;

	int touchMode = TOUCH_MODE_NONE;
	int zoomMode = ZOOM_MODE_NONE;

	/**
	 * Top margin of the current-time text; the colored band spans from 20 px above it to 20 px
	 * below the text baseline.
	 */
	private float mCurentTimeTap = 30;
	Paint mPaint = new Paint();
	private int mGuaduationMode = GUADUATION_MODE_MIN;
	private float mGuaduationYPosition = 0;
	private float mGuaduationTap = 20;
	private float mGuaduationHeight = 20;
	private float mCurentLineXPosition = 0;
	private RemoteFileInfo mRemoteFileInfo;
	/**
	 * Index of the file whose playback reports are tracked; while it is -1, update ignores
	 * timestamps.
	 */
	private int mCurentPlayFileIndex = -1;
	/**
	 * Time at which the tracked file was opened; playback timestamps are offsets from it.
	 */
	private BCCalendar mOpenPlayFileCalendar = new BCCalendar();

	private IPlaybackSeekBarDelegate mPlaybackSeekBarDelegate;
	/**
	 * Current time in milliseconds taken at ACTION_DOWN; each move applies the whole offset from
	 * the down point to this base, not to the previous move.
	 */
	long downTime;
	private Handler mUIHandler;

	/**
	 * Counts touches in progress: raised on down, lowered at once on cancel or 400 ms after up;
	 * while above zero, update drops Channel timestamps.
	 */
	private int mSeekHandler = 0;
	/**
	 * Largest timestamp applied so far; reset to 0 on touch down and at playback end so a later,
	 * earlier time is accepted again.
	 */
	private long mLastTime = 0;

	public PlayBackSeekBar(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	public PlayBackSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Called by both constructors, so the rectangles, calendar, file info and handler exist before
	 * the first draw.
	 */
	public void findViews() {
		mUIHandler = new Handler();
		mToolbarBg = new RectF();
		mCurentTimeBg = new RectF();
		mCurentCalendar = new BCCalendar();
		mRemoteFileInfo = new RemoteFileInfo();
		mRemoteFileInfo.clearRemoteFileInfo();
		setLongClickable(true);
	}

	/**
	 * Returns pixels per hour for a zoom level, for example mode 1 gives 100 * 4 = 400; any other
	 * mode gives -1.
	 */
	private int getGuaduationByMode(int mode) {
		int guaduation = -1;
		if (GUADUATION_MODE_MIN == mode) {
			guaduation = GUADUATION_MIN;
		} else if (GUADUATION_MODE_MID == mode) {
			guaduation = GUADUATION_MIN * 4;
		} else if (GUADUATION_MODE_MAX == mode) {
			guaduation = GUADUATION_MIN * 8;
		}
		return guaduation;
	}

	/**
	 * Positions the timeline at the first file's start; a null info, or one without start
	 * calendars, leaves the time unchanged.
	 */
	public void initSeekBar(RemoteFileInfo info) {
		if (null != info) {
			this.mRemoteFileInfo = info;
			ArrayList<BCCalendar> calendars = info.getRemoteStartCalendars();
			if (null != calendars && calendars.size() >= 1) {
				refreshSeekBar(calendars.get(0), info);
			}
		}
	}

	/**
	 * Both arguments must be non-null, otherwise nothing is stored and no redraw is requested.
	 */
	public void refreshSeekBar(BCCalendar curentTime, RemoteFileInfo info) {
		if (null != curentTime && null != info) {
			setCurentCalendar(curentTime);
			setRemoteFileInfo(info);
			this.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		// Everything on the timeline is placed relative to this center line at half the width.
		mCurentLineXPosition = getWidth() / 2f;
		// 画背景
		mPaint.setColor(getResources().getColor(R.color.transparent));

		mToolbarBg.set(0, 0, width, height);
		canvas.drawRect(mToolbarBg, mPaint);

		mPaint.setAntiAlias(true);
		mPaint.setTextSize(CURENT_TIME_TEXT_SIZE);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setStrokeWidth(3f);
		float curTextHeight = mPaint.getTextSize();

		float curTextX = mCurentLineXPosition;
		// Example: tap 30 and text size 30 put the baseline at 60, and the band spans 10 to 80.
		float curTextY = 0 + mCurentTimeTap + curTextHeight;
		float bgTop = mCurentTimeTap - 20;
		float bgBottom = curTextY + 20;
		// 画 当前的时间
		int res = GlobalApplication.getInstance().getAppClient()
				.getResIdDependOnApp(AppClient.RESOURCE_NAME_APP_COLOR);
		mPaint.setColor(getResources().getColor(res));
		mCurentTimeBg.set(0, bgTop, width, bgBottom);
		canvas.drawRect(mCurentTimeBg, mPaint);

		String curentTimeString = "";

		// Chinese locales get their own time format; all others use the English one.
		String language = Locale.getDefault().getLanguage();
		if ("zh".equals(language)) {
			curentTimeString = BCCalendar.toStringByCalendarCh(mCurentCalendar);
		} else {
			curentTimeString = BCCalendar.toStringByCalendarEn(mCurentCalendar);
		}

		mPaint.setColor(Color.WHITE);
		canvas.drawText(curentTimeString, curTextX, curTextY, mPaint);

		// 画 文件
		mGuaduationYPosition = 3 * height / 4f;

		if (null != mRemoteFileInfo) {
			int filesCount = mRemoteFileInfo.getPlaybackFilesCount();
			for (int i = 0; i < filesCount; i++) {
				BCCalendar startCalendar = mRemoteFileInfo
						.getStarTimeCalendar(i);
				BCCalendar stopCalendar = mRemoteFileInfo.getEndTimeCalendar(i);
				Date startDate = BCCalendar.toDateByCalendar(startCalendar);
				Date stopDate = BCCalendar.toDateByCalendar(stopCalendar);
				Date curentDate = BCCalendar.toDateByCalendar(mCurentCalendar);
				// Seconds from each file's start and end to the current time; past edges give
				// positive values and land left of center. Example: at 100 px per hour, a start
				// 1800 s ago gives timeTodx = 50, so startX is center minus 50.
				float fillFlagOne = (curentDate.getTime() - startDate.getTime()) / 1000f;
				float fillFlagTwo = (curentDate.getTime() - stopDate.getTime()) / 1000f;
				float startX = mCurentLineXPosition - timeTodx(fillFlagOne);
				float stopX = mCurentLineXPosition - timeTodx(fillFlagTwo);
				// Files lying entirely beyond the right or left edge are not drawn.
				if (startX > getWidth() || stopX < 0) {

				} else {
					drawFile(canvas, startX, stopX, mPaint);
				}

			}
		}

		// 画标尺
		mPaint.setColor(Color.BLACK);
		mGuaduationYPosition = 3 * height / 4f;
		canvas.drawLine(0, mGuaduationYPosition, width, mGuaduationYPosition,
				mPaint);

		int curentHour = mCurentCalendar.getHour();
		int curentMin = mCurentCalendar.getMin();
		int curentSec = mCurentCalendar.getSecond();
		// Only minutes and seconds count here, which gives the distance back to the current hour's
		// tick. Example: 10:30:00 at 100 px per hour is 1800 s, so 50 px, and "10 : 00" sits 50 px
		// left of center.
		int curenSec = curentMin * 60 + curentSec;
		int guaduation = getGuaduationByMode(mGuaduationMode);
		float curentPos = timeTodx(curenSec);
		float curentHourPos = mCurentLineXPosition - curentPos;
		// Number of whole hour spacings that fit on each side; integer division drops a partial
		// one at the edge.
		int beforeHourCount = (int) (curentHourPos) / guaduation;
		int afterHourCount = (int) (width - curentHourPos) / guaduation;
		// 画当前时间点
		drawGuaduation(canvas, curentHour, curentHourPos, mPaint);

		for (int i = 0; i < beforeHourCount; i++) {
			// Adding 24 before the modulo keeps the hour in 0..23 across midnight; for example,
			// hour 0 with i = 0 gives 23.
			drawGuaduation(canvas, (curentHour + 24 - (i + 1))
							% 24, curentHourPos - (i + 1)
							* guaduation, mPaint);
		}

		for (int i = 0; i < afterHourCount; i++) {
			drawGuaduation(canvas, (curentHour + 24 + (i + 1))
							% 24, curentHourPos + (i + 1)
							* guaduation, mPaint);
		}
		// The red center line runs from just above the ruler to just below the time band.
		mPaint.setColor(Color.RED);
		canvas.drawLine(mCurentLineXPosition, mGuaduationYPosition - 2,
				mCurentLineXPosition, bgBottom + 2, mPaint);

	}

	/**
	 * Pixels per second; at 100 px per hour this is about 0.0278.
	 */
	public float getDxPerSec() {
		int guaduation = getGuaduationByMode(mGuaduationMode);
		float dxPerSec = guaduation / 3600f;
		return dxPerSec;
	}

	/**
	 * Inverse of getDxPerSec; at 100 px per hour one pixel is 36 seconds.
	 */
	public float getSecPerDx() {
		float secPerDx = 3600f / getGuaduationByMode(mGuaduationMode);
		return secPerDx;
	}

	public float timeTodx(float second) {
		return getDxPerSec() * second;
	}

	public float dxToTime(float dx) {
		return getSecPerDx() * dx;
	}

	/**
	 * Draws a tick rising from the ruler and an "HH : 00" label centered above it. It leaves the
	 * shared paint black with the small text size.
	 */
	public void drawGuaduation(Canvas canvas, int hour, float startX,
			Paint paint) {
		if (null != canvas) {
			float stopY = mGuaduationYPosition - mGuaduationHeight;
			canvas.drawLine(startX, mGuaduationYPosition, startX, stopY, paint);

			String hourString = String.format("%02d", hour);
			String timeString = hourString + " : 00";
			paint.setColor(Color.BLACK);
			paint.setTextSize(GUADUATION_TIME_TEXT_SIZE);
			mPaint.setTextAlign(Align.CENTER);
			float textHeight = paint.getTextSize();
			float textX = startX;
			// The label sits mGuaduationTap plus half the text size above the top of the tick.
			float textY = stopY - mGuaduationTap - textHeight / 2;
			canvas.drawText(timeString, textX, textY, paint);
		}

	}

	/**
	 * Fills a bar as tall as a tick between the two x positions, in the app color resource.
	 */
	public void drawFile(Canvas canvas, float startX, float stopX, Paint paint) {
		if (null != canvas) {
			float stopY = mGuaduationYPosition - mGuaduationHeight;
			int res = GlobalApplication.getInstance().getAppClient()
					.getResIdDependOnApp(AppClient.RESOURCE_NAME_APP_COLOR);
			int color = mContext.getResources().getColor(res);
			paint.setColor(color);
			RectF fileRecF = new RectF(startX, stopY, stopX,
					mGuaduationYPosition);
			canvas.drawRect(fileRecF, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking strips the pointer index bits, so second-finger events reach the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downTime = BCCalendar.toDateByCalendar(mCurentCalendar).getTime(); // 按下时当前时间的毫秒数

			mDownX = event.getX();
			mDownY = event.getY();
			touchMode = TOUCH_MODE_DRAG;

			// Raises the seek counter so Channel reports cannot move the time while the finger is
			// down.
			addSeekNum();
			mLastTime = 0;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Starting finger spacing; each move compares against it.
			oldDistance = spacingTwoPoint(event);
			touchMode = TOUCH_MODE_SCALE;
			break;
		case MotionEvent.ACTION_UP:
			mUpX = event.getX();
			mUpY = event.getY();

			// Only a drag snaps. If the center is inside a file, that index is reported. Otherwise
			// the time jumps to the start of the first file in list order that begins later. If no
			// such file exists, nothing is reported.
			if (touchMode == TOUCH_MODE_DRAG) {
				int index = getCurentTimeFileIndex();
				if (-1 == index) {
					int nearfileIndex = getNearFileIndex();
					if (-1 != nearfileIndex) {
						BCCalendar nearCalendar = mRemoteFileInfo
								.getStarTimeCalendar(nearfileIndex);
						mCurentCalendar = nearCalendar;
						invalidate();
						mPlaybackSeekBarDelegate.playbackSeekStop(this,
								mCurentCalendar, mRemoteFileInfo, nearfileIndex);
					}
				} else {
					mPlaybackSeekBarDelegate.playbackSeekStop(this,
							mCurentCalendar, mRemoteFileInfo, index);
				}
			}
			// The counter stays raised for 400 ms after release, so update keeps ignoring
			// timestamps in that window.
			mUIHandler.postDelayed(new Runnable() {
				public void run() {
					retSeekNum();
				}
			}, 400);

			touchMode = TOUCH_MODE_NONE;
			zoomMode = ZOOM_MODE_NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture lowers the counter at once, with no snap and no delegate call.
			retSeekNum();
			touchMode = TOUCH_MODE_NONE;
			zoomMode = ZOOM_MODE_NONE;
			break;
		// Lifting one of two fingers ends the gesture; the remaining finger does not resume
		// dragging until a new down.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = TOUCH_MODE_NONE;
			zoomMode = ZOOM_MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:

			if (touchMode == TOUCH_MODE_DRAG) {
				mMoveX = event.getX();
				// Dragging right moves time earlier. Example: at 100 px per hour, dx = 50 is 1800
				// s, so the time becomes 30 minutes before downTime.
				float dx = mMoveX - mDownX;
				float second = dxToTime(dx);
				long dTime = (long) (1000 * second);
				long otherTime = downTime - dTime;
				Date curentDate = new Date(otherTime);
				mCurentCalendar = BCCalendar.toCalendarByDate(curentDate);
				invalidate();
			} else if (touchMode == TOUCH_MODE_SCALE) {
				newDistance = spacingTwoPoint(event);
				float spacing = newDistance - oldDistance;

				// A step needs more than 10 px change since the last move. At a zoom limit the
				// method returns before oldDistance is updated, so the next move is compared to
				// the older spacing.
				if (newDistance > oldDistance && Math.abs(spacing) > 10
						&& zoomMode != ZOOM_MODE_IN) {
					if (mGuaduationMode >= 2)
						return true;
					mGuaduationMode++;
					invalidate();
					zoomMode = ZOOM_MODE_IN;
				} else if (newDistance < oldDistance && Math.abs(spacing) > 10
						&& zoomMode != ZOOM_MODE_OUT) {
					if (mGuaduationMode <= 0)
						return true;
					mGuaduationMode--;
					invalidate();
					zoomMode = ZOOM_MODE_OUT;
				} else if (newDistance == oldDistance
						&& zoomMode != ZOOM_MODE_NONE) {
					zoomMode = ZOOM_MODE_NONE;
				}
				// The next move is compared to this one, so the 10 px threshold applies between
				// move events and not across the whole pinch.
				oldDistance = newDistance;
			}
			break;

		}
		return true;
	}

	/**
	 * Linear scan for the first file whose range contains the current time, with both ends
	 * inclusive; -1 if none does.
	 */
	public int getCurentTimeFileIndex() {
		int index = -1;
		mRemoteFileInfo.getRemoteFileNames();
		ArrayList<BCCalendar> startCalendars = mRemoteFileInfo
				.getRemoteStartCalendars();
		ArrayList<BCCalendar> endCalendars = mRemoteFileInfo
				.getRemoteEndCalendars();
		Calendar.getInstance();
		for (int i = 0; i < mRemoteFileInfo.getPlaybackFilesCount(); i++) {
			BCCalendar startCal = startCalendars.get(i);
			BCCalendar stopCal = endCalendars.get(i);
			Date startDate = BCCalendar.toDateByCalendar(startCal);
			Date stopDate = BCCalendar.toDateByCalendar(stopCal);
			Date curentDate = BCCalendar.toDateByCalendar(mCurentCalendar);

			if (curentDate.getTime() >= startDate.getTime()
					&& curentDate.getTime() <= stopDate
							.getTime()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Same inclusive range test as getCurentTimeFileIndex, but it only reports whether any file
	 * matches.
	 */
	public Boolean isInSelFile() {
		ArrayList<BCCalendar> calendars = mRemoteFileInfo
				.getRemoteStartCalendars();
		ArrayList<BCCalendar> endCalendars = mRemoteFileInfo
				.getRemoteEndCalendars();
		Date curentDate = BCCalendar.toDateByCalendar(mCurentCalendar);
		for (int i = 0; i < mRemoteFileInfo.getPlaybackFilesCount(); i++) {
			BCCalendar calendar = calendars.get(i);
			BCCalendar endCal = endCalendars.get(i);
			Date date = BCCalendar.toDateByCalendar(calendar);
			Date endDate = BCCalendar.toDateByCalendar(endCal);
			if (curentDate.getTime() >= date.getTime()
					&& curentDate.getTime() <= endDate.getTime()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first file in list order whose start is strictly after the current time, or -1;
	 * list order decides the result, not time distance.
	 */
	public int getNearFileIndex() {

		ArrayList<BCCalendar> calendars = mRemoteFileInfo
				.getRemoteStartCalendars();

		for (int i = 0; i < calendars.size(); i++) {

			Date curentDate = BCCalendar.toDateByCalendar(mCurentCalendar);
			BCCalendar calendar = calendars.get(i);
			Date date = BCCalendar.toDateByCalendar(calendar);
			if (date.getTime() > curentDate.getTime()) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Must be set before a drag ends or a file end is reported, since both paths call the delegate
	 * directly.
	 */
	public void setIPlaybackSeekBarDelegate(PlayBackToolbar toolbar) {
		mPlaybackSeekBarDelegate = toolbar;
	}

	/**
	 * Distance between pointers 0 and 1, so it is only meaningful while two fingers are down.
	 */
	private float spacingTwoPoint(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public BCCalendar getCurentCalendar() {
		return mCurentCalendar;
	}

	public void setCurentCalendar(BCCalendar curentCalendar) {
		this.mCurentCalendar = curentCalendar;
	}

	public int getGuaduationMode() {
		return mGuaduationMode;
	}

	public void setGuaduationMode(int guaduationMode) {
		this.mGuaduationMode = guaduationMode;
	}

	public float getGuaduationYPosition() {
		return mGuaduationYPosition;
	}

	public void setGuaduationYPosition(float guaduationYPosition) {
		this.mGuaduationYPosition = guaduationYPosition;
	}

	public float getGuaduationTap() {
		return mGuaduationTap;
	}

	public void setGuaduationTap(float guaduationTap) {
		this.mGuaduationTap = guaduationTap;
	}

	public float getCurentTimeTap() {
		return mCurentTimeTap;
	}

	public void setCurentTimeTap(float curentTimeTap) {
		this.mCurentTimeTap = curentTimeTap;
	}

	public float getGuaduationHeight() {
		return mGuaduationHeight;
	}

	public void setGuaduationHeight(float guaduationHeight) {
		this.mGuaduationHeight = guaduationHeight;
	}

	public RemoteFileInfo getRemoteFileInfo() {
		return mRemoteFileInfo;
	}

	public void setRemoteFileInfo(RemoteFileInfo remoteFileInfo) {
		this.mRemoteFileInfo = remoteFileInfo;
	}

	public int getCurentPlayFileIndex() {
		return mCurentPlayFileIndex;
	}

	public void setCurentPlayFileIndex(int touchFileIndex) {
		this.mCurentPlayFileIndex = touchFileIndex;
	}

	public BCCalendar getOpenPlayFileCalendar() {
		return mOpenPlayFileCalendar;
	}

	public void setOpenPlayFileCalendar(BCCalendar curentPlayFileCalendar) {
		this.mOpenPlayFileCalendar = curentPlayFileCalendar;
	}

	public void addSeekNum() {
		mSeekHandler++;
	}

	public void retSeekNum() {
		mSeekHandler--;
	}

	public void update(Observable obj, Object data) {

		if (obj instanceof Channel) {

			Channel channel = (Channel) obj;
			// Timestamps are dropped while any touch holds the seek counter above zero.
			if (mSeekHandler <= 0) {
				Bundle bundle = (Bundle) data;
				String dataName = bundle.getString("DATA_NAME");
				if (dataName.equals("CHANNEL_PLAYBACK_TIME_CHANGE")) {
					int fileIndex = getCurentPlayFileIndex();
					if (-1 != fileIndex) {
						BCCalendar startBCCalender = mRemoteFileInfo
								.getStarTimeCalendar(fileIndex);
						BCCalendar endBcCalendar = mRemoteFileInfo
								.getEndTimeCalendar(fileIndex);
						long mStartTime = BCCalendar
								.toDateByCalendar(startBCCalender)
								.getTime();
						long mEndTime = BCCalendar
								.toDateByCalendar(endBcCalendar)
								.getTime();

						// The reported timestamp is added to the file's open time to get an
						// absolute time. A device that cannot seek counts from the file start
						// instead.
						long time = bundle.getLong("TimeStamp");
						
						long mOpenTime = BCCalendar
								.toDateByCalendar(mOpenPlayFileCalendar)
								.getTime();
						if (channel.getDevice().getCanNotSupportPlaybackSeek()) {
							mOpenTime =mStartTime;
						}
						time += mOpenTime;
						// Playback counts as ended within 1000 ms of the end time. Example: a time
						// 800 ms before the end gives 200 >= 0, so the end is reported.
						if ((time - (mEndTime - 1000)) >= 0) {
							Log.e(TAG,"playback is end!!!!!!!");
							mLastTime = 0;
							// Asked once per file: later reports of this file are ignored until
							// the next file's open sets the index again.
							setCurentPlayFileIndex(-1);
							mPlaybackSeekBarDelegate.playbackEnd(this,
									mCurentCalendar, mRemoteFileInfo, fileIndex);
						}
						
						// Only forward moves are applied, so out-of-order reports cannot pull the
						// time back.
						if (time > mLastTime) {
							mLastTime = time;
							Date curentDate = new Date(time);
					
							mCurentCalendar = BCCalendar
									.toCalendarByDate(curentDate);
							// Redraws 100 ms later, and only if no touch has started in the
							// meantime.
							mUIHandler.postDelayed(new Runnable() {
								public void run() {
									if (mSeekHandler <= 0)
										invalidate();
								}
							}, 100);
						}

					}
				}

			}
		}
	}

	/**
	 * Callbacks to the owner. fileIndex is the position in the given RemoteFileInfo;
	 * playbackSeekStop is called after a drag snaps and playbackEnd when a file's playback reaches
	 * its end.
	 */
	public interface IPlaybackSeekBarDelegate {
		public void playbackEnd(PlayBackSeekBar playBackSeekBar,
				BCCalendar curentCalendar, RemoteFileInfo remoteFileInfo,
				int fileIndex);

		public void playbackSeekTouch(PlayBackSeekBar playBackSeekBar,
				BCCalendar curentCalendar, RemoteFileInfo remoteFileInfo,
				int fileIndex);

		public void playbackSeekStop(PlayBackSeekBar playBackSeekBar,
				BCCalendar curentCalendar, RemoteFileInfo remoteFileInfo,
				int fileIndex);
	}
}
