/*
 * Binds the preview screen's bottom toolbar from the activity layout, attaches one click-dispatch
 * listener to each of eight button layouts, and sends each click either to the current
 * PreviewPlayer or to one of four helper panels (PTZ, channel choice, stream, picture). The
 * constructor runs findViews then setListener, while initToolbar must be called separately to size
 * the bars and initialise the stream and picture helpers. Player actions look the player up again
 * on every click through the activity's fragment chain and do nothing when it is null. Outside
 * code uses the setters to switch the all-channels and current-channel icon and label, and the
 * getters to reach views and helpers.
 */
package com.elvoro.bc.realplay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.util.Utility;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class PreviewToolbar {
	
	
	/**
	 * Used only for the error log written when the centre button width lookup fails.
	 */
	private static String TAG = "PreviewToolbar";
	private MainActivity mActivity = null;
	private RelativeLayout mToolBarContainer = null;
	private LinearLayout mToolBarBaseLayout = null;
	private LinearLayout mToolBarUnderLayout = null;
	private RelativeLayout mToolBarUpLayout = null;
	
	
	//ToolBar buttons
	private LinearLayout mCaptureButtonLayout = null;
	private ImageView mCaptureIcon = null;
	private TextView mCaptureText = null;
	
	private LinearLayout mPTZButtonLayout = null;
	private ImageView mPTZIcon = null;
	private TextView mPTZText = null;
	
	private LinearLayout mAllChsButtonLayout = null;
	private ImageView mAllChsIcon = null;
	private TextView mAllChsText = null;
	
	private LinearLayout mCurChButtonLayout = null;
	private ImageView mCurChIcon = null;
	private TextView mCurChText = null;
	
	private LinearLayout mSoundButtonLayout = null;
	private ImageView mSoundIcon = null;
	private TextView mSoundText = null;
	
	private LinearLayout mChannelsLayout = null;
	private ImageView mChannelsIcon = null;
	private TextView mChannelsText = null;
	
	private LinearLayout mStreamButtonLayout = null;
	private ImageView mStreamIcon = null;
	private TextView mStreamText = null;
	
	private LinearLayout mRecordButtonLayout = null;
	private ImageView mRecordIcon = null;
	private TextView mRecordText = null;
	
	private ImageView mPictureIcon = null;
	private TextView mPictureText = null;
	
	
	
	
	/**
	 * Built in findViews with the same activity; getters below expose all but the picture helper.
	 */
	private PreviewPTZ mPreviewPTZ = null;
	private PreviewChChoose mPreviewChChoose = null;
	private PreviewStream mPreviewStream = null;
	private PreviewPicture mPreviewPicture = null;
	
	/**
	 * Order matters: setListener dereferences the layouts that findViews assigns, and each
	 * listener's field initializer reads mToolBarContainer, so swapping the calls would throw
	 * NullPointerException.
	 */
	public PreviewToolbar(MainActivity activity) {
		mActivity = activity;
		findViews();
		setListener();
	}
	
	/**
	 * Looks views up on the activity, so its content view must already hold these ids; a missing
	 * id leaves a field null, and a view of another type makes the cast throw ClassCastException.
	 */
	public void findViews() {
		
		mToolBarContainer = (RelativeLayout)mActivity.findViewById(R.id.player_preview_tool_container);
		mToolBarBaseLayout = (LinearLayout)mActivity.findViewById(R.id.player_preview_toolbar_layout);
		mToolBarUnderLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_underbar_layout);
		mToolBarUpLayout = (RelativeLayout)mActivity.findViewById(R.id.player_under_bar_up_layout);
		
		//ToolBar Buttons
		//Capture Button
		mCaptureButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_capture_layout);
		mCaptureIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_capture_icon);
		mCaptureText = (TextView)mActivity.findViewById(R.id.preview_toolbar_capture_text);
		//PTZ Button
		mPTZButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_ptz_layout);
		mPTZIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_ptz_icon);
		mPTZText = (TextView)mActivity.findViewById(R.id.preview_toolbar_ptz_text);
		//AllChs Button
		mAllChsButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_all_ch_layout);
		mAllChsIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_all_ch_icon);
		mAllChsText = (TextView)mActivity.findViewById(R.id.preview_toolbar_all_ch_text);
		//CurCh Button
		mCurChButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_cur_ch_layout);
		mCurChIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_cur_ch_icon);
		mCurChText = (TextView)mActivity.findViewById(R.id.preview_toolbar_cur_ch_text);
		//Sound Buutton
		mSoundButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_sound_layout);
		mSoundIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_sound_icon);
		mSoundText = (TextView)mActivity.findViewById(R.id.preview_toolbar_sound_text);
		//ChOOSE Button
		mChannelsLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_channels_layout);
		mChannelsIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_channels_icon);
		mChannelsText = (TextView)mActivity.findViewById(R.id.preview_toolbar_channels_text);
		//Stream Button
		mStreamButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_stream_layout);
		mStreamIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_stream_icon);
		mStreamText = (TextView)mActivity.findViewById(R.id.preview_toolbar_stream_text);
		//Record Button
		mRecordButtonLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_record_layout);
		mRecordIcon = (ImageView)mActivity.findViewById(R.id.preview_toolbar_record_icon);
		mRecordText = (TextView)mActivity.findViewById(R.id.preview_toolbar_record_text);
		
		// Calling findViews again replaces these helpers with new instances, dropping any state
		// held by the old ones.
		mPreviewPTZ = new PreviewPTZ(mActivity);
		mPreviewChChoose = new PreviewChChoose(mActivity);
		mPreviewStream = new PreviewStream(mActivity);
		mPreviewPicture = new PreviewPicture(mActivity);
		
	}
	
	
	//set heights of the toolbars and width of the center button
	public void initToolbarHeight() {
		// getDimension returns pixels as a float; each int cast below truncates the fraction.
		Resources res = mActivity.getResources();
		//set initial height of toolbars
		int toolBarUpLHeight = 0;
		int toolbarHeight = 0;
			
		// The app client's flag picks one of two dimension pairs, one for the up strip and one for
		// the toolbar container.
		if (GlobalApplication.getInstance().getAppClient().isShowNavigationHeaderView()) {
			toolBarUpLHeight = (int)res.getDimension(R.dimen.player_under_bar_up_height);
			toolbarHeight = (int)res.getDimension(R.dimen.player_under_bar_height);
				
		} else {
			toolBarUpLHeight = (int)res.getDimension(R.dimen.player_normal_under_bar_up_height);
			toolbarHeight = (int)res.getDimension(R.dimen.player_normal_under_bar_height);
			
		}
			
		//set height of up View
		LinearLayout.LayoutParams upViewParams = (LinearLayout.LayoutParams) mToolBarUpLayout.getLayoutParams();
		upViewParams.height = toolBarUpLHeight;
		mToolBarUpLayout.setLayoutParams(upViewParams);
			
		//set height of toolbars
		LinearLayout.LayoutParams toolbarLayoutParams = (LinearLayout.LayoutParams)mToolBarContainer.getLayoutParams();
		toolbarLayoutParams.height = toolbarHeight;
		mToolBarContainer.setLayoutParams(toolbarLayoutParams);
		
		//set width of center button
		Drawable allChDrawable = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.toolbar_all_ch_stop);
		int drawableHeight = allChDrawable.getIntrinsicHeight();
		int drawableWidth = allChDrawable.getIntrinsicWidth();
		int scaledWidth = (int)res.getDimension(R.dimen.player_normal_under_bar_center_view_height)*drawableWidth/drawableHeight;
		// Utility.getResWidth signals failure with -1; in that case the icon keeps its layout
		// width and only an error is logged.
		int centerWidth = Utility.getResWidth(mActivity, R.drawable.toolbar_all_ch_stop,
				R.dimen.player_normal_under_bar_center_view_height);
		if (-1 == centerWidth) {
			Log.e(TAG, "(getResWidth) --- getResWidth is error");
		} else {
			// The all-channels icon must sit inside a RelativeLayout for this cast to succeed.
			RelativeLayout.LayoutParams centViewParams = (RelativeLayout.LayoutParams) mAllChsIcon.getLayoutParams();
			centViewParams.width = centerWidth;
			mAllChsIcon.setLayoutParams(centViewParams);
		}
	}
	/**
	 * Call after construction, since it uses the views and helpers set up there; the bars are
	 * sized first, then the stream and picture helpers run their own init.
	 */
	public void initToolbar() {
		initToolbarHeight();
		mPreviewStream.initPreviewStrem();
		mPreviewPicture.initPreivewPicture();
	}
	
	/**
	 * Each layout gets its own listener instance, but all of them dispatch through the same switch
	 * on view id.
	 */
	public void setListener() {
		mCaptureButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mPTZButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mAllChsButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mCurChButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mSoundButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mChannelsLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mStreamButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
		mRecordButtonLayout.setOnClickListener(new ToolBarButtonClickLstner());
	}
	
	public class ToolBarButtonClickLstner implements View.OnClickListener {
		int ToolbarHeight = mToolBarContainer.getHeight();
		@Override
		public void onClick(View view) {
			// An id without a case falls to default and is ignored; toolBarPictureClick has no
			// case here and runs only when called directly.
			switch(view.getId()) {
			case R.id.preview_toolbar_capture_layout:
				toolBarCaptureClick();
				break;
			case R.id.preview_toolbar_all_ch_layout:
				toolBarAllChsClick();
				break;
			case R.id.preview_toolbar_record_layout:
				toolBarRecordClick();
				break;
			case R.id.preview_toolbar_ptz_layout:
				toolBarPTZClick();
				break;
				
			case R.id.preview_toolbar_channels_layout:
				toolBarChChooseClick();
				break;
			case R.id.preview_toolbar_cur_ch_layout:
				toolBarCurChClick();
				break;
			case R.id.preview_toolbar_stream_layout:
				toolBarStreamChooseClick();
				break;
			case R.id.preview_toolbar_sound_layout:
				toolBarSoundClick();
				break;
				default:
					break;
			}
		}
		
	}
	
	//*****************ToolBar Actions****************************
	//capture
	public void toolBarCaptureClick() {
		// getPreviewPlayer is called twice, walking the fragment chain each time; the null check
		// skips the action when no player exists.
		if (null != getPreviewPlayer())
			getPreviewPlayer().captureButtonClick();
	}
	//open the ptz
	public void toolBarPTZClick() {
		// Opens the PTZ panel only when a player exists, it accepts clicks, and the panel is not
		// already open; a click while open does nothing rather than closing it.
		if (null != getPreviewPlayer() && getPreviewPlayer().getIsAbletoClick()) {
			if (!mPreviewPTZ.getIsPTZopen()) {
				mPreviewPTZ.showPTZLayout();
			} 
		}
	}
	//stop or start all channels
	public void toolBarAllChsClick() {
		if (null != getPreviewPlayer())
			getPreviewPlayer().stopAllControl();
	}
	//stop or start current channel
	public void toolBarCurChClick() {
		if (null != getPreviewPlayer())
		getPreviewPlayer().stopCurControl();
	}
	//sound
	public void toolBarSoundClick() {
		if (null != getPreviewPlayer())
			getPreviewPlayer().soundButtonClick();
	}
	//choose ch
	public void toolBarChChooseClick() {
		// Unlike the other panels, the channel chooser opens without checking for a player or its
		// click state.
		if (!mPreviewChChoose.getIsChChooseShow()) {
			mPreviewChChoose.showChsChooseLayout();
		}
	}
	//choose stream
	public void toolBarStreamChooseClick() {
		// Same gating as PTZ: needs a player that accepts clicks, and a click while the stream
		// panel is shown is ignored.
		if (null != getPreviewPlayer() && getPreviewPlayer().getIsAbletoClick()) {
			if (!mPreviewStream.getIsStreamLayoutShow()) {
				mPreviewStream.showStreamChooseLayout();
			}
		} 
		
	}
	//show the picture layout
	public void toolBarPictureClick() {
		// Same gating as PTZ, applied to the picture panel.
		if (null != getPreviewPlayer() && getPreviewPlayer().getIsAbletoClick()) {
			if (!mPreviewPicture.getIsPictureLayoutShow()) {
				mPreviewPicture.showPictureLayout();
			} 
		}
	}
	//record
	public void toolBarRecordClick() {
		if (null != getPreviewPlayer())
				getPreviewPlayer().recordButtonClick();
	}
	
	/**
	 * The callers' null checks cover only the returned player; the activity's player fragment and
	 * its preview fragment must exist, or this chain throws NullPointerException.
	 */
	public PreviewPlayer getPreviewPlayer() {
		return mActivity.getPlayerFragment().getPreviewFragment().getPreviewPlayer();
	}
	
	/**
	 * Only VISIBLE, INVISIBLE and GONE are applied; any other int leaves the container's
	 * visibility unchanged.
	 */
	public void setToolBarVisible(int visible) {
		if (visible == View.VISIBLE) {
			mToolBarContainer.setVisibility(View.VISIBLE);
			
		} else if (visible == View.INVISIBLE){
			mToolBarContainer.setVisibility(View.INVISIBLE);
			
		} else if(visible == View.GONE) {
			mToolBarContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * isSel is a boxed Boolean, so null throws NullPointerException on unboxing; true sets the
	 * open selector with the start-all string, false the close selector with the close-all string,
	 * replacing the icon background rather than its image.
	 */
	public void setAllChannelsSel(Boolean isSel) { 
	
		if (isSel) {
			mAllChsIcon.setBackgroundResource(R.drawable.toolbar_all_chs_open_selector);
			mAllChsText.setText(R.string.preview_toolbar_start_all);
			
		} else {
			mAllChsIcon.setBackgroundResource(R.drawable.toolbar_all_chs_close_selector);
			mAllChsText.setText(R.string.preview_toolbar_close_all);
			
		}
	}
	
	/**
	 * Mirrors setAllChannelsSel for the current-channel button: same null rule on isSel, and true
	 * pairs the open selector with the start-current string.
	 */
	public void setCurChannelSel(Boolean isSel) {
		if (isSel) {
			mCurChIcon.setBackgroundResource(R.drawable.toolbar_cur_ch_open_selctor);
			mCurChText.setText(R.string.preview_toolbar_start_cur);
			
		} else {
			mCurChIcon.setBackgroundResource(R.drawable.toolbar_cur_ch_close_selctor);
			mCurChText.setText(R.string.preview_toolbar_close_cur);
			
		}
		
	}
	
	
	
	
	
	//*******************getAndSets*****************************
	public LinearLayout getToolBarUnderLayout() {
		// These getters return the views found in findViews, so they are set once the constructor
		// has run.
		return mToolBarUnderLayout;
	}
	public ImageView getCaptureIcon() {
		return mCaptureIcon;
	}
	public ImageView getPTZIcon() {
		return mPTZIcon;
	}
	public ImageView getAllChsIcon() {
		return mAllChsIcon;
	}
	public ImageView getCurChIcon() {
		return mCurChIcon;
	}
	public ImageView getSoundIcon() {
		return mSoundIcon;
	}
	public ImageView getChannelsIcon() {
		return mChannelsIcon;
	}
	public ImageView getStreamIcon() {
		return mStreamIcon;
	}
	public ImageView getRecordIcon() {
		return mRecordIcon;
	}
	
	//Button
	public LinearLayout getCaptureButtonLayout() {
		return mCaptureButtonLayout;
	}
	public LinearLayout getPTZButtonLayout() {
		return mPTZButtonLayout;
	}
	public LinearLayout getAllChsButtonLayout() {
		return mAllChsButtonLayout;
	}
	public LinearLayout getCurChButtonLayout() {
		return mCurChButtonLayout;
	}
	public LinearLayout getSoundButtonLayout() {
		return mSoundButtonLayout;
	}
	public LinearLayout getStreamButtonLayout() {
		return mStreamButtonLayout;
	}
	public LinearLayout getRecordButtonLayout() {
		return mRecordButtonLayout;
	}
	public LinearLayout getChannelsLayout() {
		return mChannelsLayout;
	}
	
	/**
	 * The helper getters return the instances built in the latest findViews call; there is no
	 * getter for the picture helper.
	 */
	public PreviewPTZ getPreviewPTZ() {
		return mPreviewPTZ;
	}
	
	public PreviewChChoose getPreviewChChoose() {
		return mPreviewChChoose;
	}
	
	public PreviewStream getPreviewStream() {
		return mPreviewStream;
	}
	
}
