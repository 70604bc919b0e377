/*
 * Builds the screen where the user picks a time range and one channel, then starts a playback file
 * search on that channel's device. onActivityCreated wires it up in order: views are looked up,
 * the saved or default range is loaded into mCalendarInfo and shown, picker items are built over a
 * copy of it, and the click listeners are attached. The search button validates the picker's range
 * and the adapter's channel selection, then sends a search command to the device.
 * mesSearchPlayBackFiles reopens the device and starts the search. searchAfterUI then switches to
 * PlayerFragment on success or shows a toast on failure, and hides the progress bar in both cases.
 */
package com.elvoro.bc.playback;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.BaseProgressBar;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.global.GlobalVariable;
import com.elvoro.bc.player.PlayerFragment;
import com.elvoro.swannone.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hosted by a BaseControlFragment subclass; mActivity from the base class supplies the views,
 * progress bar and dialog context used throughout.
 */
public class PlaybackSelFragment extends BaseControlFragment {
	/**
	 * Also returned by getClassName, so it doubles as this fragment's identifying string.
	 */
	private static String TAG = "PlaybackSelFragment";
	//UI
	private BaseProgressBar mBaseProgressBar;
	
	private BCNavigationBar mNavigationLayout;
	private RelativeLayout mUnderBarLayout;
	private RelativeLayout mSearchButtonLayout;
	private TextView  mSearchText;
	/**
	 * Lists devices and channels; the adapter reports which channels are ticked through
	 * getAllDeviceSelChannels.
	 */
	private ExpandableListView mSelectorListView;
	private PlaybackSelAdapter mPlaybackSelAdapter;

	private LinearLayout mStartCalendarParentLayout;
	/**
	 * Picker layout for the start time, chosen by language in findViews; shown or hidden by
	 * tapping mStartCalendarParentLayout.
	 */
	private LinearLayout mStartCalendarPick;
	private ImageView mStartTimeIconView;
	private AlwaysMarqueeTextView mStartTimeTextView;
	private ImageView mStartTimeFoldView;
	/**
	 * Tracks whether the start picker is visible; it must be set (initViews sets it false) before
	 * the toggle listener reads it, or unboxing null would throw.
	 */
	private Boolean mIsStartPickShow;
	/**
	 * Rebuilt on every refreshCalendar call; the search listener reads this field at click time,
	 * so it always uses the newest item.
	 */
	private PlayBackStartCalendarItem mPlayBackStartCalendarItem;
	
	private LinearLayout mEndCalendarParentLayout ;
	private LinearLayout mEndCalendarPick;
	private ImageView mEndTimeIconView;
	private AlwaysMarqueeTextView mEndTimeTextView;
	private ImageView mEndTimeFoldView;
	private Boolean mIsEndPickShow;
	private PlayBackEndCalendarItem mPlayBackEndCalendarItem;
	
	/**
	 * The committed range: loaded in initCalendar, overwritten from the picker only when a search
	 * passes validation, and passed to the search and to the global selection info.
	 */
	private PlaybackCalendarInfo mCalendarInfo;
	private AlertDialog mCalendarAlertDialog;
	
	/**
	 * The channel chosen at the last valid search press; mesSearchPlayBackFiles and searchAfterUI
	 * read it.
	 */
	private Channel mSelChannel;
	private AlertDialog       mChannelAlertDialog;
	
