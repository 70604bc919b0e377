package com.elvoro.bc.calendar;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.elvoro.swannone.R;

/**
 * A wheel picker: shows the adapter's items around the current one, the current one in the
 * highlighted middle row. A vertical drag or fling turns it and it settles on the nearest item;
 * then every scrolling listener gets onScrollingFinished, with getCurrentItem() already giving the
 * new item. setCurrentItem only moves the wheel and tells no listener.
 */
public class WheelView extends View {
	/** Rows shown, the current one in the middle. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SCROLL_STEP_DELAY = 15;
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;
	private boolean mIsCyclic = false;
	/** Pixels the items are moved down from the rest position of mCurrentItem. */
	private int mScrollingOffset = 0;
	private boolean mIsScrollingPerformed = false;
	private boolean mIsJustifying = false;
	private int mLastScrollY;
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private Paint mItemPaint;
	private Paint mValuePaint;
	private Drawable mCenterDrawable;
	private GestureDetector mGestureDetector;
	private Scroller mScroller;

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	private void initData(Context context) {
		float textSize = 20 * context.getResources().getDisplayMetrics().scaledDensity;
		mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mItemPaint.setTextSize(textSize);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mItemPaint.setColor(0xFF888888);
		mValuePaint = new Paint(mItemPaint);
		mValuePaint.setColor(0xFF000000);
		mValuePaint.setFakeBoldText(true);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		mCenterDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				removeCallbacks(mScrollStep);
				mScroller.forceFinished(true);
				mIsJustifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				mLastScrollY = 0;
				mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x3FFFFFFF, 0x3FFFFFFF);
				post(mScrollStep);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		// The current item is kept where the new items allow, so a day 31 becomes the last day of
		// a shorter month.
		mAdapter = adapter;
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		mIsCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Out of range: wraps on a cyclic wheel, else takes the nearest end. No adapter: does nothing. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count <= 0) {
			return;
		}
		removeCallbacks(mScrollStep);
		mScroller.forceFinished(true);
		mIsJustifying = false;
		mIsScrollingPerformed = false;
		mScrollingOffset = 0;
		mCurrentItem = mIsCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private int getItemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return height > 0 ? height / VISIBLE_ITEMS : (int) (mItemPaint.getTextSize() * 2);
	}

	private void startScrolling() {
		if (!mIsScrollingPerformed) {
			mIsScrollingPerformed = true;
			for (OnWheelScrollListener listener : mScrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		mIsJustifying = false;
		mScrollingOffset = 0;
		invalidate();
		if (mIsScrollingPerformed) {
			mIsScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
	}

	/** Moves the items down by delta pixels, taking a new current item for each whole row passed. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count <= 0) {
			return;
		}
		int itemHeight = getItemHeight();
		mScrollingOffset += delta;
		int rows = mScrollingOffset / itemHeight;
		int pos = mCurrentItem - rows;
		if (mIsCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			rows = mCurrentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = mCurrentItem - count + 1;
			pos = count - 1;
		}
		mScrollingOffset -= rows * itemHeight;
		mCurrentItem = pos;
		if (!mIsCyclic && ((pos == 0 && mScrollingOffset > 0) || (pos == count - 1 && mScrollingOffset < 0))) {
			mScrollingOffset = 0;
		}
		invalidate();
	}

	/** Scrolls to the nearest row, then finishes. */
	private void justify() {
		int itemHeight = getItemHeight();
		int offset = mScrollingOffset;
		int delta = offset > itemHeight / 2 ? itemHeight - offset : (offset < -itemHeight / 2 ? -itemHeight - offset : -offset);
		if (delta == 0) {
			finishScrolling();
			return;
		}
		mIsJustifying = true;
		mLastScrollY = 0;
		mScroller.startScroll(0, 0, 0, -delta, JUSTIFY_DURATION);
		removeCallbacks(mScrollStep);
		post(mScrollStep);
	}

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			boolean isRunning = mScroller.computeScrollOffset();
			int y = mScroller.getCurrY();
			int delta = mLastScrollY - y;
			mLastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (isRunning && !mScroller.isFinished()) {
				postDelayed(this, SCROLL_STEP_DELAY);
			} else if (mIsJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() <= 0) {
			return true;
		}
		if (!mGestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				&& mIsScrollingPerformed) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = mAdapter == null ? 2 : Math.max(2, mAdapter.getMaximumLength());
		int width = (int) (mValuePaint.measureText("0") * (length + 2)) + getPaddingLeft() + getPaddingRight();
		int height = (int) (mItemPaint.getTextSize() * 2) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		mCenterDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		mCenterDrawable.draw(canvas);
		if (count <= 0) {
			return;
		}
		float textOffset = (mItemPaint.ascent() + mItemPaint.descent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		canvas.save();
		canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mIsCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + i * itemHeight + mScrollingOffset - textOffset;
			canvas.drawText(mAdapter.getItem(index), centerX, y, 0 == i ? mValuePaint : mItemPaint);
		}
		canvas.restore();
	}
}
