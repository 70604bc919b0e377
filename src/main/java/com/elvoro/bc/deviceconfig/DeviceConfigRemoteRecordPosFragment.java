/*
 * Lets the user choose one of four post-record options for the device being edited, stored as
 * index 0 to 3 through setPostRecordSel. Once the activity exists, findViews labels each item with
 * DeviceRemoteMagager.getPostRecordString(i) and fills mItemLayouts in index order. initViews then
 * marks the current choice and wires the clicks. Each click stores its index, refreshes the
 * marker, and replaces this screen with a new DeviceConfigRemteRecordFragment; back does the same
 * without storing. Unlike the duration screen, unselected markers here are GONE, so they take no
 * layout space.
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

public class DeviceConfigRemoteRecordPosFragment extends BaseControlFragment {

	/**
	 * Returned by getClassName, which findViews reports to the activity as the current config
	 * screen.
	 */
	private static final String TAG = "DeviceConfigRemteRecordFragment";
	private BCNavigationBar mNavigationLayout;
	private RemoteItemLayout mPost1Layout, mPost2Layout, mPost5Layout, mPost10Layout;
	/**
	 * Position i holds the item whose click stores i, so refreshViews can compare the list index
	 * with getPostRecordSel().
	 */
	private ArrayList<RemoteItemLayout> mItemLayouts;
	public DeviceConfigRemoteRecordPosFragment(){
		mItemLayouts = new ArrayList<RemoteItemLayout>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; views are looked up through the activity in onActivityCreated.
		return inflater.inflate(R.layout.remote_config_reocrd_post_sel_fragment, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
	}

	public void findViews(){
		mActivity.setWhichConfigFragmentShow(getClassName());
		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_config_record_post_navigationbar);
		mNavigationLayout.setTitle(R.string.remote_config_record_post);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
		mPost1Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_post_1_item);
		mPost2Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_post_2_item);
		mPost5Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_post_5_item);
		mPost10Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_post_10_item);
		// Item i gets the text for selection i from the same static lookup, so label and stored
		// value share one index.
		mPost1Layout.getTextView().setText(DeviceRemoteMagager.getPostRecordString(0));
		mPost2Layout.getTextView().setText(DeviceRemoteMagager.getPostRecordString(1));
		mPost5Layout.getTextView().setText(DeviceRemoteMagager.getPostRecordString(2));
		mPost10Layout.getTextView().setText(DeviceRemoteMagager.getPostRecordString(3));
		mPost1Layout.setItemMode(0);
		mPost2Layout.setItemMode(0);
		mPost5Layout.setItemMode(0);
		mPost10Layout.setItemMode(0);
		// Adds must stay in order 0 to 3 to match the values 0 to 3 used by the listeners.
		mItemLayouts.add(mPost1Layout);
		mItemLayouts.add(mPost2Layout);
		mItemLayouts.add(mPost5Layout);
		mItemLayouts.add(mPost10Layout);
		initViews();
	}

	public void initViews(){
		refreshViews();
		setListener();
	}

	/**
	 * Back returns to the record screen without changing the selection.
	 */
	public void setListener(){
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoRecordFragment();
			}
		});

		mPost1Layout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Device device = getEditDevice();
				// A null temporary device makes the click do nothing, including no navigation.
				if (device != null) {
					device.getDeviceRemoteMagager().setPostRecordSel(0);
					refreshViews();
					gotoRecordFragment();
				}
			}
		});
		mPost2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Device device = getEditDevice();
				if (device != null) {
					device.getDeviceRemoteMagager().setPostRecordSel(1);
					refreshViews();
					gotoRecordFragment();
				}				
			}
		});
		mPost5Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Device device = getEditDevice();
				if (device != null) {
					device.getDeviceRemoteMagager().setPostRecordSel(2);
					refreshViews();
					gotoRecordFragment();
				}				
			}
		});
		// Last option, stored as 3, which matches its index in mItemLayouts.
		mPost10Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Device device = getEditDevice();
				if (device != null) {
					device.getDeviceRemoteMagager().setPostRecordSel(3);
					refreshViews();
					gotoRecordFragment();
				}				
			}
		});
	}

	/**
	 * Passes WantToGetInfo false to the new record fragment and replaces the container's content
	 * without adding to the back stack.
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
	 * Shows the marker only where the index equals getPostRecordSel(). For example, a stored 3
	 * marks the fourth item and sets the other three to GONE. Any value outside 0 to 3 leaves all
	 * markers gone, and with no device the views are left as they are.
	 */
	public void refreshViews(){
		Device device = getEditDevice();
		if (device != null) {
			for (int i = 0; i < mItemLayouts.size(); i++) {
				if (device.getDeviceRemoteMagager().getPostRecordSel() == i) {
					mItemLayouts.get(i).getSelView().setVisibility(View.VISIBLE);
				} else {
					mItemLayouts.get(i).getSelView().setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Read from GlobalAppManager on every call, so listeners see the current temporary device,
	 * which may be null.
	 */
	public Device getEditDevice(){
		return GlobalAppManager.getInstance().getTmpDevice();
	}
	public static String getClassName(){
		return TAG;
	}
}
