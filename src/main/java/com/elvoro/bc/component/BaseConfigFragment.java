/*
 * Hosts the device settings and system settings screens in one container and switches between them
 * when the left or right area of the activity's menu bar is tapped. onActivityCreated first lets
 * the base class cache the activity, then finds the container, adds both child fragments once and
 * wires the two menu handlers. mConfigMode records which screen is showing. Both handlers look up
 * the children by their getClassName() tags and swap them with hide and show in one transaction.
 */
package com.elvoro.bc.component;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.deviceconfig.DeviceConfigListFragment;
import com.elvoro.bc.deviceconfig.DeviceConfigMainFragment;
import com.elvoro.bc.sysconfig.SysConfigMainFragment;
import com.elvoro.swannone.R;

public class BaseConfigFragment extends BaseControlFragment{

	private RelativeLayout mFunctionContainer;
	private RelativeLayout mNavigationLayout;
	private TextView mTitle;
	private Button mRightButton;
	private Button mLeftButton;
	private static String TAG = "BaseConfigFragment";
	/**
	 * Starts as device mode to match initFragment, which leaves only the device screen visible.
	 * The handlers compare against it, so a tap on the side that is already active does nothing.
	 */
	private int mConfigMode = CONFIG_MODE_DEVICE;
	public static final int CONFIG_MODE_DEVICE = 0;
	public static final int CONFIG_MODE_SYS = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_config_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Must run first, because the base class sets mActivity there and findViews and
		// setListener both use it.
		super.onActivityCreated(savedInstanceState);
		findViews();
		// The manager can already hold the children, for example after the activity is re-created.
		// They are added only when the device screen's tag is not found, since adding them again
		// would stack duplicates in the container.
		if (getFragmentManager().findFragmentByTag(DeviceConfigMainFragment.getClassName()) == null) {
			initFragment();
		}
		setListener();
	}

	private void findViews(){
		// Looked up through the activity rather than this fragment's own view; the inflated layout
		// is attached by the time onActivityCreated runs.
		mFunctionContainer = (RelativeLayout)mActivity.findViewById(R.id.config_fragment_container);
	}

	private void setListener(){
		mActivity.getMenuBar().getMenuLeftLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mConfigMode != CONFIG_MODE_DEVICE) {
					mConfigMode = CONFIG_MODE_DEVICE;
					mActivity.getMenuBar().setMenuSel(MenuBar.MENU_LEFT);
					FragmentManager manager = getFragmentManager();
					FragmentTransaction fragmentTransaction = manager.beginTransaction();
					DeviceConfigMainFragment deviceConfigMainFragment = (DeviceConfigMainFragment)manager.findFragmentByTag(DeviceConfigMainFragment.getClassName());
					SysConfigMainFragment sysConfigMainFragment = (SysConfigMainFragment)manager.findFragmentByTag(SysConfigMainFragment.getClassName());
					// Without both children there is nothing to swap, so the transaction is
					// dropped without a commit.
					if (deviceConfigMainFragment == null||sysConfigMainFragment == null) {
						return;
					}
					fragmentTransaction.show(deviceConfigMainFragment);
					// hide and show do not drive lifecycle callbacks, so the list screen that the
					// right handler paused is resumed by hand here.
					DeviceConfigListFragment deviceConfigListFragment = (DeviceConfigListFragment) manager.findFragmentByTag(DeviceConfigListFragment.getClassName());
					if (deviceConfigListFragment != null) {
						deviceConfigListFragment.onResume();
					}
					fragmentTransaction.hide(sysConfigMainFragment);
					fragmentTransaction.commit();
				}
			}
		});
		mActivity.getMenuBar().getMenuRightLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mConfigMode!=CONFIG_MODE_SYS) {
					FragmentManager manager = getFragmentManager();
					FragmentTransaction fragmentTransaction = manager.beginTransaction();
					// Paused by hand before the device screen is hidden, mirroring the onResume
					// call in the left handler.
					DeviceConfigListFragment deviceConfigListFragment = (DeviceConfigListFragment) manager.findFragmentByTag(DeviceConfigListFragment.getClassName());
					if (deviceConfigListFragment != null) {
						deviceConfigListFragment.onPause();
					}
					mConfigMode = CONFIG_MODE_SYS;
					mActivity.getMenuBar().setMenuSel(MenuBar.MENU_RIGHT);
					DeviceConfigMainFragment deviceConfigMainFragment = (DeviceConfigMainFragment)manager.findFragmentByTag(DeviceConfigMainFragment.getClassName());
					SysConfigMainFragment sysConfigMainFragment = (SysConfigMainFragment)manager.findFragmentByTag(SysConfigMainFragment.getClassName());

					if (deviceConfigMainFragment == null||sysConfigMainFragment == null) {
						return;
					}
					fragmentTransaction.hide(deviceConfigMainFragment);
					fragmentTransaction.show(sysConfigMainFragment);
					fragmentTransaction.commit();
				}
			}
		});
	}

	/**
	 * Adds both children to config_fragment_container under their class-name tags in one
	 * transaction and hides the system one, so the device screen shows first. A second call would
	 * add a second pair, which is why onActivityCreated checks the tag before calling.
	 */
	public void initFragment(){

		FragmentManager fManager = getFragmentManager();
		FragmentTransaction fTransaction = fManager.beginTransaction();

		DeviceConfigMainFragment deviceConfigMainFragment = new DeviceConfigMainFragment();
		fTransaction.add(R.id.config_fragment_container, deviceConfigMainFragment, DeviceConfigMainFragment.getClassName());

		SysConfigMainFragment sysConfigMainFragment = new SysConfigMainFragment();
		fTransaction.add(R.id.config_fragment_container, sysConfigMainFragment, SysConfigMainFragment.getClassName());
		fTransaction.hide(sysConfigMainFragment);
		fTransaction.commit();
	}

	public DeviceConfigMainFragment getDeviceConfigMainFragment(){
		// Returns null both when the fragment is not attached (no manager) and when the device
		// screen has not been added; only the second case is logged.
		FragmentManager manager = getFragmentManager();
		DeviceConfigMainFragment deviceConfigMainFragment = null;
		if (manager == null) {
			deviceConfigMainFragment = null;
		}else{
			deviceConfigMainFragment = (DeviceConfigMainFragment)manager.findFragmentByTag(DeviceConfigMainFragment.getClassName());
			if (deviceConfigMainFragment == null) {
				Log.e(TAG, "deviceConfigMainFragment is null");
			}
		}
		return deviceConfigMainFragment;
	}

	public RelativeLayout getFunctionContainer() {
		return mFunctionContainer;
	}

	public RelativeLayout getNavigationLayout() {
		return mNavigationLayout;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public Button getRightButton() {
		return mRightButton;
	}

	public int getConfigMode() {
		return mConfigMode;
	}

	public TextView getTitle() {
		return mTitle;
	}

	/**
	 * Returns TAG, following the same getClassName() pattern the children use for their tags.
	 */
	public static String getClassName() {
		return TAG;
	}

}
