/*
 * A navigation bar that inflates a shared layout into itself at construction and exposes its
 * title, left and right buttons, icon and container to the screens that use it. findViews uses the
 * app client's isShowNavigationHeaderView flag to pick one of two title presentations: a
 * TitleLayout with the icon, or a plain TextView. The other presentation is hidden. setTitle
 * routes the text by the same flag. The setters only replace the stored references and do not add
 * or remove views.
 */
package com.elvoro.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

public class BCNavigationBar extends RelativeLayout {
	private static final String TAG = "BCNavigationBar";
	
	private TextView mTitleTextView;
	private Button mLeftButton;
	private Button mRightButton;
	private RelativeLayout mContainer;
	private ImageView mIconView;
	
	protected LayoutInflater mLayoutInflater;
	protected View mInflateLayout;
	protected TitleLayout mTitleLayout;
	
	public BCNavigationBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		findViews();
	}
	
	public BCNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		findViews();
	}
	
	public BCNavigationBar(Context context) {
		super(context);
		findViews();
	}
	
	public void findViews(){
		mLayoutInflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent, so its own root parameters are dropped and the
        // WRAP_CONTENT parameters below apply instead.
        mInflateLayout = mLayoutInflater.inflate(R.layout.base_navigationbar, null, false);
        LayoutParams navigationParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.addView(mInflateLayout, navigationParams);
        mContainer = (RelativeLayout) mInflateLayout.findViewById(R.id.base_navigationbar);
        mTitleTextView = (TextView) mInflateLayout.findViewById(R.id.base_navigationbar_title);
        mIconView = (ImageView) mInflateLayout.findViewById(R.id.navigation_bar_icon_view);
        mLeftButton = (Button) mInflateLayout.findViewById(R.id.base_left_button);
        mRightButton = (Button) mInflateLayout.findViewById(R.id.base_right_button);
        
        mTitleLayout = (TitleLayout) mInflateLayout.findViewById(R.id.navigation_bar_title);
        // The flag is read once here to choose which title presentation is visible.
        if(GlobalApplication.getInstance().getAppClient().isShowNavigationHeaderView())
        {
        	mTitleTextView.setVisibility(View.GONE);
        	mIconView.setVisibility(View.VISIBLE);
        	mTitleLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	mTitleTextView.setVisibility(View.VISIBLE);
        	mIconView.setVisibility(View.GONE);
        	mTitleLayout.setVisibility(View.GONE);
        }
	}
	
	public void setTitle(String title){
		// The flag is read again on each call, so the text reaches the visible title view only
		// while the flag still has its value from construction.
		if(GlobalApplication.getInstance().getAppClient().isShowNavigationHeaderView())
			mTitleLayout.setTitle(title);
		else
			mTitleTextView.setText(title);
	}
	
	public void setTitle(int titleId){
		if(GlobalApplication.getInstance().getAppClient().isShowNavigationHeaderView())
			mTitleLayout.setTitle(titleId);
		else
			mTitleTextView.setText(titleId);
	}
	
	public void setLeftButtonBackground(int res){
		mLeftButton.setBackgroundResource(res);
	}
	
	public void setRightButtonBackground(int res){
		mRightButton.setBackgroundResource(res);
	}
	
	public RelativeLayout getContainer() {
		return mContainer;
	}

	/**
	 * Replacing the field leaves the displayed container unchanged, but getContainer will return
	 * the new one from then on.
	 */
	public void setContainer(RelativeLayout container) {
		this.mContainer = container;
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public void setTitleTextView(TextView titleTextView) {
		this.mTitleTextView = titleTextView;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public void setLeftButton(Button leftButton) {
		this.mLeftButton = leftButton;
	}

	public Button getRightButton() {
		return mRightButton;
	}

	public void setRightButton(Button rightButton) {
		this.mRightButton = rightButton;
	}
	
	public ImageView getIconView() {
		return mIconView;
	}
	
	
	
}
