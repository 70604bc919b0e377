/*
 * Hosts the app's two full-screen areas: a configuration container and a player container that
 * slides over it, driven by a draggable menu bar with animated transitions. mShowMode, the player
 * fragment's mode and the config fragment name together decide which screen the getIsIn... checks
 * report, and rotation, reconnect and back-key handling are routed by those checks. Alarm and
 * update notifications arrive through an extra on the launch intent or a broadcast, become a
 * confirmation dialog, and can mark alarm channels and switch the player to preview. Leaving the
 * app sends close commands to open devices and then ends the process in onDestroy.
 */
package com.elvoro.swannone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvoro.bc.channelselector.ChannelSelFragment;
import com.elvoro.bc.component.BaseConfigFragment;
import com.elvoro.bc.component.BaseProgressBar;
import com.elvoro.bc.component.MenuBar;
import com.elvoro.bc.component.NormalDailogControl;
import com.elvoro.bc.component.PasswordDialogControl;
import com.elvoro.bc.component.ResetLoginInfoDialogControl;
import com.elvoro.bc.deviceconfig.DeviceConfigEditFragment;
import com.elvoro.bc.deviceconfig.DeviceConfigListFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.playback.PlaybackSelFragment;
import com.elvoro.bc.playback.PlayerPlaybackFragment;
import com.elvoro.bc.player.PlayerFragment;
import com.elvoro.bc.realplay.PlayerPreviewFragment;
import com.elvoro.bc.realplay.PreviewPlayer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements PlayerFragment.IFoldClickDelegate {
	
	private static final String TAG = "MainActivity";
	
	//显示模式，用于判断显示哪一个控件
	public static final int SHOW_MODE_NONE 		= -1;
	public static final int SHOW_MODE_CONFIG	= 0;
	public static final int SHOW_MODE_PLAYER	= 1;
	
	/**
	 * Starts as SHOW_MODE_NONE and is set to SHOW_MODE_CONFIG by initFragments during onCreate;
	 * setShowMode accepts only CONFIG or PLAYER, so it never returns to NONE afterwards.
	 */
	private int	 mShowMode = SHOW_MODE_NONE;
	
	 //用于判断当前配置界面显示的是哪一个Fragment
	private String mWhichConfigFragmentShow = "";
	
	/**
	 * The config container sits underneath and the player container is moved vertically over it by
	 * the transition and drag code.
	 */
	private RelativeLayout mMainContainer;
	private RelativeLayout mConfigContaier;
	private RelativeLayout mPlayerContainer;
	
	private ResetLoginInfoDialogControl mResetLoginInfoDialogControl;
	private PasswordDialogControl 		mPasswordDialogControl;
	private NormalDailogControl 		mNormalDailogControl;
	private BaseProgressBar 			mBaseProgressBar;
	
	private MenuBar 			mMenuBar;
	private PlayerFragment 		mPlayerFragment;
	private BaseConfigFragment  mBaseConfigFragment;
	
	private ChannelSelFragment	mChannelSelFragment;
	private	PlaybackSelFragment	mPlaybackSelFragment;
	
	/**
	 * Created in findViews during onCreate on the main thread, so the runnables posted to it by
	 * the transition code run on the UI thread.
	 */
	private Handler				mUIHandler;
	
	//配置模式下的控制模块的回调
	private IConfigPreviewDelegate 		mConfigPreviewDelegate;
	/**
	 * Set by the preview and playback players through the two setters below, and used only by
	 * onConfigurationChanged; each must be registered before a rotation happens in its mode.
	 */
	private IConfigPlayBackDelegate 	mConfigPlayBackDelegate;
	
	//广播接收器，用于监听手机home键动作
	private HomeKeyEventBroadCastReceiver mHomeKeyReceiver;
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives alarm broadcasts only
	 * while this activity exists.
	 */
	private AlarmPushReceiver mAlarmPushReceiver;	
	

    
    //预览界面控制
	public void setConfigPreviewDelegate(PreviewPlayer previewFragment){
		// Only a PreviewPlayer or a PlayerPlaybackFragment can be registered, since the parameter
		// types fix the implementations of the two delegate interfaces.
		mConfigPreviewDelegate = previewFragment;
	}
	//回放界面控制
	public void setConfigPlayBackDelegate(PlayerPlaybackFragment playbackFragment){
		mConfigPlayBackDelegate = playbackFragment;
	}
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must run before setListener, because setListener attaches touch and click
        // handlers to the MenuBar that findViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        
        findViews();
        initFragments();
        setListener();
        
        // Alarm broadcasts are heard only after this call.
        registerAlarmReciver();
    }
    @Override
	protected void onResume(){
		super.onResume();
	}
    
    /**
     * Called when the activity may have been opened from a notification: a true "IsFromNotify"
     * extra on the launch intent shows the alarm dialog for that intent, and the channel counts
     * are logged before and after.
     */
    public void detectLoginType(){
    	List<Channel> channelsBefore = GlobalAppManager.getInstance().getSelChannels();
    	Log.e(TAG, "detectLoginType in  " + channelsBefore.size() );
    	//可能是从外部启动的，需要判断启动的参数
        try{
        	Intent galleryIntent = this.getIntent();  
        	if(galleryIntent != null){
        		
        		Boolean isFromNotify = galleryIntent.getBooleanExtra("IsFromNotify", false);
        		Log.e(TAG, "isFromNotify" + isFromNotify);
        		if(isFromNotify){
        			newPushAlarmDialog(galleryIntent);
        		}
        		
        		// The flag is cleared on the stored intent so that a later call with the same
        		// intent does not show the dialog a second time.
        		galleryIntent.putExtra("IsFromNotify", false);
        	}
        }
        catch (Exception e) {
        	Log.e(TAG, "Intent is null!");
		}  
        
        List<Channel> channelsAfter = GlobalAppManager.getInstance().getSelChannels();
    	Log.e(TAG, "detectLoginType in  " + channelsAfter.size() );
    }
    
    
    
    
    // 收到通知处理程序
	public void newPushAlarmDialog(Intent intent) {
		// Shared by detectLoginType and AlarmPushReceiver; it builds a title and message from the
		// intent extras and shows a confirmation dialog only when the push UID matches a known
		// device.
		Log.e(TAG, "newPushAlarmDialog");

		final String UID = intent.getStringExtra("UID");
		String sound = intent.getStringExtra("sound");
		final String almTypeString = intent.getStringExtra("ALMTYPE");
		String ALMCHN = intent.getStringExtra("ALMCHN");
		String ALMPORT = intent.getStringExtra("PushUIDKey");
		String alarmName = intent.getStringExtra("ALMNAME");
		String devName = intent.getStringExtra("DEVNAME");
		
		int port = 0;
		try{
			port = Integer.parseInt(ALMCHN);
		}catch(Exception e){
			
		}
		
		try{
			port = Integer.parseInt(ALMCHN);
		}catch(Exception e){
		}
		
		
		String curTitle = "";
		String curMessage = "";
		
		String titleExe = "";
		String titleUpgrade = "";
		
		// A notification missing the UID, type, alarm name or device name is dropped without any
		// dialog.
		if(UID == null || almTypeString == null || alarmName == null || devName == null){
			return;
		}
		
		//表示是升级信息
		if (almTypeString.equals("CM")) {		

			// The "CM" type is an update notice, and its message is the ALMNAME extra shown as is.
			titleUpgrade = this.getResources().getString(R.string.base_update_dialog_title);		
			curTitle = titleUpgrade;
			
			curMessage = alarmName;


		}
		else{//告警信息
			
			titleExe = getResources().getString(R.string.base_alarm_dialog_title);
			curTitle = titleExe;
			
			String message = this.getResources().getString(R.string.alarm_dialog_message);
			// alarm_dialog_message is a format string filled with the alarm name first and the
			// device name second.
			curMessage = String.format(message, alarmName, devName);

		}	
		// The device is looked up by push UID again inside refreshAlarmLoginInfo when the user
		// confirms.
		final Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);
	    if (device != null) {
	    	AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle(curTitle)
	    			.setMessage(curMessage)
	    			.setPositiveButton(R.string.apply,
	    					new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int which) {
	    			                //确定按钮事件
	    			                //转到预览界面，并找到那个通道号播放
	    							if(almTypeString.equals("CM")){
	    								
	    								// For an update notice, confirming sends a command to the
	    								// device and no screen change happens.
	    								device.sendCtrlChannelsMes("COMMAND_DEVICE_UPDATE");
	    								
	    							}
	    							else {
	    								
	    								// Marks the channels named by the alarm; only when at
	    								// least one ends up selected does the login type change
	    								// and the preview get refreshed.
	    								Boolean ret = refreshAlarmLoginInfo(intent);
	    					        	if(ret){
	    					        		// Login type 1 makes detectAlivableChannels read the
	    					        		// alarm-selected channels in place of the normal
	    					        		// selection.
	    					        		GlobalApplication.getInstance().setLoginType(1);
	    					        		FragmentManager fragmentManager =  getFragmentManager();
	    					        		FragmentTransaction transaction = fragmentManager.beginTransaction();		    					        		
	    					        		PlayerPreviewFragment playerPreviewFragment = (PlayerPreviewFragment)fragmentManager.findFragmentByTag(PlayerPreviewFragment.getClassName());
	    					        		if(playerPreviewFragment != null){
	    					        			// Already in preview: the fragment is paused and
	    					        			// resumed in place so it reloads with the new alarm
	    					        			// channel selection; otherwise it is asked to switch
	    					        			// to preview from the current screen.
	    					        			if(getIsInPreviewPlayer()){
	    					        				playerPreviewFragment.onPause();
	    					        				playerPreviewFragment.onResume();
	    					        			}
	    					        			else {
	    					        				playerPreviewFragment.gotoPreviewFragmentFromOther();
	    					        			}
	    					        		}
	    					        	}
	    							}


	    						}
	    					}).setNegativeButton(R.string.cancel,
	    					new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int which) {
	    			                 //取消按钮事件
	    			            }
	    					}).show();
	            
	            //设置消息框动画和背景
	            Window alertWindow = mAlertDialog.getWindow();
	            
	            // Applies the same window animation and background that the exit dialog in
	            // onBackPressed uses.
	            alertWindow.setWindowAnimations(R.style.PopuAnimation);
	            alertWindow.setBackgroundDrawableResource(R.drawable.device_remote_bg_postion_seletor);
	            
	    }
	}
    
    /**
     * Treats ALMCHN as a channel bit mask where bit i selects channel i: "5" (binary 101) marks
     * channels 0 and 2 as alarm-selected. It returns true only when at least one alarm-selected
     * channel exists afterwards, and shows a toast when the UID or device is unknown or the device
     * has no channel list.
     */
    public Boolean refreshAlarmLoginInfo(Intent intent){
        
        String UID = intent.getStringExtra("UID");
		String sound = intent.getStringExtra("sound");
		String ALMTYPE = intent.getStringExtra("ALMTYPE");
		String ALMCHN = intent.getStringExtra("ALMCHN");
		String alarmName = intent.getStringExtra("ALMNAME");
		String devName = intent.getStringExtra("DEVNAME");
		
		Log.e(TAG,"UID" + UID + "sound" + sound +"ALMCHN" + ALMCHN
				+ "ALMNAME" + alarmName + "DEVNAME" + devName );	
		    	
		//channel mask从0开始
		int nChannelIndex = 0;
        
    	try{
    		nChannelIndex = Integer.parseInt(ALMCHN);
    	}catch(Exception e){
    		e.printStackTrace();
    	} 	
        
    	try{
    		nChannelIndex = Integer.parseInt(ALMCHN);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
        // A missing, unparsable, zero or negative mask leaves nChannelIndex at or below 0 and ends
        // here, before any selection is cleared.
        if(nChannelIndex <= 0){
        	return false;
        }
        
        if(UID == null || UID.equals("")){
        	
            Toast.makeText(getBaseContext(),
                    getString(R.string.base_alarm_dialog_uid_notfound),
                    Toast.LENGTH_SHORT).show();
            
            return false;
        }
        //根据UID查找设备
        Device device = GlobalAppManager.getInstance().getDeviceByPushUID(UID);
        // The toast is shown on a UID that matches no device as well as on an empty UID.
        if(device == null){
            Toast.makeText(getBaseContext(),
                    getString(R.string.base_alarm_dialog_uid_notfound),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        
        List<Device> list = new ArrayList<Device>();
		list.add(device);
		
		List<Channel> channelList = device.getChannelList();
		if((channelList == null)){
	        Toast.makeText(getBaseContext(),
	                getString(R.string.base_alarm_dialog_device_nochannels),
	                Toast.LENGTH_SHORT).show();
	        return false;
	    }
		
		
		
		//全部设置为不选中
		GlobalAppManager.getInstance().setAllChannelsAlarmNotSel();
		
		// The scan covers at most 32 bits and at most the device's reported channel count.
		int nChannalNum	= device.getChannelCount();
		
		
		for(int i=0; i<nChannalNum && i<32; i++){
			
			  int nPow = 0x01 << i;
			
			
			  // Example: mask 6 (binary 110) gives i=0 -> 1&6=0 skipped, i=1 -> 2&6=2 selected,
			  // i=2 -> 4&6=4 selected.
			  if((nPow & nChannelIndex) > 0){
				  
					// The first set bit past the end of the channel list stops the scan, so higher
					// bits are ignored even when set.
					if (i < 0 || i >= channelList.size() || i >= 32) {
						break;
					}
					
					Channel channel = device.getChannelList().get(i);
					
					if(channel != null){
						
						channel.setIsAlarmSelected(1);
					}
				}
		}
		
		// The selection flags have to be folded into the manager before getAlarmSelChannels can
		// count them.
		GlobalAppManager.getInstance().updateChannelsSelInfo();
		
		int selCount = GlobalAppManager.getInstance().getAlarmSelChannels().size();
		
		if(selCount == 0){			
			return false;
		}
		else {
			Log.e(TAG,"alarm channels " + GlobalAppManager.getInstance().getAlarmSelChannels().size());
			return true;
		}
    }
    
	/**
	 * Listens only for the app's alarm action string and hands a matching intent to the same
	 * dialog path used by launch intents.
	 */
	public class AlarmPushReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收Intent中的推送消息
			Log.e(TAG,"get brocast");
	    	String actionString = intent.getAction();
	    	
	    	if(actionString != null && actionString.equals("com.elvoro.swann_one.alarm.action")){
	    		newPushAlarmDialog(intent);
	    	}
		}
	}
	
	
	/**
	 * Receives the scan result for DeviceConfigEditFragment, found through its
	 * "DeviceConfigEditFragment" tag, and does nothing when that fragment is absent.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, 
			final Intent intent) { 
		super.onActivityResult(requestCode, resultCode, intent); 
		//处理扫描结果（在界面上显示） 
		DeviceConfigEditFragment fragment = 
				(DeviceConfigEditFragment)getFragmentManager().findFragmentByTag(
						"DeviceConfigEditFragment");
		if (null != fragment) { 

			// The callback captures resultCode and intent, so the EditText passed to qrClickAction
			// later receives the "result" extra from this particular activity result.
			fragment.setQrClickInterface(new DeviceConfigEditFragment.QrClickInterface() {
				@Override
				public void qrClickAction(EditText uidEditText) {
					String rqCode = "";
					Log.e(TAG,"Im back:" + rqCode);

					// Only RESULT_OK writes into the field; any other result leaves the field's
					// text unchanged.
					if (resultCode == RESULT_OK)
					{ 
						Bundle bundle = intent.getExtras(); 
						rqCode = bundle.getString("result"); 
						uidEditText.setText(rqCode);
						Log.e(TAG,"the rqCode is:" + rqCode);
						
					}
					else { 
						Log.e(TAG,"the rqCode is:" + rqCode);

					}
					
					
				}
			});
			
			
			// Called after the callback is installed, so the fragment already has this result's
			// callback when setUidEditText runs.
			fragment.setUidEditText();
            
		} 
            
	}
	    
    @Override
    protected void onPause() {
      
    	Log.e(TAG,"onpause  " + GlobalApplication.getInstance().getIsOutOfApplication());
    	
    	super.onPause();
    }
    
    @Override
    protected void onDestroy(){
    	Log.e(TAG,"base destroy");
    	
    	// Both receivers are unregistered here, matching their registration in findViews and
    	// onCreate.
    	unregisterReceiver(mHomeKeyReceiver);
    	unRegisterAlarmReciver();
    	super.onDestroy();
    	
    	// The out-of-application flag is set by the back key, the exit dialog and the home key
    	// receiver; when it is set, destroying this activity also ends the process.
    	if(GlobalApplication.getInstance().getIsOutOfApplication()){

	    	if(GlobalApplication.getInstance().getIsOutOfApplication()){
	    		sendCloseDevicesMes();
	    	}
    		
    		try {
				// The close commands from sendCloseDevicesMes get 300 ms before System.exit ends
				// the process.
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
    		
			System.exit(0);
		}
    	
    }
    
    /**
     * 主界面按返回键控制退出事件
     */
    @Override
    public void onBackPressed() {
    	
    	// When opened from another app the back key leaves at once; otherwise a confirmation
    	// dialog asks first, and only its OK button sets the flag and finishes.
    	if(GlobalApplication.getInstance().getIsFromThirdApp()){    
            
            GlobalApplication.getInstance().setIsOutOfApplication(true);
            finish();
            
    	}else{
	        AlertDialog mAlertDialog = new AlertDialog.Builder(this).setTitle(R.string.exit_app_titile)
	        		.setMessage(R.string.exit_app)
	        		.setPositiveButton(R.string.ok,
	        				new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog,
	        							int which) {
	        		                //确定按钮事件
	        		                GlobalApplication.getInstance().setIsOutOfApplication(true);
	        		                finish();
	        					}
	        				}).setNegativeButton(R.string.cancel,
	        				new DialogInterface.OnClickListener() {
	        					public void onClick(DialogInterface dialog,
	        							int which) {
	        		                 //取消按钮事件
	        		            }
	        				}).show();
	        
	        //设置消息框动画和背景
	        Window alertWindow = mAlertDialog.getWindow();
	        
	        alertWindow.setWindowAnimations(R.style.PopuAnimation);
	        alertWindow.setBackgroundDrawableResource(R.drawable.device_remote_bg_postion_seletor);
    	}

    }
    
    
    /**
     * On rotation the change is forwarded only to the delegate of the active player mode; in
     * preview the menu bar is also hidden, and in config mode nothing beyond the super call
     * happens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    	Configuration config = getResources().getConfiguration();
    	Log.e(TAG,"onConfigurationChanged");
    	if(getIsInPreviewPlayer()){

    		mMenuBar.setMenuVisible(View.INVISIBLE);
    		mConfigPreviewDelegate.configPreview(newConfig);
    	}
    	else if(getIsInPlaybackPlayer()) {
    		mConfigPlayBackDelegate.configPlayBack(newConfig);
    	}
    }
    
	//关闭所有已打开的websocket
	public void sendCloseDevicesMes() {
			
		// Sends a close command to each device that reports itself open; mesCloseOpenDevices below
		// closes them directly instead.
		List<Device> list = GlobalAppManager.getInstance().getDeviceList();
		int nSize = list.size();
		
		for (int i = 0; i < nSize; i++) {
			
			Device device = list.get(i);
			if((device != null) && device.getIsDeviceOpen()){
				device.sendCtrlChannelsMes("COMMAND_CLOSE_CURDEVICE");
			}
		}
	}
    
    
	//关闭所有已打开的设备
	public void mesCloseOpenDevices(Bundle data) {
		
		// The data bundle is accepted but not read; every open device in the global list is
		// closed.
		List<Device> list = GlobalAppManager.getInstance().getDeviceList();
		int nSize = list.size();
		
		for (int i = 0; i < nSize; i++) {
			
			Device device = list.get(i);
			if((device != null) && device.getIsDeviceOpen()){
				device.closeDevice();
			}
		}
	}
	
	/**
	 * Routes a reconnect bundle to whichever screen is active: preview player, playback player,
	 * the device list, or, in any other state, closes all open devices. Any exception raised while
	 * routing is caught here and goes no further.
	 */
	public void mesReconnectDevice(Bundle data){
		
		try{
			//是否处于预览界面
			if(getIsInPreviewPlayer()){
				
				PreviewPlayer previewPlayer = mPlayerFragment.getPreviewFragment().getPreviewPlayer();
				previewPlayer.messageReconnectDevice(data);

			}
			//是否处于回放界面
			else if(getIsInPlaybackPlayer()){
				
				PlayerPlaybackFragment playerPlaybackFragment = mPlayerFragment.getPlaybackFragment();
				playerPlaybackFragment.mesReconnectPlayback(data);

			}
			else if(getIsInDevieListFragment()){
				FragmentManager fManager = getFragmentManager();
				fManager.beginTransaction();
				DeviceConfigListFragment list = 
					(DeviceConfigListFragment)fManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
				
				// With no device list fragment found under its tag, the open devices are closed
				// just as in the fallback branch.
				if(list == null){
					mesCloseOpenDevices(data);
				}
				else {
					list.mesDeviceListReconnecte(data);
				}
			}
			else {	
				mesCloseOpenDevices(data);
				
			}
		}catch(Exception e){
			
		}		
	}
	
    //是否处于配置界面状态
	//包括设备列表，配置选择界面,设备配置界面等等;
	public Boolean getIsInConfigFragmetn(){
		// True for any fragment shown in the config container, independent of the player
		// fragment's mode.
		return getShowMode() == SHOW_MODE_CONFIG ? true : false;
	}
	
	//是否处于设备配置界面状态
	//包括设备列表,设备选项界面,网络设置界面等等;
	public Boolean getIsInConfigDevice(){
		// Both the activity's show mode and BaseConfigFragment's config mode must match; being in
		// config mode alone is not enough.
		Boolean isInConfigDeviceMode = getShowMode() == SHOW_MODE_CONFIG;
		Boolean nConfig = getBaseConfigFragment().getConfigMode() == BaseConfigFragment.CONFIG_MODE_DEVICE;
		return (isInConfigDeviceMode && nConfig) ? true : false;
	}
	
	
	//是否处于预览界面
	public Boolean getIsInPreviewPlayer(){
		
		// Player mode 0 counts as preview only while the activity is also in SHOW_MODE_PLAYER.
		int nNow = getPlayerFragment().getPlayerMode();
		
		Boolean isInPreview = getPlayerFragment().getPlayerMode() == 0;
		if(getShowMode() == SHOW_MODE_PLAYER && isInPreview){
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Player mode 2 combined with SHOW_MODE_PLAYER.
	 */
	public Boolean getIsInPreviewChannelFragment(){
		if(getShowMode() == SHOW_MODE_PLAYER && 
				getPlayerFragment().getPlayerMode() == 2){
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Player mode 3 combined with SHOW_MODE_PLAYER.
	 */
	public Boolean getIsInPlaybackSelFragment(){
		if(getShowMode() == SHOW_MODE_PLAYER && 
				getPlayerFragment().getPlayerMode() == 3){
			return true;
		}
		else {
			return false;
		}	
	}
	
	public Boolean getIsInDevieListFragment(){
		
		// mWhichConfigFragmentShow starts empty, so this stays false until
		// setWhichConfigFragmentShow is given DeviceConfigListFragment's class name.
		if(DeviceConfigListFragment.getClassName().equals(getWhichConfigFragmentShow()) &&
				getIsInConfigDevice()){
			return true;
		}
		else {
			return false;
		}
	}	
	
	//是否处于回放模式
	public Boolean getIsInPlaybackPlayer(){
		
		// Player mode 1 combined with SHOW_MODE_PLAYER.
		if(getShowMode() == SHOW_MODE_PLAYER && 
				getPlayerFragment().getPlayerMode() == 1){
			return true;
		}
		else {
			return false;
		}
	}
	
	//设置当前显示哪个界面,一级界面回退使用

	public void setWhichConfigFragmentShow(String whichConfigFragmentShow) {
		// The stored name is compared against fragment class names by getIsInDevieListFragment.
		mWhichConfigFragmentShow = whichConfigFragmentShow;
	}
	
	public String getWhichConfigFragmentShow(){
		return mWhichConfigFragmentShow;
	}
    
	
	public void findViews(){
		// Creates the dialog helpers, menu bar and progress bar, registers this activity with
		// GlobalApplication and looks up the three containers; the containers must exist in
		// main_activity, so setContentView has to run first.
		mPasswordDialogControl = new PasswordDialogControl(this);
		mResetLoginInfoDialogControl = new ResetLoginInfoDialogControl(this);
		mNormalDailogControl = new NormalDailogControl(this);
		//保存当前Activity
		GlobalApplication.getInstance().setMainActivity(this);
		//获取UI Handler
		mUIHandler = new Handler();
		mMainContainer = (RelativeLayout)findViewById(R.id.main_activity_container);
		mConfigContaier= (RelativeLayout)findViewById(R.id.main_config_container);
		mPlayerContainer = (RelativeLayout)findViewById(R.id.main_player_container);	
		mMenuBar = new MenuBar(this);	
		
		mBaseProgressBar = new BaseProgressBar(this);
		
		//注册home键监听
		mHomeKeyReceiver = new HomeKeyEventBroadCastReceiver();

        // Close-system-dialogs broadcasts carry the home key reason that
        // HomeKeyEventBroadCastReceiver checks; unregistered in onDestroy.
        registerReceiver(mHomeKeyReceiver,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	public void registerAlarmReciver(){
        mAlarmPushReceiver = new AlarmPushReceiver();
        IntentFilter alarmFilter = new IntentFilter("com.elvoro.swann_one.alarm.action");
        // Only a sender holding the app's signature permission (GCMIntentService) is heard.
        registerReceiver(mAlarmPushReceiver, alarmFilter, getPackageName() + ".permission.C2D_MESSAGE", null);		
	}
	
	private void unRegisterAlarmReciver(){
        // Unregisters the receiver created in registerAlarmReciver, so it must follow that call.
        unregisterReceiver(mAlarmPushReceiver);
	}
	
	private void initFragments(){	
		
		// The mode is set before the fragments are added, so the getIsIn... checks report config
		// from the start.
		setShowMode(SHOW_MODE_CONFIG);

		//新建需要用到的所有Fragment
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		//显示BaseConfig界面
		mBaseConfigFragment = new BaseConfigFragment();
		// Each fragment is tagged with its class name, which is how findFragmentByTag locates them
		// elsewhere in this class.
		transaction.add(R.id.main_config_container, mBaseConfigFragment, BaseConfigFragment.getClassName());
		
		mPlayerFragment = new PlayerFragment();
		transaction.add(R.id.main_player_container, mPlayerFragment, PlayerFragment.getClassName());
		
		mChannelSelFragment = new ChannelSelFragment();
		transaction.add(R.id.main_player_container, mChannelSelFragment, ChannelSelFragment.getClassName());
		
		mPlaybackSelFragment = new PlaybackSelFragment();
		// The two selector fragments are hidden in the same transaction, so only the config
		// fragment and the player fragment start visible; commit runs the transaction
		// asynchronously.
		transaction.hide(mChannelSelFragment);
		transaction.add(R.id.main_player_container, mPlaybackSelFragment, PlaybackSelFragment.getClassName());
		transaction.hide(mPlaybackSelFragment);
		//提交这一系列事务
		transaction.commit();
	}

	//检测是否有通道存在是online状态;
	public String detectAlivableChannels(){
		// Returns "" when playback may start and an error text otherwise. An existing selection,
		// alarm-based under login type 1 and normal otherwise, is kept untouched; only when it is
		// empty are alive channels auto-selected, and when none are alive a dialog is shown.
		String errorString = "";
		List<Channel> alivibleChannel = new ArrayList<Channel>();
		
		List<Channel> allChannels = null;
		
		if(GlobalApplication.getInstance().getLoginType() == 1){
			allChannels = GlobalAppManager.getInstance().getAlarmSelChannels();


		}
		else {
			allChannels = GlobalAppManager.getInstance().getSelChannels();
		}


    	

    	// A non-empty current selection skips everything below and returns "" at once.
    	if(allChannels.size() == 0){
    		
    		alivibleChannel = GlobalAppManager.getInstance().getAlivibleChannels();

    		
    		// No alive channels leaves an error text, which skips the auto-selection and leads to
    		// the dialog.
    		if(alivibleChannel.size() == 0){
    			errorString = getResources().getString(R.string.device_list_error_no_channels);
    		}
    	
	    	if(errorString.equalsIgnoreCase("")){

	    		//最多默认选中32个可用通道
	    		int maxCount = 0;
	    		// Example: 40 alive channels give maxCount 32 and only the first 32 are selected;
	    		// 5 alive channels are all selected.
	    		if(alivibleChannel.size() > 32){
	    			maxCount = 32;
	    		}
	    		else {
	    			maxCount = alivibleChannel.size();
	    		}
	    		
	    		// Auto-selection always falls back to the normal login type and first clears every
	    		// existing selection.
	    		GlobalApplication.getInstance().setLoginType(0);
	    		GlobalAppManager.getInstance().setAllChannelsNotSel();
	    		for(int i=0; i<maxCount; i++){
	    			alivibleChannel.get(i).setIsSelected(1);
	    		}
	    		GlobalAppManager.getInstance().updateChannelsSelInfo();
	    		return errorString;	
	    	}
    		
            //if no channels alive
    		//开启ALERT Dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);  
            builder.setTitle(R.string.base_alarm_dialog_title);
            builder.setMessage(errorString);

            // OK still opens the player, bypassing this check; cancel leaves the config screen as
            // it is.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {  
                
                public void onClick(DialogInterface dialog, int which) {  
                	gotoPlayerFragmentNotDetect();

                }  
            });  
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {  
                
                public void onClick(DialogInterface dialog, int which) {  
                    
                }                });  
            AlertDialog alertDialog = builder.create();  
            alertDialog.show(); 
        	
    	}
    	// Reached only with the error text, which makes gotoPlayerFragment and
    	// goToPlayerWithoutAnimation slide the player back down.
    	return errorString;
	}
	

	public void gotoPlayerFragmentNotDetect(){
		//判断是大于11还是等于或是小于11
		
		if(GlobalApplication.getInstance().isVerBiger11()){
			// When isVerBiger11 is true, the bar and player container slide up for 300 ms (bar to
			// minus its own height, player to y 0); after that a 200 ms delay precedes the mode
			// change, so the getIsIn... checks still report config during the whole transition.
			mPlayerContainer.setVisibility(View.VISIBLE);
			AnimatorSet bouncer = new AnimatorSet(); 
			
			
			RelativeLayout centerButtonLayout = mMenuBar.getMenuCenterLayout();
			
			// The end value 0 - height puts the bar fully above the top edge.
			ObjectAnimator undreBarTranslation= ObjectAnimator.ofFloat(
					centerButtonLayout,"y",
					centerButtonLayout.getY(),
					0 - centerButtonLayout.getHeight()
					);
			
			ObjectAnimator playerTranslation = ObjectAnimator.ofFloat(
					mPlayerContainer,"y",
					mPlayerContainer.getY(),
					0
					);
			
			undreBarTranslation.setDuration(300);
			playerTranslation.setDuration(300);
			
			undreBarTranslation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					
					// Runs on the bar animator's end, which shares the 300 ms duration of the
					// player animation, so both have finished.
					mConfigContaier.setVisibility(View.INVISIBLE);
					mMenuBar.setCenterMenuVisible(View.INVISIBLE);
					
					 // The device list fragment is paused before the player is shown, and
					 // gotoConfigFragment resumes it on the way back.
					 mUIHandler.postDelayed(new Runnable() {
			    		    @Override
			    		    public void run() {
								FragmentManager fragmentManager =  getFragmentManager();
								if(fragmentManager != null){
									DeviceConfigListFragment list = 
											(DeviceConfigListFragment)fragmentManager.findFragmentByTag(
													DeviceConfigListFragment.getClassName());
									
									if(list != null){
										list.onPause();
									}
								}
			    		    	
			    		    	// Orientation is released to the user only once the player mode is
			    		    	// set, matching the portrait lock in gotoConfigFragment.
			    		    	setShowMode(SHOW_MODE_PLAYER);
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
								
								mPlayerFragment.setPlayerFragmentVisible(true);	
								
									
			    		    } 
			    	   }, 200);
					
				}

			});
			
			bouncer.playTogether(undreBarTranslation,playerTranslation);
		    
			
			bouncer.start();
		}
		else {
			// Without animation the same end state is reached at once, with no pause of the device
			// list fragment.
			mPlayerContainer.setVisibility(View.VISIBLE);
			mConfigContaier.setVisibility(View.INVISIBLE);
			setShowMode(SHOW_MODE_PLAYER);
			mPlayerFragment.setPlayerFragmentVisible(true);	
			mMenuBar.setCenterMenuVisible(View.INVISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
	
	/**
	 * Opens the player only when detectAlivableChannels returns ""; any error text slides the
	 * player back down to the config screen.
	 */
	public void gotoPlayerFragment(){
		//先检测是否有可以登录的通道，如果有，那么第一个通道位置开始播放
		if(!detectAlivableChannels().equals("")){
			remainBackConfigFragment();
		}
		else {
			gotoPlayerFragmentNotDetect();
		}
	}
	
	/**
	 * Same channel check as gotoPlayerFragment but always switches without animation; the error
	 * path still animates back via remainBackConfigFragment.
	 */
	public void goToPlayerWithoutAnimation(){
		//先检测是否有可以登录的通道，如果有，那么第一个通道位置开始播放
		if(!detectAlivableChannels().equals("")){
			remainBackConfigFragment();
		}
		else
		{
			mPlayerContainer.setVisibility(View.VISIBLE);
			mConfigContaier.setVisibility(View.INVISIBLE);
			setShowMode(SHOW_MODE_PLAYER);
			mPlayerFragment.setPlayerFragmentVisible(true);	
			mMenuBar.setCenterMenuVisible(View.INVISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}


	
	//从播放界面回到配置界面
	public void gotoConfigFragment(){

		//判断是大于11还是等于或是小于11
		if(GlobalApplication.getInstance().isVerBiger11()){
			// Both containers are made visible so the config screen shows beneath the player while
			// it slides down.
			mPlayerContainer.setVisibility(View.VISIBLE);
			mConfigContaier.setVisibility(View.VISIBLE);
			
			AnimatorSet bouncer = new AnimatorSet(); 
			RelativeLayout centerButtonLayout = mMenuBar.getMenuCenterLayout();
			
			// The bar ends at the bottom edge (player height minus bar height) and the player
			// container moves fully below the screen.
			ObjectAnimator undreBarTranslation= ObjectAnimator.ofFloat(
					centerButtonLayout,"y",
					0,
					mPlayerContainer.getHeight() - centerButtonLayout.getHeight()
					);
			ObjectAnimator playerTranslation = ObjectAnimator.ofFloat(
					mPlayerContainer,"y",
					0,
					mPlayerContainer.getHeight()
					);
			undreBarTranslation.setDuration(300);
			playerTranslation.setDuration(300);
			
			bouncer.playTogether(undreBarTranslation,playerTranslation);

			undreBarTranslation.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {

					mPlayerContainer.setVisibility(View.VISIBLE);
					mMenuBar.setMenuVisible(View.VISIBLE);
					// Portrait is locked back as soon as the slide ends, while the mode change
					// waits another 200 ms.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
					mUIHandler.postDelayed(new Runnable() {
			    		    @Override
			    		    public void run() {
								// The player fragment is hidden and config mode set only after the
								// delay, and the device list fragment paused earlier is resumed.
								mPlayerFragment.setPlayerFragmentVisible(false);	
								setShowMode(SHOW_MODE_CONFIG);
								FragmentManager fragmentManager =  getFragmentManager();
								
								if(fragmentManager != null){
									DeviceConfigListFragment list = 
											(DeviceConfigListFragment)fragmentManager.findFragmentByTag(
													DeviceConfigListFragment.getClassName());
									
									if(list != null){
										list.onResume();
									}
								}				
							} 
			    	   }, 200);

				}

			});
			


			
			bouncer.start();
		}
		else {
			// Without animation the preview toolbar's secondary menu is hidden first; this assumes
			// the player fragment has a preview player.
			mPlayerFragment.getPreviewFragment().getPreviewPlayer().hideToolBarSecMenu();

			mPlayerContainer.setVisibility(View.INVISIBLE);
			mConfigContaier.setVisibility(View.VISIBLE);
			mPlayerFragment.setPlayerFragmentVisible(false);	
			mMenuBar.setMenuVisible(View.VISIBLE);
			setShowMode(SHOW_MODE_CONFIG);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

	}
	
	/**
	 * Slides the bar and player back to their resting places from wherever a drag left them;
	 * unlike gotoConfigFragment it changes neither the mode, the orientation nor any fragment
	 * visibility.
	 */
	public void remainBackConfigFragment(){

	
		mPlayerContainer.setVisibility(View.VISIBLE);
		AnimatorSet bouncer = new AnimatorSet(); 
		RelativeLayout centerButtonLayout = mMenuBar.getMenuCenterLayout();
		
		ObjectAnimator undreBarTranslation= ObjectAnimator.ofFloat(
				centerButtonLayout,"y",
				centerButtonLayout.getY(),
				mPlayerContainer.getHeight() - centerButtonLayout.getHeight()
				);
		ObjectAnimator playerTranslation = ObjectAnimator.ofFloat(
				mPlayerContainer,"y",					
				mPlayerContainer.getY(),
				mPlayerContainer.getHeight()
				);
		undreBarTranslation.setDuration(300);
		playerTranslation.setDuration(300);
		
		bouncer.playTogether(undreBarTranslation,playerTranslation);

		undreBarTranslation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {

				mPlayerContainer.setVisibility(View.VISIBLE);
			}

		});
		
		bouncer.start();

	}

	//图形菜单监听事件
	
	public void setListener(){
				
		// The center bar acts both as a tap target and as a drag handle that pulls the player
		// container up.
		mMenuBar.getMenuCenterLayout().setLongClickable(true); 			
		mMenuBar.getMenuCenterLayout().setOnTouchListener(
				new View.OnTouchListener(){
					
					// These fields hold absolute y positions (touch y plus the view's y) kept
					// between events of a single gesture.
					float downY = 0;
					float moveY = 0;
					float upY = 0;
					
					public boolean onTouch(View v, MotionEvent event){
						
						boolean ret = true;
						
						//判断是大于11还是等于或是小于11
						if(GlobalApplication.getInstance().isVerBiger11() == false){
							// When isVerBiger11 is false there is no drag: any release opens the
							// player.
							if(event.getAction() == MotionEvent.ACTION_UP){
								gotoPlayerFragment();
							}
							
						}
						else {
							// Movement under 10 px counts as a tap rather than a drag.
							final int nMarginYReturnVal = 10;
							
							int underBarHeight = v.getHeight();
						
						
							switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:  //按下 
								v.setSelected(true);
								
								// The view's own y is added so positions stay comparable after the
								// view has itself been moved by earlier MOVE events.
								downY = event.getY() + v.getY();
								
								break;
							case MotionEvent.ACTION_UP:  //弹起 
								
								v.setSelected(false);				
								upY = event.getY() + v.getY();
								
								// Negative when the finger moved up and positive when it moved
								// down.
								float mmDY = upY - downY;
								
								//如果界面跳变小于10个像素，那么认为是单击事件，切换到大视频
								if(Math.abs(mmDY) < nMarginYReturnVal){
									
									// For a tap the player is first placed just below the config
									// area so the slide-up starts from the bottom.
									mPlayerContainer.setY(mConfigContaier.getHeight());
									gotoPlayerFragment();
									
									return false;
									
								}
								else {
									
									
									// Example: a main container 1000 px high gives a threshold of
									// 600; release at 700 slides back, release at 500 opens the
									// player, and exactly 600 does neither.
									if(upY > mMainContainer.getHeight() * 0.6){
										remainBackConfigFragment();
									}
									else if(upY < mMainContainer.getHeight() * 0.6){
										gotoPlayerFragment();
									}
								}
								
								return false;
							case MotionEvent.ACTION_MOVE: 
								// Any move beyond 10 px drags the bar to the finger and keeps the
								// player container directly under it.
								moveY = event.getY();
								moveY += v.getY();
								
								float dY = moveY - downY;
								//如果界面跳变大于10个像素，那么认为是非单击事件
								if(Math.abs(dY) > nMarginYReturnVal){
									//边线之内才设置
									if(moveY <= mPlayerContainer.getHeight() - underBarHeight)
									{
										// Moves are applied only while the bar stays inside the
										// player container's height.
										v.setY(moveY);
										mPlayerContainer.setY(moveY + underBarHeight);
										mPlayerContainer.setVisibility(View.VISIBLE);
									}							
								}	
								
								break;
							default:
								// Other actions, such as cancel, are reported as not handled.
								ret =  false;
							}
						}
						
						return ret;
					}
			
				});
		
		//左边菜单事件
		mMenuBar.getMenuLeftLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				
			}
		});
		
		//右边菜单事件
		mMenuBar.getMenuRightLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
				
			}
		});
	}
	

	/**
	 * Values other than SHOW_MODE_CONFIG and SHOW_MODE_PLAYER are only logged and leave the
	 * current mode unchanged.
	 */
	public void setShowMode(int mShowMode) {
		
		if(mShowMode == SHOW_MODE_CONFIG){
			this.mShowMode = SHOW_MODE_CONFIG;
		} else if(mShowMode == SHOW_MODE_PLAYER){
			this.mShowMode = SHOW_MODE_PLAYER;
		}
		else {
			Log.e(TAG,"not avalible player mode!");
		}
	}
	
	public int getShowMode() {
		return mShowMode;
	}
	
	public RelativeLayout getMainContainer(){
		return mMainContainer;
	}
	
	public RelativeLayout getConfigContainer(){
		return mConfigContaier;
	}
	
	public RelativeLayout getPlayerContainer(){
		return mPlayerContainer;
	}
	
	public RelativeLayout getMenuBarLayout(){
		return mMenuBar.getMenuBarLayout();
	}
	
	public Handler getHandler(){
		return mUIHandler;
	}
	
	public MenuBar getMenuBar(){
		return mMenuBar;
	}
	
	public PasswordDialogControl getPasswordDialogControl(){
		return mPasswordDialogControl;
	}
	
	public ResetLoginInfoDialogControl getResetLoginInfoDialogControl(){
		return mResetLoginInfoDialogControl;
	}
	
	public NormalDailogControl getNormalDailogControl(){
		return mNormalDailogControl;
	}
	
	public BaseProgressBar getBaseProgressBar(){
		return mBaseProgressBar;
	}
	
	public BaseConfigFragment getBaseConfigFragment(){
		return mBaseConfigFragment;
	}
	
	public PlayerFragment getPlayerFragment(){
		return mPlayerFragment;
	}
	
	/**
	 * The player fragment's fold button brings back the config screen through the animated or
	 * plain path of gotoConfigFragment.
	 */
	@Override
	public void foldClickDelegate(Button foldButton){
		gotoConfigFragment();
	}

	/**
	 * Implemented by PreviewPlayer and PlayerPlaybackFragment, as the setter parameter types
	 * require, to adapt their layout on rotation.
	 */
	public interface IConfigPreviewDelegate {
		public void configPreview(Configuration newConfig);
	}
	
	public interface IConfigPlayBackDelegate {
		public void configPlayBack(Configuration newConfig);
	}
	
    /**
     * Finishes the activity when the system reports the home key; with the out-of-application flag
     * set, onDestroy then closes devices and exits the process.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {  
    	
        static final String SYSTEM_REASON = "reason";  
        static final String SYSTEM_HOME_KEY = "homekey";  
        static final String SYSTEM_RECENT_APPS = "recentapps";  
	
        public HomeKeyEventBroadCastReceiver() {   
        }   
	
        @Override  
        public void onReceive(Context context, Intent intent) {   

            String action = intent.getAction();   

            // Only the registered close-system-dialogs action is handled, and only a "reason"
            // extra equal to "homekey" acts.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {   
                String reason = intent.getStringExtra(SYSTEM_REASON);   
                if (reason != null) {   
                    if (reason.equals(SYSTEM_HOME_KEY)) {   
                        // home key处理点
                    	Log.e(TAG,"enter home");
                    	// The flag is set before finish so that the onDestroy that follows takes
                    	// the exit path.
                    	GlobalApplication.getInstance().setIsOutOfApplication(true);
                        finish();
                        
                    }   
                }   
            }   
        }   
    }
}
