/*
 * A text field with a clear icon. The icon shows only while there is text, tapping it empties the
 * field, and input beyond mMaxNum characters (31 unless setMaxNum changes it) is trimmed.
 * findViews inflates the layout and calls setListener, which wires the click handler and a
 * TextWatcher.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvoro.swannone.R;

public class BaseClearEdit extends LinearLayout {
	public static final String TAG = "BaseClearEdit";
	
	private EditText mEditText;
	private ImageView mClearImageView;
	private Context mContext;
	private int mMaxNum = 31;
	private LayoutInflater mLayoutInflater;
	
	public BaseClearEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mContext must be set before findViews, which gets the inflater from it.
		mContext = context;
		findViews();
	}
	
	public BaseClearEdit(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	
	public void findViews(){
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout tempLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.base_with_clear_edit_layout, null, false);
		LayoutParams tempPrams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(tempLayout,tempPrams);
		mEditText = (EditText) tempLayout.findViewById(R.id.clearedit_item_edit);
		mClearImageView = (ImageView) tempLayout.findViewById(R.id.clearedit_item_clear_button);
		setListener();
	}
	
	public void setListener(){
		mClearImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEditText.setText("");
				mClearImageView.setVisibility(View.INVISIBLE);
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp = "";
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!mEditText.getText().toString().equals("")){
					mClearImageView.setVisibility(View.VISIBLE);
				}
				else{
					mClearImageView.setVisibility(View.INVISIBLE);
				}
				// temp keeps the changed text so afterTextChanged can compare its length with the
				// limit.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mEditText.getSelectionStart();
				selectionEnd = mEditText.getSelectionEnd();
				// drop the character just typed once the text exceeds the maximum length
				if(temp.length() > mMaxNum){
					// This removes the character just before the cursor. With a limit of 31,
					// typing a 32nd character at position 10 leaves the cursor at 10, so index 9
					// is deleted and the cursor is set back to 9.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					mEditText.setText(s);
					mEditText.setSelection(tempSelection);
				}
			}
		});
	}
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public ImageView getClearImageView() {
		return mClearImageView;
	}
	
	/**
	 * A new limit is checked on the next edit only; text that is already longer is not shortened
	 * here.
	 */
	public void setMaxNum(int maxNum){
		mMaxNum = maxNum;
	}
	
	public int getMaxNum(){
		return mMaxNum;
	}
}
