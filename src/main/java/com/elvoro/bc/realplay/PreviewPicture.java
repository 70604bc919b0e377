/*
 * Drives the picture-adjust panel of the preview toolbar: it looks up the panel's views in the
 * activity, holds brightness, contrast, saturation and hue progress values, highlights the label
 * of whichever slider is being dragged, and slides the panel in and out along its y position. The
 * constructor finds the views at once, and initPreivewPicture then pushes the stored values into
 * the seek bars and attaches every listener. The shown flag and the pending hide animator are
 * shared by showPictureLayout, hidePictureLayout and the fold click. A show that interrupts a hide
 * therefore cannot be undone when the interrupted hide finishes.
 */
package com.elvoro.bc.realplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

/**
 * Preview ToolBar Picture Adjust Options
 */
public class PreviewPicture {

    private static String TAG                       = PreviewPicture.class.getSimpleName();

    /**
     * Selection codes passed to setOnTouch: each of the first four names the slider being dragged,
     * and TOUCH_SEL_NONE clears the highlight when a drag ends.
     */
    private static int TOUCH_SEL_BRIGHTNESS         = 0;
    private static int TOUCH_SEL_CONTRAST           = 1;
    private static int TOUCH_SEL_SATURATION         = 2;
    private static int TOUCH_SEL_HUE                = 3;
    private static int TOUCH_SEL_NONE               = 4;

    /**
     * Source of every view lookup and of the colour resources, so its content view must already
     * hold the panel layout before this class is built.
     */
    private MainActivity mActivity;

    // Bottom Layout View Begin
    private LinearLayout mPictureContainerLayout;
    private RelativeLayout mPictureNavigation;
    private RelativeLayout mToolLeftButton;
    private RelativeLayout mToolRightButton;
    private TextView mToolTitle;

    private RelativeLayout mResetLayout;
    private ImageButton mResetView;
    private TextView mResetTextView;

    private RelativeLayout mBrightnessLayout;
    private TextView mBrightnessTextView;
    private SeekBar mBrightnessSeekBar;
    /**
     * Stored progress values that refreshSeekBar copies into the seek bars; initPreivewPicture and
     * resetClick set all four back to 0.
     */
    private int mBrightnessPro = 0;

    private RelativeLayout mContrastLayout;
    private TextView mContrastTextView;
    private SeekBar mContratSeekBar;
    private int mContratPro = 0;

    private RelativeLayout mSaturationLayout;
    private TextView mSaturationTextView;
    private SeekBar mSaturationSeekBar;
    private int mSaturationPro = 0;

    private RelativeLayout mHueLayout;
    private TextView mHueTextView;
    private SeekBar mHueSeekBar;
    private int mHuePro = 0;

    /**
     * Becomes true as soon as a show starts and turns false only when the most recent hide
     * animation finishes, so it stays true for the whole slide-out.
     */
    private Boolean mIsPictureLayoutShow = false;

    /**
     * Hide animation currently running, or null; it doubles as a token that lets a superseded hide
     * recognise itself when it ends.
     */
    private AnimatorSet mHideAnimator;

    /**
     * findViews runs here, so if the activity layout lacks these ids, findViewById returns null
     * and the lookups inside mPictureNavigation throw a NullPointerException.
     */
    public PreviewPicture(MainActivity activity) {
        mActivity = activity;
        findViews();
    }

    public void findViews() {
        // Bottom Layout Views
        mPictureContainerLayout = (LinearLayout)mActivity.findViewById(R.id.player_preview_toolbar_picture_layout);
        mPictureNavigation = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_picture_navigation);
        // The fold button, right button and title are looked up inside the navigation bar, so
        // these ids only need to be unique within that bar.
        mToolLeftButton = (RelativeLayout)mPictureNavigation.findViewById(R.id.preivew_toolbar_fold_layout);
        mToolRightButton = (RelativeLayout)mPictureNavigation.findViewById(R.id.preivew_toolbar_right_layout);
        // INVISIBLE keeps the right button's space in the layout while hiding it.
        mToolRightButton.setVisibility(View.INVISIBLE);
        mToolTitle = (TextView)mPictureNavigation.findViewById(R.id.preivew_toolbar_title);
        mToolTitle.setText(R.string.preview_toolbar_picture_title);

