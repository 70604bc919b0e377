/*
 * Draws a thin border along the view's top, left and right edges; the bottom stroke uses the
 * transparent color, so it leaves no visible mark. The border color is held in mPaintColor, which
 * starts as light black and changes with selection, and onDraw reapplies it on every pass.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.R;

public class LiveViewBord extends View {
	private int mPaintColor = 0;
	private Paint mPaint;

	public LiveViewBord(Context context) {
		super(context);
		findViews();
	}

	public LiveViewBord(Context context, AttributeSet attrs) {
		super(context, attrs);
		findViews();
	}

	/**
	 * 初始化画笔和颜色
	 */
	private void findViews() {
		mPaintColor = getResources().getColor(R.color.light_black);
		mPaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The previous pass ended with the transparent bottom color still set on the shared paint,
		// so the stored border color must be restored first.
		mPaint.setColor(mPaintColor);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		// top
		canvas.drawLine(1, 1, getWidth() - 1, 1, mPaint);
		// left
		canvas.drawLine(1, 1, 1, getHeight() - 1, mPaint);
		// right
		canvas.drawLine(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1,
				mPaint);
		// bottom
		mPaint.setColor(getResources().getColor(R.color.transparent));
		canvas.drawLine(1, getHeight() - 1, getWidth() - 1, getHeight() - 1,
				mPaint);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			// border color resid depends on the app
			int id = GlobalApplication.getInstance().getAppClient()
					.getResIdDependOnApp(AppClient.RESOURCE_NAME_APP_COLOR);
			mPaintColor = getResources().getColor(id);
		} else {
			mPaintColor = getResources().getColor(R.color.light_black);
		}
		invalidate();
	}

	/**
	 * @return the mPaintColor
	 */
	public int getPaintColor() {
		return mPaintColor;
	}

	/**
	 * @param painColor
	 *            the mPaintColor to set
	 */
	public void setPaintColor(int painColor) {
		// Unlike setSelected, this does not call invalidate, so the new color appears only at the
		// next redraw.
		this.mPaintColor = painColor;
	}

}
