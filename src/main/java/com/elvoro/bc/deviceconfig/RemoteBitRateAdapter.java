/*
 * Lists the bit rates that the temporary channel's current ability profile offers for the stream
 * now selected (0 main, 1 sub) and marks the row that equals the bit rate in that stream's current
 * encode config. getBitRateList rebuilds the source on every call from GlobalAppManager's
 * temporary channel, so the count, the items and the rows all reflect the channel's state at the
 * moment they are called. Rows are RemoteItemLayout views built in code and reused through a
 * ChildItem tag.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.ChannelRemoteManager;
import com.elvoro.bc.devicemanager.EncodeProfile;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class RemoteBitRateAdapter extends BaseAdapter {
    private Context mContext;
    private static final String TAG = "RemoteResAdapter";

    public RemoteBitRateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Recomputed on each call, so a change of stream or profile changes the count without any
        // stored state here.
        return getBitRateList().size();

    }

    @Override
    public Object getItem(int arg0) {
        return getBitRateList().get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ChildItem childItem = null;
        if (arg1 == null) {
            childItem = new ChildItem();

            // Rows are built in code rather than inflated, in item mode 0 like the other selection
            // lists, and their child views are looked up once and cached in the tag.
            RemoteItemLayout itemLayout = new RemoteItemLayout(mContext);
            itemLayout.setItemMode(0);
            arg1 = itemLayout;
            childItem.mIcon = (ImageView) arg1
                    .findViewById(R.id.remote_base_item_icon_image);
            childItem.mChileName = (TextView) arg1
                    .findViewById(R.id.remote_base_item_textview);
            childItem.mSelImageView = (ImageView) arg1
                    .findViewById(R.id.remote_base_item_sel_button);
            childItem.mMoreView = (ImageView) arg1
                    .findViewById(R.id.remote_base_item_more);
            arg1.setTag(childItem);
        } else {
            childItem = (ChildItem) arg1.getTag();
        }
        Channel tmpChannel = getTmpChannel();
        // With no temporary channel the row is returned untouched, so a recycled row keeps its
        // earlier text and mark.
        if (null != tmpChannel) {
            ChannelRemoteManager.EncodeCurentSel sel = tmpChannel
                    .getChannelRemoteManager().getEncodeCurentSel();
            int streamSel = sel.getStreamSel();
            long bitRate = 0;
            // 1 is the sub stream, 0 the main stream
            if (1 == streamSel) {
                bitRate = sel.getSubEncodeSel().getEncodeCFG().getBitRate();
                ArrayList<Long> bitRateList = getBitRateList();
                if (GlobalApplication.isInList(arg0, bitRateList.size())) {
                    childItem.mChileName.setText(""
                            + String.valueOf(bitRateList.get(arg0)));
                }
                // The list element is unboxed and compared by value: with a current bit rate of
                // 1024 and a list of [512, 1024, 2048], only row 1 gets the visible mark.
                if (bitRate == bitRateList.get(arg0)) {
                    childItem.mSelImageView.setVisibility(View.VISIBLE);
                } else {
                    childItem.mSelImageView.setVisibility(View.GONE);
                }

            } else if (0 == streamSel) {
                bitRate = sel.getMainEncodeSel().getEncodeCFG().getBitRate();
                ArrayList<Long> bitRateList = getBitRateList();
                if (GlobalApplication.isInList(arg0, bitRateList.size())) {
                    childItem.mChileName.setText(""
                            + String.valueOf(bitRateList.get(arg0)));
                }
                if (bitRate == bitRateList.get(arg0)) {
                    childItem.mSelImageView.setVisibility(View.VISIBLE);
                } else {
                    childItem.mSelImageView.setVisibility(View.GONE);
                }
            }
        }

        return arg1;
    }
    
    public Channel getTmpChannel() {
        return GlobalAppManager.getInstance().getTmpChannel();
    }

    public class ChildItem {
        public ImageView mIcon;
        public TextView mChileName;
        public ImageView mSelImageView;
        public ImageView mMoreView;
    }
    /**
     * Returns a fresh empty list when there is no temporary channel, no current ability profile,
     * or a stream selection other than 0 or 1; otherwise it returns the list held by the matching
     * main or sub profile.
     */
    public ArrayList<Long> getBitRateList(){
        ArrayList<Long> arrayList = new ArrayList<Long>();
        if (null == getTmpChannel()) {
            return arrayList;
        }
        // getTmpChannel is called again at each step, and each call reads the singleton afresh.
        EncodeProfile encodeProfile = getTmpChannel().getChannelRemoteManager().getCurAbllity();
        if (null == encodeProfile) {
            return arrayList;
        }
        ChannelRemoteManager.EncodeCurentSel sel = getTmpChannel().getChannelRemoteManager().getEncodeCurentSel();
        int streamSel = sel.getStreamSel();
        if (0 == streamSel)        {
            arrayList = encodeProfile.getMainProfile().getBitRateArrayList();
        } else if (1 == streamSel) {
            arrayList = encodeProfile.getSubProfile().getBitRateArrayList();
        }
        return arrayList;
    }
}
