/*
 * Builds a draggable landscape overlay toolbar for the live preview: a first row of buttons plus
 * three second-level menus (PTZ, stream quality and channel split) and hold-to-run PTZ controls.
 * The toolbar keeps almost no state of its own. The stop, record and sound flags, which menu is
 * open, the stream choice and the split mode are read from and written to the PreviewPlayer, found
 * through the activity on every call. Clicks update button selection here and then forward to
 * PreviewToolbar and its PTZ, stream and channel-choose parts. Construction wires views and
 * listeners, and initLandscapeBar must then be called to match the buttons and menus to the
 * player's state.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.realplay.PreviewPlayer;
import com.elvoro.bc.realplay.PreviewToolbar;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

/**
 * A RelativeLayout whose child is the single inflated toolbar layout; touching this container
 * drags it around inside the player area.
 */
public class LandscapeToolBar extends RelativeLayout {
	private static final String TAG = "LandscapeToolBar";
	/**
	 * Root of the inflated layout; every findViewById lookup searches inside it rather than this
	 * container.
	 */
	private RelativeLayout mLandscapeBar;
	private Handler mUIHandler;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private MainActivity mActivity;
	/**
	 * Receives the player passed to setLandscapeDelegate, so PreviewPlayer has to implement
	 * ILandscapeToolBar for that assignment to compile.
	 */
	private ILandscapeToolBar mILandscapeToolBar;

	/**
	 * First-level button row; each second-level menu is shown by hiding this row and hidden by
	 * showing it again.
	 */
	private LinearLayout mFirstMenu;
	private ImageButton mCaptureButton;
	private ImageButton mPTZButton;
	private ImageButton mStopAllButton;
	private ImageButton mStopCurButton;
	private ImageButton mRecordButton;
	private ImageButton mSoundButton;
	private ImageButton mQuilityButton;
	private ImageButton mChChooseButton;

	private LinearLayout mChoseChannelSecMenu;
	private ImageButton mOneChButton;
	private ImageButton mFourChButton;
	private ImageButton mNineChButton;
	private ImageButton mSixteenChButton;
	private ImageButton mChChooseSecCloseButton;

	private LinearLayout mQualitySecMenu;
	/**
	 * Row holding the quality choices; its weight sum is set to 4 or 3 depending on whether the
	 * balance entry is shown, so the visible entries fill the row.
	 */
	private LinearLayout mQualityLayout;
	private RelativeLayout mFluentLayout;
	private RelativeLayout mBalanceLayout;
	private RelativeLayout mClearLayout;
	private RelativeLayout mCustomLayout;
	private Button mFluentButton;
	private Button mBalanceButton;
	private Button mClearButton;
	private Button mCustomButton;
	private ImageButton mQualitySecCloseButton;

	private LinearLayout mPTZSecondMenu;
	private ImageButton mPTZAutoButton;

	private ImageButton mPTZZoomButton;
	private ImageButton mPTZFocusButton;
	private ImageButton mPTZApertureButton;
	private ImageButton mPTZPreSetButton;
	private ImageButton mPTZSecCloseButton;

	private ImageButton mPTZZoomInButton;
	private ImageButton mPTZZoomOutButton;

	private ImageButton mPTZFocusAdd;
	private ImageButton mPTZFocusSub;

	private ImageButton mPTZApertureOpen;
	private ImageButton mPTZApertureclose;
	private EditText mPTZPresetEdit;

