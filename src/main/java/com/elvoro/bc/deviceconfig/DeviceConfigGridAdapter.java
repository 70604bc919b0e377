/*
 * Feeds a grid of icon-and-caption cells from a list of GridItemDate records. getView inflates
 * base_grid_item only when no recycled view is given, and caches its child views in a GridItem
 * holder stored as the view's tag. It then binds the image background, caption and id from the
 * record at that position. Item ids are simply list positions.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigGridAdapter extends BaseAdapter {

	private Context mContext;
	@SuppressWarnings("unused")
	private MainActivity mActivity;
	private LayoutInflater mLayoutInflater;
	
	private ArrayList<GridItemDate> mGridItemDates;
	
	public DeviceConfigGridAdapter(MainActivity context, ArrayList<GridItemDate> gridItemDates)
	{
		// The fields are assigned only when both arguments are non-null, and the other methods
		// read them without checks.
		if(null != context && null != gridItemDates)
		{
			mContext = context;
			mActivity = context;
			mLayoutInflater = LayoutInflater.from(mActivity);
			mGridItemDates = gridItemDates;
		}
	}
	
	@Override
	public int getCount() {
		return mGridItemDates.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridItemDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so a given record's id changes when the list is
		// reordered or shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh holder is made on every call, but it is replaced by the tagged holder when a
		// recycled view arrives.
		GridItem gridItem = new GridItem();;
		if(null == convertView)
		{
			convertView = (LinearLayout) mLayoutInflater.inflate(
					R.layout.base_grid_item, null);
			gridItem.containerLayout = (RelativeLayout) convertView.findViewById(R.id.base_grid_parent_content_layout);
			gridItem.imageView = (ImageView) convertView.findViewById(R.id.base_grid_content_image);
			gridItem.descriptTextView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.base_grid_content_textview);
			convertView.setTag(gridItem);
			
		}
		else
		{
			gridItem = (GridItem) convertView.getTag();	
		}
		
		
		GridItemDate gridItemDate = mGridItemDates.get(position);
		gridItem.imageView.setBackgroundResource(gridItemDate.getItemImageBgId());
		gridItem.descriptTextView.setText(gridItemDate.getDescript());
		// The record id is copied into the holder so code that has the cell view can read it
		// through the tag with getId.
		gridItem.id = gridItemDate.getId();
		
		return convertView;
	}
	
	public class GridItem {
		public RelativeLayout containerLayout;
		public ImageView imageView;
		public AlwaysMarqueeTextView descriptTextView;
		public int id;
		public int getId() {
			return id;
		}
	}

}
