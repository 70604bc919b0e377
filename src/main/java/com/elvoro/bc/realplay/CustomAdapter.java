/*
 * Backs an expandable settings list for the channel being edited, with four groups: stream type,
 * resolution, frame rate and bit rate. Each time the group count or list is read,
 * getPreviewCustomItems rebuilds the groups from the channel's current stream selection and its
 * current EncodeProfile. Group and child views read and show the matching values from the
 * channel's EncodeCurentSel, and a check mark marks the selected row. Clicking a child row writes
 * that choice back into EncodeCurentSel and calls notifyDataSetChanged, so the whole list,
 * including its group sizes, is redrawn from the new state.
 */
package com.elvoro.bc.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.ChannelRemoteManager.EncodeCurentSel;
import com.elvoro.bc.devicemanager.EncodeProfile;
import com.elvoro.bc.devicemanager.EncodeProfile.ResoProfile;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseExpandableListAdapter
{

	private static String TAG = "CustomAdapter";
	

	/**
	 * Supplies the PreviewCustomManager whose control channel is the one this adapter reads and
	 * edits; getEditChannel goes through it on every bind and click.
	 */
	public interface ICustomAdatperDelegate
	{
		public PreviewCustomManager getPreviewCustomManager();
	}

	/**
	 * Must be set through setCustomAdapterDelegate before the list asks for any view or count,
	 * because getEditChannel dereferences it without a check.
	 */
	private ICustomAdatperDelegate mAdatperDelegate;

	/**
	 * Cached group list, in the order stream type, resolution, frame rate, bit rate. It is cleared
	 * and refilled on each rebuild, and returned unchanged when there is no channel or no current
	 * profile.
	 */
	private ArrayList<PreviewCustomItem> mPreviewCustomItems = new ArrayList<PreviewCustomItem>();
	
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Only fetches the system LayoutInflater here; rows are inflated lazily in getGroupView and
	 * getChildView.
	 */
	public CustomAdapter(Context c)
	{
		this.mContext = c;
		mLayoutInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * View holder for a group row, stored in the row's tag so a recycled view skips the
	 * findViewById lookups.
	 */
	public class ParentItem
	{
		public AlwaysMarqueeTextView mParentName;
		public AlwaysMarqueeTextView mSelItemName;
		public ImageView mFoleImageView;
	}

	/**
	 * View holder for a child row, holding the option label and the check-mark image.
	 */
	public class ChildItem
	{
		public AlwaysMarqueeTextView mChileName;
		public ImageView mSelImageView;
	}

	/**
	 * Click handler bound to one child row. It keeps the row's group and child index, and on click
	 * maps them to a setting of whichever stream is selected when the click happens.
	 */
	public class CustomItemClick implements OnClickListener
	{
		private int group = 0;
		private int child = 0;

		public CustomItemClick(int group, int child)
		{
			this.group = group;
			this.child = child;
		}

		@Override
		public void onClick(View v)
		{
			// With no channel under edit nothing is written, and notifyDataSetChanged is not
			// called either.
			Channel curchl = getEditChannel();
			if (null != curchl)
			{
				EncodeCurentSel encodeCurentSel = curchl
						.getChannelRemoteManager().getEncodeCurentSel();
				int streamSel = curchl.getChannelRemoteManager()
						.getEncodeCurentSel().getStreamSel();
				// A streamSel of 1 means the sub stream and 0 the main stream, matching the labels
				// that getGroupView shows for group 0.
				if (1 == streamSel) // sub
				{
					// Child indexes follow the list order built in getPreviewCustomItems, where
					// index 0 is the sub label and index 1 is the main label. So child 0 sets
					// streamSel to 1 and child 1 sets it to 0.
					if (group == 0)// 主子码流切换
					{
						if (child == 0) // 设置成子码流
						{
							encodeCurentSel.setStreamSel(1);
						} else if (1 == child) // 设置主码流
						{
							encodeCurentSel.setStreamSel(0);
						}
					} else if (1 == group) // 分辨率
					{
						// The resolution rows are the same list getChildView reads for this
						// stream, so child n picks the nth ResoProfile's ID.
						ArrayList<ResoProfile> resolution = curchl
								.getChannelRemoteManager()
								.getResolutionsByStream(streamSel);
						if (GlobalApplication.isInList(child,
								resolution.size()))
						{
							int setResolutionID = resolution.get(child)
									.getResolutionID();

							encodeCurentSel.getSubEncodeSel().getEncodeCFG()
									.setResolutionID(setResolutionID);
						}
						// The sub frame rate and bit rate are reset to the current profile's
						// defaults even when the child index was outside the resolution list. If
						// there is no current profile, the method returns before
						// notifyDataSetChanged runs.
						EncodeProfile ablity = curchl.getChannelRemoteManager()
								.getCurAbllity();
						if (ablity == null)
							return;
						long setFrameRate = ablity.getSubProfile()
								.getDefFrameRate();
						long setBitRate = ablity.getSubProfile()
								.getDefBitRate();
						encodeCurentSel.getSubEncodeSel().getEncodeCFG()
								.setFrameRate(setFrameRate);
						encodeCurentSel.getSubEncodeSel().getEncodeCFG()
								.setBitRate(setBitRate);

					} else if (2 == group) // 帧率
					{
						// Frame-rate and bit-rate choices copy the list value at the child index
						// straight into the sub stream's config; an index the list does not hold
						// changes nothing.
						ArrayList<Long> frameRates = curchl
								.getChannelRemoteManager().getCurAbllity()
								.getSubProfile().getFrameRateArrayList();

						if (GlobalApplication
								.isInList(child, frameRates.size()))
						{
							encodeCurentSel.getSubEncodeSel().getEncodeCFG()
									.setFrameRate(frameRates.get(child));
						}
					} else if (3 == group) // 码率
					{
						ArrayList<Long> bitRates = curchl
								.getChannelRemoteManager().getCurAbllity()
								.getSubProfile().getBitRateArrayList();
						if (GlobalApplication.isInList(child, bitRates.size()))
						{
							encodeCurentSel.getSubEncodeSel().getEncodeCFG()
									.setBitRate(bitRates.get(child));
						}

					}
				} else if (streamSel == 0) // main
				{
					if (group == 0)// 主子码流切换
					{
						if (child == 0) // 设置成子码流
						{
							encodeCurentSel.setStreamSel(1);
						} else if (1 == child) // 设置主码流
						{
							encodeCurentSel.setStreamSel(0);
						}
					} else if (1 == group) // 分辨率
					{
						ArrayList<ResoProfile> resolution = curchl
								.getChannelRemoteManager()
								.getResolutionsByStream(streamSel);
						ArrayList<EncodeProfile> EncodeProfile = curchl
								.getChannelRemoteManager().getEncodeProfiles();
						if (GlobalApplication.isInList(child,
								resolution.size()))
						{
							int setResolutionID = resolution.get(child)
									.getResolutionID();
							// 同步切换与主码流分辨率对应的子码流分辨率
							for (int i = 0; i < EncodeProfile.size(); i++)
							{
								// The first encode profile whose main resolution matches the
								// picked ID supplies the paired sub resolution. For example,
								// picking a main resolution with ID 7 copies the sub ID from the
								// first profile whose main ID is 7, and the loop stops there. If
								// no profile matches, the sub resolution stays as it was.
								if (EncodeProfile.get(i).getMainProfile()
										.getResolutionID() == setResolutionID)
								{
									int setSubResolutionID = EncodeProfile
											.get(i).getSubProfile()
											.getResolutionID();
									encodeCurentSel.getSubEncodeSel()
											.getEncodeCFG()
											.setResolutionID(setSubResolutionID);
									break;
								}
							}

							// The main resolution is written after the sub pairing. Then the main
							// frame rate and bit rate are reset to the defaults of getCurAbllity,
							// which is read only after the new resolution ID has been set.
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setResolutionID(setResolutionID);
							EncodeProfile ablity = curchl.getChannelRemoteManager()
									.getCurAbllity();
							if (ablity == null)
								return;
							long setFrameRate = ablity.getMainProfile()
									.getDefFrameRate();
							long setBitRate = ablity.getMainProfile()
									.getDefBitRate();
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setFrameRate(setFrameRate);
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setBitRate(setBitRate);
						}
					} else if (2 == group) // 帧率
					{
						ArrayList<Long> frameRates = curchl
								.getChannelRemoteManager().getCurAbllity()
								.getMainProfile().getFrameRateArrayList();

						if (GlobalApplication
								.isInList(child, frameRates.size()))
						{
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setFrameRate(frameRates.get(child));
						}
					} else if (3 == group) // 码率
					{
						ArrayList<Long> bitRates = curchl
								.getChannelRemoteManager().getCurAbllity()
								.getMainProfile().getBitRateArrayList();
						if (GlobalApplication.isInList(child, bitRates.size()))
						{
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setBitRate(bitRates.get(child));
						}

					}
				}

				// The redraw makes getGroupCount and getChildrenCount rebuild the groups. A stream
				// switch therefore swaps every list over to the other stream's options.
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * The data is never read through getChild or getGroup; views pull their values from
	 * getPreviewCustomItems and the channel directly, so these return placeholders.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	/**
	 * Binds one option row. Group 0 takes its text from the built item list; groups 1 to 3 take
	 * their text and the selection check straight from the channel's current profile and encode
	 * config.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildItem chlitem = null;
		// The view holder pattern: it inflates and caches the subviews once, then reuses them from
		// the tag when the list recycles a row.
		if (convertView == null)
		{

			chlitem = new ChildItem();

			convertView = mLayoutInflater.inflate(
					R.layout.player_preview_custom_child_item, null);
			chlitem.mChileName = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.custom_child_itme_name);
			chlitem.mSelImageView = (ImageView) convertView
					.findViewById(R.id.custom_sel_image);
			convertView.setTag(chlitem);
		} else
		{
			chlitem = (ChildItem) convertView.getTag();
		}

		// Without a channel or a valid group index, a recycled view is returned with whatever text
		// it last showed.
		Channel curchl = getEditChannel();
		if (null == curchl)
			return convertView;
		// 绑定数据
		if (!GlobalApplication.isInList(groupPosition,
				getPreviewCustomItems().size()))
			return convertView;

		PreviewCustomItem item = getPreviewCustomItems().get(groupPosition);

		EncodeCurentSel encodeCurentSel = curchl.getChannelRemoteManager()
				.getEncodeCurentSel();
		int streamSel = encodeCurentSel.getStreamSel();
		// When there is no current profile, no text is set and no click listener is attached in
		// this call.
		EncodeProfile ablity = curchl.getChannelRemoteManager()
				.getCurAbllity();
		if (ablity != null)
		{
			if (1 == streamSel)
			{
				if (groupPosition == 0)// 主子码流
				{
					// In sub mode the check mark goes on row 0, the sub label.
					chlitem.mChileName.setText(item.getCustomItemList().get(
							childPosition));
					if (childPosition == 0)
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}
				} else if (1 == groupPosition)// 分辨率
				{
					ArrayList<ResoProfile> resolution = curchl
							.getChannelRemoteManager().getResolutionsByStream(
									streamSel);
					if (GlobalApplication.isInList(childPosition,
							resolution.size()))
					{
						chlitem.mChileName.setText(resolution
								.get(childPosition).getResolutionName());
					}

					// The check mark shows when the sub config's resolution ID equals this row's
					// ResoProfile ID.
					int selResolutionID = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getSubEncodeSel()
							.getEncodeCFG().getResolutionID();
					if (selResolutionID == resolution.get(childPosition)
							.getResolutionID())
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}

				} else if (2 == groupPosition)// 帧率
				{
					long selFrameRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getSubEncodeSel()
							.getEncodeCFG().getFrameRate();
					ArrayList<Long> frameRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getSubProfile().getFrameRateArrayList();

					if (GlobalApplication.isInList(childPosition,
							frameRates.size()))
					{
						// The frame rate is shown as a bare number; the bit rate below gets a "K"
						// suffix, so a value of 512 reads "512K".
						chlitem.mChileName.setText(""
								+ String.valueOf(frameRates.get(childPosition)));
					}

					if (selFrameRate == frameRates.get(childPosition))
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}

				} else if (3 == groupPosition)// 码率
				{
					long selBitRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getSubEncodeSel()
							.getEncodeCFG().getBitRate();
					ArrayList<Long> bitRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getSubProfile().getBitRateArrayList();

					if (GlobalApplication.isInList(childPosition,
							bitRates.size()))
					{
						chlitem.mChileName.setText(""
								+ String.valueOf(bitRates.get(childPosition))
								+ "K");
					}

					if (selBitRate == bitRates.get(childPosition))
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}
				}
			} else if (streamSel == 0) // main
			{
				if (groupPosition == 0)// 主子码流
				{
					chlitem.mChileName.setText(item.getCustomItemList().get(
							childPosition));

					// In main mode the check mark goes on row 1, the main label, mirroring the sub
					// case above.
					if (childPosition == 1)
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}
				} else if (1 == groupPosition)// 分辨率
				{
					ArrayList<ResoProfile> resolution = curchl
							.getChannelRemoteManager().getResolutionsByStream(
									streamSel);
					if (GlobalApplication.isInList(childPosition,
							resolution.size()))
					{
						chlitem.mChileName.setText(resolution
								.get(childPosition).getResolutionName());
					}

					// The same matching as for the sub stream, but against the main stream's
					// encode config.
					int selResolutionID = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getMainEncodeSel()
							.getEncodeCFG().getResolutionID();
					if (selResolutionID == resolution.get(childPosition)
							.getResolutionID())
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}

				} else if (2 == groupPosition)// 帧率
				{
					long selFrameRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getMainEncodeSel()
							.getEncodeCFG().getFrameRate();
					ArrayList<Long> frameRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getMainProfile().getFrameRateArrayList();

					if (GlobalApplication.isInList(childPosition,
							frameRates.size()))
					{
						chlitem.mChileName.setText(""
								+ String.valueOf(frameRates.get(childPosition)));
					}

					if (selFrameRate == frameRates.get(childPosition))
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}

				} else if (3 == groupPosition)// 码率
				{
					long selBitRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getMainEncodeSel()
							.getEncodeCFG().getBitRate();
					ArrayList<Long> bitRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getMainProfile().getBitRateArrayList();

					if (GlobalApplication.isInList(childPosition,
							bitRates.size()))
					{
						chlitem.mChileName.setText(""
								+ String.valueOf(bitRates.get(childPosition))
								+ "K");
					}

					if (selBitRate == bitRates.get(childPosition))
					{
						chlitem.mSelImageView.setVisibility(View.VISIBLE);
					} else
					{
						chlitem.mSelImageView.setVisibility(View.GONE);
					}
				}

			}

			// A new listener is made on each bind, so a recycled row always reports the group and
			// child it now shows, not those of its earlier use.
			CustomItemClick customItemClick = new CustomItemClick(groupPosition,
					childPosition);
			convertView.setOnClickListener(customItemClick);
		}

		return convertView;
	}

	/**
	 * Calling getPreviewCustomItems rebuilds the whole group list just to read one group's size.
	 * The child count comes from those string lists, whose lengths match the profile lists that
	 * getChildView indexes.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		return getPreviewCustomItems().get(groupPosition)
				.getCustomItemList().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	/**
	 * It always rebuilds too. It gives four groups once a channel and a profile exist, and
	 * otherwise the size of the cached or injected list.
	 */
	@Override
	public int getGroupCount()
	{
		return getPreviewCustomItems().size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	/**
	 * Binds a group header: its name, the expand icon, and a summary of the value now selected.
	 * For frame rate and bit rate, binding can also change the stored selection.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ParentItem parentItem = null;
		if (convertView == null)
		{
			parentItem = new ParentItem();
			convertView = mLayoutInflater.inflate(
					R.layout.player_preview_custom_parent_item, null);
			parentItem.mParentName = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.custom_itme_name);
			parentItem.mSelItemName = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.custom_sel_item_name);
			parentItem.mFoleImageView = (ImageView) convertView
					.findViewById(R.id.custom_fold_imageview);
			convertView.setTag(parentItem);
		} else
		{
			parentItem = (ParentItem) convertView.getTag();
		}
		// 设置展开图片状态
		if (isExpanded == true)
		{
			// list_put_out is shown while the group is expanded, and list_put_away while it is
			// collapsed.
			parentItem.mFoleImageView
					.setBackgroundResource(R.drawable.list_put_out);
		} else
		{
			parentItem.mFoleImageView
					.setBackgroundResource(R.drawable.list_put_away);
		}
		// 绑定数据
		Channel curchl = getEditChannel();
		if (null == curchl)
			return convertView;

		ArrayList<PreviewCustomItem> customItems = getPreviewCustomItems();
		if (!GlobalApplication.isInList(groupPosition, customItems.size()))
		{
			return convertView;
		}
		PreviewCustomItem item = customItems.get(groupPosition);

		parentItem.mParentName.setText(item.getCustomItemName());

		EncodeCurentSel encodeCurentSel = curchl.getChannelRemoteManager()
				.getEncodeCurentSel();

		EncodeProfile ablity = curchl.getChannelRemoteManager()
				.getCurAbllity();
		// With no current profile, only the two stored resolution IDs are logged and the
		// selected-value label is left unchanged.
		if (ablity == null)
		{
			Log.e(TAG,
					"get null is id "
							+ encodeCurentSel.getMainEncodeSel()
									.getEncodeCFG().getResolutionID()
							+ "sub id "
							+ encodeCurentSel.getSubEncodeSel().getEncodeCFG()
									.getResolutionID());
		} else
		{
			int streamSel = curchl.getChannelRemoteManager()
					.getEncodeCurentSel().getStreamSel();
			// They record whether the stored rate appears in the offered list, which decides
			// whether the fallback below rewrites it.
			Boolean isFrameFound = false;
			Boolean isBitRateFound = false;
			if (1 == streamSel) // sub
			{
				if (groupPosition == 0)// 主子码流
				{
					parentItem.mSelItemName
							.setText(R.string.preview_custom_stream_sub);
				} else if (1 == groupPosition) // 分辨率
				{
					// The resolution summary comes from the current profile's sub resolution name,
					// not from a lookup of the stored resolution ID.
					parentItem.mSelItemName.setText(""
							+ curchl.getChannelRemoteManager().getCurAbllity()
									.getSubProfile().getResolutionName());
				} else if (2 == groupPosition) // 帧率
				{
					ArrayList<Long> frameRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getSubProfile().getFrameRateArrayList();

					long selFrameRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getSubEncodeSel()
							.getEncodeCFG().getFrameRate();

					for (int i = 0; i < frameRates.size(); i++)
					{
						// The list element is a Long and selFrameRate is a long, so the Long is
						// unboxed and the values are compared, not references. The loop does not
						// break, but any match gives the same text.
						if (frameRates.get(i) == selFrameRate)
						{
							isFrameFound = true;
							parentItem.mSelItemName.setText(""
									+ String.valueOf(frameRates.get(i)));
						}
					}

					// Fallback: if the stored rate is not offered, it is replaced by the first
					// offered one. For example, a stored 30 with options [25, 15] becomes 25 and
					// shows "25". With an empty list nothing is written.
					if (GlobalApplication.isInList(0, frameRates.size()))
					{
						if (!isFrameFound)
						{
							encodeCurentSel.getSubEncodeSel().getEncodeCFG()
									.setFrameRate(frameRates.get(0));
							parentItem.mSelItemName.setText(""
									+ String.valueOf(frameRates.get(0)));
						}
					}

				} else if (3 == groupPosition) // 码率
				{
					long selBitRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getSubEncodeSel()
							.getEncodeCFG().getBitRate();
					ArrayList<Long> bitRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getSubProfile().getBitRateArrayList();
					for (int i = 0; i < bitRates.size(); i++)
					{
						if (bitRates.get(i) == selBitRate)
						{
							isBitRateFound = true;
							parentItem.mSelItemName.setText(""
									+ String.valueOf(bitRates.get(i)) + "K");
						}
					}

					// The same fallback for bit rate. A stored 1024 against options [512, 256]
					// becomes 512 and shows "512K".
					if (GlobalApplication.isInList(0, bitRates.size()))
					{
						if (!isBitRateFound)
						{
							encodeCurentSel.getSubEncodeSel().getEncodeCFG()
									.setBitRate(bitRates.get(0));
							parentItem.mSelItemName.setText(""
									+ String.valueOf(bitRates.get(0)) + "K");
						}
					}

				}

			} else if (streamSel == 0) // main
			{
				if (groupPosition == 0)// 主子码流
				{
					// This is the main-stream counterpart of the sub branch above. It uses the
					// main profile and the main encode config for the same lookups and fallbacks.
					parentItem.mSelItemName
							.setText(R.string.preview_custom_stream_main);
				} else if (1 == groupPosition) // 分辨率
				{
					parentItem.mSelItemName
							.setText(""
									+ curchl.getChannelRemoteManager()
											.getCurAbllity().getMainProfile()
											.getResolutionName());
				} else if (2 == groupPosition) // 帧率
				{
					ArrayList<Long> frameRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getMainProfile().getFrameRateArrayList();
					long selFrameRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getMainEncodeSel()
							.getEncodeCFG().getFrameRate();

					for (int i = 0; i < frameRates.size(); i++)
					{
						if (frameRates.get(i) == selFrameRate)
						{
							isFrameFound = true;
							parentItem.mSelItemName.setText(""
									+ String.valueOf(frameRates.get(i)));
						}
					}

					if (GlobalApplication.isInList(0, frameRates.size()))
					{
						if (!isFrameFound)
						{
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setFrameRate(frameRates.get(0));
							parentItem.mSelItemName.setText(""
									+ String.valueOf(frameRates.get(0)));
						}
					}

				} else if (3 == groupPosition) // 码率
				{
					long selBitRate = curchl.getChannelRemoteManager()
							.getEncodeCurentSel().getMainEncodeSel()
							.getEncodeCFG().getBitRate();
					ArrayList<Long> bitRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getMainProfile().getBitRateArrayList();

					for (int i = 0; i < bitRates.size(); i++)
					{
						if (bitRates.get(i) == selBitRate)
						{
							isBitRateFound = true;
							parentItem.mSelItemName.setText(""
									+ String.valueOf(bitRates.get(i)) + "K");
						}
					}

					if (GlobalApplication.isInList(0, bitRates.size()))
					{
						if (!isBitRateFound)
						{
							encodeCurentSel.getMainEncodeSel().getEncodeCFG()
									.setBitRate(bitRates.get(0));
							parentItem.mSelItemName.setText(""
									+ String.valueOf(bitRates.get(0)) + "K");
						}
					}

				}

			}

		}

		return convertView;
	}

	/**
	 * The IDs are all 0, so the list cannot use them to keep track of rows across data changes.
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	/**
	 * Returning false keeps the list's own child selection out of the way; choices reach
	 * CustomItemClick only through the listener set on each row view.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	/**
	 * The parameter is a PreviewCustomSelView assigned to the delegate field, so that type must
	 * implement ICustomAdatperDelegate. It replaces any earlier delegate.
	 */
	public void setCustomAdapterDelegate(
			PreviewCustomSelView previewCustomSelView)
	{
		mAdatperDelegate = previewCustomSelView;
	}

	/**
	 * It may return null when no channel is under edit. Every caller checks for that before
	 * reading encode state.
	 */
	public Channel getEditChannel()
	{
		return mAdatperDelegate.getPreviewCustomManager()
				.getCustomControlChnnel();
	}

	/**
	 * It rebuilds the four groups from the current stream's option lists. It returns the cached
	 * list untouched when there is no channel or no current profile, in which case views and
	 * counts fall back to whatever list was last built or injected.
	 */
	public ArrayList<PreviewCustomItem> getPreviewCustomItems()
	{
		Channel curchl = getEditChannel();

		if (null == curchl)
		{
			return mPreviewCustomItems;
		} else
		{
			Context appContext = GlobalApplication.getInstance()
					.getBaseContext();
			Resources resource = appContext.getResources();

			// New label lists are made on each call, so items from an earlier rebuild are not
			// changed by this one.
			ArrayList<String> custom_strean_list = new ArrayList<String>();
			ArrayList<String> custom_resolution_list = new ArrayList<String>();
			ArrayList<String> custom_frame_list = new ArrayList<String>();
			ArrayList<String> custom_bit_list = new ArrayList<String>();

			String streamName = resource
					.getString(R.string.preview_custom_stream_type);
			String resolutionName = resource
					.getString(R.string.preview_custom_resolution);
			String frameName = resource
					.getString(R.string.preview_custom_frame_rate);
			String bitName = resource
					.getString(R.string.preview_custom_bit_rate);

			String mainName = resource
					.getString(R.string.preview_custom_stream_main);
			String subName = resource
					.getString(R.string.preview_custom_stream_sub);

			// This order sets the child index meaning that CustomItemClick and getChildView rely
			// on: 0 is sub and 1 is main.
			custom_strean_list.add(subName);
			custom_strean_list.add(mainName);

			PreviewCustomItem streamSleCustomItem = new PreviewCustomItem(
					streamName, custom_strean_list);

			EncodeProfile ablity = curchl.getChannelRemoteManager()
					.getCurAbllity();

			int streamSel = curchl.getChannelRemoteManager()
					.getEncodeCurentSel().getStreamSel();

			// The profile is checked only after the stream-type item is built. On the null path
			// that item is discarded and the old groups stay in place.
			if (null == ablity)
			{
				return mPreviewCustomItems;
			} else
			{
				if (1 == streamSel) // sub
				{
					ArrayList<ResoProfile> resolution = curchl
							.getChannelRemoteManager().getResolutionsByStream(
									streamSel);
					for (int i = 0; i < resolution.size(); i++)
					{
						custom_resolution_list.add(resolution.get(i)
								.getResolutionName());
					}
					ArrayList<Long> frameRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getSubProfile().getFrameRateArrayList();

					for (int i = 0; i < frameRates.size(); i++)
					{
						custom_frame_list.add(""
								+ String.valueOf(frameRates.get(i)));
					}

					ArrayList<Long> bitRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getSubProfile().getBitRateArrayList();

					for (int i = 0; i < bitRates.size(); i++)
					{
						// These labels use a lowercase "k", but they only set how many rows the
						// bit-rate group has; getChildView shows its own "K" text from the profile
						// list.
						custom_bit_list.add(""
								+ String.valueOf(bitRates.get(i)) + "k");
					}
				} else if (streamSel == 0) // main
				{
					ArrayList<ResoProfile> resolution = curchl
							.getChannelRemoteManager().getResolutionsByStream(
									streamSel);
					for (int i = 0; i < resolution.size(); i++)
					{
						custom_resolution_list.add(resolution.get(i)
								.getResolutionName());
					}

					ArrayList<Long> frameRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getMainProfile().getFrameRateArrayList();

					for (int i = 0; i < frameRates.size(); i++)
					{
						custom_frame_list.add(""
								+ String.valueOf(frameRates.get(i)));
					}

					ArrayList<Long> bitRates = curchl
							.getChannelRemoteManager().getCurAbllity()
							.getMainProfile().getBitRateArrayList();

					for (int i = 0; i < bitRates.size(); i++)
					{
						custom_bit_list.add(""
								+ String.valueOf(bitRates.get(i)) + "k");
					}

				}

				PreviewCustomItem resolutionSleCustomItem = new PreviewCustomItem(
						resolutionName, custom_resolution_list);

				PreviewCustomItem frameSleCustomItem = new PreviewCustomItem(
						frameName, custom_frame_list);

				PreviewCustomItem bitSleCustomItem = new PreviewCustomItem(
						bitName, custom_bit_list);

				// The list is cleared and refilled in place, so a list injected through
				// setPreviewCustomItems is itself overwritten, and any holder of a reference sees
				// the new groups.
				mPreviewCustomItems.clear();
				mPreviewCustomItems.add(streamSleCustomItem);
				mPreviewCustomItems.add(resolutionSleCustomItem);
				mPreviewCustomItems.add(frameSleCustomItem);
				mPreviewCustomItems.add(bitSleCustomItem);

				return mPreviewCustomItems;
			}

		}
	}

	/**
	 * It replaces the cached list by reference. The injected list is shown only while no channel
	 * or no current profile exists, because the next rebuild clears and refills it.
	 */
	public void setPreviewCustomItems(
			ArrayList<PreviewCustomItem> previewCustomItems)
	{
		mPreviewCustomItems = previewCustomItems;
	}

}
