/*
 * Shows one channel's live video in a matrix-scaled LiveSurfaceView inside a RelativeLayout cell,
 * with drag-to-pan and pinch-to-zoom. The layout observes its current Channel: update() receives
 * notification bundles and posts one of two reusable runnables to the UI thread. One runnable
 * pushes the newest bitmap into the surface view. The other turns the channel status into a
 * caption and switches the progress, reconnect and video-lost overlays. Single taps, double taps
 * and pinches that end below the fitted scale go to the IOnLiveTouchDelegate. initViews() and
 * setLiveLayoutTouchDelegate() must run before touches or channel updates arrive, since both paths
 * dereference the child views and the delegate.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.bc.realplay.PreviewPlayer;
import com.elvoro.swannone.R;

import java.util.Observable;
import java.util.Observer;

public class LiveFrameLayout extends RelativeLayout implements Observer {

    private final static String TAG = "LiveFrameLayout";
    /**
     * False until the first bitmap after an open is shown; SetBitmapRunnable then reveals the
     * surface once and sets it true, and getStatueString resets it on CHANNEL_STATE_OPEN_SUC so
     * the next first frame reveals it again.
     */
    private Boolean mIsDataCome = false;
    private LiveSurfaceView mLiveSurfaceView;
    private ImageView mLivePorogressBar;
    private TextView mLiveRecordSinal;
    private ImageView mLiveReconnectView;
    private ImageView mLiveVideoLost;
    private TextView mLiveDescripteView;
    private RelativeLayout mLiveDescripteLayout;
    private LiveViewBord mLiveBordView;
    private IOnLiveTouchDelegate mLiveLayoutTouchDelegate;
    /**
     * mMatrix is the working matrix rebuilt on each move from mStartMatrix, the matrix at gesture
     * start or after the last applied drag step; mInitMatrix is the fit-to-view matrix, used as
     * the minimum zoom and restored by recoverView.
     */
    private Matrix mMatrix = new Matrix();
    private Matrix mStartMatrix = new Matrix();
    private Matrix mInitMatrix = new Matrix();

    /**
     * Gesture state kept in mode; ACTION_MOVE does nothing while it is NONE.
     */
    static final int NONE = 0;
    // the press flag
    static final int DRAG = 1;
    // zoom
    static final int ZOOM = 2;
    int mode = NONE;
    /**
     * mStartPointF is the last touch point used for drag deltas, mMiddlePointF the pinch centre,
     * and oldDist the finger distance when the pinch began.
     */
    PointF mStartPointF = new PointF();
    PointF mMiddlePointF = new PointF();
    float oldDist = 1f;

    private GestureDetector mGestureDetector;
    private SetBitmapRunnable mBitMapRunnable;
    private SetStateRunnable mStateRunnable;

    /**
     * Both constructors attach the gesture detector, the touch listener and the two UI runnables;
     * the child view fields stay null until initViews runs.
     */
    public LiveFrameLayout(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context,new LiveLayoutGestureListener());
        setListener();
        mBitMapRunnable = new SetBitmapRunnable();
        mStateRunnable = new SetStateRunnable();
    }

    public LiveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context,new LiveLayoutGestureListener());
        setListener();
        mBitMapRunnable = new SetBitmapRunnable();
        mStateRunnable = new SetStateRunnable();
    }

    /**
     * Looks children up by id, so it must run after they exist, for example after inflation. The
     * progress background set here must be an AnimationDrawable, because setBaseProgressVisible
     * casts it.
     */
    public void initViews() {
        mLiveSurfaceView = (LiveSurfaceView) findViewById(R.id.live_surfaveview);
        mLivePorogressBar = (ImageView) findViewById(R.id.liveview_progressbar);
        mLiveRecordSinal = (TextView) findViewById(R.id.liveview_recsinal);
        mLiveReconnectView = (ImageView) findViewById(R.id.connet_again_image);
        mLiveVideoLost = (ImageView) findViewById(R.id.video_lost_image);
        mLiveDescripteView = (TextView) findViewById(R.id.liview_channel_devicename_info);
        mLiveDescripteLayout = (RelativeLayout) findViewById(R.id.liveview_channel_info_layout);
        mLiveBordView =(LiveViewBord)findViewById(R.id.live_layout_bord);
        mLiveDescripteView.setText(R.string.preview_view_no_channel);
        mInitMatrix.set(mLiveSurfaceView.getImageMatrix());

        mLivePorogressBar.setBackgroundResource(R.anim.progresss_animation);
        int colorId = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_APP_COLOR);
        mLiveDescripteLayout.setBackgroundColor(this.getResources().getColor(colorId));
    }
    
    /**
     * Matrix values are a row-major 3x3 array, so index 0 is the X scale and index 4 is the Y
     * scale.
     */
    private float getMatrixXScale(Matrix matrix){
        float[] valueSurface = new float[9];
        matrix.getValues(valueSurface);
        return valueSurface[0];
    }

    private float getMatrixYScale(Matrix matrix){
        float[] valueSurface = new float[9];
        matrix.getValues(valueSurface);
        return valueSurface[4];
    }
    
    /**
     * setChannel(null) also hides the surface view and unregisters this layout from the old
     * channel.
     */
    public void clean(){
        mLiveSurfaceView.setImageBitmap(null);
        setChannel(null);
    }

    public void setListener() {
        setLongClickable(true);
        this.setOnTouchListener(new OnTouchListener() {
            // Kept across events of one pinch, so that ACTION_POINTER_UP can see whether the last
            // computed zoom fell below the fitted scale.
            float xScale = 0;
            float xInitScale = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The detector sees every event before the early returns, so taps and double taps
                // still reach the delegate in channel choose mode or when there is no bitmap.
                mGestureDetector.onTouchEvent(event);
                // Any non-zero choose mode turns off pan and zoom but still consumes the event.
                if(getPreviewPlayer().getChChooseMode() != 0){
                    return true;
                }
                if(mChannel ==null || mChannel.getBitmap() == null){
                    return true;
                }
                // dis holds the bitmap bounds in image coordinates; disV receives those bounds
                // mapped through a matrix into view coordinates.
                RectF dis = new RectF(0, 0, mChannel.getBitmap().getWidth(), mChannel.getBitmap().getHeight());
                RectF disV = new RectF(dis);
                // ACTION_MASK strips the pointer index bits, so second-finger down and up events
                // match their cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // The main point press
                    case MotionEvent.ACTION_DOWN:
                        mStartMatrix.set(mLiveSurfaceView.getImageMatrix());
                        mStartPointF.set(event.getX(), event.getY());
                        mode = DRAG;
                        break;
                        // 最后一个手指离开屏幕时，状态改为NONE
                        case MotionEvent.ACTION_UP:
                        mode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Trial step: translate, map the bitmap bounds, then zero each axis's
                        // delta wherever an image edge would come level with or inside the surface
                        // view's left, top, right or bottom. For example, with the view's left at
                        // 0 and the mapped left at 5, deltaX becomes 0 and this event moves
                        // nothing horizontally.
                        if (DRAG == mode) {
                            float deltaX = event.getX() - mStartPointF.x;
                            float deltaY = event.getY() - mStartPointF.y;
                            mMatrix.set(mStartMatrix);
                            mMatrix.postTranslate(deltaX, deltaY);
                            mMatrix.mapRect(disV, dis);
                            deltaX = disV.left >= mLiveSurfaceView.getLeft() ? 0 : deltaX;
                            deltaY = disV.top >= mLiveSurfaceView.getTop() ? 0 : deltaY;
                            deltaX = disV.right <= mLiveSurfaceView.getRight() ? 0 : deltaX;
                            deltaY = disV.bottom <= mLiveSurfaceView.getBottom() ? 0 : deltaY;
                            mMatrix.set(mStartMatrix);
                            mMatrix.postTranslate(deltaX, deltaY);
                            // The applied matrix and current point become the new origin, so each
                            // move event adds only its own small delta.
                            mStartMatrix.set(mMatrix);
                            mStartPointF.set(event.getX(), event.getY());
                            getLiveSurfaceView().setImageMatrix(mMatrix);
                        } else if (ZOOM == mode) {
                            // 有两个触点按下
                                if (event.getPointerCount() >= 2) {
                                float newDist = spacing(event);
                            // 如果两个触点距离小于10，视为无效
                                if (newDist > 10f) {
                                // Scale is measured against the distance at pinch start and
                                // applied to the start matrix around the midpoint; for example,
                                // oldDist 100 and newDist 150 give 1.5x.
                                float scale = newDist / oldDist;
                                mMatrix.set(mStartMatrix);
                                mMatrix.postScale(scale, scale, mMiddlePointF.x, mMiddlePointF.y);
                                xScale = getMatrixXScale(mMatrix);
                                xInitScale = getMatrixXScale(mInitMatrix);
                                // A zoom below the fitted X scale is not applied; xScale stays
                                // below xInitScale, so lifting a finger reports
                                // liveLayoutOutScale.
                                if(xScale <xInitScale){
                                    return true;
                                }
                                float deltaX = 0;
                                float deltaY = 0;
                                // 处理缩放后，图片无法充满整个view
                                mMatrix.mapRect(disV, dis);
                                // Snaps any edge that pulled inside the view back by the gap; for
                                // example, a mapped left of 12 against a view left of 0 gives
                                // deltaX -12. The right and bottom checks overwrite the left and
                                // top results when both apply.
                                deltaX = disV.left >= mLiveSurfaceView.getLeft() ? (mLiveSurfaceView.getLeft() - disV.left) : deltaX;
                                deltaY = disV.top >= mLiveSurfaceView.getTop() ? (mLiveSurfaceView.getTop() - disV.top) : deltaY;
                                deltaX = disV.right <= mLiveSurfaceView.getRight() ? (mLiveSurfaceView.getRight() - disV.right) : deltaX;
                                deltaY = disV.bottom <= mLiveSurfaceView.getBottom() ? (mLiveSurfaceView.getBottom() - disV.bottom) : deltaY;
                                mMatrix.postTranslate(deltaX, deltaY);
                                }
                                // Runs whenever two pointers are down, so when the distance is 10
                                // or less the matrix from the previous move is applied again.
                                getLiveSurfaceView().setImageMatrix(mMatrix);
                            }
                        }
                        break;
                    // Lifting any non-final finger ends the zoom; if the last pinch computed a
                    // scale below the fitted one, the delegate is told.
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        if(xScale <xInitScale){
                            mLiveLayoutTouchDelegate.liveLayoutOutScale(LiveFrameLayout.this,event);
                        }
                        break;
                        // 有非主点按下
                            case MotionEvent.ACTION_POINTER_DOWN:
                        // The pinch starts from the displayed matrix with scale tracking cleared;
                        // fingers 10 pixels apart or closer leave mode unchanged, for example
                        // still DRAG.
                        mStartMatrix.set(mLiveSurfaceView.getImageMatrix());
                        xScale = 0;
                        xInitScale = 0;
                        oldDist = spacing(event);
                        if (oldDist > 10f) {
                            midPoint(mMiddlePointF, event);
                            mode = ZOOM;
                        }
                        break;
                }
                // Every event is consumed, so the detector and later MOVE/UP events keep arriving.
                return true;
            }
        });

    }
    
    /**
     * Any exception from the delegate call, including one from a delegate that was never set,
     * yields null.
     */
    public PreviewPlayer getPreviewPlayer(){
        PreviewPlayer ret = null;
        try {
            ret = (PreviewPlayer)mLiveLayoutTouchDelegate.getPreviewPlayer();
        } catch (Exception e) {
            ret =null;
        }
        return ret;
    }
    
    /**
     * Restores the fitted matrix, puts the player's scale mode back to 0 and ends any gesture.
     */
    public void recoverView(){
        mLiveSurfaceView.setImageMatrix(mInitMatrix);
        mMatrix.set(mInitMatrix);
        getPreviewPlayer().setScaleMode(0);
        mLiveSurfaceView.setScaleType(ImageView.ScaleType.MATRIX);
        mode = NONE;
    }

    /**
     * Distance between pointers 0 and 1, so it needs two pointers; for example, (0,0) and (30,40)
     * give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
  
    /**
     * Midpoint of pointers 0 and 1, written into the given point to avoid allocation.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private Channel mChannel = null;

    /**
     * Passing the same channel again does nothing. Otherwise the surface is hidden, this layout
     * stops observing the old channel and starts observing the new one. With no current channel
     * and a null argument, only the surface is hidden.
     */
    public void setChannel(Channel channel) {
        if (mChannel == null || !mChannel.equals(channel)) {
            mLiveSurfaceView.setVisibility(View.INVISIBLE);
            if (mChannel != null) {
                mChannel.deleteObserver(LiveFrameLayout.this);
            }
            mChannel = channel;
            if (mChannel != null) {
                mChannel.addObserver(this);
            }
        }
    }

    public Channel getChannel() {
        return mChannel;
    }

    /**
     * Accepting a PreviewPlayer here means PreviewPlayer implements IOnLiveTouchDelegate.
     */
    public void setLiveLayoutTouchDelegate(PreviewPlayer player) {
        mLiveLayoutTouchDelegate = player;
    }

    public interface IOnLiveTouchDelegate {
        void liveLayoutDidSingleClick(LiveFrameLayout layout,MotionEvent event);

        void liveLayoutDidDoubleClick(LiveFrameLayout layout,MotionEvent event);
        
        void liveLayoutOutScale(LiveFrameLayout layout,MotionEvent event);

        PreviewPlayer getPreviewPlayer();
        
        int getLiveLayoutPosition(LiveFrameLayout layout);
        
    }



    /**
     * onSingleTapConfirmed fires only after the double-tap window passes, so a double tap never
     * also reports a single click.
     */
    public class LiveLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
           mLiveLayoutTouchDelegate.liveLayoutDidSingleClick(LiveFrameLayout.this,e);
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mLiveLayoutTouchDelegate.liveLayoutDidDoubleClick(LiveFrameLayout.this,e);
            return super.onDoubleTap(e);
        }
    }

    /**
     * Runs on the UI thread through post(). The view is refitted whenever the bitmap size differs
     * from the last fitted size, which includes the first frame, since both sizes start at 0. The
     * bitmap is only drawn while the channel's preview callback flag is set.
     */
    private class SetBitmapRunnable implements Runnable {

        @Override
        public void run() {
            LiveSurfaceView imageView = mLiveSurfaceView;
            if (imageView != null && mChannel != null) {
                if (mChannel.getBitmap() == null) {
                    imageView.setImageBitmap(null);
                }  else {
                    if (mGetBitmapHeight != (mChannel.getBitmap().getHeight()) || mGetBitmapWidth != (mChannel.getBitmap().getWidth())) {
                        updateImageSize(mLiveSurfaceView.getWidth(), mLiveSurfaceView.getHeight());
                    }
                    if (mIsDataCome == false) {
                        Log.e(TAG, "image is coming!");
                        setLiveVisible(true);
                        String str = getResources().getString(R.string.preview_view_channel_state_open_suc);
                        setLiveDescripteText(R.string.preview_view_channel_state, str);
                        mIsDataCome = true;
                     }
                    if(mChannel.getIsPreviewWantToCallBack()){
                      imageView.setImageBitmap(mChannel.getBitmap());
                    }
                }
            }
        }
    }

    /**
     * getStatueString also switches the overlays, so the caption and the visible views change
     * together before the player is notified.
     */
    private class SetStateRunnable implements Runnable {

        @Override
        public void run() {
            if (mChannel != null) {
                setLiveDescripteText(R.string.preview_view_channel_state, getStatueString());
                getPreviewPlayer().AfterChannelsStartUI();
                
            }
        }
    }

    /**
     * Scales each axis on its own so the bitmap fills the layout without keeping its aspect ratio;
     * for example, 704x576 into 352x288 gives 0.5 and 0.5. Any user zoom is discarded, and the
     * result becomes the minimum zoom and the recoverView target.
     */
    public void updateImageSize(float layoutWidth, float layoutHeight) {
        if (mChannel != null) {
            Bitmap chBm = mChannel.getBitmap();
            if (chBm != null) {
                float imgWidth = chBm.getWidth();
                float imgHeigh = chBm.getHeight();
                float heightScale = layoutHeight / (imgHeigh);
                float widthScale = layoutWidth / (imgWidth);
                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, heightScale);
                mLiveSurfaceView.setImageMatrix(matrix);
                mGetBitmapHeight = (mChannel.getBitmap().getHeight());
                mGetBitmapWidth = (mChannel.getBitmap().getWidth());
                mInitMatrix.set(matrix);
            }
        }
    }
    /**
     * Size of the bitmap the current fit was computed for; 0 until the first fit.
     */
    int mGetBitmapWidth = 0;
    int mGetBitmapHeight = 0;

    /**
     * Called by the Channel's notifications, possibly off the UI thread, so view work is posted.
     * data must be a Bundle whose DATA_NAME is one of the two names handled here; other names are
     * ignored.
     */
    public void update(Observable observable, Object data) {
        String DateName = ((Bundle) data).getString("DATA_NAME");
        if (DateName.equals("CHANNEL_BITMAP_CHANGE")) {
            post(mBitMapRunnable);
        }
        if (DateName.equals("CHANNEL_STATUS_CHANGE")) {
            post(mStateRunnable);
        }
    }

     /**
      * true shows only the video-lost image and stops the progress animation; false only hides
      * that image.
      */
     public void setLiveVideoLostVisible(Boolean can) {
        if (can) {
            setBaseProgressVisible(false);
            getLiveReconnectView().setVisibility(View.GONE);
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
            getLiveVideoLost().setVisibility(View.VISIBLE);
        } else {
            getLiveVideoLost().setVisibility(View.INVISIBLE);
        }
     }
    
    /**
     * Used for a closed channel: shows the reconnect image and drops the last bitmap so no stale
     * frame remains.
     */
    public void setLiveNoView(){
        setBaseProgressVisible(false);
        getLiveSurfaceView().setVisibility(View.INVISIBLE);
        getLiveReconnectView().setVisibility(View.VISIBLE);
        getLiveVideoLost().setVisibility(View.INVISIBLE);
        getLiveSurfaceView().setImageBitmap(null);
    }

    /**
     * false only hides the surface and leaves the other overlays as they were.
     */
    public void setLiveVisible(Boolean can) {
        if (can) {
            setBaseProgressVisible(false);
            getLiveSurfaceView().setVisibility(View.VISIBLE);
            getLiveReconnectView().setVisibility(View.INVISIBLE);
            getLiveVideoLost().setVisibility(View.INVISIBLE);
        } else {
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The Post variants let other threads change visibility by queueing the call on the UI thread.
     */
    public void setLiveVisiblePost(final Boolean can) {
        post(new Runnable() {
            @Override
            public void run() {
                setLiveVisible(can);
            }
        });
    }

    /**
     * true shows only the reconnect image; false hides it with GONE rather than INVISIBLE.
     */
    public void setLiveReConnectedVisible(Boolean can)

    {
        if (can) {
            setBaseProgressVisible(false);
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
            getLiveReconnectView().setVisibility(View.VISIBLE);
            getLiveVideoLost().setVisibility(View.INVISIBLE);
        } else {
            getLiveReconnectView().setVisibility(View.GONE);
        }
    }

    public void setLiveReConnectedVisiblePost(final Boolean can)

    {
        post(new Runnable() {
            @Override
            public void run() {
                setLiveReConnectedVisible(can);
            }
        });
    }

    /**
     * The visibility checks keep the animation from being restarted or stopped again when the bar
     * is already in that state; a bar that is GONE is also changed to INVISIBLE.
     */
    public void setBaseProgressVisible(Boolean can) {
        if (can) {
            if (getLiveProgressBar().getVisibility() != View.VISIBLE) {
                getLiveProgressBar().setVisibility(View.VISIBLE);
                ((AnimationDrawable) getLiveProgressBar().getBackground()).start();
            }
        } else {
            if (View.INVISIBLE != getLiveProgressBar().getVisibility()) {
                getLiveProgressBar().setVisibility(View.INVISIBLE);
                ((AnimationDrawable) getLiveProgressBar().getBackground()).stop();
            }
        }
    }

    /**
     * true shows the spinner alone, hiding the surface, reconnect and video-lost views.
     */
    public void setLiveProgressVisible(Boolean can)

    {
        if (can) {
            setBaseProgressVisible(true);
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
            getLiveReconnectView().setVisibility(View.GONE);
            getLiveVideoLost().setVisibility(View.INVISIBLE);
        } else {
            setBaseProgressVisible(false);
        }
    }

    public void setLiveProgressVisiblePost(final Boolean can)

    {
        post(new Runnable() {
            @Override
            public void run() {
                setLiveProgressVisible(can);
            }
        });
    }

    /**
     * Maps the channel status to a caption and switches the matching overlay as a side effect. It
     * returns null when there is no channel or device (after setting the no-channel text) and for
     * the reconnect status; an unmatched status returns an empty string.
     */
    public String getStatueString() {
        String deviceAndChannelName = null;
        Channel channel = getChannel();
        if (channel == null) {
            getLiveDescripteView().setText(R.string.preview_view_no_channel);
        } else {
            Device device = channel.getDevice();
            if (device == null) {
                getLiveDescripteView().setText(R.string.preview_view_no_channel);
            } else {
                String stateStr = "";
                if (Channel.CHANNEL_STATE_OPEN_FAILED == channel.getStatus()) {
                    if (!channel.getIsHasCamera()) {

                        stateStr = getResources().getString(R.string.preview_view_channel_state_video_lost);
                        setLiveVideoLostVisible(true);
                    } else {

                        stateStr = getResources().getString(R.string.preview_view_channel_state_open_fail);
                        setLiveReConnectedVisible(true);
                    }

                } else if (Channel.CHANNEL_STATE_OPENNING == channel.getStatus()) {
                    Log.e(TAG, "CHANNEL_STATE_OPENNING "+channel.getStatus());
                    stateStr = getResources().getString(R.string.preview_view_channel_state_openning);
                    setLiveProgressVisible(true);
                } else if (Channel.CHANNEL_STATE_OPEN_SUC == channel.getStatus()) {
                    stateStr = getResources().getString(R.string.preview_view_channel_state_waiting_image);
                    setLiveProgressVisible(true);
                    // Cleared so that the first bitmap after this open reveals the surface again.
                    mIsDataCome =false;
                } else if (Channel.CHANNEL_STATE_OPEN_RECONNET == channel.getStatus()) {
                    stateStr = null;
                } else if (Channel.CHANNEL_STATE_OPEN_TIME_OUT == channel.getStatus()) {
                    stateStr = getResources().getString(R.string.preview_view_channel_state_open_time_out);
                    setLiveReConnectedVisible(true);
                } else if (Channel.CHANNEL_STATE_CLOSEING == channel.getStatus()) {
                    // Closing and closed both mark the channel closed.
                    channel.setIsChannelOpen(false);
                    stateStr = getResources().getString(R.string.preview_view_channel_state_closed);
                    setLiveNoView();
                    
                } else if (Channel.CHANNEL_STATE_CLOSE_SUC == channel.getStatus()) {
                    channel.setIsChannelOpen(false);
                    stateStr = getResources().getString(R.string.preview_view_channel_state_closed);
                    setLiveNoView();
                } else if (Channel.CHANNEL_STATE_IMAGE_HAS_COME == channel.getStatus()) {
                    stateStr = getResources().getString(R.string.preview_view_channel_state_open_suc);
                } else if (Channel.CHANNEL_STATE_CAMERA_LOST == channel.getStatus()) {
                    stateStr = getResources().getString(R.string.preview_view_channel_state_video_lost);
                    setLiveVideoLostVisible(true);
                } else if (Channel.CHANNEL_STATE_DEVICE_OPEN_FAIL == channel.getStatus()) {
                    stateStr = getResources().getString(R.string.preview_view_channel_state_open_device_failed);
                    setLiveReConnectedVisible(true);
                }
                deviceAndChannelName = stateStr;
            }

        }
        return deviceAndChannelName;
    }

    /**
     * A null caption leaves the current text unchanged. The success string is replaced by the
     * format from id, filled with the device name and a 1-based two-digit channel number; for
     * example, channelId 0 gives "01". Any other caption is shown as given.
     */
    public void setLiveDescripteText(int id, String str) {
        if (str == null) {
            return;
        }
        Channel channel = getChannel();
        if (channel == null) {
            getLiveDescripteView().setText(R.string.preview_view_no_channel);
        } else {
            Device device = channel.getDevice();
            if (device == null) {
                getLiveDescripteView().setText(R.string.preview_view_no_channel);
            } else {
                String fortmat =getResources().getString(id);
                String des = "";
                if(str.equals(getResources().getString(R.string.preview_view_channel_state_open_suc))){
                    String cid = String.format("%02d", channel.getChannelId() + 1);
                    des = String.format(fortmat, channel.getDevice().getDeviceName() ,cid);
                }else{
                    des = str;
                }
                getLiveDescripteView().setText(des);
            }
        }
    }
    
    /**
     * In mode 1 the cell stays unselected even when selected is true.
     */
    public void setLiveSelected(Boolean selected,int mode){
        if(selected){
            if(1 == mode){
                setSelected(false);
            }else{
                setSelected(true);
            }
        }else{
            setSelected(false);
        }
    }

    /**
     * Each getter returns null until initViews has run.
     */
    public LiveSurfaceView getLiveSurfaceView() {
        return mLiveSurfaceView;
    }

    public ImageView getLiveProgressBar() {
        return mLivePorogressBar;
    }

    public TextView getLiveRecordSinal() {
        return mLiveRecordSinal;
    }

    public ImageView getLiveReconnectView() {
        return mLiveReconnectView;
    }

    public ImageView getLiveVideoLost() {
        return mLiveVideoLost;
    }

    public TextView getLiveDescripteView() {
        return mLiveDescripteView;
    }

    public RelativeLayout getLiveDescripteLayout() {
        return mLiveDescripteLayout;
    }

    public LiveViewBord getLiveBordView() {
        return mLiveBordView;
    }
}
