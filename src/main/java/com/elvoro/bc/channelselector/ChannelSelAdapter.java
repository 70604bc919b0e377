/*
 * Shows every device and its channels in an expandable list so the user can tick channels for
 * preview, capping the total selected at 32. The constructor and refreshChannelsAdapter copy the
 * global device list into mControlDevices, and row clicks edit selection flags on those copies
 * only. previewButClick writes the flags back through updateGlManagerChannelSel and then asks
 * GlobalAppManager to update. Each row shows a number derived from the selection order across all
 * devices, in device-list order.
 */
package com.elvoro.bc.channelselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Adapter listing devices and their channels in an ExpandableListView for channel selection
 */
public class ChannelSelAdapter extends BaseExpandableListAdapter implements
		ChannelSelFragment.IChannelSelDelegate {
	private Context mContext;
	private String TAG = "ChannelSelectorListAdapter";
	private ArrayList<Device> mControlDevices = new ArrayList<Device>();
	/**
	 * Checkbox types for a device row: ALL channels selected, SOME selected, or NO channels
	 * selected. Channel rows use only ALL and NO.
	 */
	public static final int ALL = 0;
	public static final int SOME = 1;
	public static final int NO = 2;
	private ChannelSelFragment mFragment;
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mPreviewButton;
	/**
	 * This cap is checked before adding any selection in both click listeners, and again in
	 * previewButClick before anything is written back.
	 */
	private static final int MAX_CHANNEL_COUNT = 32;

	public ChannelSelAdapter(Context context, ChannelSelFragment fragment) {
		this.mContext = context;
		this.mFragment = fragment;
		// The fragment must already have its preview button here, because refreshPreviewButton and
		// setListener both use it during construction.
		mPreviewButton = fragment.getPreviewButton();
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		clonDevices();
		refreshPreviewButton();
		setListener();
	}

	/**
	 * notify execute a refresh
	 */
	public void refreshChannelsAdapter() {
		// Rebuilds mControlDevices with fresh copies from the global list. Any flags set on the
		// old copies but not yet written back by updateGlManagerChannelSel are dropped.
		clonDevices();
		super.notifyDataSetChanged();
		refreshPreviewButton();
	}

	public int getGroupCount() {
		return mControlDevices.size();
	}

	public int getChildrenCount(int groupPosition) {
		Device device = mControlDevices.get(groupPosition);
		// A single-channel device reports no children, so it shows as one row with nothing to
		// expand.
		if (device != null && 1 != device.getChannelCount()) {
			return device.getChannelCount();
		} else {
			return 0;
		}
	}

	public Object getGroup(int groupPosition) {
		return mControlDevices.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		Device device = mControlDevices.get(groupPosition);
		if (device == null) {
			// For a null or single-channel device this returns Integer 0 instead of a Channel, so
			// callers cannot assume a Channel comes back.
			return Integer.valueOf(0);
		} else {
			if (1 == device.getChannelCount()) {
				return Integer.valueOf(0);
			} else {
				return device.getChannelList().get(childPosition);
			}
		}
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored. Every call inflates a new row, so no state or listener is
		// carried over from a recycled view.
		View convert = mLayoutInflater.inflate(
				R.layout.channel_selector_list_item, null);

		convert.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		ImageView foldImageView = (ImageView) convert
				.findViewById(R.id.channel_fold_unfold_imageview);
		ImageView deviceIcon = (ImageView) convert
				.findViewById(R.id.channel_listitem_icon);
		AlwaysMarqueeTextView deviceName = (AlwaysMarqueeTextView) convert
				.findViewById(R.id.channel_listitem_name);
		SeleteNumImageView deviceNum = (SeleteNumImageView) convert
				.findViewById(R.id.channel_listitem_number_imageview);
		CheckBoxImageView deviceCheckBox = (CheckBoxImageView) convert
				.findViewById(R.id.channel_listitem_state_imageview);
				
		Device device = mControlDevices.get(groupPosition);
		if (device != null) {
			if (1 == device.getChannelCount()) {
				deviceIcon.setBackgroundResource(R.drawable.list_channel);
				foldImageView
						.setBackgroundResource(R.drawable.list_put_camera);
			} else {
				// A multi-channel device that is not available hides its fold arrow and uses the
				// disabled icon. Its checkbox is still wired below.
				if (device.getIsAvailable()) {
					foldImageView.setVisibility(View.VISIBLE);
					if (isExpanded) {
						foldImageView
								.setBackgroundResource(R.drawable.list_put_open);
					} else {
						foldImageView
								.setBackgroundResource(R.drawable.list_put_close);
					}
					deviceIcon
							.setBackgroundResource(R.drawable.list_equipment);
				} else {
					foldImageView.setVisibility(View.INVISIBLE);
					deviceIcon
							.setBackgroundResource(R.drawable.list_equipment_dis);
				}
			}

			deviceName.setText(device.getDeviceName());
			// The checkbox type follows the selected count: 0 gives NO, a count equal to the
			// channel count gives ALL, and anything else gives SOME.
			if (device.getSelectedChannelCount() == 0) {
				deviceCheckBox.setCheckBoxType(NO);
				deviceNum.setSeleteNum(0);
			} else if (device.getSelectedChannelCount() == device
					.getChannelCount()) {
				List<Device> devices = mControlDevices;
				if (devices != null) {
					int order = 0;
					// The number shown is the selected-channel count of all earlier groups plus
					// one, which is the position of this device's first pick. For example, with 2
					// picks in group 0 and 3 in group 1, group 2 shows 6.
					for (int i = 0; i < devices.size(); i++) {
						if (i < groupPosition) {
							Device tmpDevice = devices.get(i);
							if (tmpDevice != null) {
								order += tmpDevice.getSelectedChannelCount();
							}
						}
					}
					deviceNum.setSeleteNum(order + 1);
					deviceCheckBox.setCheckBoxType(ALL);
				}
			} else {
				List<Device> devices = mControlDevices;
				if (devices != null) {
					int order = 0;
					for (int i = 0; i < devices.size(); i++) {
						if (i < groupPosition) {
							Device tmpDevice = devices.get(i);
							if (tmpDevice != null)
								order += tmpDevice.getSelectedChannelCount();
						}
					}
					deviceNum.setSeleteNum(order + 1);
					deviceCheckBox.setCheckBoxType(SOME);
				}
			}
			deviceCheckBox
					.setOnClickListener(new GroupCheckBoxOnClickListener(
							groupPosition));
		} else {
			deviceName.setText("");
			deviceCheckBox.setCheckBoxType(NO);
			deviceNum.setSeleteNum(0);
			deviceIcon.setBackgroundResource(R.drawable.list_equipment_dis);
		}
		return convert;
	}
	
	private class GroupCheckBoxOnClickListener implements View.OnClickListener {
		private int groupIndex = 0;

		public GroupCheckBoxOnClickListener(int groupPosition) {
			groupIndex = groupPosition;
		}

		/**
		 * A click on an unticked device selects its channels. A click on a device marked ALL or
		 * SOME clears all of them.
		 */
		public void onClick(View v) {
			CheckBoxImageView checkBoxImageView = (CheckBoxImageView) v;
			Device device = getDevice(groupIndex);
			if (device != null) {
				if (checkBoxImageView.getCheckBoxType() == NO) {
					// Adding is refused when 32 channels are already selected across all devices.
					// The user sees a toast and nothing changes.
					if (getAllDeviceSelChannels().size() >= MAX_CHANNEL_COUNT) {
						String maxChannelString = mContext
								.getResources()
								.getString(
										R.string.preview_channel_selctor_max_channel);
						maxChannelString = String.format(maxChannelString,
								MAX_CHANNEL_COUNT);
						Toast.makeText(mContext, maxChannelString,
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					List<Channel> channels = device.getChannelList();
					if (channels == null) {
						return;
					}
					
					int i;
					for (i = 0; i < channels.size(); i++) {
						Channel channel = channels.get(i);
						if (channel != null) {
							if (channel.getIsSelected() == 1) {
								channel.setIsSelected(0);
							}
						}
					}

					// Channels are selected in list order while the total stays under the cap. For
					// example, with 28 picked elsewhere, an 8-channel device gets only its first 4
					// channels.
					for (i = 0; i < channels.size(); i++) {
						if (getAllDeviceSelChannels().size() < MAX_CHANNEL_COUNT) {
							channels.get(i).setIsSelected(1);
						} else {
							break;
						}
					}
				} else {
					List<Channel> channels = device.getChannelList();
					if (channels == null) {
						return;
					}
					
					for (int i = 0; i < channels.size(); i++) {
						Channel channel = channels.get(i);
						if (channel != null) {
							if (channel.getIsSelected() == 1) {
								channel.setIsSelected(0);
							}
						}
					}
				}
				// The button is refreshed and the list redrawn so every row number and checkbox is
				// computed again from the new flags.
				refreshPreviewButton();
				refreshAdapter();
			}
		}
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View convert = mLayoutInflater.inflate(
				R.layout.channel_selector_list_item, null);

		convert.setBackgroundColor(mContext.getResources().getColor(R.color.devic_list_child_bg_color));
		RelativeLayout mUpShadowLayout = (RelativeLayout) convert
				.findViewById(R.id.list_up_shadow);
		ImageView foldImageView = (ImageView) convert
				.findViewById(R.id.channel_fold_unfold_imageview);
		ImageView channelIcon = (ImageView) convert
				.findViewById(R.id.channel_listitem_icon);
		AlwaysMarqueeTextView channelName = (AlwaysMarqueeTextView) convert
				.findViewById(R.id.channel_listitem_name);
		SeleteNumImageView channelNum = (SeleteNumImageView) convert
				.findViewById(R.id.channel_listitem_number_imageview);
		CheckBoxImageView channelCheckBox = (CheckBoxImageView) convert
				.findViewById(R.id.channel_listitem_state_imageview);
		
		// Channel rows never show the fold arrow. The top shadow appears only on the first child.
		foldImageView.setVisibility(View.INVISIBLE);
		Channel channel = getChannel(groupPosition, childPosition);
		channelIcon.setBackgroundResource(R.drawable.list_channel);
		if (channel == null) {
			channelName.setText("");
			channelCheckBox.setCheckBoxType(NO);
			channelNum.setSeleteNum(0);
		} else {
			if(childPosition == 0){
				mUpShadowLayout.setVisibility(View.VISIBLE);
			}else{
				mUpShadowLayout.setVisibility(View.GONE);
			}

			if (channel.getIsSelected() == 1) {
				channelCheckBox.setCheckBoxType(ALL);
				// The number is this channel's 1-based position in the combined selection list.
				// The loop does not break, so if channels compare equal, the last match wins.
				ArrayList<Channel> channels = getAllDeviceSelChannels();
				if (channels != null) {
					for (int i = 0; i < channels.size(); i++) {
						if (channels.get(i).equals(channel)) {
							channelNum.setSeleteNum(i + 1);
						}
					}
				}
			} else {
				channelNum.setSeleteNum(0);
				channelCheckBox.setCheckBoxType(NO);
			}
			channelName.setText(channel.getChannelName());
			// The whole row is clickable, not only the checkbox. isChildSelectable returns false,
			// so selection is driven only by this listener.
			convert.setOnClickListener(new ChildCheckBoxOnClickListener(
					groupPosition, childPosition));
		}
		return convert;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * get Channel object by group index and child index
	 * 
	 * @param groupIndex
	 *            the device's index in mControlDevices
	 * @param childIndex
	 *            the channel's index in the device's channel list
	 * @return Channel Object, or null if not found
	 */
	private Channel getChannel(int groupIndex, int childIndex) {
		Channel tempChannel = null;
		if (groupIndex >= 0 && groupIndex < mControlDevices.size()) {
			Device device = mControlDevices.get(groupIndex);
			if (device != null) {
				// Out-of-range indices return null instead of throwing, which both getChildView
				// and the child listener rely on.
				if (childIndex >= 0 && childIndex < device.getChannelCount()) {
					tempChannel = device.getChannelList().get(childIndex);
					if (tempChannel == null) {
						return tempChannel;
					}
				}
			}
		}
		return tempChannel;
	}

	/**
	 * provides the object of class Device by groupIndex
	 * 
	 * @param groupIndex
	 *            the device's index in mControlDevices
	 * @return Device object, or null if the index is out of range
	 */
	private Device getDevice(int groupIndex) {
		List<Device> devices = mControlDevices;
		if (devices != null && groupIndex >= 0 && groupIndex < devices.size()) {
			return devices.get(groupIndex);
		} else {
			return null;
		}
	}
	
	private class ChildCheckBoxOnClickListener implements View.OnClickListener {
		private int groupIndex = 0;
		private int childIndex = 0;

		public ChildCheckBoxOnClickListener(int groupPositon, int childPosition) {
			this.groupIndex = groupPositon;
			this.childIndex = childPosition;
		}

		public void onClick(View v) {
			Channel channel = getChannel(groupIndex, childIndex);
			if (channel != null) {
				if (channel.getIsSelected() == 1) {
					channel.setIsSelected(0);
				} else {
					// Only adding is checked against the cap. Unticking a channel is always
					// allowed.
					if (getAllDeviceSelChannels().size() >= MAX_CHANNEL_COUNT) {
						String maxChannelString = mContext
								.getResources()
								.getString(
										R.string.preview_channel_selctor_max_channel);
						maxChannelString = String.format(maxChannelString,
								MAX_CHANNEL_COUNT);
						Toast.makeText(mContext, maxChannelString,
								Toast.LENGTH_SHORT).show();
						return;
					}
					channel.setIsSelected(1);
				}
				refreshPreviewButton();
				refreshAdapter();
			}
		}
	}

	/**
	 * get all device selected channels,set to one arraylist
	 * 
	 * @return A arraylist consists of selected channel in every device.
	 */
	private ArrayList<Channel> getAllDeviceSelChannels() {
		// Devices are visited in list order and each device's picks in its own order. This
		// ordering defines every number shown on the rows.
		ArrayList<Channel> channels = new ArrayList<Channel>();
		List<Device> devices = mControlDevices;

		if (devices == null) {
			return null;
		}
		for (int i = 0; i < devices.size(); i++) {
			Device device = devices.get(i);
			if (device != null) {
				ArrayList<Channel> tmpChannels = device.getSelectedChannels();
				if (tmpChannels != null) {
					// Reads getSelectedChannelCount entries from getSelectedChannels, so the two
					// values are expected to agree.
					for (int j = 0; j < device.getSelectedChannelCount(); j++) {
						channels.add(tmpChannels.get(j));
					}
				}
			}
		}
		return channels;
	}

	private void refreshAdapter() {
		super.notifyDataSetChanged();
	}

	/**
	 * update the preview button's text
	 */
	private void refreshPreviewButton() {
		// The text is the same start-preview string whatever the number of channels selected.
		String previewString = mContext
				.getString(R.string.deviceconfig_deviceinfo_start_preview);
		TextView preTextView = (TextView) mPreviewButton
				.findViewById(R.id.base_underbar_center_text);
		preTextView.setText(previewString);
	}

	/**
	 * get all the devices from GlobalAppManager to mControlDevices,when
	 * performing this method,mControlDevices will be cleaned before add
	 */
	private void clonDevices() {
		List<Device> devices = GlobalAppManager.getInstance().getDeviceList();
		// If the global list is null, the current copies are kept unchanged.
		if (devices != null) {
			mControlDevices.clear();
			for (int i = 0; i < devices.size(); i++) {
				DeviceInfo deInfo = new DeviceInfo();
				Device device = devices.get(i);
				// Each entry is a new Device built on a new DeviceInfo and filled through clone,
				// so mControlDevices never holds the global Device objects themselves.
				Device tmpDevice = new Device(deInfo);
				tmpDevice.clone(device);
				mControlDevices.add(tmpDevice);
			}
		}
	}

	/**
	 * update the user slection info to GlobalAppManager's device list
	 */
	public void updateGlManagerChannelSel() {
		for (int i = 0; i < mControlDevices.size(); i++) {
			Device device = mControlDevices.get(i);
			if (device != null) {
				for (int j = 0; j < device.getChannelCount(); j++) {
					Channel channel = device.getChannelList().get(j);
					// Each copied channel is matched to its global counterpart. Channels with no
					// match are skipped silently.
					Channel glChannel = GlobalAppManager.getInstance()
							.getChannlByChannel(channel);
					if (glChannel != null) {
						glChannel.setIsSelected(channel.getIsSelected());
					}
				}
			}
		}
	}

	private void setListener() {

		mPreviewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	public void rightButClick(Button rightButton) {

	}

	public void previewButClick(RelativeLayout previewButton) {
		// If more than 32 channels are selected, nothing is written back and the login type is
		// left unchanged.
		int seleteChannels = getAllDeviceSelChannels().size();
		if (seleteChannels <= MAX_CHANNEL_COUNT) {
			GlobalApplication.getInstance().setLoginType(0);
			// The flags are written back first so that updateChannelsSelInfo sees the user's new
			// selection.
			updateGlManagerChannelSel();
			GlobalAppManager.getInstance().updateChannelsSelInfo();
		}
	}
}
