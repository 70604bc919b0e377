/*
 * Shows the app name, the installed version name and the version icon, with a back button to the
 * settings list. onActivityCreated calls findViews, then initView, then setListener in that order,
 * since the later steps use the fields set by findViews. initView applies the same navigation bar
 * title and button settings as findViews, before and after filling the texts, so repeating them
 * leaves the result unchanged. Back replaces this fragment with a fresh SysConfigFragment in the
 * shared container.
 */
package com.elvoro.bc.sysconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.ShiningTextView;
import com.elvoro.swannone.R;

public class SysconfigVersionFragment extends BaseControlFragment {
	private static String TAG = "SysconfigVersionFragment";
	private ImageView mVersionIcon;
	private ShiningTextView mAppName;
	private ShiningTextView mVersionName;
	private BCNavigationBar mNavigationLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sysconfig_version_fragment, container, false);
		return view;
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initView();
		setListener();
	}
	public void findViews(){
		mVersionIcon=(ImageView)mActivity.findViewById(R.id.config_version_icon);
		// The layout must hold ShiningTextView instances at these ids; any other view type makes
		// the cast throw ClassCastException.
		mAppName=(ShiningTextView)mActivity.findViewById(R.id.config_version_app_name);
		mVersionName=(ShiningTextView)mActivity.findViewById(R.id.config_version_name);
		mNavigationLayout=(BCNavigationBar)mActivity.findViewById(R.id.sysconfig_version_navigationbar);
		// The left button is restyled as a back button; its click is attached in setListener.
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.setTitle(R.string.sysconfig_version);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
	}
	
	public void initView(){
		String versionName="";
		mNavigationLayout.setTitle(R.string.sysconfig_version);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
		try {
			// Looks up this app's own package; on NameNotFoundException the empty default is
			// shown.
			versionName=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mVersionName.setText(versionName);
		mVersionIcon.setBackgroundResource(R.drawable.config_version_icon);
		// Set from the resource id directly, so the shown name follows the current locale's
		// string.
		mAppName.setText(R.string.app_name);
		
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.setTitle(R.string.sysconfig_version);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
	}
	
	public void setListener(){
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSysConfigActivity();
			}
		});
	}
	
	/**
	 * Same return path as the help screen: a new SysConfigFragment replaces this one in the
	 * container.
	 */
	public void gotoSysConfigActivity(){
		FragmentManager deviceFragmentManager = getFragmentManager();
		SysConfigFragment sysConfigFragment = new SysConfigFragment();

		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, sysConfigFragment, SysConfigFragment.getClassName());
		deviceFragmentTransaction.commit();
	}
	
	public static String getClassName(){
		return TAG;
	}
}
