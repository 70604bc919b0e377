/*
 * Hosts the live-view and playback child fragments in one display container and switches between
 * them from a navigation bar. Setup runs in onActivityCreated in three steps: views and the bar
 * delegate first, then both children are added with playback hidden, then the fold-button delegate
 * is taken from the activity. mPlayerMode records the current state and drives the bar's
 * selection, the switching between preview and playback, and which selector fragment the right
 * button opens. Switching calls the children's onPause and onResume directly around each show and
 * hide transaction.
 */
package com.elvoro.bc.player;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.bc.channelselector.ChannelSelFragment;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.PlayerMenuBar;
import com.elvoro.bc.component.PlayerNavigationBar;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.bc.playback.PlaybackSelFragment;
import com.elvoro.bc.playback.PlayerPlaybackFragment;
import com.elvoro.bc.realplay.PlayerPreviewFragment;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class PlayerFragment extends BaseControlFragment{

	/**
	 * Modes 0 and 1 are the two player views, while 2 and 3 record that a selector fragment was
	 * opened from preview or from playback. The initial -1 in mPlayerMode means no mode has been
	 * set yet.
	 */
	public final static int PLAYER_MODE_PREVIEW = 0;
	public final static int PLAYER_MODE_PLAYBACK = 1;
	public final static int PLAYER_MODE_PREVIEW_CHANNEL = 2;
	public final static int PLAYER_MODE_PLAYBACK_CHANNEL = 3;
	
	private static String TAG = "PlayerFragment";
	
	private PlayerPreviewFragment mPreviewFragment;
	private PlayerPlaybackFragment mPlaybackFragment;
	private PlayerNavigationBar mNavigationBar; 
	private LinearLayout mPlayerContainerLayout;
	private RelativeLayout mDisplayContainer;
	private int mPlayerMode = -1;
	
	public interface IFoldClickDelegate{
		public void foldClickDelegate(Button irBut);
	}
	
	private IFoldClickDelegate mFoldClickDelegate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.player_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// findViews must run first because initFragments calls setModeSel, which reads
		// mNavigationBar.
		findViews();
		initFragments();
		setListener();
	}
	
	@Override
	public void onResume() {
		Log.e(TAG,"mDisplayContainer height " + mDisplayContainer.getHeight());
		super.onResume();
	}

	private void findViews(){
		mPlayerContainerLayout = (LinearLayout) mActivity.findViewById(R.id.player_fagment_container);
		mDisplayContainer = (RelativeLayout) mActivity.findViewById(R.id.player_display_container);
				
		mNavigationBar = (PlayerNavigationBar) mActivity.findViewById(R.id.player_navigation_bar);
		mNavigationBar.setDelegate(new PlayerNavigationBarImplement());

        // If the application flag asks to go straight to the player, the activity handles that;
        // otherwise the screen is held in sensor portrait.
        if (GlobalApplication.getInstance().getIsGotoPlayer()){
        	mActivity.goToPlayerWithoutAnimation();
        }else{
        	mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
	}
	
	private void initFragments(){
		// Starts in preview mode so the navigation bar shows preview as selected.
		setModeSel(PLAYER_MODE_PREVIEW);

		// player display
		mPreviewFragment = new PlayerPreviewFragment();
		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager
				.beginTransaction();
		// Both players share one container in a single transaction. Hiding playback before the
		// commit leaves preview as the one shown, and the class-name tags let each be looked up
		// later.
		deviceFragmentTransaction.add(R.id.player_display_container,
				mPreviewFragment, PlayerPreviewFragment.getClassName());

		mPlaybackFragment = new PlayerPlaybackFragment();
		deviceFragmentTransaction.add(R.id.player_display_container, mPlaybackFragment, PlayerPlaybackFragment.getClassName());
		deviceFragmentTransaction.hide(mPlaybackFragment);
		deviceFragmentTransaction.commit();

		// config main activity
		mActivity.setConfigPlayBackDelegate(mPlaybackFragment);
	}
	
	private void setListener(){
		setFoldClickDelegate(mActivity);
	}
	
	/**
	 * Only the two player modes update the navigation bar and menu bar selection. The channel
	 * modes just record mPlayerMode and leave the bar as it was, and any other value changes
	 * nothing.
	 */
	public void setModeSel(int mode) {
		if (mode == PLAYER_MODE_PREVIEW) {
			mPlayerMode = PLAYER_MODE_PREVIEW;
			mNavigationBar.getPlayerModeLayout().setSelected(true);
			mNavigationBar.getPreviewText().setSelected(true);
			mNavigationBar.getPlaybackText().setSelected(false);
			mNavigationBar.getPlayerMenuBar().setSelMode(PlayerMenuBar.PLAYER_MENU_SEL_PREVIEW);
		} else if (mode == PLAYER_MODE_PLAYBACK) {
			mPlayerMode = PLAYER_MODE_PLAYBACK;
			mNavigationBar.getPlayerModeLayout().setSelected(false);
			mNavigationBar.getPreviewText().setSelected(false);
			mNavigationBar.getPlaybackText().setSelected(true);
			mNavigationBar.getPlayerMenuBar().setSelMode(PlayerMenuBar.PLAYER_MENU_SEL_PLAYBACK);
		} else if (mode == PLAYER_MODE_PREVIEW_CHANNEL) {
			mPlayerMode = PLAYER_MODE_PREVIEW_CHANNEL;
		} else if (mode == PLAYER_MODE_PLAYBACK_CHANNEL) {
			mPlayerMode = PLAYER_MODE_PLAYBACK_CHANNEL;
		}
	}
	
	/**
	 * Needs a PlaybackSelFragment already registered under its class-name tag. If none is found,
	 * it logs and returns before pausing anything or changing the mode. Otherwise it refreshes the
	 * selector, pauses playback, records mode 3, swaps this fragment for the selector and forces
	 * portrait.
	 */
	public void gotoPlaybackSelFragment() {
		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager
				.beginTransaction();
		
		PlaybackSelFragment playbackSelFragment = (PlaybackSelFragment) deviceFragmentManager
				.findFragmentByTag(PlaybackSelFragment.getClassName());
		if (playbackSelFragment == null) {
			Log.e(TAG, "PlaybackSelFragment is null");
			return;
		}
		playbackSelFragment.refreshViews();
		mPlaybackFragment.onPause();
		setModeSel(PLAYER_MODE_PLAYBACK_CHANNEL);
		
		deviceFragmentTransaction.show(playbackSelFragment);
		deviceFragmentTransaction.hide(this);

		deviceFragmentTransaction.commit();
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
	
	/**
	 * Follows the same flow as gotoPlaybackSelFragment on the live-view side: the
	 * ChannelSelFragment is found by tag, the preview player is paused, and mode 2 is recorded.
	 */
	public void gotoChannelSelFragment() {		
		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager
				.beginTransaction();

		deviceFragmentManager
				.findFragmentByTag(ChannelSelFragment.getClassName());
		ChannelSelFragment channelSelFragment = (ChannelSelFragment) deviceFragmentManager
				.findFragmentByTag(ChannelSelFragment.getClassName());
		if (channelSelFragment == null) {
			Log.e(TAG, "ChannelSelFragment is null");
			return;
		}
		channelSelFragment.refreshViews();
		mPreviewFragment.onPause();
		setModeSel(PLAYER_MODE_PREVIEW_CHANNEL);
		
		deviceFragmentTransaction.show(channelSelFragment);
		deviceFragmentTransaction.hide(this);

		deviceFragmentTransaction.commit();
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}
	
	/**
	 * Pauses playback before the swap and resumes preview after the commit. The navigation
	 * delegate only calls this when the mode is not already preview, so a repeat tap does nothing.
	 */
	public void gotoPreviewFragment() {
		mPlaybackFragment.onPause();
		setModeSel(PLAYER_MODE_PREVIEW);

		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager
				.beginTransaction();
		deviceFragmentTransaction.show(mPreviewFragment);
		deviceFragmentTransaction.hide(mPlaybackFragment);
		deviceFragmentTransaction.commit();

		mPreviewFragment.onResume();
	}

	public void gotoPlayerBackFragment() {
		mPreviewFragment.onPause();
		setModeSel(PLAYER_MODE_PLAYBACK);

		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager
				.beginTransaction();
		deviceFragmentTransaction.show(mPlaybackFragment);
		deviceFragmentTransaction.hide(mPreviewFragment);
		deviceFragmentTransaction.commit();

		mPlaybackFragment.onResume();
	}
	
	/**
	 * Acts only when the activity's show mode is 1 and one of the two player modes is current. In
	 * either channel mode, or in another show mode, nothing is paused or resumed.
	 */
	public void setPlayerFragmentVisible(Boolean bOn){
		if(bOn){
			if(mActivity.getShowMode() == 1 && getPlayerMode() == PLAYER_MODE_PREVIEW){
				mPreviewFragment.onResume();
			}else if(mActivity.getShowMode() == 1 && getPlayerMode() == PLAYER_MODE_PLAYBACK){
				mPlaybackFragment.onResume();
			}
		}else{
			if(mActivity.getShowMode() == 1 && getPlayerMode() == PLAYER_MODE_PREVIEW){
				mPreviewFragment.onPause();
			}else if(mActivity.getShowMode() == 1 && getPlayerMode() == PLAYER_MODE_PLAYBACK){
				mPlaybackFragment.onPause();
			}
		}
	}
		
	public PlayerPreviewFragment getPreviewFragment(){
		return mPreviewFragment;
	}
	
	public PlayerPlaybackFragment getPlaybackFragment(){
		return mPlaybackFragment;
	}
	
	public void setFoldClickDelegate(MainActivity mainActivity){
		mFoldClickDelegate = (IFoldClickDelegate)mainActivity;
	}
	
	public int getPlayerMode(){
		return mPlayerMode;
	}
	
	public RelativeLayout getNavigationBar(){
		return mNavigationBar;
	}
	/**
	 * Routes navigation bar taps, with each player switch guarded by mPlayerMode so that tapping
	 * the current view starts no transaction.
	 */
	private class PlayerNavigationBarImplement implements PlayerNavigationBar.IPlayerNavigationDelegate{

		@Override
		public void previewItemClick(View view) {
			if(mPlayerMode != PLAYER_MODE_PREVIEW){
				gotoPreviewFragment();
			}
		}

		@Override
		public void playbackItemClick(View view) {
			if(mPlayerMode != PLAYER_MODE_PLAYBACK){
				gotoPlayerBackFragment();
			}
		}

		@Override
		public void smartHomeItemClick(View view) {
			// Flags that the app is being left and finishes the activity before trying to start
			// the other package.
			GlobalApplication.getInstance().setIsOutOfApplication(true);
			mActivity.finish();
			{
				PackageManager packageManager = mActivity
						.getPackageManager();
				Intent launchIntent = packageManager
						.getLaunchIntentForPackage(AppClient.THIRD_PART_APP_NAME);
				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity, and then nothing is started. Otherwise the explicit class from
				// AppClient is used rather than the returned intent, and any failure is only
				// printed.
				if (launchIntent != null) {
					try {
						Intent intent = new Intent();
						intent.setClassName(
								AppClient.THIRD_PART_APP_NAME,
								AppClient.THIRD_PART_APP_LAUNCH_CLASS);
						// FLAG_ACTIVITY_NEW_TASK is set so the other app starts in a task of its
						// own.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

		@Override
		public void leftButtonClick(View view) {
			// The view is cast to Button, so the bar must pass a Button for this tap.
			mFoldClickDelegate.foldClickDelegate((Button)view);
		}

		@Override
		public void rightButtonClick(View view) {
			// Opens the channel selector from preview and the playback selector from playback. In
			// a channel mode or another show mode, the tap does nothing.
			if(mActivity.getShowMode() == 1 && mActivity.getPlayerFragment().getPlayerMode() == PLAYER_MODE_PREVIEW){
				gotoChannelSelFragment();
			}else if(mActivity.getShowMode() == 1 && mActivity.getPlayerFragment().getPlayerMode() == PLAYER_MODE_PLAYBACK){
				gotoPlaybackSelFragment();
			}
		}
		
	}
		
	public static String getClassName(){
		return TAG;
	}
}
