/*
 * Wraps the main activity's bottom menu bar. It looks up the left, center and right views by id
 * once, then applies default labels, an app-dependent background and a width for the center
 * button. It tracks which side is selected through each side layout's selected state. Callers
 * reach the views through getters and can switch the visibility of the whole bar or only its
 * center part.
 */
package com.elvoro.bc.component;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.bc.util.Utility;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

/**
 * 菜单条组件
 * 
 */
public class MenuBar {

	private static String TAG = "MenuBar";

	public static int MENU_LEFT = 0;
	public static int MENU_RIGHT = 1;

	private MainActivity mMainActivity;

	private RelativeLayout mMenuBarLayout;

	// left
	private LinearLayout mMenuLeftLayout;
	private ImageView mMenuLeftIcon;
	private TextView mMenuLeftText;

	// center
	private RelativeLayout mMenuCenterLayout;
	private ImageView mCenterButton;

	// right
	private LinearLayout mMenuRightLayout;
	private ImageView mMenuRightIcon;
	private TextView mMenuRightText;

	/**
	 * 构造函数 查找组件，设置组件默认值
	 * 
	 * @param mainActivity
	 */
	public MenuBar(MainActivity mainActivity) {
		// The activity must already hold a content layout with these ids, because findViews runs
		// right away; findViewById would return null otherwise and the setText calls would throw.
		mMainActivity = mainActivity;
		findViews();
	}

	/**
	 * 查找应用中的组件
	 */
	public void findViews() {
		// Calling this again re-fetches every view, reapplies the defaults and resets the
		// selection to the left side.
		mMenuBarLayout = (RelativeLayout) mMainActivity
				.findViewById(R.id.base_config_menu_bar);
		mMenuLeftLayout = (LinearLayout) mMainActivity
				.findViewById(R.id.base_menubar_left_layout);
		mMenuCenterLayout = (RelativeLayout) mMainActivity
				.findViewById(R.id.base_menubar_center_layout);
		mCenterButton = (ImageView) mMainActivity
				.findViewById(R.id.base_menubar_center_text);
		mMenuRightLayout = (LinearLayout) mMainActivity
				.findViewById(R.id.base_menubar_right_layout);
		mMenuLeftIcon = (ImageView) mMainActivity
				.findViewById(R.id.base_menu_left_icon);
		mMenuLeftText = (TextView) mMainActivity
				.findViewById(R.id.base_menu_left_text);
		mMenuRightIcon = (ImageView) mMainActivity
				.findViewById(R.id.base_menu_right_icon);
		mMenuRightText = (TextView) mMainActivity
				.findViewById(R.id.base_menu_right_text);
		// set default
		mMenuLeftText.setText(R.string.deviceconfig_device_list_title);
		mMenuRightText.setText(R.string.local_sys_title);

		// 设置背景dependOnApp
		int resid = GlobalApplication.getInstance().getAppClient()
				.getResIdDependOnApp(AppClient.RESOURCE_NAME_MAIN_MENU_UNDER_BUTTON_BG);
		// Both side layouts get the same app-specific background resource, so which one looks
		// selected depends only on setMenuSel.
		mMenuLeftLayout.setBackgroundResource(resid);
		mMenuRightLayout.setBackgroundResource(resid);
		/********************
		 * 设置中间图标的大小begin
		 ********************/
		// 获取真实宽度
		int width = Utility.getResWidth(mMainActivity,
				R.drawable.menu_bottom_center,
				R.dimen.menu_bar_center_button_height);
		// getResWidth signals failure with -1; in that case the center button keeps whatever width
		// its layout params already had.
		if (-1 == width) {
			Log.e(TAG, "(getResWidth) --- getResWidth is error");
		} else {
			// The cast assumes the button's parent is a RelativeLayout; any other parent would
			// return another LayoutParams type and throw ClassCastException.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCenterButton
					.getLayoutParams();
			layoutParams.width = width;
			mCenterButton.setLayoutParams(layoutParams);
		}

		/********************
		 * 设置中间图标的大小end
		 ********************/
		setMenuSel(MENU_LEFT);

	}

