/*
 * Provides an ImageView whose background is one of the numbered drawables list_number_00 to
 * list_number_32, chosen by an int. setSeleteNum stores the number in mSeleteNum and passes it to
 * setBackGroundNum, which maps 0 to 32 to the drawable with the same number and any other value to
 * list_number_00. Only the three-argument constructor reads a starting number, from the
 * customCheckBoxStyle attributes. It sets only the background, so getSeleteNum returns 0 until
 * setSeleteNum is called.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.swannone.R;

public class SeleteNumImageView extends ImageView {

	/**
	 * Layout inflation uses this constructor. It reads no attributes, so the background is
	 * whatever the XML or a later setSeleteNum gives it.
	 */
	public SeleteNumImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeleteNumImageView(Context context) {
		this(context, null);
	}

	public SeleteNumImageView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle goes only to obtainStyledAttributes, not to the superclass constructor.
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.customCheckBoxStyle, defStyle, 0);
		int index = typedArray.getInt(0, 16);   //读取第0个属性，没有该属性则使用默认值16

		setBackGroundNum(index);
		typedArray.recycle();
	}

	/**
	 * 设置数字背景图片
	 */
	private void setBackGroundNum(int num){
		// For example, 7 gives list_number_07, while 33 or -1 fall to the default and show
		// list_number_00, the same drawable as 0.
		switch (num){
			case 0:
				setBackgroundResource(R.drawable.list_number_00);
				break;
			case 1:
				setBackgroundResource(R.drawable.list_number_01);
				break;
			case 2:
				setBackgroundResource(R.drawable.list_number_02);
				break;
			case 3:
				setBackgroundResource(R.drawable.list_number_03);
				break;
			case 4:
				setBackgroundResource(R.drawable.list_number_04);
				break;
			case 5:
				setBackgroundResource(R.drawable.list_number_05);
				break;
			case 6:
				setBackgroundResource(R.drawable.list_number_06);
				break;
			case 7:
				setBackgroundResource(R.drawable.list_number_07);
				break;
			case 8:
				setBackgroundResource(R.drawable.list_number_08);
				break;
			case 9:
				setBackgroundResource(R.drawable.list_number_09);
				break;
			case 10:
				setBackgroundResource(R.drawable.list_number_10);
				break;
			case 11:
				setBackgroundResource(R.drawable.list_number_11);
				break;
			case 12:
				setBackgroundResource(R.drawable.list_number_12);
				break;
			case 13:
				setBackgroundResource(R.drawable.list_number_13);
				break;
			case 14:
				setBackgroundResource(R.drawable.list_number_14);
				break;
			case 15:
				setBackgroundResource(R.drawable.list_number_15);
				break;
			case 16:
				setBackgroundResource(R.drawable.list_number_16);
				break;
			case 17:
				setBackgroundResource(R.drawable.list_number_17);
				break;
			case 18:
				setBackgroundResource(R.drawable.list_number_18);
				break;
			case 19:
				setBackgroundResource(R.drawable.list_number_19);
				break;
			case 20:
				setBackgroundResource(R.drawable.list_number_20);
				break;
			case 21:
				setBackgroundResource(R.drawable.list_number_21);
				break;
			case 22:
				setBackgroundResource(R.drawable.list_number_22);
				break;
			case 23:
				setBackgroundResource(R.drawable.list_number_23);
				break;
			case 24:
				setBackgroundResource(R.drawable.list_number_24);
				break;
			case 25:
				setBackgroundResource(R.drawable.list_number_25);
				break;
			case 26:
				setBackgroundResource(R.drawable.list_number_26);
				break;
			case 27:
				setBackgroundResource(R.drawable.list_number_27);
				break;
			case 28:
				setBackgroundResource(R.drawable.list_number_28);
				break;
			case 29:
				setBackgroundResource(R.drawable.list_number_29);
				break;
			case 30:
				setBackgroundResource(R.drawable.list_number_30);
				break;
			case 31:
				setBackgroundResource(R.drawable.list_number_31);
				break;
			case 32:
				setBackgroundResource(R.drawable.list_number_32);
				break;
			default:
				setBackgroundResource(R.drawable.list_number_00);
				break;
		}
	}

	private int mSeleteNum = 0;
	/**
	 * 获取当前选中位数
	 */
	public int getSeleteNum(){
		return mSeleteNum;
	}

	/**
	 * 设置选中位数
	 */
	public void setSeleteNum(int num){
		// The raw value is stored even when out of range, so setSeleteNum(40) shows list_number_00
		// while getSeleteNum returns 40.
		mSeleteNum = num;
		setBackGroundNum(mSeleteNum);
	}
}
