/*
 * Drives the stream-quality toolbar of the live preview, with three tiles for stream selections 0,
 * 1 and 2 plus a custom button on the navigation bar. The constructor looks up the views in the
 * host activity and attaches listeners. initPreviewStrem and refreshSelStream then match the tile
 * highlight to the focused channel's stored selection. Each action gets the player through
 * getPreviewPlayer, which looks it up again on every call and can return null; callers check for
 * null and only log in that case. showStreamChooseLayout and hideStreamLayout slide the container
 * in and out and keep mIsStreamLayoutShow in step.
 */
package com.elvoro.bc.realplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class PreviewStream implements PreviewCustomSelView.ICustomDelegate {

	private static String TAG = "PreviewStream";
	private MainActivity mActivity;
	/**
	 * Set true as soon as the show animation starts, but cleared only when the hide animation
	 * ends, so it stays true while the panel slides away.
	 */
	private Boolean mIsStreamLayoutShow = false;
	private PreviewCustomSelView mPreviewCustomSelView;
	private int mStreamSel = 0;

	private LinearLayout mToolbarStreamContainer;
	private RelativeLayout mStreamNavigationBar;
	private RelativeLayout mToolLeftButton;
	private RelativeLayout mToolRightButton;
	private TextView mToolTitle;
	private RelativeLayout mStreamControlFrame;
	private LinearLayout mStreamParentLayout;
	private RelativeLayout mFluentLayout;
	private ImageView mFluentIcon;
	private TextView mFluentText;
	private RelativeLayout mBalanceLayout;
	private ImageView mBalanceIcon;
	private TextView mBalanceText;
	private RelativeLayout mClearLayout;
	private ImageView mClearIcon;
	private TextView mClearText;

	private Channel mChannel;

	/**
	 * findViews must run before setListener, because the listeners attach to the fields it fills;
	 * the activity's layout must already hold these ids, or the lookups return null and the later
	 * calls throw.
	 */
	public PreviewStream(MainActivity activity) {
		mActivity = activity;
		findViews();
		setListener();
	}

	public void findViews() {
		mToolbarStreamContainer = (LinearLayout) mActivity
				.findViewById(R.id.player_preview_toolbar_stream_layout);
		mStreamNavigationBar = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_stream_navigation);
		// Looked up inside the navigation bar's own subtree rather than the whole activity.
		mToolLeftButton = (RelativeLayout) mStreamNavigationBar.findViewById(R.id.preivew_toolbar_fold_layout);
		mToolRightButton = (RelativeLayout) mStreamNavigationBar.findViewById(R.id.preivew_toolbar_right_layout);
		mToolRightButton.setVisibility(View.VISIBLE);
		mToolTitle = (TextView) mStreamNavigationBar.findViewById(R.id.preivew_toolbar_title);
		mToolTitle.setText(R.string.preview_toolbar_stream_title);
		mStreamControlFrame = (RelativeLayout) mActivity.findViewById(R.id.mainstream_frame);
		mStreamParentLayout = (LinearLayout) mActivity.findViewById(R.id.preview_toolbar_stream_parent_layout);
		mFluentLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_stream_fluent_layout);
		mFluentIcon = (ImageView) mActivity.findViewById(R.id.preview_toolbar_stream_fluent_imag);
		mFluentText = (TextView) mActivity.findViewById(R.id.preview_toolbar_stream_fluent_text);
		mBalanceLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_stream_balance_layout);
		mBalanceIcon = (ImageView) mActivity.findViewById(R.id.preview_toolbar_stream_balance_icon);
		mBalanceText = (TextView) mActivity.findViewById(R.id.preview_toolbar_stream_balance_text);
		mClearLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_stream_clear_layout);
		mClearIcon = (ImageView) mActivity.findViewById(R.id.preview_toolbar_stream_clear_icon);
		mClearText = (TextView) mActivity.findViewById(R.id.preview_toolbar_stream_clear_text);

		// One app-dependent background resource is shared by all three tiles.
		int layoutBg = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_PREVIEW_STREAM_BG);
		mFluentLayout.setBackgroundResource(layoutBg);
		mBalanceLayout.setBackgroundResource(layoutBg);
		mClearLayout.setBackgroundResource(layoutBg);
		mPreviewCustomSelView = new PreviewCustomSelView(mActivity);
	}

	/**
	 * Highlights tile 0 as a default, registers this object as the custom view's delegate before
	 * initializing that view, then lets refreshSelStream replace the default with the focused
	 * channel's stored selection.
	 */
	public void initPreviewStrem() {
		setChannelStream(0);
		mPreviewCustomSelView.setCustomDelegate(this);
		mPreviewCustomSelView.initCustomView();
		refreshSelStream();
	}

	/**
	 * 初始化码流设置的选择状态
	 */
	public void refreshSelStream() {
		if (getPreviewPlayer() == null) {
			Log.e(TAG, "getPreviewPlayer is null!!");
		} else {
			// The returned channel becomes mChannel; when it is null, the highlight and the
			// balance tile's visibility are left as they were.
			Channel channel = getPreviewPlayer().getFouPositionChannel();
			if (channel != null) {
				setControlChannel(channel);
				// Stored values 0 to 3 go one to one to setChannelStream, which also writes the
				// value back to the player; any other value leaves the highlight unchanged.
				if (mChannel.getStreamSel() == 0) {
					setChannelStream(0);
				} else if (1 == mChannel.getStreamSel()) {
					setChannelStream(1);
				} else if (2 == mChannel.getStreamSel()) {
					setChannelStream(2);
				} else if (3 == mChannel.getStreamSel()) {
					setChannelStream(3);
				}

				// When the balance tile is shown the parent's weight sum is 4, and when it is
				// removed the sum drops to 3, so the remaining tiles' weights are measured against
				// the smaller sum.
				if (mChannel.getIsSupExtenStream()) {
					mBalanceLayout.setVisibility(View.VISIBLE);
					mStreamParentLayout.setWeightSum(4.0f);
				} else {
					mBalanceLayout.setVisibility(View.GONE);
					mStreamParentLayout.setWeightSum(3.0f);
				}
			}
		}

	}

	/**
	 * Acts only when the player's selection is not already 2, so tapping the highlighted tile does
	 * not restart the stream. The selection is stored before streamChangeClick, so the player
	 * already holds the new value when asked to change.
	 */
	public void clearButtonClick() {
		if (getPreviewPlayer() == null) {
			Log.e(TAG, "getPreviewPlayer is null!");
		} else {
			if (2 != getPreviewPlayer().getStreamSel()) {
				setChannelStream(2);
				getPreviewPlayer().streamChangeClick();
			}
		}
	}

	public void balanceButtonClick() {
		// Also requires a control channel, which refreshSelStream sets; until a focused channel
		// has been found, this tile does nothing.
		if (getPreviewPlayer() == null || getControlChannel() == null) {
			Log.e(TAG, "getPreviewPlayer is null!");
		} else {
			if (1 != getPreviewPlayer().getStreamSel()) {
				setChannelStream(1);
				getPreviewPlayer().streamChangeClick();
			}
		}
	}

	/**
	 * Unlike the tiles, this forwards every tap without comparing selections.
	 */
	public void customButtonClick() {
		if (getPreviewPlayer() == null) {
			Log.e(TAG, "getPreviewPlayer is null!");
		} else {
			getPreviewPlayer().customClick();
		}
	}

	public void fluentButtonClick() {
		if (getPreviewPlayer() == null) {
			Log.e(TAG, "getPreviewPlayer is null!");
		} else {
			if (getPreviewPlayer().getStreamSel() != 0) {
				setChannelStream(0);
				getPreviewPlayer().streamChangeClick();
			}
		}
	}

	/**
	 * Stores the selection on the player, then gives the chosen tile the app-dependent text color
	 * and the selected state, and resets the other two to white and unselected. For example, 3
	 * leaves all three tiles white and unselected. Values outside 0 to 3 are still stored but
	 * change no view, and with no player nothing changes at all.
	 */
	public void setChannelStream(int streamSel) {
		if (getPreviewPlayer() == null) {
			Log.e(TAG, "getPreviewPlayer is null!");
		} else {
			getPreviewPlayer().setStreamSel(streamSel);

			int selColorId = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_PREVIEW_STREAM_TEXT_COLOR);
			int selColor = mActivity.getResources().getColor(selColorId);
			int normalColor = mActivity.getResources().getColor(R.color.white);
			if (streamSel == 0) {
				mFluentText.setTextColor(selColor);
				mBalanceText.setTextColor(normalColor);
				mClearText.setTextColor(normalColor);

				mFluentLayout.setSelected(true);
				mBalanceLayout.setSelected(false);
				mClearLayout.setSelected(false);
			} else if (1 == streamSel) {
				mFluentText.setTextColor(normalColor);
				mBalanceText.setTextColor(selColor);
				mClearText.setTextColor(normalColor);

				mFluentLayout.setSelected(false);
				mBalanceLayout.setSelected(true);
				mClearLayout.setSelected(false);
			} else if (2 == streamSel) {
				mFluentText.setTextColor(normalColor);
				mBalanceText.setTextColor(normalColor);
				mClearText.setTextColor(selColor);

				mFluentLayout.setSelected(false);
				mBalanceLayout.setSelected(false);
				mClearLayout.setSelected(true);
			} else if (3 == streamSel) {
				mFluentText.setTextColor(normalColor);
				mBalanceText.setTextColor(normalColor);
				mClearText.setTextColor(normalColor);

				mFluentLayout.setSelected(false);
				mBalanceLayout.setSelected(false);
				mClearLayout.setSelected(false);
			}
		}

	}

	public void setControlChannel(Channel channel) {
		mChannel = channel;
	}

	public Channel getControlChannel() {
		return mChannel;
	}

	/**
	 * Any exception along the activity, fragment and player chain, such as a null fragment, is
	 * caught and turned into a null result.
	 */
	public PreviewPlayer getPreviewPlayer() {
		PreviewPlayer previewPlayer = null;
		try {
			previewPlayer = mActivity.getPlayerFragment()
					.getPreviewFragment().getPreviewPlayer();
		} catch (Exception e) {
			Log.e(TAG, "getPreviewPlayer is null!");
		}
		return previewPlayer;
	}

	public void setListener() {
		// A tap anywhere on the navigation bar folds the panel, but StreamFoldButtonClick acts
		// only while the panel is marked as shown.
		mStreamNavigationBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StreamFoldButtonClick();
			}
		});

		mToolRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				customButtonClick();
			}
		});

		// A press and release that move less than 10 px on both axes count as a tap. Down at
		// (100,200) and up at (105,208) give 5 and 8, which is a tap; up at (100,215) gives 15 on
		// y, which is not. Returning true consumes every event on the frame, moves included.
		mStreamControlFrame.setOnTouchListener(new View.OnTouchListener() {

			// Kept on the listener instance so the release can be compared with the earlier press.
			float downX = 0, downY = 0, upX = 0, upY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						upX = event.getX();
						upY = event.getY();
						if (Math.abs(upX - downX) < 10
								&& Math.abs(upY - downY) < 10) {
							PreviewPlayer previewPlayer = getPreviewPlayer();
							if (previewPlayer != null) {
								previewPlayer.showLandcapeViews();
							}
						}
						break;
					default:
						break;
				}
				return true;
			}
		});

		// Consumes all touches on the container, so taps in gaps between tiles do not reach the
		// views behind the panel.
		mToolbarStreamContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		mFluentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fluentButtonClick();
			}
		});

		mBalanceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				balanceButtonClick();
			}
		});

		mClearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearButtonClick();
			}
		});
	}

	/**
	 * Hides the panel first, then tells the player, if there is one.
	 */
	public void StreamFoldButtonClick() {
		if (mIsStreamLayoutShow) {
			hideStreamLayout();
			PreviewPlayer previewPlayer = getPreviewPlayer();
			if (previewPlayer != null) {
				previewPlayer.streamFoldButtonClick();
			}
		}
	}

	/**
	 * The tiles are refreshed before the slide so they already show the current selection while
	 * moving.
	 */
	public void showStreamChooseLayout() {
		// refresh mainstream and extrastream
		refreshSelStream();

		mIsStreamLayoutShow = true;
		AnimatorSet bouncer = new AnimatorSet();

		// The start point is the container's layout bottom, and "y" runs from there to 0 over 300
		// ms; a bottom of 480 gives a slide from 480 to 0. The container is made visible first so
		// the slide can be seen.
		int translateFrom = mToolbarStreamContainer.getBottom();

		mToolbarStreamContainer.setVisibility(View.VISIBLE);

		ObjectAnimator ptzAnimator = ObjectAnimator.ofFloat(
				mToolbarStreamContainer, "y",
				new float[] { translateFrom,
						0 });
		ptzAnimator.setDuration(300);
		ptzAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (getPreviewPlayer() != null) {
					getPreviewPlayer().streamButtonClick();
					// Refreshes again after the player's streamButtonClick has run.
					refreshSelStream();
				}
			}
		});

		bouncer.play(ptzAnimator);

		bouncer.start();
	}

	public void hideStreamLayout() {
		AnimatorSet bouncer = new AnimatorSet();
		// getBottom reads the layout position, which setting "y" does not move, so it returns the
		// same value the show animation started from.
		int translateFrom = mToolbarStreamContainer.getBottom();

		ObjectAnimator ptzAnimator = ObjectAnimator.ofFloat(
				mToolbarStreamContainer, "y",
				new float[] { 0,
						translateFrom });
		ptzAnimator.setDuration(300);
		ptzAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// INVISIBLE rather than GONE keeps the container in the layout, so its bottom is
				// still measured the same on the next show.
				mToolbarStreamContainer.setVisibility(View.INVISIBLE);
				mIsStreamLayoutShow = false;
			}
		});

		bouncer.play(ptzAnimator);

		bouncer.start();
	}

	public LinearLayout getToolbarStreamContainer() {
		return mToolbarStreamContainer;
	}

	public Boolean getIsStreamLayoutShow() {
		return mIsStreamLayoutShow;
	}

	/**
	 * Changes the flag only; no animation runs and visibility is not touched.
	 */
	public void setIsStreamLayoutShow(Boolean isStreamOpen) {
		mIsStreamLayoutShow = isStreamOpen;
	}

	/**
	 * Creates the view lazily only if the field is null; findViews normally creates it already.
	 */
	public PreviewCustomSelView getPreviewCustomSelView() {
		if (mPreviewCustomSelView == null) {
			mPreviewCustomSelView = new PreviewCustomSelView(mActivity);
		}
		return mPreviewCustomSelView;
	}

	/**
	 * The custom view's cancel and confirm callbacks have no effect here.
	 */
	@Override
	public void cancelButtonClick() {
	}

	@Override
	public void confirmButtonClick() {
	}

	/**
	 * Replaces the frame's layout parameters with new ones at full width and the given pixel
	 * height, so any earlier rules or margins on the frame are dropped.
	 */
	public void setStreamControlHeight(int height) {
		RelativeLayout.LayoutParams ptzShowLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		mStreamControlFrame.setLayoutParams(ptzShowLayoutParams);
	}

	public LinearLayout getStreamParentLayout() {
		return mStreamParentLayout;
	}

	public int getStreamSel() {
		return mStreamSel;
	}
}
