/*
 * Drives the playback tool strip of the main activity: capture, play control, record and sound
 * buttons, plus a playback seek bar. All views are looked up from the activity at construction.
 * initPlaybackTool then wires click and seek listeners, sizes the strip and syncs button states
 * from the PlaybackPlayManager. Clicks and seek bar events are not handled here but forwarded to
 * an IPlaybackToolBarDelegate, so setPlaybackToolBarDelegate must be called before the user
 * interacts. refreshPlaybackTool re-reads play status and sound state whenever the caller needs
 * the buttons updated.
 */
package com.elvoro.bc.playback;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.elvoro.bc.component.PlayBackSeekBar;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.RemoteFileInfo;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

/**
 * Acts as the seek bar's delegate itself, so it can filter events before they reach
 * mPlaybackToolBarDelegate.
 */
public class PlayBackToolbar implements PlayBackSeekBar.IPlaybackSeekBarDelegate{

    private static String TAG = "PlayBackToolbar";
    
    private MainActivity mActivity;
    private Handler mUIHandler;
    /**
     * Receives every button click and seek event. It is held as the interface, though it is set
     * from a PlayerPlaybackFragment.
     */
    private IPlaybackToolBarDelegate mPlaybackToolBarDelegate;
    /**
     * Source of playback status, sound state and the current channel; this class only reads from
     * it.
     */
    private PlaybackPlayManager mPlaybackPlayManager;
    
    /**
     * Root of the strip; setToolBarVisible changes only this view's visibility.
     */
    private RelativeLayout mPlaybackToolbarContainer;
    
    private RelativeLayout mPlayCtrlLayout;
    private RelativeLayout mRecordLayout;
    private RelativeLayout mSoundLayout;
    private RelativeLayout mCapertureLayout;
    
    /**
     * The content layouts receive the app-specific background in findViews, while clicks are
     * attached to the outer layouts declared above.
     */
    private RelativeLayout mPlayContentLayout;
    private RelativeLayout mRecordContentLayout;
    private RelativeLayout mSoundContentLayout;
    private RelativeLayout mCapertrueContentLayout;
    
    private PlayBackSeekBar mPlayBackSeekBar;
    
    private LinearLayout mPlayerToolsCtrlLayout;
    private LinearLayout mPlayerToolsLayout;
    
    private ImageView mCapertureButton;
    private ImageView mPlayCtrlButton;
    private ImageView mRecordButton;
    private ImageView mSoundButton;
    
