package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

/**
 * Channel OSD screen: channel name and whether it shows, date display, and the position of both.
 * Edits go to the tmp channel held by GlobalAppManager; Save sends them to the recorder.
 */
public class DeviceConfigRemoteChannelFragement extends BaseControlFragment {
	private static final String TAG = "DeviceConfigRemoteChannelFragement";
	
	private BCNavigationBar mNavigationLayout;
	private BaseCancelProgressbar mCancelProgressbar;
	
	private RemoteItemLayout mChannelSelItemLayout;
	private RemoteItemLayout mNameDisplayItemLayout;
	private RemoteEditItemLyout mNameSetItemLayout;
	private RemoteItemLayout mNamePositionItemLayout;
	private RemoteItemLayout mDateDisplayItemLayout;
	private RemoteItemLayout mDatePositionItemLayout;
	
	private Boolean mIsWantToGetInfo = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		try {
			mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
		} catch (Exception e){
			mIsWantToGetInfo = true;
		}
		return inflater.inflate(R.layout.remote_config_channel_fragment, 
				container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super .onActivityCreated(savedInstanceState);
		findViews();
	}
	
	public void findViews(){
		mActivity.setWhichConfigFragmentShow(DeviceConfigRemoteChannelFragement.getClassName());
		
		mNavigationLayout = (BCNavigationBar)mActivity.findViewById(R.id.remote_config_channel_navigationbar);
		mNavigationLayout.setTitle(R.string.remote_config_channel_setting_item);
		mNavigationLayout.getLeftButton().setBackgroundResource(
			R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getRightButton().setBackgroundResource(
			R.drawable.navigationbar_save_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		
		mCancelProgressbar = (BaseCancelProgressbar)mActivity.findViewById(
			R.id.remote_channel_cancel_progress_bar);
		
		mChannelSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_display_channel_sel);
		mNameDisplayItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_channel_name_display);
		mNameSetItemLayout = (RemoteEditItemLyout)mActivity.findViewById(
				R.id.remote_channel_name_set);
		mNamePositionItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_channel_name_position);
		mDateDisplayItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_date_set);
		mDatePositionItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_date_position);
		
		// item mode 1: text selection item
		mChannelSelItemLayout.setItemMode(1);
		mChannelSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mChannelSelItemLayout.getTextView().setText(R.string.remote_config_channel_sel_des);
		
		// item mode 3: check button item
		mNameDisplayItemLayout.setItemMode(3);
		mNameDisplayItemLayout.getTextView().setText(R.string.remote_config_channel_name_dis);
		
		mNameSetItemLayout.getTextView().setText(R.string.remote_config_channel_name_set);
		mNameSetItemLayout.getEditText().setHint(R.string.remote_config_channel_name_set_hint);
		
		mNamePositionItemLayout.setItemMode(1);
		mNamePositionItemLayout.getSelText().setVisibility(View.VISIBLE);
		mNamePositionItemLayout.getTextView().setText(R.string.remote_config_channel_name_position);
		
		mDateDisplayItemLayout.setItemMode(3);
		mDateDisplayItemLayout.getTextView().setText(R.string.remote_config_channel_date_set);
		
		mDatePositionItemLayout.setItemMode(1);
		mDatePositionItemLayout.getSelText().setVisibility(View.VISIBLE);
		mDatePositionItemLayout.getTextView().setText(R.string.remote_config_channel_date_position);
		
		initChannelViews();
	}
	
	/**
	 * 
	 * refresh views, set listeners and request the OSD info from the device if wanted
	 */
	public void initChannelViews(){
		refreshViews();
		setListener();
		if(mIsWantToGetInfo){
			mCancelProgressbar.setVisibility(View.VISIBLE);
			mCancelProgressbar.setProgressBarDesText(R.string.remote_config_channel_get_osd);
			mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
			Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
			Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
			if(editDevice == null || editChannel == null){
				return;
			}
			Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
			Channel channel = GlobalAppManager.getInstance().getChannlByChannel(editChannel);
			if(device != null && channel != null){
				Bundle bundle = new Bundle();
				bundle.putParcelable("CHANNEL", channel);
				bundle.putString("Command", "COMMAND_REMOTE_CHANNEL_GET");
				device.sendCtrlChannelsMes(bundle);
			} else {
				Log.e(TAG, "device is null!");
			}
		}
	}
	
	/**
	 * Result of the OSD fetch: 0 is success, -1 is a generic failure string, and any other code
	 * is shown through InfoManager.
	 */
	public void UIAfterGetChannelInfo(final int errorCode){
		mUIHandler.post(new Runnable(){
			public void run(){
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				if(0 == errorCode){
					Channel channel = getTmpChannel();
					if(channel != null){
						mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
						channel.clone(GlobalAppManager.getInstance().getChannlByChannel(channel));
						refreshViews();
					}
				} else if(-1 == errorCode){
					String eventFailString = mActivity.getResources().getString(R.string.remote_config_channel_get_osd_fail);
					Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mActivity, 
							InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * 
	 * set listeners for channel views
	 */
	public void setListener(){
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hideSoftInput();
				backToConfigFragment();
			}
		});
		
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hideSoftInput();
				Channel channel = getTmpChannel();
				if(channel != null){
					Channel glChannel = GlobalAppManager.getInstance().getChannlByChannel(channel);
					if(glChannel != null){
						Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(channel.getDeviceId());
						if(device != null){
							ChannelRemoteManager remoteManager = channel.getChannelRemoteManager();
							mProgressBar.setVisibility(View.VISIBLE);
							mProgressBar.setProgressBarDesText(R.string.remote_config_channel_set_osd);
							
							Bundle bundle = new Bundle();
							bundle.putString("Command", "COMMAND_REMOTE_CHANNEL_SET");
							bundle.putString("CHANNEL_NAME", remoteManager.getChannelName());
							bundle.putBoolean("IS_DISPLAY_NAME", remoteManager.getIsDisplayName());
							bundle.putInt("NAME_POSITION", remoteManager.getNamePos());
							bundle.putBoolean("IS_DISPLAY_DATE", remoteManager.getIsDisPlayDate());
							bundle.putInt("DATE_POSITION", remoteManager.getDatePosition());
							bundle.putParcelable("CHANNEL", glChannel);
							
							device.sendCtrlChannelsMes(bundle);
						}
					}
				}
			}
		});
		
		mCancelProgressbar.getCancelView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mCancelProgressbar.setVisibility(View.GONE);
			}
		});
		
		mNameDisplayItemLayout.getCheckButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				hideSoftInput();
				Channel channel = getTmpChannel();
				if(channel != null){
					ChannelRemoteManager remoteManager = channel.getChannelRemoteManager();
					if(remoteManager.getIsDisplayName()){
						remoteManager.setIsDisplayName(false);
						mNameDisplayItemLayout.getCheckButton().setSelected(false);
					} else {
						remoteManager.setIsDisplayName(true);
						mNameDisplayItemLayout.getCheckButton().setSelected(true);
					}
				}
			}
		});
		
		mDateDisplayItemLayout.getCheckButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				hideSoftInput();
				Channel channel = getTmpChannel();
				if(channel != null){
					ChannelRemoteManager remoteManager = channel.getChannelRemoteManager();
					if(remoteManager.getIsDisPlayDate()){
						remoteManager.setIsDisPlayDate(false);
						mDateDisplayItemLayout.getCheckButton().setSelected(false);
					} else {
						remoteManager.setIsDisPlayDate(true);
						mDateDisplayItemLayout.getCheckButton().setSelected(true);
					}
				}
			}
		});
		
		mNameSetItemLayout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mNameSetItemLayout.getEditText().getText().toString().equals("")){
					mNameSetItemLayout.getClearView().setVisibility(View.VISIBLE);
				}else{
					mNameSetItemLayout.getClearView().setVisibility(View.INVISIBLE);
				}
				Channel channel = getTmpChannel();
				if(channel == null){
					return;
				}
				channel.getChannelRemoteManager().setChannelName(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mChannelSelItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftInput();
				gotoChSelFragment();
			}
		});
		
		mNamePositionItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftInput();
				gotoPosSelFragment(DeviceConfigRemotePosSelFragment.POSITION_MODE_NAME);
			}
		});
		
		mDatePositionItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftInput();
				gotoPosSelFragment(DeviceConfigRemotePosSelFragment.POSITION_MODE_DATE);
			}
		});
	}
	
	public void refreshViews(){
		Channel channel = getTmpChannel();
		if(channel != null){
			int channelIndex = channel.getChannelId() + 1;
			String channelString = mActivity.getResources().getString(R.string.channel);
			String channelIndex2 = String.format("%02d", channelIndex);
			mChannelSelItemLayout.getSelText().setText(new StringBuilder(String.valueOf(channelString)).append(" ")
							.append(channelIndex2).toString());
			ChannelRemoteManager remoteManager = channel.getChannelRemoteManager();
			if(remoteManager.getIsDisplayName()){
				mNameDisplayItemLayout.getCheckButton().setSelected(true);
			} else {
				mNameDisplayItemLayout.getCheckButton().setSelected(false);
			}
			mNameSetItemLayout.getEditText().setText(remoteManager.getChannelName());
			mNamePositionItemLayout.getSelText().setText(
					ChannelRemoteManager.getPositionString(remoteManager.getNamePos()));
			if(remoteManager.getIsDisPlayDate()){
				mDateDisplayItemLayout.getCheckButton().setSelected(true);
			} else {
				mDateDisplayItemLayout.getCheckButton().setSelected(false);
			}
			mDatePositionItemLayout.getSelText().setText(
					ChannelRemoteManager.getPositionString(remoteManager.getDatePosition()));
		}
	}
	
	/**
	 * Runs the blocking set on the caller's thread and returns 0 on success, 66 when the device
	 * cannot be opened, and -1 for everything else.
	 */
	public int handleConfigSetChannel(Bundle bundle){
		int errorCode = -1;
		try{
			String name = bundle.getString("CHANNEL_NAME");
			Boolean isDisplayName = bundle.getBoolean("IS_DISPLAY_NAME");
			int namePosition = bundle.getInt("NAME_POSITION");
			Boolean isDisplayDate = bundle.getBoolean("IS_DISPLAY_DATE");
			int datePosition = bundle.getInt("DATE_POSITION");
			Channel channel = bundle.getParcelable("CHANNEL");
			if(channel == null){
				errorCode = -1;
			} else {
				Device device = channel.getDevice();
				if(device == null){
					errorCode = -1;
				} else {
					if(!device.getIsDeviceOpen()){
						device.openDevice();
					}
					if(!device.getIsDeviceOpen()){
						errorCode = 66;
					} else {
						if(!channel.setOSD(name, isDisplayName, namePosition, isDisplayDate, datePosition)){
							errorCode = -1;
						} else {
							errorCode = 0;
						}
					}
				}
			}
		} catch (Exception e){
			
		}
		return errorCode;
	}
	
	public void uiAfterSetConfigChannel(final int errorCode){
		mUIHandler.post(new Runnable(){
			public void run(){
				mProgressBar.setVisibility(View.INVISIBLE);
				if(0 != errorCode){
					if(-1 == errorCode){
						String eventFailString = mActivity.getResources().getString(R.string.remote_config_channel_set_osd_fail);
						Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mActivity, 
								InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	/**
	 * Entry for the set command, called on the device thread.
	 */
	public void mesConfigChannel(Bundle bundle){
		final int errorCode = handleConfigSetChannel(bundle);
		uiAfterSetConfigChannel(errorCode);
	}
	
	public void backToConfigFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteConfigFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	public void gotoChSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteChSelFragment channelFragement = 
				new DeviceConfigRemoteChSelFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteChSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	/**
	 * positionMode: DeviceConfigRemotePosSelFragment.POSITION_MODE_NAME or POSITION_MODE_DATE
	 */
	public void gotoPosSelFragment(int positionMode){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemotePosSelFragment channelFragement = 
				new DeviceConfigRemotePosSelFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("PositionMode", positionMode);
		channelFragement.setArguments(bundle);
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemotePosSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	public Channel getTmpChannel(){
		return GlobalAppManager.getInstance().getTmpChannel();
	}
	
	public static String getClassName(){
		return TAG;
	}
}
