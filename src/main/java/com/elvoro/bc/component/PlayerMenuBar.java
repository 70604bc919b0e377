/*
 * Shows a three-item menu strip (preview, playback, smart home) inside this FrameLayout, inflated
 * from player_menu_bar. Each constructor calls findViews, which inflates the layout, looks up each
 * item's container and text view, and records preview as the current mode. setSelMode is the
 * public way to change the selection: it repaints all three item backgrounds from two color
 * resources and then stores the mode. The class sets no listeners of its own, so a parent wires
 * taps through the getters.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.swannone.R;

public class PlayerMenuBar extends FrameLayout {
	private final static String TAG = "PlayerMenuBar";
	
	/**
	 * The values setSelMode accepts; any other int is rejected there.
	 */
	public final static int PLAYER_MENU_SEL_PREVIEW = 0;
	public final static int PLAYER_MENU_SEL_PLAYBACK = 1;
	public final static int PLAYER_MENU_SEL_SMART_HOME = 2;
	
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mContentLayout;
	private RelativeLayout mPreviewLayout;
	private TextView mPreviewText;
	private RelativeLayout mPlaybackLayout;
	private TextView mPlaybackText;
	private RelativeLayout mSmartHomeLayout;
	private TextView mSmartHomeText;
	/**
	 * Starts at PLAYER_MENU_SEL_PREVIEW, but findViews paints no backgrounds, so the first
	 * highlight comes from the layout until setSelMode runs.
	 */
	private int mSelMode;
	
	
    public PlayerMenuBar(Context context) {
    	super(context);
    	
		findViews();
    }
    
    public PlayerMenuBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	findViews();
    }

    public PlayerMenuBar(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	findViews();
    }
    
    private void findViews() {
    	mLayoutInflater = LayoutInflater.from(getContext());
		// No parent is passed to inflate, so layout attributes on the inflated root are dropped
		// and addView gives it this FrameLayout's default params.
		mContentLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.player_menu_bar, null, false);
		addView(mContentLayout);
		
		mPreviewLayout = (RelativeLayout) mContentLayout.findViewById(R.id.player_menu_preview_item);
		mPreviewText = (TextView) mContentLayout.findViewById(R.id.player_menu_preview_item_text);
		mPlaybackLayout = (RelativeLayout) mContentLayout.findViewById(R.id.player_menu_playback_item);
		mPlaybackText = (TextView) mContentLayout.findViewById(R.id.player_menu_playback_item_text);
		mSmartHomeLayout = (RelativeLayout) mContentLayout.findViewById(R.id.player_menu_smart_home_item);
		mSmartHomeText = (TextView) mContentLayout.findViewById(R.id.player_menu_smart_home_item_text);
		
		mSelMode = PLAYER_MENU_SEL_PREVIEW;
    }
    
    public RelativeLayout getContentLayout() {
    	return mContentLayout;
    }

	public RelativeLayout getPlaybackLayout() {
		return mPlaybackLayout;
	}

	public TextView getPlaybackText() {
		return mPlaybackText;
	}

	public RelativeLayout getPreviewLayout() {
		return mPreviewLayout;
	}

	public TextView getPreviewText() {
		return mPreviewText;
	}

	public int getSelMode() {
		return mSelMode;
	}

	/**
	 * Paints exactly one item with the selected color and the other two with the normal color:
	 * setSelMode(2) highlights smart home and clears preview and playback. An unknown value such
	 * as 3 is logged and returns before any repaint, so both the backgrounds and mSelMode stay as
	 * they were.
	 */
	public void setSelMode(int selMode) {
		int itemColor = getResources().getColor(R.color.player_menu_bar_item_bg);
		int itemSelColor = getResources().getColor(R.color.player_menu_bar_item_sel_bg);
    	
		switch(selMode) {
		
		case PLAYER_MENU_SEL_PREVIEW:
        	mPreviewLayout.setBackgroundColor(itemSelColor);
        	mPlaybackLayout.setBackgroundColor(itemColor);
        	mSmartHomeLayout.setBackgroundColor(itemColor);
			break;
		case PLAYER_MENU_SEL_PLAYBACK:
        	mPreviewLayout.setBackgroundColor(itemColor);
        	mPlaybackLayout.setBackgroundColor(itemSelColor);
        	mSmartHomeLayout.setBackgroundColor(itemColor);
			break;
		case PLAYER_MENU_SEL_SMART_HOME:
        	mPreviewLayout.setBackgroundColor(itemColor);
        	mPlaybackLayout.setBackgroundColor(itemColor);
        	mSmartHomeLayout.setBackgroundColor(itemSelColor);
			break;
			
		default:
			Log.e(TAG, "(setItemSel) --- sel mode is error");
			return;
		}
		mSelMode = selMode;
	}

	public TextView getSmartHomeText() {
		return mSmartHomeText;
	}

	public RelativeLayout getSmartHomeLayout() {
		return mSmartHomeLayout;
	}
    
}
