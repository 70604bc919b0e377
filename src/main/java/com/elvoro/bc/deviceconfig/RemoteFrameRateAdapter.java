/*
 * Lists the frame rates offered for the stream chosen on the channel that GlobalAppManager
 * currently holds, and ticks the rate that channel is set to. getFrameRateList picks the main or
 * sub profile's rate list from the channel's current ability according to the stream selection (0
 * for main, 1 for sub). getCount, getItem and getView all call it again, so each call reflects the
 * present global channel and selection. Each row is a RemoteItemLayout in selection mode, with its
 * children kept in a ChildItem holder stored as its tag.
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

public class RemoteFrameRateAdapter extends BaseAdapter {

	private static final String TAG = "RemoteResAdapter";

	private Context mContext;

	public RemoteFrameRateAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Zero rows when there is no channel, no ability, or a stream selection other than 0 or 1.
		int size = getFrameRateList().size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		return getFrameRateList().get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildItem childItem = null;
		if (convertView == null) {
			childItem = new ChildItem();
			// Rows are built in code rather than inflated; selection mode shows the tick and hides
			// the more arrow and icon, and it is set once because recycled rows keep it.
			RemoteItemLayout remoteItemLayout = new RemoteItemLayout(mContext);
			remoteItemLayout.setItemMode(RemoteItemLayout.ITEM_MODE_SEL);
			convertView = remoteItemLayout;
			childItem.mIcon = (ImageView) convertView
					.findViewById(R.id.remote_base_item_icon_image);
			childItem.mChileName = (TextView) convertView
					.findViewById(R.id.remote_base_item_textview);
			childItem.mSelImageView = (ImageView) convertView
					.findViewById(R.id.remote_base_item_sel_button);
			childItem.mMoreView = (ImageView) convertView
					.findViewById(R.id.remote_base_item_more);

			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}

		Channel tmpChannel = getTmpChannel();
		if (tmpChannel != null) {
			// 得到当前的码流选择
			ChannelRemoteManager.EncodeCurentSel resoEncodeCurentSel = tmpChannel
					.getChannelRemoteManager().getEncodeCurentSel();
			int streamSel = resoEncodeCurentSel.getStreamSel();
			// Selection 1 reads the configured rate from the sub encode selection and 0 reads it
			// from the main one; any other value binds nothing.
			if (1 == streamSel) {
				// 得到子码流当前的编码帧率
				long childFr = resoEncodeCurentSel.getSubEncodeSel()
						.getEncodeCFG().getFrameRate();

				ArrayList<Long> childFRProfiles = getFrameRateList();
				if (GlobalApplication.isInList(position, childFRProfiles.size())) {
					Long currentProfile = childFRProfiles.get(position);
					// The rate is shown as its decimal text.
					childItem.mChileName.setText(String.valueOf(currentProfile)
							+ "");
				}
				// The Long element is unboxed for the comparison, so only the row whose rate
				// equals the configured one gets the tick, e.g. a configured 25 against [30, 25,
				// 15] ticks row 1 only.
				if (childFr == childFRProfiles.get(position)) {
					childItem.mSelImageView.setVisibility(View.VISIBLE);
				} else {
					childItem.mSelImageView.setVisibility(View.GONE);
				}
			} else if (0 == streamSel) {
				// 得到主码流当前的编码帧率
				long mainFr = resoEncodeCurentSel.getMainEncodeSel()
						.getEncodeCFG().getFrameRate();
				ArrayList<Long> mainFRProfiles = getFrameRateList();
				if (GlobalApplication.isInList(position, mainFRProfiles.size())) {
					Long currentProfile = mainFRProfiles.get(position);
					childItem.mChileName.setText(String.valueOf(currentProfile)
							+ "");
				}
				if (mainFr == mainFRProfiles.get(position)) {
					childItem.mSelImageView.setVisibility(View.VISIBLE);
				} else {
					childItem.mSelImageView.setVisibility(View.GONE);
				}

			}
		}
		return convertView;
	}

	public class ChildItem {
		public ImageView mIcon;
		public TextView mChileName;
		public ImageView mSelImageView;
		public ImageView mMoreView;
	}

	/**
	 * May return null; getView and getFrameRateList check for that.
	 */
	public Channel getTmpChannel() {
		return GlobalAppManager.getInstance().getTmpChannel();
	}

	/**
	 * Rebuilt on each call from the global channel; a missing channel, a missing ability or an
	 * unknown stream selection each yield a new empty list instead of null.
	 */
	public ArrayList<Long> getFrameRateList() {
		ArrayList<Long> profiles = null;
		if (getTmpChannel() == null) {
			profiles = new ArrayList<Long>();
		} else {
			EncodeProfile profile = getTmpChannel().getChannelRemoteManager()
					.getCurAbllity();
			// 得到当前的码流选择
			ChannelRemoteManager.EncodeCurentSel mredEncodeCurentSel = getTmpChannel()
					.getChannelRemoteManager().getEncodeCurentSel();
			int mstreamSel = mredEncodeCurentSel.getStreamSel();
			if (profile == null) {
				profiles = new ArrayList<Long>();
			} else if (mstreamSel == 0) {
				profiles = profile.getMainProfile().getFrameRateArrayList();

			} else if (1 == mstreamSel) {
				profiles = profile.getSubProfile().getFrameRateArrayList();
			} else {
				profiles = new ArrayList<Long>();
			}
		}
		return profiles;
	}
}