    public PlayBackToolbar(MainActivity activity, PlaybackPlayManager playbackPlayManager){
        this.mActivity = activity;
        this.mPlaybackPlayManager = playbackPlayManager;
        findViews();
    }
    /**
     * Every lookup goes through the activity, so the strip's views must already be in the
     * activity's inflated layout when the toolbar is constructed. An id that is not found leaves
     * its field null.
     */
    public void findViews(){
        mPlaybackToolbarContainer = (RelativeLayout) mActivity.findViewById(R.id.player_player_tool_container);
        mPlayerToolsCtrlLayout = (LinearLayout) mActivity.findViewById(R.id.player_tools_ctrl_layout);
        mPlayerToolsLayout = (LinearLayout) mActivity.findViewById(R.id.playback_tools_layout);
        
        mCapertureLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_caperture_layout);
        mCapertrueContentLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_caperture_layout_content);
        mCapertureButton = (ImageView) mActivity.findViewById(R.id.playback_caperture_button);
        
        mPlayCtrlLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_play_ctrl_layout);
        mPlayContentLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_play_layout_content);
        mPlayCtrlButton = (ImageView) mActivity.findViewById(R.id.playback_paly_ctrl_button);
        
        mRecordLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_record_layout);
        mRecordContentLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_record_layout_content);
        mRecordButton = (ImageView) mActivity.findViewById(R.id.playback_record_button);
        
        mSoundLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_sound_layout);
        mSoundContentLayout = (RelativeLayout) mActivity.findViewById(R.id.playback_sound_layout_content);
        mSoundButton = (ImageView) mActivity.findViewById(R.id.playback_sound_button);
        
        mPlayBackSeekBar = (PlayBackSeekBar) mActivity.findViewById(R.id.playback_tools_time_seek_bar);
        
        // The no-argument Handler binds to the Looper of the constructing thread, so the toolbar
        // has to be built on a thread that has one, normally the main thread.
        mUIHandler = new Handler();
        
        // app-specific background for the tool buttons, -1 when the app has none
        int resId = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_PLAYBACK_TOOL_ITEM_BG);
        if(-1 != resId){
            mCapertrueContentLayout.setBackgroundResource(resId);
            mPlayContentLayout.setBackgroundResource(resId);
            mRecordContentLayout.setBackgroundResource(resId);
            mSoundContentLayout.setBackgroundResource(resId);
        }
    }
    
    /**
     * Sets the strip's height to a quarter of the screen width; for example, 1080 px wide gives
     * 270 px. The cast assumes the strip's parent is a LinearLayout, because layout params take
     * the parent's type.
     */
    public void initToolbarHeight(){
        int screenWidth = GlobalApplication.getInstance().getScreenWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPlayerToolsLayout.getLayoutParams();
        layoutParams.height = screenWidth/4;
        mPlayerToolsLayout.setLayoutParams(layoutParams);
    }
    
    /**
     * Listeners are set before the first refresh. The seek bar is initialized only when the
     * manager has a playback channel that carries remote file info; otherwise it keeps whatever
     * state it had.
     */
    public void initPlaybackTool(){
        setListener();
        initToolbarHeight();
        refreshPlayControlBar();
        
        Channel playbackChannel = mPlaybackPlayManager.getPlaybackChannel();
        
        if(null != playbackChannel){
            RemoteFileInfo remoteFileInfo = playbackChannel.getRemoteFileInfo();
            if(null != remoteFileInfo){
                mPlayBackSeekBar.initSeekBar(remoteFileInfo);
            }
        }
    }
    
    public void refreshPlaybackTool(){
        refreshPlayControlBar();
    }
    
    /**
     * Status 1 or 2 selects the play button and status 0 clears it; any other value leaves the
     * selection as it was. The sound button always gets one of two selectors, chosen by
     * getIsSoundOn.
     */
    public void refreshPlayControlBar() {
        
        if (2 == this.mPlaybackPlayManager
                .getPlaybackStatus()
                || 1 == this.mPlaybackPlayManager
                        .getPlaybackStatus()) {
            getPlayCtrlButton().setSelected(true);
        } else if (0 == this.mPlaybackPlayManager
                .getPlaybackStatus()) {
            getPlayCtrlButton().setSelected(false);
        }
        if(this.mPlaybackPlayManager.getIsSoundOn()){
            getSoundButton().setBackgroundResource(R.drawable.playback_sound_on_selector);
        }else{
            getSoundButton().setBackgroundResource(R.drawable.playback_sound_off_selector);
        }
    }
    
    /**
     * Each layout gets its own listener instance. setOnClickListener replaces any earlier
     * listener, so calling this again does not stack them. The seek bar reports to this object,
     * not straight to the delegate.
     */
    public void setListener(){
        mCapertureLayout.setOnClickListener(new PlaybackToolbarClickLis());
        mPlayCtrlLayout.setOnClickListener(new PlaybackToolbarClickLis());
        mRecordLayout.setOnClickListener(new PlaybackToolbarClickLis());
        mSoundLayout.setOnClickListener(new PlaybackToolbarClickLis());
        
        mPlayBackSeekBar.setIPlaybackSeekBarDelegate(this);
    }
    
    /**
     * Every callback is empty, so attaching this listener has no effect on seeking.
     */
    public class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener{
        public PlaybackSeekBarListener(){
            
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            
        }
        @Override
        public void onStopTrackingTouch( SeekBar seekBar) {
            
        }
    }
    
    /**
     * The fragment is stored as an IPlaybackToolBarDelegate, so PlayerPlaybackFragment must
     * implement that interface for this assignment to compile.
     */
    public void setPlaybackToolBarDelegate(PlayerPlaybackFragment pbFragment){
        this.mPlaybackToolBarDelegate = pbFragment;
    }
    
    /**
     * Registered on the outer layouts, so the ids seen here are layout ids, not button ids. Ids
     * not listed fall through to default and are ignored.
     */
    public class PlaybackToolbarClickLis implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.playback_caperture_layout:
                    mPlaybackToolBarDelegate.playbackToolCaptureClick(view);
                    break;
                case R.id.playback_record_layout:
                    mPlaybackToolBarDelegate.playbackToolRecordClick(view);
                    break;
                case R.id.playback_play_ctrl_layout:
                    mPlaybackToolBarDelegate.playbackToolCtrlClick(view);
                    break;
                case R.id.playback_sound_layout:
                    mPlaybackToolBarDelegate.playbackToolSoundClick(view);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only View.VISIBLE, INVISIBLE and GONE are applied; any other int is ignored and the
     * container keeps its current visibility.
     */
    public void setToolBarVisible(int visibility){
        if(View.VISIBLE == visibility){
            mPlaybackToolbarContainer.setVisibility(View.VISIBLE);
        }else if(View.INVISIBLE == visibility){
            mPlaybackToolbarContainer.setVisibility(View.INVISIBLE);
        }else if(View.GONE == visibility){
            mPlaybackToolbarContainer.setVisibility(View.GONE);
        }
    }
    public ImageView getCapertureButton() {
        return mCapertureButton;
    }

    public ImageView getPlayCtrlButton() {
        return mPlayCtrlButton;
    }

    public RelativeLayout getRecordLayout() {
        return mRecordLayout;
    }

    public ImageView getRecordButton() {
        return mRecordButton;
    }

    public ImageView getSoundButton() {
        return mSoundButton;
    }

    public PlayBackSeekBar getPlayBackSeekBar() {
        return mPlayBackSeekBar;
    }
    
    /**
     * Callbacks the owner implements: four button actions, a close action, and three seek bar
     * events. Each seek event carries the seek bar, the calendar point, the file info and the
     * playback time.
     */
    public static interface IPlaybackToolBarDelegate{
        public void playbackToolCaptureClick(View clickView);
        public void playbackToolCtrlClick(View clickView);
        public void playbackToolRecordClick(View clickView);
        public void playbackToolSoundClick(View clickView);
        public void playbackToolCloseClick(View clickView);
        
        public void playbackSeekTouch(PlayBackSeekBar pbBar, BCCalendar curBCCalendar, RemoteFileInfo currentRemoteFileInfo, int curPlaybackTime);
        public void playbackSeakStop(PlayBackSeekBar pbBar, BCCalendar curBCCalendar, RemoteFileInfo currentRemoteFileInfo, int curPlaybackTime);
        
        public void playbackEnd(PlayBackSeekBar pbBar, BCCalendar curBCCalendar, RemoteFileInfo currentRemoteFileInfo, int curPlaybackTime);
    }
    /**
     * Seek events with a null calendar are dropped; the other three arguments pass through
     * unchecked. playbackSeekStop maps to the delegate's playbackSeakStop.
     */
    @Override
    public void playbackSeekStop(PlayBackSeekBar pbBar,
            BCCalendar curBCCalendar, RemoteFileInfo currentRemoteFileInfo,
            int curPlaybackTime) {
        if(null != curBCCalendar){
            mPlaybackToolBarDelegate.playbackSeakStop(pbBar, curBCCalendar, currentRemoteFileInfo, curPlaybackTime);
        }
    }
    /**
     * Same null-calendar filter as playbackSeekStop, forwarded to the delegate's
     * playbackSeekTouch.
     */
    @Override
    public void playbackSeekTouch(PlayBackSeekBar pbBar,
            BCCalendar curBCCalendar, RemoteFileInfo currentRemoteFileInfo,
            int curPlaybackTime) {
        if(null != curBCCalendar){
            mPlaybackToolBarDelegate.playbackSeekTouch(pbBar, curBCCalendar, currentRemoteFileInfo, curPlaybackTime);
        }
    }
    /**
     * Same null-calendar filter, forwarded to the delegate's playbackEnd.
     */
    @Override
    public void playbackEnd(PlayBackSeekBar pbBar,
            BCCalendar curBCCalendar, RemoteFileInfo currentRemoteFileInfo,
            int curPlaybackTime) {
        if(null != curBCCalendar){
            mPlaybackToolBarDelegate.playbackEnd(pbBar, curBCCalendar, currentRemoteFileInfo, curPlaybackTime);
        }
    }
    
    
}
