/*
 * Feeds a list with one row per hard disk reported by the device that GlobalAppManager currently
 * holds. That device is looked up again on every call rather than kept. getCount and getItem read
 * the disk list from the device's remote manager. getView inflates a five-row table item (label,
 * capacity, free space, format and mount), where each RemoteItemLayout row shows its selection
 * text and hides its more arrow. Views are recycled through a ChildItem holder stored as the
 * view's tag, so the holder is built only when convertView is null.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceRemoteMagager;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class RemoteDeviceHDDAdapter extends BaseAdapter {
	private static final String TAG = "RemoteChannelSelAdapter";

	/**
	 * Used to inflate rows and to read the label strings from resources.
	 */
	private Context mContext;

	public RemoteDeviceHDDAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// With no device held the list is empty; otherwise there is one row per disk, e.g. two
		// disks give two rows.
		Device tmpDevice = getTmpDevice();
		if (tmpDevice == null) {
			return 0;
		} else {
			int count = tmpDevice.getDeviceRemoteMagager().getDeviceHDDs()
					.size();
			return count;
		}
	}

	/**
	 * position must be below getCount, because the disk list is indexed directly without a range
	 * check.
	 */
	public Object getItem(int position) {
		Device tmpDevice = getTmpDevice();
		if (tmpDevice == null) {
			// When no device is held, the boxed integer 0 is returned instead of a disk.
			return 0;
		} else {
			Object object = tmpDevice.getDeviceRemoteMagager().getDeviceHDDs()
					.get(position);
			return object;
		}
	}

	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChildItem childItem = null;
		// A row is built only when the list offers no recycled view; the holder keeps the five
		// rows so later binds skip findViewById.
		if (convertView == null) {
			childItem = new ChildItem();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.remote_config_table_item, null);
			childItem.layberItemLayout = (RemoteItemLayout) convertView
					.findViewById(R.id.remote_hdd_number_item);
			childItem.capacityItemLayout = (RemoteItemLayout) convertView
					.findViewById(R.id.remote_hdd_capacity_item);
			childItem.freeSpaceItemLayout = (RemoteItemLayout) convertView
					.findViewById(R.id.remote_hdd_free_space_item);
			childItem.formateItemLayout = (RemoteItemLayout) convertView
					.findViewById(R.id.remote_hdd_format_item);
			childItem.mountItemLayout = (RemoteItemLayout) convertView
					.findViewById(R.id.remote_hdd_mount_item);
			
			// Each row shows its value in the selection text and hides the more arrow; this is set
			// once at inflation because recycled views keep these visibilities.
			childItem.layberItemLayout.getSelText().setVisibility(View.VISIBLE);
			childItem.layberItemLayout.getMoreView().setVisibility(View.GONE);
			
			childItem.capacityItemLayout.getSelText().setVisibility(View.VISIBLE);
			childItem.capacityItemLayout.getMoreView().setVisibility(View.GONE);
			
			childItem.freeSpaceItemLayout.getSelText().setVisibility(View.VISIBLE);
			childItem.freeSpaceItemLayout.getMoreView().setVisibility(View.GONE);
			
			childItem.formateItemLayout.getSelText().setVisibility(View.VISIBLE);
			childItem.formateItemLayout.getMoreView().setVisibility(View.GONE);
			
			childItem.mountItemLayout.getSelText().setVisibility(View.VISIBLE);
			childItem.mountItemLayout.getMoreView().setVisibility(View.GONE);

			// The holder rides on the view's tag, so the else branch can recover it.
			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}

		Device tmpDevice = getTmpDevice();
		if (tmpDevice != null) {
			ArrayList<DeviceRemoteMagager.DeviceHDD> deviceHDDs = tmpDevice
					.getDeviceRemoteMagager().getDeviceHDDs();
			// The device and its disk list are fetched again here, so position is checked against
			// the current size before indexing.
			if (position >= 0 && position < deviceHDDs.size()) {
				DeviceRemoteMagager.DeviceHDD hdd = deviceHDDs.get(position);
				if (hdd != null) {
					// Labels are set on every bind, the values just below.
					childItem.layberItemLayout
							.getTextView()
							.setText(
									mContext.getResources()
											.getString(
													R.string.remote_config_hdd_lable));
					childItem.capacityItemLayout
							.getTextView()
							.setText(
									mContext.getResources()
											.getString(
													R.string.remote_config_hdd_capacity));
					childItem.freeSpaceItemLayout.getTextView().setText(
							mContext.getResources().getString(
									R.string.remote_config_hdd_freespace));
					childItem.formateItemLayout
							.getTextView()
							.setText(
									mContext.getResources()
											.getString(
													R.string.remote_config_hdd_formate));
					childItem.mountItemLayout.getTextView().setText(
							mContext.getResources().getString(
									R.string.remote_config_hdd_mount));

					childItem.layberItemLayout.getSelText().setText(
							hdd.getHDDLable());
					// Capacity and free space are printed with a GB suffix appended to the raw
					// value, e.g. 500 becomes "500GB".
					childItem.capacityItemLayout.getSelText()
							.setText(hdd.getHDDCapacity() + "GB");
					childItem.freeSpaceItemLayout.getSelText().setText(
							hdd.getHDDFreespace() + "GB");

					// The format and mount flags are shown as the fixed strings Yes or No.
					if (hdd.getHDDFomat()) {
						childItem.formateItemLayout.getSelText().setText("Yes");
					} else {
						childItem.formateItemLayout.getSelText().setText("No");
					}
					if (hdd.getHDDMout()) {
						childItem.mountItemLayout.getSelText().setText("Yes");
					} else {
						childItem.mountItemLayout.getSelText().setText("No");
					}
					convertView.setClickable(false);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holder for the five rows of one table item, stored as the row view's tag.
	 */
	public class ChildItem {
		public RemoteItemLayout layberItemLayout;
		public RemoteItemLayout capacityItemLayout;
		public RemoteItemLayout freeSpaceItemLayout;
		public RemoteItemLayout formateItemLayout;
		public RemoteItemLayout mountItemLayout;
	}

	/**
	 * Reads the device from the GlobalAppManager singleton on every call; it may be null, and
	 * getCount, getItem and getView each check for that.
	 */
	public Device getTmpDevice() {
		return GlobalAppManager.getInstance().getTmpDevice();
	}
}
