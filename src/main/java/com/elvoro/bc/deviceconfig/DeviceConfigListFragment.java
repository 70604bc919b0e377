/*
 * Shows the stored devices in a list, keeps a device search running while the list is on screen,
 * and turns each row action (open, alarm mode, push, settings, Wi-Fi, remove) into a command
 * bundle sent to that device through sendDeviceMes or sendCtrlChannelsMes. The mes and handle
 * methods read the same bundle keys ("DEVICE", "DeviceIndex", "IS_NEED_TO_RELOGIN", "AlarmType",
 * "PushAction"), call the device, and then post any view changes to mUIHandler. Devices are
 * addressed by their index in GlobalAppManager's shared device list, and the progress bar belongs
 * to the activity, so both are shared with other screens. findViews must run before onResume,
 * because the handlers and the search runnable are created there. A failed save can loop back
 * through a password dialog that resends the original command.
 */
package com.elvoro.bc.deviceconfig;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.BaseProgressBar;
import com.elvoro.bc.component.PasswordDialogControl;
import com.elvoro.bc.component.ResetLoginInfoDialogControl;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

/**
 * Acts as the adapter's delegate: each item*Click callback below gets the row position and uses it
 * directly as the index into GlobalAppManager's device list.
 */
public class DeviceConfigListFragment extends BaseControlFragment implements DeviceConfigDeviceListAdapter.IDeviceListAdpaterDelegate {
	public static final String TAG = "DeviceConfigListFragment";
	private DeviceConfigDeviceListAdapter mDeviceListAdapter;
	private ListView mDeviceListView;
	protected BCNavigationBar mNavigationLayout;
	/**
	 * Taken from the activity, not created here, so every show and hide below changes the same bar
	 * that other screens use.
	 */
	private BaseProgressBar mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.deviceconfig_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// findViews must come first, because setListener reads mNavigationLayout, which findViews
		// assigns.
		findViews();
		setListener();
	}

	private void findViews() {
		mActivity.setWhichConfigFragmentShow(TAG);
		// Handler() binds to the looper of the thread running onActivityCreated, so both the
		// search runnable and every runnable posted to mUIHandler run on that thread.
		mSearchRunnable = new SearchRunnable();
		mSearchHandler = new Handler();
		mUIHandler = new Handler();
		// The lookup goes through the activity's view tree, which works because by
		// onActivityCreated this fragment's inflated layout is already attached there.
		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.device_list_navigationbar);
		mNavigationLayout.getLeftButton().setVisibility(View.INVISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.devicemanager_device_search_selector);
		mNavigationLayout.setTitle(R.string.deviceconfig_device_list_title);

		mProgressBar = mActivity.getBaseProgressBar();

		this.mDeviceListView = (ListView) mActivity.findViewById(R.id.deviceconfig_list_fragment_listview);
		this.mDeviceListAdapter = new DeviceConfigDeviceListAdapter(mActivity);

		this.mDeviceListView.setAdapter(this.mDeviceListAdapter);
		// Registering the delegate routes every row button click back to the item*Click methods of
		// this fragment.
		this.mDeviceListAdapter.setDeviceListAdapterDelegate(this);

	}

	/**
	 * Bundle key and values that record which flow asked for a save: list item 0, config 1, alert
	 * 2, Wi-Fi 3. uiAfterChangePassword reads it back to resend the matching command once a new
	 * password is set.
	 */
	public static String DEIVICE_LIST_KEY_FROM = "DEIVICE_LIST_KEY_FROM";
	public static int DEIVICE_LIST_KEY_FROM_LIST_ITEM = 0;
	public static int DEIVICE_LIST_KEY_FROM_CONFIG = 1;
	public static int DEIVICE_LIST_KEY_FROM_ALERT = 2;
	public static int DEIVICE_LIST_KEY_FROM_WIFI = 3;

	@Override
	public void onResume() {
		super.onResume();
		// When the app goes to the player on its first login, this resume only clears the
		// first-login flag and skips the list refresh. The next resume runs normally.
		if (GlobalApplication.getInstance().getIsGotoPlayer() == true && GlobalApplication.getInstance().getIsFirstLogin() == true) {
			GlobalApplication.getInstance().setIsFirstLogin(false);
			return;
		}

		onDeviceListResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		onDeviceListPause();
	}

	public void onDeviceListResume() {
		// Both this method and onDeviceListPause return early unless the activity reports the list
		// as showing, so the search is only started and stopped while the list is visible.
		if (this.mActivity.getIsInDevieListFragment() == false) {
			return;
		}
		ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			// Only devices that are not open and have never logged in get their status reset to 0
			// and a try-to-open command. Devices that have logged in before are left as they are.
			if (device.getIsDeviceOpen() == false && device.getHasEverLogin() == false) {
				device.setLoginStatus(0);
				Bundle bundle = new Bundle();
				bundle.putString("Command", "COMMAND_DEVICE_LIST_TRYTO_OPEN_DEVICE");
				device.sendCtrlChannelsMes(bundle);
			}
		}
		// The first search starts 200 ms after resume. SearchRunnable then reposts itself every
		// DEVICE_SEARCH_INTERVAL.
		mSearchHandler.postDelayed(mSearchRunnable, 200);
		this.mDeviceListAdapter.notifyDataSetChanged();
	}

	public void onDeviceListPause() {
		if (this.mActivity.getIsInDevieListFragment() == false) {
			return;
		}
		ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			// Clearing the flag makes a handlerReconnecte loop on another device stop at its next
			// check, instead of retrying after the screen is gone.
			device.setShouldReconnecte(false);
		}

		Bundle bundle = new Bundle();
		bundle.putString("Command", GlobalAppManager.COMMAND_DEVICE_LIST_SEARCH_CLOSE);
		GlobalAppManager.getInstance().sendCtrlMes(bundle);
		// This must balance the post in onDeviceListResume. Without it, SearchRunnable would keep
		// rescheduling itself every 10 s after the list is paused.
		mSearchHandler.removeCallbacks(mSearchRunnable);
	}

	/**
	 * Delay in milliseconds between search-open commands: 10000 means one command every 10
	 * seconds.
	 */
	public static int DEVICE_SEARCH_INTERVAL = 10000;
	private SearchRunnable mSearchRunnable;
	private Handler mSearchHandler;
	private Handler mUIHandler;

	/**
	 * Each run sends a search-open command and then posts itself again, so one post starts an
	 * endless chain that only removeCallbacks in onDeviceListPause ends.
	 */
	public class SearchRunnable implements Runnable {
		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putString("Command", GlobalAppManager.COMMAND_DEVICE_LIST_SEARCH_OPEN);
			GlobalAppManager.getInstance().sendCtrlMes(bundle);
			mSearchHandler.postDelayed(this, DEVICE_SEARCH_INTERVAL);
		}
	}

	public void setListener() {
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoDeviceSearchFragment();
			}
		});
	}

	public void gotoDeviceSearchFragment() {
		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		DeviceConfigDeviceSearchFragment deviceConfigRegModeFragment = new DeviceConfigDeviceSearchFragment();
		// replace takes this list fragment out of the container. No back-stack entry is added.
		deviceFragmentTransaction.replace(R.id.deviceconfig_fragment_container, deviceConfigRegModeFragment, DeviceConfigDeviceSearchFragment.getClassName());
		deviceFragmentTransaction.commit();
	}

	/**
	 * Only sends the remove command on the device's own channel. The removal itself happens in
	 * mesRemoveDeviceByIndex, which reads back the same "DeviceIndex".
	 */
	public void sendRemoveDevicesByIndex(int deviceIndex) {
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(deviceIndex);
		if (null != device) {
			Bundle bundle = new Bundle();
			bundle.putString("Command", "COMMAND_DEVICE_REMOVE_DEVICE");
			bundle.putInt("DeviceIndex", deviceIndex);
			device.sendCtrlChannelsMes(bundle);
		}
	}

	/**
	 * Order matters: push registration is removed first, and that needs an open device, so a
	 * closed device with push on is opened just for it. Then the device is closed, and the list
	 * entry is removed only if it really closed. Example: push on and device closed gives
	 * openDevice, removePushToServer, closeDevice; if getIsDeviceOpen is still true, a failure
	 * toast shows and the entry stays.
	 */
	public void mesRemoveDeviceByIndex(Bundle bundle) {
		try {
			final int selDeviceIndex = bundle.getInt("DeviceIndex");
			Device device = GlobalAppManager.getInstance().getDeviceAtIndex(selDeviceIndex);
			if (null != device) {
				if (true == device.getIsPushOn()) {
					if (false == device.getIsDeviceOpen()) {
						device.openDevice();
					}
					if (true == device.getIsDeviceOpen()) {
						try {
							device.removePushToServer();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				if (device.getIsDeviceOpen()) {
					device.closeDevice();
					if (device.getIsDeviceOpen()) {
						// Close failed, so the entry is kept; the bar shown by
						// itemRemoveButtonClick is hidden and a toast explains why.
						this.mUIHandler.post(new Runnable() {

							@Override
							public void run() {
								mProgressBar.setVisibility(View.INVISIBLE);
								String removeFail = getString(R.string.deviceconfig_deviceinfo_remove_failed);
								Toast.makeText(mActivity, removeFail, Toast.LENGTH_SHORT).show();

							}
						});
					} else {
						removeDevce(selDeviceIndex);
					}
				} else {
					removeDevce(selDeviceIndex);
				}
			}
		} catch (Exception e) {
			// Any exception is printed, and then no posted runnable hides the progress bar.
			e.printStackTrace();
		}

	}

	/**
	 * The list change, the adapter refresh and the bar hiding all run together inside one runnable
	 * on mUIHandler's thread. The index is read from the global list only when the runnable runs.
	 */
	private void removeDevce(final int selDeviceIndex) {
		this.mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				GlobalAppManager.getInstance().removeDeviceAtIndex(selDeviceIndex);
				mDeviceListAdapter.refreshData();
				mProgressBar.setVisibility(View.GONE);
			}
		});
	}

	public static String getClassName() {
		return "DeviceConfigListFragment";
	}

	/**
	 * The editing device is the object passed in, but its first channel is read from the global
	 * entry with the same device ID. That entry must exist, because glDevice is dereferenced
	 * without a check.
	 */
	public void gotoRemoteConfigFragement(Device device) {
		if (device == null) {
			Log.e(TAG, "device is null!");
		} else {
			GlobalAppManager.getInstance().setEdittingDevice(device);
			Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(device.getDeviceId());
			if (glDevice.getChannelCount() != 0) {
				Channel channel = new Channel();
				// A new Channel is filled by clone from the global first channel, and that new
				// object becomes the editing channel.
				channel.clone((Channel) glDevice.getChannelList().get(0));
				GlobalAppManager.getInstance().setEdittingChannel(channel);
			}

			FragmentManager fragmentManager = this.getFragmentManager();
			// getFragmentManager gives null while the fragment is detached; in that case the
			// editing state is still set but no navigation happens.
			if (null != fragmentManager) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				DeviceConfigRemoteConfigFragment deviceConfigRemoteConfigFragment = new DeviceConfigRemoteConfigFragment();
				fragmentTransaction.replace(R.id.deviceconfig_fragment_container, deviceConfigRemoteConfigFragment, DeviceConfigRemoteConfigFragment.getClassName());
				fragmentTransaction.commit();
			}
		}
	}

	/**
	 * Runs after the alarm flow has saved and opened the device. It shows "getting arm type" and
	 * sends a refresh command with the index, which mesRefreshArmSel reads.
	 */
	public void showAlarmViewAndRefresh(int index) {
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(index);
		if (device != null) {
			this.mProgressBar.setVisibility(View.VISIBLE);
			this.mProgressBar.setProgressBarDesText(R.string.device_list_getting_armtype);

			Bundle bundle = new Bundle();
			bundle.putInt("DeviceIndex", index);
			sendDeviceMes(bundle, "COMMAND_DEVICE_REFRESH_ARM_TYPE", device);
		}
	}

	public void gotoRemoteWifiConfigFragement(Device device) {
		if (device == null) {
			Log.e(TAG, "device is null!");
		} else {
			GlobalAppManager.getInstance().setEdittingDevice(device);
			Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(device.getDeviceId());
			if (glDevice.getChannelCount() != 0) {
				Channel channel = new Channel();
				channel.clone((Channel) glDevice.getChannelList().get(0));
				GlobalAppManager.getInstance().setEdittingChannel(channel);
			}

			// Unlike the config path, the Wi-Fi path also stores a cloned copy of the global
			// device as GlobalAppManager's tmp device, next to the editing device and channel.
			Device tmpDevice = new Device();
			tmpDevice.clone(glDevice);
			GlobalAppManager.getInstance().setTmpDevice(tmpDevice);

			FragmentManager fragmentManager = this.getFragmentManager();
			if (null != fragmentManager) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				DeviceConfigRemoteWifiFragment deviceConfigRemoteConfigFragment = new DeviceConfigRemoteWifiFragment();
				fragmentTransaction.replace(R.id.deviceconfig_fragment_container, deviceConfigRemoteConfigFragment, DeviceConfigRemoteWifiFragment.getClassName());
				fragmentTransaction.commit();
			}
		}
	}

	/**
	 * The device is either a fresh one from addButtonClick or a clone from itemEditButtonClick, so
	 * the edit screen works on an object separate from the list entry.
	 */
	public void gotoDeviceEditFragmentWithDevice(Device device) {
		if (device == null) {
			Log.e(TAG, "device is null!");
		} else {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			DeviceConfigEditFragment deviceConfigEditFragment = new DeviceConfigEditFragment();

			GlobalAppManager.getInstance().setEdittingDevice(device);
			fragmentTransaction.replace(R.id.deviceconfig_fragment_container, deviceConfigEditFragment, DeviceConfigEditFragment.getClassName());
			fragmentTransaction.commit();
		}
	}

	/**
	 * A toggle: if push is on, PushOff is sent, otherwise PushOn. mesPushAction reads "PushAction"
	 * and does the server work.
	 */
	public void pushControl(int index) {
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(index);
		if (device != null) {
			if (true == device.getIsPushOn()) {
				this.mProgressBar.setVisibility(View.VISIBLE);
				this.mProgressBar.setProgressBarDesText(R.string.base_alarm_close_push);

				Bundle bundle = new Bundle();
				bundle.putString("PushAction", "PushOff");
				bundle.putInt("DeviceIndex", index);
				sendDeviceMes(bundle, "COMMAND_DEVICE_PUSH", device);
			} else {
				this.mProgressBar.setVisibility(View.VISIBLE);
				this.mProgressBar.setProgressBarDesText(R.string.base_alarm_open_push);

				Bundle bundle = new Bundle();
				bundle.putString("PushAction", "PushOn");
				bundle.putInt("DeviceIndex", index);
				sendDeviceMes(bundle, "COMMAND_DEVICE_PUSH", device);
			}
		}
	}

	/**
	 * openDevice is called even if the device is already open. The alarm type is read in both
	 * branches, so the rows show the last known mode even when the open fails, and the error
	 * dialog then also hides the bar.
	 */
	public void mesRefreshArmSel(Bundle bundle) {
		int index = bundle.getInt("DeviceIndex");
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(index);
		if (device != null) {
			device.openDevice();
			if (device.getIsDeviceOpen()) {
				int sel = device.getAlarmType();
				// refreshAlarmBySelAndIndex posts its own runnable, so it is safe to call here
				// before the bar-hiding post.
				refreshAlarmBySelAndIndex(sel, index);
				this.mUIHandler.post(new Runnable() {

					@Override
					public void run() {
						mProgressBar.setVisibility(View.INVISIBLE);
					}
				});
			} else {
				int sel = device.getAlarmType();
				refreshAlarmBySelAndIndex(sel, index);
				showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
			}
		}
	}

	/**
	 * A null "PushAction" or an index with no device shows the open-fail dialog, which also hides
	 * the bar. In the PushOn path the device and then its config are opened only when not already
	 * open, and addPushToServer runs only when both are open.
	 */
	public void mesPushAction(Bundle bundle) {
		try {
			String pushAction = bundle.getString("PushAction");
			final int position = bundle.getInt("DeviceIndex");

			if (pushAction == null) {
				showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
			} else {
				final Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);

				if (device == null) {
					showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
				} else {
					if (pushAction.equals("PushOn")) {
						if (false == device.getIsDeviceOpen()) {
							device.openDevice();
						}
						if (device.getIsDeviceOpen()) {
							if (false == device.getIsConfigOpen()) {
								device.openConfig();
							}
							if (device.getIsConfigOpen()) {
								final Boolean ret = device.addPushToServer();
								if (ret) {
									this.mUIHandler.post(new Runnable() {

										@Override
										public void run() {
											// The row views are null when the row is scrolled off
											// screen; then the device's push flag and the stored
											// device are not updated either, since those calls sit
											// inside the same check.
											LinearLayout pushLayout = getPushLayoutByIndex(position);
											TextView pushTextView = getPushTextViewByIndex(position);
											if (pushLayout != null && pushTextView != null) {
												pushLayout.setSelected(true);
												pushTextView.setText(R.string.base_alarm_pushon);
												device.setIsPushOn(true);
												GlobalAppManager.getInstance().updateDevice(device);
											}
										}
									});
								} else {
									showAlertDialog(R.string.title_error, R.string.base_alarm_open_push_failed);
								}
							}
						} else {
							showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
						}
					} else if (pushAction.equals("PushOff")) {
						Boolean ret = false;
						// If a push UID, handle and key are all stored (strings not empty, handle
						// not -1), the static UDP call removes the push without opening the
						// device. Otherwise the device and config must be opened first.
						if (!"".equals(device.getPushUID()) && -1 != device.getPushHandle() && !"".equals(device.getPushUIDKey())) {
							ret = Device.UDPRemovePushFromServer(device.getPushUID(), device.getPushHandle(), device.getPushUIDKey());
						} else {
							if (false == device.getIsDeviceOpen()) {
								device.openDevice();
							}

							if (device.getIsDeviceOpen()) {
								if (false == device.getIsConfigOpen()) {
									device.openConfig();
								}
								if (device.getIsConfigOpen()) {
									ret = device.removePushToServer();
								}
							} else {
								// ret stays false here, so the close-push-failed dialog below is
								// queued as well.
								showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
							}
						}

						if (ret) {
							this.mUIHandler.post(new Runnable() {

								@Override
								public void run() {
									LinearLayout pushLayout = getPushLayoutByIndex(position);
									TextView pushTextView = getPushTextViewByIndex(position);
									if (pushLayout != null && pushTextView != null) {
										pushLayout.setSelected(false);
										pushTextView.setText(R.string.base_alarm_pushoff);
										device.setIsPushOn(false);
										GlobalAppManager.getInstance().updateDevice(device);
									}
								}
							});
						} else {
							showAlertDialog(R.string.title_error, R.string.base_alarm_close_push_failed);
						}
					}

					// Reached for every PushOn and PushOff outcome once a device was found, so the
					// bar hides even on failure.
					this.mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							mProgressBar.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * AlarmType 0 arms (setAlarmOut), 1 sets home (setAlarmHome), 2 disarms (setArmDis), the same
	 * values the arm, home and disarm buttons put in. A negative value gives the arm-failed
	 * dialog. A value above 2 changes nothing, but the bar is still hidden.
	 */
	public void mesSetAlarmType(Bundle bundle) {
		try {
			final int alarmType = bundle.getInt("AlarmType");
			final int position = bundle.getInt("DeviceIndex");
			if (alarmType < 0) {
				showAlertDialog(R.string.title_error, R.string.base_alarm_set_arm_failed);
			} else {
				Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);

				if (device == null) {
					showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
				} else {
					if (false == device.getIsDeviceOpen()) {
						device.openDevice();
					}
					if (device.getIsDeviceOpen()) {
						if (false == device.getIsConfigOpen()) {
							device.openConfig();
						}
						if (device.getIsConfigOpen()) {
							// Each branch refreshes the row to the mode just set, but only after
							// the device reports success; on failure a mode-specific dialog shows
							// instead.
							if (alarmType == 0) {
								Boolean ret = device.setAlarmOut();
								if (ret) {
									this.mUIHandler.post(new Runnable() {

										@Override
										public void run() {
											refreshAlarmBySelAndIndex(0, position);
										}
									});
								} else {
									showAlertDialog(R.string.title_error, R.string.base_alarm_set_arm_failed);
								}
							} else if (alarmType == 1) {
								Boolean ret = device.setAlarmHome();
								if (ret) {
									this.mUIHandler.post(new Runnable() {

										@Override
										public void run() {
											refreshAlarmBySelAndIndex(1, position);
										}
									});
								} else {
									showAlertDialog(R.string.title_error, R.string.base_alarm_set_home_fail);
								}
							} else if (alarmType == 2) {
								Boolean ret = device.setArmDis();
								if (ret) {
									this.mUIHandler.post(new Runnable() {

										@Override
										public void run() {
											refreshAlarmBySelAndIndex(2, position);
										}
									});
								} else {
									showAlertDialog(R.string.title_error, R.string.base_alarm_set_disarm_failed);
								}
							}
						}
					} else {
						showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
					}

					this.mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							mProgressBar.setVisibility(View.INVISIBLE);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false in only two cases: the bundle has no "DEVICE", or the device opened with an
	 * unsafe password and is an IPC device, in which case the change-password dialog is shown.
	 * Otherwise it returns true even when the open failed, so callers check getIsDeviceOpen
	 * themselves.
	 */
	public Boolean saveDevice(Bundle bundle) {

		Device device = bundle.getParcelable("DEVICE");
		Boolean isNeedToReLogin = true;
		Boolean ret = true;
		// Bundle.getBoolean returns false for a missing key, so a bundle without
		// "IS_NEED_TO_RELOGIN" skips openDevice and uses the device's current state.
		isNeedToReLogin = bundle.getBoolean("IS_NEED_TO_RELOGIN");
		final int fromWitch = bundle.getInt(DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM);
		final int deviceIndex = bundle.getInt("DeviceIndex");

		if (device != null) {
			Log.e(TAG, "saveDevice***********************" + isNeedToReLogin);
			if (isNeedToReLogin == null) {
				isNeedToReLogin = true;
			}

			if (isNeedToReLogin) {
				device.openDevice();
			}

			// The channel count is read from the device's callback info before the clone, so
			// editDevice gets the count the last open reported.
			int openDeviceRet = device.getDeviceCallbackInfo().getChannelNum();

			// The open results are written into editDevice, a clone, and stored via updateDevice.
			// The parcelled device object itself keeps its old channel count, info type and style.
			final Device editDevice = new Device();
			editDevice.clone(device);

			if (device.getIsDeviceOpen()) {
				editDevice.setChannelCount(openDeviceRet);
				editDevice.setDeviceInfoType(device.getDeviceCallbackInfo().getCanPush() ? 1 : 0);
				editDevice.setDeviceStyle(device.getDeviceCallbackInfo().getDeviceType());
				GlobalAppManager.getInstance().updateDevice(editDevice);
				// The password dialog's OK sends COMMAND_DEVICE_CHANGE_PASSWORD with the original
				// from-which value and index. This lets uiAfterChangePassword resume the same flow
				// after the change.
				if (device.getIsUnsafePassword() && device.getIsIPCDevice()) {
					this.mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							mProgressBar.setVisibility(View.GONE);
							mDeviceListAdapter.notifyDataSetChanged();

							mActivity.getPasswordDialogControl().showDialog();
							mActivity.getPasswordDialogControl().setPasswordDialogDelegate(new PasswordDialogControl.PasswordDialogDelegate() {

								@Override
								public void okClick(View v) {
									mProgressBar.setVisibility(View.VISIBLE);
									mProgressBar.setProgressBarDesText(R.string.password_dialog_error_changeing);
									mDeviceListAdapter.notifyDataSetChanged();

									Bundle bundle = new Bundle();
									bundle.putParcelable("DEVICE", device);
									bundle.putInt(DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM, fromWitch);
									bundle.putInt("DeviceIndex", deviceIndex);
									bundle.putString("NEW_PASSWORD", mActivity.getPasswordDialogControl().getNewPassEditText().getText().toString());
									bundle.putString("Command", "COMMAND_DEVICE_CHANGE_PASSWORD");

									device.sendCtrlChannelsMes(bundle);
									mActivity.getPasswordDialogControl().hideDialog();

								}

								@Override
								public void cancelClick(View v) {
									mActivity.getPasswordDialogControl().hideDialog();
								}

							});
						}
					});
					ret = false;
					return ret;
				}
			}

			// On a normal save, every channel in the app is first unselected, then all channels of
			// the entries whose ID matches the saved device are selected, and the selection is
			// stored. Example: three devices, the saved one has ID 5 and 4 channels, so only those
			// 4 channels end up selected.
			GlobalApplication.getInstance().setLoginType(0);
			GlobalAppManager.getInstance().setAllChannelsNotSel();
			for (int i = 0; i < GlobalAppManager.getInstance().getDevicesCount(); i++) {
				Device setSelDevice = GlobalAppManager.getInstance().getDeviceAtIndex(i);
				if (setSelDevice != null && setSelDevice.getChannelCount() != 0) {
					if (setSelDevice.getDeviceId() == device.getDeviceId()) {
						for (int j = 0; j < setSelDevice.getChannelCount(); j++) {
							((Channel) setSelDevice.getChannelList().get(j)).setIsSelected(1);
						}
					}
				}
			}
			GlobalAppManager.getInstance().updateChannelsSelInfo();
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * Does the device call on the calling thread first, then hands the result code to the UI step.
	 */
	public void mesDeviceListChangePassword(Bundle bundle) {
		int errorCode = handleChangePassword(bundle);
		uiAfterChangePassword(errorCode, bundle);
	}

	/**
	 * On code 0 the new password is set on the parcelled device and the save command matching
	 * fromWhich is resent with relogin true. That sends the flow back into its handler. Example:
	 * fromWhich 1 (config) resends COMMAND_CONFIG_SAVE_DEVICE, so mesConfigSaveDevice runs
	 * saveDevice again with the new password.
	 */
	public void uiAfterChangePassword(final int errorCode, Bundle bundle) {
		final int fromWhich = bundle.getInt(DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM);
		final int deviceIndex = bundle.getInt("DeviceIndex");
		final Device device = bundle.getParcelable("DEVICE");
		final String newPassword = bundle.getString("NEW_PASSWORD");

		this.mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				if (device == null) {
					Log.e(TAG, "device is null ");
					mActivity.getPasswordDialogControl().getDescriptTextView().setText("device is null");
				} else {
					// handle ui
					if (errorCode == 0) {
						device.setPassword(newPassword);

						mProgressBar.setVisibility(View.VISIBLE);
						mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);

						device.setLoginStatus(0);

						Bundle bundle = new Bundle();
						bundle.putParcelable("DEVICE", device);
						bundle.putBoolean("IS_NEED_TO_RELOGIN", true);
						bundle.putInt("DeviceIndex", deviceIndex);

						// A fromWhich value outside 0 to 3 sends nothing, but the dialog is still
						// hidden.
						if (DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM_CONFIG == fromWhich) {
							sendDeviceMes(bundle, "COMMAND_CONFIG_SAVE_DEVICE", device);
						} else if (DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM_LIST_ITEM == fromWhich) {
							sendDeviceMes(bundle, "COMMAND_DEVICE_LIST_SAVE_DEVICE", device);
						} else if (DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM_ALERT == fromWhich) {
							sendDeviceMes(bundle, "COMMAND_CONFIG_ALARM_DEVICE", device);
						} else if (DeviceConfigListFragment.DEIVICE_LIST_KEY_FROM_WIFI == fromWhich) {
							sendDeviceMes(bundle, "COMMAND_CONFIG_WIFI_DEVICE", device);
						}

						mActivity.getPasswordDialogControl().hideDialog();

					} else {
						// The recorder keeps its old password (-1): the dialog, hidden by its OK, shows
						// again with why, and the progress bar goes.
						String setFailedString = -1 == errorCode ? mActivity.getString(R.string.password_dialog_error_change_fail) : InfoManager.getErrorStringByID(mActivity, errorCode);
						mProgressBar.setVisibility(View.GONE);
						mActivity.getPasswordDialogControl().showDialog();
						mActivity.getPasswordDialogControl().getDescriptTextView().setText(setFailedString);
					}

					mDeviceListAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Returns 0 when changePassword succeeds, -1 when it fails, and 65 when the bundle has no
	 * device. The device is closed after either attempt, so the resent save must reopen it, which
	 * is why uiAfterChangePassword sets relogin to true.
	 */
	public int handleChangePassword(Bundle bundle) {
		Device device = bundle.getParcelable("DEVICE");
		final int errorcode;
		String newPassword = bundle.getString("NEW_PASSWORD");

		if (device == null) {

			errorcode = 65;
		} else {
			if (device.changePassword(newPassword) == true) {
				errorcode = 0;
			} else {
				errorcode = -1;
			}
			device.closeDevice();
		}

		return errorcode;
	}

	/**
	 * List-item tap path. When saveDevice returns true: an open device goes to preview; a closed
	 * one with login result -2 gets the reset-login dialog with this same command; any other
	 * closed one gets the no-channels toast. When saveDevice returns false, its own password
	 * dialog is already up and nothing more happens here.
	 */
	public void mesDevicListSaveDevice(Bundle bundle) {
		final String command = "COMMAND_DEVICE_LIST_SAVE_DEVICE";
		final Device device = bundle.getParcelable("DEVICE");

		if (device == null) {
			this.mProgressBar.setVisibility(View.GONE);
		} else {
			// Stamping the origin lets a password change started inside saveDevice resend
			// COMMAND_DEVICE_LIST_SAVE_DEVICE afterwards.
			bundle.putInt(DEIVICE_LIST_KEY_FROM, DEIVICE_LIST_KEY_FROM_LIST_ITEM);
			if (saveDevice(bundle)) {
				this.mUIHandler.post(new Runnable() {

					@Override
					public void run() {
						mProgressBar.setVisibility(View.GONE);
						mDeviceListAdapter.notifyDataSetChanged();

						if (!device.getIsDeviceOpen()) {
							if (-2 == device.getLoginRet()) {
								showPasswordErrorDialog(command, device);
							} else {
								String channelCountString = mActivity.getResources().getString(R.string.device_edit_no_channels_count);
								Toast.makeText(mActivity, channelCountString, Toast.LENGTH_LONG).show();
							}
						} else {
							gotoPreviewFragmentFromOther();
						}
					}
				});
			}
		}
	}

	/**
	 * Fills the reset dialog with the device's current credentials. If a user name exists, focus
	 * goes to the password with the cursor at its end; otherwise focus goes to the user name.
	 */
	public void showPasswordErrorDialog(final String command, final Device device) {
		if (device != null) {
			EditText userNameEditText = mActivity.getResetLoginInfoDialogControl().getUserNameEditText();
			EditText passwordEditText = mActivity.getResetLoginInfoDialogControl().getPasswordEditText();
			userNameEditText.setText(device.getUserName());
			passwordEditText.setText(device.getPassword());
			if (!"".equals(device.getUserName())) {
				passwordEditText.requestFocus();
				passwordEditText.setSelection(device.getPassword().length());
			} else {
				userNameEditText.requestFocus();
			}
			mActivity.getResetLoginInfoDialogControl().showDialog();

			mActivity.getResetLoginInfoDialogControl().setPasswordDialogDelegate(new ResetLoginInfoDialogControl.ResetDialogDelegate() {

				@Override
				public void okClick(View v) {
					String username = mActivity.getResetLoginInfoDialogControl().getUserNameEditText().getText().toString();
					String password = mActivity.getResetLoginInfoDialogControl().getPasswordEditText().getText().toString();

					// The new credentials are written to the device and stored before the retry,
					// so the resent command opens with them.
					device.setUserName(username);
					device.setPassword(password);
					GlobalAppManager.getInstance().updateDevice(device);
					mActivity.getResetLoginInfoDialogControl().hideDialog();
					mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							mProgressBar.setVisibility(View.VISIBLE);
							if (device.getRegMode() == 2) {
								mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_quering);
							} else {
								mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);
							}

						}
					});

					device.setLoginStatus(0);
					mDeviceListAdapter.notifyDataSetChanged();
					Bundle bundle = new Bundle();
					bundle.putParcelable("DEVICE", device);
					bundle.putBoolean("IS_NEED_TO_RELOGIN", true);
					// The index is looked up again by indexOf on the global list, so it is -1 if
					// this object is not an element of that list.
					bundle.putInt("DeviceIndex", GlobalAppManager.getInstance().getDeviceList().indexOf(device));
					sendDeviceMes(bundle, command, device);
				}

				@Override
				public void cancelClick(View v) {
					mActivity.getResetLoginInfoDialogControl().hideDialog();
				}
			});
		}

	}

	/**
	 * Settings-button path: the device work runs on the calling thread, then the result code
	 * drives the UI step.
	 */
	public void mesConfigSaveDevice(Bundle bundle) {
		int errorcode = handleSaveConfigDevice(bundle);
		uiAfterSaveConfig(errorcode, bundle);
	}

	/**
	 * Result codes: 65 when there is no device, 8091 when saveDevice returns false, 0 when the
	 * device ends up open, and -1 when it saved but stayed closed or when any exception was
	 * thrown.
	 */
	public int handleSaveConfigDevice(Bundle bundle) {
		int result = -1;
		try {
			final Device device = bundle.getParcelable("DEVICE");

			if (device == null) {
				result = 65;
			} else {
				bundle.putInt(DEIVICE_LIST_KEY_FROM, DEIVICE_LIST_KEY_FROM_CONFIG);
				if (saveDevice(bundle) == false) {
					result = 8091;
				} else {
					if (device.getIsDeviceOpen()) {
						result = 0;
					}
				}
			}

		} catch (Exception e) {
		}

		return result;
	}

	public void uiAfterSaveConfig(final int errorCode, Bundle bundle) {
		final Device device = bundle.getParcelable("DEVICE");
		final Device editDevice = new Device();
		// The clone is taken on the calling thread, before posting, and that copy is what the
		// remote-config screen receives.
		editDevice.clone(device);

		this.mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				mDeviceListAdapter.notifyDataSetChanged();
				if (errorCode == 0) {
					gotoRemoteConfigFragement(editDevice);
				} else if (-1 == errorCode) {
					if (-2 == device.getLoginRet()) {
						showPasswordErrorDialog("COMMAND_CONFIG_SAVE_DEVICE", device);

					} else {
						String channelCountString = mActivity.getResources().getString(R.string.device_edit_no_channels_count);
						Toast.makeText(mActivity, channelCountString, Toast.LENGTH_LONG).show();
					}

				} else {
					// 8091 is left silent because saveDevice has already shown the password
					// dialog. Any other code, such as 65, shows a toast with InfoManager's string
					// for it.
					if (8091 != errorCode) {
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	public void mesConfigWifiDevice(Bundle bundle) {
		int errorcode = handleSaveWifiDevice(bundle);
		uiAfterWifiConfig(errorcode, bundle);
	}

	/**
	 * Same codes as handleSaveConfigDevice (65, 8091, 0, -1), but it stamps the Wi-Fi origin so a
	 * password change resends COMMAND_CONFIG_WIFI_DEVICE.
	 */
	public int handleSaveWifiDevice(Bundle bundle) {
		int result = -1;
		try {
			final Device device = bundle.getParcelable("DEVICE");

			if (device == null) {
				result = 65;
			} else {
				bundle.putInt(DEIVICE_LIST_KEY_FROM, DEIVICE_LIST_KEY_FROM_WIFI);
				if (saveDevice(bundle) == false) {
					result = 8091;
				} else {
					if (device.getIsDeviceOpen()) {
						result = 0;
					}
				}
			}

		} catch (Exception e) {
		}

		return result;
	}

	public void uiAfterWifiConfig(final int errorCode, Bundle bundle) {
		final Device device = bundle.getParcelable("DEVICE");
		final Device editDevice = new Device();
		editDevice.clone(device);

		this.mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				mDeviceListAdapter.notifyDataSetChanged();
				if (errorCode == 0) {
					// Success opens the remote Wi-Fi screen, which also stores a tmp copy of the
					// device.
					gotoRemoteWifiConfigFragement(editDevice);
				} else if (-1 == errorCode) {
					if (-2 == device.getLoginRet()) {
						showPasswordErrorDialog("COMMAND_CONFIG_WIFI_DEVICE", device);

					} else {
						String channelCountString = mActivity.getResources().getString(R.string.device_edit_no_channels_count);
						Toast.makeText(mActivity, channelCountString, Toast.LENGTH_LONG).show();
					}

				} else {
					if (8091 != errorCode) {
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	public void mesConfigAlarmDevice(Bundle bundle) {
		int errorcode = handleSaveAlarmDevice(bundle);
		uiAfterAlarmConfig(errorcode, bundle);
	}

	/**
	 * Same codes as the config path, with the alert origin stamped so a password change resends
	 * COMMAND_CONFIG_ALARM_DEVICE.
	 */
	public int handleSaveAlarmDevice(Bundle bundle) {
		int result = -1;
		try {
			final Device device = bundle.getParcelable("DEVICE");

			if (device == null) {
				result = 65;
			} else {
				bundle.putInt(DEIVICE_LIST_KEY_FROM, DEIVICE_LIST_KEY_FROM_ALERT);
				if (saveDevice(bundle) == false) {
					result = 8091;
				} else {
					if (device.getIsDeviceOpen()) {
						result = 0;
					}
				}
			}

		} catch (Exception e) {
		}

		return result;
	}

	public void uiAfterAlarmConfig(final int errorCode, Bundle bundle) {
		final Device device = bundle.getParcelable("DEVICE");
		// "DeviceIndex" comes from itemAlarmButtonClick or a resend, and on success it is used to
		// fetch the arm type for that row.
		final int position = bundle.getInt("DeviceIndex");

		final Device editDevice = new Device();
		editDevice.clone(device);

		this.mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				mDeviceListAdapter.notifyDataSetChanged();
				if (errorCode == 0) {
					showAlarmViewAndRefresh(position);
				} else if (-1 == errorCode) {
					if (-2 == device.getLoginRet()) {
						showPasswordErrorDialog("COMMAND_CONFIG_ALARM_DEVICE", device);

					} else {
						String channelCountString = mActivity.getResources().getString(R.string.device_edit_no_channels_count);
						Toast.makeText(mActivity, channelCountString, Toast.LENGTH_LONG).show();
					}

				} else {
					if (8091 != errorCode) {
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	public void mesTryToOpenDevice(final Device device, final Bundle bundle) {
		handlerTryToOpenDevice(device, bundle);
		uiAfterTryToOpenDevice(device, bundle);
	}

	/**
	 * Traced: count starts at 0; a login result of -2 or any result of 0 or more breaks out, and
	 * any other negative result raises count to 1, which ends the loop. So openDevice runs exactly
	 * once per call.
	 */
	public void handlerTryToOpenDevice(final Device device, final Bundle bundle) {
		if ((device != null) && (bundle != null)) {
			int count = 0;
			while (count <= 0) {
				device.openDevice();
				if (device.getLoginRet() < 0) {
					if (-2 != device.getLoginRet()) {
						count++;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
	}

	public void uiAfterTryToOpenDevice(final Device device, final Bundle bundle) {
		// Waits 1000 ms before touching the device. On a non-negative login result, the channel
		// count, push capability and device type from the callback are copied into the device and
		// stored. The list refreshes in every case where both arguments are non-null.
		this.mUIHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (bundle != null) {
					if (device != null) {
						if (device.getLoginRet() >= 0) {
							int channelCount = device.getDeviceCallbackInfo().getChannelNum();
							device.setChannelCount(channelCount);
							device.setDeviceInfoType(device.getDeviceCallbackInfo().getCanPush() ? 1 : 0);
							device.setDeviceStyle(device.getDeviceCallbackInfo().getDeviceType());
							GlobalAppManager.getInstance().updateDevice(device);
						}
						mDeviceListAdapter.notifyDataSetChanged();
					}
				}
			}
		}, 1000);

	}

	/**
	 * Closes the device and then tries openDevice up to twice, sleeping the calling thread 2000 ms
	 * after the first failure. Traced: fail, then sleep, then fail returns -1; success on either
	 * try returns 0. If the device ID is not found, the result stays -1.
	 */
	public int handlerReconnecte(Bundle bundle) {
		int result = -1;
		try {
			int recDeviceID = bundle.getInt("DeviceID");
			Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(recDeviceID);

			if (device != null) {
				device.closeDevice();
				device.setShouldReconnecte(true);
				int count = 0;
				while (device.getShouldReconnecte()) {
					int ret = device.openDevice();
					if (ret >= 0) {
						device.setShouldReconnecte(false);
						result = 0;
						break;
					} else {
						count++;
						if (count >= 2) {
							device.setShouldReconnecte(false);
							return result;
						} else {
							Thread.sleep(2000);
						}
					}
				}
				// A loop exit without the early return also gives 0, including when
				// onDeviceListPause cleared the reconnect flag during the sleep.
				result = 0;
			}

		} catch (Exception e) {
		}

		return result;
	}

	public void mesDeviceListReconnecte(Bundle bundle) {
		int errorcode = handlerReconnecte(bundle);
		uiAfterReconnect(errorcode);
	}

	public void uiAfterReconnect(final int errorCode) {
		this.mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				if (errorCode != 0) {

				}

				mDeviceListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Every command built in this class that goes through here gets its "Command" key set. If the
	 * device or the bundle is null, nothing is sent and no error is reported.
	 */
	public void sendDeviceMes(Bundle bundle, String command, Device device) {
		if (device != null && bundle != null) {
			bundle.putString("Command", command);
			device.sendCtrlChannelsMes(bundle);
		}
	}

	/**
	 * The selection is posted, so it can be called from any thread. 0 selects arm and 1 selects
	 * home; 2, -1 and any other value select disarm. Example: a value of 5 lights disarm only.
	 * Nothing changes unless all three views of the row are found.
	 */
	public void refreshAlarmBySelAndIndex(int alarmSel, int index) {
		final int arm_sel = alarmSel;
		final int position = index;
		this.mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				LinearLayout armLayout = getArmLaoutByIndex(position);
				LinearLayout homeLayout = getHomeLayoutByIndex(position);
				LinearLayout disArmLayout = getDisArmLayoutByIndex(position);
				if ((armLayout != null) && (homeLayout != null) && (disArmLayout != null)) {
					switch (arm_sel) {
					case -1:
						armLayout.setSelected(false);
						homeLayout.setSelected(false);
						disArmLayout.setSelected(true);
						break;
					case 0:
						armLayout.setSelected(true);
						homeLayout.setSelected(false);
						disArmLayout.setSelected(false);
						break;
					case 1:
						armLayout.setSelected(false);
						homeLayout.setSelected(true);
						disArmLayout.setSelected(false);
						break;
					case 2:
						armLayout.setSelected(false);
						homeLayout.setSelected(false);
						disArmLayout.setSelected(true);
						break;
					default:
						armLayout.setSelected(false);
						homeLayout.setSelected(false);
						disArmLayout.setSelected(true);
						break;
					}
				}
			}
		});

	}

	public LinearLayout getListItemByIndex(int index) {
		// A ListView's children are only the rows on screen, so the list index is shifted by the
		// first visible position. Example: first visible 3 and index 5 give child 2. Rows off
		// screen give a null child.
		LinearLayout listItem = (LinearLayout) this.mDeviceListView.getChildAt(index - this.mDeviceListView.getFirstVisiblePosition());
		return listItem;
	}

	public LinearLayout getPushLayoutByIndex(int index) {
		LinearLayout pushLayout = null;
		LinearLayout listItem = getListItemByIndex(index);
		if (listItem == null) {
			pushLayout = null;
		} else {
			pushLayout = (LinearLayout) listItem.findViewById(R.id.device_alarm_push_layout);
		}

		return pushLayout;
	}

	public TextView getPushTextViewByIndex(int index) {
		TextView pushTextView = null;
		LinearLayout listItem = getListItemByIndex(index);
		if (listItem == null) {
			pushTextView = null;
		} else {
			pushTextView = (TextView) listItem.findViewById(R.id.device_alarm_push_text);
		}

		return pushTextView;
	}

	public LinearLayout getArmLaoutByIndex(int index) {
		LinearLayout armLaout = null;
		LinearLayout listItem = getListItemByIndex(index);
		if (listItem == null) {
			armLaout = null;
		} else {
			armLaout = (LinearLayout) listItem.findViewById(R.id.device_alarm_arm);
		}

		return armLaout;
	}

	public LinearLayout getHomeLayoutByIndex(int index) {
		LinearLayout homeLayout = null;
		LinearLayout listItem = getListItemByIndex(index);
		if (listItem == null) {
			homeLayout = null;
		} else {
			homeLayout = (LinearLayout) listItem.findViewById(R.id.device_alarm_home_layout);
		}

		return homeLayout;
	}

	public LinearLayout getDisArmLayoutByIndex(int index) {
		LinearLayout disArmlayout = null;
		LinearLayout listItem = getListItemByIndex(index);
		if (listItem == null) {
			disArmlayout = null;
		} else {
			disArmlayout = (LinearLayout) listItem.findViewById(R.id.device_alarm_disarm_layout);
		}

		return disArmlayout;
	}

	@Override
	public void addButtonClick(View view) {
		// A new device with an empty DeviceInfo opens the edit screen as an add.
		DeviceInfo deviceInfo = new DeviceInfo();
		Device device = new Device(deviceInfo);
		gotoDeviceEditFragmentWithDevice(device);
	}

	/**
	 * Posts its work, so any thread may call it. It hides the progress bar first because each
	 * error ends a pending operation. The OK listener does nothing beyond the dialog's own
	 * dismissal.
	 */
	public void showAlertDialog(final int titleID, final int messageID) {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle(titleID).setMessage(messageID).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

				alertDialog.getWindow().setWindowAnimations(R.style.PopuAnimation);
				alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.device_remote_bg_postion_seletor);

			}
		});

	}

	@Override
	public void itemLatoutClick(View view, int position) {
		final Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		if (device != null) {
			GlobalApplication.getInstance().setLoginType(0);
			this.mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					mProgressBar.setVisibility(View.VISIBLE);
					if (device.getRegMode() == 2) {
						mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_quering);
					} else {
						mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);
					}
				}
			});

			boolean isNeedToReLogin;
			// A login status of 0 before the tap means no relogin, and any other value asks for
			// one. The status is then reset to 0 so the adapter redraws the row while the save
			// runs.
			if (device.getLoginStatus() == 0) {
				isNeedToReLogin = false;
			} else {
				isNeedToReLogin = true;
			}
			device.setLoginStatus(0);
			mDeviceListAdapter.notifyDataSetChanged();

			Bundle bundle = new Bundle();
			bundle.putParcelable("DEVICE", device);
			bundle.putBoolean("IS_NEED_TO_RELOGIN", isNeedToReLogin);
			// This bundle carries no "DeviceIndex", so handlers reading it get Bundle's default of
			// 0.
			sendDeviceMes(bundle, "COMMAND_DEVICE_LIST_SAVE_DEVICE", device);
		}
	}

	@Override
	public void itemAlarmButtonClick(View view, int position) {
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		if (device != null) {
			// Unlike the open and settings taps, this shows the bar directly rather than posting,
			// and it puts "DeviceIndex" so the alarm flow can refresh this row later.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgressBarDesText(R.string.device_list_getting_armtype);

			boolean isNeedToReLogin;
			if (device.getLoginStatus() == 0) {
				isNeedToReLogin = false;
			} else {
				isNeedToReLogin = true;
			}
			device.setLoginStatus(0);

			mDeviceListAdapter.notifyDataSetChanged();
			Bundle bundle = new Bundle();
			bundle.putInt("DeviceIndex", position);
			bundle.putParcelable("DEVICE", device);
			bundle.putBoolean("IS_NEED_TO_RELOGIN", isNeedToReLogin);
			sendDeviceMes(bundle, "COMMAND_CONFIG_ALARM_DEVICE", device);
		}

	}

	@Override
	public void itemEditButtonClick(View view, int position) {
		ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();
		if (devices == null) {
			Log.e(TAG, "devices is null!");
		} else {
			// A position equal to the list size is ignored, so only positions of stored devices go
			// on to the edit screen.
			if (position != devices.size()) {
				Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
				if (device == null) {
					Log.e(TAG, "device is null!");
				} else {
					Device newDevice = new Device();
					// The edit screen gets a clone, so the stored list entry stays unchanged until
					// the edit is saved.
					newDevice.clone(device);
					gotoDeviceEditFragmentWithDevice(newDevice);
				}
			}
		}
	}

	@Override
	public void itemSetButtonClick(View view, int position) {
		ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();
		if (devices == null) {
			Log.e(TAG, "devices is null!");
		} else {
			if (position != devices.size()) {
				final Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
				if (device == null) {
					Log.e(TAG, "device is null!");
				} else {
					this.mUIHandler.post(new Runnable() {

						@Override
						public void run() {
							mProgressBar.setVisibility(View.VISIBLE);
							if (device.getRegMode() == 2) {
								mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_quering);
							} else {
								mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);
							}
						}
					});

					boolean isNeedToReLogin;
					if (device.getLoginStatus() == 0) {
						isNeedToReLogin = false;
					} else {
						isNeedToReLogin = true;
					}
					device.setLoginStatus(0);
					mDeviceListAdapter.notifyDataSetChanged();

					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_NEED_TO_RELOGIN", isNeedToReLogin);
					bundle.putParcelable("DEVICE", device);
					// This bundle carries no "DeviceIndex", so a password change started from here
					// resends with index 0.
					sendDeviceMes(bundle, "COMMAND_CONFIG_SAVE_DEVICE", device);

				}
			}

		}
	}

	@Override
	public void itemWifiButtonClick(View view, int position) {
		ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();
		if (devices == null) {
			Log.e(TAG, "devices is null!");
		} else {
			if (position != devices.size()) {
				final Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
				if (device == null) {
					Log.e(TAG, "device is null!");
				} else {
					mProgressBar.setVisibility(View.VISIBLE);
					if (device.getRegMode() == 2) {
						mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_quering);
					} else {
						mProgressBar.setProgressBarDesText(R.string.device_list_openning_device);
					}

					boolean isNeedToReLogin;
					if (device.getLoginStatus() == 0) {
						isNeedToReLogin = false;
					} else {
						isNeedToReLogin = true;
					}
					device.setLoginStatus(0);
					mDeviceListAdapter.notifyDataSetChanged();

					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_NEED_TO_RELOGIN", isNeedToReLogin);
					bundle.putParcelable("DEVICE", device);
					sendDeviceMes(bundle, "COMMAND_CONFIG_WIFI_DEVICE", device);

				}
			}

		}
	}

	@Override
	public void itemRemoveButtonClick(View view, int position) {
		final ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager.getInstance().getDeviceList();
		if (devices == null) {
			Log.e(TAG, "devices is null!");
		} else {
			if (position != devices.size()) {
				final Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
				if (device == null) {
					Log.e(TAG, "device is null!");
				} else {
					final int selDeviceIndex = position;
					final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle(R.string.device_delete_dialog_title).setMessage(R.string.device_delete_message)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// An open device is removed through the command path, which
									// first removes its push registration and closes it; a closed
									// device is dropped from the list at once.
									if (device.getIsDeviceOpen()) {
										mProgressBar.setVisibility(View.VISIBLE);
										mProgressBar.setProgressBarDesText(R.string.deviceconfig_deviceinfo_removing);
										sendRemoveDevicesByIndex(selDeviceIndex);
									} else {
										removeDevce(selDeviceIndex);
									}
								}
							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();

					alertDialog.getWindow().setWindowAnimations(R.style.PopuAnimation);
					alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.device_remote_bg_postion_seletor);
				}
			}
		}
	}

	@Override
	public void itemPushButtonClick(View view, int position) {
		Log.e(TAG, "position" + position);
		pushControl(position);
	}

	@Override
	public void itemArmButtonClick(View view, final int position) {
		// The progress bar is shown before the device lookup, so if the index has no device it
		// stays visible.
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgressBarDesText(R.string.base_alarm_set_arm);

		final Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		if (device != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("DeviceIndex", position);
			bundle.putInt("AlarmType", 0);
			sendDeviceMes(bundle, "COMMAND_DEVICE_SET_ARM", device);
		}
	}

	@Override
	public void itemHomeButtonClick(View view, int position) {
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		if (device == null) {
			showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
		} else {
			this.mProgressBar.setVisibility(View.VISIBLE);
			this.mProgressBar.setProgressBarDesText(R.string.base_alarm_set_home);

			Bundle bundle = new Bundle();
			bundle.putInt("DeviceIndex", position);
			bundle.putInt("AlarmType", 1);
			sendDeviceMes(bundle, "COMMAND_DEVICE_SET_ARM", device);
		}
	}

	@Override
	public void itemDisArmButtonClick(View view, int position) {
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		if (device == null) {
			showAlertDialog(R.string.title_error, R.string.base_alarm_device_openfail);
		} else {
			this.mProgressBar.setVisibility(View.VISIBLE);
			this.mProgressBar.setProgressBarDesText(R.string.base_alarm_set_disarm);

			Bundle bundle = new Bundle();
			bundle.putInt("DeviceIndex", position);
			bundle.putInt("AlarmType", 2);
			sendDeviceMes(bundle, "COMMAND_DEVICE_SET_ARM", device);

		}
	}

	public void uiAfterDeviceListSearchOpen(final Bundle bundle) {
		this.mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				if (bundle != null) {
					int errorCode = bundle.getInt(GlobalAppManager.BUNDLE_KEY_ERROR_CODE);
				}
			}
		});

	}

	/**
	 * A found device is added only when GlobalAppManager reports its host as not present (-1) and
	 * its UID is not empty. It is then stored, its status is reset, and it gets the same
	 * try-to-open command used on resume.
	 */
	public void uiAfterSearchCallback(Device device) {
		if (device != null) {
			int exsitRet = GlobalAppManager.getInstance().isDeviceHostExist(device);
			if (-1 == exsitRet && !device.getDeviceUid().equals("")) {
				GlobalAppManager.getInstance().addDevice(device);
				GlobalAppManager.getInstance().updateDevice(device);

				device.setLoginStatus(0);
				this.mDeviceListAdapter.notifyDataSetChanged();

				Bundle bundle = new Bundle();
				bundle.putString("Command", "COMMAND_DEVICE_LIST_TRYTO_OPEN_DEVICE");
				device.sendCtrlChannelsMes(bundle);
			}
		}
	}

	public void uiAfterDeviceListSearchClose(Bundle bundle) {

	}

	public DeviceConfigDeviceListAdapter getDeviceListAdapter() {
		return mDeviceListAdapter;
	}

}
