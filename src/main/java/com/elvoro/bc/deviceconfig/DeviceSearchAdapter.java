/*
 * Feeds a list view from the search-result device list kept by GlobalAppManager, reading that list
 * again on every call rather than keeping a copy. getView reuses row views through a ChildItem
 * stored in each view's tag, then writes the device name, IP and port. A device with a non-empty
 * UID shows the IP-mode port line together with the UID line; otherwise only the UID-mode port
 * line is shown.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

public class DeviceSearchAdapter extends BaseAdapter {
    private Context mContext;
    private static final String TAG = "DeviceSearchAdapter";
    
    public DeviceSearchAdapter(Context context) {
        mContext = context; 
    }
    
    @Override
    public int getCount() {
        // The count comes from the live shared list, so whoever changes that list must tell the
        // adapter before the list view asks for rows again.
        return GlobalAppManager.getInstance().getSearchDevices().size();
    }

    @Override
    public Object getItem(int index) {
        return GlobalAppManager.getInstance().getSearchDevices().get(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the row position as the id.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ChildItem childItem = null;
        // A new row is inflated once and its child views are cached in the tag; a recycled row
        // gets its holder back from the tag instead of searching again.
        if (view == null) {
            childItem = new ChildItem();
            view = LayoutInflater.from(mContext).inflate(R.layout.deviceconfig_device_search_list_item, null);
            childItem.mIcon = (ImageView) view.findViewById(R.id.device_list_icon);
            childItem.mDeviceName = (AlwaysMarqueeTextView) view.findViewById(R.id.deviceconfig_list_device_name);
            childItem.mIpText = (AlwaysMarqueeTextView)view.findViewById(R.id.deviceconfig_device_ip);
            childItem.mIPPort = (AlwaysMarqueeTextView)view.findViewById(R.id.deviceconfig_device_port_ipmode);
            childItem.mUIDPort = (AlwaysMarqueeTextView)view.findViewById(R.id.deviceconfig_device_port_uidmode);
            childItem.mUID = (AlwaysMarqueeTextView)view.findViewById(R.id.deviceconfig_device_uid);
            view.setTag(childItem);
        } else {
            childItem = (ChildItem) view.getTag();
        }
        final Device device = (Device) GlobalAppManager.getInstance().getSearchDevices().get(index);
        // A null entry leaves a recycled row showing whatever its previous device wrote.
        if (null != device) {
            childItem.mDeviceName.setText(device.getDeviceName());
            String ipStr = "IP";
            String uid = mContext.getResources().getString(R.string.deviceconfig_deviceinfo_uid);
            childItem.mIpText.setText(ipStr + " : " + device.getDeviceIpAddress());
            String port = mContext.getResources().getString(R.string.deviceconfig_deviceinfo_port);
            childItem.mIPPort.setText(port + " : " + device.getDevicePort());
            // Both port views get the same text, and the UID check below decides which one is
            // visible.
            childItem.mUIDPort.setText(port + " : " + device.getDevicePort());
            // A null or empty UID counts as absent: for example, uid "" shows only mUIDPort, while
            // uid "ABC" shows mIPPort plus "UID-label : ABC".
            if (null != device.getDeviceUid() && !device.getDeviceUid().equals("")) {
                childItem.mIPPort.setVisibility(View.VISIBLE);
                childItem.mUIDPort.setVisibility(View.GONE);
                childItem.mUID.setVisibility(View.VISIBLE);                
                childItem.mUID.setText(uid + " : " + device.getDeviceUid());
            } else {
                childItem.mIPPort.setVisibility(View.GONE);
                childItem.mUIDPort.setVisibility(View.VISIBLE);
                childItem.mUID.setVisibility(View.GONE);
            }
        }
        return view;
    }
    
    public class ChildItem {
        public ImageView mIcon;
        public AlwaysMarqueeTextView mDeviceName;
        public AlwaysMarqueeTextView mIpText;
        public AlwaysMarqueeTextView mIPPort;
        public AlwaysMarqueeTextView mUIDPort;
        public AlwaysMarqueeTextView mUID;
    }

}
