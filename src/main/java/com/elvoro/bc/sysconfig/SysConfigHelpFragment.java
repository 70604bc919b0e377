/*
 * Shows the bundled help page in a WebView, with a back button to the settings list.
 * onActivityCreated configures the WebView and the navigation bar, then wires the back button.
 * onStart loads the page, picking the branch from the default locale's language. Because the load
 * is in onStart, the page reloads from the top each time the fragment starts. Back replaces this
 * fragment with a fresh SysConfigFragment in the shared container.
 */
package com.elvoro.bc.sysconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.swannone.R;

import java.util.Locale;

public class SysConfigHelpFragment extends BaseControlFragment{
	private static String TAG = "SysConfigHelpFragment";
	private WebView mWebView=null;
	private BCNavigationBar mNavigationLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sysconfig_help_fragment, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findView();
		setListener();
		
		
	}
	public void findView(){
		mWebView=(WebView)getActivity().findViewById(R.id.help_webview);
		// Lets scripts inside the loaded help page run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mNavigationLayout=(BCNavigationBar)mActivity.findViewById(R.id.sysconfig_help_navigationbar);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.setTitle(R.string.sysconfig_help);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
		
		//支持网页的手势缩放功能
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
		// With the wide viewport, this starts the page zoomed out to fit the screen width.
		webSettings.setLoadWithOverviewMode(true);
		// Built-in controls together with setSupportZoom enable pinch and on-screen zoom.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
	}
	public void setListener(){
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSysConfigActivity();
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// getLanguage returns only the language code, so "zh" matches every Chinese region.
		String country=Locale.getDefault().getLanguage();
		if("zh".equals(country)){
			mWebView.loadUrl("file:///android_asset/help/index.html ");
		}else{
			mWebView.loadUrl("file:///android_asset/help/index.html");
		}
	}
	
	/**
	 * Builds a new SysConfigFragment instead of restoring an earlier one, so its rows and toggles
	 * are read again from GlobalApplication.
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
