/*
 * Static helpers for an Android UI. They convert between dip and pixels, format and parse dates in
 * two locale-specific patterns, compute touch geometry from the first two pointers of a
 * MotionEvent, and look up channels by device and channel id. They also hash strings with MD5 and
 * size drawables. Most methods log and return a neutral value (empty string, 0, -1 or null) on
 * null input instead of throwing.
 */
package com.elvoro.bc.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elvoro.bc.devicemanager.Channel;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility {

	final private static String 									TAG = "Utility";
	
	public static final int											CALENDAR_FORMAT_NO = 1;
	public static final int											CALENDAR_FORMAT_NORMAL = 2;
	
	public static float dip2px(Context c, float dipValue) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// The 0.5 offset is meant for rounding, but the result stays a float, so 10 dip at density
		// 2 gives 20.5 rather than 20.
		return (dipValue * scale + 0.5f);
	}
	
	public static float px2dip(Context c, float pxValue) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Same offset as dip2px: 20 px at density 2 gives 10.5.
		return (pxValue / scale + 0.5f);
	}
	
	public static String getDateEnString(Date date) {
		String dateString = "";
		if (date == null) {
			Log.d(TAG, "(getEnDateString) --- is null");
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			dateString = dateFormat.format(date);
		}
		return dateString;
	}

	public static String getDateChString(Date date) {
		String dateString = "";
		if (date == null) {
			Log.d(TAG, "(getDateChString) --- is null");
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH : mm : ss");
			dateString = dateFormat.format(date);
		}

		return dateString;
	}

	public static String getCalendarEnString(Calendar calendar, int formatType) {
		SimpleDateFormat dateFormat = null;
		// CALENDAR_FORMAT_NO yields digits only (month first), for example 03152020134501, while
		// CALENDAR_FORMAT_NORMAL uses separators.
		if (CALENDAR_FORMAT_NO == formatType) {
			dateFormat = new SimpleDateFormat("MMddyyyyHHmmss");
		} else if (CALENDAR_FORMAT_NORMAL == formatType){
			dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		}
		String calendarString = "";
		if (calendar == null) {
			Log.d(TAG, "(getEnDateString) --- is null");
		} else {
			calendarString = dateFormat.format(calendar.getTime());
		}

		return calendarString;
	}

	public static String getCalendarChString(Calendar calendar, int formatType) {
		String calendarString = "";
		SimpleDateFormat dateFormat = null;
		if (calendar == null) {
			Log.d(TAG, "(getDateChString) --- is null");
		} else {
			// The digit-only form here is year first, for example 20200315134501.
			if (CALENDAR_FORMAT_NO == formatType) {
				dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			} else if (CALENDAR_FORMAT_NORMAL == formatType){
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH : mm : ss");
			}
			calendarString = dateFormat.format(calendar.getTime());
		}

		return calendarString;
	}

	public static String getCalendarString(Calendar calendar, int formatType) {
		String calendarString = "";

		if (calendar == null) {
			Log.d(TAG, "(getDateChString) --- is null");
		} else {
			// Only "zh" and "en" default languages produce text; any other language logs and
			// returns an empty string.
			if (Locale.getDefault().getLanguage().equals("zh")) {
				calendarString = getCalendarChString(calendar, formatType);
			} else if (Locale.getDefault().getLanguage().equals("en")) {
				calendarString = getCalendarEnString(calendar, formatType);
			} else {
				Log.e(TAG, "(getCalendarString) --- error language");
			}
		}
		return calendarString;
	}

	public static Calendar getCalendarByString(String date) {
		Calendar calendar = null;

		// Only accepts the spaced "yyyy-MM-dd HH : mm : ss" pattern that getDateChString and
		// getCalendarChString produce; a parse failure returns null.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH : mm : ss");
		Date vDate = null;
		try {
			vDate = dateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return calendar;
		}
		if (vDate == null) {
			Log.e(TAG, "(getCalendarByString) --- date is null");
		} else {
			calendar = Calendar.getInstance();
			calendar.setTime(vDate);
		}

		return calendar;
	}
	
	public static float getDrawTextRealY(Paint paint, float pointY) {
		float realY = 0.0f;

		if (paint == null) {
			Log.d(TAG, "(getDrawTextRealY) --- is null");
		} else {
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();

			// Turns a vertical centre into a text baseline. With top -30, bottom 10 and pointY
			// 100, the result is 100 + 20 - 10 = 110.
			realY = pointY + ((fontMetrics.bottom - fontMetrics.top) / 2.0f)
					- fontMetrics.bottom;
		}

		return realY;
	}

	public static int getCalendarTotalSeconds(Calendar calendar) {
		int ret = 0;
		if (calendar == null) {
			Log.e(TAG, "(getCalendarTotalSeconds) --- calendar is null");
		} else {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);

			// Seconds since midnight, ignoring the date: 01:02:03 gives 3723.
			ret = hour * 3600 + minute * 60 + second;
		}

		return ret;
	}

	public static float spacingTwoPoint(MotionEvent event) {
		float ret = 0;
		try {
			if (event == null) {
				Log.e(TAG, "(spacingTwoPoint) --- event is null");
			} else {
				// Needs at least two pointers; if reading pointer index 1 throws
				// IllegalArgumentException, the catch below leaves the result at 0.
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				ret = (float) Math.sqrt(x * x + y * y);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static void setEditHint(EditText edit, Context context, int resId) {
		// The true flag makes 12 a dip size, and the span covers the whole hint, so only the hint
		// text is drawn at 12 dip.
		AbsoluteSizeSpan editHintSize = new AbsoluteSizeSpan(12, true);

		String editHintDesc = context.getResources().getString(resId);
		SpannableString dialogEdit_HintDesc = new SpannableString(editHintDesc);
		dialogEdit_HintDesc.setSpan(editHintSize, 0,
				dialogEdit_HintDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		edit.setHint(dialogEdit_HintDesc);
	}

	public static String getMD5(String str) {
		String md5Str = "";

		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes("UTF-8"));
			byte[] temp = digest.digest();

			StringBuffer sb = new StringBuffer();

			// hex-encode each byte, padded to two digits
			for (int i = 0; i < temp.length; i++) {
				// toHexString drops leading zeros, so a byte 0x0a gives "a" and is padded to "0a";
				// the result is always 32 lowercase hex characters when hashing succeeds.
				if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
					sb.append("0").append(Integer.toHexString(0xFF & temp[i]));
				} else {
					sb.append(Integer.toHexString(0xFF & temp[i]));
				}

			}
			md5Str = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		return md5Str;
	}
	
	public static float getMatrixXScale(Matrix matrix)
	{
		float  ret = 0.0f;
		if (matrix == null) {
			Log.e(TAG, "(getMatrixXScale) --- matrix is null");
		} else {
			float[] values = new float[9]; 
			matrix.getValues(values);
			// This entry equals the horizontal scale only when the matrix holds no rotation or
			// skew.
			ret = values[Matrix.MSCALE_X];
		}
		return ret;
	}
	
	public static float spacing(MotionEvent event) {
		float ret = 0.0f;
		if (event == null) {
			Log.e(TAG, "(spacing) --- event is null");
		} else {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			// Same distance as spacingTwoPoint but without catching a missing second pointer;
			// points 3 apart in x and 4 in y give 5.
			ret = FloatMath.sqrt(x * x + y * y);
		}
		
		return ret;
	}

	public static PointF getMidPoint(MotionEvent event) {
		PointF ret = null;
		if (event == null) {
			Log.e(TAG, "(getMidPoint) --- event is null");
		} else {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			ret = new PointF();
			// Average of the first two pointers: (0,0) and (10,20) give (5,10).
			ret.set(x / 2, y / 2);
		}

		return ret;
	}
	
	public static Channel getChannelInChannelList(int deviceId, int channelId, ArrayList<Channel> channels) {
		Channel ret = null;
		if (channels == null) {
			Log.e(TAG, "(getChannelInChannelList) --- channels is null");
		} else {
			for (int i = 0; i < channels.size(); ++i) {
				Channel child = channels.get(i);
				if (child != null) {
					// The first entry matching both ids wins, null entries are skipped, and null
					// is returned when nothing matches.
					if (child.getDeviceId() == deviceId && child.getChannelId() == channelId) {
						ret = child;
						break;
					}
				}
			}
		}
		
		return ret;
	}

	public static int getIndexInChannelList(int deviceId, int channelId, ArrayList<Channel> channels) {
		int ret = -1;
		if (channels == null) {
			Log.e(TAG, "(getIndexInChannelList) --- channels is null");
		} else {
			for (int i = 0; i < channels.size(); ++i) {
				Channel child = channels.get(i);
				if (child != null) {
					// Returns the position of the first match, or -1 when there is no match or the
					// list is null.
					if (child.getDeviceId() == deviceId && child.getChannelId() == channelId) {
						ret = i;
						break;
					}
				}
			}
		}
		
		return ret;
	}
	
	// returns the part of the UID before the first character that is not alphanumeric or a parenthesis
	public static String flitUID(String UID) {
		String ret = null;
		if (UID == null) {
			Log.e(TAG, "(FlitUID) --- UID is null");
		} else {
			// Inside the brackets the parentheses are literal, so letters, digits, "(" and ")" are
			// kept: "AB12-XYZ" gives "AB12", and "-AB" gives "".
			String[] splits = UID.split("[^(A-Za-z0-9)]");
			// split drops trailing empty strings, so a UID made only of separators yields an empty
			// array and null is returned.
			if (splits.length != 0) {
				ret = splits[0];
			}
		}
		
		return ret;
	}
	
	public static int getResWidth(Context context, int resId, int outHeight) {
		int ret = -1;

		if (context == null) {
			Log.e(TAG, "(getResWidth) --- context is null");
		} else {
			android.content.res.Resources res = context.getResources();
			if (res == null) {
				Log.e(TAG, "(getResWidth) --- resources is null");
			} else {
				Drawable drawable = res.getDrawable(resId);
				if (drawable == null) {
					Log.e(TAG, "(getResWidth) --- drawable is null");
				} else {
					int resHeight = drawable.getIntrinsicHeight();
					int resWidth = drawable.getIntrinsicWidth();
					if (resHeight == 0) {
						Log.e(TAG, "(getResWidth) --- imgHeight is 0");
					} else {
						// outHeight is a dimension resource id, and the width keeps the drawable's
						// aspect ratio. For a 100x50 drawable and a 25 px dimension, 25 * 100 / 50
						// = 50. The dimension is truncated to int before the multiply.
						ret = (int)res.getDimension(outHeight) * resWidth / resHeight;
					}
				}
			}
		}
		
		return ret;
	}
}
