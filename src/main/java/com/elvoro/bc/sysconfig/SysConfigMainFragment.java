/*
 * Hosts the settings screens. After inflating its layout, it places a SysConfigFragment into
 * R.id.sysconfig_fragment_container. The sysconfig screens then swap one another in and out of
 * that container through the same FragmentManager.
 */
package com.elvoro.bc.sysconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.swannone.R;

public class SysConfigMainFragment extends BaseControlFragment {
	private static String TAG = "SysConfigMainFragment";

	private RelativeLayout mSysconfigContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sysconfig_main_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initFragment();
	}

	private void findViews() {
		// Found through the activity, so the layout above must already be attached, which holds by
		// onActivityCreated.
		mSysconfigContainer = (RelativeLayout)mActivity.findViewById(R.id.sysconfig_fragment_container);
	}

	private void initFragment(){
		// The child screens also call getFragmentManager, so their replace calls act on the
		// container filled here.
		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		SysConfigFragment sysConfigFragment = new SysConfigFragment();
		// replace rather than add, so running this again still leaves only one fragment in the
		// container.
		transaction.replace(R.id.sysconfig_fragment_container, sysConfigFragment, SysConfigFragment.getClassName());
		transaction.commit();
	}

	public static String getClassName() {
		return TAG;
	}
}
