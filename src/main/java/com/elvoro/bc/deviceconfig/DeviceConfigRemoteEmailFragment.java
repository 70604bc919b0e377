/*
 * A settings screen for a device's e-mail alert options: SSL, SMTP server and port, sender address
 * and password, three recipients, picture attachment and send interval. Each widget is bound to
 * the temporary device from GlobalAppManager. Edits write straight into its DeviceRemoteMagager,
 * and refreshViews copies those values back into the widgets. The lifecycle runs
 * onActivityCreated, then findViews, then initViews, which may send a COMMAND_REMOTE_EMAIL_GET
 * request whose outcome UIAfterGetEmailInfo shows. Save sends a COMMAND_REMOTE_EMAIL_SET bundle,
 * and mesEmailInfoSet applies it through handleEmailInfoSet and reports through
 * uiAfterEmailInfoSet. Result codes are 0 for success, -1 for a generic failure, and any other
 * code is turned into text by InfoManager.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseCancelProgressbar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceRemoteMagager;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigRemoteEmailFragment extends BaseControlFragment {
	
	/**
	 * TAG is also this fragment's identifier: findViews passes it to setWhichConfigFragmentShow
	 * and getClassName returns it, so changing the string changes what those callers match on.
	 */
	private final static String TAG = "DeviceConfigRemoteRecordDuraFragemnt";
	
	private BCNavigationBar mNavigationLayout;
	private BaseCancelProgressbar mCancelProgressbar;
	private RemoteItemLayout mSSLSelItemLayout;
	private RemoteEditItemLyout mSMTPServerLayout;
	private RemoteEditItemLyout mSMTPPort;
	private RemoteEditItemLyout mSenderAddrLayout;
	private RemoteEditItemLyout mPassWordLayout;
	private RemoteEditItemLyout mRecAddr1Layout;
	private RemoteEditItemLyout mRecAddr2Layout;
	private RemoteEditItemLyout mRecAddr3Layout;
	private RemoteItemLayout mAttachPicLayout;
	private RemoteItemLayout mIntervalLayout;
	
	private ArrayList<RemoteItemLayout> mItemLayouts = new ArrayList<RemoteItemLayout>();
	/**
	 * Decides whether initViews asks the device for its current e-mail settings. It starts as true
	 * and stays true when the arguments cannot be read.
	 */
	private Boolean mIsWantToGetInfo = true;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
    	try{
    		// If getArguments() returns null, the call throws and the catch keeps fetching on. If
    		// a bundle exists but has no "WantToGetInfo" key, getBoolean yields false and no fetch
    		// is made.
    		mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");

    	}catch(Exception e){
    		mIsWantToGetInfo = true;
    	}
		return inflater.inflate(R.layout.remote_config_email_set_fragment, container, false); 
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState); 
    	// Views are found through mActivity rather than the inflated root, so this must run once
    	// the fragment's layout is attached to the activity.
    	findViews();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    /**
     * find views and initialize these views
     */
    public void findViews(){
    	mActivity.setWhichConfigFragmentShow(TAG);
    	mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_config_email_navigationbar);
    	mNavigationLayout.setTitle(R.string.remote_config_email_title);
    	mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
    	mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
    	mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
    	mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
    	
    	mCancelProgressbar = (BaseCancelProgressbar) mActivity.findViewById(R.id.remote_email_cancel_progress_bar);
    	
    	mSSLSelItemLayout =  (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_ssl_set);
    	mSMTPServerLayout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_smtp_server_set);
    	mSMTPPort = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_smtp_port_set);
    	// The port field only limits the keyboard. The value is still stored as text and only
    	// parsed to an int in handleEmailInfoSet.
    	mSMTPPort.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    	mSenderAddrLayout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_sender_addr_set);
    	mPassWordLayout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_passwork_set);
    	mRecAddr1Layout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_rec_addr1_set);
    	mRecAddr2Layout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_rec_addr2_set);
    	mRecAddr3Layout = (RemoteEditItemLyout)mActivity.findViewById(R.id.remote_email_rec_addr3_set);
    	mAttachPicLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_attach_pic_set);
    	
    	mIntervalLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_interval_set);
    	
    	// The SSL and attach-picture rows use item mode 3 and are driven by their check buttons in
    	// setListener. The interval row further down uses mode 1 and shows its value in the
    	// selection text.
    	mSSLSelItemLayout.setItemMode(3);
    	mSSLSelItemLayout.getTextView().setText(R.string.remote_config_email_ssl);
    	
    	mSMTPServerLayout.getTextView().setText(R.string.remote_config_email_smtp_server);
    	mSMTPServerLayout.getEditText().setHint(R.string.remote_config_email_smtp_server_hint);
    	
    	mSMTPPort.getTextView().setText(R.string.remote_config_email_smtp_port);
    	mSMTPPort.getEditText().setHint(R.string.remote_config_email_smtp_port_hint);
    	
    	mSenderAddrLayout.getTextView().setText(R.string.remote_config_email_sender_addr);
    	mSenderAddrLayout.getEditText().setHint(R.string.remote_config_email_sender_addr_hint);
    	
    	
    	mPassWordLayout.getTextView().setText(R.string.remote_config_email_sender_password);
    	mPassWordLayout.getEditText().setHint(R.string.remote_config_email_sender_password_hint);
    	mPassWordLayout.getEditText().setInputType(129);
    	
    	mRecAddr1Layout.getTextView().setText(R.string.remote_config_email_rec_addr1);
    	mRecAddr1Layout.getEditText().setHint(R.string.remote_config_email_rec_addr1_hint);
    	
    	mRecAddr2Layout.getTextView().setText(R.string.remote_config_email_rec_addr2);
    	mRecAddr2Layout.getEditText().setHint(R.string.remote_config_email_rec_addr2_hint);
    	
    	mRecAddr3Layout.getTextView().setText(R.string.remote_config_email_rec_addr3);
    	mRecAddr3Layout.getEditText().setHint(R.string.remote_config_email_rec_addr3_hint);
    	
    	mAttachPicLayout.getTextView().setText(R.string.remote_config_email_attach_pic);
    	mAttachPicLayout.setItemMode(3);
    	
    	mIntervalLayout.getTextView().setText(R.string.remote_config_email_interval);
    	mIntervalLayout.setItemMode(1);
    	mIntervalLayout.getSelText().setVisibility(View.VISIBLE);
    	// initViews touches every field assigned above, so it must stay at the end of findViews.
    	initViews();
    }
    
    /**
     * initialize found views
     */
    public void initViews(){
    	// refreshViews runs before setListener so the initial setText calls do not trigger the
    	// text watchers. A later refresh does trigger them, and they then write the same values
    	// back into the temporary device.
    	refreshViews();
    	setListener();
    	if(mIsWantToGetInfo){
    		mCancelProgressbar.setVisibility(View.VISIBLE);
    		mCancelProgressbar.setProgressBarDesText(R.string.remote_config_channel_get_email);
    		// Save stays hidden while the request is pending and becomes visible again only on a
    		// successful reply in UIAfterGetEmailInfo. The early returns below hide the progress
    		// bar but leave Save hidden.
    		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
    		Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
			Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
			if(null == editDevice || null == editChannel){
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				return;
			}
			// The request goes to the global device with the editing device's ID, not to the
			// editing or temporary device object itself.
			Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
			if(device ==null){
				Log.e(TAG, "device is null!");
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("DEVICE", device);
			bundle.putString("Command", "COMMAND_REMOTE_EMAIL_GET");
			device.sendCtrlChannelsMes(bundle);
    	}
    }
    
    /**
     * Copies the temporary device's e-mail settings into the widgets. It does nothing when there
     * is no temporary device, so the widgets keep whatever they showed before.
     */
    public void refreshViews(){
    	Device editDevice = null;
    	editDevice = getTmpDevice();
    	if(editDevice == null){
    		return;
    	}
    	if( editDevice.getDeviceRemoteMagager().getIsEnableSSl()){
    		mSSLSelItemLayout.getCheckButton().setSelected(true);
    	}else{
    		mSSLSelItemLayout.getCheckButton().setSelected(false);
    	}
    	
    	if(  editDevice.getDeviceRemoteMagager().getIsAttachPictrue()){
    		mAttachPicLayout.getCheckButton().setSelected(true);
    	}else{
    		mAttachPicLayout.getCheckButton().setSelected(false);
    	}
    	
    	mSMTPServerLayout.getEditText().setText(editDevice.getDeviceRemoteMagager().getSMTPServer());
    	mSMTPPort.getEditText().setText(editDevice.getDeviceRemoteMagager().getSMTPPort());
    	
    	mSenderAddrLayout.getEditText().setText(editDevice.getDeviceRemoteMagager().getSenderAddr());
    	
    	mPassWordLayout.getEditText().setText(editDevice.getDeviceRemoteMagager().getPassword());
    	
    	mRecAddr1Layout.getEditText().setText(editDevice.getDeviceRemoteMagager().getRecAdd1());
    	mRecAddr2Layout.getEditText().setText(editDevice.getDeviceRemoteMagager().getRecAdd2());
    	mRecAddr3Layout.getEditText().setText(editDevice.getDeviceRemoteMagager().getRecAdd3());
    	// The stored interval is a selection value. DeviceRemoteMagager turns it into display text
    	// here and into a time in handleEmailInfoSet.
    	mIntervalLayout.getSelText().setText(
    			DeviceRemoteMagager.getEmailIntervalString
    			(editDevice.getDeviceRemoteMagager().getInterval()));
    }
    
    public void UIAfterGetEmailInfo(final int errorCode){
    	// The work is posted to mUIHandler, so the caller may be on any thread, while the view
    	// changes run where that handler runs.
    	mUIHandler.post(new Runnable(){

			@Override
			public void run() {
				
				mCancelProgressbar.setVisibility(View.INVISIBLE);
				if (errorCode == 0) {
					Device device = getTmpDevice();
					if (device != null) {
						// refresh UI
						mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
						// device.clone is given the global device with the same ID, and
						// refreshViews then redraws from the temporary device, so the order of
						// these two calls matters.
						device.clone(GlobalAppManager.getInstance()
								.getDeviceByDeviceID(device.getDeviceId()));
						refreshViews();
					}
				} else if (-1 == errorCode ){
					String eventFailString = mActivity.getResources().getString(R.string.remote_config_channel_get_email_fail);
					Toast.makeText(mActivity, eventFailString,  Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
				}
			}
    	});
    }
    
    public void setListener(){
    	mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				hideSoftInput();
				backToConfigFragment();
			}
    		
    	});
    	
		// Save reads from the temporary device, not the widgets. This works because the watchers
		// and toggles keep the temporary device in step with each edit. The bundle is sent through
		// the global device, and nothing happens when no global device matches the ID.
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				hideSoftInput();
				Device device = getTmpDevice();
	    		if(device == null){
	    			return;
	    		}
				Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(device.getDeviceId());
				if(glDevice != null){
					// Saving shows mProgressBar from the base class, not mCancelProgressbar.
					// uiAfterEmailInfoSet hides this same bar.
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgressBarDesText(R.string.remote_config_channel_set_email);
					
					Bundle bundle = new Bundle();
					bundle.putString("Command", "COMMAND_REMOTE_EMAIL_SET");
					bundle.putParcelable("DEVICE", glDevice);
					bundle.putString("SMT_SERVER", device.getDeviceRemoteMagager().getSMTPServer());
					bundle.putString("SMT_PORT", device.getDeviceRemoteMagager().getSMTPPort());
					bundle.putString("SENDER_ADDR", device.getDeviceRemoteMagager().getSenderAddr());
					bundle.putString("PASSWORD", device.getDeviceRemoteMagager().getPassword());
					bundle.putString("REC_ADDR1", device.getDeviceRemoteMagager().getRecAdd1());
					bundle.putString("REC_ADDR2", device.getDeviceRemoteMagager().getRecAdd2());
					bundle.putString("REC_ADDR3", device.getDeviceRemoteMagager().getRecAdd3());
					bundle.putBoolean("IS_SSL", device.getDeviceRemoteMagager().getIsEnableSSl());
					bundle.putBoolean("IS_ADD_PIC", device.getDeviceRemoteMagager().getIsAttachPictrue());
					bundle.putInt("INTERVAL", device.getDeviceRemoteMagager().getInterval());
					glDevice.sendCtrlChannelsMes(bundle);
				}
			}
    	});
		
		// Cancel only hides the overlay. The request already sent is not withdrawn, and Save is
		// not made visible again.
		mCancelProgressbar.getCancelView().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mCancelProgressbar.setVisibility(View.GONE);
			}
			
		});
		
		
		// The toggle is decided from the model flag, not from the button's selected state. The
		// button is then set to match, so model and button cannot drift apart through this path.
		mSSLSelItemLayout.getCheckButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				hideSoftInput();
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				if(editeDevice.getDeviceRemoteMagager().getIsEnableSSl()){
					editeDevice.getDeviceRemoteMagager().setIsEnableSSl(false);
					mSSLSelItemLayout.getCheckButton().setSelected(false);
				}else{
					editeDevice.getDeviceRemoteMagager().setIsEnableSSl(true);
					mSSLSelItemLayout.getCheckButton().setSelected(true);
				}
			}
			
		});
		
		mAttachPicLayout.getCheckButton().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				hideSoftInput();
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				if(editeDevice.getDeviceRemoteMagager().getIsAttachPictrue()){
					editeDevice.getDeviceRemoteMagager().setIsAttachPictrue(false);
					mAttachPicLayout.getCheckButton().setSelected(false);
				}else{
					editeDevice.getDeviceRemoteMagager().setIsAttachPictrue(true);
					mAttachPicLayout.getCheckButton().setSelected(true);
				}
			}
		});
		// Opening the interval picker replaces this fragment. Unsaved edits survive only because
		// they already live in the temporary device, and refreshViews shows them again when this
		// screen is rebuilt.
		mIntervalLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				hideSoftInput();
				gotoIntervalFragment();
			}
		});
		
		// Each field watcher follows the same two steps: show the clear icon while the field is
		// non-empty, then write the full new text into the temporary device. The write happens
		// even when the clear-icon step cannot find a temporary device to update.
		mSMTPServerLayout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mSMTPServerLayout.getEditText().getText().toString().equals("")){
					mSMTPServerLayout.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mSMTPServerLayout.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				editeDevice.getDeviceRemoteMagager().setSMTPServer(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mSMTPPort.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mSMTPPort.getEditText().getText().toString().equals("")){
					mSMTPPort.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mSMTPPort.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				// The port is kept exactly as typed, including an empty string. Converting it to a
				// number is left to handleEmailInfoSet.
				editeDevice.getDeviceRemoteMagager().setSMTPPort(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mSenderAddrLayout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mSenderAddrLayout.getEditText().getText().toString().equals("")){
					mSenderAddrLayout.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mSenderAddrLayout.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				editeDevice.getDeviceRemoteMagager().setSenderAddr(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mPassWordLayout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mPassWordLayout.getEditText().getText().toString().equals("")){
					mPassWordLayout.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mPassWordLayout.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				editeDevice.getDeviceRemoteMagager().setPassword(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mRecAddr1Layout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mRecAddr1Layout.getEditText().getText().toString().equals("")){
					mRecAddr1Layout.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mRecAddr1Layout.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				editeDevice.getDeviceRemoteMagager().setRecAdd1(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mRecAddr2Layout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mRecAddr2Layout.getEditText().getText().toString().equals("")){
					mRecAddr2Layout.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mRecAddr2Layout.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				editeDevice.getDeviceRemoteMagager().setRecAdd2(text.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mRecAddr3Layout.getEditText().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				if(!mRecAddr3Layout.getEditText().getText().toString().equals("")){
					mRecAddr3Layout.getClearView().setVisibility(View.VISIBLE);
				
				}else{
					mRecAddr3Layout.getClearView().setVisibility(View.INVISIBLE);
				}
				Device editeDevice = getTmpDevice();
				if(editeDevice == null){
					return;
				}
				editeDevice.getDeviceRemoteMagager().setRecAdd3(text.toString());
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
	 * Unpacks the COMMAND_REMOTE_EMAIL_SET bundle built by the Save listener, makes sure the
	 * device is open, converts the port and interval, and applies them with setEmailInfoSDK. The
	 * do-while(false) lets each break jump to the single return.
	 */
	public int handleEmailInfoSet(Bundle bundle) {
		int result = -1;
		do {
			try {
				Device device = (Device) bundle.getParcelable("DEVICE");

				String smtServer = bundle.getString("SMT_SERVER");
				String smtPort = bundle.getString("SMT_PORT");
				String senderAddr = bundle.getString("SENDER_ADDR");
				String password = bundle.getString("PASSWORD");
				String recAddr1 = bundle.getString("REC_ADDR1");
				String recAddr2 = bundle.getString("REC_ADDR2");
				String recAddr3 = bundle.getString("REC_ADDR3");
				// getBoolean returns false for a missing key, so an absent flag means SSL off and
				// no picture.
				Boolean isSSL = bundle.getBoolean("IS_SSL");
				Boolean isAdd = bundle.getBoolean("IS_ADD_PIC");
				int intervalSel = bundle.getInt("INTERVAL");
				
				Log.e(TAG, "smtServer" + smtServer);
				
				if (device == null) {
					result = -1;
					break;
				}
				// The device is reopened once if needed. If it is still closed, the method returns
				// 66, which uiAfterEmailInfoSet hands to InfoManager for its message.
				if (!device.getIsDeviceOpen()) {// try to open device again
					device.openDevice();
				}
				if (!device.getIsDeviceOpen()) {// open device fail
					result = 66;
					break;
				}
				// A null or empty port becomes 0. "587" becomes 587. Text such as "abc", or a
				// value past the int range such as "99999999999", makes Integer.valueOf throw
				// NumberFormatException, which the catch turns into -1.
				int nSMTPPort = 0;
				if (smtPort != null && !smtPort.equals("")) {
					nSMTPPort = Integer.valueOf(smtPort);
				}
				int  nMailInterval = DeviceRemoteMagager.getIntervalTime(intervalSel);
				
				if (device.setEmailInfoSDK(isSSL, smtServer, nSMTPPort, senderAddr, password,
						recAddr1, recAddr2, recAddr3, isAdd, nMailInterval)) {
					result = 0;
				} else {
					result = -1;
				}

			} catch (Exception e) {
				result = -1;
			}
		} while (false);
		return result;
	}
	
	public void uiAfterEmailInfoSet(final int errorCode) {
		mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				// Success only hides the progress bar. The fields already show what was sent, so
				// nothing is redrawn.
				if (errorCode == 0) {
				} else if (-1 == errorCode) {
					String eventFailString = mActivity.getResources().getString(R.string.remote_config_channel_set_email_fail);
					Toast.makeText(mActivity, eventFailString,  Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}

	/**
	 * handleEmailInfoSet runs on the calling thread and blocks it until the device call returns.
	 * Only the result display is handed to mUIHandler.
	 */
	public void mesEmailInfoSet(Bundle bundle) {
		int errorCode = handleEmailInfoSet(bundle);
		uiAfterEmailInfoSet(errorCode);
	}

    /**
     * change fragment
     */
    public void backToConfigFragment(){
    	// The settings list fragment is a new instance put in by replace without adding to the
    	// back stack. Edits not yet saved remain only in the temporary device.
    	FragmentManager fragmentManager = getFragmentManager();
	  	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	  	DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
	  	fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteConfigFragment.getClassName());
	  	fragmentTransaction.commit();
    }
    
    /**
     * Same replace pattern as backToConfigFragment. The interval fragment is expected to store its
     * choice in the temporary device, which refreshViews reads when this screen is created again.
     */
    public void gotoIntervalFragment(){
    	FragmentManager fragmentManager = getFragmentManager();
	  	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	  	DeviceRemEmailIntervalFrt channelFragement = new DeviceRemEmailIntervalFrt();
	  	fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceRemEmailIntervalFrt.getClassName());
	  	fragmentTransaction.commit();
	  	
    }
    
	/**
	 * Each listener calls this at event time rather than caching the result, so it always sees the
	 * temporary device that GlobalAppManager currently holds.
	 */
	public Device getTmpDevice(){
		return GlobalAppManager.getInstance().getTmpDevice();
	}
    
    /**
	 * get class name
	 * @return TAG
	 */
	public static String getClassName(){
		return TAG;
	}
    
}
