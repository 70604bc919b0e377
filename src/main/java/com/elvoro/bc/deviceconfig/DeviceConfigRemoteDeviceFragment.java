/*
 * Shows a device's remote hard-disk list in the device configuration screens. When the
 * WantToGetInfo argument is true, or no arguments were given, findViews shows a cancellable
 * progress bar and sends a COMMAND_REMOTE_DEVICE_GET bundle through the global device that matches
 * the editing device. UIAfterGetHDDInfo takes the result code and hides the bar. On success it
 * refreshes the temp device and the adapter. The back button swaps in the remote config fragment.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseCancelProgressbar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

public class DeviceConfigRemoteDeviceFragment extends BaseControlFragment {
    private static final String TAG = "DeviceConfigRemoteDeviceFragment";
    private BCNavigationBar mNavigationLayout;
    private ListView mHDDListView;
    private RemoteDeviceHDDAdapter mHDDSAdapter;
    private BaseCancelProgressbar mCancelProgressbar;
    /**
     * Starts true so the device is queried by default; onCreateView replaces it from the fragment
     * arguments before findViews reads it.
     */
    private Boolean mIsWantToGetInfo = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no arguments getArguments() gives null and the call throws, so the catch falls back
        // to true; a bundle that lacks the key yields false from getBoolean instead.
        try {
            mIsWantToGetInfo = getArguments().getBoolean("WantToGetInfo");
        } catch (Exception e) {
            mIsWantToGetInfo = true;
        }
        return inflater.inflate(R.layout.remote_config_device_hdd_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through mActivity rather than through this fragment's own view, so
        // findViews must wait until the inflated layout is part of the activity's hierarchy.
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews() {
        mActivity.setWhichConfigFragmentShow(getClassName());
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(
                R.id.remote_config_hdd_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_hdd_title);
        mNavigationLayout.getLeftButton().setBackgroundResource(
                R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mCancelProgressbar = (BaseCancelProgressbar) mActivity.findViewById(
                R.id.remote_hdd_cancel_progress_bar);
        mHDDListView = (ListView) mActivity.findViewById(R.id.remote_config_device_listview);
        mHDDSAdapter = new RemoteDeviceHDDAdapter(mActivity);
        mHDDListView.setAdapter(mHDDSAdapter);

        setListener();
        if (mIsWantToGetInfo) {
            mCancelProgressbar.setVisibility(View.VISIBLE);
            mCancelProgressbar.setProgressBarDesText(R.string.remote_config_channel_get_HDD);
            Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
            Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
            // When either editing object is null, no command is sent, yet the progress bar stays
            // visible until the user cancels it or UIAfterGetHDDInfo hides it.
            if (editDevice!= null && editChannel != null) {
                // The command goes through the device the global manager holds under the editing
                // device's id, not through the editing device object; if none matches, the method
                // logs and returns with the progress bar still shown.
                Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(editDevice.getDeviceId());
                if (device == null) {
                    Log.e(TAG, "device is null!");
                    return;
                } else {
                    // Ask the device for its remote HDD parameters
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("DEVICE",device);
                    bundle.putString("Command","COMMAND_REMOTE_DEVICE_GET");
                    device.sendCtrlChannelsMes(bundle);
                }
            }

        }
    }

    public void setListener() {
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoConfigFragment();
            }
        });
        mCancelProgressbar.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling only hides the bar and does not withdraw the command already sent, so
                // a later UIAfterGetHDDInfo call still updates the list or shows a toast.
                mCancelProgressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Result code 0 means success, -1 shows the fixed failure text, and any other code is turned
     * into text by InfoManager; the work is posted to mUIHandler so the views change there
     * whatever thread calls this.
     */
    public void UIAfterGetHDDInfo(final int errorCode) {
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                mCancelProgressbar.setVisibility(View.INVISIBLE);
                if (errorCode == 0) {
                    // On success the temp device, if present, is filled from the global device
                    // with the same id, and then the adapter is told to redraw.
                    Device device = getTmpDevice();
                    if (device == null)
                        return;
                    device.clone(GlobalAppManager.getInstance()
                                                 .getDeviceByDeviceID(device.getDeviceId()));
                    mHDDSAdapter.notifyDataSetChanged();
                } else if(-1 == errorCode) {
                    String eventFailString = mActivity.getResources().getString(
                            R.string.remote_config_channel_get_HDD_fail);
                    Toast.makeText(mActivity, eventFailString, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(
                            mActivity,
                            InfoManager.getErrorStringByID(mActivity, errorCode),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public Device getTmpDevice(){
        return GlobalAppManager.getInstance().getTmpDevice();
    }

    /**
     * Replaces this screen with the remote config fragment under that fragment's class-name tag;
     * the transaction is not added to the back stack.
     */
    public void gotoConfigFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteConfigFragment channelFragement = new DeviceConfigRemoteConfigFragment();
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteConfigFragment.getClassName());
        fragmentTransaction.commit();
    }

    public RemoteDeviceHDDAdapter getAdapter() {
        return mHDDSAdapter;
    }

    public static String getClassName() {
        return "DeviceConfigRemoteDeviceFragment";
    }
}
