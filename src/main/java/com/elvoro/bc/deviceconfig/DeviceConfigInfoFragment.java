/*
 * Fills in and arranges the device-settings form for whichever Device GlobalAppManager reports as
 * being edited. When the host activity is created, the widgets are looked up in the activity's
 * view tree. The Device's name, address, port, credentials, channel count, UID and email are then
 * copied into the edit fields, and each clear button is shown only when its field holds text.
 * Finally, the rows that belong to the Device's register mode are made visible and the other rows
 * are hidden. The fragment keeps no copy of the Device; each method that needs it asks
 * GlobalAppManager again, and changeViewMode re-applies the visibility rules on demand.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.BaseProgressBar;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.R;

/**
 * The widget fields are protected, so subclasses can reach the same bound views; all of them stay
 * null until findViews has run from onActivityCreated.
 */
public class DeviceConfigInfoFragment extends BaseControlFragment {

	/**
	 * Some logs here use this tag, while others repeat the same literal string directly.
	 */
	private static final String TAG = "DeviceInfoActivity";
	protected BCNavigationBar mNavigationLayout;
	private RelativeLayout mFunctionContainer;
	protected RelativeLayout mRqFrameLayout;
	protected EditText mDeviceNameEditText;
	protected ImageView mDeviceNameLine;
	protected LinearLayout mRegTypeLayout;
	protected TextView mRegTypeTextView;
	protected ImageView mRegTypeLine;
	protected ImageView mRegTypeArrow;
	/**
	 * The IP/domain address and port rows, with their divider lines, are visible only in register
	 * mode 0.
	 */
	protected TableRow mIpDomainAddressRow;
	protected TextView mIpDomainAddressTextView;
	protected EditText mIpDomainAddressEditText;
	protected ImageView mIpDomainAddressLine;
	protected TableRow mIpDomainPortRow;
	protected TextView mIpDomainTextView;
	protected EditText mIpDomainPortEditText;
	protected ImageView mIpDomainPortLine;
	protected EditText mUserNameEditText;
	protected ImageView mUserNameLine;
	protected EditText mPasswordEditText;
	protected ImageView mPasswordLine;
	protected EditText mChannelCountEditText;
	protected EditText mLoginErrorEditText;
	protected ImageView mChannelNumLine;
	protected Button mStartLiveButton;
	protected BaseProgressBar mProgressBar;
	protected RelativeLayout mProgressFrame;
	/**
	 * The UID row, with its QR button and divider, is visible only in register mode 1.
	 */
	protected TableRow mUIDTableRow;
	protected ImageButton mRqCodeButton;
	protected ImageButton mClearDeviceName;
	protected ImageButton mClearIp;
	protected ImageButton mClearEmail;
	protected ImageButton mClearPort;
	protected ImageButton mClearUser;
	protected ImageButton mClearPassWord;
	protected ImageButton mClearQrCode;

	protected ImageView mRqCodeLine;
	protected EditText mUidEditText;
	protected TextView mUIDTextView;

	/**
	 * The DDNS address and marker views are bound in findViews, but this class never fills them or
	 * changes their visibility, so they keep the state the layout gives them.
	 */
	protected TableRow mDDNSAddressRow;
	protected TextView mDDNSAddressTextView;
	protected EditText mDDNSAddressEditText;
	protected ImageView mDDNSAddressLine;

	protected TableRow mDDNSMarkerRow;
	protected TextView mDDNSMarkerTextView;
	protected EditText mDDNSMarkerEditText;
	protected ImageView mDDNSMarkerLine;

	/**
	 * The email row and its line are visible only in register mode 2.
	 */
	protected TableRow mEmailDomainTableRow;
	protected ImageView mEmailDomainLine;
	protected EditText mEmailDomainEditText;
	protected TextView mEmailDomainTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself; passing the container still lets the root's layout parameters be
		// resolved.
		View view = inflater.inflate(R.layout.deviceconfig_info_fragment,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("onActivityCreated", "DeviceConfigInfoFragment");
		// findViews has to run first, because every later step dereferences the widget fields. The
		// lookup happens here rather than in onCreateView because findViews searches the
		// activity's hierarchy, which contains this fragment's view only after it has been
		// attached.
		findViews();
		initRqcodeButton();
		initEditDeviceComponents();
		showRegistMode();
		// The Device is fetched again only for the existence log below; whatever getEdittingDevice
		// returns, null included, is handed straight to isDeviceExist.
		Device device = GlobalAppManager.getInstance().getEdittingDevice();

		Log.e("DeviceInfoActivity",
				"exist" + GlobalAppManager.getInstance().isDeviceExist(device));
	}

