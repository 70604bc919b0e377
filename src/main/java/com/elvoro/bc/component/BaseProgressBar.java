/*
 * Drives a full-screen overlay inside MainActivity's layout with two modes: a description text
 * beside a looping animation, or a list of UID strings to pick from. It is built from views
 * already in the activity's content, so it can only be constructed after the activity's layout is
 * set. setVisibility raises the overlay, starts or stops the animation and records the state. The
 * touch listener uses that record to swallow touches while the overlay shows.
 */
package com.elvoro.bc.component;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class BaseProgressBar{

	/**
	 * Read by the touch listener and changed only by setVisibility.
	 */
	private Boolean mIsProgressBarVisible = false;
	private RelativeLayout mProgressBarLayout;
	private RelativeLayout mProgressBarDesLayout;
	private LinearLayout mProgressBarListLayout;
	private TextView mProgressBarDesTextView;

	private ImageView mProgressBarImage;
	private RelativeLayout mProgressBarContainer;
	private BasePorgressUIDListAdapter mBasePorgressUIDListAdapter;
	private ListView mUIDListView;
	private MainActivity mBaseActivity;

	private AlwaysMarqueeTextView mUIDListHint;

	public BaseProgressBar(MainActivity activity){
		mBaseActivity = activity;
		findViews();
		setListener();
	}

	public void findViews(){
		mProgressBarLayout = (RelativeLayout)mBaseActivity.findViewById(R.id.base_activity_progressbar_layout);
		mProgressBarContainer = (RelativeLayout)mBaseActivity.findViewById(R.id.base_progress_container);
		mProgressBarDesLayout = (RelativeLayout)mBaseActivity.findViewById(R.id.base_progress_description_layout);
		mProgressBarListLayout = (LinearLayout)mBaseActivity.findViewById(R.id.base_progress_uid_list_layout);
		mProgressBarDesTextView = (TextView)mBaseActivity.findViewById(R.id.base_progress_description);
		mProgressBarImage = (ImageView)mBaseActivity.findViewById(R.id.base_progressbar_image);
		
		mUIDListView = (ListView) mBaseActivity.findViewById(R.id.base_email_uid_listview);
		mUIDListHint = (AlwaysMarqueeTextView) mBaseActivity.findViewById(R.id.base_email_uid_hint);
		mBasePorgressUIDListAdapter = new BasePorgressUIDListAdapter(mBaseActivity);
		mUIDListView.setAdapter(mBasePorgressUIDListAdapter);
		mUIDListHint.setText(R.string.deviceconfig_deviceinfo_uid_sel_hint);
		
		// This background must be an animation drawable, because setVisibility casts it to
		// AnimationDrawable to start and stop it.
		mProgressBarImage.setBackgroundResource(R.anim.progresss_animation);
	}

	public RelativeLayout getProgressBarLayout(){
		return mProgressBarLayout;
	}

	public RelativeLayout getProgressBarContainer(){
		return mProgressBarContainer;
	}

	public TextView getProgressBarDesText(){
		return mProgressBarDesTextView;
	}

	public ImageView getProgressBarImage(){
		return mProgressBarImage;
	}

	public Boolean getIsProgressBarVisible(){
		return mIsProgressBarVisible;
	}
	
	public ListView getProgressUIDListView(){
		return mUIDListView;
	}
	
	/**
	 * The selection is held by the adapter, where -1 means no row.
	 */
	public void setSelPos(int position){
		mBasePorgressUIDListAdapter.setSelPos(position);
	}
	
	public int getSelPos() {
		return mBasePorgressUIDListAdapter.getSelPos();
	}

	public void setProgressBarDesText(int resid){
		mProgressBarDesTextView.setText(resid);
	}

	public void setProgressBarDesText(String progressDeString){
		mProgressBarDesTextView.setText(progressDeString);
	}

	public void setProgressBarContainerBg(int resid){
		mProgressBarContainer.setBackgroundResource(resid);
	}

	private void setListener(){
		//拦截屏幕点击事件(屏蔽屏幕背后的其他View的点击事件)
		mProgressBarLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Returning true consumes the touch, so views behind the overlay get no clicks
				// while it is visible. Once it is hidden the listener returns false and touches
				// pass on.
				return mIsProgressBarVisible;
			}
		});
	}

	public void showProgressBarMode(){
		mProgressBarDesLayout.setVisibility(View.VISIBLE);
		mProgressBarListLayout.setVisibility(View.GONE);
	}

	public void showUIDListMode(){
		mProgressBarDesLayout.setVisibility(View.GONE);
		mProgressBarListLayout.setVisibility(View.VISIBLE);
		// Clears any earlier pick so the list opens with no row highlighted.
		setSelPos(-1);
	}
	
	public void setUIDListData(ArrayList<String> uidList){
		mBasePorgressUIDListAdapter.setUIDdata(uidList);
	}

	/**
	 * 对加载进度图标的显示和隐藏的控制
	 * 
	 * @param visible
	 */
	public void setVisibility(int visible)
	{
		// Runs for every value, so even hiding raises the overlay above the container's other
		// children. A value other than VISIBLE, INVISIBLE or GONE does only this.
		mBaseActivity.getMainContainer().bringChildToFront(mProgressBarLayout);
		switch (visible) {
		case View.VISIBLE:
			
			mProgressBarLayout.setVisibility(View.VISIBLE);
			((AnimationDrawable)mProgressBarImage.getBackground()).start();//开始动画
			// Set after the view is shown, so the touch listener starts blocking from this point.
			mIsProgressBarVisible = true;
			break;
			
	    case View.INVISIBLE:
	    	
	    	mProgressBarLayout.setVisibility(View.INVISIBLE);
	    	((AnimationDrawable)mProgressBarImage.getBackground()).stop();//停止动画
	    	mIsProgressBarVisible = false;
	    	
			break;
			
		case View.GONE:
			
			mProgressBarLayout.setVisibility(View.GONE);
	    	((AnimationDrawable)mProgressBarImage.getBackground()).stop();//停止动画
	    	mIsProgressBarVisible = false;
	    	
			break;

		}
	}
	
}
