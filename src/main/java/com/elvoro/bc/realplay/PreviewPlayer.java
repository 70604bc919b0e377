/*
 * Drives the live-preview screen. It builds a grid of LiveFrameLayout tiles, groups them into
 * pages of mRow × mRow inside a horizontally paged LiveScrollLayout, and opens or closes the
 * device channels behind the visible page. Most state rests on two fields: mRow sets the page
 * size, and mFocusPosition is a global tile index from which the current page, the page base and
 * the selection highlight are derived. Start and stop requests set each Channel's open/close flags
 * and status at once; sendChannelsMes then batches the channels per device and delivers the
 * commands after a delay on the UI handler. The portrait toolbar and the landscape overlays are
 * kept in step with channel state, PTZ and preset commands are relayed to the focused channel, and
 * the split mode is saved in SharedPreferences. The constructor must run first to bind views;
 * comeToPreview then loads the channel list, builds the tiles and starts the first page.
 */
package com.elvoro.bc.realplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvoro.bc.component.BitRateBar;
import com.elvoro.bc.component.LandsacapePageindicator;
import com.elvoro.bc.component.LandscapeToolBar;
import com.elvoro.bc.component.LiveFrameLayout;
import com.elvoro.bc.component.LiveScrollLayout;
import com.elvoro.bc.component.NormalDailogControl;
import com.elvoro.bc.component.PageIndicatorView;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.player.PlayerFragment;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives tile taps and pinches from each LiveFrameLayout, page changes from the scroll
 * container, orientation changes from MainActivity and button presses from the landscape toolbar.
 * It routes all of them into the same focus, layout and channel-control logic below.
 */