	/**
	 * findViews must run before setListener, because the listeners are attached to the fields that
	 * findViews fills. The activity is kept so the player and toolbar can be looked up on demand
	 * later.
	 */
	public LandscapeToolBar(Context context, MainActivity activity) {
		super(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mActivity = activity;
		findViews();
		setListener();
	}

	/**
	 * Same wiring as the other constructor; attrs only reaches the superclass.
	 */
	public LandscapeToolBar(Context context, AttributeSet attrs,
			MainActivity activity) {
		super(context, attrs);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mActivity = activity;
		findViews();
		setListener();
	}

	/**
	 * Inflating with a null parent drops the layout root's layout_ attributes, so addView gives
	 * the bar this RelativeLayout's default wrap-content parameters.
	 */
	private void findViews() {
		mUIHandler = new Handler();

		mLandscapeBar = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.preview_landscape_toolbar, null);
		addView(mLandscapeBar);

		mFirstMenu = (LinearLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_firstmenu);
		mCaptureButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_capture);
		mPTZButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_ptz);
		mStopAllButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_stopall);
		mStopCurButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_stopcur);
		mSoundButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_sound);
		mRecordButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_record);
		mQuilityButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_quality);
		mChChooseButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_chchose);

		// The selectors are set in code; the setSelected calls elsewhere in this class switch each
		// button between its selector states.
		mCaptureButton.setBackgroundResource(R.drawable.landscape_capture_selector);
		mPTZButton.setBackgroundResource(R.drawable.landscape_ptz_selector);
		mStopAllButton
				.setBackgroundResource(R.drawable.landscape_stop_all_selector);
		mStopCurButton
				.setBackgroundResource(R.drawable.landscape_stop_cur_selector);
		mSoundButton.setBackgroundResource(R.drawable.landscape_sound_selecotr);
		mRecordButton
				.setBackgroundResource(R.drawable.landscape_record_selector);
		mQuilityButton
				.setBackgroundResource(R.drawable.landscape_quality_selector);
		mChChooseButton
				.setBackgroundResource(R.drawable.landscape_ch_choose_selector);

		// The PTZ menu holds the auto button and the zoom, focus, aperture and preset controls
		// found further down.
		mPTZSecondMenu = (LinearLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_ptz_secmenu);
		
		mPTZAutoButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_ptz_auto);
		mPTZSecCloseButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_ptz_second_close);

		mQualitySecMenu = (LinearLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_quality_secmenu);
		mQualityLayout = (LinearLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_stream_layout);
		mFluentLayout = (RelativeLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_stream_fluent_layout);
		mBalanceLayout = (RelativeLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_stream_balance_layout);
		mClearLayout = (RelativeLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_stream_clear_layout);
		mCustomLayout = (RelativeLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_stream_custom_layout);
		mClearButton = (Button) mLandscapeBar
				.findViewById(R.id.landscape_quality_clear_button);
		mFluentButton = (Button) mLandscapeBar
				.findViewById(R.id.landscape_quality_fluent_button);
		mBalanceButton = (Button) mLandscapeBar
				.findViewById(R.id.landscape_quality_balance_button);
		mCustomButton = (Button) mLandscapeBar
				.findViewById(R.id.landscape_quality_custom_button);
		mQualitySecCloseButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_quality_sec_close);

		mChoseChannelSecMenu = (LinearLayout) mLandscapeBar
				.findViewById(R.id.preview_landscape_chchose_secmenu);
		mOneChButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.landscape_one_channel_button);
		mFourChButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.landscape_four_channel_button);
		mNineChButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.landscape_channel_nine_button);
		mSixteenChButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.landscape_channel_sixteen_button);
		mChChooseSecCloseButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.preview_landscape_channels_sec_close);

		// These PTZ buttons get a touch listener instead of a click listener, so pressing and
		// releasing can send separate messages.
		mPTZZoomInButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.ptz_landscape_zoom_in);
		mPTZZoomOutButton = (ImageButton) mLandscapeBar
				.findViewById(R.id.ptz_landscape_zoom_out);

		mPTZFocusAdd = (ImageButton) mLandscapeBar
				.findViewById(R.id.ptz_landscape_pop_focus_add);
		mPTZFocusSub = (ImageButton) mLandscapeBar
				.findViewById(R.id.ptz_landscape_pop_focus_subtract);

		mPTZApertureOpen = (ImageButton) mLandscapeBar
				.findViewById(R.id.ptz_landscape_pop_aperture_add);
		mPTZApertureclose = (ImageButton) mLandscapeBar
				.findViewById(R.id.ptz_landscape_pop_aperture_subtract);
		// Read as raw text when the preset set or get button is clicked.
		mPTZPresetEdit = (EditText) mLandscapeBar
				.findViewById(R.id.ptz_landscape_pop_preset_edit);
	}

	/**
	 * Leaves the bar untouched and logs if the toolbar or its PTZ, channel-choose or stream parts
	 * are missing, because the click handlers call straight into them. Otherwise it registers the
	 * player as delegate, then rebuilds menu visibility and button selection from the player's
	 * flags.
	 */
	public void initLandscapeBar() {
		if ((getPreviewToolBar() == null)
				|| (getPreviewToolBar().getPreviewPTZ() == null)
				|| (getPreviewToolBar().getPreviewChChoose() == null)
				|| (getPreviewToolBar().getPreviewStream() == null)) {
			Log.e(TAG, "tool bar is null!");
			return;
		}
		setLandscapeDelegate(getPreviewPlayer());
		// The PTZ menu flag comes from the player's PTZ-open state (see getIsPTZSecMenuShow).
		if (getIsPTZSecMenuShow()) {
			showPTZSecMenu();
		} else {
			hidePTZSecMenuToFirst();
		}
		// Each toggle button mirrors the player's flag directly: selected when the flag is true.
		if (getIsAllStop()) {
			mStopAllButton.setSelected(true);
		} else {
			mStopAllButton.setSelected(false);
		}
		if (getIsCurStop()) {
			mStopCurButton.setSelected(true);
		} else {
			mStopCurButton.setSelected(false);
		}
		if (getIsRecord()) {
			mRecordButton.setSelected(true);
		} else {
			mRecordButton.setSelected(false);
		}
		if (getIsSoundOn()) {
			mSoundButton.setSelected(true);
		} else {
			mSoundButton.setSelected(false);
		}
		// Runs before the channel-split handling, so its first-row visibility can be overwritten
		// by the lines below and then by the final check.
		updatePreviewStreamSel();
		// With exactly one live channel the split button is hidden, and a stale open-channel-menu
		// flag only closes that menu. Example: one channel, channel flag true, quality and PTZ
		// flags false: the channel menu is hidden and the final check leaves the first row
		// visible.
		if (1 == getPreviewPlayer().getLiveChannelCount()) {
			mChChooseButton.setVisibility(View.GONE);
			if (getIsChChooseSecMenuShow()) {
				mFirstMenu.setVisibility(View.VISIBLE);
				mChoseChannelSecMenu.setVisibility(View.GONE);
			}
		} else {
			if (getIsChChooseSecMenuShow()) {
				mFirstMenu.setVisibility(View.GONE);
				mChoseChannelSecMenu.setVisibility(View.VISIBLE);
				// Re-highlights the split button that matches the player's current mode when the
				// menu is restored.
				setChChooseSel(getChChooseMode());
			} else {
				mFirstMenu.setVisibility(View.VISIBLE);
				mChoseChannelSecMenu.setVisibility(View.GONE);
			}
		}

		// This check has the final word on the first menu. It stays hidden while the quality or
		// PTZ menu is flagged open, or the channel menu is flagged open with more than one live
		// channel, overriding the visibility set above.
		if ((getIsChChooseSecMenuShow() && 1 != getPreviewPlayer().getLiveChannelCount())
				|| getIsQualitySecMenuShow()||getIsPTZSecMenuShow()) {
			mFirstMenu.setVisibility(View.GONE);
		} else {
			mFirstMenu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The quality-menu flag decides whether the quality menu or the first row is visible. Stream
	 * values 0, 1 and 2 select fluent, balance or clear; any other value leaves the previous
	 * selection. Example: stream 2 on a channel whose device supports I-frames gives clear
	 * selected, balance layout visible and weight sum 4.
	 */
	public void updatePreviewStreamSel() {
		if(getIsQualitySecMenuShow()){
			mFirstMenu.setVisibility(View.GONE);
			mQualitySecMenu.setVisibility(View.VISIBLE);
			if (getIsQualitySecMenuShow()) {
				if (getStreamSel() == 0) {
					mFluentButton.setSelected(true);
					mBalanceButton.setSelected(false);
					mClearButton.setSelected(false);
				} else if (1 == getStreamSel()) {
					mFluentButton.setSelected(false);
					mBalanceButton.setSelected(true);
					mClearButton.setSelected(false);
				} else if (2 == getStreamSel()) {
					mFluentButton.setSelected(false);
					mBalanceButton.setSelected(false);
					mClearButton.setSelected(true);
				}
				// When this channel is null, the balance button and layout keep whatever
				// visibility they last had.
				Channel fouPositionChannel = getPreviewPlayer().getFouPositionChannel();
				if (fouPositionChannel != null) {
					// The balance button follows the channel's extended-stream support, while its
					// surrounding layout follows the device's I-frame support. Both must allow it
					// for balance to show.
					if(fouPositionChannel.getIsSupExtenStream()){
						mBalanceButton.setVisibility(View.VISIBLE);
					}else {
						mBalanceButton.setVisibility(View.GONE);
					}
					Device device = fouPositionChannel.getDevice();
					if (device != null) {
						if (device.getIsSupIFrame()) {
							mBalanceLayout.setVisibility(View.VISIBLE);
							mQualityLayout.setWeightSum(4);
						} else {
							mBalanceLayout.setVisibility(View.GONE);
							mQualityLayout.setWeightSum(3);
						}
					}
				}
			}
		}else{
			mFirstMenu.setVisibility(View.VISIBLE);
			mQualitySecMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Each click button gets its own listener instance; the listener holds no fields and
	 * dispatches on view id, so instances are interchangeable. The preset buttons are looked up by
	 * id here instead of being cached in fields.
	 */
	private void setListener() {
		mCaptureButton.setOnClickListener(new OnLandscapeClickListener());// 拍照
		mPTZButton.setOnClickListener(new OnLandscapeClickListener());// PTZ

		mStopAllButton.setOnClickListener(new OnLandscapeClickListener());// 停止所有通道
		mStopCurButton.setOnClickListener(new OnLandscapeClickListener());// 停止当前的窗口
		mRecordButton.setOnClickListener(new OnLandscapeClickListener());// 录像
		mSoundButton.setOnClickListener(new OnLandscapeClickListener());// 声音
		mQuilityButton.setOnClickListener(new OnLandscapeClickListener());// 视频控制
		mChChooseButton.setOnClickListener(new OnLandscapeClickListener());// 分屏
		// -----二级菜单------

		// ---PTZ 二级菜单---------------------------------
		mPTZSecCloseButton.setOnClickListener(new OnLandscapeClickListener());// PTZ二级菜单关闭按钮
		mLandscapeBar.findViewById(R.id.ptz_landscape_pop_preset_set).setOnClickListener(new OnLandscapeClickListener());
		mLandscapeBar.findViewById(R.id.ptz_landscape_pop_preset_get).setOnClickListener(new OnLandscapeClickListener());
		// ---视频流 二级菜单---------------------------------
		mClearButton.setOnClickListener(new OnLandscapeClickListener());// ClearButton
		mFluentButton.setOnClickListener(new OnLandscapeClickListener());// Fluent
		mBalanceButton.setOnClickListener(new OnLandscapeClickListener());// 均衡
		mCustomButton.setOnClickListener(new OnLandscapeClickListener());// 設置

		mQualitySecCloseButton.setOnClickListener(new OnLandscapeClickListener());// 关闭二级菜单
		// --------------分屏二次------------------
		mOneChButton.setOnClickListener(new OnLandscapeClickListener());
		mFourChButton.setOnClickListener(new OnLandscapeClickListener());
		mNineChButton.setOnClickListener(new OnLandscapeClickListener());
		mSixteenChButton.setOnClickListener(new OnLandscapeClickListener());
		mChChooseSecCloseButton.setOnClickListener(new OnLandscapeClickListener());
		// One shared touch listener serves every hold-to-run PTZ button, because it dispatches on
		// the touched view's id.
		OnLandscapeButtonTouchListener onPTZTouchListener = new OnLandscapeButtonTouchListener();
		mPTZZoomInButton.setOnTouchListener(onPTZTouchListener);
		mPTZZoomOutButton.setOnTouchListener(onPTZTouchListener);
		mPTZAutoButton.setOnTouchListener(onPTZTouchListener);
		mPTZFocusAdd.setOnTouchListener(onPTZTouchListener);
		mPTZFocusSub.setOnTouchListener(onPTZTouchListener);
		mPTZApertureOpen.setOnTouchListener(onPTZTouchListener);
		mPTZApertureclose.setOnTouchListener(onPTZTouchListener);
		// Touches that reach the container itself, not its buttons, drag the whole bar.
		setOnTouchListener(new OnLandscapeTouchListener());
	}

	/**
	 * Every click first calls showLandcapeViews on the player and then dispatches on the view id.
	 * Most first-row actions are ignored unless getIsAbletoClick is true; the stop-all and
	 * stop-current toggles are not gated.
	 */
	private class OnLandscapeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getPreviewPlayer().showLandcapeViews();
			switch (v.getId()) {
			// -----一次菜单按钮--------------------------------------------------------
			case R.id.preview_landscape_capture:// 拍照
				// Capture keeps no local state here; it only forwards to the toolbar.
				if (getPreviewPlayer().getIsAbletoClick()) {
					getPreviewToolBar().toolBarCaptureClick();
				}
				break;
			case R.id.preview_landscape_ptz:
				if (getPreviewPlayer().getIsAbletoClick()) {
					// The menu is toggled from the player's flag as it stands before
					// toolbarPTZClick runs.
					if (getIsPTZSecMenuShow()) {
						hidePTZSecMenuToFirst();
					} else {
						showPTZSecMenu();
					}
					getPreviewToolBar().toolBarPTZClick();
				}
				break;
			// Stopping all selects both stop buttons and clears record; resuming clears both stop
			// buttons. Selection is set from the flag before the toolbar handler runs, so the
			// buttons show the opposite of the old state.
			case R.id.preview_landscape_stopall:// 停止所有通道
				if (getIsAllStop()) {
					mStopAllButton.setSelected(false);
					mStopCurButton.setSelected(false);
				} else {
					mStopAllButton.setSelected(true);
					mStopCurButton.setSelected(true);
					mRecordButton.setSelected(false);
				}
				getPreviewToolBar().toolBarAllChsClick();
				break;
			// Stopping the current window also clears record; resuming it also clears stop-all,
			// since not every window is then stopped.
			case R.id.preview_landscape_stopcur:// 停止当前的窗口
				if (getIsCurStop()) {
					mStopCurButton.setSelected(false);
					mStopAllButton.setSelected(false);
				} else {
					mStopCurButton.setSelected(true);
					mRecordButton.setSelected(false);
				}
				getPreviewToolBar().toolBarCurChClick();
				break;
			case R.id.preview_landscape_quality:// 视频控制
				if (getPreviewPlayer().getIsAbletoClick()) {
					if (getIsQualitySecMenuShow()) {
						hideQualitySecondMenu();
					} else {
						showQualitySecondMenu();
					}
					getPreviewToolBar().toolBarStreamChooseClick();
				}
				break;
			// This button always opens the split menu and never toggles it; the menu closes only
			// through its own close button.
			case R.id.preview_landscape_chchose:// 分屏
				if (getPreviewPlayer().getIsAbletoClick()) {
					showChChooseSecondMenu();
					getPreviewToolBar().toolBarChChooseClick();
				}
				break;

			case R.id.preview_landscape_record:// 录像
				if (getPreviewPlayer().getIsAbletoClick()) {
					// Like sound below, the button takes the inverse of the flag read before
					// toolBarRecordClick runs.
					if (getIsRecord()) {
						mRecordButton.setSelected(false);
					} else {
						mRecordButton.setSelected(true);
					}
					getPreviewToolBar().toolBarRecordClick();
				}
				break;
			case R.id.preview_landscape_sound:// 声音
				if (getPreviewPlayer().getIsAbletoClick()) {
					if (getIsSoundOn()) {
						mSoundButton.setSelected(false);
					} else {
						mSoundButton.setSelected(true);
					}
					getPreviewToolBar().toolBarSoundClick();
				}
				break;

			// ---PTZ 二级菜单----------------------------
			case R.id.preview_landscape_ptz_second_close:
				// Only the close button also calls PTZFoldButtonClick, which tells the PTZ
				// component the menu was folded.
				hidePTZSecMenuToFirst();
				getPreviewToolBar().getPreviewPTZ().PTZFoldButtonClick();
				break;
			case R.id.preview_landscape_ptz_third_close:
				showPTZSecMenu();
				break;
			case R.id.ptz_landscape_pop_preset_set:
			case R.id.ptz_landscape_pop_preset_get:
				// The preset number is passed as unparsed text from the edit box, together with
				// the command mapped for the set or get button.
				getPreviewPlayer().sendPTZPresetMes(getCommandByViewId(v.getId()), mPTZPresetEdit.getText().toString());
				break;
			// ---视频流 二级菜单----------------------------
			case R.id.landscape_quality_fluent_button:
				mFluentButton.setSelected(true);
				mBalanceButton.setSelected(false);
				mClearButton.setSelected(false);
				getPreviewToolBar().getPreviewStream().fluentButtonClick();
				break;
			case R.id.landscape_quality_balance_button:
				mFluentButton.setSelected(false);
				mBalanceButton.setSelected(true);
				mClearButton.setSelected(false);
				getPreviewToolBar().getPreviewStream().balanceButtonClick();
				break;
			case R.id.landscape_quality_clear_button:
				mFluentButton.setSelected(false);
				mBalanceButton.setSelected(false);
				mClearButton.setSelected(true);
				getPreviewToolBar().getPreviewStream().clearButtonClick();
				break;
			// Custom leaves the selection unchanged and only forwards the click.
			case R.id.landscape_quality_custom_button:
				getPreviewToolBar().getPreviewStream().customButtonClick();
				break;
			case R.id.preview_landscape_quality_sec_close:
				hideQualitySecondMenu();
				getPreviewToolBar().getPreviewStream().StreamFoldButtonClick();
				break;
			// --------分屏选择----------------------
			case R.id.landscape_one_channel_button:
				if (getChChooseMode() != 0) {
					getPreviewToolBar().getPreviewChChoose()
							.oneButtonClick();
					setChChooseSel(0);
				}
				break;
			case R.id.landscape_four_channel_button:
				if (getChChooseMode() != 1) {
					getPreviewToolBar().getPreviewChChoose()
							.fourChButtonClick();
					setChChooseSel(1);
				}
				break;
			case R.id.landscape_channel_nine_button:
				if (getChChooseMode() != 2) {
					getPreviewToolBar().getPreviewChChoose()
							.nineChButtonClick();
					setChChooseSel(2);
				}
				break;
			case R.id.landscape_channel_sixteen_button:
				if (getChChooseMode() != 3) {
					setChChooseSel(3);
					getPreviewToolBar().getPreviewChChoose()
							.sixteenChButtonClick();
				}
				break;
			case R.id.preview_landscape_channels_sec_close:
				hideChChooseSecondMenu();
				getPreviewToolBar().getPreviewChChoose().chChooseFoldButtonClick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Drags the bar by relaying it inside the player container. The fields keep the bar's
	 * rectangle between events. Because event coordinates are relative to this view, which moves
	 * with each layout call, every move adds only the finger's shift since the last relayout.
	 */
	public class OnLandscapeTouchListener implements View.OnTouchListener {
		float downX = 0;
		float downY = 0;
		float moveX = 0;
		float moveY = 0;

		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			getPreviewPlayer().showLandcapeViews();
			// The container size is read on every event, so the clamping follows container
			// resizes.
			int playerContainerWidth = getPreviewPlayer().getLivePlayerContainer().getWidth();
			int playerContainerHeight = getPreviewPlayer().getLivePlayerContainer().getHeight();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 移动起始位置
				downX = event.getX();
				downY = event.getY();

				// 初始化移动轨迹
				left = getLeft();
				top = getTop();
				right = left + getWidth();
				bottom = top + getHeight();

				break;
			case MotionEvent.ACTION_MOVE:
				// 计算移动距离
				moveX = event.getX();
				moveY = event.getY();
				int xDistance = (int) (moveX - downX);
				int yDistance = (int) (moveY - downY);

				// 移动轨迹各个点的坐标值改变
				left = left + xDistance;
				top = top + yDistance;
				right = left + getWidth();
				bottom = top + getHeight();

				// The left and top clamps run first and the right and bottom clamps last, so those
				// win. Example: container width 1000 and bar width 300, with left moved to 800,
				// give right 1100, which clamps to left 700 and right 1000.
				if (left < 0) {
					left = 0;
					right = left + getWidth();
				}

				if (top < 0) {
					top = 0;
					bottom = top + getHeight();
				}

				if (right > playerContainerWidth) {
					left = playerContainerWidth - getWidth();
					right = playerContainerWidth;
				}

				if (bottom > playerContainerHeight) {
					top = playerContainerHeight - getHeight();
					bottom = playerContainerHeight;
				}

				// 重新布置控件位置
				layout(left, top, right, bottom);
				break;
			case MotionEvent.ACTION_UP:

				break;
			default:
				break;
			}
			// Returning true consumes the gesture so the MOVE and UP events keep arriving.
			return true;
		}

	}

	/**
	 * Highlights only the button for the given mode (0 one, 1 four, 2 nine, 3 sixteen). A mode
	 * outside 0 to 3 leaves every button unchanged, and nothing happens when the player is
	 * missing.
	 */
	public void setChChooseSel(int mode) {
		if (getPreviewPlayer() == null) {
			Log.e(TAG, "getPreviewPlayer is null!");
			return;
		}
		switch (mode) {
		// 1*1
		case 0:
			mOneChButton.setSelected(true);
			mFourChButton.setSelected(false);
			mNineChButton.setSelected(false);
			mSixteenChButton.setSelected(false);
			break;
		case 1:
			mOneChButton.setSelected(false);
			mFourChButton.setSelected(true);
			mNineChButton.setSelected(false);
			mSixteenChButton.setSelected(false);
			break;
		case 2:
			mOneChButton.setSelected(false);
			mFourChButton.setSelected(false);
			mNineChButton.setSelected(true);
			mSixteenChButton.setSelected(false);
			break;
		case 3:
			mOneChButton.setSelected(false);
			mFourChButton.setSelected(false);
			mNineChButton.setSelected(false);
			mSixteenChButton.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a PTZ view id to the numeric command code that is passed unchanged to the player's PTZ
	 * messages; an id not listed returns -1.
	 */
	public int getCommandByViewId(int viewID) {
		int comand = -1;
		switch (viewID) {
		case R.id.ptz_landscape_zoom_in:
			comand = 10;
			break;
		case R.id.ptz_landscape_zoom_out:
			comand = 11;
			break;
		case R.id.ptz_landscape_pop_focus_add:
			comand = 8;
			break;
		case R.id.ptz_landscape_pop_focus_subtract:
			comand = 9;
			break;
		case R.id.ptz_landscape_pop_aperture_add:
			comand = 12;
			break;
		case R.id.ptz_landscape_pop_aperture_subtract:
			comand = 13;
			break;

		case R.id.preview_landscape_ptz_auto:
			comand = 14;
			break;
		case R.id.ptz_landscape_pop_preset_set:
			comand = 17;
			break;
		case R.id.ptz_landscape_pop_preset_get:
			comand = 18;
			break;
		}
		return comand;
	}

	/**
	 * A press sends the mapped command once, and a release sends the stop code; moves and other
	 * actions send nothing, so holding a button produces a single start message.
	 */
	public void touchByID(int viewID, MotionEvent event) {
		int command = getCommandByViewId(viewID);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getPreviewPlayer().sendPTZCommandMes(command, 1);
			break;
		case MotionEvent.ACTION_UP:
			// 16: stop the running PTZ command
			getPreviewPlayer().sendPTZCommandMes(16, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Each case forwards the touched view's own id to touchByID. Returning false lets the button's
	 * normal touch handling, such as its pressed state, still run.
	 */
	private class OnLandscapeButtonTouchListener implements
			View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			getPreviewPlayer().showLandcapeViews();
			switch (v.getId()) {
			case R.id.ptz_landscape_zoom_in:
				touchByID(R.id.ptz_landscape_zoom_in, event);
				break;
			case R.id.ptz_landscape_zoom_out:
				touchByID(R.id.ptz_landscape_zoom_out, event);
				break;
			case R.id.ptz_landscape_pop_focus_add:
				touchByID(R.id.ptz_landscape_pop_focus_add, event);
				break;
			case R.id.ptz_landscape_pop_focus_subtract:
				touchByID(R.id.ptz_landscape_pop_focus_subtract, event);
				break;
			case R.id.ptz_landscape_pop_aperture_add:
				touchByID(R.id.ptz_landscape_pop_aperture_add, event);
				break;
			case R.id.ptz_landscape_pop_aperture_subtract:
				touchByID(R.id.ptz_landscape_pop_aperture_subtract, event);
				break;

			case R.id.preview_landscape_ptz_auto:
				touchByID(R.id.preview_landscape_ptz_auto, event);
				break;
			case R.id.ptz_landscape_pop_preset_set:
				touchByID(R.id.ptz_landscape_pop_preset_set, event);
				break;
			case R.id.ptz_landscape_pop_preset_get:
				touchByID(R.id.ptz_landscape_pop_preset_get, event);
				break;
			}
			return false;
		}
	}

	/**
	 * Called from initLandscapeBar each time the bar is synced.
	 */
	public void setLandscapeDelegate(PreviewPlayer previewPlayer) {
		mILandscapeToolBar = previewPlayer;
	}

	/**
	 * Callback set for landscape toolbar actions; the only implementer visible from this class is
	 * PreviewPlayer, through setLandscapeDelegate.
	 */
	public interface ILandscapeToolBar {
		void landscapeCaptureClick();

		void landscapePTZClick();

		void landscapeStopAllClick();

		void landscapeStopCurClick();

		void landscapeRecordClick();

		void landscapeSoundClick();

		void landscapeQualityClick();

		void landscapeChChooseClick();

		void landscapeClearClick();

		void landscapeFluentClick();

		void landscapeFourChClick();

		void landscapeNineChClick();

		void landscapeSixteenChClick();

	}

	/**
	 * The show and hide helpers only switch visibility; the open flags stay in the player and PTZ
	 * component, and the callers update those separately.
	 */
	private void showPTZSecMenu() {
		mFirstMenu.setVisibility(View.GONE);
		mPTZSecondMenu.setVisibility(View.VISIBLE);
	}

	private void hidePTZSecMenuToFirst() {
		mFirstMenu.setVisibility(View.VISIBLE);
		mPTZSecondMenu.setVisibility(View.GONE);
	}

	/**
	 * Applies the same stream selection and I-frame weight logic as updatePreviewStreamSel, but
	 * does not touch the balance button's own visibility.
	 */
	private void showQualitySecondMenu() {
		mFirstMenu.setVisibility(View.GONE);
		mQualitySecMenu.setVisibility(View.VISIBLE);
		if (getStreamSel() == 0) {// 0 流畅
			mFluentButton.setSelected(true);
			mBalanceButton.setSelected(false);
			mClearButton.setSelected(false);
		} else if (1 == getStreamSel()) {// 1 均衡
			mFluentButton.setSelected(false);
			mBalanceButton.setSelected(true);
			mClearButton.setSelected(false);
		} else if (2 == getStreamSel()) {// 2 高清
			mFluentButton.setSelected(false);
			mBalanceButton.setSelected(false);
			mClearButton.setSelected(true);
		}
		Channel fouPositionChannel = getPreviewPlayer().getFouPositionChannel();
		if(fouPositionChannel != null){
			Device device = fouPositionChannel.getDevice();
			if(device != null){
				if(device.getIsSupIFrame()){
					mBalanceLayout.setVisibility(View.VISIBLE);
					mQualityLayout.setWeightSum(4);
				}else {
					mBalanceLayout.setVisibility(View.GONE);
					mQualityLayout.setWeightSum(3);
				}
			}
		}
	}

	/**
	 * Shows the first row again and hides the quality menu.
	 */
	private void hideQualitySecondMenu() {
		mFirstMenu.setVisibility(View.VISIBLE);
		mQualitySecMenu.setVisibility(View.GONE);
		if (getStreamSel() == 0) {
			mFluentButton.setSelected(true);
			mBalanceButton.setSelected(false);
			mClearButton.setSelected(false);
		} else if (1 == getStreamSel()) {
			mFluentButton.setSelected(true);
			mBalanceButton.setSelected(false);
			mClearButton.setSelected(false);
		} else if (2 == getStreamSel()) {
			mFluentButton.setSelected(true);
			mBalanceButton.setSelected(false);
			mClearButton.setSelected(false);
		}
	}

	/**
	 * Opens the split menu with the button for the player's current mode highlighted.
	 */
	private void showChChooseSecondMenu() {
		mFirstMenu.setVisibility(View.GONE);
		mChoseChannelSecMenu.setVisibility(View.VISIBLE);
		setChChooseSel(getChChooseMode());
	}

	private void hideChChooseSecondMenu() {
		mFirstMenu.setVisibility(View.VISIBLE);
		mChoseChannelSecMenu.setVisibility(View.GONE);
	}

	// ----------state----------------------------------------

	public Boolean getIsPTZOpen() {
		// This and the following accessors go straight to the player on every call, so the values
		// always reflect the player's current state.
		return getPreviewPlayer().getIsPTZOpen();
	}

	public void setIsPTZOpen(Boolean is) {
		getPreviewPlayer().setIsPTZOpen(is);
	}

	public Boolean getIsAllStop() {
		return getPreviewPlayer().getIsAllStop();
	}

	public void setIsAllStop(Boolean is) {
		getPreviewPlayer().setIsAllStop(is);
	}

	public Boolean getIsCurStop() {
		return getPreviewPlayer().getIsCurStop();
	}

	public void setIsCurStop(Boolean is) {
		getPreviewPlayer().setIsCurStop(is);
	}

	public Boolean getIsRecord() {
		return getPreviewPlayer().getIsRecord();
	}

	public Boolean getIsSoundOn() {
		return getPreviewPlayer().getIsSoundOn();
	}

	public void setIsSoundOn(Boolean is) {
		getPreviewPlayer().setIsSoundOn(is);
	}

	// ---------------control------------------------------

	public ImageButton getCaptureButton() {
		return mCaptureButton;
	}

	public ImageButton getPTZButton() {
		return mPTZButton;
	}

	public ImageButton getStopAllButton() {
		return mStopAllButton;
	}

	public ImageButton getStopCurButton() {
		return mStopCurButton;
	}

	public ImageButton getRecordButton() {
		return mRecordButton;
	}

	public ImageButton getSoundButton() {
		return mSoundButton;
	}

	public ImageButton getQuilityButton() {
		return mQuilityButton;
	}

	public ImageButton getChChooseButton() {
		return mChChooseButton;
	}

	// --------------second menu--------------------------
	// ---PTZ 二级菜单------------------
	public Boolean getIsPTZSecMenuShow() {
		// Reads the player's PTZ-open flag, while the matching setter writes through the PTZ
		// component, so reading and writing go through different objects.
		return getPreviewPlayer().getIsPTZOpen();
	}

	public void setIsPTZSecMenuShow(Boolean isOpen) {
		getPreviewToolBar().getPreviewPTZ().setIsPTZopen(isOpen);
	}

	public Boolean getIsPTZPopShow() {
		return true;
	}

	public void setIsPTZPopShow(Boolean isPopShow) {

	}

	public Boolean getIsPTZZoomPopShow() {
		return true;
	}

	public void setIsPTZZoomPopShow(Boolean isZoomPopShow) {

	}

	public Boolean getIsPTZFocusPopShow() {
		return true;
	}

	public void setIsPTZFocusPopShow(Boolean isFocusPopShow) {

	}

	public Boolean getIsPTZAperturePopShow() {
		return true;
	}

	public void setIsPTZAperturePopShow(Boolean isAperturePopShow) {

	}

	public Boolean getIsPTZPresetPopShow() {
		return true;
	}

	public void setIsPTZPresetPopShow(Boolean isPresetPopShow) {

	}

	public String getPTZPresetString() {
		return "";
	}

	public void setPTZPresetString(String presetString) {

	}

	// --------视频流 二级菜单------------
	public Boolean getIsQualitySecMenuShow() {
		// The quality-menu flag and stream choice live in the player, so they survive this bar
		// being rebuilt.
		return getPreviewPlayer().getIsQualitySecMenuShow();
	}

	public void setIsQualitySecMenuShow(Boolean isQuality) {
		getPreviewPlayer().setIsQualitySecMenuShow(isQuality);
	}

	public int getStreamSel() {
		return getPreviewPlayer().getStreamSel();
	}

	public void setStreamSel(int sel) {
		getPreviewPlayer().setStreamSel(sel);
	}

	// ---------分屏 二级菜单--------------
	public Boolean getIsChChooseSecMenuShow() {
		// The player's channel menu flag, combined with its live channel count, decides the split
		// layout in initLandscapeBar.
		return getPreviewPlayer().getIsChChooseSecMenuShow();
	}

	public void setIsChChooseSecMenuShow(Boolean isChChose) {
		getPreviewPlayer().setIsChChooseSecMenuShow(isChChose);
	}

	public int getChChooseMode() {
		return getPreviewPlayer().getChChooseMode();
	}

	public void setChChooseMode(int mode) {
		getPreviewPlayer().setChChooseMode(mode);
	}

	public PreviewPlayer getPreviewPlayer() {
		// Resolved through activity, player fragment and preview fragment on every call with
		// nothing cached, so a replaced fragment is picked up automatically.
		return mActivity.getPlayerFragment().getPreviewFragment().getPreviewPlayer();
	}

	public PreviewToolbar getPreviewToolBar() {
		// Reached through the same fragment chain; initLandscapeBar checks it and its parts for
		// null before use.
		return mActivity.getPlayerFragment().getPreviewFragment().getPreviewToolbar();
	}
}
