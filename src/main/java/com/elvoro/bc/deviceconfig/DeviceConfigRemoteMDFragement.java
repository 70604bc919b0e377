/*
 * Shows and edits the motion detection settings of one remote channel, then sends them back to its
 * device. The view is built by findViews and initChannelViews, which can ask the device for the
 * current settings with COMMAND_REMOTE_MD_GET; UIAfterGetMDInfo receives the outcome. The toggles
 * change only the shared temporary channel from GlobalAppManager. The save button sends
 * COMMAND_REMOTE_MD_SET, whose bundle is applied by handleConfigSetMD through mesMDInfoSet, with
 * uiAfterSetConfigMD showing the result.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseCancelProgressbar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.ChannelRemoteManager;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.Sensitivity;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

public class DeviceConfigRemoteMDFragement extends BaseControlFragment{
	/**
	 * Returned by getClassName, which gives both the fragment transaction tag and the name passed
	 * to setWhichConfigFragmentShow.
	 */
	private static final String			    	TAG = "DeviceConfigRemoteEncodeFragment";
	/**
	 * Decides whether initChannelViews asks the device for fresh settings; set from the fragment
	 * arguments in onCreateView.
	 */
	private Boolean 									mIsWantToGetInfo = true;
	private BCNavigationBar 					mNavigationLayout;
	private RemoteItemLayout 			   		mMdChSelItemLayout;
	private RemoteItemLayout			   		mMdEnableMdItem;
	private RemoteItemLayout			   		mMdSensitivityItemLayout;
	private RemoteItemLayout			   		mMdSendEmailItemLayout;
	/**
	 * Shown only while the settings are fetched; saving uses the inherited mProgressBar instead.
	 */
	private BaseCancelProgressbar				mCancelProgressbar;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If there are no arguments, getArguments returns null and the call throws, so the catch
		// keeps the default of true. If arguments exist but lack the key, getBoolean gives false
		// and no fetch happens.
		try{
			mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
		}catch(Exception e){
			mIsWantToGetInfo = true;
		}
		
		return inflater.inflate(R.layout.remote_config_md_fragment, container, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity, so this runs once the inflated layout is
		// attached rather than in onCreateView.
		findViews();
		
	}
	
	public void findViews(){
		mActivity.setWhichConfigFragmentShow(getClassName());
		mNavigationLayout = (BCNavigationBar)mActivity.findViewById(R.id.remote_config_md_navigationbar);
		mNavigationLayout.setTitle(R.string.remote_config_md_title);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		
		mCancelProgressbar = (BaseCancelProgressbar)mActivity.findViewById(R.id.remote_md_cancel_progress_bar);
		
		mMdChSelItemLayout = (RemoteItemLayout)mActivity.findViewById(R.id.remote_md_channel_sel);
		mMdEnableMdItem = (RemoteItemLayout)mActivity.findViewById(R.id.remote_md_enable_motion);
		mMdSensitivityItemLayout = (RemoteItemLayout)mActivity.findViewById(R.id.remote_md_sensitivity_item);
		mMdSendEmailItemLayout = (RemoteItemLayout)mActivity.findViewById(R.id.remote_md_send_email_item);
		
		// The two rows that open other screens use mode 1 with their selection text shown; the two
		// toggle rows use mode 3 and are driven through their check buttons.
		mMdChSelItemLayout.setItemMode(1);
		mMdChSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mMdChSelItemLayout.getTextView().setText(R.string.remote_config_channel_sel_des);
		
		mMdEnableMdItem.setItemMode(3);
		mMdEnableMdItem.getTextView().setText(R.string.remote_config_md_enable);
		
		mMdSensitivityItemLayout.setItemMode(1);
		mMdSensitivityItemLayout.getSelText().setVisibility(View.VISIBLE);
		mMdSensitivityItemLayout.getTextView().setText(R.string.remote_config_md_sensitivity);
		
		mMdSendEmailItemLayout.setItemMode(3);
		mMdSendEmailItemLayout.getTextView().setText(R.string.remote_config_md_send_email);
		
		initChannelViews();
	}
	
	/**
	 * Draws the current temporary channel and wires the listeners before any request is sent, so
	 * the screen is usable while the reply is pending.
	 */
	public void initChannelViews(){
		refreshViews();
		setListener();
		//if wanted to get info
		if(mIsWantToGetInfo){
		
			mCancelProgressbar.setVisibility(View.VISIBLE);
			mCancelProgressbar.setProgressBarDesText(R.string.remote_config_md_getmd_info);
			// Save stays hidden until UIAfterGetMDInfo reports success, so unfetched settings
			// cannot be sent. After a failure or a cancel it remains hidden.
			mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
			
			Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
			Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
			// When either editing object is null, nothing is sent and the progress bar stays up
			// until the user cancels it.
			if(editDevice == null || editChannel == null){
				
			}else{
				// The editing objects are looked up again in the global lists, so the request goes
				// to the registered device and channel instances.
				Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
				Channel channel = GlobalAppManager.getInstance().getChannlByChannel(editChannel);
				if(device == null || channel == null){
					Log.e(TAG, "device is null!");
				}else{
					Bundle bundle = new Bundle();
					bundle.putParcelable("CHANNEL", channel);
					bundle.putString("Command", "COMMAND_REMOTE_MD_GET");
					device.sendCtrlChannelsMes(bundle);
				}
			}
			
		}
	}
	
	/**
	 * Callback for the fetch result, posted to the UI handler so it may be called from any thread.
	 * 0 copies the fetched state into the view, -1 shows a generic failure toast, and any other
	 * code is turned into a message by InfoManager.
	 */
	public void UIAfterGetMDInfo(final int errorCode){
		mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				if(errorCode == 0){
					Channel channel = getTmpChannel();
					if(channel != null){
						mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
						// Passes the matching global channel to the temporary channel's clone
						// before redrawing, so the toggles and labels show what was fetched.
						channel.clone(GlobalAppManager.getInstance().getChannlByChannel(channel));
						refreshViews();
					}
				}else if(-1 == errorCode){
										
					String eventFailString = mActivity.getResources()
							.getString(R.string.remote_config_md_getmd_info_fail);
					Toast.makeText(mActivity, eventFailString,
							Toast.LENGTH_LONG).show();
				}else {
								
					Toast.makeText(
							mActivity,
							InfoManager.getErrorStringByID(mActivity, errorCode),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void setListener(){
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideSoftInput();
				backToConfigFragment();
			}
		});
		
		//save md info
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideSoftInput();
				// Values are read from the temporary channel's detector, which holds the user's
				// unsaved toggles. The checks along the way return silently if anything is
				// missing.
				Channel channel = getTmpChannel();
				if(channel == null){
					return;
				}
				Channel glChannel = GlobalAppManager.getInstance().getChannlByChannel(channel);
				if(glChannel == null){
					return;
				}
				Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(channel.getDeviceId());
				if(device == null){
					return;
				}
				ChannelRemoteManager.MDetector mDetector = channel.getChannelRemoteManager().getDetector();
				if(mDetector == null){
					return;
				}
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgressBarDesText(R.string.remote_config_md_setmd_info);
				// Each array has four slots, so the detector may hold at most four sensitivity
				// periods; unused slots stay 0.
				int[] startHours = new int[4];
				int[] startMins = new int[4];
				int[] endHours = new int[4];
				int[] endMins = new int[4];
				int[] sensitivitys = new int[4];
				for(int i = 0; i < mDetector.getSensitivities().size(); i ++){
					startHours[i] = ((Sensitivity) mDetector.getSensitivities().get(i)).getStartHour();
					startMins[i] = ((Sensitivity) mDetector.getSensitivities().get(i)).getStartMin();
					endHours[i] = ((Sensitivity) mDetector.getSensitivities().get(i)).getEndHour();
					endMins[i] = ((Sensitivity) mDetector.getSensitivities().get(i)).getEndMin();
					sensitivitys[i] = ((Sensitivity) mDetector.getSensitivities().get(i)).getSensitivity();
				}
				Bundle bundle = new Bundle();
				bundle.putString("Command", "COMMAND_REMOTE_MD_SET");
				bundle.putBoolean("MD_ISENABLE", mDetector.getIsEnable());
				bundle.putIntArray("MD_SENSITIVITY_START_HOURS", startHours);
				bundle.putIntArray("MD_SENSITIVITY_START_MINS", startMins);
				bundle.putIntArray("MD_SENSITIVITY_END_HOURS", endHours);
				bundle.putIntArray("MD_SENSITIVITY_END_MINS", endMins);
				bundle.putIntArray("MD_SENSITIVITY_SENSITIVITYS", sensitivitys);
				bundle.putBoolean("MD_ISSENDEMAIL", mDetector.getIsSendEmail());
				// The global channel travels with the bundle because handleConfigSetMD reaches the
				// device through it.
				bundle.putParcelable("CHANNEL", glChannel);
				device.sendCtrlChannelsMes(bundle);
			}
		});
		
		mCancelProgressbar.getCancelView().setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Only hides the bar; a request already sent is not withdrawn.
						mCancelProgressbar.setVisibility(View.GONE);
					}
				});
		
		mMdChSelItemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoChSelFragment();
			}
		});
		
		// Flips the enable flag on the temporary channel only; nothing reaches the device until
		// save.
		mMdEnableMdItem.getCheckButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Channel channel = getTmpChannel();
				if(channel == null){
					return;
				}
				ChannelRemoteManager.MDetector mDetector = channel.getChannelRemoteManager().getDetector();
				if(mDetector == null){
					return;
				}
				if(mDetector.getIsEnable()){
					mDetector.setIsEnable(false);
				}else{
					mDetector.setIsEnable(true);
				}
				refreshViews();
			}
		});
		
		mMdSendEmailItemLayout.getCheckButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Channel channel = getTmpChannel();
				if(channel == null){
					return;
				}
				ChannelRemoteManager.MDetector mDetector = channel.getChannelRemoteManager().getDetector();
				if(mDetector == null){
					return;
				}
				if(mDetector.getIsSendEmail()){
					mDetector.setIsSendEmail(false);
				}else{
					mDetector.setIsSendEmail(true);
				}
				refreshViews();
			}
		});
		
		mMdSensitivityItemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSensitivitySelFragment();
			}
		});
	}
	
	/**
	 * Returns quietly when there is no temporary channel, or after the channel label when the
	 * detector is missing, leaving the check buttons as they were.
	 */
	public void refreshViews(){
		Channel channel = getTmpChannel();
		if(channel == null){
			return;
		}
		// Channel ids are zero-based and shown padded to two digits: id 0 becomes "01", and id 11
		// becomes "12".
		int index = channel.getChannelId() + 1;
		String channelString = mActivity.getResources().getString(R.string.channel);
		String indexStr = String.format("%02d", index);
		mMdChSelItemLayout.getSelText().setText(channelString + " " + indexStr);
		ChannelRemoteManager.MDetector mDetector = channel.getChannelRemoteManager().getDetector();
		if(mDetector == null){
			return;
		}
		if(mDetector.getIsEnable()){
			mMdEnableMdItem.getCheckButton().setSelected(true);
		}else{
			mMdEnableMdItem.getCheckButton().setSelected(false);
		}
		if(mDetector.getIsSendEmail()){
			mMdSendEmailItemLayout.getCheckButton().setSelected(true);
		}else{
			mMdSendEmailItemLayout.getCheckButton().setSelected(false);
		}
	}
	
	/**
	 * 0 is success
	 * -1 is fail
	 * 66 if the device could not be opened
	 */
	public int handleConfigSetMD(Bundle bundle){
		// Starts at -1 so every early exit and any exception reports a generic failure. For
		// example, a bundle without CHANNEL returns -1, and a device still closed after openDevice
		// returns 66.
		int result = -1;
		try{
			// Missing boolean keys read as false, so a bundle without MD_ISENABLE disables
			// detection.
			Boolean isenable = bundle.getBoolean("MD_ISENABLE");
			int[] startHours = bundle.getIntArray("MD_SENSITIVITY_START_HOURS");
			int[] satartMins = bundle.getIntArray("MD_SENSITIVITY_START_MINS");
			int[] endHours = bundle.getIntArray("MD_SENSITIVITY_END_HOURS");
			int[] endMins = bundle.getIntArray("MD_SENSITIVITY_END_MINS");
			int[] sensitivitys = bundle.getIntArray("MD_SENSITIVITY_SENSITIVITYS");
			Boolean sendEmail = bundle.getBoolean("MD_ISSENDEMAIL");
			Channel channel = (Channel) bundle.getParcelable("CHANNEL");
			if(channel == null){
				return result;
			}
			Device device = channel.getDevice();
			if(device == null){
				return result;
			}
			// The device is opened here before the settings are written; if it is still not open,
			// the code stops before calling setMDInfo.
			device.openDevice();
			if(!device.getIsDeviceOpen()){
				result = 66;
				return result;
			}
			
			boolean isSuccess = false;
			isSuccess = channel.setMDInfo(isenable, startHours, satartMins, endHours, endMins, sensitivitys, sendEmail);
			if(!isSuccess){
				result = -1;
				return result;
			}
			result = 0;
		}catch(Exception e){
			result = -1;
		}
		return result;
	}
	
	/**
	 * Counterpart of UIAfterGetMDInfo for saving. It hides the save progress bar and maps the code
	 * from handleConfigSetMD the same way, with 66 and other codes going through InfoManager.
	 */
	public void uiAfterSetConfigMD(final int errorCode){
        mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				// On success the bar is hidden and no message is shown.
				if(errorCode == 0){

				}else if(-1 == errorCode){
					String eventFailString = mActivity.getResources()
							.getString(R.string.remote_config_md_setmd_info_fail);
					Toast.makeText(mActivity, eventFailString,
							Toast.LENGTH_LONG).show();
				}else {
					
					Toast.makeText(
							mActivity,
							InfoManager
									.getErrorStringByID(mActivity, errorCode),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * The device work runs on the caller's thread; only the result display is posted to the UI
	 * handler.
	 */
	public void mesMDInfoSet(Bundle bundle){
		final int result = handleConfigSetMD(bundle);
		uiAfterSetConfigMD(result);
	}
	
	/**
	 * Replaces this fragment in the shared container rather than popping a back stack, so the
	 * config screen is created again.
	 */
	public void backToConfigFragment(){
    	FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();      
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteConfigFragment.getClassName());    
        fragmentTransaction.commit(); 
    }
	
	public void gotoChSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteMDChannelSelFragemnt channelFragement = new DeviceConfigRemoteMDChannelSelFragemnt();      
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteMDChannelSelFragemnt.getClassName());    
        fragmentTransaction.commit(); 
	}
	
	public void gotoSensitivitySelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteMDsensitivitySelFragment channelFragement = new DeviceConfigRemoteMDsensitivitySelFragment();      
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteMDsensitivitySelFragment.getClassName());    
        fragmentTransaction.commit(); 
	}
	
	/**
	 * All reads and edits on this screen go through this shared temporary channel, which the
	 * channel and sensitivity selection screens reached from here also use.
	 */
	public Channel getTmpChannel(){
		return GlobalAppManager.getInstance().getTmpChannel();
	}
	
	public static String getClassName() {
        return TAG;
    }
	
}
