/*
 * Shows the bundled About Us page in a WebView under a navigation bar whose back button returns to
 * the main settings fragment. findView configures the WebView and the bar during
 * onActivityCreated. onStart then loads the page each time the fragment starts, so the WebView is
 * set up before the first load.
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

public class SysConfigAboutFragment extends BaseControlFragment
{
	private static String TAG = "SysConfigAboutFragment";
	
	private BCNavigationBar mNavigationLayout;
    private WebView mWebView = null;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.sysconfig_aboutus_fragment, container, false);
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	    
		findView();
		setListener();
	}
	
	public void findView()
  	{
  		mWebView = (WebView) getActivity().findViewById(R.id.about_us_webview);
  		// JavaScript is enabled for the local asset page.
  		mWebView.getSettings().setJavaScriptEnabled(true);
  		
  		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.sysconfig_about_navigationbar);
  		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
  		mNavigationLayout.setTitle(R.string.sysconfig_aboutus);
  		// INVISIBLE hides the right button but keeps its space in the bar, unlike GONE.
  		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
  		
        WebSettings webSettings = mWebView.getSettings();

        // Single-column layout reflows content to the screen width. The wide viewport and overview
        // mode settings start the page zoomed out to fit, and the last two settings let the user
        // zoom.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);
        
        webSettings.setBuiltInZoomControls(true);
        
        webSettings.setSupportZoom(true);
	}
	
	private void setListener()
	{
		//top back
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
	    {
	        @Override
	        public void onClick( final View view )
	        {
	            gotoSysConfigActivity();
	        }
	    });
	}
	
	public void onStart() 
	{
		super.onStart();

        // The page is chosen by the default locale's language code on every start, so a language
        // change takes effect the next time the fragment starts.
        String locale = Locale.getDefault().getLanguage();  
        if ("zh".equals(locale))
        {
            mWebView.loadUrl("file:///android_asset/about_us/AboutUs.html ");//中文
        }
        else
        {
        	mWebView.loadUrl("file:///android_asset/about_us/AboutUs.html");//英文
        }
    }
	
	public void gotoSysConfigActivity()
	{
		// Replaces this fragment in the shared container with a fresh SysConfigFragment, tagged
		// with its class name.
		FragmentManager deviceFragmentManager = getFragmentManager();
		
	    SysConfigFragment sysConfigFragment = new SysConfigFragment();
		
	    FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
	    deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, sysConfigFragment,
	    		SysConfigFragment.getClassName());
	    deviceFragmentTransaction.commit();
	}
	
	public static String getClassName()
	{
		return TAG;
	}
}
