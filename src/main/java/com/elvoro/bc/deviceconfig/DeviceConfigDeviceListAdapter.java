/*
 * Feeds a ListView with one row per device from the GlobalAppManager singleton plus a trailing
 * add-button row, so the last position always maps to the add row. getView picks one of two
 * layouts by position, caches child views in a holder on the row's tag at first inflation, and
 * rebinds icons, text and visibility from the Device on every call. Each bind attaches fresh click
 * listeners carrying the row's position, and they forward clicks to the one delegate set through
 * setDeviceListAdapterDelegate. Which rows have their alarm panel open is remembered in the
 * adapter by position, not in the reused views.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class DeviceConfigDeviceListAdapter extends BaseAdapter
{

	/**
	 * Two layouts, so the ListView keeps separate recycle pools and getView only receives a
	 * convertView of the same type as the position.
	 */
	private static final int ITEM_LAYOUT_TYPE_COUNT = 2;

	private static final int TYPE_DEVICE_INFO = 0;

	private static final int TYPE_ADD_BUTTON = 1;

	/*
	 * context
	 */
	private Context mContext;

	/*
	 * activity
	 */
	private MainActivity mActivity;

	private LayoutInflater mLayoutInflater;

	/**
	 * The one receiver of all row clicks; the listeners call it without a null check, so it must
	 * be set before any row is clicked.
	 */
	private IDeviceListAdpaterDelegate mAddButtonClickDelegate;

	/**
	 * Alarm-panel open flags keyed by list position; positions never written read as false, so
	 * panels start closed.
	 */
	private SparseBooleanArray mAlarmOpenPositions = new SparseBooleanArray();

	private String TAG = "DeviceConfigDeviceListAdapter";

	/**
	 * The activity serves both as the Context for resources and inflation and as the stored
	 * MainActivity.
	 */
	public DeviceConfigDeviceListAdapter(MainActivity context)
	{
		this.mContext = context;
		mActivity = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getViewTypeCount() 
	{
		return ITEM_LAYOUT_TYPE_COUNT;
	}
	
	/**
	 * Only the position equal to the device count is the add row; with 3 devices, positions 0 to 2
	 * are device rows and 3 is the add row.
	 */
	@Override
	public int getItemViewType(int position) 
	{
		int retType = TYPE_DEVICE_INFO;
		
		if ( position == GlobalAppManager.getInstance().getDevicesCount() )
		{
			retType = TYPE_ADD_BUTTON;
		}
		
		return retType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// The device is fetched before the row type is checked, even for the add row, where the
		// result goes unused.
		Device tmpDevice = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		
		DeviceListHolder viewHolder = new DeviceListHolder();
		AddButtonHold addButtonHold = new AddButtonHold();
		final int curViewType = getItemViewType(position);
		if ( TYPE_ADD_BUTTON == curViewType )
		{
			if ( convertView == null ) 
			{
				// Inflated without a parent, so the root's layout parameters from XML are dropped
				// and the list supplies its own.
				convertView = (LinearLayout)mLayoutInflater.inflate(R.layout.devicemanager_list_add_button, null);
				addButtonHold.addButton = (Button)convertView.findViewById(R.id.devicemanager_list_add_button);
				
				// The background resource is chosen by the app client and set only at inflation;
				// reused rows keep the one already set.
				int backgroundId = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_ADD_BUTTON_BG);
				addButtonHold.addButton.setBackgroundResource(backgroundId);
				
				convertView.setTag(addButtonHold);
			}
			else 
			{
				addButtonHold = (AddButtonHold)convertView.getTag();
			}
			
			// Text and listener are reapplied on every bind, including reused rows.
			addButtonHold.addButton.setText(R.string.device_list_add_new_device);
			addButtonHold.addButton.setOnClickListener(new AddButtonClickListener());
		}
		else
		{
			if (convertView == null) 
			{
				// First use of a device row: all child views are found once and stored in the
				// holder on the tag.
				convertView = mLayoutInflater.inflate(R.layout.deviceconfig_device_list_item, null);
				viewHolder.devicelistLayout = (LinearLayout) convertView.findViewById(R.id.device_listitem_container);
				viewHolder.deviceInfoLayout = (LinearLayout) convertView.findViewById(R.id.device_contain_info_layout);
				viewHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_list_icon);
				viewHolder.deviceName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.deviceconfig_list_device_name);
				viewHolder.info = (AlwaysMarqueeTextView) convertView.findViewById(R.id.deviceconfig_list_device_info);
				viewHolder.channelCount = (AlwaysMarqueeTextView) convertView.findViewById(R.id.deviceconfig_list_device_channelcount);
				viewHolder.deviceStatus = (AlwaysMarqueeTextView) convertView.findViewById(R.id.deviceconfig_list_device_status);
				viewHolder.alarmButton = (ImageButton) convertView.findViewById(R.id.device_list_alarm);
				viewHolder.wifiButton = (ImageButton) convertView.findViewById(R.id.device_list_wifi);
				viewHolder.editButton = (ImageButton) convertView.findViewById(R.id.device_list_edit);
				viewHolder.setButton = (ImageButton) convertView.findViewById(R.id.device_list_set);
				viewHolder.removeButton = (ImageButton) convertView.findViewById(R.id.device_list_remove);
				viewHolder.armLayout = (LinearLayout) convertView.findViewById(R.id.device_list_alarm_set_layout);
				viewHolder.pushLayout =  (LinearLayout) convertView.findViewById(R.id.device_alarm_push_layout);
				viewHolder.pushImageView = (ImageView) convertView.findViewById(R.id.device_alarm_push_image);
				viewHolder.pushTextView = (TextView) convertView.findViewById(R.id.device_alarm_push_text);
				viewHolder.armSetLayout =  (LinearLayout) convertView.findViewById(R.id.device_alarm_arm);
				viewHolder.artImageView = (ImageView) convertView.findViewById(R.id.device_alarm_arm_image);
				viewHolder.homeSetLayout =  (LinearLayout) convertView.findViewById(R.id.device_alarm_home_layout);
				viewHolder.homeImageView = (ImageView) convertView.findViewById(R.id.device_alarm_home_image);
				viewHolder.disArmSetLayout =  (LinearLayout) convertView.findViewById(R.id.device_alarm_disarm_layout);
				viewHolder.disArmImageView = (ImageView) convertView.findViewById(R.id.device_alarm_disarm_image);

				convertView.setTag(viewHolder);
			}
			else 
			{
				viewHolder = (DeviceListHolder) convertView.getTag();
			}
	
			// New listeners are made on every bind because a reused row may now stand for a
			// different position, and each listener carries the holder and position it must
			// report.
			viewHolder.alarmButton.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.editButton.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.setButton.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.removeButton.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.wifiButton.setOnClickListener(new ItemButtonClickListener(viewHolder, position));

			viewHolder.pushLayout.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.armSetLayout.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.homeSetLayout.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			viewHolder.disArmSetLayout.setOnClickListener(new ItemButtonClickListener(viewHolder, position));
			
			viewHolder.devicelistLayout.setClickable(true);
			// A tap anywhere on the row container reports the position through itemLatoutClick.
			viewHolder.devicelistLayout.setOnClickListener(new ItemLayoutClickListener(position));

			// Panel visibility comes from the per-position flag, not from the reused view, so an
			// open panel does not follow a recycled view to another device.
			viewHolder.isAramLayoutShow = mAlarmOpenPositions.get(position);
			viewHolder.armLayout.setVisibility(viewHolder.isAramLayoutShow ? View.VISIBLE : View.GONE);
			
			// With no device, the row keeps whatever the reused view last showed, or the layout
			// defaults on a fresh row.
			if ( null != tmpDevice )
			{	
				if ( tmpDevice.getIsWifiDevice() )
				{
					viewHolder.wifiButton.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.wifiButton.setVisibility(View.GONE);
				}
				
				Boolean isSupportWifi = false;
				
				// IP-camera devices use their own icon selector, with a separate one for an unsafe
				// password; the selected state then marks a logged-in device.
				if ( tmpDevice.getIsIPCDevice() )
				{
					int resID;
					if ( tmpDevice.getIsUnsafePassword() )
					{
						resID = R.drawable.device_list_ipc_unsafe_selector;
					}
					else
					{
						resID = R.drawable.device_list_ipc_selector;
					}
					viewHolder.deviceIcon.setBackgroundResource(resID);
					
					// 3: logged in
					if ( 3 != tmpDevice.getLoginStatus() )
					{
						viewHolder.deviceIcon.setSelected(false);
					}
					else
					{
						viewHolder.deviceIcon.setSelected(true);
					}
				}
				else
				{
					// Other devices use one selector with no password variant.
					int resID;
					
					resID = R.drawable.device_list_device_selector;

					viewHolder.deviceIcon.setBackgroundResource(resID);
					if ( 3 != tmpDevice.getLoginStatus() )
					{
						viewHolder.deviceIcon.setSelected(false);
					}
					else
					{
						viewHolder.deviceIcon.setSelected(true);
					}
				}

				// Push state drives both the layout's selected look and its on/off label.
				if (tmpDevice.getIsPushOn())
				{
					viewHolder.pushLayout.setSelected(true);
					viewHolder.pushTextView.setText(R.string.base_alarm_pushon);
				}
				else
				{
					viewHolder.pushLayout.setSelected(false);
					viewHolder.pushTextView.setText(R.string.base_alarm_pushoff);
				}

				// Info types other than 0 and 1 leave the alarm button's visibility as the row
				// last had it.
				if (tmpDevice.getDeviceInfoType() == 0)//隐藏
				{
					viewHolder.alarmButton.setVisibility(View.GONE);
				} else if (tmpDevice.getDeviceInfoType() == 1) {//显示
					viewHolder.alarmButton.setVisibility(View.VISIBLE);
				}
				
				viewHolder.deviceName.setText(tmpDevice.getDeviceName());
				// The info line shows the address matching the register mode in the form label, "
				// : ", value; for example, mode 1 gives the UID label followed by " : " and the
				// UID. Any other mode leaves the text unchanged.
				if ( 0 == tmpDevice.getRegMode() )
				{
					String ipname = mContext.getResources().getString(R.string.deviceconfig_deviceinfo_ip_domain);
					viewHolder.info.setText(new StringBuilder(String.valueOf(ipname)).append(" : ").append(tmpDevice.getDeviceIpAddress()).toString());
				}
				else if ( 1 == tmpDevice.getRegMode() )
				{
					String uidname = mContext.getResources().getString(R.string.deviceconfig_deviceinfo_uid);
					viewHolder.info.setText(new StringBuilder(String.valueOf(uidname)).append(" : ").append(tmpDevice.getDeviceUid()).toString());
				}
				else if ( 2 == tmpDevice.getRegMode() )
				{
					String emailname = mContext.getResources().getString(R.string.deviceconfig_deviceinfo_email);
					viewHolder.info.setText(new StringBuilder(String.valueOf(emailname)).append(" : ").append(tmpDevice.getDeviceEmail()).toString());
				}
				
				String channelname = mContext.getResources().getString(R.string.preview_channels);
				String statusname = mContext.getResources().getString(R.string.device_list_device_status);
				// Channel count and login status use the same "label : value" form; for example, 4
				// channels gives the channels label followed by " : 4".
				viewHolder.channelCount.setText(new StringBuilder(String.valueOf(channelname)).append(" : ").append(String.valueOf(tmpDevice.getChannelCount())).toString());
				viewHolder.deviceStatus.setText(new StringBuilder(String.valueOf(statusname)).append(" : ").append(tmpDevice.getLoginStatusString()).toString());
			}
		}
		
		return convertView;
	}

	@Override
	public int getCount() 
	{
		// One row more than there are devices, for the trailing add button; with no devices, the
		// list shows only that button.
		return GlobalAppManager.getInstance().getDevicesCount() + 1;
	}

	@Override
	public Object getItem(int position) 
	{
		// The add row has no backing device, so it yields null.
		if ( position == GlobalAppManager.getInstance().getDevicesCount() )
		{
			return null;
		}
		else
		{
			return GlobalAppManager.getInstance().getDeviceAtIndex(position);	
		}
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are just positions, so they shift when a device before a row is removed.
		return position;
	}
	
	/**
	 * Created per bind with the row's holder and position; the clicked view's id picks which
	 * delegate call to make, and ids not listed are ignored.
	 */
	public class ItemButtonClickListener implements View.OnClickListener 
	{
		int mPosition;
		DeviceListHolder mViewHolder;
		public ItemButtonClickListener(DeviceListHolder viewHolder, int position)
		{
			this.mPosition = position;
			this.mViewHolder = viewHolder;
		}
		@Override
		public void onClick(View v) 
		{
			switch ( v.getId() )
			{
				case R.id.device_list_alarm:
					// The open flag is kept per position and copied to the holder on each bind.
					// Only opening the panel notifies the delegate; closing just hides it.
					if (mViewHolder.isAramLayoutShow) {
						mViewHolder.isAramLayoutShow = false;
						mAlarmOpenPositions.put(mPosition, false);
						mViewHolder.armLayout.setVisibility(View.GONE);
					} else {
						mViewHolder.isAramLayoutShow = true;
						mAlarmOpenPositions.put(mPosition, true);
						mViewHolder.armLayout.setVisibility(View.VISIBLE);
						mAddButtonClickDelegate.itemAlarmButtonClick(v, mPosition);

					}
					break;
				case R.id.device_list_wifi:
					mAddButtonClickDelegate.itemWifiButtonClick(v, mPosition);
					break;
				case R.id.device_list_set:
					mAddButtonClickDelegate.itemSetButtonClick(v, mPosition);
					break;
				case R.id.device_list_edit:
					mAddButtonClickDelegate.itemEditButtonClick(v, mPosition);
					break;
				case R.id.device_list_remove:
					mAddButtonClickDelegate.itemRemoveButtonClick(v, mPosition);
					break;
				case R.id.device_alarm_push_layout:
					mAddButtonClickDelegate.itemPushButtonClick(v, mPosition);
					break;
				case R.id.device_alarm_arm:
					mAddButtonClickDelegate.itemArmButtonClick(v, mPosition);
					break;
				case R.id.device_alarm_home_layout:
					mAddButtonClickDelegate.itemHomeButtonClick(v, mPosition);
					break;
				case R.id.device_alarm_disarm_layout:
					mAddButtonClickDelegate.itemDisArmButtonClick(v, mPosition);
					break;
					
				default:
					break;
			}
		}
		
	}
	
	/**
	 * Forwards the add row's tap to the delegate's addButtonClick.
	 */
	public class AddButtonClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) 
		{
			mAddButtonClickDelegate.addButtonClick(v);
		}
		
	}

	/**
	 * Takes the list fragment, which therefore implements IDeviceListAdpaterDelegate, and makes it
	 * the receiver of every click callback.
	 */
	public void setDeviceListAdapterDelegate(DeviceConfigListFragment listFragment)
	{
		mAddButtonClickDelegate = listFragment;
	}
	
	/**
	 * Callbacks the adapter makes for row clicks; each item callback gets the clicked view and the
	 * row's list position, which is also the device index.
	 */
	public interface IDeviceListAdpaterDelegate
	{
		void addButtonClick(final View v);
		
		void itemEditButtonClick(final View v, final int index);
		
		void itemSetButtonClick(final View v, final int index);
		
		/**
		 * Fired by a tap on the row container rather than on one of its buttons.
		 */
		void itemLatoutClick(final View v, final int index);

		void itemAlarmButtonClick(final View v, final int index);

		void itemWifiButtonClick(final View v, final int index);

		void itemRemoveButtonClick(final View v, final int index);

		void itemPushButtonClick(final View v, final int index);

		void itemArmButtonClick(final View v, final int index);

		void itemHomeButtonClick(final View v, final int index);

		void itemDisArmButtonClick(final View v, final int index);
	}

	/**
	 * Holds the position captured at bind time and reports it on a row-container tap.
	 */
	public class ItemLayoutClickListener implements View.OnClickListener
	{
		int mPosition;
		public ItemLayoutClickListener(int position)
		{
			this.mPosition = position;
		}
		@Override
		public void onClick(View v) {
			mAddButtonClickDelegate.itemLatoutClick(v, mPosition);
		}
	}
	
	/**
	 * Makes the list call getCount and getView again, reading the device list afresh from
	 * GlobalAppManager.
	 */
	public void refreshData()
	{
		notifyDataSetChanged();
	}
	
}
