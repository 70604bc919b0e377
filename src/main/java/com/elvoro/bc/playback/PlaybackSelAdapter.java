/*
 * Backs an expandable list where each group is a device and each child one of its channels, used
 * to pick the channel to play back. Devices are copied from the global device list so that
 * selection edits stay local. The globally selected channel is found among the copies by device
 * and channel id and marked selected, with every other channel cleared. Clicks on a group check
 * box or a child row go through setChannelSel, which leaves one channel selected and redraws the
 * list. updateGlManagerChannelSel writes the copies' selection flags back to the matching global
 * channels. Devices with a single channel show no children, and their group row stands for that
 * channel.
 */
package com.elvoro.bc.playback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.bc.component.CheckBoxImageView;
import com.elvoro.bc.component.SeleteNumImageView;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;
import java.util.List;

public class PlaybackSelAdapter extends BaseExpandableListAdapter
{

    /**
     * Check box states passed to CheckBoxImageView; this adapter only sets ALL and NO.
     */
    public static final int ALL = 0;
    
    public static final int SOME = 1;
    
    public static final int NO = 2;
    
    /**
     * Cap checked before a child click may change the selection, counted over
     * getAllDeviceSelChannels.
     */
    private static final int MAX_CHANNEL_COUNT = 16;
    
    private String TAG = "ChannelSelectorListAdapter";
    
    /**
     * Local copies filled by clonDevices. Selection flags are changed here, not on the global
     * devices, until updateGlManagerChannelSel runs.
     */
    private ArrayList<Device> mControlDevices = new ArrayList<Device>();
    
    private Context mContext = null;
    
    private LayoutInflater mLayoutInflater = null;
    
    private PlaybackSelFragment mFragment = null;
    
    public PlaybackSelAdapter(Context context,
            PlaybackSelFragment playbackSelFragment)
    {
        mContext = context;
        mFragment = playbackSelFragment;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Builds the copies and marks the current selection before the list first asks for groups.
        refreshPlaybackAdapter();
    }

    /**
     * Order matters: the copies must exist before the selected channel can be looked up among
     * them. A global channel with no matching copy yields null, and since no channel equals null,
     * every channel ends up deselected.
     */
    public void refreshPlaybackAdapter()
    {
        clonDevices();
        Channel selChannel = GlobalApplication.getInstance()
                .getPlaybackSelInfo().getSelChannel();
        Channel channel = getChannelByChannel(selChannel);
        setChannelSel(channel);
    }

    @Override
    public int getGroupCount()
    {
        return mControlDevices.size();
    }