	/**
	 * 设置当前选中状态
	 * 
	 * @param menuSel
	 */
	public void setMenuSel(int menuSel) {
		// Values other than MENU_LEFT and MENU_RIGHT match neither branch and leave both selection
		// states unchanged.
		if (menuSel == MENU_LEFT) {
			mMenuLeftLayout.setSelected(true);
			mMenuRightLayout.setSelected(false);
		} else if (menuSel == MENU_RIGHT) {
			mMenuLeftLayout.setSelected(false);
			mMenuRightLayout.setSelected(true);
		}

	}

	/**
	 * 获取menubar layout
	 * 
	 * @return
	 */
	public RelativeLayout getMenuBarLayout() {
		return mMenuBarLayout;
	}

	/**
	 * 获取menubar中的左边的layout
	 * 
	 * @return
	 */
	public LinearLayout getMenuLeftLayout() {
		return mMenuLeftLayout;
	}

	/**
	 * 获取菜单中左edge的icon
	 * 
	 * @return
	 */
	public ImageView getMenuLeftIcon() {
		return mMenuLeftIcon;
	}

	/**
	 * 获取左edge的text
	 * 
	 * @return
	 */
	public TextView getMenuLeftText() {
		return mMenuLeftText;
	}

	/**
	 * 获取中间layout
	 * 
	 * @return
	 */
	public RelativeLayout getMenuCenterLayout() {
		return mMenuCenterLayout;
	}

	/**
	 * 获取右边的edge的layout
	 * 
	 * @return
	 */
	public LinearLayout getMenuRightLayout() {
		return mMenuRightLayout;
	}

	/**
	 * 获取右边的edge的icon
	 * 
	 * @return
	 */
	public ImageView getMenuRightIcon() {
		return mMenuRightIcon;
	}

	/**
	 * 获取右edge的text
	 * 
	 * @return
	 */
	public TextView getMenuRightText() {
		return mMenuRightText;
	}

	/**
	 * 使用setVisibility来设置菜单条和中间按钮的可见性
	 * 
	 * @param visible
	 */
	public void setMenuVisible(int visible) {
		// Only VISIBLE, INVISIBLE and GONE are acted on, and any other int is ignored, so both
		// layouts keep their current visibility. The bar and the center layout are always given
		// the same value.
		if (visible == View.VISIBLE) {
			mMenuBarLayout.setVisibility(View.VISIBLE);
			mMenuCenterLayout.setVisibility(View.VISIBLE);
		} else if (visible == View.INVISIBLE) {
			mMenuBarLayout.setVisibility(View.INVISIBLE);
			mMenuCenterLayout.setVisibility(View.INVISIBLE);
		} else if (visible == View.GONE) {
			mMenuBarLayout.setVisibility(View.GONE);
			mMenuCenterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 使用setVisibility来设置中间按钮的可见性
	 * 
	 * @param visible
	 */
	public void setCenterMenuVisible(int visible) {
		// Changes only the center layout and leaves the bar as it is; unknown values are ignored
		// here too.
		if (visible == View.VISIBLE) {
			mMenuCenterLayout.setVisibility(View.VISIBLE);
		} else if (visible == View.INVISIBLE) {
			mMenuCenterLayout.setVisibility(View.INVISIBLE);
		} else if (visible == View.GONE) {
			mMenuCenterLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * 设置左右菜单的可见性
	 */
	public void setTwoMenuVisible(int visible) {
		// Changes only the bar layout and leaves the center layout's own visibility untouched.
		if (visible == View.VISIBLE) {
			mMenuBarLayout.setVisibility(View.VISIBLE);
		} else if (visible == View.INVISIBLE) {
			mMenuBarLayout.setVisibility(View.INVISIBLE);
		} else if (visible == View.GONE) {
			mMenuBarLayout.setVisibility(View.GONE);
		}
	}
}
