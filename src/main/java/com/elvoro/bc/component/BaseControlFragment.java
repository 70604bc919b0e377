/*
 * Base class for the app's fragments that caches the hosting MainActivity, its shared progress bar
 * and the fragment manager once the activity exists. Subclasses can use these after calling
 * super.onActivityCreated. gotoPreviewFragmentFromOther returns the UI to the live preview from
 * whichever screen the activity's state flags report, by finding the player-related fragments by
 * their class-name tags and hiding or showing them. hideSoftInput closes the keyboard on a later
 * pass of the UI thread's message queue.
 */
package com.elvoro.bc.component;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.elvoro.bc.channelselector.ChannelSelFragment;
import com.elvoro.bc.playback.PlaybackSelFragment;
import com.elvoro.bc.playback.PlayerPlaybackFragment;
import com.elvoro.bc.player.PlayerFragment;
import com.elvoro.bc.realplay.PlayerPreviewFragment;
import com.elvoro.swannone.MainActivity;

//此类为基础的切换Fragment的类，提供Fragment的切换操作
public class BaseControlFragment extends Fragment{

	//Transaction事务管理器，用于切换Fragment
	protected FragmentTransaction mFragmentTransaction;
	//fragmentManager Fragment管理器，用于查找Fragment
	protected FragmentManager mFragmentManager;
	//当前属于的Activity
	protected MainActivity mActivity;
	//当前属于Fragment的进度条控件
    protected BaseProgressBar mProgressBar;
    
    private String TAG = "BaseControlFragment";
    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    protected Handler mUIHandler = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData(){
		// The host must be a MainActivity; any other activity makes this cast throw.
		mActivity = (MainActivity) this.getActivity();
		mProgressBar = mActivity.getBaseProgressBar();
		mFragmentManager = getFragmentManager();
		mFragmentTransaction = (FragmentTransaction) mFragmentManager.beginTransaction();
	}

    //从其他界面跳转回预览界面
	public void gotoPreviewFragmentFromOther(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		PlayerFragment playerFragment = (PlayerFragment)fragmentManager.findFragmentByTag(PlayerFragment.getClassName());
		ChannelSelFragment channelSelFragment = (ChannelSelFragment) fragmentManager.findFragmentByTag(ChannelSelFragment.getClassName());//通道选择界面
		PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
		PlaybackSelFragment playbackSelFragment = (PlaybackSelFragment) fragmentManager.findFragmentByTag(PlaybackSelFragment.getClassName());//回放时间选择
		PlayerPlaybackFragment playbackFragment = (PlayerPlaybackFragment) fragmentManager.findFragmentByTag(PlayerPlaybackFragment.getClassName());
		// Every branch depends on the player fragment; without it nothing changes, not even the
		// orientation.
		if (playerFragment!=null) {
			//是否在配置界面
			if (mActivity.getIsInConfigFragmetn()) {
				// Player mode 1 also needs the player switched to its preview, while mode 0 only
				// needs the activity to bring the player back. Any other value changes no
				// fragments.
				if (playerFragment.getPlayerMode() == 1) {
					mActivity.gotoPlayerFragment();
					playerFragment.gotoPreviewFragment();
				}else if(playerFragment.getPlayerMode() == 0){
					mActivity.gotoPlayerFragment();
				}
			}else{
				// Already in the preview player: no fragment changes are needed, only the
				// orientation reset below.
				if (mActivity.getIsInPreviewPlayer()) {
				}else{
					//位于预览通道选择界面
					if (mActivity.getIsInPreviewChannelFragment()) {
						// Each fragment to be hidden or shown must exist. A missing one aborts
						// before the commit and also skips the orientation reset.
						if (playerFragment == null||channelSelFragment == null||playerPreviewFragment == null) {
							Log.e(TAG, "PlayerFragment is null");
							return;
						}
						fragmentTransaction.hide(channelSelFragment);
						playerFragment.setModeSel(0);
						// show does not call onResume, so the preview is resumed by hand before it
						// becomes visible.
						playerPreviewFragment.onResume();
						fragmentTransaction.show(playerPreviewFragment);
						fragmentTransaction.show(playerFragment);
						fragmentTransaction.commit();
					}else if(mActivity.getIsInPlaybackPlayer()){
						playerFragment.gotoPreviewFragment();
					}else if(mActivity.getIsInPlaybackSelFragment()){
						if (playerFragment == null||playbackSelFragment == null||playerPreviewFragment == null||playbackFragment == null) {
							Log.e(TAG, "PlayerFragment is null");
							return;
						}
						fragmentTransaction.hide(playbackSelFragment);
						fragmentTransaction.hide(playbackFragment);
						playerFragment.setModeSel(0);
						playerPreviewFragment.onResume();
						fragmentTransaction.show(playerPreviewFragment);
						fragmentTransaction.show(playerFragment);
						fragmentTransaction.commit();
					}
				}
			}
			// Reached from every branch that did not return early, letting the user rotate the
			// screen again.
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}

	}
	 
	
	public void hideSoftInput()
	{
		// Posted so it runs after the current UI event, once focus has settled.
		mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// hideSoftInputFromWindow needs the focused view's window token, so without focus
				// or a token there is nothing to hide.
				if(mActivity.getCurrentFocus() != null && mActivity.getCurrentFocus().getWindowToken() != null )
				{
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				}			
			}
		});
	}
	
}
