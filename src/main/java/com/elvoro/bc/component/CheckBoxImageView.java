/*
 * Image view that shows a full, half or empty box for the ALL, SOME and NO states. The first
 * picture comes from the first attribute of customCheckBoxStyle in XML and defaults to NO.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.swannone.R;

/**
 * 
 * 自定义的CheckBoxImageView
 * 
 */
public class CheckBoxImageView extends ImageView {
	public static final int ALL = 0;
	public static final int SOME = 1;
	public static final int NO = 2;
	private int mStatus = NO;

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CheckBoxImageView(Context context) {
		this(context, null);

	}

	public CheckBoxImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		TypedArray tta = context.obtainStyledAttributes(attrs,
				R.styleable.customCheckBoxStyle, defStyle, 0);
		// Index 0 is the first attribute of the styleable; NO is used when it is unset.
		int checkBoxType = tta.getInt(0, NO);
		setBackGroundType(checkBoxType);
		tta.recycle();
	}

	private void setBackGroundType(int status) {
		switch (status) {
		case ALL:
			setBackgroundResource(R.drawable.list_box_full);
			break;
		case SOME:
			setBackgroundResource(R.drawable.list_box_half);
			break;
		case NO:
			setBackgroundResource(R.drawable.list_box_empty);
			break;
		// 默认状态未选中
		default:
			// Any value other than ALL, SOME and NO also ends up here.
			setBackgroundResource(R.drawable.list_box_empty);
			break;
		}
	}

	/**
	 * Returns the value last passed to setCheckBoxType, or NO before any call; the XML attribute
	 * sets only the picture.
	 */
	public int getCheckBoxType() {
		return mStatus;
	}

	public void setCheckBoxType(int status) {
		mStatus = status;
		setBackGroundType(status);
	}
}
