/*
 * Places a single playback frame view, inflated once, into the activity's playback container,
 * sized from the screen size and from the row count and orientation reported by
 * PlaybackPlayManager. initPlaybackPlayer and refreshPlaybackPlayer both detach every child of the
 * container, re-add that same frame and bind it to the manager's current playback channel.
 * initPlaybackPlayer also shows or hides the stream switch for that channel's device.
 */
package com.elvoro.bc.playback;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.bc.component.PlaybackFrameLayout;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class PlayBackPlayer {
    private static final String TAG = "PlaybackPlayer";

    private PlaybackPlayManager mPlaybackPlayManager;

    private LayoutInflater mLayoutInflater;

    private MainActivity mActivity;

    private PlaybackFrameLayout mPlaybackFrameLayout;

    private RelativeLayout mPlaybackContainer;

    public int mScaleMode = 0;

    /**
     * The activity must already hold a layout containing player_playback_container, since the
     * constructor looks it up immediately.
     */
    public PlayBackPlayer(MainActivity activity, PlaybackPlayManager playbackPlayManager) {
        mActivity = activity;
        mPlaybackPlayManager = playbackPlayManager;
        findViews();
    }

    public void findViews() {
        mPlaybackContainer = (RelativeLayout) mActivity
                .findViewById(R.id.player_playback_container);
        mLayoutInflater = LayoutInflater.from(mActivity);
        mPlaybackFrameLayout = (PlaybackFrameLayout) mLayoutInflater.inflate(
                R.layout.playback_player_view_item, null);
        mPlaybackFrameLayout.initViews();
    }

    public void initPlaybackPlayer() {
        mPlaybackContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getLiveWidth(), getLiveHeight());
        mPlaybackContainer.setGravity(Gravity.CENTER);
        mPlaybackContainer.addView(mPlaybackFrameLayout, layoutParams);

        Channel channel = mPlaybackPlayManager.getPlaybackChannel();
        mPlaybackFrameLayout.setChannel(mPlaybackPlayManager.getPlaybackChannel());
        if (channel != null) {
            // Sets the channel's playback status to 7 before the device's stream options are read.
            channel.setPlaybackStatus(7);
            Device device = channel.getDevice();
            if (device != null) {
                // The stream switch is shown only when the device offers a sub stream, and its
                // selected state mirrors whether playback uses that stream; with no device, the
                // switch keeps its previous visibility.
                if (device.getIsPBHasSubStream()) {
                    mPlaybackFrameLayout.getStreamLayout().setVisibility(View.VISIBLE);
                    if (device.getIsPBUseSubStream()) {
                        mPlaybackFrameLayout.getStreamCheckBox().setSelected(true);
                    } else {
                        mPlaybackFrameLayout.getStreamCheckBox().setSelected(false);
                    }
                } else {
                    mPlaybackFrameLayout.getStreamLayout().setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void refreshPlaybackPlayer() {
        mPlaybackContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                getLiveWidth(), getLiveHeight());
        mPlaybackContainer.setGravity(Gravity.CENTER);
        mPlaybackContainer.addView(mPlaybackFrameLayout, layoutParams);
        float density = mActivity.getResources().getDisplayMetrics().density;
        // The image height is reduced by 20 dp converted to pixels, e.g. 40 px at density 2.
        mPlaybackFrameLayout.updateImageSize(getLiveWidth(), getLiveHeight() - 20 * density);
        mPlaybackPlayManager.getPlaybackChannel();
        mPlaybackFrameLayout.setChannel(mPlaybackPlayManager.getPlaybackChannel());
    }

    public void setPlaybackPlayManager(PlaybackPlayManager playbackPlayManager) {
        mPlaybackPlayManager = playbackPlayManager;
    }

    public RelativeLayout getPlaybackContainer() {
        return mPlaybackContainer;
    }

    public PlaybackFrameLayout getPlaybackFrameLayout() {
        return mPlaybackFrameLayout;
    }

    /**
     * Divides the screen width by the row count using integer division, then subtracts 5 pixels in
     * portrait; e.g. a width of 1080 with 2 rows gives 540 in landscape and 535 in portrait. The
     * row count must not be zero.
     */
    private int getLiveWidth() {

        int row = mPlaybackPlayManager.getRow();
        int width = 0;
        width = GlobalApplication.getInstance().getScreenWidth();
        if (mPlaybackPlayManager.getIsLandscape()) {
            width /= row;
        } else {
            width /= row;
            width = width - 5;
        }

        return width;
    }

    /**
     * In landscape the screen height is divided by the row count; in portrait the application's
     * player height is used instead, divided by rows and reduced by 5, e.g. 600 with 1 row gives
     * 595.
     */
    private int getLiveHeight() {

        int row = mPlaybackPlayManager.getRow();
        int height = 0;
        GlobalApplication.getInstance().getScreenWidth();
        height = GlobalApplication.getInstance().getScreenHeight();
        if (mPlaybackPlayManager.getIsLandscape()) {
            height /= row;
        } else {
            height = GlobalApplication.getInstance().getPlayerHeight();
            height /= row;
            height -= 5;
        }

        return height;
    }

    /**
     * mScaleMode is only stored and returned by this class.
     */
    public void setScaleMode(int mode) {
        mScaleMode = mode;
    }

    public int getScaleMode() {
        return mScaleMode;
    }

}
