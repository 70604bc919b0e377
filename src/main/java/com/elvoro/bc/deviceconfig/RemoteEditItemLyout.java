/*
 * Compound row that pairs a text label with an editable field and a clear icon, inflated into
 * itself from one layout by either constructor. Tapping the clear icon empties the field and hides
 * the icon. setDisable and setEnable switch the row between a gray, non-editable look and a black,
 * editable one, and callers reach the child views through the getters to fill them.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.swannone.R;

public class RemoteEditItemLyout extends LinearLayout {
	private Context mContext;
	private static final String TAG = "RemoteEditItemLyout";
	private LayoutInflater mLayoutInflater;
	private TextView mTextView;
	private EditText mEditText;
	private ImageView mClearView;

	public RemoteEditItemLyout(Context context) {
		super(context);
		mContext = context;
		findViews();
	}

	public RemoteEditItemLyout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		findViews();
	}

	/**
	 * Called from both constructors, so the child fields are set before any getter is used; the
	 * base is added with fill-parent size, and the listener is wired last because it needs
	 * mClearView.
	 */
	public void findViews() {
		mLayoutInflater = LayoutInflater.from(mContext);
		LinearLayout baseView = (LinearLayout) mLayoutInflater.inflate(
				R.layout.remote_config_edit_item, null, false);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		this.addView(baseView, layoutParams);

		mTextView = (TextView) baseView
				.findViewById(R.id.remote_edit_item_textview);
		mEditText = (EditText) baseView
				.findViewById(R.id.remote_edit_item_editText);
		mClearView = (ImageView) baseView
				.findViewById(R.id.remote_edit_item_clear);
		setListener();
	}

	public void setListener() {
		mClearView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE keeps the icon's space, so the row's layout does not shift when it
				// hides.
				mEditText.setText("");
				mClearView.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setDisable() {
		mTextView.setTextColor(this.getResources().getColor(R.color.gray));
		mEditText.setTextColor(this.getResources().getColor(R.color.gray));
		// The hint is cleared and the clear icon removed entirely, so a disabled row shows nothing
		// to edit.
		mEditText.setBackgroundDrawable(null);
		mEditText.setEnabled(false);
		mEditText.setHint("");
		mClearView.setVisibility(View.GONE);
	}

	public void setEnable() {
		mTextView.setTextColor(this.getResources().getColor(R.color.black));
		mEditText.setTextColor(this.getResources().getColor(R.color.black));
		mEditText.setBackgroundDrawable(null);
		mEditText.setEnabled(true);
		// The clear icon shows only when the field holds text, e.g. an empty field leaves it
		// invisible.
		if (mEditText.getText().toString().equals("")) {
			mClearView.setVisibility(View.INVISIBLE);
		} else {
			mClearView.setVisibility(View.VISIBLE);
		}
	}

	public TextView getTextView() {
		return mTextView;
	}

	public ImageView getClearView() {
		return mClearView;
	}

	public EditText getEditText() {
		return mEditText;
	}
	
}
