/*
 * Wires MainActivity's live-preview PTZ controls to the PreviewPlayer: it looks up the toolbar,
 * the eight arrow frames and the buttons, attaches listeners, and turns gestures into
 * sendPTZCommandMes and sendPTZPresetMes calls. A one-finger drag on the direction layout is
 * reduced to an angle and a speed from 1 to 20. The angle selects one of eight sectors, which
 * lights one animated arrow, and the command is posted through a shared Handler 250 ms later so
 * that rapid changes replace each other. A pinch sends 10 or 11 and animates all arrows, and
 * lifting a finger sends 16. showPTZLayout and hidePTZLayout slide the toolbar and keep the open
 * flag that the fold click reads.
 */
package com.elvoro.bc.realplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.util.TimerTask;

public class PreviewPTZ {
    /**
     * Log tag, used only by the ACTION_UP trace of the drag's start and end points.
     */
    private static String TAG = "PreviewPTZ";

    /**
     * One runnable reused for every delayed direction command. It is always removed before it is
     * re-posted, so at most one direction command is pending at a time.
     */
    private PTZRunnbal mRunnbal;
    /**
     * Created in findViews without a Looper argument, so it binds to the constructing thread's
     * looper and the delayed command runs there.
     */
    private Handler mHandler;

    /**
     * DRAG is set when the first finger lands, SCALE when a second finger lands, and NONE when any
     * finger lifts. Only MOVE events in DRAG or SCALE do work.
     */
    public static final int TOUCH_MODE_DRAG = 0;       // 拖动
    public static final int TOUCH_MODE_SCALE = 1;       //缩放
    public static final int TOUCH_MODE_NONE = 2;        //无                   

    /**
     * Remembers the last pinch direction so that the zoom command and arrow animation fire once
     * per change of direction, not on every MOVE.
     */
    public static final int ZOOM_MODE_IN = 0;       // 增大
    public static final int ZOOM_MODE_OUT = 1;       //缩小
    public static final int ZOOM_MODE_NONE = 2;        //无     

    /**
     * Source of every view lookup and, through the fragment chain in getPreviewPlayer, of the
     * player that receives commands.
     */
    private MainActivity mActivity;
    //云台
    private RelativeLayout mPTZDirLayout;
    /**
     * Sliding toolbar moved by showPTZLayout and hidePTZLayout. Its touch listener consumes every
     * event.
     */
    private LinearLayout mToolbarPtzContainer;
    /**
     * A click anywhere on this bar folds an open toolbar. The fold layout and the title are
     * searched inside it, not in the whole activity.
     */
    private RelativeLayout mPTZNavigationBar;
    private RelativeLayout mToolLeftButton;
    private TextView mToolTitle;

    /**
     * Each arrow frame gets an arrow_*_list drawable that the code casts to AnimationDrawable. A
     * drag starts and shows one frame, and closeAllPTZDirFrame resets and hides all of them.
     */
    private FrameLayout mPTZDirUp;
    private FrameLayout mPTZDirUpLeft;
    private FrameLayout mPTZDirLeft;
    private FrameLayout mPTZDirDownLeft;
    private FrameLayout mPTZDirDown;
    private FrameLayout mPTZDirDownRight;
    private FrameLayout mPTZDirRight;
    private FrameLayout mPTZDirUpRight;

    private RelativeLayout mPTZAutoImageLayout;
    /**
     * The seven ImageButtons among these share one PTZPopOnTouchListener, which maps the view id
     * to a command through getComdByViewId.
     */
    private ImageButton mPTZAutoImageView;
    private RelativeLayout mPTZZoomAddLayout;
    private ImageButton mPTZZoomAddView;
    private TextView mPTZZoomText;
    private RelativeLayout mPTZZoomReduceLayuot;
    private ImageButton mPTZZoomReduceView;
    //焦距加减
    private RelativeLayout mPTZFocuseAddLayout;
    private ImageButton mPTZFocuseAddView;
    private TextView mPTZFocuseText;
    private RelativeLayout mPTZFocuseReduceLayout;
    private ImageButton mPTZFocuseReduceView;
    //光圈加减
    private RelativeLayout mPTZApertureOpenLayout;
    private ImageButton mPTZApertureOpenView;
    private TextView mPTZApertureText;
    private RelativeLayout mPTZApertureCloseLayout;
    private ImageButton mPTZApertureCloseView;
    //预置点
    private EditText mPTZPresetEdit;
    //云台执行动作
    private int mPtzDirAction = -1;
    //记录云台布局是否已弹出
    private Boolean mIsPTZLayoutShow;

