/*
 * Shows a device's system details read-only: name, model, build number, hardware number, config
 * and firmware versions, and a details field. onCreateView reads the "WantToGetInfo" argument, and
 * onActivityCreated calls findViews. findViews labels and disables each row, fills them from the
 * shared temporary device, attaches listeners and, if asked, sends a system get command.
 * UIAfterGetSystemInfo handles the outcome on the UI thread and redraws from the updated data. The
 * screen has no save action; the only way out is back to the remote config screen.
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
import android.widget.Toast;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseCancelProgressbar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

public class DeviceConfigSysInfoFragment extends BaseControlFragment {

    /**
     * Passed to setWhichConfigFragmentShow, returned by getClassName as the fragment tag, and used
     * for logging.
     */
    private static final String    TAG              = "DeviceConfigRemteRecordFragment";
    private BCNavigationBar        mNavigationLayout;
    private BaseCancelProgressbar  mCancelProgressbar;
    private RemoteEditItemLyout    mDeviceNameLayout;                                      //设备名称
    private RemoteEditItemLyout    mModeLayout;
    private RemoteEditItemLyout    mBuildNoLayout;
    private RemoteEditItemLyout    mHwNoLyout;
    private RemoteEditItemLyout    mCfgVersionLyout;
    private RemoteEditItemLyout    mFwVersionLyout;
    private RemoteEditItemLyout    mDetailLyout;
    private Boolean                mIsWantToGetInfo = true;                                //进入界面的时候，是否从SDK中获取信息，由上个界面控制

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null getArguments() throws and falls back to fetching; a Bundle without the key yields
        // false.
        try {
            mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
        } catch (Exception e) {
            mIsWantToGetInfo = true;
        }
        return inflater.inflate(R.layout.remote_config_system_info_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews() {
        mActivity.setWhichConfigFragmentShow(TAG);
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_config_system_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_sys_info);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        // The right button is hidden because nothing on this screen can be saved.
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mCancelProgressbar = (BaseCancelProgressbar) mActivity
                .findViewById(R.id.remote_system_cancel_progress_bar);
        mDeviceNameLayout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_system_device_name_item);
        mModeLayout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_system_mode_item);
        mBuildNoLayout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_system_build_no_item);
        mHwNoLyout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_system_hw_no_item);
        mCfgVersionLyout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_cfg_version_item);
        mFwVersionLyout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_fw_version_item);
        mDetailLyout = (RemoteEditItemLyout) mActivity.findViewById(R.id.remote_system_detail_item);
        mDeviceNameLayout.getTextView().setText(R.string.remote_config_sys_device_name);
        // Every row is put into its disabled state, so the values are shown and not edited.
        mDeviceNameLayout.setDisable();
        mModeLayout.getTextView().setText(R.string.remote_config_sys_model);
        mModeLayout.setDisable();
        mBuildNoLayout.getTextView().setText(R.string.remote_config_build_no);
        mBuildNoLayout.setDisable();
        mHwNoLyout.getTextView().setText(R.string.remote_config_hw_no);
        mHwNoLyout.setDisable();
        mCfgVersionLyout.getTextView().setText(R.string.remote_config_cfg_version);
        mCfgVersionLyout.setDisable();
        mFwVersionLyout.getTextView().setText(R.string.remote_config_fw_version);
        mFwVersionLyout.setDisable();
        mDetailLyout.getTextView().setText(R.string.remote_config_details);
        mDetailLyout.setDisable();
        // Shows cached values from the temporary device before any request, then attaches the
        // listeners.
        refreshSystem();
        setListener();
        if (mIsWantToGetInfo) {   // 如果从SDK获取信息
            mCancelProgressbar.setVisibility(View.VISIBLE);
            mCancelProgressbar.setProgressBarDesText(R.string.remote_config_channel_get_system);
            // 发送获取数据信息
            Device selectDevice = GlobalAppManager.getInstance().getEdittingDevice();
            Channel edittingChannel = GlobalAppManager.getInstance().getEdittingChannel();
            // This early return leaves the progress bar showing until its cancel view hides it.
            if (selectDevice == null || edittingChannel == null) {
                return;
            }
            // The request goes through the instance registered in GlobalAppManager under the
            // editing device's ID.
            Device copyDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(selectDevice.getDeviceId());
            if (copyDevice == null) {
                Log.e(TAG, "device is null!");
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("DEVICE", copyDevice);
                bundle.putString("Command", "COMMAND_REMOTE_SYSTEM_GET");
                copyDevice.sendCtrlChannelsMes(bundle);
            }
        }
    }

    /**
     * Posted to mUIHandler so it can be called from any thread. 0 redraws, -1 shows the system
     * get-failure text, and other codes are turned into a message by InfoManager.
     */
    public void UIAfterGetSystemInfo(final int errorCode) {
        mUIHandler.post(new Runnable() {
            public void run() {
                mCancelProgressbar.setVisibility(View.INVISIBLE);
                if (0 == errorCode) {
                    Device tmpDevice = getTmpDevice();
                    if (tmpDevice != null) {
                        Device globDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(tmpDevice.getDeviceId());
                        // clone is called on the temporary device with the global instance;
                        // refreshSystem then fills the rows from the temporary device.
                        tmpDevice.clone(globDevice);
                        refreshSystem();
                    }
                } else if (-1 == errorCode) {
                    Resources res = mActivity.getResources();
                    String eventFailString = res.getString(R.string.remote_config_channel_get_system_fail);
                    Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * With no temporary device, the fields keep their current text.
     */
    public void refreshSystem() {
        Device device = getTmpDevice();
        if (device != null) {
            mDeviceNameLayout.getEditText().setText(device.getDeviceRemoteMagager().getDeviceName());
            mModeLayout.getEditText().setText(device.getDeviceRemoteMagager().getModel());
            mBuildNoLayout.getEditText().setText(device.getDeviceRemoteMagager().getBuildNo());
            mHwNoLyout.getEditText().setText(device.getDeviceRemoteMagager().getHwNo());
            mCfgVersionLyout.getEditText().setText(device.getDeviceRemoteMagager().getCfgVer());
            mFwVersionLyout.getEditText().setText(device.getDeviceRemoteMagager().getFwVer());
            mDetailLyout.getEditText().setText(device.getDeviceRemoteMagager().getDetails());
        }
    }

    public void setListener() {
        mNavigationLayout.getLeftButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                backToConfigFragment();
            }
        });

        mCancelProgressbar.getCancelView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only hides the bar; the request already sent is not withdrawn.
                mCancelProgressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces this screen with a new remote config fragment without adding to the back stack.
     */
    public void backToConfigFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
        ft.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteConfigFragment.getClassName());
        ft.commit();
    }

    /**
     * Replaces this screen with the email interval fragment, tagged by its class name.
     */
    public void gotoIntervalFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        DeviceRemEmailIntervalFrt channelFragement = new DeviceRemEmailIntervalFrt();
        ft.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceRemEmailIntervalFrt.getClassName());
        ft.commit();
    }

    /**
     * Reads the shared temporary device from GlobalAppManager on every call.
     */
    public Device getTmpDevice() {
        return GlobalAppManager.getInstance().getTmpDevice();
    }

    public static String getClassName() {
        return TAG;
    }

}