	private void findViews() {
		// Every lookup goes through mActivity, so ids resolve against the whole activity layout
		// and not just this fragment's view. A missing id yields null, which the cast accepts, so
		// the failure only shows at first use; the navigation bar is used immediately below.
		mNavigationLayout = (BCNavigationBar) mActivity
				.findViewById(R.id.device_info_navigationbar);

		mNavigationLayout.getRightButton().setBackgroundResource(
				R.drawable.navigationbar_save_button_selector);
		mNavigationLayout.getLeftButton().setBackgroundResource(
				R.drawable.navigationbar_back_button_selector);
		mRqFrameLayout = (RelativeLayout) mActivity
				.findViewById(R.id.layout_close_qrcode);
		mDeviceNameEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_devicename_editview);
		mDeviceNameLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_devicename_line);
		mRegTypeLayout = (LinearLayout) mActivity
				.findViewById(R.id.deviceedit_deviceregtype_layout);
		mRegTypeTextView = (TextView) mActivity
				.findViewById(R.id.deviceedit_deviceregtype_textview);
		mRegTypeLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_deviceregtype_line);
		mRegTypeArrow = (ImageView) mActivity
				.findViewById(R.id.deviceedit_deviceregtype_arrow);
		mIpDomainAddressRow = (TableRow) mActivity
				.findViewById(R.id.deviceedit_ipdomain_address_row);
		mIpDomainAddressTextView = (TextView) mActivity
				.findViewById(R.id.deviceedit_ipdomain_address_textview);
		mIpDomainAddressEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_ipdomain_address_editview);
		mIpDomainAddressLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_ipdomain_address_line);
		mDDNSAddressRow = (TableRow) mActivity
				.findViewById(R.id.deviceedit_ddns_address_row);
		mDDNSAddressTextView = (TextView) mActivity
				.findViewById(R.id.deviceedit_ddns_address_textview);
		mDDNSAddressEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_ddns_address_editview);
		mDDNSAddressLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_ddns_address_line);
		mDDNSMarkerRow = (TableRow) mActivity
				.findViewById(R.id.deviceedit_ddns_marker_row);
		mDDNSMarkerTextView = (TextView) mActivity
				.findViewById(R.id.deviceedit_ddns_marker_textview);
		mDDNSMarkerEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_ddns_marker_editview);
		mDDNSMarkerLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_ddns_marker_line);
		mIpDomainPortRow = (TableRow) mActivity
				.findViewById(R.id.deviceedit_ipdomain_port_row);
		mIpDomainTextView = (TextView) mActivity
				.findViewById(R.id.deviceedit_ipdomain_port_textview);
		mIpDomainPortEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_ipdomain_port_editview);
		mIpDomainPortLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_ipdomain_port_line);
		mUserNameEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_username_editview);
		mUserNameLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_username_line);
		mPasswordEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_password_editview);
		mPasswordLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_password_line);
		mChannelCountEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_channel_count_editview);
		mLoginErrorEditText = (EditText) mActivity
				.findViewById(R.id.deviceedit_channel_error_editview);
		mChannelNumLine = (ImageView) mActivity
				.findViewById(R.id.deviceedit_channel_count_line);
		mProgressFrame = (RelativeLayout) mActivity
				.findViewById(R.id.deviceedit_progress_frame);
		mStartLiveButton = (Button) mActivity
				.findViewById(R.id.deviceedit_startlive_button);
		// app-dependent background resource for the start-live button
		int resid = GlobalApplication.getInstance().getAppClient()
				.getResIdDependOnApp(AppClient.RESOURCE_NAME_START_PREVIEW_BG);
		mStartLiveButton.setBackgroundResource(resid);
		// The text is white when the app client shows the navigation header view, and black
		// otherwise.
		if (GlobalApplication.getInstance().getAppClient()
				.isShowNavigationHeaderView()) {
			mStartLiveButton.setTextColor(mActivity.getResources().getColor(
					R.color.white));
		} else {
			mStartLiveButton.setTextColor(mActivity.getResources().getColor(
					R.color.black));
		}

		mUIDTableRow = (TableRow) mActivity
				.findViewById(R.id.deviceedit_uid_row);

		mRqCodeButton = (ImageButton) mActivity.findViewById(R.id.getcodeImage);
		mRqCodeLine = (ImageView) mActivity.findViewById(R.id.deviceedit_p2p_line);
		mUidEditText = (EditText) mActivity.findViewById(R.id.deviceedit_rq_code_editview);
		mUIDTextView = (TextView) mActivity.findViewById(R.id.deviceedit_p2p_textview);
		// The progress bar belongs to the host activity rather than to this fragment's layout.
		mProgressBar = mActivity.getBaseProgressBar();

		mEmailDomainTableRow = (TableRow) mActivity
				.findViewById(R.id.deviceinfo_emaildomain_row);
		mEmailDomainLine = (ImageView) mActivity
				.findViewById(R.id.deviceinfo_emaildomain_line);
		mEmailDomainEditText = (EditText) mActivity
				.findViewById(R.id.deviceinfo_emaildomain_editview);
		mEmailDomainTextView = (TextView) mActivity
				.findViewById(R.id.deviceinfo_emaildomain_textview);
		mClearDeviceName = (ImageButton) mActivity.findViewById(R.id.btn_close_devicename);
		mClearIp = (ImageButton) mActivity.findViewById(R.id.btn_close_ip);
		mClearEmail = (ImageButton) mActivity.findViewById(R.id.btn_close_email);
		mClearPort = (ImageButton) mActivity.findViewById(R.id.btn_close_port);
		mClearUser = (ImageButton) mActivity.findViewById(R.id.btn_close_username);
		mClearPassWord = (ImageButton) mActivity.findViewById(R.id.btn_close_password);
		mClearQrCode = (ImageButton) mActivity.findViewById(R.id.btn_close_qrcode);

		mPasswordEditText.setTypeface(Typeface.SANS_SERIF);

	}

	// hides the QR code button without a camera and the clear buttons of empty fields
	private void initRqcodeButton() {
		// This only hides the QR button; showing it again on devices with a camera happens in
		// initEditDeviceComponents.
		if (!GlobalApplication.getInstance().getIsHaveCamera()) {
			mRqCodeButton.setVisibility(View.GONE);
			Log.e(TAG, "mRqCodeButton is gonne");
		}
		 
		// Empty fields get GONE here, while initEditDeviceComponents uses INVISIBLE. In
		// onActivityCreated this runs before the fields are filled, so it sees the layout's
		// initial text and is overridden moments later. When showP2PMode calls it afterwards,
		// empty UID and email clear buttons switch to GONE and their space collapses.
		if (mUidEditText.getText().toString().equals("")) {
			Log.e(TAG, "mtext is  null");
			mClearQrCode.setVisibility(View.GONE);
		} else {
			Log.e(TAG, "mtext is not null");
			mClearQrCode.setVisibility(View.VISIBLE);
		}
		if (mEmailDomainEditText.getText().toString().equals("")) {
			mClearEmail.setVisibility(View.GONE);
		} else {
			mClearEmail.setVisibility(View.VISIBLE);
		}		
	}

	private void initEditDeviceComponents() {

		// Requires an editing Device to be set in GlobalAppManager; with none, the first getter
		// call below throws NullPointerException.
		Device device = GlobalAppManager.getInstance().getEdittingDevice();

		mDeviceNameEditText.setText(device.getDeviceName());

		mIpDomainAddressEditText.setText(device.getDeviceIpAddress());
		mIpDomainPortEditText.setText(device.getDevicePort());

		mUserNameEditText.setText(device.getUserName());
		mPasswordEditText.setText(device.getPassword());


		// The channel count is an int turned into text, for example 4 becomes "4". This field gets
		// no clear button and no cursor placement.
		String channelCount = Integer.toString(device.getChannelCount());
		mChannelCountEditText.setText(channelCount);

		mUidEditText.setText(device.getDeviceUid());
		mEmailDomainEditText.setText(device.getDeviceEmail());
		// After filling, each clear button mirrors its field. Empty text gives INVISIBLE, which
		// keeps the button's slot so the row does not reflow; any other text, even a single space,
		// gives VISIBLE.
		if (mDeviceNameEditText.getText().toString().equals("")) {
			mClearDeviceName.setVisibility(View.INVISIBLE);
		} else {
			mClearDeviceName.setVisibility(View.VISIBLE);
		}
		
		if (mIpDomainPortEditText.getText().toString().equals("")) {
			mClearPort.setVisibility(View.INVISIBLE);
		} else {
			mClearPort.setVisibility(View.VISIBLE);
		}
		if (mUserNameEditText.getText().toString().equals("")) {
			mClearUser.setVisibility(View.INVISIBLE);
		} else {
			mClearUser.setVisibility(View.VISIBLE);
		}
		if (mPasswordEditText.getText().toString().equals("")) {
			mClearPassWord.setVisibility(View.INVISIBLE);
		} else {
			mClearPassWord.setVisibility(View.VISIBLE);
		}
		
		if (mIpDomainAddressEditText.getText().toString().equals("")) {
			mClearIp.setVisibility(View.INVISIBLE);
		} else {
			mClearIp.setVisibility(View.VISIBLE);
		}
		
		// These two repeat what initRqcodeButton decided before the fields were filled, now using
		// the loaded values and INVISIBLE instead of GONE.
		if (mUidEditText.getText().toString().equals("")) {
			mClearQrCode.setVisibility(View.INVISIBLE);
		} else {
			mClearQrCode.setVisibility(View.VISIBLE);
		}

		if (mEmailDomainEditText.getText().toString().equals("")) {
			mClearEmail.setVisibility(View.INVISIBLE);
		} else {
			mClearEmail.setVisibility(View.VISIBLE);
		}
		
		// This is the counterpart to the hide in initRqcodeButton: with a camera the QR button is
		// forced visible. Without one, it stays as initRqcodeButton left it.
		if (GlobalApplication.getInstance().getIsHaveCamera()) {
			Log.e("DeviceInfoActivity", "glIsHaveCamera VISIBLE");
			mRqCodeButton.setVisibility(View.VISIBLE);
		}
		
		// Runs last, so the cursor positions are computed from the text just loaded.
		initFocusPosition();
	}
	/**
	 * Places the cursor after the last character of each loaded text field so typing appends to
	 * it; for example, a name of "Garage" puts the cursor at index 6, and an empty field puts it
	 * at 0. The channel count, login error and DDNS fields are left untouched.
	 */
	private void initFocusPosition() {
		if(mDeviceNameEditText.getText() != null){
			String text = mDeviceNameEditText.getText().toString();
			mDeviceNameEditText.setSelection(text.length());
		}
		
		if(mIpDomainAddressEditText.getText() != null){
			String text = mIpDomainAddressEditText.getText().toString();
			mIpDomainAddressEditText.setSelection(text.length());
		}
		
		if(mIpDomainPortEditText.getText() != null){
			String text = mIpDomainPortEditText.getText().toString();
			mIpDomainPortEditText.setSelection(text.length());
		}
		
		if(mUidEditText.getText() != null){
			String text = mUidEditText.getText().toString();
			mUidEditText.setSelection(text.length());
		}
		
		if(mEmailDomainEditText.getText() != null){
			String text = mEmailDomainEditText.getText().toString();
			mEmailDomainEditText.setSelection(text.length());
		}
		
		if(mUserNameEditText.getText() != null){
			String text = mUserNameEditText.getText().toString();
			mUserNameEditText.setSelection(text.length());
		}
		
		if(mPasswordEditText.getText() != null){
			String text = mPasswordEditText.getText().toString();
			mPasswordEditText.setSelection(text.length());
		}
	}
	
	/**
	 * Replaces whatever occupies deviceconfig_fragment_container with a new list fragment, tagged
	 * with DeviceConfigListFragment.getClassName() so it can be found by tag later. The
	 * transaction is not added to the back stack, so Back does not return to this form. commit()
	 * runs asynchronously and throws IllegalStateException if called after the activity has saved
	 * its state.
	 */
	public void gotoDeviceListFragment() {
		DeviceConfigListFragment deviceConfigListFragment = new DeviceConfigListFragment();
		FragmentManager deviceFragmentManager = getFragmentManager();
		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager
				.beginTransaction();
		deviceFragmentTransaction.replace(
				R.id.deviceconfig_fragment_container,
				deviceConfigListFragment,
				DeviceConfigListFragment.getClassName());
		deviceFragmentTransaction.commit();
	}


	// 0 = IP/domain, 1 = P2P
	protected String getRegisterString(int registerType) {

		// Any type other than 0 or 1, for example 2, returns this empty string. Case 1 has no
		// break and continues into default, which only breaks, so the P2P string is still
		// returned.
		String registerString = "";

		// The strings come from the application's resources, so this method does not touch
		// mActivity.
		Resources mResources = GlobalApplication.getInstance().getResources();

		switch (registerType) {
		case 0: {
			registerString = mResources
					.getString(R.string.deviceconfig_deviceinfo_ip_domain);
		}
			break;
		case 1: {
			registerString = mResources
					.getString(R.string.deviceconfig_deviceinfo_p2p);

		}

		default:
			break;
		}

		return registerString;
	}

	/**
	 * Also calls initRqcodeButton each time mode 1 is shown, so the QR button and the UID and
	 * email clear buttons follow the current camera support and field text.
	 */
	private void showP2PMode() {
Log.e("DeviceInfoActivity", "showP2PMode " + mUIDTableRow);
		mUIDTableRow.setVisibility(View.VISIBLE);
		mRqCodeLine.setVisibility(View.VISIBLE);
		initRqcodeButton();
		mIpDomainAddressRow.setVisibility(View.GONE);
		mIpDomainAddressLine.setVisibility(View.GONE);
		mIpDomainPortRow.setVisibility(View.GONE);
		mIpDomainPortLine.setVisibility(View.GONE);
		mEmailDomainTableRow.setVisibility(View.GONE);
		mEmailDomainLine.setVisibility(View.GONE);
	}

	/**
	 * Unlike showP2PMode, this leaves the QR button and all clear buttons as they are.
	 */
	private void showIPDomainMode() {
		mIpDomainAddressRow.setVisibility(View.VISIBLE);
		mIpDomainAddressLine.setVisibility(View.VISIBLE);
		mIpDomainPortRow.setVisibility(View.VISIBLE);
		mIpDomainPortLine.setVisibility(View.VISIBLE);
		mUIDTableRow.setVisibility(View.GONE);
		mRqCodeLine.setVisibility(View.GONE);
		mEmailDomainTableRow.setVisibility(View.GONE);
		mEmailDomainLine.setVisibility(View.GONE);
	}
	

	/**
	 * All three mode methods set the same six row and line views, so switching between any two
	 * modes leaves no stale row visible. The DDNS rows are not part of this set.
	 */
	private void showEmailDomainMode() {
		mIpDomainAddressRow.setVisibility(View.GONE);
		mIpDomainAddressLine.setVisibility(View.GONE);
		mIpDomainPortRow.setVisibility(View.GONE);
		mIpDomainPortLine.setVisibility(View.GONE);
		mUIDTableRow.setVisibility(View.GONE);
		mRqCodeLine.setVisibility(View.GONE);

		mEmailDomainTableRow.setVisibility(View.VISIBLE);
		mEmailDomainLine.setVisibility(View.VISIBLE);
		
	}

	// register mode: 0 = IP/domain, 1 = P2P, 2 = email
	protected void showRegistMode() {
		Device device = GlobalAppManager.getInstance().getEdittingDevice();
		// An unknown mode falls to default, which changes neither the rows nor the register-type
		// label, so the layout's or the previous mode's state stays on screen.
		switch (device.getRegMode()) {
		case 0:
			showIPDomainMode();
			mRegTypeTextView
					.setText(R.string.deviceconfig_deviceinfo_ip_domain);
			break;

		case 1:
			showP2PMode();
			mRegTypeTextView.setText(R.string.deviceconfig_deviceinfo_p2p);
			break;
		case 2:
			showEmailDomainMode();
			mRegTypeTextView
					.setText(R.string.deviceconfig_deviceinfo_email);
			break;
		default:
			break;
		}
	}

	// 添加改变界面的方法调用
	public void changeViewMode() {
		// Runs initRqcodeButton before showRegistMode. In mode 1, showP2PMode calls it a second
		// time; because it only sets visibility from the current state, the repeat gives the same
		// result.
		initRqcodeButton();
		showRegistMode();
	}

}
