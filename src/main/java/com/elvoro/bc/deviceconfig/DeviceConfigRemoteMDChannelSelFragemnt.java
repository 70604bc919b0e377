/*
 * Lets the user switch which channel the motion-detection screen works on. findViews fills
 * mSelChannel from the current temporary channel and hands it to the adapter, which marks the
 * selected row. A row click finds the device by mSelChannel's device ID and takes the channel at
 * the tapped position. It copies that channel into mSelChannel and installs a fresh copy of the
 * matching global channel as the new temporary channel. It then opens the motion-detection screen
 * with WantToGetInfo true. The back button returns with the flag false and leaves the temporary
 * channel unchanged.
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

/**
 * 模块名称: 移动侦测-选择通道界面 <br/>
 */
public class DeviceConfigRemoteMDChannelSelFragemnt extends BaseControlFragment
{
    private static final String TAG = "DeviceConfigRemoteMDChannelSelFragemnt";

    private BCNavigationBar mNavigationLayout;
    private ListView mChannelsListView;
    private RemoteChannelSelAdapter mChannelSelAdapter;
    /**
     * A separate Channel object that holds the current pick, so the adapter's marker can move
     * without changing the global temporary channel; the adapter holds the same object.
     */
    private Channel mSelChannel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_md_channel_sel_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews()
    {
        mActivity.setWhichConfigFragmentShow(TAG);

        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_md_channel_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_channel_sel_text);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mChannelsListView = (ListView) mActivity.findViewById(R.id.remote_md_channel_sel_listview);

        mChannelSelAdapter = new RemoteChannelSelAdapter(mActivity);
        mSelChannel = new Channel();

        // The fresh Channel is filled from the temporary channel before the adapter receives it,
        // so the marker starts on the channel being configured.
        mSelChannel.clone(GlobalAppManager.getInstance().getTmpChannel());
        mChannelSelAdapter.setSelChannel(mSelChannel);

        mChannelsListView.setAdapter(mChannelSelAdapter);

        setListener();
    }

    public void setListener()
    {
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                gotoMDFragment(false);
            }
        });

        mChannelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                Channel selChannel;

                // The device comes from the selected channel's device ID; if the device cannot be
                // found, or has no channel at the tapped position, the tap does nothing.
                Device glDevice = GlobalAppManager.getInstance().getDeviceByDeviceID(mSelChannel.getDeviceId());
                if (null == glDevice)
                {
                    return;
                }

                // The row position is used as the channel's position on that device, so the rows
                // must follow the device's channel order.
                selChannel = glDevice.getChannelAtPosition(position);
                if (null == selChannel)
                {
                    return;
                }

                // Copies the tapped channel into the object the adapter shares, so
                // notifyDataSetChanged moves the marker.
                mSelChannel.clone(selChannel);

                mChannelSelAdapter.notifyDataSetChanged();

                Channel channel = new Channel();

                // The editing channel is overwritten with the global channel that matches the
                // pick. A new Channel copied from it then becomes the temporary channel, so the
                // temporary channel and the editing channel are separate objects.
                Channel srcChannel = GlobalAppManager.getInstance().getEdittingChannel();
                Channel dstChannel = GlobalAppManager.getInstance().getChannlByChannel(mSelChannel);
                srcChannel.clone(dstChannel);
                channel.clone(srcChannel);
                GlobalAppManager.getInstance().setTmpChannel(channel);

                // Passes true after a channel switch, whereas the back button passes false.
                gotoMDFragment(true);

            }
        });
    }

    /**
     * Replaces the config container's content with a new motion-detection fragment tagged with its
     * class name, with the given flag stored as WantToGetInfo.
     */
    public void gotoMDFragment(Boolean isWantToGetInfo)
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        DeviceConfigRemoteMDFragement channelFragement = new DeviceConfigRemoteMDFragement();
        Bundle bundle = new Bundle();
        bundle.putBoolean("WantToGetInfo", isWantToGetInfo);
        channelFragement.setArguments(bundle);
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container,
                channelFragement, DeviceConfigRemoteMDFragement.getClassName());

        fragmentTransaction.commit();
    }

    /**
     * Returns the global temporary channel, which findViews also copies into mSelChannel.
     */
    public Channel getEditChannel()
    {
        return GlobalAppManager.getInstance().getTmpChannel();
    }

    public static String getClassName()
    {
        return TAG;
    }
}