public class PreviewPlayer implements LiveFrameLayout.IOnLiveTouchDelegate, LiveScrollLayout.OnViewChangeListener,
		MainActivity.IConfigPreviewDelegate, LandscapeToolBar.ILandscapeToolBar {

	/**
	 * Value of mScaleMode while pinches switch the split count; in this state scrollLayoutScaleIn
	 * and scrollLayoutScaleOut step between split modes.
	 */
	public static final int SCALE_MODE_CHANGE_CHANNELS = 0;
	/**
	 * Value of mScaleMode while a single tile is zoomed; in this state a double-click, or a call
	 * to reSetLiveLayout in 1x1, restores the view instead of changing the layout.
	 */
	public static final int SCALE_MODE_VIEW_SCALE = 1;
	/**
	 * 一行 1*1 */
	public static final int CHANNEL_CHOOSE_ONE = 0;
	/**
	 * 三行 3*3 */
	public static final int CHANNEL_CHOOSE_NINE = 2;
	/**
	 * 两行 2*2 */
	public static final int CHANNEL_CHOOSE_FOUR = 1;
	/**
	 * 四行 4*4 */
	public static final int CHANNEL_CHOOSE_SIXTEEN = 3;
	/** 进入全屏之前已经是单屏模式 */
	public static final int BEFORE_FULL_STATE_FULL = 0;
	/** 进入全屏之前是分屏模式 */
	public static final int BEFORE_FULL_STATE_NOTFULL = 1;

	/**
	 * Initial value of mBeforOneModeChoose before preferences are read; getRowByMode maps it to
	 * -1.
	 */
	public static final int CHANNEL_CHOOSE_NONE = -1;

	/**
	 * Row counts held in mRow. getRowByMode maps each CHANNEL_CHOOSE_* mode to the row count one
	 * higher than the mode value, e.g. CHANNEL_CHOOSE_NINE (2) gives CHANNEL_NINE_ROW (3).
	 */
	public static final int CHANNEL_ONE_ROW = 1;

	public static final int CHANNEL_FOUR_ROW = 2;

	public static final int CHANNEL_NINE_ROW = 3;

	public static final int CHANNEL_SIXTEEN_ROW = 4;

	/** 最多显示的页码指示器数量 */
	public static final int PREVIEW_MAX_SHOW_PAGE_INDICATOR = 16;

	private static String TAG = "PreviewPlayer";

	/**
	 * The Context passed to the constructor, cast to MainActivity; it supplies views, resources,
	 * preferences, the window and the player fragment chain.
	 */
	private MainActivity mActivity;

	/**
	 * Created in findViews on the constructing thread's Looper; every delayed channel command,
	 * overlay timer and posted UI update goes through it.
	 */
	private Handler mUIHandler;

	/**
	 * A single shared instance, so showLandcapeViews can cancel the pending hide before it
	 * schedules a new one.
	 */
	private LandscapeRunnbal mLandscapeRunnbal;

	private LayoutInflater mLayoutInflater;

	/**
	 * Hosts the tile pager and, added by the constructor, the landscape toolbar and page indicator
	 * overlays; initPlayerHeight sets its height.
	 */
	private RelativeLayout mLivePlayerContainer;

	/**
	 * Each child is one page container from mPageLayouts; swiping reports the new page to
	 * OnViewChange.
	 */
	private LiveScrollLayout mLiveGroupContainer;

	/**
	 * Row of portrait page dots; configPreview hides it in landscape.
	 */
	private LinearLayout mPageIndicatorLayout;

	/**
	 * One RelativeLayout per page, rebuilt from scratch by setScrollLayout.
	 */
	private ArrayList<RelativeLayout> mPageLayouts;

	/**
	 * Tiles indexed by global position. Tile i shows mPreviewChannels.get(i) when i is below that
	 * list's size and is an empty placeholder otherwise; after a build or a reset, the list holds
	 * page size times page count tiles.
	 */
	private ArrayList<LiveFrameLayout> mLiveFrameLayouts;

	/**
	 * After addPageIndicatorViews this holds PREVIEW_MAX_SHOW_PAGE_INDICATOR views; surplus ones
	 * are hidden, not removed.
	 */
	private ArrayList<PageIndicatorView> mPageIndicatorViews = new ArrayList<PageIndicatorView>();

	/**
	 * oneButtonClick sets this to BEFORE_FULL_STATE_FULL when the split was already 1x1, and to
	 * BEFORE_FULL_STATE_NOTFULL otherwise. The PTZ and stream fold handlers read it to decide
	 * whether closing their panel should also leave full screen.
	 */
	private int mBeforeFullState;

	// ------------------------------播放器相关属性
	// ----------------------------------------------------
	private MediaPlayer mediaPlayer = null;

	/**
	 * initPreviewView replaces this wholesale with the global selected or alarm-selected channel
	 * list; the list order decides which tile shows which channel.
	 */
	private List<Channel> mPreviewChannels = new ArrayList<Channel>();

	private boolean mIsLandscape = false;

	private int mChangeDir = -1;

	/**
	 * Number of tiles that can hold a channel: the preview list size capped at 32. The page count
	 * and most loops here are based on it.
	 */
	private int mLiveChannelCount = 0;

	/** 当前行数 */
	private int mRow = 0;

	/**
	 * Global tile index of the focused tile; with a page size of 4, focus 6 means page 1, slot 2.
	 */
	private int mFocusPosition = 0;

	/*------------------------------------以下参数用来保存当前的相关设置状态----------------------------------------------------*/
	/** 分屏模式 */
	private int mChChooseMode = CHANNEL_CHOOSE_FOUR;

	/**
	 * Split mode to return to when leaving 1x1; it is saved under its own preference key.
	 */
	private int mBeforOneModeChoose = CHANNEL_CHOOSE_NONE;

	/** 横屏滑动的时候出现与消失ToolBar时使用 */
	private int lastSelectedPos = 0;

	/** 声音 */
	private boolean mIsSoundOpen = false;
	/** 码流选择 */
	private int mStreamSel = 0;
	/** 当前存储到SD卡上的路径 */
	private String mSdCardPath = GlobalApplication.getInstance().getSdCardPath();
	/** 当前停止视频是否是全部停止 */
	private boolean mIsChannelStopAll = true;
	/** 当前自己是否是停止 */
	private boolean mIsCurChannelStop = true;
	/*----------------------------------------------------------------------------------*/

	/** a simple touch event delegate */
	@Override
	public void liveLayoutDidSingleClick(LiveFrameLayout layout,
			MotionEvent event) {
		// A tap is handled the same way whether it arrives alone or as the first half of a
		// double-click.
		singleClickAction(layout);
	}

	/**
	 * 单击的时候对应的响应函数
	 * 
	 * @param layout
	 */
	private void singleClickAction(LiveFrameLayout layout) {
		// A tap on a placeholder beyond mLiveChannelCount yields -1, because getLiveLayoutPosition
		// only searches tiles that can hold a channel, so such taps change nothing.
		int positoin = getLiveLayoutPosition(layout);
		if (-1 == positoin) {
			Log.e(TAG, "positoin is -1!");
			return;
		}
		if (null == getPreviewToolbar()) {
			Log.e(TAG, "getPreviewToolbar is null!");
			return;
		}
		// Focus must be updated before the highlight loop and the toolbar sync below, since both
		// read mFocusPosition.
		mFocusPosition = positoin;
		Channel channel = getPositionChannel(mFocusPosition);
		// In 1x1 only one tile is visible, so the highlight is left alone; in a split, only the
		// tapped tile is drawn selected.
		for (int i = 0; i < mLiveChannelCount; i++) {
			if (1 != mRow) {
				if (i == mFocusPosition) {
					mLiveFrameLayouts.get(mFocusPosition).setLiveSelected(true,
							mRow);
				} else {
					mLiveFrameLayouts.get(i).setLiveSelected(false, mRow);
				}
			}
		}
		// With sound enabled, audio follows focus: openCurPosSound unmutes the tapped tile's
		// channel and mutes every other channel.
		if (mIsSoundOpen) {
			openCurPosSound(mFocusPosition);
		}
		// 当前UI如果是横屏的
		if (mIsLandscape) {

			// In landscape, tapping the tile that already has focus toggles the overlays. Tapping
			// a different tile shows them, which also restarts the five-second auto-hide.
			if (lastSelectedPos == mFocusPosition) {
				if (mIsLandscapeViewShow) {
					hideLandscapeViews();
				} else {
					showLandcapeViews();
				}
				lastSelectedPos = mFocusPosition;
			} else {
				this.showLandcapeViews();
				lastSelectedPos = mFocusPosition;
			}

		}
		// An empty slot has nothing to record or stop, so the record button is cleared and
		// stop-current shows as selected before returning.
		if (null == channel) {
			if (null != getPreviewToolbar()) {
				getPreviewToolbar().getRecordButtonLayout().setSelected(false);
				getPreviewToolbar().setCurChannelSel(true);
				mIsCurChannelStop = true;
				if (null != mLandsacapePageindicator && null != mLandscapeToolBar && mIsLandscape) {
					mLandscapeToolBar.getStopCurButton().setSelected(true);
					mLandscapeToolBar.getRecordButton().setSelected(false);
				}
			}
			return;
		}

		// The record button in both toolbars mirrors whether the focused channel is recording.
		if (null != getPreviewToolbar()) {
			if (channel.getIsRecord()) {
				if (null != mLandsacapePageindicator && null != mLandscapeToolBar && mIsLandscape) {
					mLandscapeToolBar.getRecordButton().setSelected(true);
				}
				getPreviewToolbar().getRecordButtonLayout().setSelected(true);
			} else {
				if (null != mLandsacapePageindicator && null != mLandscapeToolBar && mIsLandscape) {
					mLandscapeToolBar.getRecordButton().setSelected(false);
				}
				getPreviewToolbar().getRecordButtonLayout().setSelected(false);
			}
		}
		// ---------------如果当前通道没有连接
		// 则直接就将停止按钮全部设置成选中--------------
		if (!channel.getIsChannelOpen()
				&& Channel.CHANNEL_STATE_OPENNING != channel.getStatus()) {
			// Reached when the channel is not open and its status is not OPENNING, the value every
			// start path in this class sets. Only then does stop-current show as selected.
			if (null != mLandsacapePageindicator && null != mLandscapeToolBar && mIsLandscape) {
				mLandscapeToolBar.getStopCurButton().setSelected(true);
			}
			getPreviewToolbar().setCurChannelSel(true);
			mIsCurChannelStop = true;
		} else {
			// An open or opening channel shows stop-current unselected, and mIsCurChannelStop is
			// set to match, so the next stopCurControl call stops it.
			if (null != mLandsacapePageindicator && null != mLandscapeToolBar && mIsLandscape) {
				mLandscapeToolBar.getStopCurButton().setSelected(false);
			}
			getPreviewToolbar().setCurChannelSel(false);
			mIsCurChannelStop = false;

		}
	}

	/**
	 * 双击分屏画面响应函数
	 */
	@Override
	public void liveLayoutDidDoubleClick(LiveFrameLayout layout,
			MotionEvent event) {
		/*------------- 如果是1*1状态下，双击则表示恢复原有状态的时候------------*/
		if (SCALE_MODE_VIEW_SCALE == mScaleMode) {
			// In zoom mode a double-click only restores the zoomed tile and leaves the split
			// unchanged.
			layout.recoverView();
			return;
		}
		/*------------------------------------------------------------------*/
		if (getLiveLayoutPosition(layout) == -1) {
			return;
		}
		// Running the single-click path first moves focus, highlight and toolbar state to this
		// tile before any layout change reads mFocusPosition.
		singleClickAction(layout);
		mFocusPosition = getLiveLayoutPosition(layout);
		if (mFocusPosition < 0 || mFocusPosition >= mLiveFrameLayouts.size()) {
			return;
		}
		Channel channel = mLiveFrameLayouts.get(mFocusPosition).getChannel();
		if (null != channel) {
			// Mode 0 is CHANNEL_CHOOSE_ONE. A double-click in 1x1 returns to the previous split,
			// and in any split it enters 1x1 on the focused tile; empty slots have no channel and
			// do nothing.
			if (mChChooseMode == 0) {
				exitFullScreen();
			} else {
				oneButtonClick();
			}
		}

	}

	/**
	 * Compares with equals against the first mLiveChannelCount tiles only and returns the index of
	 * the first match or -1. Placeholder tiles past the channel count therefore report -1.
	 */
	@Override
	public int getLiveLayoutPosition(LiveFrameLayout layout) {
		LiveFrameLayout inLayout;
		int position = -1;
		for (int i = 0; i < mLiveChannelCount; i++) {
			inLayout = mLiveFrameLayouts.get(i);
			if (inLayout.equals(layout)) {
				position = i;
				break;
			}
		}
		return position;
	}

	/** view change listener */
	@Override
	public void OnViewChange(final int curPageIndex) {
		if (curPageIndex < 0 || curPageIndex > mLiveChannelCount - 1) {
			return;
		}
		// 当前换页后页的序号跟之前的页号是不是相同(一般来说不会出现，但是为了防止不必要的错误，加上此项判断)，如果相同则直接退出
		if (curPageIndex == getCurPage()) {
			return;
		}

		// 延迟处理，只响应最后一次翻页
		mViewChangeSinal++;
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewChangeSinal--;
				if (0 != mViewChangeSinal) {
					return;
				}
				// First global index on the new page; in 2x2, page 2 starts at 8.
				int newBase = curPageIndex * getPageSize();
				// 上一页和当前页不同
				if (getCurPage() != curPageIndex) {
					// 关闭原有页面
					ArrayList<Channel> stopChannels = getCurPageChannels();
					for (Channel channel : stopChannels) {
						channel.setCanOpen(false);
						channel.setCanClose(true);
						channel.setStatus(Channel.CHANNEL_STATE_CLOSEING);
					}
					sendChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES",
							stopChannels);
					mFocusPosition = newBase;
					// 开启当前页的视频
					ArrayList<Channel> startChannels = getCurPageChannels();
					for (Channel channel : startChannels) {
						channel.setCanOpen(true);
						channel.setCanClose(false);
						// In 1x1 the channel reopens with the stream it last used in full screen
						// rather than the stored split-screen choice.
						if (CHANNEL_ONE_ROW == mRow) {
							channel.setStreamSelInDB(channel
									.getFullScreenStreamSel());
						}
						channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
					}
					sendChannelsMes("COMMAND_PREVIEW_START_CHANNLES",
							startChannels);

					// Focus lands on the first tile of the new page, and only that tile is
					// highlighted.
					for (int t = 0; t < mLiveChannelCount; t++) {
						if (t == mFocusPosition) {
							mLiveFrameLayouts.get(mFocusPosition)
									.setLiveSelected(true, mRow);
						} else {
							mLiveFrameLayouts.get(t).setLiveSelected(false,
									mRow);
						}
					}
				}
				// Tile images are sized to the tile minus 20 dp of height; at density 2 that
				// removes 40 px.
				final float scale = mActivity.getResources()
						.getDisplayMetrics().density;
				mLiveFrameLayouts.get(mFocusPosition).updateImageSize(
						getLiveWidth(mIsLandscape),
						getLiveHeight(mIsLandscape) - 20 * scale);

				updatePageIndicator();
				if (null != mLandsacapePageindicator
						&& null != mLandscapeToolBar && mIsLandscape) {
					showLandcapeViews();
					mLandsacapePageindicator.refreshLandscapePageindicator(
							getPageCount(), getCurPage());
				}
				// An open stream picker is refreshed so that both toolbars show the newly focused
				// channel's selection.
				if (getPreviewToolbar().getPreviewStream()
						.getIsStreamLayoutShow()) {
					getPreviewToolbar().getPreviewStream().refreshSelStream();

					if (null != mLandsacapePageindicator
							&& null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.updatePreviewStreamSel();
					}

				}
			}
		}, 400);
	}

	/**
	 * 获得当前页的视频通道
	 * 
	 * @return
	 */
	public ArrayList<Channel> getCurPageChannels() {
		// Collects the channels of tiles from getBase up to getBase plus the page size, clipped to
		// the tile list. Placeholder tiles without a channel are skipped, so the last page can
		// return fewer entries than the page size.
		ArrayList<Channel> channels = new ArrayList<Channel>();
		for (int i = getBase(); i < mLiveFrameLayouts.size()
				&& i < getBase() + getPageSize(); i++) {
			LiveFrameLayout liveFrameLayout = mLiveFrameLayouts.get(i);
			if (null == liveFrameLayout) {
				continue;
			}
			Channel channel = liveFrameLayout.getChannel();
			if (null == channel) {
				continue;
			}
			channels.add(channel);
		}
		return channels;
	}

	// --------------------------------------------横屏的时候需要用的控件---------------------------------
	private LandscapeToolBar mLandscapeToolBar;

	/**
	 * Landscape page indicator, created once by the constructor and shown only in landscape.
	 */
	private LandsacapePageindicator mLandsacapePageindicator;

	/** 当前缩放的模式 0 --分屏模式选择；1 ---鼠标滑动缩放 */
	public int mScaleMode = SCALE_MODE_CHANGE_CHANNELS;

	/** 尚未处理的翻页次数 */
	private int mViewChangeSinal = 0;

	/**
	 * Whether the landscape overlays are showing; tap handling reads it to toggle them.
	 */
	private Boolean mIsLandscapeViewShow = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public PreviewPlayer(Context context) {
		// The context must be a MainActivity, or the cast throws ClassCastException.
		this.mActivity = ((MainActivity) context);
		// findViews must run before setListener, because it assigns the scroll container that
		// setListener registers on.
		findViews();
		setListener();

		// Both landscape overlays are created once and added to the player container invisible;
		// they are shown only after the screen turns to landscape.
		if (null == mLandscapeToolBar) {
			mLandscapeToolBar = new LandscapeToolBar(mActivity, mActivity);
		}
		mLandscapeToolBar.setVisibility(View.INVISIBLE);
		mLivePlayerContainer.addView(mLandscapeToolBar);

		if (null == mLandsacapePageindicator) {
			mLandsacapePageindicator = new LandsacapePageindicator(mActivity);
		}
		mLandsacapePageindicator.setVisibility(View.INVISIBLE);
		mLivePlayerContainer.addView(mLandsacapePageindicator);

	}

	/**
	 * Stops every channel of every device known to GlobalAppManager, not only those on screen. It
	 * also clears each device's reconnect flag, which ends any retry loop in
	 * messageReconnectDevice at its next check. Commands go out per device through the delayed
	 * sendChannelsMes.
	 */
	public void PlayerOnPause() {
		ArrayList<Device> devices = (ArrayList<Device>) GlobalAppManager
				.getInstance().getDeviceList();
		for (Device device : devices) {
			if (null == device) {
				continue;
			}
			if (device.getShouldReconnecte()) {
				device.setShouldReconnecte(false);
			}
			ArrayList<Channel> channels = (ArrayList<Channel>) device
					.getChannelList();
			for (int i = 0; i < channels.size(); i++) {
				Channel channel = channels.get(i);
				if (null == channel) {
					continue;
				}
				channel.setCanOpen(false);
				channel.setCanClose(true);
				channel.setStatus(Channel.CHANNEL_STATE_CLOSEING);
			}
			sendChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES", channels);
		}
	}

	/**
	 * This function contains all UI initialize
	 */
	public void findViews() {
		// new Handler() binds to the Looper of the thread running the constructor.
		mUIHandler = new Handler();
		mLandscapeRunnbal = new LandscapeRunnbal();
		mLivePlayerContainer = (RelativeLayout) mActivity
				.findViewById(R.id.player_preview_container);
		mLiveGroupContainer = (LiveScrollLayout) mActivity
				.findViewById(R.id.preview_liveviewgroup_container);
		mPageIndicatorLayout = (LinearLayout) mActivity
				.findViewById(R.id.player_preview_pageindicator);
		mLayoutInflater = LayoutInflater.from(mActivity);
		mLiveFrameLayouts = new ArrayList<LiveFrameLayout>();
		mPageLayouts = new ArrayList<RelativeLayout>();

		// Each preference value is read and written back, which loads mBeforOneModeChoose and
		// mChChooseMode (default CHANNEL_CHOOSE_FOUR) from storage.
		setBeforOneModeChoose(getBeforOneModeChoose());
		setChChooseMode(getChChooseMode());
		// The height depends on mIsLandscape, which is false at construction, so the portrait
		// player height is applied first.
		initPlayerHeight();

	}

	/**
	 * The cast requires the player container to sit in a LinearLayout. Landscape uses the full
	 * screen height and portrait uses the app's player height.
	 */
	public void initPlayerHeight() {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mLivePlayerContainer
				.getLayoutParams();
		if (mIsLandscape) {
			params.height = GlobalApplication.getInstance().getScreenHeight();
			mLivePlayerContainer.setLayoutParams(params);
		} else {
			params.height = GlobalApplication.getInstance().getPlayerHeight();
			mLivePlayerContainer.setLayoutParams(params);
		}

	}

	/** This function is used to set some listener */
	public void setListener() {
		mLiveGroupContainer.SetOnViewChangeListener(this);
	}

	/**
	 * 初始化预览界面
	 * 
	 * @param isInitRow
	 *            是否要进行几分屏的初始化
	 */
	public void initPreviewView(boolean isInitRow) {
		// 获取当前显示在预览界面上的通道列表
		if (GlobalApplication.getInstance().getLoginType() == 1) {
			mPreviewChannels = GlobalAppManager.getInstance()
					.getAlarmSelChannels();
		} else {
			mPreviewChannels = GlobalAppManager.getInstance().getSelChannels();
		}
		// At most 32 channels get a tile; with 40 selected, the channels after the thirty-second
		// are not shown.
		if (mPreviewChannels.size() > 32) {
			mLiveChannelCount = 32;
		} else {
			mLiveChannelCount = mPreviewChannels.size();
		}
		// With zero or one channel there is no split to choose, so the channel-choose control is
		// hidden.
		if (1 == mPreviewChannels.size() || mPreviewChannels.size() == 0) {
			getPreviewToolbar().getChannelsLayout().setVisibility(View.GONE);
		} else {
			getPreviewToolbar().getChannelsLayout().setVisibility(View.VISIBLE);
		}
		// Passing false keeps the current mRow and only rebuilds the tiles for the new list.
		if (isInitRow) {
			initRow();
		}
		initLiveLayouts();
	}

	/**
	 * 初始化行数
	 */
	private void initRow() {
		// Zero or one channel forces a single row and saves CHANNEL_CHOOSE_ONE; otherwise the row
		// comes from the saved split mode.
		if (0 == mLiveChannelCount || 1 == mLiveChannelCount) {
			this.mRow = 1;
			setChChooseMode(0);
		} else {
			mRow = getRowByMode(mChChooseMode);
		}
	}

	/**
	 * 根据通道数量来确定当前的行数
	 * 
	 * @param liveChannelCount
	 * @return
	 */
	public int getRowByChannelCount(int liveChannelCount) {
		// Returns the smallest square grid that fits the count: 1 for 0 or 1 channel, 2 up to 4, 3
		// up to 9 and 4 above 9. For example, 5 channels give 3 rows.
		int row = 1;
		if (0 == liveChannelCount || 1 == liveChannelCount) {
			row = 1;
		} else if (liveChannelCount > 1 && liveChannelCount <= 4) {
			row = 2;
		} else if (liveChannelCount > 4 && liveChannelCount <= 9) {
			row = 3;
		} else if (liveChannelCount > 9) {
			row = 4;
		}
		return row;
	}

	/** 获取当前页的尺寸 */
	public int getPageSize() {
		// mRow starts at 0, so the first call sets it to 1. This keeps the page size non-zero for
		// the divisions in getCurPage, getInCurPageIndex and getPageCount.
		if (0 == mRow) {
			mRow = 1;
		}
		return mRow * mRow;
	}

	/** 获取到显示的画面的起点 */
	public int getBase() {
		// First global index on the current page; with 3 rows and focus 11, page 1 starts at 9.
		return getCurPage() * getPageSize();
	}

	/** 获取到当前页的序号, 从0开始 */
	public int getCurPage() {
		// Integer division of focus by page size; 3 rows and focus 11 give page 1.
		return mFocusPosition / getPageSize();
	}

	/**
	 * Slot within the page; 3 rows and focus 11 give slot 2.
	 */
	public int getInCurPageIndex() {
		return mFocusPosition % getPageSize();
	}

	/** 根据当前的通道的数量来计算当前的有多少页 */
	private int getPageCount() {
		// Ceiling of channel count over page size, with at least one page. For example, 10
		// channels in 2x2 give 10 / 4 = 2, plus 1 for the remainder, so 3 pages.
		int count;
		if (mLiveChannelCount == 0) {
			count = 1;
		} else if (mLiveChannelCount % getPageSize() != 0) {
			count = mLiveChannelCount / getPageSize() + 1;
		} else {
			count = mLiveChannelCount / getPageSize();
		}
		return count;
	}

	/**
	 * 根据模式算出几行
	 * 
	 * @param chChooseMode
	 * @return
	 */
	public int getRowByMode(int chChooseMode) {
		// Returns -1 for a mode that is none of the four CHANNEL_CHOOSE values.
		int row = 0;
		if (chChooseMode == CHANNEL_CHOOSE_FOUR) {
			row = CHANNEL_FOUR_ROW;
		} else if (chChooseMode == CHANNEL_CHOOSE_SIXTEEN) {
			row = CHANNEL_SIXTEEN_ROW;
		} else if (chChooseMode == CHANNEL_CHOOSE_ONE) {
			row = CHANNEL_ONE_ROW;
		} else if (chChooseMode == CHANNEL_CHOOSE_NINE) {
			row = CHANNEL_NINE_ROW;
		} else {
			Log.e(TAG, "no row!");
			row = -1;
		}
		return row;
	}

	/**
	 * 切换到预览界面时调用的方法
	 */
	public void comeToPreview() {
		// Rebuilds the tiles with a fresh row count before starting the visible page, since
		// starting reads the page range from mRow and mFocusPosition.
		initPreviewView(true);
		startCurPageChannels();
	}

	/**
	 * 在这个函数中会对播放的区域进行初始化，指定播放的区域通道，并设置是否有通道连接的标志位
	 */
	private void initLiveLayouts() {
		// Scrolls to page 0 before tiles are torn down, so the pager does not rest on a page that
		// is about to be rebuilt.
		mLiveGroupContainer.snapToScreenOnly(0);
		// Old tiles release their state through clean before the list is emptied.
		for (LiveFrameLayout liveFrameLayout : mLiveFrameLayouts) {
			if (null != liveFrameLayout) {
				liveFrameLayout.clean();
			}
		}
		// 首先对数据进行清空
		mLiveFrameLayouts.clear();
		// 按照当前选中的通道数量对相应的布局进行初始化
		for (int i = 0; i < getPageSize() * getPageCount(); i++) {
			// 对当前的画面进行初始化
			LiveFrameLayout liveFrameLayout = (LiveFrameLayout) mLayoutInflater
					.inflate(R.layout.preview_player_item, null);
			// Tiles are inflated without a parent; setScrollLayout attaches them to page
			// containers.
			liveFrameLayout.initViews();
			if (i >= 0 && i < mPreviewChannels.size()) {
				Channel channel = mPreviewChannels.get(i);
				liveFrameLayout.setChannel(channel);
				// The reconnect view carries its tile index, so a tap refocuses and restarts that
				// exact tile.
				liveFrameLayout.getLiveReconnectView().setOnClickListener(
						new ReConnectedClickListener(i));
			} else {
				liveFrameLayout.setLiveNoView();
			}
			// Ids start at 100 so each tile has a distinct positive id for the RIGHT_OF and BELOW
			// rules in setScrollLayout.
			liveFrameLayout.setId(i + 100);
			mLiveFrameLayouts.add(liveFrameLayout);
		}
		// Indicators are created before updatePageIndicator sets their visibility and current-page
		// mark. The layout pass runs last because it may reset focus.
		addPageIndicatorViews();
		updatePageIndicator();
		// 初始化分屏选择控件
		initChannelChooseLayout();
		// 调整通道位置
		setScrollLayout(mRow);

	}

	/** 添加page indicator view */
	public void addPageIndicatorViews() {
		// Creates PREVIEW_MAX_SHOW_PAGE_INDICATOR views whatever the page count;
		// showPageINdicatorViews decides which are visible.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPageIndicatorLayout.removeAllViews();
		mPageIndicatorViews.clear();
		for (int i = 0; i < PREVIEW_MAX_SHOW_PAGE_INDICATOR; i++) {
			PageIndicatorView pageIndicatorView = new PageIndicatorView(
					mActivity);
			mPageIndicatorViews.add(pageIndicatorView);
			mPageIndicatorLayout.addView(pageIndicatorView, params);
		}
	}

	/** 显示 page Indicator views */
	public void showPageINdicatorViews() {
		// With 16 or more pages every indicator shows; otherwise only the first getPageCount ones
		// do.
		if (getPageCount() >= PREVIEW_MAX_SHOW_PAGE_INDICATOR) {
			for (int i = 0; i < mPageIndicatorViews.size(); i++) {
				mPageIndicatorViews.get(i).setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < mPageIndicatorViews.size(); i++) {
				if (i >= getPageCount()) {
					mPageIndicatorViews.get(i).setVisibility(View.GONE);
				} else {
					mPageIndicatorViews.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 根据页的index显示当前Page 的状态
	 * 
	 * @param curPage
	 */
	public void showCurPage(int curPage) {
		// Up to 16 pages, the indicator at the page's own index is marked with its 1-based page
		// number.
		if (getPageCount() <= PREVIEW_MAX_SHOW_PAGE_INDICATOR) {
			for (int i = 0; i < mPageIndicatorViews.size(); i++) {
				if (curPage == i) {
					mPageIndicatorViews.get(i).setToCurPageStatus(i + 1);
				} else {
					mPageIndicatorViews.get(i).setToOtherPageSatus();
				}
			}
		} else {
			// 处于前面的页
			if (curPage <= PREVIEW_MAX_SHOW_PAGE_INDICATOR / 2) {
				// With more pages than indicators, the indicator at the page index is still marked
				// while the page is among the first nine.
				for (int i = 0; i < mPageIndicatorViews.size(); i++) {
					if (curPage == i) {
						mPageIndicatorViews.get(i).setToCurPageStatus(i + 1);
					} else {
						mPageIndicatorViews.get(i).setToOtherPageSatus();
					}
				}
			} else if (curPage > PREVIEW_MAX_SHOW_PAGE_INDICATOR / 2) {
				for (int i = 0; i < mPageIndicatorViews.size(); i++) {
					// Near the end the mark is counted from the right: dis pages remain after the
					// current one, so indicator 16 - dis - 1 is marked. For 20 pages and page 15,
					// dis is 4 and indicator 11 shows 16.
					int dis = getPageCount() - (curPage + 1);
					if (dis < PREVIEW_MAX_SHOW_PAGE_INDICATOR / 2) {

						if (mPageIndicatorViews.size() - dis - 1 == i) {
							mPageIndicatorViews.get(i).setToCurPageStatus(
									curPage + 1);
						} else {
							mPageIndicatorViews.get(i).setToOtherPageSatus();
						}

					} else {
						// Away from both ends the middle indicator, index 8, carries the current
						// page; for 20 pages and page 10, dis is 9 and indicator 8 shows 11.
						if (PREVIEW_MAX_SHOW_PAGE_INDICATOR / 2 == i) {
							mPageIndicatorViews.get(i).setToCurPageStatus(
									curPage + 1);
						} else {
							mPageIndicatorViews.get(i).setToOtherPageSatus();
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化ChannelChoose所处的状态
	 */
	public void initChannelChooseLayout() {
		if (null == getPreviewToolbar()) {
			Log.e(TAG, "getPreviewToolbar is null");
			return;
		}
		// 如果当前是没有通道或者只有一个通道，并且分屏选择的二级菜单正在显示，则隐藏它
		if (0 == mLiveChannelCount || 1 == mLiveChannelCount) {
			// With one channel or none, an open split-mode submenu is closed, since no split
			// applies.
			if (getPreviewToolbar().getPreviewChChoose().getIsChChooseShow()) {
				getPreviewToolbar().getPreviewChChoose().hideChsChooseLayout();
			}
		}
		// The chooser is marked with the current mode so it matches the layout being built.
		getPreviewToolbar().getPreviewChChoose().setChChooseSel(mChChooseMode);
	}

	/**
	 * 按照指定的行数调整当前的布局状态
	 * 
	 * @param row
	 */
	public void setScrollLayout(int row) {
		// Every tile is detached from its old page container before being re-added, since Android
		// rejects adding a view that already has a parent.
		mLiveGroupContainer.removeAllViews();
		for (RelativeLayout pageContaier : mPageLayouts) {
			pageContaier.removeAllViews();
		}
		mPageLayouts.clear();
		// mRow must be set before the page math below, which derives everything from it.
		mRow = row;

		/** 焦点位置超出范围时重置到第一位 */
		if (getCurPage() < 0 || getCurPage() >= getPageCount()) {
			mFocusPosition = 0;
		} else {
			// A focus index greater than the size of the channel list is also reset to 0.
			if ((0 < getCurPage() || getCurPage() < getPageCount())
					&& mFocusPosition > mPreviewChannels.size()) {
				mFocusPosition = 0;
			}
		}
		for (int j = 0; j < getPageCount(); j++) {

			// 添加第一个容器
			RelativeLayout pageContaier = new RelativeLayout(mActivity);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			containerParams.gravity = Gravity.CENTER;
			pageContaier.setLayoutParams(containerParams);
			pageContaier.setGravity(Gravity.CENTER);
			mPageLayouts.add(pageContaier);
			// Page j holds tiles j × pageSize up to (j + 1) × pageSize − 1.
			for (int k = j * getPageSize(); k < (j + 1) * getPageSize(); k++) {
				RelativeLayout.LayoutParams Liveparams = new RelativeLayout.LayoutParams(
						getLiveWidth(mIsLandscape), getLiveHeight(mIsLandscape));
				// Each tile is placed right of tile k − 1 and below tile k − mRow, with 2 px gaps
				// except on the first column and the first row. In 2x2, tile 3 goes right of tile
				// 2 and below tile 1, with left and top margins of 2.
				int colIndex = k % mRow;// 取余数得到当前是列
				int rowIndex = k / mRow;// 取商得到当前位于第几行
				if (mRow != 1) {
					if (rowIndex == 0) {
						if (colIndex == 0) {
							Liveparams.setMargins(0, 0, 0, 0);
						} else {
							Liveparams.setMargins(2, 0, 0, 0);
							Liveparams.addRule(RelativeLayout.RIGHT_OF,
									mLiveFrameLayouts.get(k - 1).getId());
						}
					} else if (rowIndex != 0 && colIndex == 0) {
						Liveparams.setMargins(0, 2, 0, 0);
						Liveparams.addRule(RelativeLayout.BELOW,
								mLiveFrameLayouts.get(k - mRow).getId());
					} else if (rowIndex != 0 && colIndex != 0) {
						Liveparams.setMargins(2, 2, 0, 0);
						Liveparams.addRule(RelativeLayout.RIGHT_OF,
								mLiveFrameLayouts.get(k - 1).getId());
						Liveparams.addRule(RelativeLayout.BELOW,
								mLiveFrameLayouts.get(k - mRow).getId());
					}
				} else {
					// In 1x1 each page has one tile and no gaps.
					Liveparams.setMargins(0, 0, 0, 0);
					if (0 != k) {
						Liveparams.addRule(RelativeLayout.RIGHT_OF,
								mLiveFrameLayouts.get(k - 1).getId());
					}
				}
				// The touch delegate is set again on every rebuild, which covers tiles added by
				// reSetLiveLayout.
				mLiveFrameLayouts.get(k).setLiveLayoutTouchDelegate(this);
				LiveFrameLayout layout = mLiveFrameLayouts.get(k);
				pageContaier.addView(layout, Liveparams);
				// 给当前的Image View 赋值它的图片大小
				final float scale = mActivity.getResources()
						.getDisplayMetrics().density;
				mLiveFrameLayouts.get(k).updateImageSize(
						getLiveWidth(mIsLandscape),
						getLiveHeight(mIsLandscape) - 20 * scale);
				// A focus outside the tile list leaves every tile's highlight untouched.
				if (mFocusPosition < 0 || mFocusPosition >= mLiveFrameLayouts.size()) {
					continue;
				}
				if (k == mFocusPosition) {
					mLiveFrameLayouts.get(k).setLiveSelected(true, mRow);
				} else {
					mLiveFrameLayouts.get(k).setLiveSelected(false, mRow);
				}

			}
			mLiveGroupContainer.addView(pageContaier, containerParams);
		}
		updatePageIndicator();

		// In landscape the overlays are shown and the indicator is refreshed with the new page
		// count and page.
		if (null != mLandsacapePageindicator && null != mLandsacapePageindicator
				&& mIsLandscape) {
			showLandcapeViews();
			mLandsacapePageindicator.refreshLandscapePageindicator(
					getPageCount(), getCurPage());
		}

		// The PTZ and stream panels are sized to the whole grid height, tile height times rows.
		if (null != getPreviewToolbar()
				&& null != getPreviewToolbar().getPreviewPTZ()) {
			getPreviewToolbar().getPreviewPTZ().setPTZDirectionHeight(
					getLiveHeight(mIsLandscape) * mRow);
			getPreviewToolbar().getPreviewStream().setStreamControlHeight(
					getLiveHeight(mIsLandscape) * mRow);
		}

		// The pager ends on the page that holds the focused tile.
		mLiveGroupContainer.snapToScreenOnly(getCurPage());

	}

	// ------------------------------设置通道选择的分屏模式------------------------------------------------

	/**
	 * 每次转换分屏模式时调用该函数，重新安排布局：增加或删除多余的控件，
	 * 并开启当前页的通道、关闭其他页的通道
	 * 
	 * @param row
	 */
	public void reSetLiveLayout(int row) {
		// A zoomed 1x1 tile is restored before its layout changes.
		if (1 == mRow && 1 == mScaleMode) {
			mLiveFrameLayouts.get(mFocusPosition).recoverView();
		}
		// 首先进行判断，如果当前是从全屏模式到分屏模式，并且有流选择时，直接关掉流选择UI
		if (CHANNEL_ONE_ROW != row
				&& getPreviewToolbar().getPreviewStream().getIsStreamLayoutShow()) {
			getPreviewToolbar().getPreviewStream()
					.getToolbarStreamContainer().setVisibility(View.GONE);
			getPreviewToolbar().getPreviewStream().hideStreamLayout();
		}
		mRow = row;
		// Returns to page 0 before tiles are added or removed.
		mLiveGroupContainer.snapToScreenOnly(0);
		// Tiles are added or removed at the end so the count equals page count times page size.
		// With 6 channels, 2x2 needs 8 tiles, 3x3 needs 9 (one added) and 1x1 needs 6 (three
		// removed from the end).
		int newLivesSize = getPageCount() * getPageSize();
		int oldCount = mLiveFrameLayouts.size();
		if (newLivesSize > mLiveFrameLayouts.size()) {
			int rowChangeAddCount = newLivesSize - mLiveFrameLayouts.size();
			for (int i = oldCount; i < oldCount + rowChangeAddCount; i++) {
				LiveFrameLayout liveFrameLayout = (LiveFrameLayout) mLayoutInflater
						.inflate(R.layout.preview_player_item, null);
				liveFrameLayout.initViews();
				if (i >= 0 && i < mPreviewChannels.size()) {
					Channel channel = mPreviewChannels.get(i);
					liveFrameLayout.setChannel(channel);
					liveFrameLayout.getLiveReconnectView().setOnClickListener(
							new ReConnectedClickListener(i));
				} else {
					liveFrameLayout.setLiveNoView();
				}
				liveFrameLayout.setId(i + 100);
				mLiveFrameLayouts.add(liveFrameLayout);
			}
		} else if (newLivesSize < mLiveFrameLayouts.size()) {
			int removeCount = oldCount - newLivesSize;
			// 对多余的控件进行清理
			for (int j = 0; j < removeCount; j++) {
				// Tiles come off from the end of the list, and each is cleaned before removal.
				LiveFrameLayout layout = mLiveFrameLayouts.get(oldCount - 1 - j);
				if (null != layout) {
					layout.clean();
					mLiveFrameLayouts.remove(layout);
				}
			}
		}
		// With no channels the tile list is resized, but no layout pass or channel command
		// follows.
		if (0 == mLiveChannelCount) {
			return;
		}
		// setScrollLayout can reset focus, so the page range below uses the focus it leaves.
		setScrollLayout(row);
		ArrayList<Channel> startChannels = new ArrayList<Channel>();
		ArrayList<Channel> stopChannels = new ArrayList<Channel>();
		LiveFrameLayout liveFrameLayout;
		Channel channel;
		// In a split, a visible channel that is neither open nor opening is started on stream 0.
		// One already open on stream 1 or 2 goes into both lists, to be stopped and started again
		// on stream 0. Channels on other pages are stopped if open or opening, or else only reset
		// to stream 0.
		for (int i = 0; i < newLivesSize && i < mPreviewChannels.size(); i++) {
			if (CHANNEL_ONE_ROW != mRow) {
				if (i >= getBase() && i < getBase() + getPageSize()) {
					liveFrameLayout = mLiveFrameLayouts.get(i);
					channel = liveFrameLayout.getChannel();
					if (null == channel) {
						continue;
					}
					if (!channel.getIsChannelOpen()
							&& Channel.CHANNEL_STATE_OPENNING != channel.getStatus()) {
						channel.setCanOpen(true);
						channel.setCanClose(false);
						channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
						channel.setStreamSelInDB(0);
						startChannels.add(channel);
					} else if (1 == channel.getStreamSel()
							|| 2 == channel.getStreamSel()) {
						channel.setCanOpen(true);
						channel.setCanClose(true);
						channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
						stopChannels.add(channel);
						channel.setStreamSelInDB(0);
						startChannels.add(channel);
					}
				} else {
					liveFrameLayout = mLiveFrameLayouts.get(i);
					channel = liveFrameLayout.getChannel();
					if (null == channel) {
						continue;
					}
					if (channel.getIsChannelOpen()
							|| Channel.CHANNEL_STATE_OPENNING == channel.getStatus()) {
						channel.setCanOpen(false);
						channel.setCanClose(true);
						channel.setStatus(Channel.CHANNEL_STATE_CLOSEING);
						channel.setStreamSelInDB(0);
						stopChannels.add(channel);
					} else if (1 == channel.getStreamSel()
							|| 2 == channel.getStreamSel()) {
						// 当前换了模式之后，直接将清晰度选择恢复成主码流
						channel.setStreamSel(0);
					}
				}
			} else {
				// In 1x1 the visible channel opens with its full-screen stream choice; if it is
				// already open and that choice is 1 or 2, it goes into both lists to be stopped
				// and started again. Open channels on other pages are closed with status
				// CHANNEL_STATE_CLOSE_SUC.
				if (i >= getBase() && i < getBase() + getPageSize()) {
					liveFrameLayout = mLiveFrameLayouts.get(i);
					channel = liveFrameLayout.getChannel();
					if (null == channel) {
						continue;
					}
					if (!channel.getIsChannelOpen()) {
						channel.setCanOpen(true);
						channel.setCanClose(false);
						channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
						channel.setStreamSel(channel.getFullScreenStreamSel());
						startChannels.add(channel);
					} else if (1 == channel.getFullScreenStreamSel()
							|| 2 == channel.getFullScreenStreamSel()) {
						// 如果当前通道已经打开，并且它在全屏模式下原有的码流是子码流或者第三码流，则关掉，重新开启
						channel.setCanOpen(true);
						channel.setCanClose(true);
						channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
						stopChannels.add(channel);
						channel.setStreamSel(channel.getFullScreenStreamSel());
						startChannels.add(channel);
					}
				} else {
					liveFrameLayout = mLiveFrameLayouts.get(i);
					channel = liveFrameLayout.getChannel();
					if (null == channel) {
						continue;
					}
					if (channel.getIsChannelOpen()) {
						channel.setCanOpen(false);
						channel.setCanClose(true);
						channel.setStatus(Channel.CHANNEL_STATE_CLOSE_SUC);
						channel.setStreamSel(0);
						stopChannels.add(channel);
					} else if (1 == channel.getStreamSel()
							|| 2 == channel.getStreamSel()) {
						channel.setStreamSel(0);
					}
				}
			}
		}

		// Both lists are posted with the same 600 ms delay and stop is posted first, so for
		// channels in both lists the stop command is queued ahead of the start.
		sendChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES", stopChannels);
		sendChannelsMes("COMMAND_PREVIEW_START_CHANNLES", startChannels);
	}

	// ------------------------------获取相关的View------------------------------------------------
	// >>>>>>>>>-----------------------

	public PreviewToolbar getPreviewToolbar() {
		// Walks MainActivity to the player fragment and then the preview fragment. If any step
		// throws, it returns a new PreviewToolbar that this code does not add to any layout, so
		// calls made on it change no visible toolbar.
		PreviewToolbar previewToolbar = null;
		try {
			previewToolbar = mActivity.getPlayerFragment()
					.getPreviewFragment().getPreviewToolbar();
		} catch (Exception e) {
			previewToolbar = new PreviewToolbar(mActivity);
		}
		return previewToolbar;
	}

	/**
	 * Same fallback as getPreviewToolbar: on any exception a new BitRateBar is returned.
	 */
	public BitRateBar getBitRateBar() {
		BitRateBar bitRateBar = null;
		try {
			bitRateBar = mActivity.getPlayerFragment().getPreviewFragment()
					.getBitRateBar();
		} catch (Exception e) {
			bitRateBar = new BitRateBar(mActivity);
		}
		return bitRateBar;
	}

	/**
	 * Returns null when the toolbar chain throws; customClick checks for that.
	 */
	public PreviewCustomSelView getPreviewCustomSelView() {
		PreviewCustomSelView view = null;
		try {
			view = getPreviewToolbar().getPreviewStream()
					.getPreviewCustomSelView();
		} catch (Exception e) {

		}
		return view;
	}

	public RelativeLayout getLivePlayerContainer() {
		return mLivePlayerContainer;
	}

	public void setScaleMode(int scaleMode) {
		mScaleMode = scaleMode;
	}

	public int getScaleMode() {
		return mScaleMode;
	}

	// ---------------------------------------其他功能函数-------------------------------------------------

	private int getLiveWidth(boolean isLandscape) {
		// Width is the screen width divided by rows in both orientations; 1080 px across 3 rows
		// gives 360.
		int screenWidth = GlobalApplication.getInstance().getScreenWidth();
		int width = screenWidth / mRow;
		return width;
	}

	/**
	 * Landscape divides the full screen height by rows; portrait divides the player height.
	 */
	private int getLiveHeight(boolean isLandscape) {
		int screenWidth = GlobalApplication.getInstance().getScreenWidth();
		int screenHeight = GlobalApplication.getInstance().getScreenHeight();
		int height;
		if (isLandscape) {
			height = screenHeight / mRow;
		} else {
			height = GlobalApplication.getInstance().getPlayerHeight() / mRow;
		}
		return height;
	}

	/** 更新分页指示器的状态 */
	private void updatePageIndicator() {
		// Sets visibility first, then the current-page mark.
		showPageINdicatorViews();
		showCurPage(getCurPage());
	}

	/**
	 * 开启当前的通道
	 */
	public void startCurLiveFrame() {
		// Starts only the focused tile's channel and does nothing when the channel already has a
		// handle; a placeholder tile only logs.
		ArrayList<Channel> startChannels = new ArrayList<Channel>();
		LiveFrameLayout liveFrameLayout = mLiveFrameLayouts.get(mFocusPosition);
		if (null != liveFrameLayout) {
			Channel channel = liveFrameLayout.getChannel();
			if (null != channel) {
				if (channel.getIsHaveHanle()) {
					return;
				}
				channel.setCanOpen(true);
				channel.setCanClose(false);
				channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
				startChannels.add(channel);
				sendChannelsMes("COMMAND_PREVIEW_START_CHANNLES", startChannels);
			} else {
				Log.e(TAG, "channel is null!");
			}
		}
	}

	/**
	 * 关闭当前的通道
	 */
	public void stopCurLiveFrame() {
		// Stops the focused tile's channel whether or not it has a handle.
		ArrayList<Channel> stopChannels = new ArrayList<Channel>();
		LiveFrameLayout liveFrameLayout = mLiveFrameLayouts.get(mFocusPosition);
		if (null != liveFrameLayout) {
			Channel channel = liveFrameLayout.getChannel();
			if (null != channel) {
				channel.setCanOpen(false);
				channel.setCanClose(true);
				channel.setStatus(Channel.CHANNEL_STATE_CLOSEING);
				stopChannels.add(channel);
				sendChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES", stopChannels);
			} else {
				Log.e(TAG, "channel is null!");
			}
		}
	}

	/**
	 * 开启当页全部通道
	 */
	public void startCurPageChannels() {
		// The loop is bounded by the preview list size, so placeholder tiles are skipped; every
		// channel on the page is marked opening, even one already open.
		if (0 == mLiveChannelCount) {
			return;
		}

		ArrayList<Channel> channels = new ArrayList<Channel>();
		for (int i = getBase(); i < getBase() + getPageSize()
				&& i < mPreviewChannels.size(); i++) {
			LiveFrameLayout liveFrameLayout = mLiveFrameLayouts.get(i);
			Channel channel = liveFrameLayout.getChannel();
			if (null == channel) {
				continue;
			}
			channel.setCanOpen(true);
			channel.setCanClose(false);
			channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
			channels.add(channel);
		}
		sendChannelsMes("COMMAND_PREVIEW_START_CHANNLES", channels);
	}

	/**
	 * 停止当前页所有的通道
	 */
	public void stopCurPageChannels() {
		// Unlike the start path, only channels that have a handle are stopped.
		if (0 == mLiveChannelCount) {
			return;
		}
		ArrayList<Channel> channels = new ArrayList<Channel>();
		for (int i = getBase(); i < getBase() + getPageSize()
				&& i < mPreviewChannels.size(); i++) {
			LiveFrameLayout liveFrameLayout = mLiveFrameLayouts.get(i);
			Channel channel = liveFrameLayout.getChannel();
			if (null == channel) {
				continue;
			}
			if (!channel.getIsHaveHanle()) {
				continue;
			}
			channel.setStatus(Channel.CHANNEL_STATE_CLOSEING);
			channel.setCanOpen(false);
			channel.setCanClose(true);
			channels.add(channel);
		}
		sendChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES", channels);
	}

	/**
	 * 收到重连的指令后的处理,当前页该设备下播放的视频都需要重新连接，然后重新播放视频
	 * 
	 * @param bundle
	 */
	public void messageReconnectDevice(Bundle bundle) {
		// Records which visible channels wanted to be open (opening or open), stops those on the
		// given device, closes and reopens the device, then restarts the ones that wanted to be
		// open. The reopen loop sleeps 2 s between attempts and blocks the calling thread until
		// the device opens, its reconnect flag is cleared, or the activity leaves the preview; in
		// the last case nothing is restarted.
		Log.e(TAG, "MesReconnectChannels");
		try {
			int recDeviceID = bundle.getInt("DeviceID");
			Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(
					recDeviceID);
			if (null == device) {
				return;
			}
			ArrayList<Channel> stopChannels = new ArrayList<Channel>();
			ArrayList<Channel> startChannels = new ArrayList<Channel>();
			LiveFrameLayout liveFrameLayout;
			Channel channel;
			for (int i = getBase(); i < getBase() + getPageSize()
					&& i < mPreviewChannels.size(); i++) {
				liveFrameLayout = mLiveFrameLayouts.get(i);
				if (null == liveFrameLayout) {
					continue;
				}
				channel = liveFrameLayout.getChannel();
				if (null == channel) {
					continue;
				}
				if (Channel.CHANNEL_STATE_OPENNING == channel.getStatus()
						|| Channel.CHANNEL_STATE_OPEN_SUC == channel.getStatus()) {
					// The wish is saved in a temporary flag on each channel, so the restart pass
					// after reconnecting can tell which channels to reopen.
					channel.setTmpIsLastWantOpen(true);
				} else {
					channel.setTmpIsLastWantOpen(false);
				}
				stopChannels.add(channel);
			}
			// Only channels of the reconnecting device are stopped; tiles of other devices on the
			// page keep playing.
			for (final Channel channel2 : stopChannels) {
				if (null != channel2
						&& recDeviceID == channel2.getDeviceId()) {
					channel2.setCanClose(true);
					channel2.setCanOpen(true);
					if (channel2.getIsRecord()) {
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								LiveFrameLayout recordLayout = getLiveFrameByChannel(channel2);
								if (null != recordLayout) {
									recordLayout.getLiveRecordSinal()
											.setVisibility(View.INVISIBLE);
								}
								// If the recording tile has focus, the landscape record button is
								// cleared in landscape and the toolbar one in portrait; the
								// toolbar button is cleared in both cases.
								if (mFocusPosition == getLiveLayoutPosition(recordLayout)
										&& null != getPreviewToolbar()) {
									if (null != mLandscapeToolBar && mIsLandscape) {
										mLandscapeToolBar.getRecordButton()
												.setSelected(false);
									} else if (!mIsLandscape) {
										getPreviewToolbar().getRecordButtonLayout()
												.setSelected(false);
									}
									getPreviewToolbar().getRecordButtonLayout()
											.setSelected(false);
								}
							}
						});
					}
					channel2.stopChannel();
				}
			}
			// Closing the device and setting the flag arms the loop below; PlayerOnPause clears
			// the flag to end it.
			device.closeDevice();
			device.setShouldReconnecte(true);
			// 重新去连接当前的设备
			while (device.getShouldReconnecte()) {
				if (!mActivity.getIsInPreviewPlayer()) {
					return;
				}
				if (device.openDevice() >= 0) {
					device.setShouldReconnecte(false);
					break;
				}
				Thread.sleep(2 * 1000);
			}
			for (int i = getBase(); i < getBase() + getPageSize()
					&& i < mPreviewChannels.size(); i++) {
				liveFrameLayout = mLiveFrameLayouts.get(i);
				if (null == liveFrameLayout) {
					continue;
				}
				channel = liveFrameLayout.getChannel();
				if (channel != null && channel.getTmpIsLastWantOpen()) {
					// Each channel reopens with its current stream choice written to the DB.
					channel.setStreamSelInDB(channel.getStreamSel());
					startChannels.add(channel);
				}
			}
			for (Channel channel2 : startChannels) {
				if (null != channel2) {
					// With sound on, the channel of the focused tile gets its audio back.
					if (getIsSoundOn()
							&& (mFocusPosition >= 0 && mFocusPosition < mLiveFrameLayouts
									.size())) {
						liveFrameLayout = mLiveFrameLayouts
								.get(mFocusPosition);
						if (null == liveFrameLayout) {
							continue;
						}
						if (channel2.equals(liveFrameLayout.getChannel())) {
							channel2.setIsSoundOpen(true);
						}
					}
					if (recDeviceID == channel2.getDeviceId()) {
						channel2.setCanClose(true);
						channel2.setCanOpen(true);
						channel2.startChannel();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including an interrupted sleep, is printed and ends the method.
			e.printStackTrace();
		}
	}

	/**
	 * 设置自定义参数
	 * 
	 * @param bundle
	 * @return 返回设置是否成功，如果设置成功返回0，否则返回错误码
	 */
	public int handleSetCustomParams(Bundle bundle) {
		// Returns -1 for a missing channel or device, a failed encoder call or any exception. It
		// returns 66 when the device is still not open after one open attempt, and 0 on success.
		// Missing bundle keys read as false or 0.
		int ret = -1;
		try {
			Boolean mainAudio = bundle.getBoolean("MAIN_AUDIO");
			int mainRes = bundle.getInt("MAIN_RESOLUTION");
			long mainFrame = bundle.getLong("MAIN_FRAME_RATE");
			long mainBit = bundle.getLong("MAIN_BIT_RATE");
			Boolean subAudio = bundle.getBoolean("SUB_AUDIO");
			int subRes = bundle.getInt("SUB_RESOLUTION");
			long subFrame = bundle.getLong("SUB_FRAME_RATE");
			long subBit = bundle.getLong("SUB_BIT_RATE");
			Channel channel = (Channel) bundle.getParcelable("CHANNEL");
			if (null == channel) {
				return ret;
			}
			Device device = channel.getDevice();
			if (null == device) {
				return ret;
			}
			// A closed device is opened once before the encoder settings are sent.
			if (!device.getIsDeviceOpen()) {
				device.openDevice();
			}
			if (!device.getIsDeviceOpen()) {
				// 设备不在线
				ret = 66;
				return ret;
			}
			if (!channel.setEncodeInfoSDK(mainAudio, mainRes, mainFrame,
					mainBit, subAudio, subRes, subFrame, subBit)) {
				ret = -1;
				return ret;
			}
			ret = 0;
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * 显示返回结果界面
	 * 
	 * @param errorCode
	 *            错误码
	 */
	public void uiAfterSetCustom(final int errorCode) {
		// The progress bar is hidden for every result, but the failure toast shows only for -1; 0
		// and 66 show nothing.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mActivity.getBaseProgressBar().setVisibility(View.GONE);
				if (0 != errorCode && -1 == errorCode) {
					String setFailedString = mActivity
							.getResources()
							.getString(
									R.string.remote_config_channel_set_encode_fail);
					Toast.makeText(mActivity, setFailedString,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void messSetCustomParams(Bundle bundle) {
		// The settings call runs on the calling thread; only the UI result goes through the UI
		// handler.
		int error = handleSetCustomParams(bundle);
		uiAfterSetCustom(error);
	}

	/**
	 * 开启当前通道的视频
	 * 
	 * @param bundle
	 */
	public void messageStartChannels(Bundle bundle) {
		// Starts each channel in the bundle list, opening each distinct device at most once per
		// call. A channel whose device will not open is marked CHANNEL_STATE_DEVICE_OPEN_FAIL and
		// skipped, and one without a device hides its progress spinner.
		try {
			ArrayList<Channel> channels = bundle
					.getParcelableArrayList("ChannelList");
			// Focus is read once, so every channel is compared against the same tile even if focus
			// moves while this runs.
			int focPosition = mFocusPosition;
			LiveFrameLayout liveFrameLayout;
			Channel channel, foChannel;
			Device device;
			ArrayList<Device> tmpDevices = new ArrayList<Device>();
			for (int i = 0; i < (channels.size()); i++) {
				channel = channels.get(i);
				if (null == channel) {
					Log.e(TAG, "channel is null!");
					continue;
				}
				liveFrameLayout = getLiveFrameByChannel(channel);
				if (null == liveFrameLayout) {
					Log.e(TAG, "liveFrameLayout is null!");
					continue;
				}
				device = channel.getDevice();
				if (null == device) {
					Log.e(TAG, "device is null!");
					liveFrameLayout.setLiveProgressVisiblePost(false);
					continue;
				}
				if (!tmpDevices.contains(device)) {
					tmpDevices.add(device);
					if (!device.getIsDeviceOpen()) {
						device.openDevice();
					}
				}
				if (!device.getIsDeviceOpen()) {
					channel.setStatus(Channel.CHANNEL_STATE_DEVICE_OPEN_FAIL);
					continue;
				}
				// Only the focused channel has its sound set, to mIsSoundOpen.
				foChannel = getPositionChannel(focPosition);
				if (null != foChannel) {
					if (foChannel.equals(channel)) {
						channel.setIsSoundOpen(mIsSoundOpen);
					}
				}

				channel.startChannel();

			}
			// The unsafe-password warning checks each device opened by this call. If any open IPC
			// device reports an unsafe password, the dialog is shown and the global flag is
			// cleared so it does not appear again.
			if (GlobalApplication.getInstance()
					.getIsWanToShowUnsafePassDialog()) {
				String deafulPasString = "";
				for (int i = 0; i < tmpDevices.size(); i++) {
					device = tmpDevices.get(i);
					if (device.getIsDeviceOpen() && device.getIsUnsafePassword()
							&& device.getIsIPCDevice()) {
						String deviceString = mActivity
								.getResources()
								.getString(
										R.string.base_dialog_unsafe_password_mes);
						deafulPasString = deviceString;
					}
				}
				// The message is set even when no device matched, but the dialog is shown only
				// when one did.
				mActivity.getNormalDailogControl().setMessage(deafulPasString);
				if (!"".equals(deafulPasString)) {
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							mActivity.getNormalDailogControl().showDialog();
							GlobalApplication.getInstance()
									.setIsWanToShowUnsafePassDialog(false);
							mActivity.getNormalDailogControl().setDialogDelegate(
									new NormalDailogControl.DialogDelegate() {
										@Override
										public void okClick(View view) {
											mActivity.getNormalDailogControl()
													.hideDialog();
										}

										@Override
										public void cancelClick(View view) {
											mActivity.getNormalDailogControl()
													.hideDialog();
										}

									});
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止视频
	 * 
	 * @param bundle
	 */
	public void messageStopChannels(Bundle bundle) {
		// Stops each listed channel whose device is open. A channel on a closed device is marked
		// CHANNEL_STATE_DEVICE_OPEN_FAIL instead, and a recording channel has its record UI
		// cleared through the UI handler before it stops.
		try {
			ArrayList<Channel> channels = bundle
					.getParcelableArrayList("ChannelList");
			// Captured as final so the posted runnable compares against the focus as it was when
			// the stop began.
			final int focPosition = mFocusPosition;
			Device device;
			for (int i = 0; i < channels.size(); i++) {
				final Channel channel = channels.get(i);
				if (null == channel) {
					Log.e(TAG, "channel is null!");
					continue;
				}
				device = channel.getDevice();
				if (null == device) {
					Log.e(TAG, "device is null!");
					continue;
				}
				if (!device.getIsDeviceOpen()) {
					channel.setStatus(Channel.CHANNEL_STATE_DEVICE_OPEN_FAIL);
					continue;
				}
				if (channel.getIsRecord()) {
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							LiveFrameLayout recordLayout = getLiveFrameByChannel(channel);
							if (null != recordLayout) {
								recordLayout.getLiveRecordSinal()
										.setVisibility(View.INVISIBLE);
							}
							if (focPosition == getLiveLayoutPosition(recordLayout)
									&& null != getPreviewToolbar()) {
								if (null != mLandscapeToolBar && mIsLandscape) {
									mLandscapeToolBar.getRecordButton()
											.setSelected(false);
								} else if (!mIsLandscape) {
									getPreviewToolbar().getRecordButtonLayout()
											.setSelected(false);
								}
								getPreviewToolbar().getRecordButtonLayout()
										.setSelected(false);
							}
						}
					});
				}
				channel.stopChannel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送播放和停止通道的消息
	 */
	public void sendChannelsMes(final String command,
			final ArrayList<Channel> ctrlChannels) {

		// Runs 600 ms later on the UI handler, so callers' status changes take effect at once
		// while the device commands follow. Channels are grouped by device in first-seen order
		// using equals, and each device gets one sendCtrlChannelsMes call with its own sublist:
		// for A1, B1, A2, device A gets A1 and A2 and device B gets B1. Channels without a device
		// are dropped, and a null list sends nothing.
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != ctrlChannels) {
					// 先整理出这些通道所属的设备列表
					ArrayList<Device> openDevices = new ArrayList<Device>();
					Device devcie;
					for (Channel channel : ctrlChannels) {
						devcie = channel.getDevice();
						if (null == devcie) {
							continue;
						}
						if (!openDevices.contains(devcie)) {
							openDevices.add(devcie);
						}
					}
					for (Channel channel : ctrlChannels) {
						devcie = channel.getDevice();
						if (null == devcie) {
							continue;
						}
						if (!openDevices.contains(devcie)) {
							openDevices.add(devcie);
						}
					}
					ArrayList<Channel> deviceChannels;
					for (Device device : openDevices) {
						deviceChannels = new ArrayList<Channel>();
						for (Channel channel : ctrlChannels) {
							if (null == channel) {
								continue;
							}
							// 当前通道是否是当前设备下的通道
							if (device.equals(channel.getDevice())) {
								deviceChannels.add(channel);
							}
						}
						device.sendCtrlChannelsMes(command, deviceChannels);
					}
				}
			}
		}, 600);
	}

	/**
	 * 隐藏弹出的二级菜单
	 */
	public void hideToolBarSecMenu() {

		// Each open secondary panel is closed through its fold handler, the same path a user's
		// fold takes.
		if (null != getPreviewToolbar().getPreviewChChoose()
				&& null != getPreviewToolbar().getPreviewPTZ()
				&& null != getPreviewToolbar().getPreviewStream()) {
			if (getPreviewToolbar().getPreviewPTZ().getIsPTZopen()) {
				getPreviewToolbar().getPreviewPTZ().PTZFoldButtonClick();
			}
			if (getPreviewToolbar().getPreviewChChoose().getIsChChooseShow()) {
				getPreviewToolbar().getPreviewChChoose()
						.chChooseFoldButtonClick();
			}
			if (getPreviewToolbar().getPreviewStream().getIsStreamLayoutShow()) {
				getPreviewToolbar().getPreviewStream().StreamFoldButtonClick();
			}
		}
	}

	/**
	 * 通过通道获取到当前的LiveFrameLayout
	 * 
	 * @param channel
	 * @return
	 */
	public LiveFrameLayout getLiveFrameByChannel(Channel channel) {
		// Returns the last tile whose channel equals the argument. A null tile ends the search and
		// returns null, as does a null channel.
		LiveFrameLayout layout = null;
		LiveFrameLayout tmpLiveFrameLayout = null;
		if (null == channel || null == mLiveFrameLayouts) {
			Log.e(TAG, "channel is null!");
			return layout;
		}
		for (int i = 0; i < mLiveFrameLayouts.size(); i++) {
			LiveFrameLayout liveFrameLayout = mLiveFrameLayouts.get(i);
			if (null == liveFrameLayout) {
				return layout;
			}
			if (channel.equals(liveFrameLayout.getChannel())) {
				tmpLiveFrameLayout = liveFrameLayout;
			}
		}
		return tmpLiveFrameLayout;
	}

	/**
	 * 这个方法有必要说明一下，它判断的是如果当前列表中没有一个通道处于在线状态,那么返回false， 如果当前列表中存在在线状态的通道，返回
	 * true;
	 * 
	 * @param base
	 * @param pageSize
	 * @return
	 */
	private Boolean getIsHaveChanneOpen(int base, int pageSize) {
		// True as soon as one tile from base up to base plus pageSize has an open channel; indexes
		// past the tile list and placeholder tiles count as not open.
		boolean ret = false;
		for (int i = base; i < base + pageSize; i++) {
			if (i >= mLiveFrameLayouts.size()) {
				continue;
			}
			Channel channel = mLiveFrameLayouts.get(i).getChannel();
			if (null == channel) {
				ret = false;
				continue;
			}
			// 只要这个列表中有一个通道打开，就认为当前是连接的，传回来的是true
			if (mLiveFrameLayouts.get(i).getChannel().getIsChannelOpen()) {
				ret = true;
				break;
			}
			ret = false;
		}
		return ret;
	}

	/*
	 * 当所有通道开始的指令发下去之后对UI更新，同时更新 <b>mIsCurChannelStop<b>参数 <b>mIsChannelStopAll<b>
	 */
	public void AfterChannelsStartUI() {
		ArrayList<Channel> channels = new ArrayList<Channel>();
		for (int i = getBase(); i < getBase() + getPageSize()
				&& i < mPreviewChannels.size(); i++) {
			Channel channel = mPreviewChannels.get(i);
			channels.add(channel);
		}

		if (null == getPreviewToolbar()) {
			Log.e(TAG, "channels is null!");
			return;
		}
		// Recomputed on the UI handler from the tiles' live channel state. Stop-all shows selected
		// only when nothing on the page is open, and stop-current when the focused tile is empty
		// or its channel is closed. Both flags are updated so the next stopAllControl or
		// stopCurControl toggles from the state on screen.
		mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				if (getIsHaveChanneOpen(getBase(), getPageSize())) {
					getPreviewToolbar().setAllChannelsSel(false);
					if (null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.getStopAllButton().setSelected(false);
					}
					mIsChannelStopAll = false;
				} else {
					if (null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.getStopAllButton().setSelected(true);
					}
					getPreviewToolbar().setAllChannelsSel(true);
					mIsChannelStopAll = true;
				}
				Channel channel = getPositionChannel(mFocusPosition);
				if (null == channel) {
					getPreviewToolbar().setCurChannelSel(true);
					if (null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.getStopCurButton().setSelected(true);
					}
					mIsCurChannelStop = true;
				} else {
					if (channel.getIsChannelOpen()) {
						getPreviewToolbar().setCurChannelSel(false);
						if (null != mLandscapeToolBar && mIsLandscape) {
							mLandscapeToolBar.getStopCurButton()
									.setSelected(false);
						}
						mIsCurChannelStop = false;
					} else {
						if (null != mLandscapeToolBar && mIsLandscape) {
							mLandscapeToolBar.getStopCurButton().setSelected(
									true);
						}
						getPreviewToolbar().setCurChannelSel(true);
						mIsCurChannelStop = true;

					}
				}
			}
		});
	}

	/**
	 * 当所有通道开始的指令发下去之后对UI更新，同时更新 <b>mIsCurChannelStop<b>参数 <b>mIsChannelStopAll<b>
	 */
	public void AfterChannelsStartUI(final int focPosition,
			final ArrayList<Channel> channels) {
		if ((null == channels) && null == getPreviewToolbar()) {
			Log.e(TAG, "channels is null!");
			return;
		}
		// Same update as the no-argument version, but the stop-current button follows the focus
		// index passed in rather than the field.
		mUIHandler.post(new Runnable() {

			@Override
			public void run() {
				if (getIsHaveChanneOpen(getBase(), getPageSize())) {
					getPreviewToolbar().setAllChannelsSel(false);
					if (null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.getStopAllButton().setSelected(false);
					}
					mIsChannelStopAll = false;
				} else {
					getPreviewToolbar().setAllChannelsSel(true);
					if (null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.getStopAllButton().setSelected(true);
					}
					mIsChannelStopAll = true;
				}
				Channel channel = getPositionChannel(focPosition);
				if (null == channel) {
					getPreviewToolbar().setCurChannelSel(true);
					if (null != mLandscapeToolBar && mIsLandscape) {
						mLandscapeToolBar.getStopCurButton().setSelected(true);
					}
					mIsCurChannelStop = true;
				} else {
					if (channel.getIsChannelOpen()) {
						getPreviewToolbar().setCurChannelSel(false);
						if (null != mLandscapeToolBar && mIsLandscape) {
							mLandscapeToolBar.getStopCurButton()
									.setSelected(false);
						}
						mIsCurChannelStop = false;
					} else {
						getPreviewToolbar().setCurChannelSel(true);
						if (null != mLandscapeToolBar && mIsLandscape) {
							mLandscapeToolBar.getStopCurButton().setSelected(
									true);
						}
						mIsCurChannelStop = true;
					}
				}
			}
		});
	}

	public int getLiveChannelCount() {
		return mLiveChannelCount;
	}

	public int getStreamSel() {
		return mStreamSel;
	}

	public void setStreamSel(int streamSel) {
		mStreamSel = streamSel;
	}

	/*--------------------------------配置选择相关的选项-------------------------------------------*/

	public int getChChooseMode() {
		// Reads the saved mode (default CHANNEL_CHOOSE_FOUR) into mChChooseMode; if reading
		// throws, the field keeps its value.
		try {
			int chChoose = mActivity.getSharedPreferences("share_swann_one", 0)
					.getInt("ChChoose_Mode", CHANNEL_CHOOSE_FOUR);
			mChChooseMode = chChoose;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mChChooseMode;
	}

	/**
	 * Updates the field, then writes it synchronously with commit, so a later read sees the new
	 * mode.
	 */
	public void setChChooseMode(int chChoose) {
		mChChooseMode = chChoose;
		try {
			SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
					"share_swann_one", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("ChChoose_Mode", mChChooseMode);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存进入全屏模式之前的模式，因为出全屏模式函数的时候也需要用到这个当时的模式
	 * 
	 * @param beforOneModeChoose
	 */
	public void setBeforOneModeChoose(int beforOneModeChoose) {
		// The mode in use before entering 1x1 is stored so exitFullScreen can return to it; it
		// lives in preferences as well as in the field.
		mBeforOneModeChoose = beforOneModeChoose;
		try {
			SharedPreferences sharedPreferences = mActivity.getSharedPreferences("share_swann_one", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("SHARE_FILE_KEY_BEFORE_CHCHOOSE_MODE", mBeforOneModeChoose);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to CHANNEL_CHOOSE_FOUR when nothing is stored.
	 */
	public int getBeforOneModeChoose() {
		try {
			int beforOneModeChoose = mActivity.getSharedPreferences("share_swann_one", 0)
					.getInt("SHARE_FILE_KEY_BEFORE_CHCHOOSE_MODE", CHANNEL_CHOOSE_FOUR);
			mBeforOneModeChoose = beforOneModeChoose;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBeforOneModeChoose;
	}

	public Boolean getIsPTZOpen() {
		// The toolbar's PTZ panel holds this state; this class keeps no copy.
		return null == getPreviewToolbar() ? false : getPreviewToolbar()
				.getPreviewPTZ().getIsPTZopen();
	}

	public void setIsPTZOpen(Boolean isPTZOpen) {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().getPreviewPTZ().setIsPTZopen(isPTZOpen);
		}

	}

	public Boolean getIsQualitySecMenuShow() {
		return null == getPreviewToolbar() ? false : getPreviewToolbar()
				.getPreviewStream().getIsStreamLayoutShow();
	}

	public void setIsQualitySecMenuShow(Boolean isQualitySecMenuShow) {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().getPreviewStream().setIsStreamLayoutShow(
					isQualitySecMenuShow);
		}
	}

	public Boolean getIsChChooseSecMenuShow() {
		return null == getPreviewToolbar() ? false : getPreviewToolbar()
				.getPreviewChChoose().getIsChChooseShow();
	}

	public void setIsChChooseSecMenuShow(Boolean isChannelChose) {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().getPreviewChChoose().setIsChChooseShow(
					isChannelChose);
		}
	}

	public Boolean getIsAllStop() {
		// Derived from the tiles, not from mIsChannelStopAll, so it can differ from the flag that
		// setIsAllStop writes.
		return getIsHaveChanneOpen(getBase(), getPageSize()) ? false : true;
	}

	public void setIsAllStop(Boolean isAllStop) {
		mIsChannelStopAll = isAllStop;
	}

	public Boolean getIsCurStop() {
		Channel channel = getCurChannel();
		// No channel counts as stopped, and a closed channel as stopped.
		return null == channel ? true : channel.getIsChannelOpen() ? false
				: true;
	}

	public void setIsCurStop(Boolean isCurStop) {
		mIsCurChannelStop = isCurStop;
	}

	public Boolean getIsRecord() {
		Channel channel = getCurChannel();
		return null == channel ? false : channel.getIsRecord();
	}

	public Boolean getIsSoundOn() {
		return mIsSoundOpen;
	}

	public void setIsSoundOn(Boolean isSoundOn) {
		mIsSoundOpen = isSoundOn;
	}

	/**
	 * 获取到当前焦点的通道
	 * 
	 * @return
	 */
	public Channel getFouPositionChannel() {
		Channel channel = null;
		// Bounded by the channel count, so placeholder positions give null.
		if (mFocusPosition < 0 || mFocusPosition >= mLiveChannelCount) {
			return channel;
		}
		channel = mLiveFrameLayouts.get(mFocusPosition).getChannel();
		if (null == channel) {
			return null;
		}
		return channel;
	}

	/**
	 * 获取到指定位置的通道
	 * 
	 * @return
	 */
	public Channel getPositionChannel(int focusPosition) {
		Channel channel = null;
		// Same bounds as getFouPositionChannel but for any index; PTZ and start handling pass in a
		// focus saved earlier.
		if (focusPosition < 0 || focusPosition >= mLiveChannelCount) {
			return channel;
		}
		channel = mLiveFrameLayouts.get(focusPosition).getChannel();
		if (null == channel) {
			return null;
		}
		return channel;
	}

	private Channel getCurChannel() {
		Channel channel = null;
		// Bounded by the tile list size rather than the channel count, and gives null when there
		// are no channels.
		if (0 == mLiveChannelCount || mFocusPosition < 0
				|| mFocusPosition >= mLiveFrameLayouts.size()) {
			return channel;
		} else {
			channel = mLiveFrameLayouts.get(mFocusPosition).getChannel();
			return channel;
		}

	}

	public void closeSound() {
		Channel channel;
		// Tiles holding channels run from index 0 upward, so the first tile without one ends the
		// scan.
		for (int i = 0; i < mLiveChannelCount; i++) {
			channel = mLiveFrameLayouts.get(i).getChannel();
			if (null == channel) {
				break;
			}
			if (channel.getIsSoundOpen()) {

				channel.setIsSoundOpen(false);
			}
		}
	}

	public void openCurPosSound(int focusPostion) {
		Channel channel;
		// Focus 2 unmutes tile 2's channel and mutes all others; placeholders are skipped.
		for (int k = 0; k < mLiveChannelCount; k++) {
			channel = mLiveFrameLayouts.get(k).getChannel();
			if (null == channel) {
				continue;
			}
			if (focusPostion == k) {
				channel.setIsSoundOpen(true);
			} else {
				channel.setIsSoundOpen(false);
			}
		}
	}

	/*-------------只有焦点通道在线并且有摄像头的时候才可以点击--------------*/
	public boolean getIsAbletoClick() {
		// The capture, PTZ, stream, sound and record buttons all pass through this check, which
		// needs the focused channel to be open and to have a camera.
		Boolean isAbletoClick = false;
		Channel channel = getPositionChannel(mFocusPosition);
		if (null == channel) {
			return false;
		}
		// 如果当前通道选择的数量不是0并且已经连接 并且此通道下有摄像头
		if (0 != mLiveChannelCount && channel.getIsChannelOpen()
				&& channel.getIsHasCamera()) {
			isAbletoClick = true;
		} else {
			isAbletoClick = false;
		}
		// 如果toolbar为空，则不可点击
		if (null == getPreviewToolbar()) {
			isAbletoClick = false;
		}
		return isAbletoClick;
	}

	/************************************* 通道选择区域进入全屏模式 *************************************/
	private void enterFullScreen() {
		// 按照单屏模式进行选择
		if (0 != mLiveChannelCount) {
			// Lays out the rows for the current mChChooseMode, and does nothing with no channels.
			reSetLiveLayout(getRowByMode(mChChooseMode));
		}
	}

	/************************************* 从通道选择区域退出全屏模式 **********************************************/
	private void exitFullScreen() {
		// With one channel or none there is no split to return to, so only a zoomed tile is
		// restored. Otherwise the split saved before entering 1x1 is rebuilt and marked in the
		// chooser.
		if (0 == mLiveChannelCount || 1 == mLiveChannelCount) {
			Log.e(TAG, "mLiveChannelCount is 1!" + mRow + "mode" + mScaleMode);
			if (1 == mRow && 1 == mScaleMode) {
				Log.e(TAG, "recover ");
				mLiveFrameLayouts.get(mFocusPosition).recoverView();
			}
		} else {
			reSetLiveLayout(getRowByMode(mBeforOneModeChoose));
			getPreviewToolbar().getPreviewChChoose().setChChooseSel(
					mBeforOneModeChoose);
		}
	}

	// ----------------------抓拍判断---------------------------------------------------------------
	/**
	 * 进行抓拍的处理
	 */
	public void takeScreenshot() {
		// 进行抓拍有两个条件:1、当前是通道处于在线的状态,对它的判断已经在之前加到了ToolBar的点击事件之中；
		// 2、当前手机板载有存储器
		if (GlobalApplication.getInstance().getIsHaveSdCard()) {
			// 保存位置设置在SD 卡上 , Success
			File file = new File(mSdCardPath + "/"
					+ System.currentTimeMillis() + ".jpg");
			try {
				// The file is named by the current time in ms and is created only after a frame
				// is read. With no frame, no file is written and the failure toast shows. JPEG
				// quality is 100.
				//首先获取到当前帧的图片
				Bitmap bitmap = mLiveFrameLayouts.get(mFocusPosition).getChannel().getBitmap();
				if (bitmap == null) {
					Toast.makeText(mActivity, R.string.preview_capture_fail,
							Toast.LENGTH_SHORT).show();
					return;
				}
				FileOutputStream fos = new FileOutputStream(file);
				//将抓拍到的当前帧的图片保存至SD卡中
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				String showString = mActivity.getResources().getString(
						R.string.preview_save_path)
						+ " " + mSdCardPath;
				Toast.makeText(mActivity, showString, Toast.LENGTH_SHORT)
						.show();
				fos.close();
			} catch (FileNotFoundException e) {
				// FileOutputStream throws this when the file cannot be created, and the same
				// failure toast is shown.
				Log.e(TAG, "FileNotFoundException");
				Toast.makeText(mActivity, R.string.preview_capture_fail,
						Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Log.e(TAG, "IOEception");
				Toast.makeText(mActivity, R.string.preview_capture_fail,
						Toast.LENGTH_SHORT).show();
			}
		} else {// fail
			Toast.makeText(mActivity, R.string.preview_capture_fail,
					Toast.LENGTH_SHORT).show();
		}

	}

	// ----------------------录像判断---------------------------------------------------------------
	/**
	 * 录像的处理
	 */
	public void previewRecordControl(Channel channel) {
		// Toggles recording on the given channel, which must not be null; recordButtonClick passes
		// it only after getIsAbletoClick. Without storage, only a toast is shown.
		Boolean ret = false;
		// 如果SD卡班载存储器有用，进行录像
		if (!GlobalApplication.getInstance().getIsHaveSdCard()) {
			Toast.makeText(mActivity, R.string.preview_sdcard_isuseless,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 判断当前是否是以及开始录像,更新相关UI
		if (channel.getIsRecord()) {
			channel.stopLiveRecord();
			getPreviewToolbar().getRecordButtonLayout().setSelected(false);
			mLiveFrameLayouts.get(mFocusPosition).getLiveRecordSinal()
					.setVisibility(View.INVISIBLE);
		} else {
			// The save-path toast shows before the result is known, so a failed start shows both
			// toasts.
			ret = channel.startLiveRecord(mSdCardPath);
			String showString = mActivity.getResources().getString(
					R.string.preview_save_path)
					+ " " + mSdCardPath;
			Toast.makeText(mActivity, showString, Toast.LENGTH_SHORT).show();
			if (ret) {
				// 只有录像返回true的时候，开始录像
				getPreviewToolbar().getRecordButtonLayout().setSelected(true);
				mLiveFrameLayouts.get(mFocusPosition).getLiveRecordSinal()
						.setVisibility(View.VISIBLE);

			} else {
				Toast.makeText(mActivity, R.string.preview_start_record_fail,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ------------------梳理一下停止按钮的逻辑--------------------------------------------------------------------------------------------------------------
	// ----------------当前页停止所有按钮：
	// 当屏幕上没有一个通道处于在线的状态，那这个时候就是当前页所有通道选中的状态；其他任何情况下都是未选中的转状态；------
	// ----------------当前选中通道的停止按钮：
	// 当当前画面没有选中哪个通道的时候，默认停止当前通道是选中的；当选择某一个通道的时候，先去获取当前通道是不是有通道号，如果当前页有通道，再去判断当前通道是不是没有打开，
	// 就是没有播放视频的，是，则显示当前通道停止选中，不是，则未选中。
	// -----------------------------------------------------------------------------------
	/**
	 * 停止当前页所有按钮以及当前通道停止按钮事件，包括对UI的操作 由于此处和多个处理时间相关联，故在此独立出
	 */
	public void stopAllControl() {
		if (null == getPreviewToolbar()) {
			Log.e(TAG, "getPreviewToolbar is null!");
			return;
		}
		// The flag records what the stop-all button shows. If it showed stopped, this starts the
		// page and clears both stop buttons; otherwise it marks both as stopped and stops the
		// page.
		if (mIsChannelStopAll) {
			// 点击之前为全停止选中状态
			getPreviewToolbar().setAllChannelsSel(false);
			mIsChannelStopAll = false;
			getPreviewToolbar().setCurChannelSel(false);
			mIsCurChannelStop = false;
			startCurPageChannels();
		} else {
			getPreviewToolbar().setAllChannelsSel(true);
			mIsChannelStopAll = true;
			getPreviewToolbar().setCurChannelSel(true);
			mIsCurChannelStop = true;
			stopCurPageChannels();
		}

	}

	/**
	 * 停止当前通道按钮
	 */
	public void stopCurControl() {
		if (null == getPreviewToolbar()) {
			Log.e(TAG, "getPreviewToolbar is null!");
			return;
		}
		// Starting the current channel also clears stop-all, since the page is no longer fully
		// stopped; stopping it leaves stop-all unchanged.
		if (mIsCurChannelStop) {
			getPreviewToolbar().setCurChannelSel(false);
			mIsCurChannelStop = false;
			getPreviewToolbar().setAllChannelsSel(false);
			mIsChannelStopAll = false;
			startCurLiveFrame();
		} else {
			getPreviewToolbar().setCurChannelSel(true);
			mIsCurChannelStop = true;
			stopCurLiveFrame();
		}
	}

	/**
	 * 声音按钮
	 * 
	 * @param channel
	 */
	public void soundControl(Channel channel) {
		// Toggles the global flag and icon and applies the change to the given channel only; other
		// channels keep their own sound state.
		if (mIsSoundOpen) {
			getPreviewToolbar().getSoundIcon().setBackgroundResource(
					R.drawable.toolbar_sound_off_selctor);
			mIsSoundOpen = false;
			if (null != channel) {
				channel.setIsSoundOpen(false);
			}
		} else {
			getPreviewToolbar().getSoundIcon().setBackgroundResource(
					R.drawable.toolbar_sound_on_selector);
			mIsSoundOpen = true;
			if (null != channel) {
				channel.setIsSoundOpen(true);
			}
		}
	}

	/*-------------------------------------------------下面是画面被点击之后的所有流程------------------------------------------------------*/
	/** 抓拍 */
	public void captureButtonClick() {
		// A shutter sound plays before the frame is saved.
		if (getIsAbletoClick()) {
			GlobalApplication.getInstance().takePictureSound();
			takeScreenshot();
		}
	}

	/** 云台 */
	public void PTZButtonClick() {
		// Goes through oneButtonClick, which enters 1x1 and records whether the grid was already
		// 1x1.
		if (getIsAbletoClick()) {
			oneButtonClick();
		}
	}

	public void PTZFoldButtonClick() {
		Log.e(TAG, "mBeforeFullState" + mBeforeFullState);
		// If 1x1 was already active before the panel opened, closing only resets the state;
		// otherwise the grid returns to the saved split. Either way the state ends as
		// BEFORE_FULL_STATE_NOTFULL.
		if (BEFORE_FULL_STATE_FULL == mBeforeFullState) {
			mBeforeFullState = BEFORE_FULL_STATE_NOTFULL;
		} else if (BEFORE_FULL_STATE_NOTFULL == mBeforeFullState) {
			exitFullScreen();
			mBeforeFullState = BEFORE_FULL_STATE_NOTFULL;
		}
	}

	public void streamFoldButtonClick() {
		// Same rule as PTZFoldButtonClick, for the stream panel.
		if (BEFORE_FULL_STATE_FULL == mBeforeFullState) {
			mBeforeFullState = BEFORE_FULL_STATE_NOTFULL;
		} else if (BEFORE_FULL_STATE_NOTFULL == mBeforeFullState) {
			exitFullScreen();
			mBeforeFullState = BEFORE_FULL_STATE_NOTFULL;
		}
	}

	/** 码流 */
	public void streamButtonClick() {
		if (getIsAbletoClick()) {
			oneButtonClick();
		}
	}

	/** 码流切换 */
	public void streamChangeClick() {
		// Only the focused tile on the current page is affected: its stored and full-screen stream
		// choices become mStreamSel, and it is stopped and started again.
		final ArrayList<Channel> tmpChannels = new ArrayList<Channel>();
		LiveFrameLayout liveFrameLayout;
		Channel channel;
		for (int i = getBase(); i < getBase() + getPageSize()
				&& i < mLiveFrameLayouts.size(); i++) {
			if (i == mFocusPosition) {
				liveFrameLayout = mLiveFrameLayouts.get(i);
				if (null == liveFrameLayout) {
					continue;
				}
				channel = liveFrameLayout.getChannel();
				if (null != channel) {
					channel.setCanOpen(true);
					channel.setCanClose(true);
					channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
					channel.setStreamSelInDB(getStreamSel());
					channel.setFullScreenStreamSel(getStreamSel());
					tmpChannels.add(channel);
				}
			}
		}
		// Stop is posted now and start 500 ms later, each on top of the 600 ms delay in
		// sendChannelsMes, so the device receives the start about 500 ms after the stop.
		sendChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES", tmpChannels);
		mUIHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendChannelsMes("COMMAND_PREVIEW_START_CHANNLES", tmpChannels);
			}
		}, 500);

	}

	/** 自定义 */
	public void customClick() {
		// Opens the custom encoding view for the focused channel when that view can be reached.
		PreviewCustomSelView previewCustomSelView = getPreviewCustomSelView();
		if (null != previewCustomSelView) {
			previewCustomSelView.showCustomView(getFouPositionChannel());
		}
	}

	/** 声音 */
	public void soundButtonClick() {
		if (getIsAbletoClick()) {
			Channel channel = getPositionChannel(mFocusPosition);
			soundControl(channel);
		}

	}

	/** 录像 */
	public void recordButtonClick() {
		if (getIsAbletoClick()) {
			Channel channel = getPositionChannel(mFocusPosition);
			previewRecordControl(channel);
		}
	}

	public void oneButtonClick() {
		// With one channel or none, nothing happens. If the saved mode is already 1x1, only the
		// state is noted; otherwise the current split is saved, the chooser is marked as 1x1 and
		// the grid is rebuilt.
		if (0 == mLiveChannelCount || 1 == mLiveChannelCount) {
			Log.e(TAG, "mLiveChannelCount is 1!");
		} else if (getChChooseMode() == 0) {

			mBeforeFullState = BEFORE_FULL_STATE_FULL;
		} else {
			mBeforeFullState = BEFORE_FULL_STATE_NOTFULL;
			// Saving the split before enterFullScreen lets exitFullScreen find the split to return
			// to.
			setBeforOneModeChoose(getChChooseMode());
			getPreviewToolbar().getPreviewChChoose().setChChooseSel(
					CHANNEL_CHOOSE_ONE);
			enterFullScreen();
		}
	}

	public void fourChButtonClick() {
		// The row comes from the current mChChooseMode, not from which button was pressed; the
		// three button methods do the same thing.
		reSetLiveLayout(getRowByMode(mChChooseMode));
	}

	public void nineChButtonClick() {
		reSetLiveLayout(getRowByMode(mChChooseMode));
	}

	public void sixteenChButtonClick() {
		reSetLiveLayout(getRowByMode(mChChooseMode));
	}

	/**
	 * showLandcapeViews posts this 5 s after the overlays appear, to hide them again.
	 */
	public class LandscapeRunnbal implements Runnable {
		@Override
		public void run() {
			hideLandscapeViews();
		}
	}

	/**
	 * Bound to one tile index when the tile is built. A tap focuses that tile, highlights it alone
	 * and restarts only its channel.
	 */
	private class ReConnectedClickListener implements View.OnClickListener {
		private int reConPositon = 0;

		public ReConnectedClickListener(int position) {
			this.reConPositon = position;
		}

		@Override
		public void onClick(View v) {
			mFocusPosition = reConPositon;
			LiveFrameLayout liveFrameLayout;
			ArrayList<Channel> restartChannels = new ArrayList<Channel>();
			for (int t = 0; t < mLiveFrameLayouts.size(); t++) {
				liveFrameLayout = mLiveFrameLayouts.get(t);
				if (null == liveFrameLayout) {
					continue;
				}
				if (t == mFocusPosition) {
					liveFrameLayout.setLiveSelected(true, mRow);
					Channel channel = liveFrameLayout.getChannel();
					if (null == channel) {
						Log.e(TAG, "channel is null!");
						continue;
					} else {
						channel.setCanOpen(true);
						channel.setCanClose(false);
						channel.setStatus(Channel.CHANNEL_STATE_OPENNING);
						restartChannels.add(channel);
					}
				} else {
					liveFrameLayout.setLiveSelected(false, mRow);
				}
			}
			sendChannelsMes("COMMAND_PREVIEW_START_CHANNLES", restartChannels);

		}
	}

	// ---------------------------------云台以及预置点操作---------------------------------------
	public void mesPTZCommandAction(Bundle bundle) {
		// Unpacks the keys that sendPTZCommandMes writes. FocPos is the focus at send time, so the
		// action targets that tile even if focus has since moved.
		int command = bundle.getInt("PTZActionCommand");
		int focPos = bundle.getInt("FocPos");
		int ptzSpeek = bundle.getInt("PTZSpeek");
		ptzAction(command, focPos, ptzSpeek);
	}

	public void mesPTZPresetAction(Bundle bundle) {
		int command = bundle.getInt("PTZActionCommand");
		int focPos = bundle.getInt("FocPos");
		String editString = bundle.getString("EditString");
		ptzPreSetAction(command, focPos, editString);
	}

	/**
	 * Does nothing when the focused tile has no channel or the channel has no device. The bundle
	 * goes to the device under the command name PTZCommandAction.
	 */
	public void sendPTZCommandMes(int command, int ptzSpeek) {
		Channel channel = getPositionChannel(mFocusPosition);
		if (null == channel) {
			return;
		}
		Device device = channel.getDevice();
		if (null == device) {
			return;
		}
		Log.e(TAG, "sendPTZCommandMes  " + ptzSpeek);
		Bundle bundle = new Bundle();
		bundle.putInt("PTZActionCommand", command);
		bundle.putInt("FocPos", mFocusPosition);
		bundle.putInt("PTZSpeek", ptzSpeek);
		bundle.putString("Command", "PTZCommandAction");
		device.sendCtrlChannelsMes(bundle);

	}

	/**
	 * Packs the preset command, the focus and the text under the keys that mesPTZPresetAction
	 * reads, with the command name PTZPresetAction.
	 */
	public void sendPTZPresetMes(int command, String editString) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("PTZActionCommand", command);
		bundle.putInt("FocPos", mFocusPosition);
		bundle.putString("EditString", editString);
		bundle.putString("Command", "PTZPresetAction");
		msg.setData(bundle);
		getPositionChannel(mFocusPosition).getDevice().sendCtrlChannelsMes(bundle);
	}

	/**
	 * Code 17 stores a preset and code 18 calls one. The preset number comes from editString, and
	 * a null or empty string does nothing. A non-numeric string makes Integer.parseInt throw
	 * NumberFormatException out of this method. Results are only logged.
	 */
	private void ptzPreSetAction(int commanID, int focPos, String editString) {
		Channel channel = getPositionChannel(focPos);
		if (null == channel || channel.getDeviceId() == -1) {
			return;
		}
		// The device is looked up in GlobalAppManager from the channel, and each command needs the
		// device's PTZ to be open.
		Device device = GlobalAppManager.getInstance().getDeviceByChannel(
				channel);
		if (null == device) {
			return;
		}
		Boolean ptzPreSetRet;
		Boolean ptzPreInvoke;
		int presetPoint = 0;
		int preInvokePoint = 0;
		switch (commanID) {
		case 18: // 此处是调用PTZ预置点
			if (!device.getIsPTZOpen()) {
				break;
			}
			if (null == editString || "".equals(editString)) {
				break;
			}
			preInvokePoint = Integer.parseInt(editString);
			ptzPreInvoke = channel.ptzPresetInvoke(preInvokePoint);
			if (ptzPreInvoke) {
				Log.i(TAG, "the PTZ ptzPreInvoke success!!");
			} else {
				Log.i(TAG, "the PTZ ptzPreInvoke fail!!");
			}
			break;
		case 17: // 此处是设置PTZ预置点
			if (!device.getIsPTZOpen()) {
				break;
			}
			if (null == editString || "".equals(editString)) {
				break;
			}
			presetPoint = Integer.parseInt(editString);
			ptzPreSetRet = channel.ptzPresetSet(presetPoint);
			if (ptzPreSetRet) {
				Log.i(TAG, "the PTZ ptzPreSetRet success!!");
			} else {
				Log.i(TAG, "the PTZ ptzPreSetRet fail!!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Codes 0 to 7 are directional moves that take the speed; 8 to 15 adjust focus, zoom, iris and
	 * scan without a speed, and 16 stops motion. Other codes, a channel with device id -1 and a
	 * device whose PTZ is closed do nothing. Results are only logged.
	 */
	private void ptzAction(int commanID, int focPos, int ptzSpeek) {
		Channel channel = getPositionChannel(focPos);
		if (null == channel || channel.getDeviceId() == -1) {
			return;
		}
		Device device = GlobalAppManager.getInstance().getDeviceByChannel(
				channel);
		if (null == device) {
			return;
		}
		Boolean ptzUpRet;
		Boolean ptzDownReT;
		Boolean ptzLeftRet;
		Boolean ptzRightRet;
		Boolean ptzUpLeftRet;
		Boolean ptzUpRightRet;
		Boolean ptzDownLeftRet;
		Boolean focalAddRet;
		Boolean focalSubRet;
		Boolean ptzZoomInRet;
		Boolean ptzZoomOutRet;
		Boolean ptzFoucusNearRet;
		Boolean ptzIrisOpenRet;
		Boolean ptzIrisCloseRet;
		Boolean ptzScanStartRet;
		Boolean ptzScanStopRet;
		Boolean ptzStopRet;
		switch (commanID) {
		case 0: // 此处上
			if (device.getIsPTZOpen()) {
				ptzUpRet = channel.ptzUp(ptzSpeek);
				if (ptzUpRet) {
					Log.i(TAG, "the PTZ ptzUp success!! ");
				} else {
					Log.i(TAG, "the PTZ ptzUp fail!! ");
				}
			}
			break;
		case 1: // 此处为下
			if (device.getIsPTZOpen()) {
				ptzDownReT = channel.ptzDown(ptzSpeek);
				if (ptzDownReT) {
					Log.i(TAG, "the PTZ ptzDown success!!");
				} else {
					Log.i(TAG, "the PTZ ptzDown fail!!");
				}
			}
			break;
		case 4: // 此处为左
			if (device.getIsPTZOpen()) {
				ptzLeftRet = channel.ptzLeft(ptzSpeek);
				if (ptzLeftRet) {
					Log.i(TAG, "the PTZ ptzLeft success!!");
				} else {
					Log.i(TAG, "the PTZ ptzLeft fail!!");
				}
			}
			break;
		case 7: // 此处为右
			if (device.getIsPTZOpen()) {
				ptzRightRet = channel.ptzRight(ptzSpeek);
				if (ptzRightRet) {
					Log.i(TAG, "the PTZ ptzRight success!!");
				} else {
					Log.i(TAG, "the PTZ ptzRight fail!!");
				}
			}
			break;
		case 2:// 上左
			if (device.getIsPTZOpen()) {
				ptzUpLeftRet = channel.ptzUpLeft(ptzSpeek);
				if (ptzUpLeftRet) {
					Log.i(TAG, "the PTZ ptzUpLeft success!!");
				} else {
					Log.i(TAG, "the PTZ ptzUpLeft fail!!");
				}
			}
			break;
		case 3:// 上右
			if (device.getIsPTZOpen()) {
				ptzUpRightRet = channel.ptzUpRight(ptzSpeek);
				if (ptzUpRightRet) {
					Log.i(TAG, "the PTZ ptzUpRight success!!");
				} else {
					Log.i(TAG, "the PTZ ptzUpRight fail!!");
				}
			}
			break;
		case 5:// 下左
			if (device.getIsPTZOpen()) {
				ptzDownLeftRet = channel.ptzDownLeft(ptzSpeek);
				if (ptzDownLeftRet) {
					Log.i(TAG, "the PTZ ptzDownLeft success!!");
				} else {
					Log.i(TAG, "the PTZ ptzDownLeft fail!!");
				}
			}
			break;
		case 6:// 下右
			if (device.getIsPTZOpen()) {
				focalSubRet = channel.ptzDownRight(ptzSpeek);
				if (focalSubRet) {
					Log.i(TAG, "the PTZ ptzDownRight success!!");
				} else {
					Log.i(TAG, "the PTZ ptzDownRight fail!!");
				}
			}
			break;
		case 10: // 此处为放大
			if (device.getIsPTZOpen()) {
				ptzZoomInRet = channel.ptzZoomIn();
				if (ptzZoomInRet) {
					Log.i(TAG, "the PTZ ptzZoomIn success!!");
				} else {
					Log.i(TAG, "the PTZ ptzZoomIn fail!!");
				}
			}
			break;
		case 11: // 此处缩小
			if (device.getIsPTZOpen()) {
				ptzZoomOutRet = channel.ptzZoomOut();
				if (ptzZoomOutRet) {
					Log.i(TAG, "the PTZ ptzZoomOut success!!");
				} else {
					Log.i(TAG, "the PTZ ptzZoomOut fail!!");
				}
			}
			break;
		case 8: // 此处焦点调远
			if (device.getIsPTZOpen()) {
				focalAddRet = channel.ptzFocusFar();
				if (focalAddRet) {
					Log.i(TAG, "the PTZ ptzFocusFar success!!");
				} else {
					Log.i(TAG, "the PTZ ptzFocusFar fail!!");
				}
			}
			break;
		case 9: // 此处焦点调近
			if (device.getIsPTZOpen()) {
				ptzFoucusNearRet = channel.ptzFoucusNear();
				if (ptzFoucusNearRet) {
					Log.i(TAG, "the PTZ ptzFoucusNear success!!");
				} else {
					Log.i(TAG, "the PTZ ptzFoucusNear fail!!");
				}
			}
			break;
		case 12: // 此处光圈打开
			if (device.getIsPTZOpen()) {
				ptzIrisOpenRet = channel.ptzIrisOpen();
				if (ptzIrisOpenRet) {
					Log.i(TAG, "the PTZ ptzIrisOpen success!!");
				} else {
					Log.i(TAG, "the PTZ ptzIrisOpen fail!!");
				}
			}
			break;
		case 13: // 此处光圈关闭
			if (device.getIsPTZOpen()) {
				ptzIrisCloseRet = channel.ptzIrisClose();
				if (ptzIrisCloseRet) {
					Log.i(TAG, "the PTZ ptzIrisClose success!!");
				} else {
					Log.i(TAG, "the PTZ ptzIrisClose fail!!");
				}
			}
			break;
		case 14: // 此处开始扫描
			if (device.getIsPTZOpen()) {
				ptzScanStartRet = channel.ptzScanStart();
				if (ptzScanStartRet) {
					Log.i(TAG, "the PTZ ptzScanStart success!!");
				} else {
					Log.i(TAG, "the PTZ ptzScanStart fail!!");
				}
			}
			break;
		case 15: // 此处停止扫描
			if (device.getIsPTZOpen()) {
				ptzScanStopRet = channel.ptzScanStop();
				if (ptzScanStopRet) {
					Log.i(TAG, "the PTZ ptzScanStop success!!");
				} else {
					Log.i(TAG, "the PTZ ptzScanStop fail!!");
				}
			}
			break;
		case 16:
			if (device.getIsPTZOpen()) {
				ptzStopRet = channel.ptzStop();
				if (ptzStopRet) {
					Log.i(TAG, "the PTZ ptzStop success!!");
				} else {
					Log.i(TAG, "the PTZ ptzStop fail!!");
				}
			}
			break;
		default:
			break;
		}
	}

	/*-----------------------------------------------------------------------横屏以及切换全屏的处理--------------------------------------------------------*/

	public void hideLandscapeViews() {
		// Clears the flag first, so the next tap on the focused tile shows the overlays again.
		mIsLandscapeViewShow = false;
		if (null != mLandscapeToolBar) {
			mLandscapeToolBar.setVisibility(View.INVISIBLE);
			if (null != mLandsacapePageindicator) {
				mLandsacapePageindicator.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Acts only in landscape. Each call cancels the pending hide and schedules a new one 5 s away,
	 * so repeated taps keep the overlays up.
	 */
	public void showLandcapeViews() {
		if (null == mLandsacapePageindicator || null == mLandsacapePageindicator
				|| !mIsLandscape) {
			return;
		}

		mIsLandscapeViewShow = true;
		if (null != mLandscapeToolBar) {

			mLandscapeToolBar.setVisibility(View.VISIBLE);
			if (null != mLandsacapePageindicator) {
				mLandsacapePageindicator.setVisibility(View.VISIBLE);
				mUIHandler.removeCallbacks(mLandscapeRunnbal);
				mUIHandler.postDelayed(mLandscapeRunnbal, 5000);
			}
		}
	}

	/**
	 * 添加横屏的时候需要用的View
	 */
	private void addLandscapeViews() {
		// Places the toolbar centred horizontally at two-thirds of the screen height and the page
		// indicator at the top centre, then refreshes the indicator with the page count and
		// current page.
		showLandcapeViews();
		mLandscapeToolBar.initLandscapeBar();
		mLandsacapePageindicator.initLandsacapePageindicator();
		mLandscapeToolBar.setVisibility(View.VISIBLE);
		mLandsacapePageindicator.setVisibility(View.VISIBLE);
		// 添加ToolBar
		RelativeLayout.LayoutParams landscapeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		landscapeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		landscapeParams.topMargin = GlobalApplication.getInstance()
				.getScreenHeight() * 2 / 3;// 底部位置
		mLandscapeToolBar.setLayoutParams(landscapeParams);
		// 添加pageIndicator

		/*------------------------------------------------------------------------*/
		if (null == mLandsacapePageindicator) {
			mLandsacapePageindicator = new LandsacapePageindicator(mActivity);
		}
		/*------------------------------------------------------------------------*/

		RelativeLayout.LayoutParams pageindicatorParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pageindicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pageindicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mLandsacapePageindicator.setLayoutParams(pageindicatorParams);
		mLandsacapePageindicator.refreshLandscapePageindicator(getPageCount(),
				getCurPage());

	}

	/** 用来处理横竖屏的切换 */
	@Override
	public void configPreview(Configuration paramConfiguration) {
		// mIsLandscape is set and display parameters refreshed before initPlayerHeight and
		// setScrollLayout run, since both pick their sizes from that state.
		PlayerFragment playerFragment = mActivity.getPlayerFragment();
		if (null == playerFragment || null == getPreviewToolbar()) {
			Log.e(TAG, "playerFragment is null");
			return;
		}
		// Landscape hides the navigation bar, toolbar, bit-rate bar and portrait indicators, shows
		// the overlays and switches the window to full screen; portrait reverses each step.
		if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			GlobalApplication.getInstance().refreshDisplayParam();
			mIsLandscape = true;
			//隐藏应用的ActionBar控件
			playerFragment.getNavigationBar().setVisibility(View.GONE);
			//ToolBar控件设置隐藏
			getPreviewToolbar().setToolBarVisible(View.GONE);
			//隐藏网速
			getBitRateBar().setVisibility(View.GONE);
			initPlayerHeight();
			//横屏的时候隐藏页码指示标记
			mPageIndicatorLayout.setVisibility(View.GONE);
			//添加横屏布局
			addLandscapeViews();
			setScrollLayout(mRow);
			// 全屏显示
			mActivity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			mActivity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			GlobalApplication.getInstance().refreshDisplayParam();
			mIsLandscape = false;
			initPlayerHeight();
			//显示应用的ActionBar空间
			playerFragment.getNavigationBar().setVisibility(View.VISIBLE);
			//ToolBar控件设置显示
			getPreviewToolbar().setToolBarVisible(View.VISIBLE);
			//显示网速
			getBitRateBar().setVisibility(View.VISIBLE);
			//竖屏的时候显示页码指示标记
			mPageIndicatorLayout.setVisibility(View.VISIBLE);
			//隐藏横屏布局
			hideLandscapeViews();
			setScrollLayout(mRow);
			// 非全屏显示
			mActivity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/**
	 * Each landscape toolbar button forwards to the matching portrait toolbar handler, so both
	 * orientations share one code path.
	 */
	@Override
	public void landscapeCaptureClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarCaptureClick();
		}

	}

	@Override
	public void landscapePTZClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarPTZClick();
		}
	}

	@Override
	public void landscapeStopAllClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarAllChsClick();
		}
	}

	@Override
	public void landscapeStopCurClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarCurChClick();
		}
	}

	@Override
	public void landscapeRecordClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarRecordClick();
		}
	}

	@Override
	public void landscapeSoundClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarSoundClick();
		}
	}

	@Override
	public void landscapeQualityClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarStreamChooseClick();
		}
	}

	@Override
	public void landscapeChChooseClick() {
		if (null != getPreviewToolbar()) {
			getPreviewToolbar().toolBarChChooseClick();
		}
	}

	@Override
	public void landscapeFluentClick() {

	}

	@Override
	public void landscapeClearClick() {

	}

	/**
	 * The landscape split buttons use the same path as the portrait ones.
	 */
	@Override
	public void landscapeFourChClick() {
		fourChButtonClick();
	}

	@Override
	public void landscapeNineChClick() {
		nineChButtonClick();
	}

	@Override
	public void landscapeSixteenChClick() {
		sixteenChButtonClick();
	}

	@Override
	public PreviewPlayer getPreviewPlayer() {
		return this;
	}

	public LandscapeToolBar getLandscapeToolBar() {
		return mLandscapeToolBar;
	}

	public Boolean getIsLandscape() {
		return mIsLandscape;
	}

	/**
	 * Pinching in lowers the tile count one step through the chooser: 2x2 to 1x1, 3x3 to 2x2, 4x4
	 * to 3x3. With a single channel it switches to zoom mode instead; in 1x1 it does so only when
	 * the focused channel is open and has a frame.
	 */
	@Override
	public void scrollLayoutScaleIn() {
		Log.e(TAG, "scrollLayoutScaleIn");
		if (0 == mLiveChannelCount) {
			return;
		} else if (1 == mLiveChannelCount) {
			mScaleMode = SCALE_MODE_VIEW_SCALE;
			mLiveGroupContainer.snapToScreenOnly(getCurPage());
		} else if (mChChooseMode >= CHANNEL_CHOOSE_ONE
				&& mChChooseMode <= 4) {
			if (mChChooseMode == CHANNEL_CHOOSE_ONE) {
				Channel channel = getFouPositionChannel();
				if (null == channel || !channel.getIsChannelOpen()
						|| null == channel.getBitmap()) {
					return;
				}
				mScaleMode = SCALE_MODE_VIEW_SCALE;
				mLiveGroupContainer.snapToScreenOnly(getCurPage());
				Log.e(TAG, "scale view ........................");
			} else if (CHANNEL_CHOOSE_FOUR == mChChooseMode) {
				getPreviewToolbar().getPreviewChChoose().oneButtonClick();
			} else if (CHANNEL_CHOOSE_NINE == mChChooseMode) {
				getPreviewToolbar().getPreviewChChoose().fourChButtonClick();
			} else if (CHANNEL_CHOOSE_SIXTEEN == mChChooseMode) {
				getPreviewToolbar().getPreviewChChoose().nineChButtonClick();
			}

		}

	}

	/**
	 * Pinching out raises the tile count one step: 1x1 restores any zoom and goes to 2x2, 2x2 goes
	 * to 3x3 and 3x3 to 4x4. 4x4, and one channel or none, stay as they are.
	 */
	@Override
	public void scrollLayoutScaleOut() {
		Log.e(TAG, "scrollLayoutScaleOut");
		if (0 == mLiveChannelCount || 1 == mLiveChannelCount) {
			return;
		} else if (mChChooseMode >= CHANNEL_CHOOSE_ONE
				&& mChChooseMode <= 4) {

			if (mChChooseMode == CHANNEL_CHOOSE_ONE) {
				mLiveFrameLayouts.get(mFocusPosition).recoverView();
				getPreviewToolbar().getPreviewChChoose().fourChButtonClick();
			} else if (CHANNEL_CHOOSE_FOUR == mChChooseMode) {
				getPreviewToolbar().getPreviewChChoose().nineChButtonClick();
			} else if (CHANNEL_CHOOSE_NINE == mChChooseMode) {
				getPreviewToolbar().getPreviewChChoose().sixteenChButtonClick();
			}

		}
	}

	/**
	 * A tile leaving zoom is restored to its normal size.
	 */
	@Override
	public void liveLayoutOutScale(LiveFrameLayout layout, MotionEvent event) {

		if (null == layout) {
			return;
		}

		layout.recoverView();
	}

}
