/*
 * Edits one device's connection settings in a form inherited from DeviceConfigInfoFragment,
 * working on the shared editing device held by GlobalAppManager. Text watchers copy every field
 * into that device as the user types. The save and start-live buttons validate the form, check for
 * host conflicts and close the stored device when its connection details changed, then add and
 * update it. Start-live also sends COMMAND_EDIT_START_PREVIEW. The message methods
 * (messageUDPQuery, mesEditViewStartPreview, mesChangePassword) do device work on the caller's
 * thread and post view changes through mUIHandler, which exists only after onActivityCreated.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.elvoro.bc.Zxing.CaptureActivity;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.ReceiveInfo;
import com.elvoro.bc.devicemanager.UDPDeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigEditFragment extends DeviceConfigInfoFragment {
	
	/**
	 * Serves as the tag registered with the activity in initViews and as the fragment tag returned
	 * by getClassName.
	 */
	private static String TAG = "DeviceConfigEditFragment";
	
	private DeviceConfigRegModeFragment mdeviceConfigRegModeFragment;	
	/**
	 * Set through setQrClickInterface; setUidEditText calls it without a null check, so it must be
	 * set first.
	 */
	private QrClickInterface mQrClickInterface;
	/**
	 * Created in onActivityCreated on the main thread, so runnables posted from other threads
	 * update views on that thread.
	 */
	private Handler mUIHandler;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must exist before setListener and before any message method runs, because the click
		// handlers and message methods post to it.
		mUIHandler = new Handler();
		initViews();
		setListener();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void initViews () {
		// Tells the activity that this fragment is the config page currently shown.
		mActivity.setWhichConfigFragmentShow(TAG);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		mNavigationLayout.setTitle(R.string.deviceconfig_deviceinfo_title);

		// The bottom menu stays hidden while editing; the left navigation button shows it again on
		// the way out.
		mActivity.getMenuBar().setMenuVisible(View.GONE);
	}
	
	protected void setListener() {
		// Start-live: validates the form, stores the device and asks it to open a preview.
		mStartLiveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final Device device = GlobalAppManager.getInstance().getEdittingDevice();
				hideSoftInput();
				if (device == null) {
					return;
				} else {
					// An empty name is replaced before validation, so checkDeviceInfoLegal, which
					// reads the EditText, sees "My Device" rather than "". The setText call also
					// fires the name watcher, which writes the same value back.
					if (device.getDeviceName().equals("")) {
						device.setDeviceName("My Device");
						mDeviceNameEditText.setText(device.getDeviceName());
					}
					
					// The form's rules come first. isDeviceHostExist may then be called up to three
					// times. Results 0, 1 and 2 each show an error and stop. Any other value is
					// treated as "no conflict" and the save goes ahead.
					String illegalMsg = checkDeviceInfoLegal();
					if (illegalMsg != null) {
						Toast.makeText(mActivity, illegalMsg, Toast.LENGTH_SHORT).show();
					} else if (GlobalAppManager.getInstance().isDeviceHostExist(device) == 0) {
						String deviceExist = InfoManager.getErrorStringByID(mActivity, 10013);
						Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
					} else if (GlobalAppManager.getInstance().isDeviceHostExist(device) == 1) {
						String deviceExist = InfoManager.getErrorStringByID(mActivity, 8040);
						Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
					} else if (GlobalAppManager.getInstance().isDeviceHostExist(device) == 2) {
						String deviceExist = InfoManager.getErrorStringByID(mActivity, 10014);
						Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
					} else {
						
						// Posted, so the progress bar appears after this click handler returns;
						// the save button shows it at once instead.
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgressBar.setVisibility(View.VISIBLE);
								// Mode 2 shows the querying text, and every other mode shows the
								// opening-device text.
								if (device.getRegMode() == 2) {
									mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_quering);
								} else {
									mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);
								}
							}
						});
						// isHostChange is also true when no stored device has this ID. In that
						// case isDeviceExist decides whether there is an open stored device to
						// close.
						if (true == isHostChange()) {
							Log.e(TAG, "isHostChange------------- ture");
							if (GlobalAppManager.getInstance().isDeviceExist(device) == true) {
								Device glDevice = GlobalAppManager.getInstance().
										getDeviceByDeviceID(device.getDeviceId());
								sendDeviceMes("COMMAND_CLOSE_CURDEVICE", glDevice);
								// The edited copy is reset to type DVR with 0 channels and no
								// earlier login. messageSaveDevic fills in the channel count and
								// type again after the device opens.
								device.setDeviceStyle("E_BC_DEVICE_TYPE_DVR");
								device.setChannelCount(0);
								device.setHasEverLogin(false);
							}
						}
						GlobalAppManager.getInstance().addDevice(device);
						GlobalAppManager.getInstance().updateDevice(device);
						// The command goes to the instance found by ID after the add and update,
						// not straight to the editing object.
						sendDeviceMes("COMMAND_EDIT_START_PREVIEW", 
								GlobalAppManager.getInstance().getDeviceByDeviceID(device.getDeviceId()));
					}
				}
			}
		});
		
		// Back to the device list, restoring the menu bar that initViews hid.
		mNavigationLayout.getLeftButton().setOnClickListener(new OnClickListener() {
		     public void onClick(View mView) {
		    	 hideSoftInput();
				gotoDeviceListFragment();
				mActivity.getMenuBar().setMenuVisible(View.VISIBLE);
		     }
		});
		// Save: same name default, validation and host-change handling as start-live, but it sends
		// no preview command and hides the progress bar again after 1000 ms.
		mNavigationLayout.getRightButton().setOnClickListener(new OnClickListener() {
		     public void onClick(View mView) {
		    	 	final Device device = GlobalAppManager.getInstance().getEdittingDevice();
		    	 	hideSoftInput();
				if (device == null) {
					return;
				} else {
					if (device.getDeviceName().equals("")) {
						device.setDeviceName("My Device");
						mDeviceNameEditText.setText(device.getDeviceName());
					}
					
					String illegalMsg = checkDeviceInfoLegal();
					if (illegalMsg != null) {
						Toast.makeText(mActivity, illegalMsg, Toast.LENGTH_SHORT).show();
					} else if (GlobalAppManager.getInstance().isDeviceHostExist(device) == 0) {
						String deviceExist = InfoManager.getErrorStringByID(mActivity, 10013);
						Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
					} else if (GlobalAppManager.getInstance().isDeviceHostExist(device) == 1) {
						String deviceExist = InfoManager.getErrorStringByID(mActivity, 8040);
						Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
					} else if (GlobalAppManager.getInstance().isDeviceHostExist(device) == 2) {
						String deviceExist = InfoManager.getErrorStringByID(mActivity, 10014);
						Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
					} else {
						mProgressBar.setVisibility(View.VISIBLE);
						if (device.getRegMode() == 2) {
							mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_quering);
						} else {
							mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_saving);
						}
						if (true == isHostChange()) {
							if (GlobalAppManager.getInstance().isDeviceExist(device) == true) {
								Device glDevice = GlobalAppManager.getInstance().
										getDeviceByDeviceID(device.getDeviceId());
								sendDeviceMes("COMMAND_CLOSE_CURDEVICE", glDevice);
								device.setChannelCount(0);
								device.setDeviceStyle("E_BC_DEVICE_TYPE_DVR");
								device.setHasEverLogin(false);
							}
						}
						GlobalAppManager.getInstance().addDevice(device);
						GlobalAppManager.getInstance().updateDevice(device);
						mUIHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mProgressBar.setVisibility(View.INVISIBLE);
							}
						}, 1000);
					}
				}
		     }
		});

		// Rows hold the UIDs that udpQuery put in the list, one per UDP reply.
		ListView lv = mProgressBar.getProgressUIDListView();
		// The list position indexes getUdpDeviceInfos() directly. This works because udpQuery
		// fills the list from the stored device's collection in the same order; the editing device
		// may be a copy that holds no reply.
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
				if (null == editDevice) {
					Log.e(TAG, "editDevice is null!");
					return;
				} else {
					// The replies are read from the stored device, the same object udpQuery sent
					// the query from.
					ReceiveInfo reciveInfo = GlobalAppManager.getInstance().getDeviceByDeviceID(
							editDevice.getDeviceId()).getReceiveInfo();
					String UID = reciveInfo.getUdpDeviceInfos().get(position).getDeviceUID();
					// udpQuery adds a row even when a reply's UID is null; such rows are rejected
					// here.
					if (null == UID) {
						Log.e(TAG, "UDP UID is null!");
						return;
					} else {
						// The selection is marked before the duplicate check, so the row is
						// highlighted even when its UID is refused.
						mProgressBar.setSelPos(position);
						// A UID that already belongs to a stored device shows error 8040 and is
						// not applied.
						if (true == GlobalAppManager.getInstance().isDeviceExist(UID)) {
							String deviceExist = InfoManager.getErrorStringByID(mActivity, 8040);
							Toast.makeText(mActivity, deviceExist, Toast.LENGTH_SHORT).show();
						} else {
							// The chosen UID is written to the editing device, and the save
							// command is sent to that editing object.
							editDevice.setDeviceEmailUID(UID);
							mProgressBar.showProgressBarMode();
							mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_saving);
							sendDeviceMes("COMMAND_DEVICE_LIST_SAVE_DEVICE", editDevice);
						}
					}
				}
			}
		});

		// gotoRegisterFragment saves the typed fields first, so they survive the page swap.
		mRegTypeLayout.setOnClickListener(new OnClickListener() {
		     public void onClick(View view) {
		    	 hideSoftInput();
				gotoRegisterFragment();
		     }
		});
		
		// Request code 0 goes to the activity's startActivityForResult, so the scan result arrives
		// in the activity, not in this fragment.
		mRqCodeButton.setOnClickListener(new OnClickListener() {
		     public void onClick(View view) {
		    	 hideSoftInput();
				 Intent openCameraIntent = new Intent(mActivity,
							CaptureActivity.class);
					mActivity.startActivityForResult(openCameraIntent, 0);
		     }
		});
		// Each clear button empties its field, hides itself and refocuses the field. The field's
		// watcher then writes "" into the editing device.
		mClearDeviceName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDeviceNameEditText.setText("");
				mClearDeviceName.setVisibility(View.INVISIBLE);
				mDeviceNameEditText.requestFocus();
			}
		});
		mClearIp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mIpDomainAddressEditText.setText("");
				mClearIp.setVisibility(View.INVISIBLE);
				mIpDomainAddressEditText.requestFocus();
			}
		});
		mClearPort.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mIpDomainPortEditText.setText("");
				mClearPort.setVisibility(View.INVISIBLE);
				mIpDomainPortEditText.requestFocus();
			}
		});
		mClearEmail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEmailDomainEditText.setText("");
				mClearEmail.setVisibility(View.INVISIBLE);
				mEmailDomainEditText.requestFocus();
			}
		});
		mClearUser.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mUserNameEditText.setText("");
				mClearUser.setVisibility(View.INVISIBLE);
				mUserNameEditText.requestFocus();
			}
		});
		mClearQrCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mUidEditText.setText("");
				mClearQrCode.setVisibility(View.INVISIBLE);
				mUidEditText.requestFocus();
			}
		});
		mClearDeviceName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDeviceNameEditText.setText("");
				mClearDeviceName.setVisibility(View.INVISIBLE);
				mDeviceNameEditText.requestFocus();
			}
		});
		mClearPassWord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mPasswordEditText.setText("");
				mClearPassWord.setVisibility(View.INVISIBLE);
				mPasswordEditText.requestFocus();
			}
		});
		//hide & show key/////////////////////////////////
		mDeviceNameEditText.addTextChangedListener(new TextWatcher() {
			// Each watcher reads the editing device once, when setListener builds it, and writes
			// into that object on every change. An editing device must therefore be set before
			// setListener runs.
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button is visible only while the field holds text; the same rule holds
				// in every watcher below.
				if (!mDeviceNameEditText.getText().toString().equals("")) {
					mClearDeviceName.setVisibility(View.VISIBLE);
				} else {
					mClearDeviceName.setVisibility(View.INVISIBLE);
					}
				// Every keystroke updates the device object, so the form and the editing device
				// stay in step without an explicit save.
				device.setDeviceName(mDeviceNameEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mUidEditText.addTextChangedListener(new TextWatcher() {
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!mUidEditText.getText().toString().equals("")) {
					mClearQrCode.setVisibility(View.VISIBLE);
				} else {
					mClearQrCode.setVisibility(View.INVISIBLE);
					}
				device.setDeviceUid(mUidEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEmailDomainEditText.addTextChangedListener(new TextWatcher() {
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!mEmailDomainEditText.getText().toString().equals("")) {
					mClearEmail.setVisibility(View.VISIBLE);
				} else {
					mClearEmail.setVisibility(View.INVISIBLE);
					}
				device.setDeviceEmail(mEmailDomainEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mIpDomainAddressEditText.addTextChangedListener(new TextWatcher() {
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!mIpDomainAddressEditText.getText().toString().equals("")) {
					mClearIp.setVisibility(View.VISIBLE);
				} else {
					mClearIp.setVisibility(View.INVISIBLE);
					}
				device.setDeviceIpAddress(mIpDomainAddressEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mIpDomainPortEditText.addTextChangedListener(new TextWatcher() {
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!mIpDomainPortEditText.getText().toString().equals("")) {
					mClearPort.setVisibility(View.VISIBLE);
				} else {
					mClearPort.setVisibility(View.INVISIBLE);
					}
				device.setDevicePort(mIpDomainPortEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mUserNameEditText.addTextChangedListener(new TextWatcher() {
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!mUserNameEditText.getText().toString().equals("")) {
					mClearUser.setVisibility(View.VISIBLE);
				} else {
					mClearUser.setVisibility(View.INVISIBLE);
					}
				device.setUserName(mUserNameEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mPasswordEditText.addTextChangedListener(new TextWatcher() {
			Device device = GlobalAppManager.getInstance().getEdittingDevice();

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!mPasswordEditText.getText().toString().equals("")) {
					mClearPassWord.setVisibility(View.VISIBLE);
				} else {
					mClearPassWord.setVisibility(View.INVISIBLE);
					}
				device.setPassword(mPasswordEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	/**
	 * A null device is ignored. Otherwise the command string goes to the device's control
	 * channels.
	 */
	public void sendDeviceMes(String Command, Device device) {
		if (null == device) {
			return;
		} else {
			device.sendCtrlChannelsMes(Command);
		}
	}
	
	/**
	 * Runs on the UI thread after messageSaveDevic. A login result of 0 or more selects every
	 * channel of this device, clears the rest, and opens the preview. -2 shows the
	 * password-mismatch text, and any other negative value (for example -1) shows the no-channels
	 * text.
	 */
	public void gotoPreviewFromEidt() {
		Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(
				GlobalAppManager.getInstance().getEdittingDevice().getDeviceId());
		if (device != null) {
			if (0 <= device.getLoginRet()) {
				GlobalApplication.getInstance().setLoginType(0);
				// All channels are cleared first, so after the loop only this device's channels
				// are selected.
				GlobalAppManager.getInstance().setAllChannelsNotSel();
				for (int i = 0; i < GlobalAppManager.getInstance()
						.getDevicesCount(); i++) {
					Device setSelDevice = GlobalAppManager.getInstance()
							.getDeviceAtIndex(i);
					// Devices with no channels are skipped; a device whose ID matches has each of
					// its getChannelCount() channels marked selected.
					if (setSelDevice == null
							|| setSelDevice.getChannelCount() == 0)
						continue;
					else {
						if (setSelDevice.getDeviceId() == device.getDeviceId()) {
							for (int j = 0; j < setSelDevice.getChannelCount(); j++) {
								Channel channel = setSelDevice.getChannelList()
										.get(j);
								channel.setIsSelected(1);
							}
						}
					}
				}
				// Saves the new selection before the preview page opens, then navigation runs in
				// this order: preview first, then the device list.
				GlobalAppManager.getInstance().updateChannelsSelInfo();
				gotoPreviewFragmentFromOther();
				gotoDeviceListFragment();
			} else if (-2 == device
					.getLoginRet()) {
				String errorRet = mActivity.getResources().getString(
						R.string.device_login_ret_nomatch_psw);
				Toast.makeText(mActivity, errorRet, Toast.LENGTH_LONG).show();
			} else {
				String errorRet = mActivity.getResources().getString(
						R.string.device_edit_no_channels_count);
				Toast.makeText(mActivity, errorRet, Toast.LENGTH_LONG).show();
		}
		}
	}
	
	/**
	 * Compares the editing device with the stored device of the same ID. Missing either one counts
	 * as changed. The address fields checked depend on the reg mode: 0 checks IP and port, 1
	 * checks UID, 2 checks email, and other modes check none. User name and password are then
	 * checked for every mode. All comparisons ignore case, so a stored password "abc" and an
	 * edited "ABC" count as unchanged.
	 */
	public Boolean isHostChange() {
		Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
		
		if(null == editDevice) {
			return true;
		} else {
			
			Device glDevice = GlobalAppManager.getInstance().
					getDeviceByDeviceID(editDevice.getDeviceId());
			
			if (null == glDevice) {
				return true;
			}

			if (editDevice.getRegMode() == 0) {
				if (!glDevice.getDeviceIpAddress().equalsIgnoreCase(
						editDevice.getDeviceIpAddress())) {
					return true;
				}
				if (!glDevice.getDevicePort().equalsIgnoreCase(editDevice.getDevicePort())) {
					return true;
				}
			} else if (1 == editDevice.getRegMode()) {
				if (!glDevice.getDeviceUid().equalsIgnoreCase(editDevice.getDeviceUid())) {
					return true;
				}
			} else if (2 == editDevice.getRegMode()) {
				if (!glDevice.getDeviceEmail().equalsIgnoreCase(editDevice.getDeviceEmail())) {
					return true;
				}
			}
					
			if (!glDevice.getUserName().equalsIgnoreCase(editDevice.getUserName())) {
				return true;
			}
			if (!glDevice.getPassword().equalsIgnoreCase(editDevice.getPassword())) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Returns null when the form is acceptable, otherwise the first error text found. The name is
	 * checked first, then the fields of the editing device's reg mode. Example: mode 1 with UID
	 * "x" and an empty user name returns error 8037.
	 */
	public String checkDeviceInfoLegal() {
		String strMsg = null;
		// Must be non-null: its reg mode is read below without a check.
		Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
		String deviceName = mDeviceNameEditText.getText().toString();
		String deviceIpAddr = mIpDomainAddressEditText.getText().toString();
		String devicePort = mIpDomainPortEditText.getText().toString();
		String deviceUid = mUidEditText.getText().toString();
		String deviceEmail = mEmailDomainEditText.getText().toString();
		String deviceUserName = mUserNameEditText.getText().toString();
		String devicePassword = mPasswordEditText.getText().toString();
		if (deviceName == null || deviceName.equals("")) {
			strMsg = InfoManager.getErrorStringByID(mActivity, 8030);
			return strMsg;
		} 
		// Modes 1 and 2 break out of the switch and fall through to the user name and password
		// checks. Mode 0 returns inside the switch. Any other mode passes after only the name
		// check.
		switch (editDevice.getRegMode()) {
		case 0:
			// IP mode does not check user name and password
			if (deviceIpAddr == null || "".equals(deviceIpAddr)) {
				strMsg = InfoManager.getErrorStringByID(mActivity, 8032);
				return strMsg;
			} else if (devicePort == null || "".equals(devicePort)) {
				strMsg = InfoManager.getErrorStringByID(mActivity, 8036);
				return strMsg;
			} else {
				return strMsg;
			}
		case 1:
			if (deviceUid == null || "".equals(deviceUid)) {
				strMsg = InfoManager.getErrorStringByID(mActivity, 10011);
				return strMsg;
			} else {
				break;
			}
			
		case 2:
			if (deviceEmail == null || "".equals(deviceEmail)) {
				strMsg = InfoManager.getErrorStringByID(mActivity, 10012);
				return strMsg;
			} else {
				break;
			}
		default:
			return strMsg;
		}
		if (deviceUserName == null || "".equals(deviceUserName)) {
			strMsg = InfoManager.getErrorStringByID(mActivity, 8037);
			return strMsg;
		} else if (devicePassword == null || "".equals(devicePassword)) {
			strMsg = InfoManager.getErrorStringByID(mActivity, 8038);
			return strMsg;
		}
		return strMsg;
	}
	
	/**
	 * Copies all seven fields into the editing device, whatever the reg mode, so values typed for
	 * other modes are kept too.
	 */
	private void saveInfoToEditDevice() {
		Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
		String deviceName = mDeviceNameEditText.getText().toString();
		String deviceIpAddr = mIpDomainAddressEditText.getText().toString();
		String devicePort = mIpDomainPortEditText.getText().toString();
		String deviceUid = mUidEditText.getText().toString();
		String deviceEmail = mEmailDomainEditText.getText().toString();
		String deviceUserName = mUserNameEditText.getText().toString();
		String devicePassword = mPasswordEditText.getText().toString();
		
		editDevice.setDeviceName(deviceName);
		editDevice.setDeviceIpAddress(deviceIpAddr);
		editDevice.setDevicePort(devicePort);
		editDevice.setDeviceUid(deviceUid);
		editDevice.setDeviceEmail(deviceEmail);
		editDevice.setUserName(deviceUserName);
		editDevice.setPassword(devicePassword);
	}
	
	/**
	 * Saves the form first because the replace removes this fragment's view. The transaction is
	 * not added to the back stack.
	 */
	public void gotoRegisterFragment() {
		
		saveInfoToEditDevice();
		
		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		DeviceConfigRegModeFragment deviceConfigRegModeFragment = new DeviceConfigRegModeFragment();
		deviceFragmentTransaction.replace(R.id.deviceconfig_fragment_container, 
				deviceConfigRegModeFragment, DeviceConfigRegModeFragment.getClassName());
		deviceFragmentTransaction.commit();
		
	}
	
	/**
	 * Sends a query from the stored device using its email and returns whether the send succeeded.
	 * With no stored device it returns false and posts nothing. On success the posted task lists
	 * each reply's UID in reply order, so list positions match getUdpDeviceInfos indexes. On
	 * failure it hides the progress bar and shows the query-failed text in the channel count
	 * field.
	 */
	private Boolean udpQuery(Bundle bundle) {
		Boolean ret = false;
		Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(
				GlobalAppManager.getInstance().getEdittingDevice().getDeviceId());
		
		if (device == null) {
			return ret;
		} else {
			ret = device.sendQueryToServer(device.getDeviceEmail());
		}
		
		final Boolean udpRet = ret;
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if (udpRet) {
					ReceiveInfo reciveInfo;
					ArrayList<String> uidList = new ArrayList<String>();
					reciveInfo = device.getReceiveInfo();
					// A successful send may still leave no reply record; the progress bar is
					// hidden and the list is not shown.
					if (null == reciveInfo) {
						Log.e(TAG,"reciveInfo is null!!");
						mProgressBar.setVisibility(View.GONE);
						return;
					}
					for (int i = 0; i < reciveInfo.getUdpDeviceInfos().size(); i++) {
						String uid = reciveInfo.getUdpDeviceInfos().get(i).getDeviceUID();
						uidList.add(uid);
					}
					mProgressBar.showUIDListMode();
					mProgressBar.setUIDListData(uidList);
				} else {
					mProgressBar.setVisibility(View.GONE);
					Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
					if (null == editDevice) {
						Log.e("udpQuery","editDevice is null");
					} else {
						mChannelCountEditText.setText(R.string.deviceconfig_deviceinfo_query_failed);
					}
				}
			}
		});
		return ret;
	}
	
	/**
	 * Entry point for the query message; the bundle is passed through to udpQuery.
	 */
	public boolean messageUDPQuery(Bundle bundle) {
		boolean isQuerySuc = udpQuery(bundle);
		return isQuerySuc;
	}
	
	/**
	 * The change runs on the caller's thread, and its result code then drives the posted UI
	 * update.
	 */
	public void mesChangePassword(final Bundle bundle) {
		int errorcode = handleChangePassword(bundle);
		uiAfterChangePassword(errorcode, bundle);
	}
	
	public void uiAfterChangePassword(final int errorCode, final Bundle bundle) {
		// Same bundle keys as handleChangePassword, so both read the same device and password.
		final Device device = bundle.getParcelable("DEVICE");
		final String newPassword = bundle.getString("NEW_PASSWORD");
                   mUIHandler.post(new Runnable() {
			public void run() {
				// The activity's progress bar is hidden in every outcome before the result is
				// shown.
				mActivity.getBaseProgressBar().setVisibility(View.GONE);
				if (device == null) {
					Log.e(TAG, "device is null ");
					mActivity.getPasswordDialogControl().getDescriptTextView().setText(
							"device is null");
				} else {
					// Codes come from handleChangePassword. Only 0 (changed) stores the new
					// password and requests preview. -1 (change returned false), 65 (no device)
					// and any other code show the error text in the password dialog.
					if (0 == errorCode) {
						device.setPassword(newPassword);
						mProgressBar.setVisibility(View.VISIBLE);
						mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);
						Bundle bundle = new Bundle();
						bundle.putParcelable("DEVICE", device);
						sendDeviceMes("COMMAND_EDIT_START_PREVIEW", device);
					} else {
						// -1 uses the app's change-failed string. Every other code, including 65,
						// is looked up through InfoManager.
						String setFailedString = -1 == errorCode ? mActivity.getString(R.string.password_dialog_error_change_fail)
								: InfoManager.getErrorStringByID(mActivity, errorCode);
						mActivity.getPasswordDialogControl().getDescriptTextView().setText(
								setFailedString);
					}
				}
			};
		});

	}
	
	/**
	 * Returns 65 when the bundle has no device, 0 when changePassword succeeds and -1 when it
	 * fails. The device is closed after the attempt either way, so preview must open it again.
	 */
	public int handleChangePassword(Bundle bundle) {
		int errorcode = 0;
		Device device = bundle.getParcelable("DEVICE");
		String newPassword = bundle.getString("NEW_PASSWORD");
		if (null == device) {
			return 65;
		}
		if (device.changePassword(newPassword)) {
			errorcode = 0;
		} else { 
			errorcode = -1;
		}
		device.closeDevice();
		return errorcode;
	}
	
	/**
	 * Opens the stored device if needed and, once it is open, copies the channel count, push
	 * ability (true gives info type 1, false gives 0) and device type from its callback info, then
	 * saves it. The channel selection is then reset as in gotoPreviewFromEidt. Returns true
	 * whenever the stored device exists, even if opening failed.
	 */
	public boolean messageSaveDevic(Bundle bundle) {
		boolean isSure = false;
		Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(
				GlobalAppManager.getInstance().getEdittingDevice().getDeviceId());
		if (device == null) {
			return isSure;
		} else {
			if (!device.getIsDeviceOpen()) {
				device.openDevice();
			}
			// Read before the open check, so on a failed open the value is fetched but not stored.
			final int openDeviceRet = device.getDeviceCallbackInfo().
					getChannelNum();
			
			if (device.getIsDeviceOpen()) {
				device.setChannelCount(openDeviceRet);
				device.setDeviceInfoType(device.getDeviceCallbackInfo().getCanPush()?1:0);
				device.setDeviceStyle(device.getDeviceCallbackInfo().getDeviceType());
				GlobalAppManager.getInstance().updateDevice(device);
				// The unsafe-password prompt is requested only for IPC devices that report an
				// unsafe password.
				if(device.getIsUnsafePassword() && device.getIsIPCDevice()){
					GlobalApplication.getInstance().setIsWanToShowUnsafePassDialog(true);
				}
			}
			
			GlobalApplication.getInstance().setLoginType(0);
			GlobalAppManager.getInstance().setAllChannelsNotSel();
			for (int i = 0; i < GlobalAppManager.getInstance()
					.getDevicesCount(); i++) {
				Device setSelDevice = GlobalAppManager.getInstance()
						.getDeviceAtIndex(i);
				if (setSelDevice == null
						|| setSelDevice.getChannelCount() == 0)
					continue;
				else {
					if (setSelDevice.getDeviceId() == device.getDeviceId()) {
						for (int j = 0; j < setSelDevice.getChannelCount(); j++) {
							Channel channel = setSelDevice.getChannelList()
									.get(j);
							channel.setIsSelected(1);
						}
					}
				}
			}
			GlobalAppManager.getInstance().updateChannelsSelInfo();
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					mProgressBar.setVisibility(View.GONE);
				}
			});
			isSure = true;
		}
		return isSure;
	}
	
	/**
	 * Navigation is posted only when messageSaveDevic found the stored device; gotoPreviewFromEidt
	 * then decides from the login result.
	 */
	public void mesEditViewStartPreview(Bundle bundle) {
			boolean isSure = messageSaveDevic(bundle);
			if (isSure) {
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						gotoPreviewFromEidt();
					}
				});
			}
	}
	
	/**
	 * Lets the host act on the UID field, for example to fill it from a scan.
	 */
	public interface QrClickInterface {
		void qrClickAction(EditText uidEditText);
	}
	
	public void setQrClickInterface(QrClickInterface mClickInterface) {
		mQrClickInterface = mClickInterface;
	}
	
	/**
	 * Hands the UID field to the callback; setQrClickInterface must have been called first.
	 */
	public void setUidEditText() {
		mQrClickInterface.qrClickAction(mUidEditText);
	}
	
	/**
	 * Returns TAG, for use as the fragment tag in transactions.
	 */
	public static String getClassName() {
		return TAG;
	}
}
