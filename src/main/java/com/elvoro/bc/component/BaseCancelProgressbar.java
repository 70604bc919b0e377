/*
 * A progress overlay built on BCLayout: an animated image, a description and a cancel icon,
 * inflated from one layout. Calling setVisibility starts or stops the image's frame animation and
 * records the state in mIsProgressBarVisible. The touch listener installed by setListener reads
 * that flag to decide whether to swallow touches.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.swannone.R;

public class BaseCancelProgressbar extends BCLayout {
	private static String TAG = "BaseCancelProgressbar";
	private LinearLayout mContainerLayout;
	private ImageView mProgressView;
	private TextView mDescripteView;
	private ImageView mCancelView;
	
	private Boolean mIsProgressBarVisible = false;
	
	
	public BaseCancelProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs,R.layout.base_cancel_progress_layout);
	}
	
	public BaseCancelProgressbar(Context context) {
		super(context,R.layout.base_cancel_progress_layout);
	}
	
	/**
	 * This runs from the BCLayout constructor, before this class's field initializers. These view
	 * fields have no initializers, so the values set here survive construction.
	 */
	@Override
	public void findViews(){
		super.findViews();
		mContainerLayout = (LinearLayout) mInfalteLayout.findViewById(R.id.base_progress_container);
		mProgressView = (ImageView) mInfalteLayout.findViewById(R.id.base_progressbar_image);
		mDescripteView = (TextView) mInfalteLayout.findViewById(R.id.base_progress_description);
		mCancelView = (ImageView) mInfalteLayout.findViewById(R.id.base_progressbar_cancle_image);
	}
	
	public LinearLayout getContainerLayout() {
		return mContainerLayout;
	}

	public ImageView getProgressView() {
		return mProgressView;
	}

	public TextView getDescripteView() {
		return mDescripteView;
	}

	public ImageView getCancelView() {
		return mCancelView;
	}
	
	public Boolean getIsProgressBarVisible() {
		return mIsProgressBarVisible;
	}
	
	/**
	 * 
	 * @Title: setProgressBarDesText
	 * @Description: set progress text
	 * @param progressDeString
	 * @return: void
	 */
	public void setProgressBarDesText(String progressDeString){
		mDescripteView.setText(progressDeString);
	}
	
	/**
	 * 
	 * @Title: setProgressBarDesText
	 * @Description: set progress text
	 * @param stringId ....  a value res R.string.*
	 * @return: void
	 */
	public void setProgressBarDesText(int stringId){
		mDescripteView.setText(stringId);
	}
	
	/**
	 * 
	 * @Title: setProgressBarContainerBg
	 * @Description: set background of the progress description text
	 * @param resid  ..... drawable resID
	 * @return: void
	 */
	public void setProgressBarContainerBg(int resid){
		mDescripteView.setBackgroundResource(resid);
	}
	
	@Override
	public void setListener() {
		super.setListener();
		setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While shown, returning true consumes every touch on the overlay so it does not
				// reach views beneath. While hidden it returns false and the event is handled
				// normally.
				return mIsProgressBarVisible;
			}
		});
	}
	
	@Override
	public void setVisibility(int visibility){
		super.setVisibility(visibility);
		switch (visibility) {
		case View.GONE:
			((AnimationDrawable) mProgressView.getBackground()).stop();
			mIsProgressBarVisible = false;
			break;
		// INVISIBLE is treated like GONE: the animation is stopped and touches are no longer
		// consumed.
		case View.INVISIBLE:
			((AnimationDrawable) mProgressView.getBackground()).stop();
			mIsProgressBarVisible = false;
			break;
		case View.VISIBLE:
			((AnimationDrawable) mProgressView.getBackground()).start();
			mIsProgressBarVisible = true;
			break;

		default:
			break;
		}
	}
	
	
}
