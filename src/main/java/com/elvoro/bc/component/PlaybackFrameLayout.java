/*
 * Shows one channel's playback video frame inside a frame layout, with status text, a loading
 * animation and a reconnect image around it, and lets the user pan and pinch-zoom the frame. The
 * layout observes its Channel: update posts SetBitmapRunnable or SetStatusRunnable to the UI
 * thread, and these push the new bitmap or the status text into the child views. Touch events move
 * a working Matrix that starts from a fit-to-view matrix built by updateImageSize. The host must
 * call initViews after the children exist and must set the touch delegate before setChannel or any
 * touch handling, because those paths call it without a null check.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.playback.PlayBackPlayer;
import com.elvoro.bc.playback.PlayerPlaybackFragment;
import com.elvoro.swannone.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Also an Observer, so a Channel can notify it when the playback bitmap or playback status
 * changes.
 */
public class PlaybackFrameLayout extends FrameLayout implements Observer {
    private static final String TAG = "PlaybackFrameLayout";

    private LiveSurfaceView mLiveSurfaceView;

    private ImageView mLivePorogressBar;

    private TextView mLiveRecordSinal;

    private ImageView mLiveReconnectView;

    private AlwaysMarqueeTextView mLiveDescripteView;

    private FrameLayout mLiveBordView;

    private IOnPlaybackTouchDelegate mPlaybackTouchDelegate;

    private GestureDetector mGestureDetector;

    /**
     * False until the first bitmap after a waiting state arrives; statuses 2, 16 and 17 reset it
     * so the next frame shows the surface again.
     */
    private Boolean mIsDataCome = false;

    private LinearLayout mStreamLayout;

    private TextView mStreamText;

    private ImageView mStreamCheckBox;

    /**
     * Working matrix that is applied to the surface view during a drag or zoom.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Matrix at the start of the current gesture step; every move is computed from it, not from
     * the previous result.
     */
    private Matrix mStartMatrix = new Matrix();
    /**
     * Fit-to-view matrix from updateImageSize, which recoverView returns to and which pinch zoom
     * will not shrink below.
     */
    private Matrix mInitMatrix = new Matrix();
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Current touch mode, one of NONE, DRAG or ZOOM, set by down events and cleared by up events.
     */
    int mode = NONE;

    PointF mStartPointF = new PointF();
    PointF mMiddlePointF = new PointF();
    /**
     * Finger distance when the second finger went down, the divisor of the zoom ratio.
     */
    float oldDist = 1f;

    /**
     * Bitmap size that updateImageSize last fitted; a frame of any other size triggers a new fit,
     * and status 7 resets both to 0.
     */
    int mGetBitmapWidth = 0;
    int mGetBitmapHeight = 0;

    private SetBitmapRunnable mSetBitmapRunnable;
    private SetStatusRunnable mSetStatusRunnable;

    private Channel mChannel = null;

    public PlaybackFrameLayout(Context context) {
        super(context);
        // Both constructors build the same gesture detector, touch listener and reusable
        // runnables, so inflated and code-built instances behave alike.
        mGestureDetector = new GestureDetector(context, new LiveLayoutGestureListener());
        setListener();

        mSetBitmapRunnable = new SetBitmapRunnable();
        mSetStatusRunnable = new SetStatusRunnable();
    }

    public PlaybackFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        mGestureDetector = new GestureDetector(context, new LiveLayoutGestureListener());
        setListener();

