/*
 * Shows the system settings list inside R.id.sysconfig_fragment_container: two toggles stored in
 * GlobalApplication, plus rows that open other screens. onActivityCreated calls findViews, which
 * looks up every view and then calls initViews to fill labels, version text and toggle states;
 * setListener runs only after that, so every field is set before a listener uses it. Each
 * navigation row replaces this fragment in the shared container with a new screen. The help and
 * version screens put a fresh SysConfigFragment back in the same way. The feedback row instead
 * hands a prepared message to an external app chooser.
 */
package com.elvoro.bc.sysconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.deviceconfig.RemoteItemLayout;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

public class SysConfigFragment extends BaseControlFragment {
	
	/**
	 * Returned by getClassName and used as the tag in every transaction that places this fragment.
	 */
	private static String TAG = "SysConfigFragment";
	private RemoteItemLayout mWifiLayout;
	private RemoteItemLayout mDateLayout;
	private RemoteItemLayout mHelpLayout = null;
	private RemoteItemLayout mAboutUsLayout = null;
	private RemoteItemLayout mFeedbackLayout = null;
	private RemoteItemLayout mLocalRecordLayout = null;
	/**
	 * A plain View rather than a RemoteItemLayout; the whole version block acts as one clickable
	 * area that opens the version screen.
	 */
	private View mVersionLayout;
	private BCNavigationBar mNavigationLayout;
	private ImageView mVersionIcon;
	private TextView mAppName;
	private TextView mVersionName;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the FragmentManager attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.sysconfig_fragment, container,
				false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lookups go through mActivity rather than the inflated view, so they must run here, once
		// this fragment's view is part of the activity's hierarchy.
		findViews();
		setListener();
	}
	
	private void findViews(){
		// Activity-level findViewById returns the first view with that id anywhere in the window,
		// not only inside this fragment's layout.
		mHelpLayout=(RemoteItemLayout)mActivity.findViewById(R.id.sysconfig_help_layout);
		mAboutUsLayout=(RemoteItemLayout)mActivity.findViewById(R.id.sysconfig_aboutus_layout);
		mFeedbackLayout=(RemoteItemLayout)mActivity.findViewById(R.id.sysconfig_feedback_layout);
		mLocalRecordLayout=(RemoteItemLayout)mActivity.findViewById(R.id.sysconfig_local_record_layout);
		mVersionLayout=mActivity.findViewById(R.id.config_version_container);
		mWifiLayout=(RemoteItemLayout)mActivity.findViewById(R.id.sysconfig_wifi_set);
		mDateLayout=(RemoteItemLayout)mActivity.findViewById(R.id.sysconfig_date_set);
		mNavigationLayout=(BCNavigationBar)mActivity.findViewById(R.id.sysconfig_navigationbar);
		mNavigationLayout.setTitle(R.string.local_sys_title);
		// Both bar buttons are hidden and get no listeners; this is the screen the other sysconfig
		// screens return to.
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
		mNavigationLayout.getLeftButton().setVisibility(View.INVISIBLE);
		
		mVersionIcon=(ImageView)mActivity.findViewById(R.id.config_version_icon);
		mAppName=(TextView)mActivity.findViewById(R.id.config_version_app_name);
		mVersionName=(TextView)mActivity.findViewById(R.id.config_version_name);
		
		// Called from here so the lookups above always come before the fields are used.
		initViews();
		
	}
	
	
	/**
	 * Needs findViews to have run first; before that every view field is null and the first
	 * setText throws.
	 */
	public void initViews(){
		String versionName="";
		try {
			// Looks up this app's own installed package; if that fails, the empty default is shown
			// and only a stack trace is printed.
			versionName=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String appString = mActivity.getResources().getString(R.string.app_name);
		
		mVersionName.setText(versionName);
		mVersionIcon.setBackgroundResource(R.drawable.config_version_icon);
		mAppName.setText(appString);
		
		// 3: check button item, 1: plain clickable item
		mWifiLayout.setItemMode(3);
		mDateLayout.setItemMode(3);
		mHelpLayout.setItemMode(1);
		mAboutUsLayout.setItemMode(1);
		mFeedbackLayout.setItemMode(1);
		mLocalRecordLayout.setItemMode(1);
		// Only the four plain rows lose their icon; the wifi and date rows keep whatever the
		// layout gives them.
		mHelpLayout.getIconView().setVisibility(View.GONE);
		mAboutUsLayout.getIconView().setVisibility(View.GONE);
		mFeedbackLayout.getIconView().setVisibility(View.GONE);
		mLocalRecordLayout.getIconView().setVisibility(View.GONE);
		mWifiLayout.getTextView().setText(R.string.local_wifi_set);
		mDateLayout.getTextView().setText(R.string.local_date_set);
		mHelpLayout.getTextView().setText(R.string.sysconfig_help);
		mAboutUsLayout.getTextView().setText(R.string.sysconfig_aboutus);
		mFeedbackLayout.getTextView().setText(R.string.local_feed_back);
		mLocalRecordLayout.getTextView().setText(R.string.local_record_title);
		// The selected state mirrors the flag stored in GlobalApplication, so the toggles show the
		// saved setting each time this screen is rebuilt.
		if (GlobalApplication.getInstance().getWifiSet()) {
			mWifiLayout.getCheckButton().setSelected(true);
		} else {
			mWifiLayout.getCheckButton().setSelected(false);
		}
		
		if (GlobalApplication.getInstance().getDateSet()) {
			mDateLayout.getCheckButton().setSelected(true);
		} else {
			mDateLayout.getCheckButton().setSelected(false);
		}
	}
	private void setListener(){
		// The click reads the stored flag, not the view's state, then sets both to the opposite
		// value. For example, stored true gives a deselected button and false saved, so the view
		// and the flag stay in step.
		mWifiLayout.getCheckButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalApplication.getInstance().getWifiSet()) {
					v.setSelected(false);
					GlobalApplication.getInstance().setWifiSet(false);
				} else {
					v.setSelected(true);
					GlobalApplication.getInstance().setWifiSet(true);
				}
			}
		});
		
		// Same flip logic as the wifi toggle, applied to the date flag.
		mDateLayout.getCheckButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GlobalApplication.getInstance().getDateSet()) {
					v.setSelected(false);
					GlobalApplication.getInstance().setDateSet(false);
				} else {
					v.setSelected(true);
					GlobalApplication.getInstance().setDateSet(true);
				}
			}
		});
		
		// Listeners go on the whole row layout, so a tap anywhere on the row navigates.
		mAboutUsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAboutFragment();
			}
		});
		
		mHelpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoHelpFragment();
			}
		});
		mFeedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoFeedbackFragment();
			}
		});
		mLocalRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoLocalRecordListFragment();
			}
		});
		// Tapping the version block opens the full version screen.
		mVersionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoVersionFragment();
			}
		});
	}
	

	/**
	 * Jump to Local 
	 */
	public void gotoLocalRecordListFragment(){
		// replace removes whatever fragment sits in the container. Nothing is added to the back
		// stack, so the system back key does not bring this screen back.
		FragmentManager deviceFragmentManager = getFragmentManager();
		PlaybackLocalListFragment playbackLocalListFragment = new PlaybackLocalListFragment();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		
		// The tag lets findFragmentByTag locate the new fragment later.
		deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, playbackLocalListFragment, PlaybackLocalListFragment.getClassName());
		deviceFragmentTransaction.commit();
		
	}
	/**
	 * 跳转到相关信息界面
	 */
	public void gotoAboutFragment(){
		FragmentManager deviceFragmentManager = getFragmentManager();
		SysConfigAboutFragment sysConfigAboutFragment = new SysConfigAboutFragment();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		
		// Same replace-and-commit pattern as the local record row, with the about screen and its
		// tag.
		deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, sysConfigAboutFragment, SysConfigAboutFragment.getClassName());
		deviceFragmentTransaction.commit();
	}
	/**
	 * 跳转到帮助信息界面
	 */
	public void gotoHelpFragment(){
		FragmentManager deviceFragmentManager = getFragmentManager();
		SysConfigHelpFragment sysConfigHelpFragment = new SysConfigHelpFragment();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		
		deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, sysConfigHelpFragment, SysConfigHelpFragment.getClassName());
		deviceFragmentTransaction.commit();
	}
	public void gotoVersionFragment(){
		FragmentManager deviceFragmentManager = getFragmentManager();
		SysconfigVersionFragment sysconfigVersionFragment = new SysconfigVersionFragment();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
		
		deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, sysconfigVersionFragment, SysconfigVersionFragment.getClassName());
		deviceFragmentTransaction.commit();
	}
	/**
	 * Builds an ACTION_SEND intent with recipient, subject and body taken from string resources.
	 * The message/rfc822 type limits the offered apps to those that handle mail messages.
	 */
	public void gotoFeedbackFragment() {
		Resources resources = mActivity.getResources();
		// get the recipient address and content
		String rec = resources.getString(R.string.local_feed_back_rec_email);
		// EXTRA_EMAIL expects a String array, even for a single recipient.
		String[] receiver = {rec};
		String subject = resources.getString(R.string.local_feed_back_subject);
		String content = resources.getString(R.string.local_feed_back_content);
		String hintString = resources.getString(R.string.local_feed_back_choose);


		Intent email = new Intent(android.content.Intent.ACTION_SEND);

		email.setType("message/rfc822");
		// cc
		email.putExtra(android.content.Intent.EXTRA_CC, new String[]{""});
		// bcc
		email.putExtra(android.content.Intent.EXTRA_BCC, new String[]{""});
		// receiver
		email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, content);

		// createChooser makes the system show a picker titled hintString instead of silently
		// opening a default app.
		startActivity(Intent.createChooser(email, hintString));
	}
	public static String getClassName(){
		return TAG;
	}
	
}