    /**
     * A single-channel device reports 0 so its group cannot expand; otherwise the count is the
     * device's channel count.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        Device device = mControlDevices.get(groupPosition);
        
        if (null == device || 1 == device.getChannelCount())
        {
            return 0;
        }
        return device.getChannelCount();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mControlDevices.get(groupPosition);
    }

    /**
     * Returns Integer 0 instead of a channel for a null or single-channel device.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        Device device = mControlDevices.get(groupPosition);
        if (null == device)
        {
            return 0;
        }
        
        if (1 == device.getChannelCount())
        {
            return 0;
        }
        return device.getChannelList().get(childPosition);
    }

    /**
     * Ids are just positions and hasStableIds returns false, so the list cannot track rows across
     * data changes.
     */
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * A new row is inflated on every call and convertView is not reused. The check box shows ALL
     * when the device has any selected channel and NO otherwise.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {
        convertView = mLayoutInflater.inflate(
                R.layout.channel_selector_list_item, null);
        convertView.setBackgroundColor(mContext.getResources().getColor(
                R.color.white));
        ImageView foldImageView = (ImageView) convertView
                .findViewById(R.id.channel_fold_unfold_imageview);
        ImageView deviceIcon = (ImageView) convertView
                .findViewById(R.id.channel_listitem_icon);
        AlwaysMarqueeTextView deviceName = (AlwaysMarqueeTextView) convertView
                .findViewById(R.id.channel_listitem_name);
        SeleteNumImageView deviceNum = (SeleteNumImageView) convertView
                .findViewById(R.id.channel_listitem_number_imageview);
        CheckBoxImageView deviceCheckBox = (CheckBoxImageView) convertView
                .findViewById(R.id.channel_listitem_state_imageview);
        deviceNum.setVisibility(View.INVISIBLE);

        Device device = mControlDevices.get(groupPosition);
        if (null != device)
        {
            deviceName.setText(device.getDeviceName());
            
            if (0 != device.getSelectedChannelCount())
            {
                deviceCheckBox.setCheckBoxType(ALL);
            }
            else
            {
                deviceCheckBox.setCheckBoxType(NO);
            }
            
            deviceCheckBox.setOnClickListener(new GroupCheckBoxOnClickListener(
                    groupPosition));
        }
        else
        {
            deviceName.setText("");
            deviceCheckBox.setCheckBoxType(NO);
            deviceIcon.setBackgroundResource(R.drawable.list_equipment_dis);
        }
        // Icon choice: a single-channel device shows the channel icon and the camera marker. An
        // available multi-channel device shows the open or closed arrow according to its expansion
        // state. An unavailable one hides the arrow and shows the disabled icon.
        if (1 == device.getChannelCount())
        {
            deviceIcon.setBackgroundResource(R.drawable.list_channel);
            foldImageView.setBackgroundResource(R.drawable.list_put_camera);
        }
        else if (device.getIsAvailable())
        {
            foldImageView.setVisibility(View.VISIBLE);
            deviceIcon.setBackgroundResource(R.drawable.list_equipment_channel);
            if (isExpanded)
            {
                foldImageView.setBackgroundResource(R.drawable.list_put_open);
            }
            else
            {
                foldImageView.setBackgroundResource(R.drawable.list_put_close);
            }
        }
        else
        {
            foldImageView.setVisibility(View.INVISIBLE);
            deviceIcon
                    .setBackgroundResource(R.drawable.list_equipment_channel_dis);
        }

        return convertView;
    }

    /**
     * Child rows reuse the device row layout with a different background, no number and no fold
     * arrow. Clicks are taken on the whole row because isChildSelectable returns false.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        convertView = mLayoutInflater.inflate(
                R.layout.channel_selector_list_item, null);
        convertView.setBackgroundColor(mContext.getResources().getColor(
                R.color.devic_list_child_bg_color));
        RelativeLayout mUpShadowLayout = (RelativeLayout) convertView
                .findViewById(R.id.list_up_shadow);
        ImageView foldImageView = (ImageView) convertView
                .findViewById(R.id.channel_fold_unfold_imageview);
        ImageView channelIcon = (ImageView) convertView
                .findViewById(R.id.channel_listitem_icon);
        AlwaysMarqueeTextView channelName = (AlwaysMarqueeTextView) convertView
                .findViewById(R.id.channel_listitem_name);
        SeleteNumImageView channelNum = (SeleteNumImageView) convertView
                .findViewById(R.id.channel_listitem_number_imageview);
        CheckBoxImageView channelCheckBox = (CheckBoxImageView) convertView
                .findViewById(R.id.channel_listitem_state_imageview);
        channelNum.setVisibility(View.INVISIBLE);
        foldImageView.setVisibility(View.INVISIBLE);

        Channel channel = getChannel(groupPosition, childPosition);
        channelIcon.setBackgroundResource(R.drawable.list_channel);

        // Only the first child shows the top shadow, separating the children from the group row
        // above.
        if (0 == childPosition)
        {
            mUpShadowLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mUpShadowLayout.setVisibility(View.GONE);
        }

        if (null == channel)
        {
            channelName.setText("");
            channelCheckBox.setCheckBoxType(NO);
        }
        else
        {
            if (1 == channel.getIsSelected())
            {
                channelCheckBox.setCheckBoxType(ALL);
            }
            else
            {
                channelCheckBox.setCheckBoxType(NO);
            }
            channelName.setText(channel.getChannelName());
            // The listener is only attached when a channel exists, so empty rows ignore clicks.
            convertView.setOnClickListener(new ChildCheckBoxOnClickListener(
                    groupPosition, childPosition));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    /**
     * Marks every copied channel that equals selChannel with 1 and all others with 0, so passing
     * null clears every selection; the list is then redrawn.
     */
    private void setChannelSel(Channel selChannel)
    {
        Device device;
        Channel channel;

        for (int i = 0; i < mControlDevices.size(); i++)
        {
            device = mControlDevices.get(i);
            if (null != device)
            {
                for (int j = 0; j < device.getChannelCount(); j++)
                {
                    channel = device.getChannelList().get(j);
                    if (null != channel)
                    {
                        if (channel.equals(selChannel))
                        {
                        	channel.setIsSelected(1);
                        }
                        else
                        {
                        	channel.setIsSelected(0);
                        }
                    }
                }
            }
        }
        refreshAdapter();
    }
    
