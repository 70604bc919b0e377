package com.elvoro.bc.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvoro.swannone.R;

/**
 * <p>
 * 此类使用的消息的处理，一个/ 两个按钮的消息
 * </p>
 * 
 * 本接口包含的方法：
 * <ol>
 * <li>the function of finding views</li>
 * <li>the function of setted the count of buttons</li>
 * <li>the function of showing dialog</li>
 * <li>the function of hiding dialog</li>
 * <li>the function of setted delegate for the DialogControl</li>
 * <li>the function of getting ok button</li>
 * <li>getCancelButton</li>
 * <li>getMessageText</li>
 * </ol>
 * 本接口包括的接口：
 * <ol>
 * <li>{@code DialogDelegate}</li>
 * </ol>
 * 
 * 
 */

public class NormalDailogControl {
	/**
	 * The constructor reads this while it builds the dialog buttons.
	 */
	private int mButtonCount = 1;
	private TextView mMessageText;
	private DialogDelegate mDelegate;
	private Context mContext;
	private AlertDialog mAlertDialog;
	private AlertDialog.Builder mBuilder;
	private View mContentLayout;

	/**
	 * to use this object must give the parent function of context, require the
	 * delegate of DialogDeletgate
	 * 
	 * @param context
	 */
	public NormalDailogControl(Context context) {
		mContext = context;
		mContentLayout = LayoutInflater.from(context).inflate(
				R.layout.base_dialog_layout, null);

		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setTitle(R.string.hint);
		if (1 == mButtonCount) {
			// The listeners are null here; the real click handling is attached in showDialog, once
			// the buttons exist.
			mBuilder.setPositiveButton(R.string.ok, null);
		} else if (2 == mButtonCount) {
			mBuilder.setPositiveButton(R.string.ok, null);
			mBuilder.setNegativeButton(R.string.cancel, null);
		}

		mAlertDialog = mBuilder.create();
		// The custom layout holding the message text becomes the dialog body.
		mAlertDialog.setView(mContentLayout);
		findViews();
	}

	/**
	 * <ol>
	 * <li>2:use two button</li>
	 * <li>1:use one button</li>
	 * </ol>
	 * default: one button
	 * 
	 * @param count
	 */

	public void setButtonCount(int count) {
		mButtonCount = count;
		if (2 == mButtonCount) {
			mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					mContext.getText(R.string.cancel),
					(DialogInterface.OnClickListener) null);
		}
	}

	public void findViews() {
		mMessageText = (TextView) mContentLayout
				.findViewById(R.id.base_dailog_descript_textview);
	}

	/**
	 * 
	 * call this function to show the dialog, the message of the air like "you
	 * are changging the password."
	 * 
	 * the dialog can show do not use the context of ok function, then use it to
	 * hide dialog.
	 * 
	 */
	public void showDialog() {
		// getButton returns null until the dialog is shown, so the listeners are attached after
		// show().
		mAlertDialog.show();
		// Replacing the button's click listener stops AlertDialog from dismissing on click. The
		// dialog stays open until hideDialog is called, for example from the delegate.
		mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a delegate the click does nothing and the dialog stays open.
						if (mDelegate != null) {
							mDelegate.okClick(v);
						}
					}
				});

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
	 * set the customer's delegate to use the callback of the function
	 * 
	 * @param resetDialogDelegate
	 */
	public void setDialogDelegate(DialogDelegate resetDialogDelegate) {
		mDelegate = resetDialogDelegate;
	}

	public void hideDialog() {
		mAlertDialog.dismiss();
	}

	/**
	 * Get the button which will be the feedback of OK button
	 * 
	 * @return the positive button
	 */
	public Button getOkButton() {
		// This returns null until showDialog has been called at least once.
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

	/**
	 * 
	 * Get the text view showing the dialog message
	 * 
	 * @return mMessageText
	 */
	public TextView getMessageText() {
		return mMessageText;
	}

	public void setMessage(String message) {
		mMessageText.setText(message);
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
	public interface DialogDelegate {
		public void okClick(View v);

		public void cancelClick(View v);
	}
}
