/*
 * Hosts the live preview screen: after the activity exists it builds the preview toolbar and
 * player from the activity, finds the bitrate bar in the activity's views and registers itself as
 * the bar's bitrate source. It then gives the player to the activity as its config preview
 * delegate. Resume and pause restart or stop both bitrate fetching and the player. The bar calls
 * back setBitRateDelegate, which reads the current bitrate from the native Live layer and pushes
 * it into the bar.
 */
package com.elvoro.bc.realplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.BitRateBar;
import com.elvoro.swannone.R;

public class PlayerPreviewFragment extends BaseControlFragment implements BitRateBar.IBitRateDelegate {

    public static String TAG = "PlayerPreviewFragment";
    private PreviewPlayer mPreviewPlayer;
    private PreviewToolbar mPreviewToolbar;
    private BitRateBar mBitRateBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_preview_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs once the activity's views exist, which findViews needs because it looks views up
        // through mActivity; the three calls stay in this order so setListener hands over a player
        // that is already built.
        super.onActivityCreated(savedInstanceState);
        findViews();
        initPreviewView();
        setListener();
    }

    @Override
    public void onResume() {
        mActivity.detectLoginType();
        Boolean ret = mActivity.getIsInPreviewPlayer();
        // Resume and pause act only while the activity reports being in the preview player, so
        // other screens leave bitrate fetching and playback untouched.
        if (ret == true) {
            //补bitRate
            mBitRateBar.setIsGetBitRateOpen(true);
            //重新进入预览前的code
            mPreviewPlayer.comeToPreview();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mActivity.getIsInPreviewPlayer() == true){
            //退出preview前的code,把bitrate停止
            mBitRateBar.setIsGetBitRateOpen(false);

            //预览退出要做的事，停止预览播放库
            mPreviewPlayer.PlayerOnPause();
        }

        super.onPause();
    }

    public void findViews() {
        //toolbar
        mPreviewToolbar = new PreviewToolbar(mActivity);
        //player
        mPreviewPlayer = new PreviewPlayer(mActivity);

        mPreviewToolbar.initToolbar();
        mPreviewPlayer.initPreviewView(false);

        //bitrate
        mBitRateBar = (BitRateBar) mActivity.findViewById(R.id.player_preview_bitrate_bar);
        mBitRateBar.setBitRateDelegate(this);
        // Fetching starts as soon as the bar is found; onResume and onPause later switch it on and
        // off while in preview.
        mBitRateBar.setIsGetBitRateOpen(true);

    }

    public void initPreviewView() {

    }

    public void setListener() {
        //传递父类方法
        mActivity.setConfigPreviewDelegate(mPreviewPlayer);
    }

    public PreviewPlayer getPreviewPlayer() {
        return mPreviewPlayer;
    }

    public PreviewToolbar getPreviewToolbar() {
        return mPreviewToolbar;
    }

    public BitRateBar getBitRateBar() {
        return mBitRateBar;
    }

    public static String getClassName() {
        return TAG;
    }

    @Override
    public void setBitRateDelegate() {
        // Reads the native bitrate only once a player exists, otherwise reports 0, and sets the
        // value as the bar's total.
        long singalBitRate = 0;
        if (mPreviewPlayer !=null){
            singalBitRate = Live.nativeGetBitrate();
        }

        if (mBitRateBar != null){
            mBitRateBar.setTotalBitRate(singalBitRate);
        }

    }

}
