/*
 * Provides a title bar that inflates title_layout, stretches it over this RelativeLayout, colors
 * its background through the app client, and exposes the title text through setTitle. Each
 * constructor calls findViews, so the title view exists before any setTitle call.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.R;

public class TitleLayout extends RelativeLayout {
	private final static String TAG = "TitleLayout";
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private RelativeLayout mContentLayout;
	private TextView mTitleTextView;
	
	
    public TitleLayout(Context context) {
    	super(context);
    	
		findViews();
    }
    
    public TitleLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	findViews();
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	findViews();
    }
    
    private void findViews() {
    	mLayoutInflater = LayoutInflater.from(getContext());
		mContentLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.title_layout, null, false);
		// Explicit MATCH_PARENT params are needed because inflating without a parent drops the
		// root's own layout attributes.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mContentLayout, layoutParams);
		// The color resource id is looked up by name, so the background takes whatever id
		// getResIdDependOnApp returns for RESOURCE_NAME_APP_COLOR.
		int colorId = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_APP_COLOR);
		mContentLayout.setBackgroundColor(getResources().getColor(colorId));
    	
    	mTitleTextView = (TextView) mContentLayout.findViewById(R.id.title_layout_title);
    }
    
    /**
     * This overload treats its argument as a string resource id, not as text; to show a number,
     * pass a String.
     */
    public void setTitle(int resId) {
    	mTitleTextView.setText(resId);
    }
    
    public void setTitle(String titleString) {
    	mTitleTextView.setText(titleString);
    }
    
}
