/*
 * Lists the resolutions offered for the stream selected on the channel that GlobalAppManager
 * currently holds, and ticks the one that stream is configured to. getResoProfiles asks the
 * channel's remote manager for the resolutions of the current stream selection, and getCount and
 * getItem go through it. getView fetches the same list itself for the selected stream, and every
 * method reads the global channel again on each call. Rows are RemoteItemLayout views in selection
 * mode, with their children cached in a ChildItem tag.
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

public class RemoteResAdapter extends BaseAdapter {

	private static final String TAG = "RemoteResAdapter";

	private Context mContext;

	public RemoteResAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// With no channel the list is empty, so there are zero rows.
		int size = getResoProfiles().size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		// position must be below getCount, because the list is indexed directly.
		return getResoProfiles().get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildItem childItem = null;
		// A row is built only without a recycled view; selection mode shows the tick and hides the
		// more arrow and icon.
		if (convertView == null) {
			childItem = new ChildItem();
			RemoteItemLayout remoteItemLayout = new RemoteItemLayout(mContext);
			remoteItemLayout.setItemMode(RemoteItemLayout.ITEM_MODE_SEL);
			convertView = remoteItemLayout;
			childItem.mIcon = (ImageView) convertView.findViewById(R.id.remote_base_item_icon_image);
			childItem.mChileName = (TextView) convertView
					.findViewById(R.id.remote_base_item_textview);
			childItem.mSelImageView = (ImageView) convertView
					.findViewById(R.id.remote_base_item_sel_button);
			childItem.mMoreView = (ImageView)convertView.findViewById(R.id.remote_base_item_more);
			convertView.setTag(childItem);
		} else {
			childItem = (ChildItem) convertView.getTag();
		}

		Channel mChannelInfo = getTmpChannel();
		if (mChannelInfo != null) {
			// 得到当前的码流选择
			ChannelRemoteManager.EncodeCurentSel encodeCurentSel = mChannelInfo
					.getChannelRemoteManager().getEncodeCurentSel();
			int streamSel = encodeCurentSel.getStreamSel();
			// Sub stream (1) and main stream (0) each bind the name and the tick from their own
			// encode selection; any other value binds nothing.
			if (1 == streamSel) {
				// 得到子码流的分辨率
				ArrayList<EncodeProfile.ResoProfile> childResoProfiles = mChannelInfo
						.getChannelRemoteManager().getResolutionsByStream(streamSel);
				// The name is set only when isInList accepts the position for this list's size.
				if (GlobalApplication.isInList(position, childResoProfiles.size())) {
					EncodeProfile.ResoProfile resoProfile = childResoProfiles.get(position);
					childItem.mChileName.setText(resoProfile
							.getResolutionName());
				}
				
				// 得到子码流当前的分辨率
				int childResoSel = encodeCurentSel.getSubEncodeSel()
						.getEncodeCFG().getResolutionID();
				// isInList is tested first, so the && skips get when the position is rejected; a
				// matching resolution ID shows the tick and anything else hides it, e.g.
				// configured ID 3 ticks only the row whose profile reports 3.
				if (GlobalApplication.isInList(position, childResoProfiles.size())
						&& childResoSel == childResoProfiles.get(position)
						.getResolutionID()) {
					childItem.mSelImageView.setVisibility(View.VISIBLE);
				} else {
					childItem.mSelImageView.setVisibility(View.GONE);
				}
			} else if (0 == streamSel) {
				// 得到主码流的分辨率
				ArrayList<EncodeProfile.ResoProfile> mainResoProfiles = mChannelInfo
						.getChannelRemoteManager().getResolutionsByStream(streamSel);
				if (GlobalApplication.isInList(position, mainResoProfiles.size())) {
					EncodeProfile.ResoProfile resoProfile = mainResoProfiles.get(position);
					childItem.mChileName.setText(resoProfile
							.getResolutionName());
				}
				// 得到主码流当前的分辨率
				int mainResoSel = encodeCurentSel.getMainEncodeSel()
						.getEncodeCFG().getResolutionID();
				// Same rule for the main stream, compared against the main encode selection's
				// resolution ID.
				if (GlobalApplication.isInList(position, mainResoProfiles.size())
						&& mainResoSel == mainResoProfiles.get(position)
						.getResolutionID()) {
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
	 * May return null; getView and getResoProfiles check for that.
	 */
	public Channel getTmpChannel() {
		return GlobalAppManager.getInstance().getTmpChannel();
	}

	/**
	 * Only a missing channel yields a new empty list here; otherwise the stream selection is
	 * passed straight to getResolutionsByStream, with no filtering of its value, unlike the
	 * frame-rate adapter.
	 */
	public ArrayList<EncodeProfile.ResoProfile> getResoProfiles() {
		ArrayList<EncodeProfile.ResoProfile> profiles = null;
		if (getTmpChannel() == null) {
			profiles = new ArrayList<EncodeProfile.ResoProfile>();
			return profiles ;
		}
		// 得到当前的码流选择
		ChannelRemoteManager.EncodeCurentSel mredEncodeCurentSel = getTmpChannel()
				.getChannelRemoteManager().getEncodeCurentSel();
		int mstreamSel = mredEncodeCurentSel.getStreamSel();
		profiles = getTmpChannel().getChannelRemoteManager()
				.getResolutionsByStream(mstreamSel);
		return profiles;
	}
}
