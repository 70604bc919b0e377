/*
 * Draws one page-indicator mark: a bright bitmap with the page number centered on it for the
 * current page, or a dark bitmap otherwise. Both bitmaps are decoded once at construction.
 * Measuring sizes the view from the bitmap for the status in effect at that moment, and drawing
 * masks that bitmap to the measured size before painting it.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elvoro.swannone.R;

import java.io.IOException;
import java.io.InputStream;

/************************************************
 * <p>
 * custom component PageIndicatorView.java
 * </p>
 * <p>
 * functional description: indicate page number status
 * </p>
 ************************************************/
public class PageIndicatorView extends View {
	public static int PAGE_STATUS_CURPAGE = 0;
	public static int PAGE_STATUS_OTHEPAGE = 1;

	private Bitmap mCurPageBitmap;
	private Bitmap mOtherPageBitmap;
	private int mBitmapStatus = PAGE_STATUS_OTHEPAGE;
	private int mCurNum = 0;

	private int mWidth = 0;
	private int mHeight = 0;

	private Paint mPaint = new Paint();

	public PageIndicatorView(Context context) {
		super(context);
		initView();
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * initialize view object
	 */
	public void initView() {
		// Each stream is closed right after decoding; closeStream drops any IOException because
		// the bitmap has already been read.
		InputStream is = getContext().getResources().openRawResource(
				R.drawable.fullscreen_skate_bright);
		mCurPageBitmap = BitmapFactory.decodeStream(is);
		closeStream(is);
		is = getContext().getResources().openRawResource(
				R.drawable.fullscreen_skate_dark);
		mOtherPageBitmap = BitmapFactory.decodeStream(is);
		closeStream(is);
	}

	private static void closeStream(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
		}
	}

	/**
	 * changing status for displaying different bitmap
	 */
	public void setToOtherPageSatus() {
		mBitmapStatus = PAGE_STATUS_OTHEPAGE;
		invalidate();
	}

	/**
	 * changing status for displaying different bitmap
	 */
	public void setToCurPageStatus(int pageNum) {
		// Only invalidate is called, not requestLayout, so the view keeps the size measured for
		// the earlier status until another layout pass.
		mBitmapStatus = PAGE_STATUS_CURPAGE;
		mCurNum = pageNum;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		// EXACTLY takes the given size, AT_MOST caps the desired size, and UNSPECIFIED uses it as
		// is. For example, padding 4 and 4 with a 20-pixel bitmap wants 28, so AT_MOST 100 gives
		// 28 and AT_MOST 24 gives 24.
		if (widthSpecMode == MeasureSpec.EXACTLY) {
			mWidth = widthSpecSize;
		} else {
			int desiredWidth;
			if (PAGE_STATUS_CURPAGE == mBitmapStatus) {
				desiredWidth = getPaddingLeft() + getPaddingRight()
						+ mCurPageBitmap.getWidth();
			} else {
				desiredWidth = getPaddingLeft() + getPaddingRight()
						+ mOtherPageBitmap.getWidth();
			}

			if (widthSpecMode == MeasureSpec.AT_MOST) {
				mWidth = Math.min(desiredWidth, widthSpecSize);
			} else {
				mWidth = desiredWidth;
			}
		}

		// Height follows the same rules, reusing the width variables for the height spec.
		widthSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		widthSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSpecMode == MeasureSpec.EXACTLY) {
			mHeight = widthSpecSize;
		} else {
			int desiredHeight;
			if (PAGE_STATUS_CURPAGE == mBitmapStatus) {
				desiredHeight = getPaddingTop() + getPaddingBottom()
						+ mCurPageBitmap.getHeight();
			} else {
				desiredHeight = getPaddingTop() + getPaddingBottom()
						+ mOtherPageBitmap.getHeight();
			}

			if (widthSpecMode == MeasureSpec.AT_MOST) {
				mHeight = Math.min(desiredHeight, widthSpecSize);
			} else {
				mHeight = desiredHeight;
			}
		}

		setMeasuredDimension(mWidth, mHeight);

	}

	public Bitmap createViewBitmap(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// The rectangle fills the measured area in the opaque default paint color. With SRC_IN the
		// bitmap then shows only inside that area, so any part past mWidth or mHeight stays
		// transparent. A new bitmap is allocated on every call.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF rect = new RectF(0, 0, mWidth, mHeight);
		canvas.drawRect(rect, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// get bitmap
		return output;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setAntiAlias(true);
		canvas.drawColor(0);

		if (PAGE_STATUS_CURPAGE == mBitmapStatus) {
			canvas.drawBitmap(createViewBitmap(mCurPageBitmap), 0, 0, mPaint);
			mPaint.setColor(0xFFFFFFFF);
			// The text is half the view height tall and is centered horizontally at mWidth / 2.
			mPaint.setTextSize((float) (mHeight * 0.5));
			mPaint.setTextAlign(Paint.Align.CENTER);

			mCurPageBitmap.getWidth();
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// The baseline splits the space left over by the font box equally above and below it.
			// With mHeight 40, top -21 and bottom 5, textHeight is 26 and heightLeft is 14, so the
			// baseline is 40 - 7 - 5 = 28 and the box spans 7 to 33.
			float textHeight = fm.bottom - fm.top;
			float heightLeft = mHeight - textHeight;

			String curString = "1";
			try {
				curString = String.valueOf(mCurNum);
			} catch (Exception e) {
			}
			// vertically center the page number
			canvas.drawText(curString, mWidth / 2,
					(float) (mHeight - heightLeft / 2 - fm.bottom), mPaint);

		} else if (PAGE_STATUS_OTHEPAGE == mBitmapStatus) {

			canvas.drawBitmap(createViewBitmap(mOtherPageBitmap), 0, 0, mPaint);
		}
	}
}
