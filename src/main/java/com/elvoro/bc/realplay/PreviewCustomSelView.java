/*
 * Runs a stream-settings panel for one channel. showCustomView remembers the channel, shows the
 * progress bar and sends the device a stream-info request. mesRefreshCustomInfo handles a bundle
 * carrying that channel: it reopens the device if needed and fetches encode info, then on the UI
 * thread either reveals the panel with a refreshed adapter or shows a failure toast. The adapter
 * reads the shared PreviewCustomManager through the delegate method. Confirm sends the selected
 * main and sub encode settings to the device. Cancel, confirm and outside taps all hide the panel
 * and notify mCustomDelegate.
 */
package com.elvoro.bc.realplay;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvoro.bc.component.BaseProgressBar;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.ChannelRemoteManager;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class PreviewCustomSelView implements CustomAdapter.ICustomAdatperDelegate {

    private static final String TAG = "PreviewCustomSelView";
    /**
     * The click and touch handlers use this without a null check, so setCustomDelegate must be
     * called before the panel can be used.
     */
    private ICustomDelegate mCustomDelegate;

    private MainActivity mActivity;
    private Handler mUIHandler;
    private BaseProgressBar mProgressBar;
    private PreviewCustomManager mCustomManager;
    private CustomAdapter mAdapter;

    //container
    private RelativeLayout mCustomContainerLayout;
    private LinearLayout mCenterLayout;
    private ExpandableListView mCustomListView;
    private Button mCancelButton;
    private Button mConfirmButton;

    public PreviewCustomSelView(MainActivity activity){
        mActivity = activity;
        findViews();
        setListenner();
    }

    //代理统一定义
    public interface ICustomDelegate{
        void confirmButtonClick();
        void cancelButtonClick();
    }

    private void findViews(){
        mProgressBar = mActivity.getBaseProgressBar();
        // Posts run on the looper of the thread that built this object, and
        // UIAfterRefreshCustomInfo relies on the constructor running on the UI thread.
        mUIHandler = new Handler();
        //container
        mCustomContainerLayout = (RelativeLayout)mActivity.findViewById(R.id.player_preview_custom_layout);
        mCenterLayout = (LinearLayout)mActivity.findViewById(R.id.preview_custom_center_layout);
        mCustomListView = (ExpandableListView)mActivity.findViewById(R.id.preview_custom_list);
        mCancelButton = (Button)mActivity.findViewById(R.id.preview_custom_cancel_button);
        mConfirmButton = (Button)mActivity.findViewById(R.id.preview_custom_comfirm_button);
    }

    /**
     * Must run before showCustomView, hideCustomVIew or the outside-touch handler, which use
     * mCustomManager directly; calling it again replaces the manager and the adapter and drops the
     * remembered channel.
     */
    public void initCustomView(){
        //初始化view的数据
        mCustomManager = new PreviewCustomManager();

        //adapter
        mAdapter = new CustomAdapter(mActivity);
        mAdapter.setCustomAdapterDelegate(this);
        // A null indicator removes the default expand arrow from group rows.
        mCustomListView.setGroupIndicator(null);
        mCustomListView.setAdapter(mAdapter);
    }

    //adapter delegate
    @Override
    public PreviewCustomManager getPreviewCustomManager(){
        return mCustomManager;
    }

    //getinfo
    public PreviewCustomManager getCustomManager(){
        // Creates the manager on first use, so the confirm handler works even before
        // initCustomView; the adapter's delegate accessor can still return null.
        if (mCustomManager == null){
            mCustomManager = new PreviewCustomManager();
        }
        return mCustomManager;
    }

    public void mesRefreshCustomInfo(Bundle messageBundle){
        // Does the device work on the calling thread, then posts only the result code to the UI
        // handler.
        int result = handleRefreshCustomInfo(messageBundle);
        UIAfterRefreshCustomInfo(result);
    }

    /**
     * Returns -1 when the bundle has no channel, the channel has no device, or encode info could
     * not be fetched. It returns 0 when the info was fetched, and 66 when the device is still
     * closed after one reopen attempt.
     */
    public int handleRefreshCustomInfo(Bundle messageBundle){
        //处理数据
        int errorcode =  -1;

        Channel channel = (Channel)messageBundle.getParcelable("CHANNEL");
        if (channel != null){
            Device device = channel.getDevice();
            if (device != null){
                if (device.getIsDeviceOpen() == false){
                    //重连
                    device.openDevice();
                }

                if (device.getIsDeviceOpen()){
                    //重新获取信息
                    if (channel.getEncodeInfoSDK() == true){
                        errorcode = 0;
                    }
                }else{
                    errorcode = 66;
                }

            }
        }

        return errorcode;
    }

    public void UIAfterRefreshCustomInfo(final int errorCode){
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                //update UI
                mProgressBar.setVisibility(View.GONE);
                // Any non-zero code, -1 and 66 alike, shows the same failure toast and leaves the
                // panel hidden.
                if (errorCode == 0){
                    //获取信息成功,主通道需要刷新码率信息

                    Channel channel = mCustomManager.getCustomControlChnnel();
                    if (channel != null) {
                        ChannelRemoteManager.EncodeCurentSel encodeCurentSel = channel.getChannelRemoteManager().getEncodeCurentSel();
                        // Preselects the stream opposite the channel's current one: a channel on
                        // stream 0 starts with 1 selected, and any other value starts with 0.
                        if (channel.getStreamSel() == 0) {
                            encodeCurentSel.setStreamSel(1);
                        } else {
                            encodeCurentSel.setStreamSel(0);
                        }
                        // The panel is revealed only when a control channel was remembered; if
                        // none was, the progress bar goes away and nothing else happens.
                        mCustomManager.setIsShow(true);
                        mCustomContainerLayout.setVisibility(View.VISIBLE);

                        //adtaper刷新
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    String setFailedString = GlobalApplication.getInstance().getResources().getString(R.string.remote_config_channel_get_encode_fail);
                    Toast.makeText(GlobalApplication.getInstance().getMainActivity(), setFailedString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showCustomView(Channel channel){
        // A null channel, or a channel without a device, does nothing here. The channel is stored
        // before the request so that the result handling can read it back from the manager.
        if (channel != null){
            //在显示控件前
            mCustomManager.setCustomControlChnnel(channel);

            //发送请求码流，再显示控件
            Device device = channel.getDevice();
            if (device != null){
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgressBarDesText(R.string.remote_config_channel_get_encode);
                Bundle messageBundle = new Bundle();
                messageBundle.putParcelable("CHANNEL", channel);
                messageBundle.putString("Command", "COMMAND_STREAM_GET_INFO");
                device.sendCtrlChannelsMes(messageBundle);
            }
        }
    }

    public void hideCustomVIew(){
        mCustomManager.setIsShow(false);
        mCustomContainerLayout.setVisibility(View.GONE);
    }

    //delegate
    public void setCustomDelegate(PreviewStream previewStream){
        mCustomDelegate = previewStream;
    }

    //listenner
    public void setListenner(){
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomVIew();
                mCustomDelegate.cancelButtonClick();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden and the delegate told before anything is sent, so the
                // delegate sees the confirm even when the send is skipped below.
                hideCustomVIew();
                mCustomDelegate.confirmButtonClick();

                //发送设置码流
                Channel channel = getCustomManager().getCustomControlChnnel();
                if (channel != null){
                    //取到目前选中的码流
                    Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(channel.getDeviceId());
                    // The device is looked up again by id in the global manager, not taken from
                    // channel.getDevice(). Sending is skipped when no device matches or there is
                    // no current encode selection.
                    if (device != null){
                        ChannelRemoteManager.EncodeCurentSel encodeCurentSel = channel.getChannelRemoteManager().getEncodeCurentSel();
                        if (encodeCurentSel != null){
                            mProgressBar.setVisibility(View.VISIBLE);
                            mProgressBar.setProgressBarDesText(R.string.remote_config_channel_set_encode);
                            //只需要使用command，各个参数，再 是用哪个设备，哪个通道
                            Bundle messageBundle = new Bundle();
                            messageBundle.putString("Command", "COMMAND_PREVIEW_SET_CUSTOM");

                            // Main and sub settings are always sent together, each as an audio
                            // flag, resolution id, frame rate and bit rate.
                            messageBundle.putBoolean("MAIN_AUDIO", encodeCurentSel.getMainEncodeSel().getEncodeCFG().getAudio());
                            messageBundle.putInt("MAIN_RESOLUTION", encodeCurentSel.getMainEncodeSel().getEncodeCFG().getResolutionID());
                            messageBundle.putLong("MAIN_FRAME_RATE", encodeCurentSel.getMainEncodeSel().getEncodeCFG().getFrameRate());
                            messageBundle.putLong("MAIN_BIT_RATE", encodeCurentSel.getMainEncodeSel().getEncodeCFG().getBitRate());

                            messageBundle.putBoolean("SUB_AUDIO", encodeCurentSel.getSubEncodeSel().getEncodeCFG().getAudio());
                            messageBundle.putInt("SUB_RESOLUTION", encodeCurentSel.getSubEncodeSel().getEncodeCFG().getResolutionID());
                            messageBundle.putLong("SUB_FRAME_RATE", encodeCurentSel.getSubEncodeSel().getEncodeCFG().getFrameRate());
                            messageBundle.putLong("SUB_BIT_RATE", encodeCurentSel.getSubEncodeSel().getEncodeCFG().getBitRate());
                            messageBundle.putParcelable("CHANNEL", channel);
                            device.sendCtrlChannelsMes(messageBundle);
                        }
                    }
                }
            }
        });

        mCustomContainerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //要消除事件
                boolean ret = false;
                // The touch is consumed only when the panel was open, after hiding it and
                // reporting a cancel; while the panel is hidden the touch passes on.
                if (mCustomManager.getIsShow()){
                    hideCustomVIew();
                    //cancel回调
                    mCustomDelegate.cancelButtonClick();
                    //消除
                    ret = true;
                }

                return ret;
            }
        });
    }

    //getset
    public RelativeLayout getCustomContainerLayout(){
        return mCustomContainerLayout;
    }

    public LinearLayout getCenterLayout(){
        return mCenterLayout;
    }

    public ExpandableListView getCustomListView(){
        return mCustomListView;
    }

    public Button getCancelButton(){
        return mCancelButton;
    }

    public Button getConfirmButton(){
        return mConfirmButton;
    }

    public BaseExpandableListAdapter getAdapter(){
        return mAdapter;
    }

}
