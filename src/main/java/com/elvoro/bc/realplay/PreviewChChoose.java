/*
 * Controls the slide-up panel where the user picks how many channels the preview grid shows. Every
 * view is looked up from the activity when the object is constructed, and listeners are attached
 * then. Grid button taps go to the current PreviewPlayer, which is reached through the activity's
 * fragments. The player stores the chosen mode, and this class mirrors it as the selected state of
 * four option layouts. mIsChChooseShow records whether the panel is open, and the fold handler
 * reads it before hiding.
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

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

public class PreviewChChoose {
    private static String TAG = "PreviewChChoose";
    /**
     * With animation enabled, this turns true or false only when the 300 ms slide ends, so during
     * a slide it still holds the previous state.
     */
    private Boolean mIsChChooseShow = false;
    private MainActivity mActivity;

    private RelativeLayout mChsNavigationBar;
    private LinearLayout mToolbarChsContainer;
    private RelativeLayout mToolLeftButton;
    private TextView mToolTitle;

    //chs
    private LinearLayout mOneChsLayout;
    private LinearLayout mFourChsLayout;
    private LinearLayout mNineChsLayout;
    private LinearLayout mSixteenChsLayout;
    private ImageView mOneChsButton;
    private ImageView mFourChsButton;
    private ImageView mNineChsButton;
    private ImageView mSixteenChsButton;
    private TextView mOneChsText;
    private TextView mFourChsText;
    private TextView mNineChsText;
    private TextView mSixteenChsText;

    /**
     * Looks up every view immediately, so the activity's layout with these ids must already be
     * inflated; a missing id leaves a null view that the setText or listener calls then
     * dereference.
     */
    public PreviewChChoose(MainActivity activity){
        mActivity = activity;

        findViews();
        initViews();
        setListener();
    }

    public void findViews(){
        mToolbarChsContainer = (LinearLayout)mActivity.findViewById(R.id.player_preview_toolbar_channels_layout);
        mChsNavigationBar = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_ch_choose_navigation);
        mToolLeftButton = (RelativeLayout)mChsNavigationBar.findViewById(R.id.preivew_toolbar_fold_layout);
        mToolTitle = (TextView)mChsNavigationBar.findViewById(R.id.preivew_toolbar_title);
        mToolTitle.setText(R.string.preview_toolbar_screen_title);

        //chs layout
        mOneChsLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_one_channels_layout);
        mFourChsLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_four_channels_layout);
        mNineChsLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_nine_channels_layout);
        mSixteenChsLayout = (LinearLayout)mActivity.findViewById(R.id.preview_toolbar_sixteen_channels_layout);
        mOneChsButton = (ImageView)mActivity.findViewById(R.id.preview_toolbar_one_channels_icon);
        mFourChsButton = (ImageView)mActivity.findViewById(R.id.preview_toolbar_four_channels_icon);
        mNineChsButton = (ImageView)mActivity.findViewById(R.id.preview_toolbar_nine_channels_icon);
        mSixteenChsButton = (ImageView)mActivity.findViewById(R.id.preview_toolbar_sixteen_channels_icon);
        mOneChsText = (TextView)mActivity.findViewById(R.id.preview_toolbar_one_channels_text);
        mFourChsText = (TextView)mActivity.findViewById(R.id.preview_toolbar_four_channels_text);
        mNineChsText = (TextView)mActivity.findViewById(R.id.preview_toolbar_nine_channels_text);
        mSixteenChsText = (TextView)mActivity.findViewById(R.id.preview_toolbar_sixteen_channels_text);
    }

    public void initViews(){

    }

    public void setListener(){
        // The whole navigation bar works as the fold control.
        mChsNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chChooseFoldButtonClick();
            }
        });

        //防止点击穿透
        mToolbarChsContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch on the panel's own area keeps it from reaching the views
                // behind the panel.
                return true;
            }
        });

        //chs layout
        mOneChsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneButtonClick();
            }
        });

        mFourChsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fourChButtonClick();
            }
        });

        mNineChsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nineChButtonClick();
            }
        });

        mSixteenChsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sixteenChButtonClick();
            }
        });
    }

    //点击事件
    public void chChooseFoldButtonClick(){
        // Only hides: when the panel is closed or still sliding in, the flag is false and the tap
        // does nothing.
        if (mIsChChooseShow == true){
            hideChsChooseLayout();
        }
    }

    public void oneButtonClick(){
        // Unlike the other three handlers, this one passes straight to the player, with no mode
        // check and no change to the selection highlight here.
        if(getPreviewPlayer() == null) {
            Log.e(TAG, "getPreviewPlayer is null!");
            return;
        }
        getPreviewPlayer().oneButtonClick();
    }

    public void fourChButtonClick(){
        if(getPreviewPlayer() == null) {
            Log.e(TAG, "getPreviewPlayer is null!");
        }else {
            // Mode numbers follow setChChooseSel: 0 one, 1 four, 2 nine, 3 sixteen. Choosing the
            // current mode again is ignored, and the highlight and stored mode are set before the
            // player switches layout.
            if (getPreviewPlayer().getChChooseMode() != 1) {
                setChChooseSel(1);

                getPreviewPlayer().fourChButtonClick();
            }
        }
    }

    public void nineChButtonClick(){
        if(getPreviewPlayer() == null) {
            Log.e(TAG, "getPreviewPlayer is null!");
        }else {
            if (getPreviewPlayer().getChChooseMode() != 2){
                setChChooseSel(2);

                getPreviewPlayer().nineChButtonClick();
            }
        }
    }

    public void sixteenChButtonClick(){
        if(getPreviewPlayer() == null) {
            Log.e(TAG, "getPreviewPlayer is null!");
        }else {
            if (getPreviewPlayer().getChChooseMode() != 3){
                setChChooseSel(3);

                getPreviewPlayer().sixteenChButtonClick();
            }
        }
    }

    //返回previewPlayer
    public PreviewPlayer getPreviewPlayer(){
        // Walks from the activity to the player fragment, then to the preview fragment, then to
        // its player. Any exception on the way, such as a fragment not yet created, is logged and
        // becomes null, so callers check for null instead of catching.
        PreviewPlayer player = null;
        try {
            player = mActivity.getPlayerFragment().getPreviewFragment().getPreviewPlayer();
        }catch (Exception e){
            Log.e(TAG, "getPreviewPlayer is null!");
        }
        return player;
    }

    public void showChsChooseLayout(){
        // With animation, the panel is made visible and its y slides from its layout bottom to 0
        // over 300 ms, and the flag turns true only at the end; without animation it appears and
        // the flag is set at once.
        if (GlobalApplication.getInstance().isVerBiger11() ){
            //useanimatior
            AnimatorSet bouncer = new AnimatorSet();
            // This is read before the slide starts, so the start is the panel's laid-out bottom; a
            // panel with bottom 600 starts at y 600 and rises to y 0.
            int translateFrom = mToolbarChsContainer.getBottom();
            mToolbarChsContainer.setVisibility(View.VISIBLE);

            ObjectAnimator ptzAnimator = ObjectAnimator.ofFloat(mToolbarChsContainer, "y", translateFrom, 0);
            ptzAnimator.setDuration(300);

            ptzAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    mIsChChooseShow = true;
                }
            });

            bouncer.play(ptzAnimator);
            bouncer.start();
        }else{
            //show
            mToolbarChsContainer.setVisibility(View.VISIBLE);
            mIsChChooseShow = true;
        }

    }

    public void hideChsChooseLayout(){
        if (GlobalApplication.getInstance().isVerBiger11() ){
            //useanimatior
            AnimatorSet bouncer = new AnimatorSet();
            // Runs the reverse slide, from y 0 to the layout bottom. The panel stays visible
            // during the slide and only at the end becomes INVISIBLE, which keeps its space, while
            // the flag is cleared.
            int translateFrom = mToolbarChsContainer.getBottom();
            mToolbarChsContainer.setVisibility(View.VISIBLE);

            ObjectAnimator ptzAnimator = ObjectAnimator.ofFloat(mToolbarChsContainer, "y", 0, translateFrom);
            ptzAnimator.setDuration(300);

            ptzAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    //消失的话要disappear
                    mToolbarChsContainer.setVisibility(View.INVISIBLE);
                    mIsChChooseShow = false;
                }
            });

            bouncer.play(ptzAnimator);
            bouncer.start();
        }else {
            //disappear
            mToolbarChsContainer.setVisibility(View.INVISIBLE);
            mIsChChooseShow = false;

        }
    }

    //实时设置选中状态
    public void setChChooseSel(int chChooseMode){
        if (getPreviewPlayer() == null){
            Log.e(TAG,"getPreviewPlayer is null!");
        }else {
            // Stores the mode in the player and selects exactly one of the four layouts. Values
            // outside 0 to 3 change nothing, and with no player even the highlight is left alone.
            switch (chChooseMode){
                case 0:
                    getPreviewPlayer().setChChooseMode(0);
                    mOneChsLayout.setSelected(true);
                    mFourChsLayout.setSelected(false);
                    mNineChsLayout.setSelected(false);
                    mSixteenChsLayout.setSelected(false);
                    break;
                case 1:
                    getPreviewPlayer().setChChooseMode(1);
                    mOneChsLayout.setSelected(false);
                    mFourChsLayout.setSelected(true);
                    mNineChsLayout.setSelected(false);
                    mSixteenChsLayout.setSelected(false);
                    break;
                case 2:
                    getPreviewPlayer().setChChooseMode(2);
                    mOneChsLayout.setSelected(false);
                    mFourChsLayout.setSelected(false);
                    mNineChsLayout.setSelected(true);
                    mSixteenChsLayout.setSelected(false);
                    break;
                case 3:
                    getPreviewPlayer().setChChooseMode(3);
                    mOneChsLayout.setSelected(false);
                    mFourChsLayout.setSelected(false);
                    mNineChsLayout.setSelected(false);
                    mSixteenChsLayout.setSelected(true);
                    break;
            }
        }
    }

    //实时显示隐藏
    public void setShowChChooseByRow(int rowChannels){
        // Shows the first rowChannels grid options and removes the rest from the layout; 3 shows
        // one, four and nine and hides sixteen. Values outside 1 to 4 leave the visibility as it
        // was.
        if (rowChannels == 1){
            //对应为1
            mOneChsLayout.setVisibility(View.VISIBLE);
            mFourChsLayout.setVisibility(View.GONE);
            mNineChsLayout.setVisibility(View.GONE);
            mSixteenChsLayout.setVisibility(View.GONE);
        }else if (rowChannels == 2){
            //对应为2
            mOneChsLayout.setVisibility(View.VISIBLE);
            mFourChsLayout.setVisibility(View.VISIBLE);
            mNineChsLayout.setVisibility(View.GONE);
            mSixteenChsLayout.setVisibility(View.GONE);
        }else if (rowChannels == 3){
            //对应为3
            mOneChsLayout.setVisibility(View.VISIBLE);
            mFourChsLayout.setVisibility(View.VISIBLE);
            mNineChsLayout.setVisibility(View.VISIBLE);
            mSixteenChsLayout.setVisibility(View.GONE);
        }else if (rowChannels == 4){
            //对应为4
            mOneChsLayout.setVisibility(View.VISIBLE);
            mFourChsLayout.setVisibility(View.VISIBLE);
            mNineChsLayout.setVisibility(View.VISIBLE);
            mSixteenChsLayout.setVisibility(View.VISIBLE);
        }
    }

    //getset
    public LinearLayout getToolbarChsContainer(){
        return mToolbarChsContainer;
    }

    public LinearLayout getOneChsLayout(){
        return mOneChsLayout;
    }

    public LinearLayout getFourChsLayout(){
        return mFourChsLayout;
    }

    public LinearLayout getNineChsLayout(){
        return mNineChsLayout;
    }

    public LinearLayout getSixteenChsLayout(){
        return mSixteenChsLayout;
    }

    public ImageView getOneChsButton(){
        return mOneChsButton;
    }

    public ImageView getFourChsButton(){
        return mFourChsButton;
    }

    public ImageView getNineChsButton(){
        return mNineChsButton;
    }

    public ImageView getSixteenChsButton(){
        return mSixteenChsButton;
    }

    public TextView getOneChsText(){
        return mOneChsText;
    }

    public TextView getFourChsText(){
        return mFourChsText;
    }

    public TextView getNineChsText(){
        return mNineChsText;
    }

    public TextView getSixteenChsText(){
        return mSixteenChsText;
    }

    public Boolean getIsChChooseShow(){
        return  mIsChChooseShow;
    }

    /**
     * Changes only the flag and does not move the panel, so the caller must keep it matching the
     * panel's real visibility.
     */
    public void setIsChChooseShow(Boolean showOrNot){
        mIsChChooseShow = showOrNot;
    }

}
