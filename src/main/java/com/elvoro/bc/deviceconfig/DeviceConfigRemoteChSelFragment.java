/*
 * Shows the list of channels for the channel being configured and lets the user switch to another
 * channel of the same device. findViews() sets up the navigation bar, gives the adapter a private
 * Channel (mSelChannel) cloned from GlobalAppManager's temporary channel, and then attaches
 * listeners. A row tap takes the channel at that position from the owning device, refreshes the
 * global editing channel and temporary channel, and replaces this screen with
 * DeviceConfigRemoteChannelFragement with "WantToGetInfo" true. The back button returns to the
 * same screen with false.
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

public class DeviceConfigRemoteChSelFragment extends BaseControlFragment
{
    private static final String TAG = "DeviceConfigRemoteChSelFragment";
    
    private BCNavigationBar mNavigationLayout;
    private ListView mChannelsListView;
    private RemoteChannelSelAdapter mChannelSelAdapter;
    
    /**
     * Updated in place through clone() instead of being reassigned, so the object handed to the
     * adapter in findViews() stays the same object.
     */
    private Channel mSelChannel;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.remote_config_channel_sel_fragment, container, false);
        return contentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // findViews() ends by calling setListener(), so the listeners are attached only after
        // mSelChannel and the adapter exist.
        findViews();
    }
    
    public void findViews()
    {
        mActivity.setWhichConfigFragmentShow(TAG);
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_channel_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_channel_sel_text);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
        
        mChannelsListView = (ListView) mActivity.findViewById(R.id.remote_channel_sel_listview);
        mChannelSelAdapter = new RemoteChannelSelAdapter(mActivity);
        
        // A fresh Channel is passed to clone with the temporary channel, so this screen holds its
        // own object rather than the global temporary one.
        mSelChannel = new Channel();
        Channel tmpChannl = GlobalAppManager.getInstance().getTmpChannel();
        mSelChannel.clone(tmpChannl);
        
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
                gotoChannelFragment(false);
            }
        });
        
        mChannelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The owning device is found by mSelChannel's device id, and the clicked row index
                // is used as the channel position, so list rows must line up with the device's
                // channel order.
                Device deviceOfEditChannel = GlobalAppManager.getInstance()
                                                             .getDeviceByDeviceID(mSelChannel.getDeviceId());
                if (deviceOfEditChannel != null)
                {
                    Channel tmpChannel = deviceOfEditChannel.getChannelAtPosition(position);
                    // If the device or the channel at that position is missing, the tap does
                    // nothing and the screen stays open.
                    if (tmpChannel != null)
                    {
                        mSelChannel.clone(tmpChannel);
                        mChannelSelAdapter.notifyDataSetChanged();
                        Channel tmpChl = new Channel();
                        Channel editChannl = GlobalAppManager.getInstance().getEdittingChannel();
                        Channel channl = GlobalAppManager.getInstance().getChannlByChannel(mSelChannel);
                        // The global editing channel object is kept and updated through clone()
                        // from the channel GlobalAppManager matches to the new selection.
                        editChannl.clone(channl);
                        
                        tmpChl.clone(editChannl);
                        // A new Channel, not the editing channel itself, becomes the temporary
                        // channel, so the two globals stay distinct objects.
                        GlobalAppManager.getInstance().setTmpChannel(tmpChl);
                        
                        gotoChannelFragment(true);
                    }
                }
            }
        });
    }
    
    /**
     * The flag goes into the new fragment's arguments under "WantToGetInfo": a row selection
     * passes true and the back button passes false. A null Boolean would fail when it is unboxed
     * for putBoolean.
     */
    public void gotoChannelFragment(Boolean isWantToGetInfo)
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteChannelFragement channelFragement = new DeviceConfigRemoteChannelFragement();
        Bundle bundle = new Bundle();
        bundle.putBoolean("WantToGetInfo", isWantToGetInfo);
        channelFragement.setArguments(bundle);
        // The tag matches the one DeviceConfigMainFragment uses in UIAfterGetOSD and
        // mesConfigChannel, so those dispatchers reach the new screen.
        localFragmentTransaction.replace(R.id.deviceconfig_fragment_container,
                                         channelFragement,
                                         DeviceConfigRemoteChannelFragement.getClassName());
        localFragmentTransaction.commit();
    }
    
    public Channel getEditChannel()
    {
        // Returns the global temporary channel, not mSelChannel or the editing channel.
        return GlobalAppManager.getInstance().getTmpChannel();
    }
    
    public static String getClassName()
    {
        return TAG;
    }
}
