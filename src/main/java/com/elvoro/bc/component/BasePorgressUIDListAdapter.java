/*
 * Feeds the UID list in the progress overlay. Each row shows the same UID label and one string
 * from the list, and the row at the selected position gets a highlight background. setUIDdata
 * replaces the list and setSelPos changes the selection, and each of them redraws the list.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.swannone.R;

import java.util.ArrayList;

public class BasePorgressUIDListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<String> mUIDList = new ArrayList<String>();

	/**
	 * -1 selects no row, since positions start at 0.
	 */
	private int mSelectedPos = -1;

	public BasePorgressUIDListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UIDListHolder UIDListHolder = null;
		// A new row is inflated once and keeps its text views in a holder stored as its tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.base_progress_list_item, null);
			UIDListHolder = new UIDListHolder();
			UIDListHolder.UIDTag = (TextView) convertView.findViewById(R.id.email_uid_tag);
			UIDListHolder.UIDTextView = (AlwaysMarqueeTextView) convertView.findViewById(R.id.base_email_uid);
			convertView.setTag(UIDListHolder);
		} else {
			UIDListHolder = (UIDListHolder) convertView.getTag();
		}
		UIDListHolder.UIDTag.setText(mContext.getString(R.string.deviceconfig_deviceinfo_uid));
		UIDListHolder.UIDTag.setTextColor(Color.WHITE);
		UIDListHolder.UIDTextView.setText(mUIDList.get(position));
		UIDListHolder.UIDTextView.setTextColor(Color.WHITE);
	
		// A recycled row may still carry an old highlight, so every row that is not selected
		// clears its background.
		if (position == mSelectedPos) {
			convertView.setBackgroundResource(R.drawable.menu_sel_bg);
		}else{
			convertView.setBackgroundDrawable(null);
		}

		return convertView;
	}

	public int getCount() {
		return mUIDList.size();
	}

	public Object getItem(int position) {
		return mUIDList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void refreshDeviceAdapter() {
		notifyDataSetChanged();
	}

	public void setUIDdata(ArrayList<String> uidList){
		if (uidList == null) {
			Log.e("BasePorgressUIDListAdapter", "uidlist is null!");
			return;
		}
		// Keeps the caller's list object itself, so later changes to it appear after the next
		// notifyDataSetChanged. A null list is ignored and the previous data stays.
		mUIDList = uidList;
		notifyDataSetChanged();
	}
	
	public void setSelPos(int position){
		mSelectedPos = position;
		notifyDataSetChanged();
	}

	public int getSelPos() {
		return mSelectedPos;
	}

}
