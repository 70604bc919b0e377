/*
 * Lets the user choose one of three record-duration options for the device being edited and stores
 * the choice as index 0, 1 or 2 in the device's remote manager. After the view exists, findViews
 * labels each item with DeviceRemoteMagager.getRecordDurSelString(i) and adds the items to
 * mItemLayouts in index order. initViews then marks the stored choice and attaches listeners. A
 * click stores its index, refreshes, and replaces this fragment with a new
 * DeviceConfigRemteRecordFragment; the back button navigates the same way without storing
 * anything. The device is GlobalAppManager's temporary device, shared with the other config
 * screens.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceRemoteMagager;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigRemoteRecordDuraFragemnt extends BaseControlFragment {

	/**
	 * Returned by getClassName and passed to the activity in findViews to identify this screen.
	 */
	private static final String TAG = "DeviceConfigRemoteRecordDuraFragemnt";
	private BCNavigationBar mNavigationLayout;
	private RemoteItemLayout mPost30Layout, mPost45Layout, mPost60Layout;
	/**
	 * Index i holds the item whose click stores i, which lets refreshViews compare the list index
	 * directly with getRecordDurSel().
	 */
	private ArrayList<RemoteItemLayout> mItemLayouts;
	public DeviceConfigRemoteRecordDuraFragemnt(){
		mItemLayouts = new ArrayList<RemoteItemLayout>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.remote_config_reocrd_dura_sel_fragment, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
	}

	public void findViews(){
		mActivity.setWhichConfigFragmentShow(getClassName());
		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_config_record_dura_navigationbar);
		mNavigationLayout.setTitle(R.string.remote_config_record_dura);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
		mPost30Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_duua_30_item);
		mPost45Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_duua_45_item);
		mPost60Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_duua_60_item);
		// Label text and stored value come from the same index, so item i always shows the text
		// for selection i.
		mPost30Layout.getTextView().setText(DeviceRemoteMagager.getRecordDurSelString(0));
		mPost45Layout.getTextView().setText(DeviceRemoteMagager.getRecordDurSelString(1));
		mPost60Layout.getTextView().setText(DeviceRemoteMagager.getRecordDurSelString(2));
		mPost30Layout.setItemMode(0);
		mPost45Layout.setItemMode(0);
		mPost60Layout.setItemMode(0);
		// Add order must stay 0, 1, 2 to match the values set by the listeners.
		mItemLayouts.add(mPost30Layout);
		mItemLayouts.add(mPost45Layout);
		mItemLayouts.add(mPost60Layout);
		// Markers are drawn before listeners are attached.
		initViews();
	}

	public void initViews(){
		refreshViews();
		setListener();
	}

	/**
	 * Back leaves the stored duration unchanged.
	 */
	public void setListener(){
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRecordFragment();
			}
		});

		mPost30Layout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Device device = getTmpDevice();
				// With no temporary device the click is ignored and no navigation happens.
				if (device != null) {
					device.getDeviceRemoteMagager().setRecordDurSel(0);
					refreshViews();
					gotoRecordFragment();
				}
			}
		});
		mPost45Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Device device = getTmpDevice();
				if (device != null) {
					device.getDeviceRemoteMagager().setRecordDurSel(1);
					refreshViews();
					gotoRecordFragment();
				}
			}
		});
		mPost60Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Device device = getTmpDevice();
				if (device != null) {
					device.getDeviceRemoteMagager().setRecordDurSel(2);
					refreshViews();
					gotoRecordFragment();
				}				
			}
		});
	}

	/**
	 * WantToGetInfo is set to false for the record screen. The transaction replaces the
	 * container's content without addToBackStack, so this screen is not kept.
	 */
	public void gotoRecordFragment(){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		DeviceConfigRemteRecordFragment cf = new DeviceConfigRemteRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("WantToGetInfo", false);
		cf.setArguments(bundle);
		ft.replace(R.id.deviceconfig_fragment_container, cf, DeviceConfigRemteRecordFragment.getClassName());
		ft.commit();
	}

	/**
	 * Only the item whose index equals getRecordDurSel() shows its marker. For example, a stored 1
	 * marks the second item and hides the other two as INVISIBLE. A value outside 0 to 2 marks
	 * none, and with no device nothing is touched.
	 */
	public void refreshViews(){
		Device device = getTmpDevice();
		if (device != null) {
			for (int i = 0; i < mItemLayouts.size(); i++) {
				if (device.getDeviceRemoteMagager().getRecordDurSel() == i) {
					mItemLayouts.get(i).getSelView().setVisibility(View.VISIBLE);
				} else {
					mItemLayouts.get(i).getSelView().setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	/**
	 * Fetched on each call from the shared manager; the result may be null.
	 */
	public Device getTmpDevice(){
		return GlobalAppManager.getInstance().getTmpDevice();
	}
	public static String getClassName(){
		return TAG;
	}
}