	/**
	 * Created in findViews on the thread running onActivityCreated, so posted work in
	 * searchAfterUI runs on that thread's looper.
	 */
	private Handler mUIHandler;

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      	View parent = inflater.inflate(R.layout.player_playback_sel_fragment, container, false);      
        return parent;  
    }	
    
    /**
     * The call order matters: initCalendar writes into views found by findViews, refreshCalendar
     * copies the mCalendarInfo that initCalendar set, and setListener relies on all of them.
     */
    @Override
  	public void onActivityCreated(Bundle savedInstanceState){
  		super.onActivityCreated(savedInstanceState);      

  		findViews();
  		initViews();
  		refreshCalendar();
  		setListener();
    }
    
    /**
     * Views are looked up on the activity rather than on the inflated fragment view, so the layout
     * must already be attached when this runs.
     */
    public void findViews(){
    	
    	mUIHandler = new Handler();
    	
    	mBaseProgressBar = mActivity.getBaseProgressBar();
    	
    	mNavigationLayout = (BCNavigationBar)mActivity.findViewById(R.id.player_playback_sel_navigationbar);
		mNavigationLayout.setRightButtonBackground(R.drawable.navigationbar_right_back_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.GONE);
		mNavigationLayout.getRightButton().setVisibility(View.VISIBLE);
		mNavigationLayout.setTitle(R.string.player_playback_search_title);
		
		mUnderBarLayout = (RelativeLayout)mActivity.findViewById(R.id.playback_sel_underbar);
		mSearchButtonLayout = (RelativeLayout)mUnderBarLayout.findViewById(R.id.base_underbar_center_button);
		mSearchText = (TextView)mUnderBarLayout.findViewById(R.id.base_underbar_center_text);
		mSearchText.setText(R.string.player_playback_search_start);
		
		mSelectorListView = (ExpandableListView)mActivity.findViewById(R.id.playback_selector_listview);
		mPlaybackSelAdapter = new PlaybackSelAdapter(mActivity, this);
		mSelectorListView.setAdapter(mPlaybackSelAdapter);
		mSelectorListView.setChildDivider(null);
		mSelectorListView.setDivider(null);
		
		
		mStartCalendarParentLayout = (LinearLayout)mActivity.findViewById(R.id.playback_start_calendar);		
		// Chinese locales get the year-first picker layout, all others the other one; the same
		// language test picks the text format in initCalendar and the picker callbacks.
		if("zh".equals(Locale.getDefault().getLanguage())){
			mStartCalendarPick = (LinearLayout)mActivity.findViewById(R.id.playback_start_calendar_pickerCh);
		}
		else{
			mStartCalendarPick = (LinearLayout)mActivity.findViewById(R.id.playback_start_calendar_pickerEn);
		}
		mStartTimeTextView = (AlwaysMarqueeTextView)mStartCalendarParentLayout.findViewById(R.id.channel_listitem_name);	
	    mStartTimeIconView = (ImageView)mStartCalendarParentLayout.findViewById(R.id.channel_listitem_icon);	
        mStartTimeIconView.setBackgroundResource(R.drawable.list_starttime);		
		mStartTimeFoldView = (ImageView)mStartCalendarParentLayout.findViewById(R.id.channel_fold_unfold_imageview);	
		
		mEndCalendarParentLayout= (LinearLayout)mActivity.findViewById(R.id.playback_end_calendar);	
		if("zh".equals(Locale.getDefault().getLanguage())){
			mEndCalendarPick = (LinearLayout)mActivity.findViewById(R.id.playback_end_calendar_pickerCh);
		}
		else{
			mEndCalendarPick = (LinearLayout)mActivity.findViewById(R.id.playback_end_calendar_pickerEn);
		}
		mEndTimeTextView = (AlwaysMarqueeTextView)mEndCalendarParentLayout.findViewById(R.id.channel_listitem_name);
		mEndTimeIconView = (ImageView)mEndCalendarParentLayout.findViewById(R.id.channel_listitem_icon);
		mEndTimeIconView.setBackgroundResource(R.drawable.list_endtime);
		mEndTimeFoldView = (ImageView)mEndCalendarParentLayout.findViewById(R.id.channel_fold_unfold_imageview);
	
    }
    
    public void initViews(){
    	mIsStartPickShow = false;
    	mIsEndPickShow = false;
    	
    	initCalendar();

   	}
    
	/**
	 * Sets mCalendarInfo and the two header texts, either from today's default range or from the
	 * range saved globally by an earlier visit.
	 */
	public void initCalendar(){
		int startYear;
		int startMonth;
		int startDay;
		int startHour;
		int startMin;
		int endYear;
		int endMonth;
		int endDay;
		int endHour;
		int endMin;
		
		// The global flag makes the default range apply only once per process; later visits reuse
		// whatever range is stored in PlaybackSelInfo.
		if(GlobalVariable.isFirstCalendar){
			Calendar cal = Calendar.getInstance();
			startYear = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so one is added; January comes out as 1.
			startMonth = cal.get(Calendar.MONTH)+1;
			startDay = cal.get(Calendar.DATE);
			startHour = 0;
			startMin = 0;
			endYear = cal.get(Calendar.YEAR);
			endMonth = cal.get(Calendar.MONTH)+1;
			endDay = cal.get(Calendar.DATE);
			endHour = 23;
			endMin = 59;
			mCalendarInfo = new  PlaybackCalendarInfo(startYear,  startMonth,
											               startDay,   startHour,
											               startMin,   endYear,
											               endMonth,   endDay,
											               endHour,    endMin);
			// Stores the default so that the else branch on a later visit finds a non-null range.
			GlobalApplication.getInstance().getPlaybackSelInfo().setCalendarInfo(mCalendarInfo);
		    
		    // With month 3, day 5, hour 9 and minute 7, this branch shows year-03-05 09:07, while
		    // the other branch shows 03-05-year 09:07.
		    if("zh".equals(Locale.getDefault().getLanguage())){		
				//start time	
			    String    startTimeTag = getResources().getString(R.string.playback_start_searchtime);
				mStartTimeTextView.setText(startTimeTag+
		                           ":"+String.valueOf(startYear)+
		                           "-"+String.format("%02d", startMonth)+
		                           "-"+String.format("%02d", startDay)+
		                           " "+String.format("%02d", startHour)+
		                           ":"+String.format("%02d", startMin));
			
			    //end time	
			    String    endTimeTag = getResources().getString(R.string.playback_stop_searchtime);
				mEndTimeTextView.setText(endTimeTag+
						                 ":"+String.valueOf(endYear)+
						                 "-"+String.format("%02d", endMonth)+
						                 "-"+String.format("%02d", endDay)+
						                 " "+String.format("%02d", endHour)+
						                 ":"+String.format("%02d", endMin));
				
				
		    }
		    else{
		    	 String startTimeTag;
		    	//start time
		    	 startTimeTag = getResources().getString(R.string.playback_start_searchtime);
		    	 mStartTimeTextView.setText(startTimeTag+ 
					                 ":"+String.format("%02d", startMonth)+
					                 "-"+String.format("%02d",  startDay)+
					                 "-"+String.valueOf(startYear)+
					                 " "+String.format("%02d",  startHour)+
					                 ":"+String.format("%02d", startMin));
				
				
				//end time
		    	String endTimeTag = getResources().getString(R.string.playback_stop_searchtime);
				mEndTimeTextView.setText(endTimeTag+
						                 ":"+String.format("%02d", endMonth)+
						                 "-"+String.format("%02d", endDay)+
						                 "-"+String.valueOf(endYear)+
						                 " "+String.format("%02d", endHour)+
						                 ":"+String.format("%02d", endMin)); 
				 
			
		    }
		    
		    // Cleared only after the global range is stored, so the else branch never reads an
		    // unset value.
		    GlobalVariable.isFirstCalendar = false;		
		}
		else{
			// Takes the globally held object itself, so later cloneCalendar calls on mCalendarInfo
			// also change the stored range.
			mCalendarInfo = GlobalApplication.getInstance().getPlaybackSelInfo().getCalendarInfo();
		    startYear   = mCalendarInfo.getStartYear();
		    startMonth = mCalendarInfo.getStartMonth();
		    startDay    = mCalendarInfo.getStartDay();
		    startHour   = mCalendarInfo.getStartHour();
		    startMin    = mCalendarInfo.getStartMin();
		    endYear    = mCalendarInfo.getEndYear();
		    endMonth  = mCalendarInfo.getEndMonth();
		    endDay    = mCalendarInfo.getEndDay();
		    endHour   = mCalendarInfo.getEndHour();
		    endMin     = mCalendarInfo.getEndMin();
		   
		    if("zh".equals(Locale.getDefault().getLanguage())){		
				//start time	
		    	String startTimeTag = getResources().getString(R.string.playback_start_searchtime);
				mStartTimeTextView.setText(startTimeTag+
		                           ":"+String.valueOf(startYear)+
		                           "-"+String.format("%02d", startMonth)+
		                           "-"+String.format("%02d", startDay)+
		                           " "+String.format("%02d", startHour)+
		                           ":"+String.format("%02d", startMin));
			
			    //end time	
				String endTimeTag = getResources().getString(R.string.playback_stop_searchtime);
				mEndTimeTextView.setText(endTimeTag+
						                 ":"+String.valueOf(endYear)+
						                 "-"+String.format("%02d", endMonth)+
						                 "-"+String.format("%02d", endDay)+
						                 " "+String.format("%02d", endHour)+
						                 ":"+String.format("%02d", endMin));
		    }
		    else{
		    	 String startTimeTag;
		    	//start time
		    	 startTimeTag = getResources().getString(R.string.playback_start_searchtime);
		    	 mStartTimeTextView.setText(startTimeTag+ 
					                 ":"+String.format("%02d", startMonth)+
					                 "-"+String.format("%02d",  startDay)+
					                 "-"+String.valueOf(startYear)+
					                 " "+String.format("%02d",  startHour)+
					                 ":"+String.format("%02d", startMin));
				
				
				//end time
		    	String endTimeTag = getResources().getString(R.string.playback_stop_searchtime);
				mEndTimeTextView.setText(endTimeTag+
						                 ":"+String.format("%02d", endMonth)+
						                 "-"+String.format("%02d", endDay)+
						                 "-"+String.valueOf(endYear)+
						                 " "+String.format("%02d", endHour)+
						                 ":"+String.format("%02d", endMin)); 			 
			
		    }
		}
	}
    
    /**
     * Attaches the picker toggles, the search button and the navigation buttons; call it only
     * after refreshCalendar has built mPlayBackStartCalendarItem.
     */
    public void setListener(){
    	
    	mStartCalendarParentLayout.setOnClickListener(new  View.OnClickListener() { 
      		@Override
      		public void onClick(View arg0) {
      			// Each tap flips the picker's visibility and swaps the fold icon to match the new
      			// state.
      			if(mIsStartPickShow){
      				mStartCalendarPick.setVisibility(View.GONE);
      				mIsStartPickShow = false;
      				mStartTimeFoldView.setBackgroundResource(R.drawable.list_put_close);
      			}
      			else{
      				mStartCalendarPick.setVisibility(View.VISIBLE);
      				mIsStartPickShow = true;
      				mStartTimeFoldView.setBackgroundResource(R.drawable.list_put_open);
      			}
      		}
    	 
    	 });	
    	
    	mEndCalendarParentLayout.setOnClickListener(new  View.OnClickListener() { 
      		@Override
      		public void onClick(View arg0) {
      			if(mIsEndPickShow){
      				mEndCalendarPick.setVisibility(View.GONE);
      				mIsEndPickShow = false;
      				mEndTimeFoldView.setBackgroundResource(R.drawable.list_put_close);
      			}
      			else{
      				mEndCalendarPick.setVisibility(View.VISIBLE);
      				mIsEndPickShow = true;
      				mEndTimeFoldView.setBackgroundResource(R.drawable.list_put_open);
      			}
      		}
    	 
    	 });
    	
    	mSearchButtonLayout.setOnClickListener(new  View.OnClickListener() { 
      		@Override
      		public void onClick(View arg0) {
      			// refreshCalendar passes one PlaybackCalendarInfo copy to both the start and end
      			// items, so the range is read through the start item.
      			PlaybackCalendarInfo  calendarInfo = mPlayBackStartCalendarItem.getPopWindowCalendar();
      			
      			if(calendarInfo == null){
      				Log.e(TAG, "calendarInfo is null!");	
      			}
      			else if(!calendarInfo.isRightCalender()){
      				// A range that fails isRightCalender is rejected with a freshly built error
      				// dialog, and nothing is sent.
      				createCalendarDialog();
      				mCalendarAlertDialog.show();
      			}
      			else{
  					// The search goes ahead only when exactly one channel is ticked across all
  					// devices.
  					boolean    isSelChannel  = isRightChannel();
  					if(isSelChannel){
  		      			// Only now is the picked range copied into mCalendarInfo, so backing out
  		      			// of the pickers without a valid search leaves the committed range
  		      			// unchanged.
  		      			mCalendarInfo.cloneCalendar(calendarInfo);
  		      			// mSelChannel must be set here, because mesSearchPlayBackFiles and
  		      			// searchAfterUI read it later.
  		      			mSelChannel = mPlaybackSelAdapter.getAllDeviceSelChannels().get(0);
  		      			Channel sel = mPlaybackSelAdapter.getAllDeviceSelChannels().get(0);
  		      			// If the list holds a null entry, the dialog is shown and
  		      			// sendPlayBackRFSSearchMes then does nothing, because it ignores a null
  		      			// channel.
  		      			if(sel == null){
  		      				createChannelDialog();
  		      				mChannelAlertDialog.show();
  		      			}
  		      			
  		      			sendPlayBackRFSSearchMes("COMMAND_PLAYBACK_SEARCH_FILES",sel);
  					}
  					else{
  	      				createChannelDialog();
  	      				mChannelAlertDialog.show();
  					}
      			}
      			
      	
      		}
    	 
    	 });	
    	
    	// Both navigation buttons return to PlayerFragment without searching; the left one is
    	// hidden in findViews.
    	mNavigationLayout.getRightButton().setOnClickListener(new  View.OnClickListener() { 
     		@Override
     		public void onClick(View arg0) {
     			gotoPlayerPlaybackFragment();	
     		}
   	 
   	 });
    	
    	mNavigationLayout.getLeftButton().setOnClickListener(new  View.OnClickListener() { 
     		@Override
     		public void onClick(View arg0) {
     			gotoPlayerPlaybackFragment();	
     		}
     	 
   	 });
    	
    }
    
    /**
     * True only when the adapter reports exactly one selected channel; zero or several are both
     * rejected and logged.
     */
    public boolean  isRightChannel(){
    	boolean  isRight = true;
    	
    	if(mPlaybackSelAdapter.getAllDeviceSelChannels().size()==0 ||
    	   mPlaybackSelAdapter.getAllDeviceSelChannels().size()>1){
    		isRight = false;
    		Log.e(TAG, "sel channel is not right!");
    	}
    	
    	return isRight;
    }
    
    private void createCalendarDialog(){
    	AlertDialog.Builder  mBuilder  =  new  AlertDialog.Builder(mActivity);
    	mBuilder.setTitle(R.string.title_error);
    	mBuilder.setMessage(R.string.playback_calendar_error);
    	// The OK handler is empty; the standard AlertDialog closes itself when its button is
    	// pressed.
    	mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { 			
    		@Override
    		public void onClick(DialogInterface dialog, int which) { 				
    	
    		} 	 
    	});
    	
    	mCalendarAlertDialog = mBuilder.create();
    }
    
    /**
     * Rebuilt on each error, so the field always points to the dialog last shown.
     */
    private void createChannelDialog(){
    	AlertDialog.Builder  mBuilder  =  new  AlertDialog.Builder(mActivity);
    	mBuilder.setTitle(R.string.title_error);
    	mBuilder.setMessage(R.string.playback_channel_empty);
    	mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { 			
    		@Override
    		public void onClick(DialogInterface dialog, int which) { 				
    	
    		} 	 
    	});
    	
    	mChannelAlertDialog= mBuilder.create();
    	
    }
    
    /**
     * Exposes the search button layout to callers outside the fragment.
     */
    public RelativeLayout getPreviewButton(){
    	return mSearchButtonLayout;
    }
    
    /**
     * Shows the progress bar and sends cmd to the channel's device; searchAfterUI is what hides
     * the bar again.
     */
    public void sendPlayBackRFSSearchMes(String cmd,Channel channel){
    	
		// With a null channel or a channel without a device, nothing happens: no progress bar and
		// no command.
		if(channel != null){		
			Device  device = channel.getDevice();
			
			if(device != null){		
				mBaseProgressBar.setVisibility(View.VISIBLE);
				mBaseProgressBar.setProgressBarDesText(R.string.playback_search_file);
				device.sendCtrlChannelsMes(cmd);
			 }	
		  }
	}
    
    /**
     * Runs the search for mSelChannel over mCalendarInfo; every path ends in exactly one
     * searchAfterUI call, so the progress bar is always hidden.
     */
    public void mesSearchPlayBackFiles(){
    	ArrayList<Channel>  channelArrayList  =
		GlobalAppManager.getInstance().getAllChannels();
    	Boolean   searchRet = false;
    	
    	
    	// With no channels known globally, the search is reported as failed straight away.
    	if(channelArrayList == null || 
    	   channelArrayList.size() == 0){
    		searchAfterUI(searchRet);
    		return;
    	}
    	
		//close other
		for(Channel  channel : channelArrayList){
			// Any playback already open on any channel is closed first, so only the new search can
			// be active.
			if(channel.getIsPlayBackOpen()){
				channel.closePlayBack();
				
			}
		}
		
		// A missing selection is reported as a failure before any device is touched.
		if(mSelChannel== null){
			searchAfterUI(searchRet);
    		return;	
		}
		
		//open selChannel
		PlaybackCalendarInfo  calendarInfo = mCalendarInfo;
		if(mSelChannel != null && calendarInfo != null){
			Channel  channel  = mSelChannel;
			// The selected channel is resolved through the global manager, and its device is
			// looked up from that result; either may come back null.
			channel = GlobalAppManager.getInstance().getChannlByChannel(channel);
		    Device  device  = GlobalAppManager.getInstance().getDeviceByChannel(channel);
			 
		    if(device == null || channel == null){
		    	searchAfterUI(searchRet);
		    	return;
		    }
		    
		  //reopen the device before searching
		  if(device.getIsDeviceOpen()){
			  // An open device is closed first so that the search always starts on a freshly
			  // opened connection.
			  device.closeDevice();
		  }
		 		    
		  if(!device.getIsDeviceOpen()){
			  device.openDevice();
		  }
		   
		  if(device.getIsDeviceOpen()){
			  // The search starts only if the device reports its playback search as open;
			  // otherwise searchRet stays false.
			  device.openPlayBackSearch();
			   if(device.getIsPlayBackSearchOpen()){
					searchRet = channel.RFSSearchStart(calendarInfo);
			   	}
			   
			   // On this path searchAfterUI runs once, with whatever RFSSearchStart returned.
			   searchAfterUI(searchRet);		  
		   }	
		  else{
			  searchAfterUI(searchRet);
			   return;
		  }
		}
		else{
    		searchAfterUI(searchRet);
    		return;	
    	}    
    }
    
    private void searchAfterUI(final Boolean  searchRet){
    	
    	// The 200 ms delay lets the result be handled after the current call returns, on the
    	// handler's thread, which is where the UI work must run.
    	mUIHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				if(searchRet){		
					// On success the committed range and channel are stored globally before
					// switching, so PlayerFragment can read them.
					GlobalApplication.getInstance().getPlaybackSelInfo().setPlaybackRemoteSelInfo(mCalendarInfo, mSelChannel);
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction  fragmentTransaction = fragmentManager.beginTransaction();
					// PlayerFragment is found by the tag from its getClassName; a missing fragment
					// is only logged here.
					PlayerFragment   playerFragment =(PlayerFragment)fragmentManager.findFragmentByTag(PlayerFragment.getClassName());
					if(playerFragment == null){
						Log.e(TAG, "PlayerFragment is null");						
					}
					// Mode 1 is set on the player before the transaction shows it;
					// gotoPlayerPlaybackFragment uses the same value.
					playerFragment.setModeSel(1);
					fragmentTransaction.hide(PlaybackSelFragment.this);
					fragmentTransaction.show(playerFragment);
					fragmentTransaction.commit();
					 
					// Screen lock is released so the player can follow the device's rotation.
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
					// initPlaybackView runs inside a catch-all, so a failure there is printed but
					// does not undo the fragment switch.
					try{
						playerFragment.getPlaybackFragment().initPlaybackView();
					}catch(Exception e){
						e.printStackTrace();
					}
					Log.i(TAG, "search start sucess!!");
				}
				else{
					// The failure toast is shown when the device could not be opened, the search
					// did not open or RFSSearchStart returned false.
					Toast.makeText(mActivity, R.string.playback_search_fail, Toast.LENGTH_LONG).show();
					Log.e(TAG, "search start fail!!");
				}
				// Runs on both branches, ending the progress display that sendPlayBackRFSSearchMes
				// started.
				mBaseProgressBar.setVisibility(View.GONE);
				
			}
    		
    	}, 200);
    	
    }
    
    /**
     * Same switch to PlayerFragment as the success path of searchAfterUI, without storing a
     * selection or calling initPlaybackView.
     */
    public void gotoPlayerPlaybackFragment(){
		FragmentManager  fragmentManager  = getFragmentManager();
	    FragmentTransaction  fragmentTransaction = fragmentManager.beginTransaction();
	    PlayerFragment  playerFragment  = (PlayerFragment)fragmentManager.findFragmentByTag(PlayerFragment.getClassName());
	    if(playerFragment == null){
	    	Log.e(TAG, "PlayerFragment is null");		
	    }
	    
	    // A missing PlayerFragment is only logged before this call.
	    playerFragment.setModeSel(1);
	    fragmentTransaction.hide(PlaybackSelFragment.this);
	    fragmentTransaction.show(playerFragment);
	    fragmentTransaction.commit();
	    
	    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
    
    /**
     * Builds new start and end picker items over a copy of mCalendarInfo, so picker edits stay
     * separate until a valid search commits them.
     */
    public void refreshCalendar(){

    	// Copying means mCalendarInfo, and the global object it may share, change only at the
    	// cloneCalendar call in the search listener.
    	PlaybackCalendarInfo calendarInfo = new PlaybackCalendarInfo();
    	calendarInfo.cloneCalendar(mCalendarInfo);
    	
    	// Both items get the same copy, so the range the search listener reads through the start
    	// item includes the end time set in the end item.
    	mPlayBackStartCalendarItem = new PlayBackStartCalendarItem(calendarInfo,mStartCalendarPick);
    	mPlayBackEndCalendarItem = new PlayBackEndCalendarItem(calendarInfo,mEndCalendarPick);
    	
    	// Called when the start picker changes; it redraws only the start header, in the same
    	// language-dependent format as initCalendar.
    	mPlayBackStartCalendarItem.setStartCalendarInterface(new PlayBackStartCalendarItem.StartCalendarInterface() {
			
			@Override
			public void startDateAction(PlaybackCalendarInfo calendarInfo) {
			  int startYear   = calendarInfo.getStartYear();
			  int startMonth = calendarInfo.getStartMonth();
			  int startDay    = calendarInfo.getStartDay();
			  int startHour   = calendarInfo.getStartHour();
			  int startMin    = calendarInfo.getStartMin();
			  
			  if("zh".equals(Locale.getDefault().getLanguage())){		
					//start time	
				  String    startTimeTag = getResources().getString(R.string.playback_start_searchtime);
					mStartTimeTextView.setText(startTimeTag+
			                           ":"+String.valueOf(startYear)+
			                           "-"+String.format("%02d", startMonth)+
			                           "-"+String.format("%02d", startDay)+
			                           " "+String.format("%02d", startHour)+
			                           ":"+String.format("%02d", startMin));
				
			 }
		     else{
		    	 String startTimeTag;
		    	 //start time
		    	 startTimeTag = getResources().getString(R.string.playback_start_searchtime);
		    	 mStartTimeTextView.setText(startTimeTag+ 
					                 ":"+String.format("%02d", startMonth)+
					                 "-"+String.format("%02d",  startDay)+
					                 "-"+String.valueOf(startYear)+
					                 " "+String.format("%02d",  startHour)+
					                 ":"+String.format("%02d", startMin));
				
				
				
			}
		 }
		});
    	
    	// Called when the end picker changes; it redraws only the end header from the end fields
    	// of the copy.
    	mPlayBackEndCalendarItem.setEndCalendarInterface(new PlayBackEndCalendarItem.EndCalendarInterface() {
			
			@Override
			public void endDateAction(PlaybackCalendarInfo calendarInfo) {
			  int endYear   = calendarInfo.getEndYear();
			  int endMonth = calendarInfo.getEndMonth();
			  int endDay    = calendarInfo.getEndDay();
			  int endHour   = calendarInfo.getEndHour();
			  int endMin    = calendarInfo.getEndMin();
			  
			  if("zh".equals(Locale.getDefault().getLanguage())){		
					//end time	
				   String    endTimeTag = getResources().getString(R.string.playback_stop_searchtime);
				   mEndTimeTextView.setText(endTimeTag+
			                           ":"+String.valueOf(endYear)+
			                           "-"+String.format("%02d", endMonth)+
			                           "-"+String.format("%02d", endDay)+
			                           " "+String.format("%02d", endHour)+
			                           ":"+String.format("%02d", endMin));
				
			 }
		     else{
		    	 String endTimeTag;
		    	//end time
		    	 endTimeTag = getResources().getString(R.string.playback_stop_searchtime);
		    	 mEndTimeTextView.setText(endTimeTag+ 
					                 ":"+String.format("%02d", endMonth)+
					                 "-"+String.format("%02d",  endDay)+
					                 "-"+String.valueOf(endYear)+
					                 " "+String.format("%02d",  endHour)+
					                 ":"+String.format("%02d", endMin));
				
				
			}
		 }
		});
	}
	
	/**
	 * Re-creates the picker items from the current mCalendarInfo, then lets them and the channel
	 * adapter reload their displayed state.
	 */
	public void refreshViews(){
		refreshCalendar();
		// refreshTimeSel is called on the items just built by refreshCalendar, not on the ones
		// they replaced.
		mPlayBackStartCalendarItem.refreshTimeSel();
		mPlayBackEndCalendarItem.refreshTimeSel();
		mPlaybackSelAdapter.refreshPlaybackAdapter();
	}

	/**
	 * Returns TAG, the same string used in this fragment's log lines.
	 */
	public static String getClassName(){
		return TAG;
	}
}
