/*
 * Provides a player header bar that inflates base_player_navigation_bar, chooses which controls to
 * show from app-wide settings, and forwards taps to a single delegate. Each constructor calls
 * findViews, which looks up the buttons, the mode layouts and the nested PlayerMenuBar, sets their
 * visibility, and then wires listeners through setListener. Every listener reads mDelegate at tap
 * time, so the delegate can be set or replaced after construction; a null delegate only produces a
 * log line. Taps on the nested menu first move its highlight and then reach the same
 * previewItemClick, playbackItemClick or smartHomeItemClick callbacks that the top-level items
 * use.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.R;

public class PlayerNavigationBar extends RelativeLayout {
	private final static String TAG = "PlayerNavigationBar";
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mContentLayout;
	private Button mLeftButton;
	private Button mRightButton;
	private ImageView mIconView;
	private LinearLayout mPlayerModeLayout;
	private RelativeLayout mPreviewLayout;
	private TextView mPreviewText;
	private RelativeLayout mPlaybackLayout;
	private TextView mPlaybackText;
	private PlayerMenuBar mPlayerMenuBar;
	private IPlayerNavigationDelegate mDelegate;
	
	
    public PlayerNavigationBar(Context context) {
    	super(context);
    	
		findViews();
    }
    
    public PlayerNavigationBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	findViews();
    }

    public PlayerNavigationBar(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	findViews();
    }
    
    /**
     * Each call inflates and adds another copy of the layout, and every field is reassigned to the
     * newest copy.
     */
    public void findViews() {
    	mLayoutInflater = LayoutInflater.from(getContext());
		mContentLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.base_player_navigation_bar, null, false);
		addView(mContentLayout);
		
		mLeftButton = (Button) mContentLayout.findViewById(R.id.player_fold_button);
		mRightButton = (Button) mContentLayout.findViewById(R.id.player_channel_sel_button);
		mIconView = (ImageView) mContentLayout.findViewById(R.id.navigation_bar_icon_view);
		mPlayerModeLayout = (LinearLayout) mContentLayout.findViewById(R.id.player_mode_container);
		mPreviewLayout = (RelativeLayout) mContentLayout.findViewById(R.id.preview_mode_preview_layout);
		mPreviewText = (TextView) mContentLayout.findViewById(R.id.player_mode_preview);
		mPlaybackLayout = (RelativeLayout) mContentLayout.findViewById(R.id.preview_mode_player_layout);
		mPlaybackText = (TextView) mContentLayout.findViewById(R.id.player_mode_playback);
		mPlayerMenuBar = (PlayerMenuBar) mContentLayout.findViewById(R.id.player_navigation_bar_menu);
		
		//初始化view
		if(GlobalApplication.getInstance().getAppClient().isAppInstalled(getContext(), AppClient.THIRD_PART_APP_NAME)){
			// When the check fails, GONE removes the smart-home item from layout measurement, so
			// the remaining items take up its space.
			mPlayerMenuBar.getSmartHomeLayout().setVisibility(View.VISIBLE);
		}
		else{
			mPlayerMenuBar.getSmartHomeLayout().setVisibility(View.GONE);
		}
		// Header mode shows the icon and the nested menu bar and hides the preview/playback mode
		// switcher; otherwise the reverse applies. Only one of the two selection UIs is visible at
		// a time.
		if(GlobalApplication.getInstance().getAppClient().isShowNavigationHeaderView()){
			mPlayerModeLayout.setVisibility(View.GONE);
			mIconView.setVisibility(View.VISIBLE);
			mPlayerMenuBar.setVisibility(View.VISIBLE);
		}else{
			mPlayerModeLayout.setVisibility(View.VISIBLE);
			mIconView.setVisibility(View.GONE);
			mPlayerMenuBar.setVisibility(View.GONE);
		}
		setListener();
    }
    
    /**
     * setOnClickListener and setOnTouchListener replace any earlier listener, so calling this
     * again does not stack handlers. Smart home uses a touch listener rather than a click
     * listener.
     */
    public void setListener() {
    	mLeftButton.setOnClickListener(new LeftButtonClick());
    	mRightButton.setOnClickListener(new RightButtonClick());
    	mPreviewLayout.setOnClickListener(new PreviewItemClick());
    	mPlaybackLayout.setOnClickListener(new PlaybackItemClick());
    	mPlayerMenuBar.getPreviewLayout().setOnClickListener(new PreviewMenuItemClick());
    	mPlayerMenuBar.getPlaybackLayout().setOnClickListener(new PlaybackMenuItemClick());
    	mPlayerMenuBar.getSmartHomeLayout().setOnTouchListener(new SmartHomeMenuItemTouch());
    }
    
	public IPlayerNavigationDelegate getDelegate() {
		return mDelegate;
	}
	/**
	 * May be null. The listeners check it on each tap rather than when they are wired.
	 */
	public void setDelegate(IPlayerNavigationDelegate delegate) {
		mDelegate = delegate;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public RelativeLayout getPlaybackLayout() {
		return mPlaybackLayout;
	}

	public TextView getPlaybackText() {
		return mPlaybackText;
	}

	public PlayerMenuBar getPlayerMenuBar() {
		return mPlayerMenuBar;
	}
	
	public RelativeLayout getPreviewLayout() {
		return mPreviewLayout;
	}

	public TextView getPreviewText() {
		return mPreviewText;
	}

	public Button getRightButton() {
		return mRightButton;
	}

	public LinearLayout getPlayerModeLayout() {
		return mPlayerModeLayout;
	}
	
	public ImageView getIconView() {
		return mIconView;
	}
   
	/**
	 * Each callback receives the tapped view, so an implementation can tell the top-level preview
	 * item from the menu's preview item, since both call previewItemClick.
	 */
	public interface IPlayerNavigationDelegate {
		
		public void leftButtonClick(View view);
		public void rightButtonClick(View view);
		public void previewItemClick(View view);
		public void playbackItemClick(View view);
		public void smartHomeItemClick(View view);
	}
	
	private class LeftButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return;
			}
			
			mDelegate.leftButtonClick(v);
		}
		
	}
	
	private class RightButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return;
			}
			
			mDelegate.rightButtonClick(v);
		}
		
	}
	
	private class PreviewItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return;
			}
			
			mDelegate.previewItemClick(v);
		}
		
	}
	
	private class PlaybackItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return;
			}
			
			mDelegate.playbackItemClick(v);
		}
		
	}
	
	private class PreviewMenuItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
        	// The highlight moves even when no delegate is set, because setSelMode runs before the
        	// null check.
        	mPlayerMenuBar.setSelMode(PlayerMenuBar.PLAYER_MENU_SEL_PREVIEW);
        	
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return;
			}
			
			mDelegate.previewItemClick(v);
		}
		
	}
	
	private class PlaybackMenuItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
	    	mPlayerMenuBar.setSelMode(PlayerMenuBar.PLAYER_MENU_SEL_PLAYBACK);
	    	
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return;
			}
			
			mDelegate.playbackItemClick(v);
		}
		
	}
	
	/**
	 * Uses a touch listener, not a click listener. onTouch runs for every MotionEvent of a gesture
	 * (down, moves, up), so setSelMode and smartHomeItemClick run only on an up inside the view.
	 * The down is consumed so the rest of the gesture arrives; other events are left unconsumed.
	 */
	private class SmartHomeMenuItemTouch implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				return true;
			}
			// Coordinates are relative to the view. For a view 200 px wide, an up at x=210 or x=-4
			// returns false without selecting. The bounds are inclusive, so x=0 and x=200 still
			// count.
			if(event.getActionMasked() != MotionEvent.ACTION_UP || event.getX() < 0 || event.getY() < 0
					|| event.getX() > v.getWidth() || event.getY() > v.getHeight()) {
				return false;
			}
	    	mPlayerMenuBar.setSelMode(PlayerMenuBar.PLAYER_MENU_SEL_SMART_HOME);
			if(mDelegate == null) {
				Log.e(TAG, "(onClick) --- mDelegate is null");
				return false;
			}
			
			mDelegate.smartHomeItemClick(v);
			return false;
		}
		
	}
	
}
