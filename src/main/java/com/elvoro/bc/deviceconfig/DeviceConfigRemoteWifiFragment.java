/*
 * Android fragment screen that shows and edits the Wi-Fi SSID and password of a remote device. On
 * start it fills its fields from the temporary device held by GlobalAppManager. When the
 * "WantToGetInfo" argument allows, it also shows a progress bar, hides the save button and sends a
 * get command through the matching global device. UIAfterGetWifiInfo and uiAfterWifiInfoSet turn
 * an error code into UI changes by posting to mUIHandler. mesWifiInfoSet applies a set request
 * through handleWifiInfoSet and then reports the result. A "use current Wi-Fi" toggle switches the
 * fields between the phone's connected network and the device's stored values.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

public class DeviceConfigRemoteWifiFragment extends BaseControlFragment {
	private static final String TAG = "DeviceConfigRemoteWifiFragment";
	
	private RemoteItemLayout mWifiTypeItemLayout;
	private RemoteEditItemLyout mWifiSsidItemLayout;
	private RemoteItemLayout mWifiUseWifiItemLayout;
	private RemoteEditItemLyout mWifiPasswordItemLayout;
	private BCNavigationBar mNavigationLayout;
	private BaseCancelProgressbar mCancelProgressbar;
	/**
	 * Decides whether initChannelViews sends a get request. It stays true unless the fragment
	 * arguments say otherwise.
	 */
	private Boolean mIsWantToGetInfo = true;
	/**
	 * True while the SSID field holds the phone's connected network. The check button flips it,
	 * and a successful get sets it by comparing SSIDs.
	 */
	private Boolean mIsUseCurrenWifi = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState){
		try{
			// With null arguments the call throws and the catch falls back to true. With arguments
			// that lack the key, getBoolean returns false, so no request is sent.
			mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
		}catch(Exception e) {
			mIsWantToGetInfo = true;
		}
		return inflater.inflate(R.layout.remote_config_wifit_fragment, 
				container, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are found through the activity, so the activity must already be created.
        findViews();
    }
	
	public void findViews() {
    	// Uses the same string that getClassName returns, which records in the activity which
    	// config screen is up.
    	mActivity.setWhichConfigFragmentShow("DeviceConfigRemoteWifiFragment");
    	mNavigationLayout = (BCNavigationBar)mActivity.findViewById(R.id.remote_config_wifi_navigationbar);
    	mNavigationLayout.setTitle(R.string.remote_config_wifi_title);
    	mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
    	mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		mCancelProgressbar = (BaseCancelProgressbar)mActivity.findViewById(R.id.remote_wifi_cancel_progress_bar);
		mWifiTypeItemLayout = (RemoteItemLayout)mActivity.findViewById(R.id.remote_wifi_type_item);
		mWifiSsidItemLayout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_wifi_ssid_item);
		mWifiUseWifiItemLayout = (RemoteItemLayout)mActivity.findViewById(R.id.remote_wifi_use_current_wifi_item);
		mWifiPasswordItemLayout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_wifi_password_item);
		
		mWifiTypeItemLayout.setItemMode(2);
		mWifiTypeItemLayout.getSelText().setVisibility(View.VISIBLE);
		mWifiTypeItemLayout.getTextView().setText(R.string.remote_config_wifi_type);
		mWifiSsidItemLayout.getTextView().setText(R.string.remote_config_wifi_ssid);
		mWifiSsidItemLayout.getEditText().setHint(R.string.remote_config_wifi_hint);
		mWifiUseWifiItemLayout.setItemMode(3);
		mWifiUseWifiItemLayout.getTextView().setText(R.string.remote_config_wifi_use_wifi);
		mWifiPasswordItemLayout.getTextView().setText(R.string.remote_config_wifi_password);
		mWifiPasswordItemLayout.getEditText().setHint(R.string.remote_config_wifi_hint);
		// Masks the typed password characters.
		mWifiPasswordItemLayout.getEditText().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		initChannelViews();
	}
	
	/**
	 * Fills the fields and wires the listeners before any request goes out. The save button stays
	 * hidden until UIAfterGetWifiInfo sees code 0. The get command goes to the global device
	 * looked up by the editing device's id, not to the editing device object itself.
	 */
	public void initChannelViews() {
		refreshViews();
		setListener();
		if (mIsWantToGetInfo == true) {
			mCancelProgressbar.setVisibility(View.VISIBLE);
			mCancelProgressbar.setProgressBarDesText(R.string.remote_config_wifi_getwifi_info);
			mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
			Device editDevice = GlobalAppManager.getInstance().getEdittingDevice(); 
			Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
			if (null != editDevice && null != editChannel) {
				Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
				if (null == device) {
					Log.e(TAG, "device is null!");
				}else {
					Bundle bundle = new Bundle();
					bundle.putParcelable("DEVICE", device);
					bundle.putString("Command", "COMMAND_REMOTE_WIFI_GET");
					device.sendCtrlChannelsMes(bundle);
				}
				
			}
		}
		
	}
	
	public void setListener() {
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	hideSoftInput();
            	backToConfigFragment();
            }
        });
    
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) { 
				hideSoftInput();
				// Save needs both the temporary device and a global device with the same id. If
				// either is missing, nothing is sent and no progress bar appears.
				Device device = getTmpDevice();
				if (device != null) {
					Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(device.getDeviceId());
					if (glDevice != null) {
						mCancelProgressbar.setVisibility(View.VISIBLE);
						mCancelProgressbar.setProgressBarDesText(
								R.string.remote_config_wifi_setwifi_info);
						Bundle bundle = new Bundle();
						bundle.putString("Command", "COMMAND_REMOTE_WIFI_SET");
						bundle.putParcelable("DEVICE", glDevice);
						// The SSID and password are sent exactly as typed, including empty
						// strings.
						bundle.putString("WIFI_SSID", mWifiSsidItemLayout.getEditText().getText().toString());
						bundle.putString("WIFI_PASSWORD", mWifiPasswordItemLayout.getEditText().getText().toString());
						glDevice.sendCtrlChannelsMes(bundle);
					}
				}
            }
        });
		
		mCancelProgressbar.getCancelView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Only hides the bar. It does not withdraw a command that was already sent.
            	mCancelProgressbar.setVisibility(View.GONE);
            }
		});
		
		mWifiUseWifiItemLayout.getCheckButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//Get Current Wifi
				getSysCurrentWifi();
				Device device = getTmpDevice();
				if (device != null) {
					// Turning the toggle off restores the device's stored SSID and password.
					// Turning it on puts the phone's SSID in the field and clears the password so
					// it must be typed again.
					if (mIsUseCurrenWifi == true) {
						mIsUseCurrenWifi = false;
						mWifiUseWifiItemLayout.getCheckButton().setSelected(false);
						mWifiSsidItemLayout.getEditText().setText(device.getDeviceRemoteMagager().getWifiInfo().getSSid());
						mWifiPasswordItemLayout.getEditText().setText(device.getDeviceRemoteMagager().getWifiInfo().getPassword());
					}else {
						mIsUseCurrenWifi = true;
						mWifiUseWifiItemLayout.getCheckButton().setSelected(true);
						mWifiSsidItemLayout.getEditText().setText(getSysCurrentWifi());
						mWifiPasswordItemLayout.getEditText().setText("");
					}
				}
			}
		});
		
		mWifiSsidItemLayout.getEditText().addTextChangedListener(new TextWatcher(){
			 @Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Shows the clear icon only while the field is non-empty. It reads the
					// EditText rather than the given CharSequence.
					if (!mWifiSsidItemLayout.getEditText().getText().toString().equals("")) {
						mWifiSsidItemLayout.getClearView().setVisibility(View.VISIBLE);
					} else {
						mWifiSsidItemLayout.getClearView().setVisibility(View.INVISIBLE);
					}
				}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		mWifiPasswordItemLayout.getEditText().addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (!mWifiPasswordItemLayout.getEditText().getText().toString().equals("")) {
						mWifiPasswordItemLayout.getClearView().setVisibility(View.VISIBLE);
					} else {
						mWifiPasswordItemLayout.getClearView().setVisibility(View.INVISIBLE);
					}
				}


				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}


				@Override
				public void afterTextChanged(Editable s) {}
				});
	}
	
	/**
	 * Returns "" only when no WifiManager is available. On API 17 and later a value such as
	 * "\"HomeNet\"" becomes "HomeNet"; older versions return it unchanged.
	 */
	public String getSysCurrentWifi() {
		WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return "";
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info.getSSID();
		// From API 17 the SSID is returned wrapped in quotes
		if (Build.VERSION.SDK_INT >= 17) { 
			if (ssid.startsWith("\"") && ssid.endsWith("\"")) { 
				ssid = ssid.substring(1,ssid.length()-1); 
			} 
		}
		return ssid;
	}
	
	/**
	 * Code 0 means success, -1 shows the generic get-failure message, and any other code is mapped
	 * to text by InfoManager.
	 */
	public void UIAfterGetWifiInfo(final int errorCode) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				if (0 == errorCode) {
					Device device = getTmpDevice();
					if (device != null) {
						mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
						// Copies the freshly fetched state of the global device into the temporary
						// device, so refreshViews shows the fetched values.
						device.clone(GlobalAppManager.getInstance().getDeviceByDeviceID(device.getDeviceId()));
						// Switches the toggle on when the device's SSID equals the phone's
						// connected SSID. For example, "HomeNet" on both sides sets
						// mIsUseCurrenWifi to true.
						if (device.getDeviceRemoteMagager().getWifiInfo().getSSid().equals(getSysCurrentWifi())) {
							mIsUseCurrenWifi = true;
						}else {
							mIsUseCurrenWifi = false;
						}
						refreshViews();
					}
				} else if (-1 == errorCode) {
					String eventFailString = mActivity.getResources().getString(R.string.remote_config_wifi_getwifi_info_fail);
					Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
	            } else {
	            	String errorString = InfoManager.getErrorStringByID(mActivity, errorCode);
	            	Toast.makeText(mActivity, errorString, Toast.LENGTH_LONG).show();
	            }
			}
			
		});
	}
	
	/**
	 * Reads the same bundle keys the save button writes. It returns 66 if the device does not open
	 * and 0 if setWifiInfo succeeds. It returns -1 for a null device, a false result or any
	 * exception, since the catch leaves errorCode untouched.
	 */
	public int handleWifiInfoSet(Bundle bundle) {
		int errorCode = -1;
		try {
			Device device = (Device) bundle.getParcelable("DEVICE");
			String ssid = bundle.getString("WIFI_SSID");
			String password = bundle.getString("WIFI_PASSWORD");
			if (device != null) {
				// The device is opened first, and its open state is then checked through
				// getIsDeviceOpen before any settings are written.
				device.openDevice();
				if (!device.getIsDeviceOpen()) {
					return 66;
				}
				if (device.setWifiInfo(ssid, password) == true) {
					errorCode = 0;
				}
			}
        } catch (final Exception e) {
        }
		return errorCode;
	}
	
	public void uiAfterWifiInfoSet(final int errorCode) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				// On success nothing is shown beyond hiding the progress bar.
				if (0 == errorCode) {
					
				} else if (-1 == errorCode) {
					String eventFailString = mActivity.getResources().getString(R.string.remote_config_wifi_setwifi_info_fail);
					Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
	            } else {
	            	String errorString = InfoManager.getErrorStringByID(mActivity, errorCode);
	            	Toast.makeText(mActivity, errorString, Toast.LENGTH_LONG).show();
	            }
			}
			
		});
	}
	
	/**
	 * The set work runs on the calling thread, and only the UI reaction is posted to mUIHandler.
	 */
	public void mesWifiInfoSet(Bundle bundle) {
		int errorCode = handleWifiInfoSet(bundle);
		uiAfterWifiInfoSet(errorCode);
	}
	
	/**
	 * Overwrites all three fields with the temporary device's stored values, which discards any
	 * unsaved edits. It does nothing when there is no temporary device.
	 */
	public void refreshViews() {
		Device device = getTmpDevice();
		if (device == null) {
			return;
		}
		if (mIsUseCurrenWifi) {
			mWifiUseWifiItemLayout.getCheckButton().setSelected(true);
		}else {
			mWifiUseWifiItemLayout.getCheckButton().setSelected(false);
		}
		mWifiTypeItemLayout.getSelText().setText(device.getDeviceRemoteMagager().getWifiInfo().getModeString());
		mWifiSsidItemLayout.getEditText().setText(device.getDeviceRemoteMagager().getWifiInfo().getSSid());
		mWifiPasswordItemLayout.getEditText().setText(device.getDeviceRemoteMagager().getWifiInfo().getPassword());
	}
	
	/**
	 * Replaces the container with a new config fragment tagged by its class name. No back-stack
	 * entry is added, so this screen is simply dropped.
	 */
	public void backToConfigFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
		fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteConfigFragment.getClassName());
        fragmentTransaction.commit();
	}
	
	/**
	 * Reads the temporary device from GlobalAppManager on every call instead of caching it, so
	 * each caller sees the current one.
	 */
	public Device getTmpDevice() {
		return GlobalAppManager.getInstance().getTmpDevice();
	}
	
	/**
	 * Returns the same fixed name that findViews passes to setWhichConfigFragmentShow.
	 */
	public static String getClassName() {
		return "DeviceConfigRemoteWifiFragment";
	}

}