    /**
     * Linear search over all copies, matching device id and channel id rather than object
     * identity, since selChannel may be a global object and not one of the copies. Returns the
     * first match or null.
     */
    private Channel getChannelByChannel(Channel selChannel)
    {
        if(null == selChannel)
        {
            return null;
        }
        Device device;
        Channel channel = null;
        ArrayList<Channel> channels;
        Channel tmpChannel;
        
        for (int i = 0;i < mControlDevices.size();i ++)
        {
            device = mControlDevices.get(i);
            if(null == device)
            {
                continue;
            }
            
            channels = (ArrayList<Channel>) device.getChannelList();
            if(null ==  channels)
            {
                continue;
            }
            
            for(int j = 0;j < channels.size();j++)
            {
                tmpChannel = channels.get(j);
                if(tmpChannel.getDeviceId() == selChannel.getDeviceId() && 
                        tmpChannel.getChannelId() == selChannel.getChannelId())
                {
                    channel = tmpChannel;
                    return channel;
                }
            }
        }
        return channel;
    }
    
    /**
     * Same search as getChannelByChannel, but from raw ids; returns null when nothing matches.
     */
    private Channel getChannelByID(int DeviceID, int channelID)
    {
        Device device;
        Channel channel = null;
        ArrayList<Channel> channels;
        Channel tmpChannel;
        
        for (int i = 0;i < mControlDevices.size();i ++)
        {
            device = mControlDevices.get(i);
            if(null == device)
            {
                continue;
            }
            
            channels = (ArrayList<Channel>) device.getChannelList();
            if(null ==  channels)
            {
                continue;
            }
            
            for(int j = 0;j < channels.size();j++)
            {
                tmpChannel = channels.get(j);
                if(tmpChannel.getDeviceId() == DeviceID && 
                        tmpChannel.getChannelId() == channelID)
                {
                    channel = tmpChannel;
                    return channel;
                }
                              
            }
        }
        return channel;
    }

    /**
     * Bounds-checked lookup that returns null for a bad group or child index, or for a null device
     * or channel, instead of throwing. It is used by the child view and its click listener.
     */
    private Channel getChannel(int groupPosition, int channelPosition)
    {
        if (groupPosition < 0 || groupPosition >= mControlDevices.size())
        {
            return null;
        }

        Device device = mControlDevices.get(groupPosition);
        if (null == device)
        {
            return null;
        }

        if (channelPosition < 0 || channelPosition >= device.getChannelCount())
        {
            return null;
        }

        Channel channel = device.getChannelList().get(channelPosition);
        if (null == channel)
        {
            return null;
        }
        return channel;
    }

    /**
     * Bounds-checked device lookup used by the group click listener; returns null for an index
     * outside the list.
     */
    private Device getDevice(int groupIndex)
    {
        List<Device> devices = mControlDevices;
        if (null == devices)
        {
            return null;
        }

        if (0 > groupIndex || groupIndex >= devices.size())
        {
            return null;
        }
        else
        {
            return devices.get(groupIndex);
        }
    }
    
