/*
 * Plays one local video file in a VideoView with standard media controls. It returns to the
 * recordings list when playback completes or the back button is pressed. The file path arrives in
 * the "videoFileName" argument. onStart loads the file and starts it, onPause records the position
 * and stops, and onResume restarts if needed and then seeks, so the URI is set before any seek.
 * While shown, the menu bar is hidden and the screen may rotate; going back to the list restores
 * the bar, and onDestroy locks orientation to portrait again.
 */
package com.elvoro.bc.sysconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.swannone.R;

public class PlaybackLocalPlayerFragment extends BaseControlFragment implements MediaPlayer.OnErrorListener,
																				 MediaPlayer.OnCompletionListener{
	
	private static String TAG = "PlaybackLocalPlayerFragment";
	
	private VideoView mVideoView;
	/**
	 * Playback position in milliseconds saved at pause; -1 means no seek is pending.
	 */
	private int mPositionWhenPaused = -1;
	/**
	 * Set once onPause has stopped playback, so onResume knows it must reload the URI itself.
	 */
	private boolean mPlaybackStopped = false;
	private BCNavigationBar mNavigationLayout;
	private String videoFileName = null;
	
	private MediaController mMediaController;
	private Uri mUri;
	private Boolean mIsLandscape = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.sysconfig_local_player, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	    
		findView();
		setListener();
		videoFileName = getArguments().getString("videoFileName");  
		// The argument is a plain file path; the parsed Uri is reused every time playback starts
		// again.
		mUri = Uri.parse(videoFileName);
		mMediaController = new MediaController(mActivity);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		
		// Allows rotation to landscape while playing; onDestroy sets the orientation back to
		// sensor portrait.
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}
	
	@Override
	public void onStart() 
	{
		mVideoView.setVideoURI(mUri);
		mVideoView.start();
		// Cleared so the onResume that follows does not set the URI and start playback a second
		// time.
		mPlaybackStopped = false;
	    
		super.onStart();
	}

	@Override
	public void onPause() 
	{
		// Read before stopPlayback, because stopping releases the player and its position.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();
		mPlaybackStopped = true;

		super.onPause();
	}

	@Override
	public void onResume() 
	{
		// Playback was stopped in onPause and onStart did not run, so set the URI again here.
		if (mPlaybackStopped)
		{
			mVideoView.setVideoURI(mUri);
			mVideoView.start();
			mPlaybackStopped = false;
		}

		// -1 means nothing was saved. The URI is set before this runs, so a saved 42000
		// seeks 42 s into the file.
		if (mPositionWhenPaused >= 0) 
		{
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}

		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		
	    super.onDestroy();
	}

	public void findView()
	{
		mVideoView = (VideoView) mActivity.findViewById(R.id.playback_videoView);
		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.local_record_player_navigationbar);			
		
		mActivity.getMenuBar().setMenuVisible(View.GONE);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getRightButton().setVisibility(View.GONE);
		mNavigationLayout.setTitle(R.string.playback_localplayer_title);
	}

	public void setListener()
	{
		//top back
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick( final View view )
	        {
	            gotoRecordListFragment();
	        }
	    });
	}
	
	public void gotoRecordListFragment()
	{
		FragmentManager deviceFragmentManager = getFragmentManager();
		
		PlaybackLocalListFragment playbackLocalListFragment = new PlaybackLocalListFragment();

	    FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
	    deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, playbackLocalListFragment,
	    		PlaybackLocalListFragment.getClassName());
	    deviceFragmentTransaction.commit();
		// Shows again the menu bar that findView hid while the player was visible.
		mActivity.getMenuBar().setMenuVisible(View.VISIBLE);
	}
	
	public static String getClassName()
	{
		return TAG;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled here, so VideoView's default error handling
		// runs.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished video leads straight back to a new list fragment, which re-reads the file
		// list.
		gotoRecordListFragment();
	}
	
}
