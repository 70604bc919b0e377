package com.elvoro.bc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvoro.swannone.R;

/**
 * Description: control the change-password dialog
 * 
 */
public class PasswordDialogControl {
	private Context mContext;
	private TextView mTipTextView;
	private TextView mDescriptTextView;
	private PasswordDialogDelegate mDelegate;
	private BaseClearEdit mNewPassEditText;
	private BaseClearEdit mConfirmPassEditText;

	private AlertDialog mAlertDialog;
	private AlertDialog.Builder mBuilder;
	private View mContentLayout;

	/**
	 * to use this object must give the parent function of context, require the
	 * delegate of DialogDeletgate
	 * 
	 * @param context
	 */
	public PasswordDialogControl(Context context) {
		mContext = context;
		mContentLayout = LayoutInflater.from(context).inflate(
				R.layout.base_password_dailog, null);
		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(R.string.password_dialog_title);

		mBuilder.setPositiveButton(R.string.ok, null);
		mBuilder.setNegativeButton(R.string.cancel, null);
		mAlertDialog = mBuilder.create();
		mAlertDialog.setView(mContentLayout);
		// The views come from mContentLayout, so the layout must be inflated before this call.
		findViews();
	}

	/**
	 * in this function:
	 * <ol>
	 * <li>initialize the EditText of New Password and Confirm Password to ""</li>
	 * <li>set the EditText's selection the end of the string</li>
	 * <li>show Dialog</li>
	 * <li>set okButton's Onclick Listener</li>
	 * <li>set cancelButton's onclickListener</li>
	 * </ol>
	 */
	public void showDialog() {
		// The fields and error text are cleared on every show, so a reopened dialog starts empty.
		mNewPassEditText.getEditText().setText("");
		mConfirmPassEditText.getEditText().setText("");
		mDescriptTextView.setText("");
		String newPassPreviousWord = mNewPassEditText.getEditText().getText()
				.toString();
		String confirmPassPreviousWord = mConfirmPassEditText.getEditText()
				.getText().toString();
		mNewPassEditText.getEditText().setSelection(newPassPreviousWord.length());
		mConfirmPassEditText.getEditText().setSelection(confirmPassPreviousWord.length());
		// The buttons exist only after show(), so the listeners are attached below. Each call
		// replaces the previous listeners.
		mAlertDialog.show();
		mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Validation runs only when a delegate is set; with no delegate, OK just
						// dismisses the dialog.
						if (mDelegate != null) {
							// The old error is cleared before validating, so the text shown always
							// matches the latest check.
							mDescriptTextView.setText("");
							String message = detectPassword();
							if (message.equalsIgnoreCase("")) {
								mDelegate.okClick(v);
							} else {
								mDescriptTextView.setText(message);
								// keep the dialog open so the error is visible
								return;
							}
						}
						// This is reached on success or when there is no delegate; the dialog
						// closes after okClick returns.
						hideDialog();
					}
				});
		// Cancel does not dismiss the dialog by itself. The delegate's cancelClick must call
		// hideDialog; with no delegate the dialog stays open.
		mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDelegate != null) {
							mDelegate.cancelClick(v);
						}
					}
				});
	}

	/**
	 * check the input of the new pass and the confirm pass, if it is input
	 * correctly, but the word is not same, then tips: the two word is not the
	 * same, or error password length
	 * 
	 * @return
	 */
	public String detectPassword() {
		// An empty result means valid. Length is checked first, so a 5-character entry reports the
		// length error even when the two fields differ.
		String detectBack = "";
		String newPassTemporaryCode = mNewPassEditText.getEditText().getText()
				.toString();
		String confirmTemporaryCode = mConfirmPassEditText.getEditText()
				.getText().toString();
		int length = newPassTemporaryCode.length();
		
		// The minimum is 6 characters. The confirm field needs no length check because it must
		// equal the new password.
		if (length < 6) {
			detectBack = mContext.getResources().getString(
					R.string.password_dialog_error_tip);
			
		} else if (!newPassTemporaryCode.equals(confirmTemporaryCode)) {
			detectBack = mContext.getResources().getString(
					R.string.password_dialog_error_notsame);

		}
		return detectBack;
	}

	/**
	 * set the customer's delegate to use the callback of the function
	 * 
	 * @param passwordDialogDelegate
	 */
	public void setPasswordDialogDelegate(
			PasswordDialogDelegate passwordDialogDelegate) {
		mDelegate = passwordDialogDelegate;
	}

	/**
	 * hide Dialog
	 */
	public void hideDialog() {
		mAlertDialog.dismiss();
	}

	/**
	 * 查找dialog control中的View组件
	 */
	private void findViews() {
		mTipTextView = (TextView) mContentLayout
				.findViewById(R.id.password_dialog_tip_textview);
		mNewPassEditText = (BaseClearEdit) mContentLayout
				.findViewById(R.id.password_dialog_new_editText);
		mConfirmPassEditText = (BaseClearEdit) mContentLayout
				.findViewById(R.id.password_dialog_confirm_editText);
		mDescriptTextView = (TextView) mContentLayout
				.findViewById(R.id.password_dialog_descript_textview);
		mNewPassEditText.getEditText().setTypeface(Typeface.SANS_SERIF);

		// The text class with the password variation masks the input in both fields.
		mNewPassEditText.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD|
				InputType.TYPE_CLASS_TEXT);
		mConfirmPassEditText.getEditText().setTypeface(Typeface.SANS_SERIF);
		mConfirmPassEditText.getEditText().setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD|
				InputType.TYPE_CLASS_TEXT);

		int fontSize = 12;
		// true means 12 is in dp. The span applies only to the hints, so typed text keeps its own
		// size; one span object serves both hints.
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(fontSize, true);
		String hintStr = mContext.getResources().getString(
				R.string.password_dialog_new_hint);
		SpannableString ss = new SpannableString(hintStr);
		ss.setSpan(textSize, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mNewPassEditText.getEditText().setHint(ss);

		// 最大输入31位
		mNewPassEditText.setMaxNum(31);

		hintStr = mContext.getResources().getString(
				R.string.password_dialog_confirm_hint);
		ss = new SpannableString(hintStr);
		ss.setSpan(textSize, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mConfirmPassEditText.getEditText().setHint(ss);

		// 最大输入31位
		mConfirmPassEditText.setMaxNum(31);
		mTipTextView.setText(R.string.password_dialog_tip);
	}

	public EditText getNewPassEditText() {
		return mNewPassEditText.getEditText();
	}

	public TextView getTipTextView() {
		return mTipTextView;
	}

	public EditText getConfirmPassEditText() {
		return mConfirmPassEditText.getEditText();
	}

	public TextView getDescriptTextView() {
		return mDescriptTextView;
	}

	/**
	 * Get the button which will be the feedback of OK button
	 * 
	 * @return the positive button
	 */
	public Button getOkButton() {
		return mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * 
	 * Get the button which will be the feedback of CANCEL button
	 * 
	 * @return the negative button
	 */
	public Button getCancelButton() {
		return mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	}

	/****************************
	 * 
	 * <p>
	 * This interface will use two call back :<br>
	 * <br>
	 * 
	 * <ul>
	 * <li>okClick</li>
	 * <li>cancelClick</li>
	 * </ul>
	 * <p>
	 * 
	 * 
	 ******************************/
	public interface PasswordDialogDelegate {
		public void okClick(View v);

		public void cancelClick(View v);
	}

}
