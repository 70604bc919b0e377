/*
 * Shows a channel selector as an expandable list and hands control back to the player screen.
 * After the activity is created, findViews binds the navigation bar, the under-bar preview button
 * and the list, and creates a ChannelSelAdapter that serves as both the list's adapter and the
 * IChannelSelDelegate. setListener then wires each button to gotoPlayerFragment, and the preview
 * button notifies the delegate first. gotoPlayerFragment finds the PlayerFragment by tag, resets
 * its mode, and hides this fragment and shows the player in one transaction.
 */
package com.elvoro.bc.channelselector;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.player.PlayerFragment;
import com.elvoro.swannone.R;

public class ChannelSelFragment extends BaseControlFragment{
	
	private BCNavigationBar mNavigationLayout;
	private RelativeLayout mUnderBarLayout;
	private TextView mPreviewText;
	private RelativeLayout mPreviewButtonLayout;
	private ExpandableListView mDeviceListView;
	private ChannelSelAdapter mChannelSelAdapter;
	private IChannelSelDelegate mChannelSelDelegate;
	
	private static String TAG = "ChannelSelFragment";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_channel_selector_fragment, container, false);
    }
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before setListener, because the listeners dereference the views and
        // the delegate it assigns.
        findViews();
        setListener();
    }
	
	private void findViews(){
		// Views are looked up through the activity, so these ids are searched in the whole
		// activity hierarchy, not only in the view inflated by onCreateView.
		mNavigationLayout = (BCNavigationBar)mActivity.findViewById(R.id.player_ch_sel_navigationbar);
		mNavigationLayout.setRightButtonBackground(R.drawable.navigationbar_right_back_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.GONE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		mNavigationLayout.setTitle(R.string.channel_title);
		
		mUnderBarLayout = (RelativeLayout)mActivity.findViewById(R.id.channel_sel_underbar);
		mPreviewButtonLayout = (RelativeLayout)mUnderBarLayout.findViewById(R.id.base_underbar_center_button);
		mPreviewText = (TextView)mUnderBarLayout.findViewById(R.id.base_underbar_center_text);
		
		mDeviceListView = (ExpandableListView)mActivity.findViewById(R.id.channel_selector_listview);
		// The adapter gets this fragment and is also stored as the delegate, so preview clicks
		// reach the same object that feeds the list.
		mChannelSelAdapter = new ChannelSelAdapter(mActivity,this);
		setIChannelSelDelegate(mChannelSelAdapter);
		mDeviceListView.setAdapter(mChannelSelAdapter);
		mDeviceListView.setDivider(null);
	}
	
	public void setIChannelSelDelegate(ChannelSelAdapter channelSelAdapter){
		mChannelSelDelegate = channelSelAdapter;
	}
	
	public void setListener(){
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoPlayerFragment();
			}
		});
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				gotoPlayerFragment();
			}
		});
		mPreviewButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mChannelSelDelegate.previewButClick(mPreviewButtonLayout);
				gotoPlayerFragment();
			}
		});
	}
	
	public void gotoPlayerFragment(){
		FragmentManager fragmentManager = getFragmentManager();;
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		PlayerFragment playerFragment = (PlayerFragment)fragmentManager.findFragmentByTag(PlayerFragment.getClassName());
		// With no PlayerFragment under that tag the method only logs, this fragment stays visible,
		// and the transaction begun above is never committed.
		if(playerFragment == null){
			Log.e(TAG, "PlayerFragment is null");
			return;
		}
		// Showing a hidden fragment does not resume it, so the preview fragment's onResume is
		// called directly after mode 0 is set.
		playerFragment.setModeSel(0);
		playerFragment.getPreviewFragment().onResume();
		
		fragmentTransaction.hide(this);
		fragmentTransaction.show(playerFragment);
		fragmentTransaction.commit();
		
		// SCREEN_ORIENTATION_USER hands rotation back to the user's preference once the player is
		// shown.
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}
	
	public RelativeLayout getPreviewButton(){
		return mPreviewButtonLayout;
	}
	
	public void refreshViews(){
		mChannelSelAdapter.refreshChannelsAdapter();
	}
    
	public static String getClassName(){
		return TAG;
	}
	
	/**
	 * 
	 * @ClassName ChannelSelFragment
	 * @Description set listener of Channel selector. implement by ChannelSelAdapter in this project
	 */
	public interface IChannelSelDelegate{
		public void previewButClick(RelativeLayout button);
		public void rightButClick(Button button);
	}
}
