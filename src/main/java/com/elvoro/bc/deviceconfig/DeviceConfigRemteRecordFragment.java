/*
 * Shows and edits a device's remote recording options: two on/off switches for overwrite and
 * pre-record, plus post-record and pack-duration selections that open their own screens.
 * onCreateView reads the "WantToGetInfo" argument, and onActivityCreated runs findViews, then
 * initViews. initViews draws the rows from the shared temporary device, attaches listeners and, if
 * asked, sends a get command. UIAfterGetRecordInfo then redraws from the updated data. Edits
 * change only the temporary device held by GlobalAppManager. Save sends them in a set command, and
 * mesRecordInfoSet applies such a bundle through handleRecordInfoSet and reports the result with
 * uiAfterRecordInfoSet.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoro.bc.component.BaseCancelProgressbar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceRemoteMagager;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigRemteRecordFragment extends BaseControlFragment {

    /**
     * Also passed to setWhichConfigFragmentShow, returned by getClassName as the fragment tag, and
     * used as the log tag.
     */
    private static final String         TAG              = "DeviceConfigRemteRecordFragment";
    private RelativeLayout              mNavigationLayout;
    private BaseCancelProgressbar       mCancelProgressbar;
    protected Button                    mLeftButton;
    protected TextView                  mTitle;
    protected Button                    mRightButton;
    private RemoteItemLayout            mPostRecordLayout;
    private RemoteItemLayout            mPreRecordLayout;
    private RemoteItemLayout            mOverWriteLayout;                                        //循环覆盖
    private RemoteItemLayout            mRecordDuaLayout;                                        //段录像
    private ArrayList<RemoteItemLayout> mItemLayouts     = new ArrayList<RemoteItemLayout>();
    private Boolean                     mIsWantToGetInfo = true;                                 //进入界面的时候，是否从SDK中获取信息，由上个界面控制

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null when no arguments were set, so the call throws and the catch
        // falls back to fetching; a Bundle without the key yields false instead.
        try {
            mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
        } catch (Exception e) {
            mIsWantToGetInfo = true;
        }
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.remote_config_record_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The rows are looked up through the activity, so this must run after the inflated layout
        // is in the activity's hierarchy.
        findViews();
    }

    public void findViews() {
        // Tells the host activity which config screen is now showing, keyed by TAG.
        mActivity.setWhichConfigFragmentShow(TAG);
        mNavigationLayout = (RelativeLayout) mActivity.findViewById(R.id.remote_config_record_navigationbar);
        mLeftButton = (Button) mNavigationLayout.findViewById(R.id.base_left_button);
        mTitle = (TextView) mNavigationLayout.findViewById(R.id.base_navigationbar_title);
        mRightButton = (Button) mNavigationLayout.findViewById(R.id.base_right_button);
        // 初始化
        mTitle.setText(R.string.remote_config_record_advance);
        mLeftButton.setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mRightButton.setBackgroundResource(R.drawable.navigationbar_save_button_selector);
        mLeftButton.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.VISIBLE);

        mCancelProgressbar = (BaseCancelProgressbar) mActivity.findViewById(R.id.remote_record_cancel_progress_bar);
        mOverWriteLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_over_write_item);
        mPreRecordLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_pre_record_item);
        mPostRecordLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_pos_record_item);
        mRecordDuaLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_record_pack_dua_item);
        // Overwrite and pre-record use mode 3 and are toggled through their check buttons in
        // setListener. Post-record and duration use mode 1, show a selection text that
        // refreshViews fills, and open sub-screens when clicked.
        mOverWriteLayout.setItemMode(3);
        mPreRecordLayout.setItemMode(3);
        mPostRecordLayout.setItemMode(1);
        mPostRecordLayout.getSelText().setVisibility(View.VISIBLE);
        mRecordDuaLayout.setItemMode(1);
        mRecordDuaLayout.getSelText().setVisibility(View.VISIBLE);
        mOverWriteLayout.getTextView().setText(R.string.remote_config_record_overwrite);
        mPreRecordLayout.getTextView().setText(R.string.remote_config_record_pre);
        mPostRecordLayout.getTextView().setText(R.string.remote_config_record_post);
        mRecordDuaLayout.getTextView().setText(R.string.remote_config_record_dura);
        this.mItemLayouts.add(mOverWriteLayout);
        this.mItemLayouts.add(mPreRecordLayout);
        this.mItemLayouts.add(mPostRecordLayout);
        this.mItemLayouts.add(mRecordDuaLayout);
        // initViews needs every row found above, so it runs last.
        initViews();
    }

    public void initViews() {
        // Draws whatever the temporary device already holds before any fetch, so the screen is
        // filled even when no request is sent.
        refreshViews();
        setListener();
        if (mIsWantToGetInfo) {// 如果从SDK获取信息
            mCancelProgressbar.setVisibility(View.VISIBLE);
            mCancelProgressbar.setProgressBarDesText(R.string.remote_config_channel_get_recording);
            // Save is hidden while fetching; only a successful result in UIAfterGetRecordInfo
            // makes it visible again.
            mRightButton.setVisibility(View.INVISIBLE);
            // 发送获取数据信息
            Device selectDevice = GlobalAppManager.getInstance().getEdittingDevice();
            Channel channel = GlobalAppManager.getInstance().getEdittingChannel();
            // With no editing device or channel, nothing is sent and the progress bar stays up
            // until its cancel view hides it.
            if (selectDevice != null && channel != null) {
                // The request goes through the instance registered in GlobalAppManager under the
                // same ID, not through the editing reference itself.
                Device copyDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(
                        selectDevice.getDeviceId());
                if (copyDevice == null) {
                    Log.e(TAG, "device is null!");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("DEVICE", copyDevice);
                    bundle.putString("Command", "COMMAND_REMOTE_RECORD_GET");
                    copyDevice.sendCtrlChannelsMes(bundle);
                }
            }
        }
    }

    /**
     * Can be called from any thread; the work is posted to mUIHandler so the views change on the
     * UI thread. 0 redraws, -1 shows the generic get-failure text, and any other code is turned
     * into a message by InfoManager.
     */
    public void UIAfterGetRecordInfo(final int errorCode) {
        mUIHandler.post(new Runnable() {
            public void run() {
                mCancelProgressbar.setVisibility(View.INVISIBLE);
                if (0 == errorCode) {
                    Device tmpDevice = getTmpDevice();
                    if (tmpDevice != null) {
                        mRightButton.setVisibility(View.VISIBLE);
                        Device globDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(
                                tmpDevice.getDeviceId());
                        // clone is called on the temporary device with the global instance;
                        // refreshViews then redraws from the temporary device.
                        tmpDevice.clone(globDevice);
                        refreshViews();
                    }
                } else if (-1 == errorCode) {
                    Resources res = mActivity.getResources();
                    String eventFailString = res.getString(R.string.remote_config_channel_get_recording_fail);
                    Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void setListener() {
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without sending anything; edits stay only in the temporary device.
                backToConfigFragment();
            }
        });

        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                Device tmpDevice = getTmpDevice();
                if (tmpDevice != null) { // 设置到SDK模块中
                    Device globalDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(
                            tmpDevice.getDeviceId());
                    // The values come from the temporary device, but the command carries the
                    // global instance that handleRecordInfoSet will open and write to.
                    if (globalDevice != null) {
                        // Uses the base class's mProgressBar, not mCancelProgressbar;
                        // uiAfterRecordInfoSet hides it again.
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgressBarDesText(R.string.remote_config_channel_set_recording);
                        Bundle bundle = new Bundle();
                        bundle.putString("Command", "COMMAND_REMOTE_RECORD_SET");
                        bundle.putParcelable("DEVICE", globalDevice);
                        // These keys must match the ones read in handleRecordInfoSet, or the
                        // missing ones read as false or 0.
                        bundle.putBoolean("ISOVER", tmpDevice.getDeviceRemoteMagager()
                                .getIsOverWrite());
                        bundle.putBoolean("ISPRE_RECORD", tmpDevice.getDeviceRemoteMagager()
                                .getIsPreRecord());
                        // POST_RECORD and PACK_DURATION carry selection values, not times;
                        // handleRecordInfoSet converts them.
                        bundle.putInt("POST_RECORD", tmpDevice.getDeviceRemoteMagager()
                                .getPostRecordSel());
                        bundle.putInt("PACK_DURATION", tmpDevice.getDeviceRemoteMagager()
                                .getRecordDurSel());
                        globalDevice.sendCtrlChannelsMes(bundle);
                    }
                }
            }
        });
        mCancelProgressbar.getCancelView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only hides the bar; the request already sent is not withdrawn.
                mCancelProgressbar.setVisibility(View.GONE);
            }
        });
        mOverWriteLayout.getCheckButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Device tmpDevice = getTmpDevice();
                if (tmpDevice != null) {
                    // Flips the model flag and the button's selected state together, so they match
                    // what refreshViews would draw.
                    if (tmpDevice.getDeviceRemoteMagager().getIsOverWrite()) {
                        mOverWriteLayout.getCheckButton().setSelected(false);
                        tmpDevice.getDeviceRemoteMagager().setIsOverWrite(false);
                    } else {
                        mOverWriteLayout.getCheckButton().setSelected(true);
                        tmpDevice.getDeviceRemoteMagager().setIsOverWrite(true);
                    }
                }
            }
        });

        mPreRecordLayout.getCheckButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Device tmpDevice = getTmpDevice();
                if (tmpDevice != null) {
                    if (tmpDevice.getDeviceRemoteMagager().getIsPreRecord()) {
                        mPreRecordLayout.getCheckButton().setSelected(false);
                        tmpDevice.getDeviceRemoteMagager().setIsPreRecord(false);
                    } else {
                        mPreRecordLayout.getCheckButton().setSelected(true);
                        tmpDevice.getDeviceRemoteMagager().setIsPreRecord(true);
                    }
                }
            }
        });
        mPostRecordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoRecordPosFragment();
            }
        });

        mRecordDuaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoRecordDuraFragment();
            }
        });
    }

    /**
     * @param bundle<br>
     *            DEVICE 设备对象
     * @return 返回错误码 <br>
     *         0-成功,-1-失败,66-设备无法打开
     */
    public int handleRecordInfoSet(Bundle bundle) {
        // Stays -1 for a null device, a false result from setRecordInfoSDK, or any exception.
        int errorCode = -1;
        try {
            Device device = (Device) bundle.getParcelable("DEVICE");
            // Bundle returns false or 0 for absent keys, so a partial bundle still reaches the SDK
            // call.
            Boolean isOver = bundle.getBoolean("ISOVER");
            Boolean isPreRec = bundle.getBoolean("ISPRE_RECORD");
            int postRecord = bundle.getInt("POST_RECORD");
            int packDur = bundle.getInt("PACK_DURATION");
            if (device != null) {
                // Tries to open a closed device once; the second check returns 66 if it is still
                // closed.
                if (!device.getIsDeviceOpen()) {
                    device.openDevice();
                }
                if (!device.getIsDeviceOpen()) {
                    errorCode = 66;
                } else {
                    // Static helpers turn the selection values into times. Note the argument order
                    // of setRecordInfoSDK: overwrite, duration, post-record time, pre-record.
                    int record = DeviceRemoteMagager.getPostRecotTime(postRecord);
                    int recordDur = DeviceRemoteMagager.getRecordDurTime(packDur);
                    if (device.setRecordInfoSDK(isOver, recordDur, record, isPreRec)) {
                        errorCode = 0;
                    }
                }
            }
        } catch (Exception localException) {
            // The exception is logged and -1 is returned, so callers always get a code.
            Log.e(TAG, "handleRecordInfoSet failed", localException);
        }
        return errorCode;
    }

    /**
     * @param errorCode
     *            <br>
     *            0-成功,-1-失败
     */
    public void uiAfterRecordInfoSet(final int errorCode) {
        // Success shows nothing; only failures produce a toast, after the progress bar is hidden.
        mUIHandler.post(new Runnable() {
            public void run() {
                mProgressBar.setVisibility(View.INVISIBLE);
                if (0 != errorCode) {
                    if (-1 == errorCode) {
                        Resources res = mActivity.getResources();
                        String eventFailString = res.getString(R.string.remote_config_channel_set_recording_fail);
                        Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * handleRecordInfoSet, including a possible openDevice, runs on the calling thread; only the
     * UI update is posted.
     */
    public void mesRecordInfoSet(Bundle bundle) {
        int errorCode = this.handleRecordInfoSet(bundle);
        this.uiAfterRecordInfoSet(errorCode);
    }

    /**
     * Each navigation builds a new fragment and replaces the container content without
     * addToBackStack, so system back does not return to this screen.
     */
    public void backToConfigFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
        ft.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteConfigFragment.getClassName());
        ft.commit();
    }

    public void gotoRecordDuraFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DeviceConfigRemoteRecordDuraFragemnt channelFragement = new DeviceConfigRemoteRecordDuraFragemnt();
        ft.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteRecordDuraFragemnt.getClassName());
        ft.commit();
    }

    public void gotoRecordPosFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DeviceConfigRemoteRecordPosFragment channelFragement = new DeviceConfigRemoteRecordPosFragment();
        ft.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteRecordPosFragment.getClassName());
        ft.commit();
    }

    /**
     * Does nothing when there is no temporary device; the two selection texts come from the static
     * string helpers for the stored selection values.
     */
    public void refreshViews() {
        Device tmpDevice = getTmpDevice();
        if (tmpDevice != null) {
            if (tmpDevice.getDeviceRemoteMagager().getIsOverWrite()) {
                mOverWriteLayout.getCheckButton().setSelected(true);
            } else {
                mOverWriteLayout.getCheckButton().setSelected(false);
            }
            if (tmpDevice.getDeviceRemoteMagager().getIsPreRecord()) {
                mPreRecordLayout.getCheckButton().setSelected(true);
            } else {
                mPreRecordLayout.getCheckButton().setSelected(false);
            }
            mPostRecordLayout.getSelText().setText(
                    DeviceRemoteMagager.getPostRecordString(tmpDevice.getDeviceRemoteMagager()
                            .getPostRecordSel()));
            mRecordDuaLayout.getSelText().setText(
                    DeviceRemoteMagager.getRecordDurSelString(tmpDevice.getDeviceRemoteMagager()
                            .getRecordDurSel()));
        }
    }

    /**
     * Reads the shared temporary device on every call, so edits made here and on the sub-screens
     * that share it stay in one place.
     */
    public Device getTmpDevice() {
        return GlobalAppManager.getInstance().getTmpDevice();
    }

    public static String getClassName() {
        return TAG;
    }

}
