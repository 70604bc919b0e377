/*
 * Shows and edits the encoding settings (stream type, audio, resolution, frame rate, bit rate) of
 * one remote channel, working on the temporary channel held by GlobalAppManager. On start it can
 * send COMMAND_REMOTE_ENCODE_GET to the device; the reply reaches UIAfterGetEncodeInfo, which
 * loads the global channel's data into the temporary channel and redraws. Row taps swap in a
 * selection fragment in the same container, and the save button sends COMMAND_REMOTE_ENCODE_SET
 * with main and sub values. The set request comes back through mesSetConfigEncode, which calls the
 * SDK in handleConfigSetEncode and then reports the result on the UI handler.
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
import com.elvoro.bc.devicemanager.EncodeProfile;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigRemoteEncodeFragment extends BaseControlFragment {
	/**
	 * Also used as this fragment's tag in transactions and in setWhichConfigFragmentShow, through
	 * getClassName.
	 */
	private static final String TAG = "DeviceConfigRemoteEncodeFragment";
	
	private BCNavigationBar mNavigationLayout;
	private BaseCancelProgressbar mCancelProgressbar;
	
	private RemoteItemLayout mEncodeChSelItemLayout;
	private RemoteItemLayout mEncodeStreamSelItemLayout;
	private RemoteItemLayout mEncodeAudioSelItemLayout;
	private RemoteItemLayout mEncodeResolutionSelItemLayout;
	private RemoteItemLayout mEncodeFrameSelItemLayout;
	private RemoteItemLayout mEncodeBitSelItemLayout;
	
	/**
	 * Decides whether initChannelViews asks the device for fresh encode data or only shows the
	 * temporary channel's current values.
	 */
	private Boolean mIsWantToGetInfo = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		try {
			// With no arguments getArguments() returns null, so the NPE is caught and the default
			// true is kept; with arguments but no "WantToGetInfo" key, getBoolean gives false.
			mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
		} catch (Exception e){
			mIsWantToGetInfo = true;
		}
		return inflater.inflate(R.layout.remote_config_encode_fragment, 
				container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super .onActivityCreated(savedInstanceState);
		// Views are looked up through mActivity.findViewById, so this must run once the activity's
		// view tree exists, which is why it sits in onActivityCreated rather than onCreateView.
		findViews();
	}
	
	public void findViews(){
		// Tells the host activity which config fragment is on screen, keyed by TAG.
		mActivity.setWhichConfigFragmentShow(DeviceConfigRemoteEncodeFragment.getClassName());
		
		mNavigationLayout = (BCNavigationBar)mActivity.findViewById(R.id.remote_config_encode_navigationbar);
		mNavigationLayout.setTitle(R.string.remote_config_encode_title);
		mNavigationLayout.getLeftButton().setBackgroundResource(
			R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getRightButton().setBackgroundResource(
			R.drawable.navigationbar_save_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		
		mCancelProgressbar = (BaseCancelProgressbar)mActivity.findViewById(
			R.id.remote_encode_cancel_progress_bar);
		
		mEncodeChSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_encode_channel_sel);
		mEncodeStreamSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_encode_stream_type);
		mEncodeAudioSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_encode_audio);
		mEncodeResolutionSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_encode_resolution);
		mEncodeFrameSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_encode_frame_rate);
		mEncodeBitSelItemLayout = (RemoteItemLayout)mActivity.findViewById(
				R.id.remote_encode_bit_rate);
		// item mode 1: text selection item
		mEncodeChSelItemLayout.setItemMode(1);
		mEncodeChSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mEncodeChSelItemLayout.getTextView().setText(R.string.remote_config_encode_ch_sel);
		
		mEncodeStreamSelItemLayout.setItemMode(1);
		mEncodeStreamSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mEncodeStreamSelItemLayout.getTextView().setText(R.string.remote_config_encode_stream_type);
		
		// item mode 3: check button item
		mEncodeAudioSelItemLayout.setItemMode(3);
		mEncodeAudioSelItemLayout.getTextView().setText(R.string.remote_config_encode_audio);
		
		mEncodeResolutionSelItemLayout.setItemMode(1);
		mEncodeResolutionSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mEncodeResolutionSelItemLayout.getTextView().setText(R.string.remote_config_encode_Resolution);

		mEncodeFrameSelItemLayout.setItemMode(1);
		mEncodeFrameSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mEncodeFrameSelItemLayout.getTextView().setText(R.string.remote_config_encode_frameRate);
		
		mEncodeBitSelItemLayout.setItemMode(1);
		mEncodeBitSelItemLayout.getSelText().setVisibility(View.VISIBLE);
		mEncodeBitSelItemLayout.getTextView().setText(R.string.remote_config_encode_bitRate);
		
		// Runs only after every row field is assigned, since refreshViews and setListener use all
		// of them.
		initChannelViews();
	}
	
	/**
	 * 
	 * refresh views, set listeners and request the encode info from the device if wanted
	 */
	public void initChannelViews(){
		// Draws the cached values first, so the screen is filled even while a fresh request is
		// pending or when none is made.
		refreshViews();
		setListener();
		if(mIsWantToGetInfo){
			mCancelProgressbar.setVisibility(View.VISIBLE);
			mCancelProgressbar.setProgressBarDesText(R.string.remote_config_channel_get_encode);
			// The save button stays hidden while the values load; only a successful reply in
			// UIAfterGetEncodeInfo shows it again, so after a failure it remains hidden.
			mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
			Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
			Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
			if(editDevice == null || editChannel == null){
				return;
			}
			// Looks up the live device and channel objects matching the ones being edited, since
			// the request must go through the device that owns the connection.
			Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
			Channel channel = GlobalAppManager.getInstance().getChannlByChannel(editChannel);
			if(device != null && channel != null){
				Bundle bundle = new Bundle();
				bundle.putParcelable("CHANNEL", channel);
				bundle.putString("Command", "COMMAND_REMOTE_ENCODE_GET");
				device.sendCtrlChannelsMes(bundle);
			} else {
				Log.e(TAG, "device is null!");
			}
		}
	}
	
	/**
	 * Runs the reply to the get request on mUIHandler, so it may be called from a non-UI thread.
	 * Code 0 is success, -1 shows a generic failure toast, and any other code is turned into text
	 * by InfoManager.getErrorStringByID.
	 */
	public void UIAfterGetEncodeInfo(final int errorCode){
		mUIHandler.post(new Runnable(){
			public void run(){
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				if(0 == errorCode){
					Channel channel = getTmpChannel();
					if(channel != null){
						mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
						// Passes the matching global channel to the temporary channel's clone,
						// then redraws from the result.
						channel.clone(GlobalAppManager.getInstance().getChannlByChannel(channel));
						refreshViews();
					}
				} else if(-1 == errorCode){
					String eventFailString = mActivity.getResources().getString(R.string.remote_config_channel_get_encode_fail);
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
		// Back leaves without saving: changes stay only in the temporary channel.
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hideSoftInput();
				backToConfigFragment();
			}
		});
		
		// Save sends both the main and sub settings every time, whichever stream is on screen, so
		// the device receives a full pair. The bundle keys must match those read in
		// handleConfigSetEncode.
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hideSoftInput();
				Channel channel = getTmpChannel();
				if(channel != null){
					Channel glChannel = GlobalAppManager.getInstance().getChannlByChannel(channel);
					if(glChannel != null){
						Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(channel.getDeviceId());
						if(device != null){
							ChannelRemoteManager.EncodeCurentSel curentSel = 
									channel.getChannelRemoteManager().getEncodeCurentSel();
							if(curentSel != null){
								// Uses mProgressBar from the base class, not mCancelProgressbar;
								// uiAfterSetConfigEncode hides the same bar.
								mProgressBar.setVisibility(View.VISIBLE);
								mProgressBar.setProgressBarDesText(R.string.remote_config_channel_set_encode);
								
								Bundle bundle = new Bundle();
								bundle.putString("Command", "COMMAND_REMOTE_ENCODE_SET");
								
								bundle.putBoolean("MAIN_AUDIO", curentSel.getMainEncodeSel().getEncodeCFG().getAudio());
								bundle.putInt("MAIN_RESOLUTION", curentSel.getMainEncodeSel().getEncodeCFG().getResolutionID());
								bundle.putLong("MAIN_FRAME_RATE", curentSel.getMainEncodeSel().getEncodeCFG().getFrameRate());
								bundle.putLong("MAIN_BIT_RATE", curentSel.getMainEncodeSel().getEncodeCFG().getBitRate());
								
								bundle.putBoolean("SUB_AUDIO", curentSel.getSubEncodeSel().getEncodeCFG().getAudio());
								bundle.putInt("SUB_RESOLUTION", curentSel.getSubEncodeSel().getEncodeCFG().getResolutionID());
								bundle.putLong("SUB_FRAME_RATE", curentSel.getSubEncodeSel().getEncodeCFG().getFrameRate());
								bundle.putLong("SUB_BIT_RATE", curentSel.getSubEncodeSel().getEncodeCFG().getBitRate());
								// The global channel is sent, not the temporary one, while the
								// values come from the temporary channel's selection.
								bundle.putParcelable("CHANNEL", glChannel);
								
								device.sendCtrlChannelsMes(bundle);
							}
						}
					}
				}
			}
		});
		
		mCancelProgressbar.getCancelView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Only hides the bar; the request already sent is not withdrawn, and its reply is
				// still handled.
				mCancelProgressbar.setVisibility(View.GONE);
			}
		});
		
		// Toggles audio for whichever stream is selected and mirrors the new state on the check
		// button; a stream value other than 0 or 1 changes nothing.
		mEncodeAudioSelItemLayout.getCheckButton().setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0){
				Channel channel = getTmpChannel();
				if(channel != null){
					ChannelRemoteManager.EncodeCurentSel encodeSel = 
							channel.getChannelRemoteManager().getEncodeCurentSel();
					// getEncodeCurentSel is not null-checked here, unlike in the save handler.
					int streamSel = encodeSel.getStreamSel();
					// stream 1: sub stream, stream 0: main stream
					if(1 == streamSel){
						if(encodeSel.getSubEncodeSel().getEncodeCFG().getAudio()){
							encodeSel.getSubEncodeSel().getEncodeCFG().setAudio(false);
							mEncodeAudioSelItemLayout.getCheckButton().setSelected(false);
						} else {
							encodeSel.getSubEncodeSel().getEncodeCFG().setAudio(true);
							mEncodeAudioSelItemLayout.getCheckButton().setSelected(true);
						}
					} else if(0 == streamSel){
						if(encodeSel.getMainEncodeSel().getEncodeCFG().getAudio()){
							encodeSel.getMainEncodeSel().getEncodeCFG().setAudio(false);
							mEncodeAudioSelItemLayout.getCheckButton().setSelected(false);
						} else {
							encodeSel.getMainEncodeSel().getEncodeCFG().setAudio(true);
							mEncodeAudioSelItemLayout.getCheckButton().setSelected(true);
						}
					}
				}
			}
		});
		
		// Each row opens its selection fragment; the choice made there is stored on the temporary
		// channel and shown when this fragment is recreated.
		mEncodeChSelItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoChSelFragment();
			}
		});
		
		mEncodeStreamSelItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoStreamSelFragment();
			}
		});
		
		mEncodeResolutionSelItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoResSelFragment();
			}
		});
		mEncodeFrameSelItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoFrameSelFragment();
			}
		});
		mEncodeBitSelItemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gotoBitRateSelFragment();
			}
		});
	}
	
	/**
	 * Redraws every row from the temporary channel and the current profile (getCurAbllity). It may
	 * also write to the channel: a stored frame rate or bit rate missing from the profile's list
	 * is replaced by the list's first entry.
	 */
	public void refreshViews(){
		Channel channel = getTmpChannel();
		if(channel != null){
			// Channel ids are zero-based on screen as one-based and padded to two digits: id 4
			// gives 5, shown as e.g. "Channel 05".
			int channelIndex = channel.getChannelId() + 1;
			String channelString = mActivity.getResources().getString(R.string.channel);
			String channelIndex2 = String.format("%02d", channelIndex);
			mEncodeChSelItemLayout.getSelText().setText(new StringBuilder(String.valueOf(channelString)).append(" ")
							.append(channelIndex2).toString());
			ChannelRemoteManager.EncodeCurentSel encodeSel = 
					channel.getChannelRemoteManager().getEncodeCurentSel();
			// 1 selects the sub stream and 0 the main stream; any other value leaves the stream,
			// audio, resolution, frame and bit rows unchanged.
			int streamSel = encodeSel.getStreamSel();
			Boolean isFrameFound = false;
			Boolean isBitRateFound = false;
			EncodeProfile curEncodeProfile = channel.getChannelRemoteManager().getCurAbllity();
			long frameRateSel;
			long bitRateSel;
			if(1 == streamSel){
				mEncodeStreamSelItemLayout.getSelText().setText(R.string.preview_custom_stream_sub);
				if(encodeSel.getSubEncodeSel().getEncodeCFG().getAudio()){
					mEncodeAudioSelItemLayout.getCheckButton().setSelected(true);
				} else {
					mEncodeAudioSelItemLayout.getCheckButton().setSelected(false);
				}
				// Without a profile only the stream name and audio state are updated; resolution,
				// frame and bit rate rows keep their old text.
				if(curEncodeProfile != null){
					mEncodeResolutionSelItemLayout.getSelText().setText(
							new StringBuilder(String.valueOf(curEncodeProfile.getSubProfile().getResolutionName())).toString());
					frameRateSel = encodeSel.getSubEncodeSel().getEncodeCFG().getFrameRate();
					ArrayList<Long> frameList = curEncodeProfile.getSubProfile().getFrameRateArrayList();
					// The Long elements are unboxed for the == test against the long value. The
					// loop does not break, so a duplicate match just sets the same text again.
					for(int i=0; i<frameList.size(); i++){
						if(frameList.get(i) == frameRateSel){
							isFrameFound = true;
							mEncodeFrameSelItemLayout.getSelText().setText(""
									+String.valueOf(frameList.get(i)));
						}
					}
					// Fallback when the stored rate is not offered, guarded by isInList(0, size)
					// before get(0): for a list [15, 25] and a stored 30, no match is found, so 15
					// is saved into the config and shown.
					if(GlobalApplication.isInList(0, frameList.size()) && !isFrameFound){
						encodeSel.getSubEncodeSel().getEncodeCFG().setFrameRate(frameList.get(0));
						mEncodeFrameSelItemLayout.getSelText().setText(""
								+String.valueOf(frameList.get(0)));
					}
					
					bitRateSel = encodeSel.getSubEncodeSel().getEncodeCFG().getBitRate();
					ArrayList<Long> bitList = curEncodeProfile.getSubProfile().getBitRateArrayList();
					for(int i=0; i<bitList.size(); i++){
						if(bitList.get(i) == bitRateSel){
							isBitRateFound = true;
							mEncodeBitSelItemLayout.getSelText().setText(""
									+String.valueOf(bitList.get(i)));
						}
					}
					// Same fallback as for frame rate: the first listed bit rate is written into
					// the sub config when the stored one is not in the list.
					if(GlobalApplication.isInList(0, bitList.size()) && !isBitRateFound){
						encodeSel.getSubEncodeSel().getEncodeCFG().setBitRate(bitList.get(0));
						mEncodeBitSelItemLayout.getSelText().setText(""
								+String.valueOf(bitList.get(0)));
					}
				}
			} else if(0 == streamSel){
				mEncodeStreamSelItemLayout.getSelText().setText(R.string.preview_custom_stream_main);
				if(encodeSel.getMainEncodeSel().getEncodeCFG().getAudio()){
					mEncodeAudioSelItemLayout.getCheckButton().setSelected(true);
				} else {
					mEncodeAudioSelItemLayout.getCheckButton().setSelected(false);
				}
				// Same steps as the sub stream branch, but reading the main profile and writing
				// the main encode config.
				if(curEncodeProfile != null){
					mEncodeResolutionSelItemLayout.getSelText().setText(
							new StringBuilder(String.valueOf(curEncodeProfile.getMainProfile().getResolutionName())).toString());
					frameRateSel = encodeSel.getMainEncodeSel().getEncodeCFG().getFrameRate();
					ArrayList<Long> frameList = curEncodeProfile.getMainProfile().getFrameRateArrayList();
					for(int i=0; i<frameList.size(); i++){
						if(frameList.get(i) == frameRateSel){
							isFrameFound = true;
							mEncodeFrameSelItemLayout.getSelText().setText(""
									+String.valueOf(frameList.get(i)));
						}
					}
					// Replaces a main-stream frame rate not in the profile with the first listed
					// one, changing the stored selection as well as the label.
					if(GlobalApplication.isInList(0, frameList.size()) && !isFrameFound){
						encodeSel.getMainEncodeSel().getEncodeCFG().setFrameRate(frameList.get(0));
						mEncodeFrameSelItemLayout.getSelText().setText(""
								+String.valueOf(frameList.get(0)));
					}
					
					bitRateSel = encodeSel.getMainEncodeSel().getEncodeCFG().getBitRate();
					ArrayList<Long> bitList = curEncodeProfile.getMainProfile().getBitRateArrayList();
					for(int i=0; i<bitList.size(); i++){
						if(bitList.get(i) == bitRateSel){
							isBitRateFound = true;
							mEncodeBitSelItemLayout.getSelText().setText(""
									+String.valueOf(bitList.get(i)));
						}
					}
					// Replaces a main-stream bit rate missing from the profile with the first
					// listed value.
					if(GlobalApplication.isInList(0, bitList.size()) && !isBitRateFound){
						encodeSel.getMainEncodeSel().getEncodeCFG().setBitRate(bitList.get(0));
						mEncodeBitSelItemLayout.getSelText().setText(""
								+String.valueOf(bitList.get(0)));
					}
				}
			}
		}
	}
	
	/**
	 * Applies a set request to the device and returns 0 on success, -1 on any failure, or 66 if
	 * the device cannot be opened. An exception is swallowed and the last assigned code, -1 unless
	 * changed, is returned.
	 */
	public int handleConfigSetEncode(Bundle bundle){
		int errorCode = -1;
		try{
			Boolean mainAudio = bundle.getBoolean("MAIN_AUDIO");
			int mainRes = bundle.getInt("MAIN_RESOLUTION");
			long mainFrame = bundle.getLong("MAIN_FRAME_RATE");
			long mainBit = bundle.getLong("MAIN_BIT_RATE");
			
			Boolean subAudio = bundle.getBoolean("SUB_AUDIO");
			int subRes = bundle.getInt("SUB_RESOLUTION");
			long subFrame = bundle.getLong("SUB_FRAME_RATE");
			long subBit = bundle.getLong("SUB_BIT_RATE");
			Channel channel = bundle.getParcelable("CHANNEL");
			if(channel == null){
				errorCode = -1;
			} else {
				Device device = channel.getDevice();
				if(device == null){
					errorCode = -1;
				} else {
					// Opens the device only if it is closed, then checks again, because openDevice
					// may leave it closed.
					if(!device.getIsDeviceOpen()){
						device.openDevice();
					}
					if(!device.getIsDeviceOpen()){
						errorCode = 66;
					} else {
						// All eight values go to the SDK in one call; a false result is mapped to
						// -1.
						if(!channel.setEncodeInfoSDK(mainAudio, mainRes, mainFrame, mainBit, subAudio,
								subRes, subFrame, subBit)){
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
	
	/**
	 * Hides the progress bar on mUIHandler and is silent on success; -1 gets the set-failure
	 * toast, other codes the InfoManager text.
	 */
	public void uiAfterSetConfigEncode(final int errorCode){
		mUIHandler.post(new Runnable(){
			public void run(){
				mProgressBar.setVisibility(View.INVISIBLE);
				if(0 != errorCode){
					if(-1 == errorCode){
						String eventFailString = mActivity.getResources().getString(R.string.remote_config_channel_set_encode_fail);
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
	 * Entry point for the set request: the SDK call runs on the calling thread, and only the UI
	 * feedback is posted to the handler.
	 */
	public void mesSetConfigEncode(Bundle bundle){
		final int errorCode = handleConfigSetEncode(bundle);
		uiAfterSetConfigEncode(errorCode);
	}
	
	/**
	 * Replaces this fragment in deviceconfig_fragment_container without a back stack entry, so the
	 * system back key does not return here.
	 */
	public void backToConfigFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteConfigFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	/**
	 * Each goto method follows the same pattern: replace the container with a new selection
	 * fragment tagged by its class name, with no back stack entry.
	 */
	public void gotoChSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteEncodeChSelFragment channelFragement = 
				new DeviceConfigRemoteEncodeChSelFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteEncodeChSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	public void gotoStreamSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteEncodeStreamSelFragment channelFragement = 
				new DeviceConfigRemoteEncodeStreamSelFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteEncodeStreamSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	public void gotoResSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteEncodeResSelFragment channelFragement = 
				new DeviceConfigRemoteEncodeResSelFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteEncodeResSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	public void gotoFrameSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteEncodeFrameSelFragment channelFragement = 
				new DeviceConfigRemoteEncodeFrameSelFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteEncodeFrameSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	public void gotoBitRateSelFragment(){
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteEncodeBitSelFragment channelFragement = 
				new DeviceConfigRemoteEncodeBitSelFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, 
				DeviceConfigRemoteEncodeBitSelFragment.getClassName());
		fragmentTransaction.commit();
	}
	
	/**
	 * All reads and edits in this fragment go through this shared temporary channel, which the
	 * selection fragments can reach through GlobalAppManager as well.
	 */
	public Channel getTmpChannel(){
		return GlobalAppManager.getInstance().getTmpChannel();
	}
	
	/**
	 * Returns TAG, used as the fragment transaction tag and for setWhichConfigFragmentShow.
	 */
	public static String getClassName(){
		return TAG;
	}
}
