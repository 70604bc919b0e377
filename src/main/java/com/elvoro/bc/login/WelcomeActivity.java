/*
 * Shows a welcome screen and then opens MainActivity, taking one of two paths depending on the app
 * client's navigation-header flag. In the first path it inflates a login layout set up as a
 * four-tile player preview, and 400 ms later asks on a worker thread whether an update is due.
 * That leads either to WelcomeView's update dialog or straight on. In the second path WelcomeView
 * plays its logo fade and calls startLoadingActivity itself. The shared isBackPress flag stops
 * either path from opening MainActivity once back was pressed.
 */
package com.elvoro.bc.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.component.BitRateBar;
import com.elvoro.bc.component.PlayerMenuBar;
import com.elvoro.bc.component.PlayerNavigationBar;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.AppClient;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WelcomeActivity extends Activity {
	
	WelcomeView welcomeView;
	public String TAG = "WelcomeActivity";
	
	private Boolean isBackPress = false;
	
	@Override
    protected void onCreate(Bundle mBundle) 
	{	
		// Window features must be requested before any content is set, and goToWelcomeView sets
		// the content only after this.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);   
		
		super.onCreate(mBundle);
		goToWelcomeView();
	}

	public void goToWelcomeView()
	{
		if (GlobalApplication.getInstance().getAppClient().isShowNavigationHeaderView())
		{
			View playerContainer = LayoutInflater.from(this).inflate(R.layout.swann_one_login_layout, null, false);
			setContentView(playerContainer);
			initViews(playerContainer);
			
			// The Handler is created on the UI thread, so checkUpdate starts 400 ms after the
			// layout is set, on that thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkUpdate();
				}
			}, 400);
		}
		else
		{
			// Reuses the view if checkUpdate already created one, and the same instance is kept
			// across calls.
			if (welcomeView == null) {
				welcomeView = new WelcomeView(this);
			}
			setContentView(welcomeView);
		}
		
	}
	
	public void initViews(View layout)
	{
		if (null == layout)
		{
			return;
		}
		
		// The layout must contain each id looked up below; a missing view makes the following
		// calls throw NullPointerException.
		PlayerNavigationBar bcNavigationBar = (PlayerNavigationBar)layout.findViewById(R.id.login_navigation_bar);
		bcNavigationBar.getPlayerMenuBar().setSelMode(PlayerMenuBar.PLAYER_MENU_SEL_PREVIEW);
		bcNavigationBar.getPlayerMenuBar().getSmartHomeLayout().setVisibility(View.GONE);
		
		BitRateBar bitRateBar = (BitRateBar)layout.findViewById(R.id.login_bitrate_bar);
		String lableString = getResources().getString(R.string.preview_bitrate_lable);
		DecimalFormat df = new DecimalFormat("0.00");
		// Formatting 0 with the pattern "0.00" gives "0.00", so the bar reads the label followed
		// by " 0.00 kbps".
		String totalString = df.format(0);//转换为浮点型显示
		String bitRateStr = new StringBuilder(String.valueOf(lableString)).append(" ").append(totalString).append(" kbps").toString();
		bitRateBar.getBitRateText().setText(bitRateStr);
		
		// Each tile gets half the stored player height; for example, 600 gives 300 per tile.
		int itemHeight = GlobalApplication.getInstance().getPlayerHeight() / 2;
		
		RelativeLayout liveFrameLayout1 = (RelativeLayout)layout.findViewById(R.id.login_player_item_1);
		RelativeLayout liveFrameLayout2 = (RelativeLayout)layout.findViewById(R.id.login_player_item_2);
		RelativeLayout liveFrameLayout3 = (RelativeLayout)layout.findViewById(R.id.login_player_item_3);
		RelativeLayout liveFrameLayout4 = (RelativeLayout)layout.findViewById(R.id.login_player_item_4);
		
		ArrayList<RelativeLayout> layouts = new ArrayList<RelativeLayout>();
		layouts.add(liveFrameLayout1);
		layouts.add(liveFrameLayout2);
		layouts.add(liveFrameLayout3);
		layouts.add(liveFrameLayout4);
		
		for (int i = 0; i < layouts.size(); i ++)
		{
			RelativeLayout item = layouts.get(i);
			item.getLayoutParams().height = itemHeight;
			
			// The value is a resource id, not a color, and getColor turns it into the actual
			// color.
			int appColor = GlobalApplication.getInstance().getAppClient().getResIdDependOnApp(AppClient.RESOURCE_NAME_APP_COLOR);
			
			RelativeLayout infoLayout = (RelativeLayout)item.findViewById(R.id.liveview_channel_info_layout);
			infoLayout.setBackgroundColor(getResources().getColor(appColor));
			
			TextView infoText = (TextView)item.findViewById(R.id.liview_channel_devicename_info);
			// Every tile starts in the opening state with its progress image shown.
			infoText.setText(R.string.preview_view_channel_state_openning);
			
			ImageView imageView = (ImageView)item.findViewById(R.id.liveview_progressbar);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Asks the update server off the main thread; a newer version shows WelcomeView's update
	 * dialog, whose dismiss listener goes on to MainActivity, else MainActivity opens at once.
	 */
	private void checkUpdate()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Final so the UI-thread runnable can capture the result read on this worker
				// thread.
				final boolean isToUpdate = GlobalApplication.getInstance().getUpdateManager().getIsToUpdate();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isToUpdate) {
							startLoadingActivity();
							return;
						}
						// In this path the view is never set as content, so only its update dialog
						// is used.
						if (welcomeView == null) {
							welcomeView = new WelcomeView(WelcomeActivity.this);
						}
						welcomeView.showUpdateDialog(WelcomeActivity.this);
					}
				});
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		// startLoadingActivity reads this flag, so a later fade end or dialog dismissal does
		// nothing after back.
		isBackPress = true;
		finish();
	}
	
	public void startLoadingActivity()
	{
		// Posted to the UI thread because WelcomeView's fade thread also calls this; the flag is
		// checked when the runnable runs, not when it is posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isBackPress == false)
				{
					Intent intent = new Intent();
					intent.setClass(WelcomeActivity.this, MainActivity.class);
					startActivity(intent);
					// Finishing removes the welcome screen, so back from MainActivity does not
					// return here.
					finish();
				}
			}
		});
	}
}
