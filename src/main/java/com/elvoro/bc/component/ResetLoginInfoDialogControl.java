/*
 * Wraps an AlertDialog with username and password fields for re-entering login details, inflated
 * from base_reset_logininfo_dialog. The constructor builds the dialog with OK and Cancel buttons
 * that have no listeners, attaches the content view, and sets up the fields in findViews.
 * showDialog clears the description text, moves each cursor to the end of any text kept from an
 * earlier showing, shows the dialog, and only then installs the button handlers that call the
 * ResetDialogDelegate. Pressing OK or Cancel does not dismiss the dialog by itself; hideDialog
 * does that, so the delegate can first check the input and write an error into the description
 * view.
 */
package com.elvoro.bc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvoro.swannone.R;

public class ResetLoginInfoDialogControl {
	private Context mContext;
	private ResetDialogDelegate mDelegate;
	private View mContentLayout;
	private AlertDialog.Builder mBuilder;
	private TextView mTipTextView;
	private BaseClearEdit mUserNameEditText;
	private BaseClearEdit mPasswordEditText;
	private TextView mDescriptTextView;
	private AlertDialog mAlertDialog;

	public ResetLoginInfoDialogControl(Context context) {
		mContext = context;
		mContentLayout = LayoutInflater.from(context).inflate(R.layout.base_reset_logininfo_dialog, null);

		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(R.string.reset_login_dialog_title);
		// These listeners are null here; the working handlers go onto the buttons in showDialog.
		mBuilder.setPositiveButton(R.string.ok, null);
		mBuilder.setNegativeButton(R.string.cancel, null);
		mAlertDialog = mBuilder.create();
		mAlertDialog.setView(mContentLayout);
		
		findViews();
	}

	public void showDialog() {
		mDescriptTextView.setText("");
		String userString = mUserNameEditText.getEditText().getText().toString();
		String passwordString = mPasswordEditText.getEditText().getText().toString();
		mUserNameEditText.getEditText().setSelection(userString.length());
		mPasswordEditText.getEditText().setSelection(passwordString.length());
		mAlertDialog.show();
		// getButton returns null until the dialog has been created, which show() does, so the
		// handlers can only be attached after that call. Replacing the button's own listener also
		// stops AlertDialog from dismissing on the tap.
		mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDelegate != null) {
					// Cleared before okClick so that any message the delegate writes describes
					// only this attempt. With no delegate, the tap does nothing.
					mDescriptTextView.setText("");
					mDelegate.okClick(v);
				}
			}
		});
		
		mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDelegate != null) {
					mDelegate.cancelClick(v);
				}
			}
		});
	}

	public void setPasswordDialogDelegate(ResetDialogDelegate resetDialogDelegate) {
		this.mDelegate = resetDialogDelegate;
	}

	public void hideDialog() {
		mAlertDialog.dismiss();
	}

	private void findViews() {
		mTipTextView = (TextView) mContentLayout.findViewById(R.id.restinfo_dialog_tip_textview);
		mUserNameEditText = (BaseClearEdit) mContentLayout.findViewById(R.id.reset_dialog_user_editText);
		mPasswordEditText = (BaseClearEdit) mContentLayout.findViewById(R.id.reset_dialog_password_editText);
		mDescriptTextView = (TextView) mContentLayout.findViewById(R.id.reset_dialog_descript_textview);

		mPasswordEditText.getEditText().setTypeface(Typeface.SANS_SERIF);
		mPasswordEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | 128);

		int hintSize = 12;
		boolean dip = true;
		// The same 12 dip span object is set on both hint strings. Text typed later carries no
		// span and keeps the field's own size.
		AbsoluteSizeSpan hintSspan = new AbsoluteSizeSpan(hintSize, dip);
		String newPassString =  mContext.getResources().getString(R.string.deviceconfig_deviceinfo_username);
		SpannableString newPassSS = new SpannableString(newPassString);
		newPassSS.setSpan(hintSspan, 0, newPassSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUserNameEditText.getEditText().setHint(newPassSS);
		mUserNameEditText.setMaxNum(31);
		String confirmPassString =  mContext.getResources().getString(R.string.deviceconfig_deviceinfo_password);
		SpannableString confirmPassSS = new SpannableString(confirmPassString);
		confirmPassSS.setSpan(hintSspan, 0, confirmPassSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPasswordEditText.getEditText().setHint(confirmPassSS);
		mPasswordEditText.setMaxNum(31);
		
		mTipTextView.setText(R.string.reset_info_dialog_tip);
	}

	public EditText getUserNameEditText() {
		return mUserNameEditText.getEditText();
	}

	public EditText getPasswordEditText() {
		return mPasswordEditText.getEditText();
	}

	public TextView getDescriptTextView() {
		return mDescriptTextView;
	}

	/**
	 * Returns null until showDialog has shown the dialog at least once.
	 */
	public Button getOkButton() {
		return this.mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	}

	public Button getCancelButton() {
		return this.mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	}

	public interface ResetDialogDelegate {
		void okClick(View v);

		void cancelClick(View v);
	}
}