        mSetBitmapRunnable = new SetBitmapRunnable();
        mSetStatusRunnable = new SetStatusRunnable();
    }

    /**
     * Looks up the child views by id, so it must run after the children are inflated and before
     * any method that touches them. It saves the surface's current image matrix as the first
     * baseline and starts in the reconnect state.
     */
    public void initViews() {
        mLiveSurfaceView = (LiveSurfaceView) findViewById(R.id.live_surfaveview);

        mLivePorogressBar = (ImageView) findViewById(R.id.liveview_progressbar);

        mLiveRecordSinal = (TextView) findViewById(R.id.liveview_recsinal);

        mLiveReconnectView = (ImageView) findViewById(R.id.connet_again_image);

        mLiveDescripteView = (AlwaysMarqueeTextView) findViewById(R.id.liview_channel_devicename_info);

        mLiveBordView = (FrameLayout) findViewById(R.id.live_layout_bord);

        mStreamLayout = (LinearLayout) findViewById(R.id.playback_stream_sel_layout);
        mStreamText = (TextView) findViewById(R.id.playback_stream_sel_text);
        mStreamCheckBox = (ImageView) findViewById(R.id.playback_stream_sel_check);

        mLiveDescripteView.setText(R.string.preview_view_no_channel);
        mInitMatrix.set(mLiveSurfaceView.getImageMatrix());
        setLiveNoView();
    }

    /**
     * Reads the X scale entry; the touch code only composes scales and translations, so this
     * equals the horizontal zoom factor.
     */
    private float getMatrixXScale(Matrix mat) {
        float[] m = new float[9];
        mat.getValues(m);
        return m[Matrix.MSCALE_X];
    }

    private float getMatrixYScale(Matrix mat) {
        float[] m = new float[9];
        mat.getValues(m);
        return m[Matrix.MSCALE_Y];
    }

    /**
     * Makes the layout long-clickable and installs the pan and zoom touch handler.
     */
    public void setListener() {
        setLongClickable(true);

        setOnTouchListener(new OnTouchListener() {

            // Kept in the listener across events, so the last zoom's scale is still known when a
            // finger lifts.
            float xScale = 0.0f;
            float xInitScale = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the gesture detector first, so double taps reach the
                // delegate even when no bitmap is loaded.
                mGestureDetector.onTouchEvent(event);
                // Pan and zoom only work while the channel has a bitmap; rect is the bitmap's own
                // bounds, and rect2 receives those bounds after mapping.
                if (mChannel != null && mChannel.getPlaybackBitmap() != null) {
                    RectF rect = new RectF(0, 0,
                            mChannel.getPlaybackBitmap().getWidth(),
                            mChannel.getPlaybackBitmap().getHeight());
                    RectF rect2 = new RectF(rect);
                    // Masking removes the pointer-index bits, so second-finger events match
                    // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            Log.e(TAG, "touch down");
                            mStartMatrix.set(mLiveSurfaceView.getImageMatrix());
                            mStartPointF.set(event.getX(), event.getY());
                            mode = DRAG;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            Log.e(TAG, "point down");
                            mStartMatrix.set(mLiveSurfaceView.getImageMatrix());
                            // Zoom starts only if the two fingers are more than 10 pixels apart,
                            // which keeps the later ratio away from division by a tiny distance.
                            oldDist = spacing(event);
                            if (oldDist > 10f) {
                                midPoint(mMiddlePointF, event);
                                mode = ZOOM;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            mode = NONE;
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            mode = NONE;
                            // If the last zoom step tried to go below the fit scale, the delegate
                            // is told on lift so it can react to the zoom-out.
                            if (xScale < xInitScale) {
                                mPlaybackTouchDelegate.liveLayoutOutScale(
                                        PlaybackFrameLayout.this, event);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (mode == DRAG) {// drag
                                float dx = event.getX() - mStartPointF.x;// the
                                                                         // x
                                                                         // shift
                                                                         // length
                                float dy = event.getY() - mStartPointF.y;
                                // The trial translation maps the bitmap bounds to test the edges.
                                // A delta is zeroed on any axis where an edge would come inside
                                // the surface view's bounds from getLeft, getTop, getRight and
                                // getBottom.
                                mMatrix.set(mStartMatrix);
                                mMatrix.postTranslate(dx, dy);// add the
                                                              // shift
                                                              // length
                                mMatrix.mapRect(rect2, rect);
                                if (rect2.left >= mLiveSurfaceView.getLeft()) {
                                    dx = 0;
                                }

                                if (rect2.top >= mLiveSurfaceView.getTop()) {
                                    dy = 0;
                                }

                                if (rect2.right <= mLiveSurfaceView.getRight()) {
                                    dx = 0;
                                }

                                if (rect2.bottom <= mLiveSurfaceView
                                        .getBottom()) {
                                    dy = 0;
                                }
                                // The clamped move is applied, and the start matrix and point move
                                // up to it, so the next move event adds only the new finger
                                // travel.
                                mMatrix.set(mStartMatrix);
                                mMatrix.postTranslate(dx, dy);
                                mStartMatrix.set(mMatrix);
                                mStartPointF.set(event.getX(), event.getY());
                                getLiveSurfaceView().setImageMatrix(mMatrix);
                            }
                            else if (mode == ZOOM && event.getPointerCount() >= 2) {
                                float newDist = spacing(event);
                                if (newDist > 10f) {
                                    // The ratio is taken against the distance when the pinch
                                    // began, applied to the start matrix about the midpoint. For
                                    // example, 100 px growing to 150 px scales by 1.5.
                                    float scale = newDist / oldDist;// the
                                                                    // scale
                                    mMatrix.set(mStartMatrix);
                                    mMatrix.postScale(scale, scale,
                                            mMiddlePointF.x, mMiddlePointF.y);
                                    xScale = getMatrixXScale(mMatrix);
                                    xInitScale = getMatrixXScale(mInitMatrix);
                                    // Below the fit scale, break leaves the switch before
                                    // setImageMatrix, so the image stays at its last allowed zoom.
                                    if (xScale < xInitScale) {
                                        break;
                                    }
                                    float dx = 0;
                                    float dy = 0;
                                    mMatrix.mapRect(rect2, rect);
                                    // After scaling, any edge that has moved inside the view
                                    // bounds is pulled back by the gap. The later right and bottom
                                    // checks overwrite dx and dy when both edges on an axis are
                                    // inside.
                                    if (rect2.left >= mLiveSurfaceView.getLeft()) {
                                        dx = mLiveSurfaceView.getLeft()
                                                - rect2.left;
                                    }

                                    if (rect2.top >= mLiveSurfaceView.getTop()) {
                                        dy = mLiveSurfaceView.getTop()
                                                - rect2.top;
                                    }

                                    if (rect2.right <= mLiveSurfaceView.getRight()) {
                                        dx = mLiveSurfaceView.getRight()
                                                - rect2.right;
                                    }

                                    if (rect2.bottom <= mLiveSurfaceView.getBottom()) {
                                        dy = mLiveSurfaceView.getBottom()
                                                - rect2.bottom;
                                    }
                                    mMatrix.postTranslate(dx, dy);
                                }
                                getLiveSurfaceView().setImageMatrix(mMatrix);
                            }
                            break;
                    }
                }
                // Always consumes the event, so the rest of the gesture stream keeps coming to
                // this listener.
                return true;
            }
        });
    }

    /**
     * Asks the delegate for the player; any exception, including a missing delegate, gives null.
     */
    public PlayBackPlayer getPlayBackPlayer() {
        PlayBackPlayer player = null;
        try {
            player = mPlaybackTouchDelegate.getPlayBackPlayer();
        } catch (Exception ex) {
        }
        return player;
    }

    /**
     * Puts the image back to the fit-to-view matrix and switches the player to scale mode 0.
     * MATRIX scale type is needed for the image matrix to be used when drawing.
     */
    public void recoverView() {
        mLiveSurfaceView.setImageMatrix(mInitMatrix);
        mMatrix.set(mInitMatrix);
        getPlayBackPlayer().setScaleMode(0);
        mLiveSurfaceView.setScaleType(ImageView.ScaleType.MATRIX);
        mode = NONE;
    }

    /**
     * Distance between the first two pointers; for points (0,0) and (30,40) it is 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Stores the point halfway between the first two pointers, used as the zoom pivot.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // -------------------------------------------------
    // Method about Channel
    // -------------------------------------------------

    public void setChannel(Channel channel) {
        // Nothing happens if the same channel is set again. Otherwise the surface is hidden on the
        // UI thread, and both this observer and the delegate's progress observer move from the old
        // channel to the new one. A null channel only unregisters the old one.
        if (mChannel == null || !mChannel.equals(channel)) {
            post(new Runnable() {
                @Override
                public void run() {
                    mLiveSurfaceView.setVisibility(View.INVISIBLE);
                }
            });
            if (mChannel != null) {
                mChannel.deleteObserver(this);
                mPlaybackTouchDelegate.deleteProgressObserver(mChannel);
            }
            mChannel = channel;
            if (mChannel != null) {
                mChannel.addObserver(this);
                mPlaybackTouchDelegate.addProgressObserver(mChannel);
            }
        }
    }

    public Channel getChannel() {
        return mChannel;
    }

    // -------------------------------------------------
    // Method about IOnPlaybackTouchDelegate
    // -------------------------------------------------

    public void setOnPlaybackTouchDelegate(PlayerPlaybackFragment playerPlaybackFragment) {
        // The fragment is stored as the delegate, so PlayerPlaybackFragment must implement
        // IOnPlaybackTouchDelegate for this assignment to compile.
        mPlaybackTouchDelegate = playerPlaybackFragment;
    }

    /**
     * Callbacks from the layout to its host for taps, zoom-out, the player and progress
     * observation of a channel.
     */
    public interface IOnPlaybackTouchDelegate {
        public void liveLayoutDidSingleClick(LiveFrameLayout layout, MotionEvent event);

        public void liveLayoutOutScale(PlaybackFrameLayout layout, MotionEvent event);

        public void liveLayoutDidDoubleClick(PlaybackFrameLayout layout, MotionEvent event);

        public int getLiveLayoutPosition(LiveFrameLayout layout);

        public void addProgressObserver(Channel channel);

        public void deleteProgressObserver(Channel channel);

        public PlayBackPlayer getPlayBackPlayer();
    }

    // -------------------------------------------------
    // Method about GestureDetector
    // -------------------------------------------------

    public class LiveLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps fall through to the default handling; only double taps are forwarded.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Passes the double tap to the delegate, which is needed here even without a bitmap.
            mPlaybackTouchDelegate.liveLayoutDidDoubleClick(PlaybackFrameLayout.this, e);
            return super.onDoubleTap(e);
        }
    }

    // -------------------------------------------------
    // Method about Observable
    // -------------------------------------------------

    @Override
    public void update(Observable observable, Object data) {
        // The notification data must be a Bundle carrying DATA_NAME. The work is posted, so view
        // changes happen on the UI thread whichever thread notifies.
        String dataName = ((Bundle) data).getString("DATA_NAME");
        if (dataName.equals("CHANNEL_PLAYBACK_BITMAP_CHANGE")) {
            post(mSetBitmapRunnable);
        }
        if (dataName.equals("CHANNEL_PLAYBACK_STATUS_CHANGE")) {
            post(mSetStatusRunnable);
        }
    }

    /**
     * Posted for each bitmap change and reused, so it always reads the channel's current bitmap
     * when it runs, not the one present at notification time.
     */
    private class SetBitmapRunnable implements Runnable {
        @Override
        public void run() {
            LiveSurfaceView surfaveView = mLiveSurfaceView;
            if (null != surfaveView) {
                if (null != mChannel) {
                    Bitmap bitmap = mChannel.getPlaybackBitmap();

                    // A null bitmap clears the image but keeps the stored size, so a same-sized
                    // frame later will not refit.
                    if (bitmap == null) {
                        surfaveView.setImageBitmap(null);
                    }
                    else {
                        // A frame whose size differs from the last fit, the first frame included
                        // because the stored size starts at 0, is refitted to the surface's
                        // current size before being shown.
                        if (mGetBitmapHeight != bitmap.getHeight() ||
                                    mGetBitmapWidth != bitmap.getWidth()) {
                            PlaybackFrameLayout.this.updateImageSize(
                                    mLiveSurfaceView.getWidth(), mLiveSurfaceView.getHeight());
                        }
                        if (!mIsDataCome) {
                            Log.e(TAG, "playback data is coming!");
                            setLiveVisible(true);
                            // On the first frame the surface is shown and the channel is set to
                            // status 8, which setLiveDescripteText shows as the open-success text
                            // with the device name.
                            mChannel.setPlaybackStatus(8);
                            mIsDataCome = true;
                        }
                        surfaveView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the status text from the channel's playback status; it does nothing when there is
     * no channel.
     */
    private class SetStatusRunnable implements Runnable {
        @Override
        public void run() {
            if (null != mChannel) {
                setLiveDescripteText(R.string.preview_view_channel_state);
            }
        }

    }

    /**
     * Builds a matrix that stretches the bitmap to the given size on each axis and makes it the
     * new fit baseline. For example, a 640x360 frame in a 1280x720 view scales by 2 and 2, while
     * an 800x600 frame in a 1000x500 view scales by 1.25 and about 0.83.
     */
    public void updateImageSize(float viewWidth, float viewHeight) {
        Log.e(TAG, "viewWidth" + viewWidth + "viewHeight" + viewHeight);
        if (mChannel != null) {
            Bitmap bitmap = mChannel.getPlaybackBitmap();
            if (bitmap != null) {
                Matrix mat = new Matrix();
                Log.e(TAG, "new Matrix" + mat.toString());
                float bitmapHeight = mChannel.getPlaybackBitmap().getHeight();
                float bitmapWidth = mChannel.getPlaybackBitmap().getWidth();
                float scaleX = viewWidth / bitmapWidth;
                float scaleY = viewHeight / bitmapHeight;
                Log.e(TAG, "bitmapHeigh" + bitmapHeight + "bitmapWidth" + bitmapWidth
                        + "scaleX" + scaleX + "scaleY" + scaleY);
                mat.postScale(scaleX, scaleY);
                mLiveSurfaceView.setImageMatrix(mat);
                // The stored size lets SetBitmapRunnable skip refitting until the frame size
                // changes.
                mGetBitmapHeight = mChannel.getPlaybackBitmap().getHeight();
                mGetBitmapWidth = mChannel.getPlaybackBitmap().getWidth();
                mInitMatrix.set(mat);
                Log.e(TAG, "mInitMatrix" + mInitMatrix.toString());
            }
        }
    }

    /**
     * Shows the reconnect image with no picture: progress stopped, surface hidden and its bitmap
     * cleared.
     */
    public void setLiveNoView() {
        setBaseProgressVisible(false);
        getLiveSurfaceView().setVisibility(View.INVISIBLE);
        getLiveReconnectView().setVisibility(View.VISIBLE);
        getLiveSurfaceView().setImageBitmap(null);
    }

    /**
     * Showing the surface also stops the progress animation and removes the reconnect image;
     * hiding only hides the surface.
     */
    public void setLiveVisible(Boolean isVisible) {
        if (isVisible) {
            setBaseProgressVisible(false);
            getLiveSurfaceView().setVisibility(View.VISIBLE);
            getLiveReconnectView().setVisibility(View.GONE);
        }
        else {
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This and the other Post variants queue the call on the view, for callers that are not on the
     * UI thread.
     */
    public void setLiveVisiblePost(final Boolean isVisible) {
        post(new Runnable() {

            @Override
            public void run() {
                setLiveVisible(isVisible);
            }
        });
    }

    /**
     * Showing reconnect hides the progress and surface; hiding removes only the reconnect image.
     */
    public void setLiveReConnectedVisible(Boolean isVisible) {
        if (isVisible) {
            setBaseProgressVisible(false);
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
            getLiveReconnectView().setVisibility(View.VISIBLE);
        }
        else {
            getLiveReconnectView().setVisibility(View.GONE);
        }
    }

    public void setLiveReConnectedVisiblePost(final Boolean isVisible) {
        post(new Runnable() {

            @Override
            public void run() {
                setLiveReConnectedVisible(isVisible);
            }
        });
    }

    /**
     * Each branch acts only on a visibility change, so an animation that is running is not
     * restarted. The progress view's background must be an AnimationDrawable.
     */
    public void setBaseProgressVisible(Boolean isVisible) {
        if (isVisible) {
            if (View.VISIBLE != getLiveProgressBar().getVisibility()) {
                getLiveProgressBar().setVisibility(View.VISIBLE);
                ((AnimationDrawable) getLiveProgressBar().getBackground()).start();
            }
        }
        else {
            if (View.INVISIBLE != getLiveProgressBar().getVisibility()) {
                getLiveProgressBar().setVisibility(View.INVISIBLE);
                ((AnimationDrawable) getLiveProgressBar().getBackground()).stop();
            }
        }
    }

    /**
     * While loading, the surface and reconnect image are hidden; turning progress off leaves them
     * as they are.
     */
    public void setLiveProgressVisible(Boolean isVisible) {
        setBaseProgressVisible(isVisible);
        if (isVisible) {
            getLiveSurfaceView().setVisibility(View.INVISIBLE);
            getLiveReconnectView().setVisibility(View.GONE);
        }
    }

    public void setLiveProgressVisiblePost(final Boolean isVisible) {
        post(new Runnable() {

            @Override
            public void run() {
                setLiveProgressVisible(isVisible);
            }
        });
    }

    /**
     * The id is a format string with two slots, filled only for the open-success status. Every
     * other status shows its status text alone, and status 4 or a status not listed shows empty
     * text. Each branch also puts the views into the loading, reconnect or no-picture state.
     */
    public void setLiveDescripteText(int id) {
        Channel channel = getChannel();
        if (null == channel) {
            getLiveDescripteView().setText(R.string.preview_view_no_channel);
        }
        else {
            Device device = channel.getDevice();
            if (null == device) {
                getLiveDescripteView().setText(R.string.preview_view_no_channel);
            }
            else {
                String tempString = getResources().getString(id);

                String tempStatus = "";
                if (3 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_open_fail);
                    setLiveReConnectedVisible(true);
                }
                else if (1 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_openning);
                    setLiveProgressVisible(true);
                }
                else if (2 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_waiting_image);
                    setLiveProgressVisible(true);
                    mIsDataCome = false;
                }
                else if (4 == channel.getPlaybackStatus()) {
                    // no status text for this state
                }
                else if (5 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_open_time_out);
                    setLiveReConnectedVisible(true);
                }
                else if (6 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_closed);
                    setLiveNoView();
                }
                else if (7 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_closed);
                    setLiveNoView();
                    mGetBitmapWidth = 0;
                    mGetBitmapHeight = 0;
                    // Status 7 also clears the stored size and the channel's bitmap, so the next
                    // frame is refitted.
                    channel.setPlaybackBitmap(null);
                }
                else if (8 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_open_suc);
                }
                else if (9 == channel.getPlaybackStatus()) {
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_video_lost);
                }
                else if (10 == channel.getPlaybackStatus()) {
                    setLiveReConnectedVisible(true);
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_open_device_failed);
                }
                else if (11 == channel.getPlaybackStatus()) {
                    setLiveNoView();
                    tempStatus = getResources().getString(R.string.preview_view_channel_state_closed);
                }
                else if (12 == channel.getPlaybackStatus()) {
                    setLiveNoView();
                    tempStatus = getResources().getString(R.string.preview_view_channel_state_closed);
                }
                else if (15 == channel.getPlaybackStatus()) {
                    setLiveProgressVisible(true);
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_openning);
                }
                else if (16 == channel.getPlaybackStatus()) {
                    setLiveProgressVisible(true);
                    mIsDataCome = false;
                    // Statuses 16 and 17 also set the channel's playback callback flag and reset
                    // mIsDataCome.
                    channel.setIsPlaybackWantToCallBack(true);
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_waiting_image);
                }
                else if (17 == channel.getPlaybackStatus()) {
                    setLiveProgressVisible(true);
                    mIsDataCome = false;
                    channel.setIsPlaybackWantToCallBack(true);
                    tempStatus = getResources().getString(
                            R.string.preview_view_channel_state_waiting_image);
                }

                tempString = getResources().getString(id);
                String tempChannleNumber;
                // The match is by resource text. For channel id 0 the number becomes 01, two
                // digits and one-based, and goes into the format after the device name.
                if (tempStatus.equals(getResources().getString(
                        R.string.preview_view_channel_state_open_suc))) {
                    tempChannleNumber = String.format("%02d", channel.getChannelId() + 1);
                    tempStatus = String.format(tempString, channel.getDevice().getDeviceName(),
                            tempChannleNumber);
                }
                getLiveDescripteView().setText(tempStatus);
            }
        }
    }

    public void setLiveDescripteTextPost(final int id) {
        post(new Runnable() {

            @Override
            public void run() {
                setLiveDescripteText(id);
            }
        });
    }

    // ------------------------------------------------
    // Getter and Setter
    // ------------------------------------------------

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

    /**
     * Returns the marquee view as a plain TextView; setLiveDescripteText writes through this
     * getter.
     */
    public TextView getLiveDescripteView() {
        return mLiveDescripteView;
    }

    public FrameLayout getLiveBordView() {
        return mLiveBordView;
    }

    public LinearLayout getStreamLayout() {
        return mStreamLayout;
    }

    public TextView getStreamText() {
        return mStreamText;
    }

    public ImageView getStreamCheckBox() {
        return mStreamCheckBox;
    }
}