        mResetLayout = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_picture_reset_layout);
        mResetView = (ImageButton)mActivity.findViewById(R.id.preview_toolbar_picture_reset_img);
        mResetTextView = (TextView)mActivity.findViewById(R.id.preview_toolbar_picture_reset_text);

        mBrightnessLayout = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_picture_brightness_layout);
        mBrightnessTextView = (TextView)mActivity.findViewById(R.id.preview_toolbar_picture_brightness_textview);
        mBrightnessSeekBar = (SeekBar)mActivity.findViewById(R.id.preview_toolbar_picture_brightness_seekbar);

        mContrastLayout = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_picture_contrast_layout);
        mContrastTextView = (TextView)mActivity.findViewById(R.id.preview_toolbar_picture_contrast_textview);
        mContratSeekBar = (SeekBar)mActivity.findViewById(R.id.preview_toolbar_picture_contrast_seekbar);

        mSaturationLayout = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_picture_saturation_layout);
        mSaturationTextView = (TextView)mActivity.findViewById(R.id.preview_toolbar_picture_saturation_textview);
        mSaturationSeekBar = (SeekBar)mActivity.findViewById(R.id.preview_toolbar_picture_saturation_seekbar);

        mHueLayout = (RelativeLayout)mActivity.findViewById(R.id.preview_toolbar_picture_hue_layout);
        mHueTextView = (TextView)mActivity.findViewById(R.id.preview_toolbar_picture_hue_textview);
        mHueSeekBar = (SeekBar)mActivity.findViewById(R.id.preview_toolbar_picture_hue_seekbar);
    }

    /**
     * Refreshes the seek bars before attaching listeners, so the initial setProgress calls reach
     * no listener; calling this again replaces every listener rather than adding a second one.
     */
    public void initPreivewPicture() {
        mBrightnessPro = 0;
        mContratPro = 0;
        mSaturationPro = 0;
        mHuePro = 0;

        refreshSeekBar();
        setLisener();
    }

    /**
     * Only acts while the panel is shown. The flag stays true during a hide, so a second click
     * mid-slide starts a fresh hide, and the first hide's end handler then skips its cleanup.
     */
    public void StreamFoldButtonClick() {
        if (mIsPictureLayoutShow) {
            hidePictureLayout();
        }
    }

    public void setLisener() {
        // A click anywhere on the navigation bar folds the panel, not only on the fold button.
        mPictureNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreamFoldButtonClick();
            }
        });

        // Consume touches so they do not reach the views underneath
        mPictureContainerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mResetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClick();
            }
        });

        // Each slider uses only the start and stop of a drag, to move the label highlight;
        // progress changes are not handled here.
        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Highlight the brightness label for as long as its slider is held.
                setOnTouch(TOUCH_SEL_BRIGHTNESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the slider returns all labels to white.
                setOnTouch(TOUCH_SEL_NONE);
            }
        });
        mContratSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setOnTouch(TOUCH_SEL_CONTRAST);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setOnTouch(TOUCH_SEL_NONE);
            }
        });
        mSaturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setOnTouch(TOUCH_SEL_SATURATION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setOnTouch(TOUCH_SEL_NONE);
            }
        });
        mHueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                setOnTouch(TOUCH_SEL_HUE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setOnTouch(TOUCH_SEL_NONE);
            }
        });
    }

    /**
     * Sets the chosen label to light_blue and the other three to white. For example, which = 2
     * (saturation) leaves only the saturation label blue. TOUCH_SEL_NONE and any value outside
     * 0..3 leave all four white.
     */
    public void setOnTouch(int which) {
        Resources res = mActivity.getResources();
        if(TOUCH_SEL_BRIGHTNESS == which) {
            mBrightnessTextView.setTextColor(res.getColor(R.color.light_blue));
            mContrastTextView.setTextColor(res.getColor(R.color.white));
            mSaturationTextView.setTextColor(res.getColor(R.color.white));
            mHueTextView.setTextColor(res.getColor(R.color.white));
        } else if(TOUCH_SEL_CONTRAST == which) {
            mBrightnessTextView.setTextColor(res.getColor(R.color.white));
            mContrastTextView.setTextColor(res.getColor(R.color.light_blue));
            mSaturationTextView.setTextColor(res.getColor(R.color.white));
            mHueTextView.setTextColor(res.getColor(R.color.white));
        } else if(TOUCH_SEL_SATURATION == which) {
            mBrightnessTextView.setTextColor(res.getColor(R.color.white));
            mContrastTextView.setTextColor(res.getColor(R.color.white));
            mSaturationTextView.setTextColor(res.getColor(R.color.light_blue));
            mHueTextView.setTextColor(res.getColor(R.color.white));
        } else if(TOUCH_SEL_HUE == which) {
            mBrightnessTextView.setTextColor(res.getColor(R.color.white));
            mContrastTextView.setTextColor(res.getColor(R.color.white));
            mSaturationTextView.setTextColor(res.getColor(R.color.white));
            mHueTextView.setTextColor(res.getColor(R.color.light_blue));
        } else if(TOUCH_SEL_NONE == which) {
            mBrightnessTextView.setTextColor(res.getColor(R.color.white));
            mContrastTextView.setTextColor(res.getColor(R.color.white));
            mSaturationTextView.setTextColor(res.getColor(R.color.white));
            mHueTextView.setTextColor(res.getColor(R.color.white));
        } else {
            mBrightnessTextView.setTextColor(res.getColor(R.color.white));
            mContrastTextView.setTextColor(res.getColor(R.color.white));
            mSaturationTextView.setTextColor(res.getColor(R.color.white));
            mHueTextView.setTextColor(res.getColor(R.color.white));
        }
    }

    /**
     * Pushes the stored values into the seek bars. SeekBar.setProgress clamps each value to the
     * bar's range, and it reports the change to the listener with fromUser set to false.
     */
    public void refreshSeekBar() {
        mBrightnessSeekBar.setProgress(mBrightnessPro);
        mContratSeekBar.setProgress(mContratPro);
        mSaturationSeekBar.setProgress(mSaturationPro);
        mHueSeekBar.setProgress(mHuePro);
    }

    /**
     * Does the same zeroing as initPreivewPicture but leaves the listeners as they are.
     */
    public void resetClick() {
        mBrightnessPro = 0;
        mContratPro = 0;
        mSaturationPro = 0;
        mHuePro = 0;
        refreshSeekBar();
    }

    /**
     * Clearing mHideAnimator before cancel is what stops the interrupted hide from finishing its
     * work. Cancelling still fires that hide's onAnimationEnd, which now sees a different token
     * and returns, so the panel is not made invisible and the flag stays true.
     */
    public void showPictureLayout() {
        if (mHideAnimator != null) {
            AnimatorSet hide = mHideAnimator;
            mHideAnimator = null;
            hide.cancel();
        }
        mIsPictureLayoutShow = true;
        AnimatorSet bouncer = new AnimatorSet();
        // getBottom is the layout position and is not moved by the animation, so each slide uses
        // the same distance. For example, a bottom of 600 animates y from 600 to 0 over 300 ms.
        int h = mPictureContainerLayout.getBottom();
        // Made visible before the slide starts so the panel is seen entering, since a finished
        // hide leaves it INVISIBLE.
        mPictureContainerLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animatorPteset = ObjectAnimator.ofFloat(mPictureContainerLayout, "y", h, 0);
        animatorPteset.setDuration(300);
        // The end listener only calls the adapter's default; showing needs no work once the slide
        // finishes.
        animatorPteset.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        bouncer.play(animatorPteset);
        bouncer.start();
    }

    /**
     * Slides the panel from y 0 down to its layout bottom. Only after the slide ends, and only if
     * this hide is still the current one, does it become INVISIBLE with the flag cleared.
     */
    public void hidePictureLayout() {
        final AnimatorSet bouncer = new AnimatorSet();
        // Stored before start so that showPictureLayout, or a later hide, can supersede this one
        // while it runs.
        mHideAnimator = bouncer;
        int h = mPictureContainerLayout.getBottom();
        ObjectAnimator animatorPteset = ObjectAnimator.ofFloat(mPictureContainerLayout, "y", 0, h);
        animatorPteset.setDuration(300);
        animatorPteset.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A later show or hide has replaced or cancelled this animation, so its cleanup
                // must not run.
                if (mHideAnimator != bouncer) {
                    return;
                }
                mHideAnimator = null;
                // INVISIBLE rather than GONE keeps the panel's layout bounds, which the next show
                // reads through getBottom.
                mPictureContainerLayout.setVisibility(View.INVISIBLE);
                mIsPictureLayoutShow = false;

            }
        });

        bouncer.play(animatorPteset);
        bouncer.start();
    }

    /**
     * These accessors return the views found in findViews; each one is null if its id was missing
     * from the activity layout.
     */
    public LinearLayout getPictureContainerLayout() { return mPictureContainerLayout; }

    public RelativeLayout getResetLayout() { return mResetLayout; }

    public ImageButton getResetView() { return mResetView; }

    public TextView getResetTextView() { return mResetTextView; }

    public RelativeLayout getBrightnessLayout() { return mBrightnessLayout; }

    public TextView getBrightnessTextView() { return mBrightnessTextView; }

    public SeekBar getBrightnessSeekBar() { return mBrightnessSeekBar; }

    /**
     * Returns the contrast row layout even though the method is named like a field.
     */
    public RelativeLayout mContratLayout() { return mContrastLayout; }

    public TextView getContrastTextView() { return mContrastTextView; }

    public SeekBar getContratSeekBar() { return mContratSeekBar; }

    public RelativeLayout getSaturationLayout() { return mSaturationLayout; }

    public TextView getSaturationTextView() { return mSaturationTextView; }

    public SeekBar getSaturationSeekBar() { return mSaturationSeekBar; }

    public RelativeLayout getHueLayout() { return mHueLayout; }

    public TextView getHueTextView() { return mHueTextView; }

    public SeekBar getHueSeekBar() { return mHueSeekBar; }

    /**
     * Reports the flag that StreamFoldButtonClick checks; it is true during a running hide.
     */
    public Boolean getIsPictureLayoutShow() { return mIsPictureLayoutShow; }

    /**
     * Changes only the flag; the panel's visibility, position and any running animation are left
     * as they are, and the fold click then decides from the new value.
     */
    public void setIsPictureLayoutShow(Boolean isOpen) { this.mIsPictureLayoutShow = isOpen; }
}
