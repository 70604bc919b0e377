/*
 * Lets the user place either the channel name or the date overlay of the channel being edited at
 * one of six screen positions, then returns to the channel screen. onCreateView reads the
 * "PositionMode" argument and inflates the layout. onActivityCreated then runs findViews, which
 * labels the six items and fills mPositions so that each list index equals the stored position
 * value; it then calls refreshViews and setListener. Every click writes the item's index into the
 * channel's remote manager for the current mode and replaces this fragment with
 * DeviceConfigRemoteChannelFragement. The channel is the temporary one held by GlobalAppManager,
 * so the edit lives there and not in this fragment.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigRemotePosSelFragment extends BaseControlFragment {

	/**
	 * Returned by getClassName, which both findViews and other screens use as this fragment's
	 * identifier.
	 */
	private static final String TAG = "DeviceConfigRemoteConfigFragment";
	/**
	 * Values of the "PositionMode" argument. Any other value gets the date title, but refreshViews
	 * marks no item and clicks store nothing while still navigating back.
	 */
	public static final int POSITION_MODE_NAME = 0;
	public static final int POSITION_MODE_DATE = 1;
	private BCNavigationBar mNavigationLayout;
	private RemoteItemLayout mPositionTopLeft, mPositionTopRight, mPositionTopCenter;
	private RemoteItemLayout mPositionBottomLeft, mPositionBottomCenter, mPositionBottoomRight;
	private int mPositionMode = POSITION_MODE_NAME;
	/**
	 * Index i holds the item for position value i, so the order of the adds in findViews must
	 * match the numbers passed in the click listeners.
	 */
	private ArrayList<RemoteItemLayout> mPositions;
	/**
	 * The list is created here, once per instance, and is filled only in findViews.
	 */
	public DeviceConfigRemotePosSelFragment(){
		mPositions = new ArrayList<RemoteItemLayout>();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must return a Bundle or this line throws; a Bundle without the key gives
		// 0, which is name mode.
		mPositionMode = getArguments().getInt("PositionMode");
		return inflater.inflate(R.layout.remote_config_position_sel_fragment, container, false);
	}

	/**
	 * Runs after onCreateView, so the inflated items are already in the hierarchy that
	 * mActivity.findViewById searches.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
	}

	public void findViews(){
		// Tells the host activity which config screen is now showing.
		mActivity.setWhichConfigFragmentShow(getClassName());
		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_config_position_navigationbar);
		// Only the back button is used; the right button is hidden but keeps its space.
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
		mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
		mPositionTopLeft =(RemoteItemLayout) mActivity.findViewById(R.id.remote_position_top_left_item);
		mPositionTopRight =(RemoteItemLayout) mActivity.findViewById(R.id.remote_position_top_right_item);
		mPositionTopCenter =(RemoteItemLayout) mActivity.findViewById(R.id.remote_position_top_center_item);
		mPositionBottomLeft =(RemoteItemLayout) mActivity.findViewById(R.id.remote_position_bottom_left_item);
		mPositionBottomCenter =(RemoteItemLayout) mActivity.findViewById(R.id.remote_position_bottom_center_item);
		mPositionBottoomRight =(RemoteItemLayout) mActivity.findViewById(R.id.remote_position_bottom_right_item);
		mPositionTopLeft.setItemMode(0);
		mPositionTopLeft.getTextView().setText(
				mActivity.getResources().getString(R.string.remote_config_channel_position_top_left));
		mPositionTopCenter.setItemMode(0);
		mPositionTopCenter.getTextView().setText(
				mActivity.getResources().getString(R.string.remote_config_channel_position_top_center));
		mPositionTopRight.setItemMode(0);
		mPositionTopRight.getTextView().setText(
				mActivity.getResources().getString(R.string.remote_config_channel_position_top_right));
		mPositionBottomLeft.setItemMode(0);
		mPositionBottomLeft.getTextView().setText(
				mActivity.getResources().getString(R.string.remote_config_channel_position_bottom_left));
		mPositionBottomCenter.setItemMode(0);
		mPositionBottomCenter.getTextView().setText(
				mActivity.getResources().getString(R.string.remote_config_channel_position_bottom_center));
		mPositionBottoomRight.setItemMode(0);
		mPositionBottoomRight.getTextView().setText(
				mActivity.getResources().getString(R.string.remote_config_channel_position_bottom_right));
		// Order gives the mapping: 0 top-left, 1 top-center, 2 top-right, 3 bottom-left, 4
		// bottom-center, 5 bottom-right.
		mPositions.add(mPositionTopLeft);
		mPositions.add(mPositionTopCenter);
		mPositions.add(mPositionTopRight);
		mPositions.add(mPositionBottomLeft);
		mPositions.add(mPositionBottomCenter);
		mPositions.add(mPositionBottoomRight);
		// Markers are set from the stored value before the listeners are attached.
		refreshViews();
		setListener();
	}

	/**
	 * Shows the marker only on the item whose index equals the stored position. For example, if
	 * getNamePos returns 4 in name mode, only bottom-center is marked and the other five are
	 * INVISIBLE, so they keep their layout space. A stored value outside 0 to 5 leaves every
	 * marker hidden. With no temporary channel, nothing changes, not even the title.
	 */
	public void refreshViews(){
		Channel channel = getEditChannel();
		if (channel != null) {
			if (mPositionMode == POSITION_MODE_NAME) {
				mNavigationLayout.setTitle(R.string.remote_config_channel_name_position);
			} else {
				mNavigationLayout.setTitle(R.string.remote_config_channel_date_position);
			}

			for (int i = 0; i < mPositions.size(); i++) {
				if (mPositionMode == POSITION_MODE_NAME) {
					if (channel.getChannelRemoteManager().getNamePos() == i) {
						mPositions.get(i).getSelView().setVisibility(View.VISIBLE);
					} else {
						mPositions.get(i).getSelView().setVisibility(View.INVISIBLE);
					}
				} else if (POSITION_MODE_DATE == mPositionMode) {
					if (channel.getChannelRemoteManager().getDatePosition() == i) {
						mPositions.get(i).getSelView().setVisibility(View.VISIBLE);
					} else {
						mPositions.get(i).getSelView().setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public void setListener(){
		// Back returns to the channel screen without changing the stored position.
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoChannelFragment();
			}
		});

		// If there is no temporary channel, the click does nothing and the screen stays open.
		mPositionTopLeft.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Channel channel = getEditChannel();
				if (channel != null) {
					if (mPositionMode == POSITION_MODE_NAME) {
						channel.getChannelRemoteManager().setNamePosition(0);
					} else if (POSITION_MODE_DATE == mPositionMode) {
						channel.getChannelRemoteManager().setDatePosition(0);
					}
					// The marker is updated before the replace transaction is committed.
					refreshViews();
					gotoChannelFragment();
				}
			}
		});

		mPositionTopCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Channel channel = getEditChannel();
				if (channel != null) {
					if (mPositionMode == POSITION_MODE_NAME) {
						channel.getChannelRemoteManager().setNamePosition(1);
					} else if (POSITION_MODE_DATE == mPositionMode) {
						channel.getChannelRemoteManager().setDatePosition(1);
					}
					refreshViews();
					gotoChannelFragment();
				}	
			}
		});

		mPositionTopRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Channel channel = getEditChannel();
				if (channel != null) {
					if (mPositionMode == POSITION_MODE_NAME) {
						channel.getChannelRemoteManager().setNamePosition(2);
					} else if (POSITION_MODE_DATE == mPositionMode) {
						channel.getChannelRemoteManager().setDatePosition(2);
					}
					refreshViews();
					gotoChannelFragment();
				}
			}
		});

		mPositionBottomLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Channel channel = getEditChannel();
				if (channel != null) {
					if (mPositionMode == POSITION_MODE_NAME) {
						channel.getChannelRemoteManager().setNamePosition(3);
					} else if (POSITION_MODE_DATE == mPositionMode) {
						channel.getChannelRemoteManager().setDatePosition(3);
					}
					refreshViews();
					gotoChannelFragment();
				}
			}
		});

		mPositionBottomCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Channel channel = getEditChannel();
				if (channel != null) {
					if (mPositionMode == POSITION_MODE_NAME) {
						channel.getChannelRemoteManager().setNamePosition(4);
					} else if (POSITION_MODE_DATE == mPositionMode) {
						channel.getChannelRemoteManager().setDatePosition(4);
					}
					refreshViews();
					gotoChannelFragment();
				}	
			}
		});

		// The six listeners differ only in the value 0 to 5 they store, which equals the item's
		// index in mPositions.
		mPositionBottoomRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Channel channel = getEditChannel();
				if (channel != null) {
					if (mPositionMode == POSITION_MODE_NAME) {
						channel.getChannelRemoteManager().setNamePosition(5);
					} else if (POSITION_MODE_DATE == mPositionMode) {
						channel.getChannelRemoteManager().setDatePosition(5);
					}
					refreshViews();
					gotoChannelFragment();
				}
			}
		});
	}

	/**
	 * Builds a new channel fragment with WantToGetInfo set to false and swaps it into
	 * deviceconfig_fragment_container under that fragment's class-name tag. addToBackStack is not
	 * called, so the system back key does not return here.
	 */
	public void gotoChannelFragment(){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		DeviceConfigRemoteChannelFragement cf = new DeviceConfigRemoteChannelFragement();
		Bundle bundle = new Bundle();
		bundle.putBoolean("WantToGetInfo", false);
		cf.setArguments(bundle);
		ft.replace(R.id.deviceconfig_fragment_container, cf, DeviceConfigRemoteChannelFragement.getClassName());
		ft.commit();
	}

	/**
	 * Read again on every call, so it picks up whatever temporary channel GlobalAppManager holds
	 * at that moment; the result may be null.
	 */
	public Channel getEditChannel(){
		return GlobalAppManager.getInstance().getTmpChannel();
	}
	public static String getClassName(){
		return TAG;
	}
}
