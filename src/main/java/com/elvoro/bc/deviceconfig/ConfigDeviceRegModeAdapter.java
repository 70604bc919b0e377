/*
 * Renders the register-mode option list: each row shows one option's text and marks its button
 * selected when the option's register type equals the static selected_type shared by all options.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elvoro.swannone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigDeviceRegModeAdapter extends SimpleAdapter
{
	private ArrayList<HashMap<String, DeviceConfigRegModeFragment.OptionStruct>> mListData;
	private LayoutInflater mLayoutInflater;

	public ConfigDeviceRegModeAdapter(Context context, ArrayList<HashMap<String, DeviceConfigRegModeFragment.OptionStruct>> data) {
		// The from/to mappings are null because getView is overridden and binds each row itself;
		// the base class only keeps the data and layout.
		super(
				context,
				data,
				R.layout.deviceconfig_register_mode_item,
				null,
				null
		);

		mListData = data;
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void bindView(View view, DeviceConfigRegModeFragment.OptionStruct optionStruct)
	{
		TextView optionTextView = (TextView)view.findViewById(R.id.deviceregister_option_textview);
		ImageView optionButton = (ImageView)view.findViewById(R.id.deviceregister_option_button);

		optionTextView.setText(optionStruct.getTextResID());
		// Both branches are needed because a recycled row may still carry the selection of a
		// different option.
		if (DeviceConfigRegModeFragment.OptionStruct.selected_type == optionStruct.getRegType())
		{
			optionButton.setSelected(true);
		}
		else
		{
			optionButton.setSelected(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;

		if (null == itemView)
		{
			itemView = mLayoutInflater.inflate(R.layout.deviceconfig_register_mode_item, parent, false);
		}

		// Each list entry is a map whose option sits under the register_type key.
		bindView(itemView, mListData.get(position).get("register_type"));

		return itemView;
	}
}
