/*
 * Lists the channels of the device that owns the channel given to setSelChannel and marks the row
 * for that selected channel. Each row reads "channel-label NN", where NN is the channel id plus
 * one, padded to two digits. setSelChannel must be called before the list view asks for the count,
 * an item or a view, because getTmpDevice reads the device through mSelChannel.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.swannone.R;

public class RemoteChannelSelAdapter extends BaseAdapter {
    private Context mContext;
    private Channel mSelChannel;
    private static final String TAG = "RemoteChannelSelAdapter";
    
    public RemoteChannelSelAdapter(Context context){
        mContext = context;
    }
    /**
     * Must be called before the adapter is attached, since every other method reaches the device
     * through this channel.
     */
    public void setSelChannel(Channel channel) {
        this.mSelChannel = channel;
    }
    @Override
    public int getCount() {
        if (null == getTmpDevice()) {
            return 0;
        }
        // The count comes from getChannelCount while rows are read by position from
        // getChannelList, so the two must agree or getView goes past the list.
        return getTmpDevice().getChannelCount();
    }

    @Override
    public Object getItem(int arg0) {
        if (null == getTmpDevice()) {
            return null;
        }
        return getTmpDevice().getChannelList().get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ChildItem childItem = null;
        if (arg1 == null) {
            childItem = new ChildItem();
            RemoteItemLayout itemLayout = new RemoteItemLayout(mContext);
            itemLayout.setItemMode(0);
            arg1 = itemLayout;
            childItem.mIcon = (ImageView) arg1.findViewById(R.id.remote_base_item_icon_image);
            childItem.mChileName = (TextView) arg1.findViewById(R.id.remote_base_item_textview);
            childItem.mSelImageView = (ImageView) arg1.findViewById(R.id.remote_base_item_sel_button);
            childItem.mMoreView = (ImageView) arg1.findViewById(R.id.remote_base_item_more);
            arg1.setTag(childItem);
        } 
        else {
            childItem = (ChildItem)arg1.getTag();
        }
       Device tmpDev =  getTmpDevice();
        if (null != tmpDev) {
            Channel channel = (Channel) tmpDev.getChannelList().get(arg0);
            // The id is shown one-based and padded by %02d: id 0 shows "01" and id 11 shows "12",
            // while an id of 99 or more shows three digits.
            int temp = channel.getChannelId() + 1;
            String channelStr = mContext.getResources().getString(R.string.channel);
            String format = String.format("%02d", temp);
            childItem.mChileName.setText(channelStr  + " " + format);
            Channel selChannel = getTmpChannel();
            if (null != selChannel) {
                // Compares the row position with the selected channel's id, which assumes a
                // channel's position in the list equals its id; INVISIBLE keeps the mark's space
                // so the row text does not shift.
                if (arg0 == selChannel.getChannelId()) {
                    childItem.mSelImageView.setVisibility(View.VISIBLE);
                } else {
                    childItem.mSelImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return arg1;
    }
    
    public Device getTmpDevice() {
       // The device is taken from the selected channel on every call rather than stored.
       return mSelChannel.getDevice();
    }
    
    public Channel getTmpChannel() {
        return mSelChannel;
    }
    public class ChildItem {
        public ImageView mIcon;
        public TextView mChileName;
        public ImageView mSelImageView;
        public ImageView mMoreView;
    }
}
