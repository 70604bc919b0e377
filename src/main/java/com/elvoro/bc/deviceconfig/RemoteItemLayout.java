/*
 * Generic settings row that inflates one base layout holding an icon, label, edit field, selection
 * text, selection tick, slip button, more arrow and clear icon, and exposes each child through a
 * getter. setItemMode shows or hides children to turn the same row into a selection, check or
 * navigation row. Each mode touches only the visibilities it names, so other children keep
 * whatever the base layout or an earlier call gave them. refreshListbg gives a group of rows top,
 * middle, bottom or single backgrounds. enableLayout and disableLayout switch the enabled state
 * and the text colors of the label and edit field.
 */
package com.elvoro.bc.deviceconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.swannone.R;

import java.util.ArrayList;

public class RemoteItemLayout extends LinearLayout {
    /**
     * Mode values for setItemMode; any other value changes nothing.
     */
    public static final int ITEM_MODE_SEL = 0;
    public static final int ITEM_MODE_HAS_SUB = 1;
    public static final int ITEM_MODE_NO_SUB = 2;
    public static final int ITEM_MODE_CHECK = 3;
    public static final int ITEM_MODE_HAS_SUB_ICON = 4;

    private Context mContext;
    private static final String TAG = "RemoteItemLayout";

    public RemoteItemLayout(Context context) {
        super(context);
        this.mContext = context;
        findViews();
    }

    public RemoteItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        findViews();
    }

    private LayoutInflater mLayoutInflater;

    /**
     * Runs from both constructors, so the child fields are assigned before callers use the
     * getters; the listener is wired last because it needs mClearView.
     */
    public void findViews() {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout baseView = (LinearLayout) mLayoutInflater.inflate(R.layout.remote_config_base_item,
                null, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        this.addView(baseView, layoutParams);
        mLayout = (LinearLayout) baseView.findViewById(R.id.remote_base_item_layout);
        mIconView = (ImageView) baseView.findViewById(R.id.remote_base_item_icon_image);
        mEditText = (EditText) baseView.findViewById(R.id.remote_base_item_edit);
        mTextView = (TextView) baseView.findViewById(R.id.remote_base_item_textview);
        mMoreView = (ImageView) baseView.findViewById(R.id.remote_base_item_more);
        mCheckButton = (ImageView) baseView.findViewById(R.id.remote_base_item_slip_button);
        mSelView = (ImageView) baseView.findViewById(R.id.remote_base_item_sel_button);
        mClearView = (ImageView) baseView.findViewById(R.id.remote_base_item_clear);
        mSelText = (TextView) baseView.findViewById(R.id.remote_base_item_sel_text);

        setListener();
    }

    /**
     * A null list is ignored and an empty one sets nothing. A single row gets the single
     * background; otherwise the first row gets top, the last bottom and the rest mid, e.g. three
     * rows become top, mid, bottom and two become top, bottom.
     */
    public static void refreshListbg(ArrayList<RemoteItemLayout> listLayouts) {
        if (listLayouts != null) {
            if (1 == listLayouts.size()) {
                listLayouts.get(0).setBackgroundResource(R.drawable.leba_bg_single_selector);
            } else {
                for (int i = 0; i < listLayouts.size(); i++) {
                    LinearLayout layout = listLayouts.get(i);
                    if (i == 0) {
                        layout.setBackgroundResource(R.drawable.leba_bg_top_selector);
                    } else if (listLayouts.size() - 1 == i) {
                        layout.setBackgroundResource(R.drawable.leba_bg_bottom_selector);
                    } else {
                        layout.setBackgroundResource(R.drawable.leba_bg_mid_selector);
                    }
                }
            }
        }
    }

    public void setItemMode(int mode) {
        // Selection mode shows the tick and hides the more arrow and the icon.
        if (mode == ITEM_MODE_SEL) {
            mMoreView.setVisibility(View.GONE);
            mSelView.setVisibility(View.VISIBLE);
            mIconView.setVisibility(View.GONE);
        } else if (ITEM_MODE_HAS_SUB == mode) {
            mMoreView.setVisibility(View.VISIBLE);
        } else if (ITEM_MODE_NO_SUB == mode) {
            mMoreView.setVisibility(View.GONE);
        } else if (ITEM_MODE_CHECK == mode) {
            mIconView.setVisibility(View.GONE);
            mMoreView.setVisibility(View.GONE);
            mCheckButton.setVisibility(View.VISIBLE);
        } else if (ITEM_MODE_HAS_SUB_ICON == mode) {
            mIconView.setVisibility(View.VISIBLE);
            mMoreView.setVisibility(View.VISIBLE);
        }
    }

    private int mode = ITEM_MODE_HAS_SUB;

    /**
     * Disabling dims the label and edit text to one fixed translucent gray.
     */
    public void disableLayout() {
        this.setEnabled(false);
        mTextView.setTextColor(getResources().getColor(R.color.gray_transplate));
        mEditText.setTextColor(getResources().getColor(R.color.gray_transplate));
    }

    public void enableLayout() {
        this.setEnabled(true);
        // Enabling restores a color state list, so the text color again follows the view's states
        // instead of the fixed gray.
        mTextView.setTextColor(getResources().getColorStateList(R.drawable.textview_textcolor_selector));
        mEditText.setTextColor(getResources().getColorStateList(R.drawable.textview_textcolor_selector));
    }

    private TextView mTextView;
    private TextView mSelText;
    private ImageView mCheckButton;
    private ImageView mClearView;
    private EditText mEditText;
    private ImageView mSelView;
    private ImageView mMoreView;
    private ImageView mIconView;
    private LinearLayout mLayout;

    /**
     * Clearing empties the edit field and hides the clear icon while keeping its space.
     */
    public void setListener() {
        mClearView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mClearView.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Children are exposed directly so adapters set text and visibility themselves, as the disk
     * adapter does with the selection text and more arrow.
     */
    public LinearLayout getLayout() {
        return mLayout;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getSelText() {
        return mSelText;
    }

    public ImageView getCheckButton() {
        return mCheckButton;
    }

    public ImageView getMoreView() {
        return mMoreView;
    }

    public ImageView getSelView() {
        return mSelView;
    }

    public ImageView getClearView() {
        return mClearView;
    }

    public EditText getEditText() {
        return mEditText;
    }

}