    /**
     * findViews must run before setListener, because setListener dereferences the views it looks
     * up. initViews in between does nothing.
     */
    public PreviewPTZ(MainActivity activity) {
        mActivity = activity;
        findViews();
        initViews();
        setListener();
    }

    /**
     * Besides looking up views, this sets the open flag to false and creates the Handler and
     * runnable. Every id must exist in the activity's layout, or the later dereferences throw.
     */
    public void findViews() {
        mIsPTZLayoutShow = false;

        mHandler = new Handler();
        mRunnbal = new PTZRunnbal();

        mPTZDirLayout = (RelativeLayout) mActivity.findViewById(R.id.ptz_direction_layout);
        mToolbarPtzContainer = (LinearLayout) mActivity.findViewById(R.id.player_preview_toolbar_ptz_layout);
        mPTZNavigationBar = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_navigation);
        mToolLeftButton = (RelativeLayout) mPTZNavigationBar.findViewById(R.id.preivew_toolbar_fold_layout);

        mToolTitle = (TextView) mPTZNavigationBar.findViewById(R.id.preivew_toolbar_title);
        // The toolbar title is set once, here, from a string resource.
        mToolTitle.setText(R.string.preview_toolbar_ptz_title);

        mPTZDirUp = (FrameLayout) mActivity.findViewById(R.id.frame_direction_up);
        mPTZDirUpLeft = (FrameLayout) mActivity.findViewById(R.id.frame_direction_upleft);
        mPTZDirLeft = (FrameLayout) mActivity.findViewById(R.id.frame_direction_left);
        mPTZDirDownLeft = (FrameLayout) mActivity.findViewById(R.id.frame_direction_leftdown);
        mPTZDirDown = (FrameLayout) mActivity.findViewById(R.id.frame_direction_down);
        mPTZDirDownRight = (FrameLayout) mActivity.findViewById(R.id.frame_direction_downright);
        mPTZDirRight = (FrameLayout) mActivity.findViewById(R.id.frame_direction_right);
        mPTZDirUpRight = (FrameLayout) mActivity.findViewById(R.id.frame_direction_upright);

        mPTZAutoImageLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_auto_layout);
        mPTZAutoImageView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_ptz_auto_icon);
        mPTZZoomAddLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_zoom_add_layout);
        mPTZZoomAddView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_ptz_zoom_add);
        mPTZZoomText = (TextView) mActivity.findViewById(R.id.preview_toolbar_ptz_zoom_text);

        mPTZZoomReduceLayuot = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_zoom_reduce_layout);
        mPTZZoomReduceView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_ptz_zoom_reduce);
        mPTZFocuseAddLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_focus_add_layout);
        mPTZFocuseAddView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_ptz_focuse_add);
        mPTZFocuseText = (TextView) mActivity.findViewById(R.id.preview_toolbar_ptz_focuse_text);
        mPTZFocuseReduceLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_focus_sub_layout);
        mPTZFocuseReduceView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_ptz_focuse_reduce);
        mPTZApertureOpenLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_aperture_open_layout);
        mPTZApertureOpenView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_aperture_open);
        mPTZApertureText = (TextView) mActivity.findViewById(R.id.preview_toolbar_aperture_text);
        mPTZApertureCloseLayout = (RelativeLayout) mActivity.findViewById(R.id.preview_toolbar_ptz_aperture_close_layout);
        mPTZApertureCloseView = (ImageButton) mActivity.findViewById(R.id.preview_toolbar_aperture_close);
        mPTZPresetEdit = (EditText) mActivity.findViewById(R.id.ptz_pop_preset_edit);
    }

    public void initViews() {

    }

    /**
     * Registers the drag/pinch listener on the direction layout, a consuming listener on the
     * toolbar, one shared press/release listener for the seven toolbar buttons, and one shared
     * click listener for the two preset buttons.
     */
    public void setListener() {
        //云台长按事件
        PTZDirFrameOnTouchLis ptzDirFrameOnTouchLis = new PTZDirFrameOnTouchLis();
        mPTZDirLayout.setLongClickable(true);
        mPTZDirLayout.setOnTouchListener(ptzDirFrameOnTouchLis);

        mPTZNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PTZFoldButtonClick();
            }
        });

        // Returning true consumes every touch on the toolbar, so touches do not pass to views
        // behind it.
        mToolbarPtzContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        PTZPopOnTouchListener ptzPopOnTouchListener = new PTZPopOnTouchListener();
        mPTZAutoImageView.setOnTouchListener(ptzPopOnTouchListener);
        mPTZZoomAddView.setOnTouchListener(ptzPopOnTouchListener);
        mPTZZoomReduceView.setOnTouchListener(ptzPopOnTouchListener);
        mPTZFocuseAddView.setOnTouchListener(ptzPopOnTouchListener);
        mPTZFocuseReduceView.setOnTouchListener(ptzPopOnTouchListener);
        mPTZApertureOpenView.setOnTouchListener(ptzPopOnTouchListener);
        mPTZApertureCloseView.setOnTouchListener(ptzPopOnTouchListener);

        View.OnClickListener ptzPresetOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getComdByViewId gives 17 for the set button and 18 for the get button. The edit
                // text's current string is sent as typed.
                getPreviewPlayer().sendPTZPresetMes(getComdByViewId(v.getId()), mPTZPresetEdit.getText().toString());
            }
        };
        mActivity.findViewById(R.id.ptz_pop_preset_set).setOnClickListener(ptzPresetOnClickListener);
        mActivity.findViewById(R.id.ptz_pop_preset_get).setOnClickListener(ptzPresetOnClickListener);
    }

    /**
     * Acts only when the toolbar is open; a click while it is closed does nothing.
     */
    public void PTZFoldButtonClick() {        
        if (getIsPTZopen()) {            
            hidePTZLayout();            
        }
    }

    //根据按钮id获取云台命令号
    public int getComdByViewId(int viewId) {
        // -1 is returned for any id not listed, such as the direction frames, and callers pass it
        // on unchanged. For example, preview_toolbar_ptz_zoom_add gives 10, the same command a
        // spreading pinch sends, and zoom_reduce gives 11, the same as a closing pinch.
        int comand = -1;
        switch (viewId) {
            case R.id.ptz_pop_preset_set:
                comand = 17;
                break;
            case R.id.ptz_pop_preset_get:
                comand = 18;
                break;
            case R.id.preview_toolbar_ptz_auto_icon:
                comand = 14;
                break;
            case R.id.preview_toolbar_aperture_open:
                comand = 12;
                break;
            case R.id.preview_toolbar_aperture_close:
                comand = 13;
                break;
            case R.id.preview_toolbar_ptz_focuse_add:
                comand = 8;
                break;
            case R.id.preview_toolbar_ptz_focuse_reduce:
                comand = 9;
                break;
            case R.id.preview_toolbar_ptz_zoom_add:
                comand = 10;
                break;
            case R.id.preview_toolbar_ptz_zoom_reduce:
                comand = 11;
                break;
            default:
                break;
        }
        return comand;
    }

    public PreviewPlayer getPreviewPlayer() {
        // Walks activity, player fragment and preview fragment on every call. Some callers test
        // the returned player for null, but the fragments themselves are dereferenced unchecked,
        // so they must exist whenever this runs.
        return mActivity.getPlayerFragment().getPreviewFragment().getPreviewPlayer();
    }

    public void setPTZDirectionHeight(int height) {
        // A fresh RelativeLayout.LayoutParams carries no layout rules, so any rules set on the
        // previous params are dropped. Only the full width and the given height remain.
        RelativeLayout.LayoutParams ptzShowLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mPTZDirLayout.setLayoutParams(ptzShowLayoutParams);
    }

    public void showPTZLayout() {
        // With isVerBiger11 true the toolbar slides in over 300 ms, and the rest happens in
        // onAnimationEnd. Otherwise everything happens at once.
        if (GlobalApplication.getInstance().isVerBiger11()) {
            AnimatorSet bouncer = new AnimatorSet();
            // For example, with a bottom of 400 px the toolbar's y animates from 400 to 0. The "y"
            // property is applied as a translation, so getBottom itself is not changed by the
            // slide.
            int translateFrom = mToolbarPtzContainer.getBottom();
            mToolbarPtzContainer.setVisibility(View.VISIBLE);
            ObjectAnimator ptzAnimator = ObjectAnimator.ofFloat(mToolbarPtzContainer, "y", translateFrom, 0);
            ptzAnimator.setDuration(300);
            ptzAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The direction layout appears, the player is notified and the flag turns true
                    // only after the slide ends, so getIsPTZopen reports false during the
                    // animation. With no player the toolbar still shows, but the flag stays false
                    // and a fold click will not hide it.
                    mPTZDirLayout.setVisibility(View.VISIBLE);
                    if(getPreviewPlayer() != null) {
                        getPreviewPlayer().PTZButtonClick();
                        mIsPTZLayoutShow = true;
                    }
                }
            });
            bouncer.play(ptzAnimator);
            bouncer.start();
        }else{
            mToolbarPtzContainer.setVisibility(View.VISIBLE);
            mPTZDirLayout.setVisibility(View.VISIBLE);
            if(getPreviewPlayer() != null) {
                getPreviewPlayer().PTZButtonClick();
                mIsPTZLayoutShow = true;
            }
        }
    }

    public void hidePTZLayout() {
        // Mirror of showPTZLayout: y runs from 0 to the layout bottom. The views end INVISIBLE,
        // not GONE, so they keep their layout position and the next show reads the same bottom.
        if (GlobalApplication.getInstance().isVerBiger11()) {
            AnimatorSet bouncer = new AnimatorSet();
            int translateFrom = mToolbarPtzContainer.getBottom();
            mToolbarPtzContainer.setVisibility(View.VISIBLE);
            ObjectAnimator ptzAnimator = ObjectAnimator.ofFloat(mToolbarPtzContainer, "y", 0, translateFrom);
            ptzAnimator.setDuration(300);

            ptzAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hidden only after the slide finishes, so the toolbar stays drawn while it
                    // moves out.
                    mToolbarPtzContainer.setVisibility(View.INVISIBLE);
                    mPTZDirLayout.setVisibility(View.INVISIBLE);
                    if(getPreviewPlayer() != null) {
                        // The player is told the toolbar folded, and the flag becomes false only
                        // if a player exists.
                        getPreviewPlayer().PTZFoldButtonClick();
                        mIsPTZLayoutShow = false;
                    }
                }
            });
            bouncer.play(ptzAnimator);
            bouncer.start();
        }else{
            mToolbarPtzContainer.setVisibility(View.VISIBLE);
            mToolbarPtzContainer.setVisibility(View.INVISIBLE);
            mPTZDirLayout.setVisibility(View.INVISIBLE);
            if(getPreviewPlayer() != null) {
                getPreviewPlayer().PTZFoldButtonClick();
                mIsPTZLayoutShow = false;
            }
        }
    }

    /**
     * False until a show completes with a player present, and false again after a hide completes.
     */
    public Boolean getIsPTZopen() {
        return mIsPTZLayoutShow;
    }

    public void setIsPTZopen(Boolean isPtzOpen) {
        mIsPTZLayoutShow = isPtzOpen;
    }

    public LinearLayout getToolbarPtzContainer() {
        return mToolbarPtzContainer;
    }
    //所有方向框关闭
    private void closeAllPTZDirFrame() {
        // Restores each frame's own arrow drawable, which zoomOutAnimation swaps for the opposite
        // arrow. Setting a background replaces the drawable, and stopAllPTZDirAnimation then stops
        // the new ones.
        mPTZDirUpLeft.setBackgroundResource(R.drawable.arrow_left_up_list);
        mPTZDirDownLeft.setBackgroundResource(R.drawable.arrow_left_down_list);
        mPTZDirUpRight.setBackgroundResource(R.drawable.arrow_right_up_list);
        mPTZDirDownRight.setBackgroundResource(R.drawable.arrow_right_down_list);
        mPTZDirUp.setBackgroundResource(R.drawable.arrow_up_list);
        mPTZDirDown.setBackgroundResource(R.drawable.arrow_down_list);
        mPTZDirLeft.setBackgroundResource(R.drawable.arrow_left_list);
        mPTZDirRight.setBackgroundResource(R.drawable.arrow_right_list);

        // Only VISIBLE frames are changed; a GONE frame stays GONE.
        if (mPTZDirUp.getVisibility() == View.VISIBLE) {
            mPTZDirUp.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirUpLeft.getVisibility() == View.VISIBLE) {
            mPTZDirUpLeft.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirLeft.getVisibility() == View.VISIBLE) {
            mPTZDirLeft.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirDownLeft.getVisibility() == View.VISIBLE) {
            mPTZDirDownLeft.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirDown.getVisibility() == View.VISIBLE) {
            mPTZDirDown.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirDownRight.getVisibility() == View.VISIBLE) {
            mPTZDirDownRight.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirRight.getVisibility() == View.VISIBLE) {
            mPTZDirRight.setVisibility(View.INVISIBLE);
        }
        if (mPTZDirUpRight.getVisibility() == View.VISIBLE) {
            mPTZDirUpRight.setVisibility(View.INVISIBLE);
        }
    }
    //所有云台动画停止  
    private void stopAllPTZDirAnimation() {
        ((AnimationDrawable)mPTZDirUp.getBackground()).stop();
        ((AnimationDrawable)mPTZDirUpLeft.getBackground()).stop();
        ((AnimationDrawable)mPTZDirLeft.getBackground()).stop();
        ((AnimationDrawable)mPTZDirDownLeft.getBackground()).stop();
        ((AnimationDrawable)mPTZDirDown.getBackground()).stop();
        ((AnimationDrawable)mPTZDirDownRight.getBackground()).stop();
        ((AnimationDrawable)mPTZDirRight.getBackground()).stop();
        ((AnimationDrawable)mPTZDirUpRight.getBackground()).stop();
    }   
    //放大动画  
    private void zoomInAnimation() {
        // Resets and stops all frames, then starts and shows all eight arrows at once. They keep
        // animating until a sector change or finger lift calls closeAllPTZDirFrame.
        closeAllPTZDirFrame();
        stopAllPTZDirAnimation();
        mPTZDirUp.setBackgroundResource(R.drawable.arrow_up_list);
        mPTZDirDown.setBackgroundResource(R.drawable.arrow_down_list);
        mPTZDirLeft.setBackgroundResource(R.drawable.arrow_left_list);
        mPTZDirRight.setBackgroundResource(R.drawable.arrow_right_list);

        mPTZDirUpLeft.setBackgroundResource(R.drawable.arrow_left_up_list);
        mPTZDirDownLeft.setBackgroundResource(R.drawable.arrow_left_down_list);
        mPTZDirUpRight.setBackgroundResource(R.drawable.arrow_right_up_list);
        mPTZDirDownRight.setBackgroundResource(R.drawable.arrow_right_down_list);

        ((AnimationDrawable)mPTZDirUp.getBackground()).start();
        ((AnimationDrawable)mPTZDirDown.getBackground()).start();
        ((AnimationDrawable)mPTZDirLeft.getBackground()).start();
        ((AnimationDrawable)mPTZDirRight.getBackground()).start();

        ((AnimationDrawable)mPTZDirUpRight.getBackground()).start();
        ((AnimationDrawable)mPTZDirUpLeft.getBackground()).start();
        ((AnimationDrawable)mPTZDirDownRight.getBackground()).start();
        ((AnimationDrawable)mPTZDirDownLeft.getBackground()).start();
        
        mPTZDirUpRight.setVisibility(View.VISIBLE);
        mPTZDirUpLeft.setVisibility(View.VISIBLE);
        mPTZDirDownRight.setVisibility(View.VISIBLE);
        mPTZDirDownLeft.setVisibility(View.VISIBLE);

        mPTZDirLeft.setVisibility(View.VISIBLE);
        mPTZDirRight.setVisibility(View.VISIBLE);
        mPTZDirUp.setVisibility(View.VISIBLE);
        mPTZDirDown.setVisibility(View.VISIBLE);
    }    
    //缩小动画
    private void zoomOutAnimation(){
        // Every frame gets the drawable of the opposite direction: the up frame shows the down
        // arrow, the upper-left frame the right-down arrow, and so on. closeAllPTZDirFrame
        // restores them.
        closeAllPTZDirFrame();
        stopAllPTZDirAnimation();
        mPTZDirUp.setBackgroundResource(R.drawable.arrow_down_list);
        mPTZDirDown.setBackgroundResource(R.drawable.arrow_up_list);
        mPTZDirLeft.setBackgroundResource(R.drawable.arrow_right_list);
        mPTZDirRight.setBackgroundResource(R.drawable.arrow_left_list);

        mPTZDirUpLeft.setBackgroundResource(R.drawable.arrow_right_down_list);
        mPTZDirDownLeft.setBackgroundResource(R.drawable.arrow_right_up_list);
        mPTZDirUpRight.setBackgroundResource(R.drawable.arrow_left_down_list);
        mPTZDirDownRight.setBackgroundResource(R.drawable.arrow_left_up_list);

        ((AnimationDrawable)mPTZDirUp.getBackground()).start();
        ((AnimationDrawable)mPTZDirDown.getBackground()).start();
        ((AnimationDrawable)mPTZDirLeft.getBackground()).start();
        ((AnimationDrawable)mPTZDirRight.getBackground()).start();

        ((AnimationDrawable)mPTZDirUpRight.getBackground()).start();
        ((AnimationDrawable)mPTZDirUpLeft.getBackground()).start();
        ((AnimationDrawable)mPTZDirDownRight.getBackground()).start();
        ((AnimationDrawable)mPTZDirDownLeft.getBackground()).start();

        mPTZDirUpRight.setVisibility(View.VISIBLE);
        mPTZDirUpLeft.setVisibility(View.VISIBLE);
        mPTZDirDownRight.setVisibility(View.VISIBLE);
        mPTZDirDownLeft.setVisibility(View.VISIBLE);

        mPTZDirLeft.setVisibility(View.VISIBLE);
        mPTZDirRight.setVisibility(View.VISIBLE);
        mPTZDirUp.setVisibility(View.VISIBLE);
        mPTZDirDown.setVisibility(View.VISIBLE);
    }

    /**计算两个手指之间的距离**/
    private float spacingTwoPoint(MotionEvent event){
        // Euclidean distance between pointers 0 and 1, so the event must carry at least two
        // pointers. That holds because it is called only on POINTER_DOWN and during SCALE moves.
        // Example: (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);  
        float y = event.getY(0) - event.getY(1);  
        float spacing = FloatMath.sqrt(x * x + y * y);
        return spacing;  
    }
    /**
     * Keeps per-gesture state in fields that outlive one gesture. DOWN resets the mode and speed,
     * and UP or POINTER_UP resets both modes.
     */
    private class PTZDirFrameOnTouchLis implements View.OnTouchListener {
        /**
         * Angle and speed are measured from the down point, not from the previous move, so a
         * finger held still after dragging keeps the same command.
         */
        float downX = 0f;
        float downY = 0f;
        float moveX = 0f;
        float moveY = 0f;
        float upX = 0f;
        float upY = 0f;

        /**
         * oldDistance advances with every SCALE move, so zoom decisions compare consecutive
         * events, not the distance at the start of the pinch.
         */
        float oldDistance = 0f;
        float newDistance = 0f;

        int touchMode = TOUCH_MODE_NONE; 
        int zoomMode = ZOOM_MODE_NONE;

        /**
         * mPTZSpeek is the speed last posted, getPTZSpeek the speed just computed, and
         * ptzDirection the sector code just chosen. These three drive the re-post test.
         */
        int mPTZSpeek = 0;
        int getPTZSpeek = 0;
        int ptzDirection = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking drops the pointer index, so POINTER_DOWN and POINTER_UP match whichever
            // finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK){
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();

                    touchMode = TOUCH_MODE_DRAG;
                    // Zeroing the posted speed means the first drag move always re-posts, because
                    // any computed speed is at least 1.
                    mPTZSpeek = 0;

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = spacingTwoPoint(event);

                    // Once a second finger lands, MOVE events switch from direction to zoom
                    // handling.
                    touchMode = TOUCH_MODE_SCALE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(touchMode == TOUCH_MODE_DRAG){
                        moveX = event.getX();
                        moveY = event.getY();

                        float angle = 0f;
                        // If the finger is back at the down point, angle stays 0. That fits no
                        // sector, since each starts above its lower bound, so the arrows and the
                        // previous ptzDirection and speed stay as they were.
                        if(moveX - downX != 0f || moveY - downY != 0f){
                            // Half sizes are used, and the smaller one is the radius at which the
                            // speed reaches its maximum.
                            int width = v.getWidth()/2;
                            int height = v.getHeight()/2;

                            int largeLenght = Math.min(width, height);
                            float spacing = FloatMath.sqrt((moveY - downY) * (moveY - downY) + (moveX - downX) * (moveX - downX));

                            final int dSpeek = 19;
                            // Speed is 1 + 19 × distance / radius, truncated and clamped to 1..20.
                            // With a 400×300 view the radius is 150: a 75 px drag gives 10.5, so
                            // 10, and any drag of 150 px or more gives 20. A view 0 or 1 px high
                            // makes the radius 0, and the infinite quotient is clamped to 20.
                            getPTZSpeek = (int)(1 + dSpeek * spacing / largeLenght);
                            if(getPTZSpeek > 20){
                                getPTZSpeek = 20;
                            }else if(getPTZSpeek < 1){
                                getPTZSpeek = 1;
                            }

                            // atan of |dy/dx| gives 0 to 90 degrees from horizontal. The branches
                            // turn it into degrees clockwise from up, with screen y growing
                            // downward.
                            float k = Math.abs((moveY - downY) / (moveX - downX));
                            Double kDouble = Math.atan(k);
                            // A straight drag falls on a branch edge: dy == 0 gives 90 (right) or
                            // 270 (left); dx == 0 makes k infinite, which gives 180 (down) or 360 (up).
                            if(moveY - downY <= 0f && moveX - downX > 0f){
                                // Example: dx = 10, dy = -10 gives k = 1, which is 45 degrees, so
                                // 90 - 45 = 45, the upper-right sector. dx = -10, dy = 10 gives
                                // 225 (lower-left), and dx = -10, dy = -10 gives 315 (upper-left).
                                angle = (float)(90f-Math.toDegrees(kDouble));
                            }else if(moveY - downY > 0f && moveX - downX >= 0f){
                                angle = (float)(90f-Math.toDegrees(-kDouble));
                            }else if(moveY - downY > 0f && moveX - downX < 0f){
                                angle = (float)(90f-Math.toDegrees(kDouble)) + 180f;
                            }else if(moveY - downY <= 0f && moveX - downX <= 0f){
                                angle = (float)(90f-Math.toDegrees(-kDouble)) + 180f;
                            }
                        }

                        //按角度区间选择方向命令
                        if((angle > 0f && angle <= 22.5)||
                            (angle > 337.5 && angle <= 360)){
                            // Only when the command last posted differs from this sector are the
                            // frames reset and this frame's animation restarted. Staying in the
                            // same sector just keeps the frame visible, so the animation is not
                            // restarted on every move.
                            if (mPtzDirAction != 0) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirUp.getBackground()).start();
                                mPTZDirUp.setVisibility(View.VISIBLE);
                            }else{
                                mPTZDirUp.setVisibility(View.VISIBLE);
                            }
                            // Sector codes, posted as the command itself: 0 up, 3 up-right, 7
                            // right, 6 down-right, 1 down, 5 down-left, 4 left, 2 up-left.
                            ptzDirection = 0;
                            
                        }else if(angle > 22.5 && angle <= 67.5){
                            // Each sector excludes its lower edge and includes its upper edge:
                            // exactly 22.5 stays in the up sector, and exactly 67.5 is up-right.
                            if (mPtzDirAction != 3) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirUpRight.getBackground()).start();
                                mPTZDirUpRight.setVisibility(View.VISIBLE);
                            }else{
                                mPTZDirUpRight.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 3;
                        }else if(angle > 67.5 && angle <= 112.5){
                            if (mPtzDirAction != 7) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirRight.getBackground()).start();
                                mPTZDirRight.setVisibility(View.VISIBLE);
                            }else{
                                mPTZDirRight.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 7;
                        }else if(angle > 112.5 && angle <= 157.5){
                            if (mPtzDirAction != 6) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirDownRight.getBackground()).start();
                                mPTZDirDownRight.setVisibility(View.VISIBLE);
                            }else{
                                mPTZDirDownRight.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 6;
                        }else if(angle > 157.5 && angle <= 202.5){
                            if (mPtzDirAction != 1) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirDown.getBackground()).start();
                                mPTZDirDown.setVisibility(View.VISIBLE);
                            } else{
                                mPTZDirDown.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 1;
                        }else if(angle > 202.5 && angle <= 247.5){
                            if (mPtzDirAction != 5) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirDownLeft.getBackground()).start();
                                mPTZDirDownLeft.setVisibility(View.VISIBLE);
                            } else{
                                mPTZDirDownLeft.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 5;
                        }else if(angle > 247.5 && angle <= 292.5){
                            if (mPtzDirAction != 4) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirLeft.getBackground()).start();
                                mPTZDirLeft.setVisibility(View.VISIBLE);
                            }else{
                                mPTZDirLeft.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 4;
                        }else if(angle > 292.5 && angle <= 337.5){
                            if (mPtzDirAction != 2) {
                                closeAllPTZDirFrame();
                                stopAllPTZDirAnimation();
                                ((AnimationDrawable)mPTZDirUpLeft.getBackground()).start();
                                mPTZDirUpLeft.setVisibility(View.VISIBLE);
                            }else{
                                mPTZDirUpLeft.setVisibility(View.VISIBLE);
                            }
                            ptzDirection = 2;
                        }

                        // The command is re-posted when the computed speed or the sector changes.
                        if(mPTZSpeek != getPTZSpeek || mPtzDirAction != ptzDirection){
                            mPTZSpeek = getPTZSpeek;
                            // Removing first means a speed or sector change within 250 ms replaces
                            // the pending command. Only a value that stays unchanged for 250 ms is
                            // actually sent.
                            mHandler.removeCallbacks(mRunnbal);
                            mRunnbal.setPTZParams(ptzDirection, mPTZSpeek);
                            mHandler.postDelayed(mRunnbal, 250);
                            // Recorded when the command is posted, not when it runs, so later
                            // moves compare against the pending value.
                            mPtzDirAction = ptzDirection;
                        }

                    }else if(touchMode == TOUCH_MODE_SCALE){
                        // Whatever the speed was, the zoom commands carry mPTZSpeek. It is 0
                        // unless a drag already posted a speed during this gesture.
                        newDistance = spacingTwoPoint(event);  
                        float dDistance = newDistance - oldDistance;
                        // A step must exceed 10 px between consecutive events. For example, 200 to
                        // 215 sends 10 once; further growth sends nothing until a shrink of more
                        // than 10 sends 11. A slow pinch whose steps each stay at or under 10 px
                        // never zooms.
                        if (newDistance > oldDistance && Math.abs(dDistance) > 10 && zoomMode != ZOOM_MODE_IN) { 
                            zoomMode = ZOOM_MODE_IN;
                            getPreviewPlayer().sendPTZCommandMes(10, mPTZSpeek);
                            zoomInAnimation(); 
                        } else if (newDistance < oldDistance && Math.abs(dDistance) > 10 && zoomMode != ZOOM_MODE_OUT) { 
                            zoomMode = ZOOM_MODE_OUT;
                            getPreviewPlayer().sendPTZCommandMes(11, mPTZSpeek);
                            zoomOutAnimation();
                        }   
                        else if(newDistance == oldDistance && zoomMode != ZOOM_MODE_NONE){
                            // An unchanged distance clears the mode, which lets the same zoom
                            // direction fire again on the next qualifying step.
                            zoomMode = ZOOM_MODE_NONE;
                        }

                        oldDistance = newDistance;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();

                    Log.e(TAG, "upX" + upX + "downX" + downX + "upY" + upY + "downY" + downY);
                    // A release less than 10 px from the down point on both axes counts as a tap
                    // and shows the landscape views. The release handling below runs either way.
                    if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                        getPreviewPlayer().showLandcapeViews();
                    }

                    closeAllPTZDirFrame();
                    stopAllPTZDirAnimation();
                    // The pending direction command is cancelled before 16 is sent, so a delayed
                    // command cannot arrive after the release.
                    mHandler.removeCallbacks(mRunnbal);
                    getPreviewPlayer().sendPTZCommandMes(16, mPTZSpeek);

                    // Recording 16 makes the next drag restart its arrow animation and re-post,
                    // even in the same sector.
                    mPtzDirAction = 16;
                    touchMode = TOUCH_MODE_NONE; 
                    zoomMode = ZOOM_MODE_NONE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of several fingers sends 16 and sets the mode to NONE, so moves
                    // of the remaining finger are ignored. Clearing the arrows and the runnable is
                    // left to the final ACTION_UP.
                    getPreviewPlayer().sendPTZCommandMes(16, mPTZSpeek);

                    mPtzDirAction = 16;
                    touchMode = TOUCH_MODE_NONE; 
                    zoomMode = ZOOM_MODE_NONE;
                    break;
                default:
                    break;
            }
            // Returning true claims the gesture from ACTION_DOWN on. Without that, the view would
            // not receive the later MOVE and UP events.
            return true;
        }
    }

    //工具栏按钮按下发送对应命令，抬起发送16
    private class PTZPopOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing a button sends its command at speed 1, and releasing sends 16 at speed 1.
            // Other actions, including ACTION_CANCEL, send nothing, and nothing is sent when no
            // player exists.
            int comand = getComdByViewId(v.getId());
            if(getPreviewPlayer() != null){
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        getPreviewPlayer().sendPTZCommandMes(comand, 1);
                        break;
                    case MotionEvent.ACTION_UP:
                        getPreviewPlayer().sendPTZCommandMes(16, 1);
                        break;
                    default:
                        break;
                }
            }
            // Returning false lets the ImageButton run its own touch handling, such as its pressed
            // state.
            return false;
        }
    }


    /**
     * Holds the command and speed for the delayed send. The drag code calls setPTZParams only
     * after removing any pending post, so a queued run never sees its values changed.
     */
    public class PTZRunnbal implements Runnable {
        public int mPtzCommand;
        public int mPtzSpeek;
        public void run(){
            // Reads both fields when it fires, 250 ms after posting, and sends them without a null
            // check on the player.
            getPreviewPlayer().sendPTZCommandMes(mPtzCommand, mPtzSpeek);
        }
        public void setPtzCommand(int ptzCommand){
            mPtzCommand = ptzCommand;
        }
        public int getPtzCommand(){
            return mPtzCommand;
        }
        public void setPtzSpeek(int ptzSpeek){
            mPtzSpeek = ptzSpeek;
        }
        public int getPtzSpeek(){
            return mPtzSpeek;
        }
        public void setPTZParams(int ptzCommand, int ptzSpeek){
            mPtzCommand = ptzCommand;
            mPtzSpeek = ptzSpeek;
        }
    }

    /**
     * Same command-and-speed holder as PTZRunnbal, but a TimerTask, so it would run on a
     * java.util.Timer thread rather than through a Handler.
     */
    public class PTZTask extends TimerTask {
        public int mPtzCommand;
        public int mPtzSpeek;
        public void run(){
            getPreviewPlayer().sendPTZCommandMes(mPtzCommand, mPtzSpeek);
        }
        public void setPtzCommand(int ptzCommand){
            mPtzCommand = ptzCommand;
        }
        public int getPtzCommand(){
            return mPtzCommand;
        }
        public void setPtzSpeek(int ptzSpeek){
            mPtzSpeek = ptzSpeek;
        }
        public int getPtzSpeek(){
            return mPtzSpeek;
        }
        public void setPTZParams(int ptzCommand, int ptzSpeek){
            mPtzCommand = ptzCommand;
            mPtzSpeek = ptzSpeek;
        }
    }
}
