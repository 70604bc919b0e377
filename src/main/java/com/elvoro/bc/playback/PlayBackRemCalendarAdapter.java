/*
 * Shows a list of strings as rows of a calendar list, each with a text and an icon, and reuses row
 * views through DeviceViewHolder. refresh swaps in the whole list and notifies the view; a null
 * list shows no rows.
 */
package com.elvoro.bc.playback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.swannone.R;

import java.util.List;

public class PlayBackRemCalendarAdapter extends BaseAdapter {

    private final String TAG = "DeviceConfigListAdapter";

    private LayoutInflater mLayoutInflater;

    private List<String> mCanlder;

    private Context mContext;

    public PlayBackRemCalendarAdapter(Context context, List<String> canlder) {
        mContext = context;
        mCanlder = canlder;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void refresh(List<String> deviceList) {
        mCanlder = deviceList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.playback_rem_calendarlist_item, null);
            viewHolder = new DeviceViewHolder();
            viewHolder.calendar = (TextView) convertView
                    .findViewById(R.id.playback_calendar_textview);
            View iconView = convertView.findViewById(R.id.playback_calendar_icon);
            // The layout's own icon background is saved in the icon's tag when the row is first
            // built, so a reused row can be reset to it before the position decides the icon.
            iconView.setTag(iconView.getBackground());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) convertView.getTag();
        }

        // Restoring the saved background first keeps an end-time icon, set for a row at position 3
        // or later, from appearing in a recycled row at positions 0 to 2.
        View defaultIcon = convertView.findViewById(R.id.playback_calendar_icon);
        defaultIcon.setBackgroundDrawable((Drawable) defaultIcon.getTag());
        switch (position) {
        case 0:

            break;
        case 1:

            break;
        case 2:

            break;
        // Rows from position 3 on get the end-time icon; rows 0 to 2 keep the layout's icon.
        default:
            ImageView icon = (ImageView) convertView.findViewById(R.id.playback_calendar_icon);
            icon.setBackgroundResource(R.drawable.list_endtime);
            break;
        }
        viewHolder.calendar.setText(mCanlder.get(position));

        return convertView;
    }

    @Override
    public int getCount() {
        return mCanlder != null ? mCanlder.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCanlder.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
