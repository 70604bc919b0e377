/*
 * Lets the user switch the channel whose encode settings are being edited. findViews fills
 * mSelChannel from the global temp channel and hands it to the adapter as the current selection. A
 * tap loads the chosen channel of the same device into mSelChannel, the global editing channel and
 * a new temp channel, then opens the encode fragment with WantToGetInfo true. The back button
 * opens it with false and changes nothing.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

public class DeviceConfigRemoteEncodeChSelFragment extends BaseControlFragment {
    private BCNavigationBar mNavigationLayout;
    private ListView mChannelsListView;
    private RemoteChannelSelAdapter mChannelSelAdapter;
    /**
     * A Channel object owned by this screen that the adapter treats as the current selection; row
     * taps overwrite it through clone.
     */
    private Channel mSelChannel;
    private static final String TAG = "DeviceConfigRemoteEncodeChSelFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_config_encode_channel_sel_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews() {
        mActivity.setWhichConfigFragmentShow(getClassName());
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(
                R.id.remote_ecode_channel_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_channel_sel_text);
        mNavigationLayout.getLeftButton().setBackgroundResource(
                R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
        mChannelsListView = (ListView) mActivity.findViewById(
                R.id.remote_encode_channel_sel_listview);

        mChannelSelAdapter = new RemoteChannelSelAdapter(mActivity);
        // A new Channel is filled from the temp channel rather than holding the temp channel
        // object itself, so later clones into mSelChannel target this object and not the global
        // one.
        mSelChannel = new Channel();
        mSelChannel.clone(GlobalAppManager.getInstance().getTmpChannel());
        mChannelSelAdapter.setSelChannel(mSelChannel);
        mChannelsListView.setAdapter(mChannelSelAdapter);
        setListener();
    }

    public void setListener() {
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoEncodeFragment(false);
            }
        });
        mChannelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // The global device is found through the selected channel's device id, and the row
                // position picks one of its channels; a null at either step leaves everything
                // unchanged.
                Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(
                        mSelChannel.getDeviceId());
                if (glDevice != null) {
                    Channel selChannel = glDevice.getChannelAtPosition(position);
                    if (selChannel != null) {
                        mSelChannel.clone(selChannel);
                        mChannelSelAdapter.notifyDataSetChanged();
                        // Order matters here: the editing channel is first filled from the global
                        // channel matching the new selection, then a fresh Channel is filled from
                        // the editing channel and stored as the temp channel, so the temp channel
                        // is a separate object from the editing channel.
                        Channel channel = new Channel();
                        Channel editChannel = GlobalAppManager.getInstance().getEdittingChannel();
                        Channel glChannel = GlobalAppManager.getInstance().
                                            getChannlByChannel(mSelChannel);
                        editChannel.clone(glChannel);
                        channel.clone(editChannel);
                        GlobalAppManager.getInstance().setTmpChannel(channel);
                        gotoEncodeFragment(true);
                    }
                }
            }

        });
    }

    /**
     * WantToGetInfo is true after picking a channel and false from the back button; the encode
     * fragment replaces this one without a back-stack entry.
     */
    public void gotoEncodeFragment(Boolean isWantToGetInfo) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteEncodeFragment channelFragement = new DeviceConfigRemoteEncodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("WantToGetInfo", isWantToGetInfo);
        channelFragement.setArguments(bundle);
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteEncodeFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Despite its name, this returns the global temp channel, not the editing channel.
     */
    public Channel getEditChannel(){
        return GlobalAppManager.getInstance().getTmpChannel();
    }

    /**
     * Returns the same text as TAG, and
     * setWhichConfigFragmentShow receives this value.
     */
    public static String getClassName() {
        return "DeviceConfigRemoteEncodeChSelFragment";
    }
}
