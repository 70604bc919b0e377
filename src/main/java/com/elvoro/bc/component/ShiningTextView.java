package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text has a band of light sweeping across it, again and again, while it is
 * shown.
 */
public class ShiningTextView extends TextView {
	private static final int SHINE_DELAY = 50;
	private LinearGradient mLinearGradient;
	private Matrix mGradientMatrix = new Matrix();
	private int mViewWidth = 0;
	private int mTranslate = 0;

	public ShiningTextView(Context context) {
		super(context);
	}

	public ShiningTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShiningTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth = w;
		if (mViewWidth > 0) {
			int color = getCurrentTextColor();
			mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0,
					new int[] { color, 0xFFFFFFFF, color }, new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);
			getPaint().setShader(mLinearGradient);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLinearGradient != null && isShown()) {
			// The band moves a tenth of the width a step and starts again once past the end.
			mTranslate += mViewWidth / 10;
			if (mTranslate > 2 * mViewWidth) {
				mTranslate = 0;
			}
			mGradientMatrix.setTranslate(mTranslate, 0);
			mLinearGradient.setLocalMatrix(mGradientMatrix);
			postInvalidateDelayed(SHINE_DELAY);
		}
	}
}