    /**
     * Gathers each copied device's selected channels, in device order, into a new list; devices
     * that return a null list add nothing.
     */
    public ArrayList<Channel> getAllDeviceSelChannels()
    {
        ArrayList<Channel> channels = new ArrayList<Channel>();

        List<Device> devices = mControlDevices;
        if (null == devices)
        {
            return null;
        }

        for (int i = 0; i < devices.size(); i++)
        {
            Device device = devices.get(i);
            if (null == device)
            {
                continue;
            }
            ArrayList<Channel> tmpChannels = device.getSelectedChannels();
            // 添加该设备的全部selected channel
            if (tmpChannels != null)
            {
                for (int j = 0; j < tmpChannels.size(); j++)
                {
                    channels.add(tmpChannels.get(j));
                }
            }
        }

        return channels;
    }

    private void refreshAdapter()
    {
        notifyDataSetChanged();
    }

    /**
     * Clicking a device's check box while it shows NO selects the device's first channel, which
     * replaces any other selection. While it shows ALL, the click only redraws.
     */
    private class GroupCheckBoxOnClickListener implements View.OnClickListener
    {
        private int groupIndex = 0;
        
        public GroupCheckBoxOnClickListener(int groupPosition)
        {
            groupIndex = groupPosition;
        }
        
        @Override
        public void onClick(View v)
        {
            CheckBoxImageView checkBoxImageView = (CheckBoxImageView) v;
            Device device = getDevice(groupIndex);
            if (null != device)
            {
            	Channel channel = device.getChannelAtPosition(0);
            	if (checkBoxImageView.getCheckBoxType() == NO)
            	{
                    setChannelSel(channel);
            	}
            	refreshAdapter();
			}            
        }
    }

    /**
     * Clicking an unselected channel selects it alone, unless MAX_CHANNEL_COUNT or more channels
     * are already selected, in which case the click does nothing. Clicking a selected channel only
     * redraws.
     */
    private class ChildCheckBoxOnClickListener implements View.OnClickListener
    {
        private int groupIndex = 0;

        private int childIndex = 0;

        public ChildCheckBoxOnClickListener(int groupPositon, int childPosition)
        {
            groupIndex = groupPositon;
            childIndex = childPosition;
        }

        @Override
        public void onClick(View v)
        {
            Channel channel = getChannel(groupIndex, childIndex);
            if (null != channel)
            {
                if (channel.getIsSelected() != 1)
                {
                	if (getAllDeviceSelChannels().size() >= MAX_CHANNEL_COUNT)
					{
						return;
					}
                	setChannelSel(channel);
                }
                refreshAdapter();
            }

        }

    }
    
    /**
     * Rebuilds mControlDevices as fresh Device objects, each filled by clone from one global
     * device. If the global list is null, the previous copies are kept.
     */
    private void clonDevices()
    {
        DeviceInfo deInfo;
        List<Device> devices = GlobalAppManager.getInstance().getDeviceList();
        if (null == devices)
        {
            return;
        }

        mControlDevices.clear();
        for (int i = 0; i < devices.size(); i++)
        {
            deInfo = new DeviceInfo();
            Device device = devices.get(i);
            Device tmpDevice = new Device(deInfo);
            tmpDevice.clone(device);
            mControlDevices.add(tmpDevice);
        }
    }
    
    /**
     * Pushes each copy's selection flag to the global channel found by getChannlByChannel; copies
     * with no global match are skipped. Nothing else in the adapter writes selection back to the
     * global channels.
     */
    public void updateGlManagerChannelSel()
    {
        Device device;
        Channel channel;
        Channel glChannel;
        for (int i = 0; i < mControlDevices.size(); i++)
        {
            device = mControlDevices.get(i);
            if (null != device)
            {
                for (int j = 0; j < device.getChannelCount(); j++)
                {
                    channel = device.getChannelList().get(j);
                    glChannel = GlobalAppManager.getInstance()
                            .getChannlByChannel(channel);
                    if (null != glChannel)
                    {
                        glChannel.setIsSelected(channel.getIsSelected());
                    }
                }
            }
        }
        
    }
}
