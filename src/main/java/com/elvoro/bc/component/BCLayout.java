package com.elvoro.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 
 * @ClassName BCLayout
 * @Description package of extends layout class
 */
public class BCLayout extends RelativeLayout {
	
	/**
	 * Subclasses pass a layout resource, which is inflated and added at full size.
	 */
	private int mLayoutRes = 0;
	protected View mInfalteLayout;
	private LayoutInflater mLayoutInflater;
	
	public BCLayout(Context context,int layoutRes) {
		super(context);
		mLayoutRes = layoutRes;
		// This constructor calls setListener after findViews. findViews can be overridden and runs during
		// construction, before subclass field initializers run.
		findViews();
		setListener();
	}
	
	public BCLayout(Context context, AttributeSet attrs,int layoutRes) {
		super(context, attrs);
		mLayoutRes = layoutRes;
		findViews();
		setListener();
	}
	
	public BCLayout(Context context, AttributeSet attrs, int defStyle,int layoutRes) {
		super(context, attrs, defStyle);
		mLayoutRes = layoutRes;
		findViews();
		setListener();
	}
	
	public void findViews(){
		mLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInfalteLayout = mLayoutInflater.inflate(mLayoutRes, null, false);
		LayoutParams tempLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mInfalteLayout,tempLp);
	}
	
	public void setListener(){
		
	}
	
}
