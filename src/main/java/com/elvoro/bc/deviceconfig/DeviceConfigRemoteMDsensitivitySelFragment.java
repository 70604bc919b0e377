/*
 * Lets the user edit four detector sensitivity periods of the temporary channel held by
 * GlobalAppManager. findViews binds the layouts and wraps each period in a selector item, which
 * edits a private Sensitivity copy, and a description row, which shows that copy. refreshView then
 * loads the channel's values into those copies, and setListener wires the handlers. When one
 * period's start or end moves, the neighbouring boundary follows and refreshSensitivitys re-clamps
 * all five day boundaries around the changed one. The back button copies the four edited periods
 * into the channel's detector list and returns to DeviceConfigRemoteMDFragement.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Sensitivity;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceConfigRemoteMDsensitivitySelFragment extends BaseControlFragment {

	private final static String TAG = "DeviceConfigRemoteMDsensitivitySelFragment";	// 打印

	private BCNavigationBar mNavigationLayout;		// 布局导航控件

	/**
	 * Containers for the four period editors, in day order; each one is handed to a
	 * DeviceConfigRemoteSensitivitySelItem in findViews.
	 */
	private LinearLayout mSensitivityItemLayout1;
	private LinearLayout mSensitivityItemLayout2;
	private LinearLayout mSensitivityItemLayout3;
	private LinearLayout mSensitivityItemLayout4;
	/**
	 * Editors for periods 1 to 4. Their order is the order in which refreshSensitivitys treats the
	 * periods as consecutive stretches of one day.
	 */
	private DeviceConfigRemoteSensitivitySelItem mSensitivityItem1;			// 时间段
	private DeviceConfigRemoteSensitivitySelItem mSensitivityItem2;
	private DeviceConfigRemoteSensitivitySelItem mSensitivityItem3;
	private DeviceConfigRemoteSensitivitySelItem mSensitivityItem4;
	/**
	 * Tappable header rows; a tap opens or closes the matching editor through
	 * showSensitivitySelector.
	 */
	private LinearLayout mSensitivityItemDesLayout1;
	private LinearLayout mSensitivityItemDesLayout2;
	private LinearLayout mSensitivityItemDesLayout3;
	private LinearLayout mSensitivityItemDesLayout4;
	/**
	 * Summary rows for each period; each also carries the fold icon that showSensitivitySelector
	 * switches between open and closed.
	 */
	private DeviceConfigRemoteSensitivityDesItem mSensitivityDesItem1;			// 时间段描述
	private DeviceConfigRemoteSensitivityDesItem mSensitivityDesItem2;
	private DeviceConfigRemoteSensitivityDesItem mSensitivityDesItem3;
	private DeviceConfigRemoteSensitivityDesItem mSensitivityDesItem4;

	/**
	 * Fixed identifier that equals the class name as text and is passed to
	 * setWhichConfigFragmentShow; renaming the class does not change it.
	 */
	public static String getClassName() {
		return "DeviceConfigRemoteMDsensitivitySelFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View view = inflater.inflate(R.layout.remote_config_md_sensitivity_fragment, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Views are looked up through mActivity's hierarchy rather than through the inflated view,
		// so the lookup runs here, after the fragment's view has been attached.
		findViews();

	}

	public void findViews() {

		// Records this screen as the config screen now shown, using the identifier from
		// getClassName.
		mActivity.setWhichConfigFragmentShow(DeviceConfigRemoteMDsensitivitySelFragment.getClassName());
		// 布局导航控件
		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_md_sensitivity_sel_navigationbar);
		mNavigationLayout.setTitle(R.string.remote_config_md_sensitivity_title);
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		
		// The save button gets its image but is then kept invisible, so on this screen only the
		// back button's handler writes the edits to the channel.
		mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
		mNavigationLayout.getLeftButton().setVisibility(LinearLayout.VISIBLE);	// 显示
		mNavigationLayout.getRightButton().setVisibility(LinearLayout.INVISIBLE);	// 隐藏
		
		mSensitivityItemLayout1 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_time1);
		mSensitivityItemLayout2 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_time2);
		mSensitivityItemLayout3 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_time3);
		mSensitivityItemLayout4 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_time4);
		
		mSensitivityItemDesLayout1 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_des_time1);
		mSensitivityItemDesLayout2 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_des_time2);
		mSensitivityItemDesLayout3 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_des_time3);
		mSensitivityItemDesLayout4 = (LinearLayout) mActivity.findViewById(R.id.remote_md_sensitivity_des_time4);
		
		// Fresh working copies: edits go into these, not into the channel, until the back handler
		// copies them over.
		Sensitivity sensitivity1 = new Sensitivity();
		Sensitivity sensitivity2 = new Sensitivity();
		Sensitivity sensitivity3 = new Sensitivity();
		Sensitivity sensitivity4 = new Sensitivity();
		mSensitivityItem1 = new DeviceConfigRemoteSensitivitySelItem(sensitivity1, mSensitivityItemLayout1);
		mSensitivityDesItem1 = new  DeviceConfigRemoteSensitivityDesItem(mSensitivityItemDesLayout1);
		mSensitivityItem2 = new DeviceConfigRemoteSensitivitySelItem(sensitivity2, mSensitivityItemLayout2);
		mSensitivityDesItem2 = new  DeviceConfigRemoteSensitivityDesItem(mSensitivityItemDesLayout2);
		mSensitivityItem3 = new DeviceConfigRemoteSensitivitySelItem(sensitivity3, mSensitivityItemLayout3);
		mSensitivityDesItem3 = new  DeviceConfigRemoteSensitivityDesItem(mSensitivityItemDesLayout3);
		mSensitivityItem4 = new DeviceConfigRemoteSensitivitySelItem(sensitivity4, mSensitivityItemLayout4);
		mSensitivityDesItem4 = new  DeviceConfigRemoteSensitivityDesItem(mSensitivityItemDesLayout4);
		// Loads the channel's values into the working copies before any handler is attached.
		refreshView();
		setListener();
	}

	/**
	 * Copies the channel detector's stored periods into the editors' working copies and redraws
	 * each editor and its summary. It acts only when the list holds exactly four entries; a null
	 * entry leaves that period at the defaults of a new Sensitivity. Values are cloned into the
	 * existing objects, so the references that the handlers in setListener hold stay pointed at
	 * live data.
	 */
	public void refreshView() {

		ArrayList<Sensitivity> Sensitivitys = getTmpChannel().getChannelRemoteManager().getDetector().getSensitivities();
		if(4 == Sensitivitys.size()) {
			if (Sensitivitys.get(0) != null) {
				Sensitivity sensitivity = mSensitivityItem1.getSensitiviyInfo();
				sensitivity.clonSensitivity(Sensitivitys.get(0));
				mSensitivityItem1.updateViewsBySensitivity();
				mSensitivityDesItem1.refreshViews(sensitivity);
			}
			if (Sensitivitys.get(1) != null) {
				Sensitivity sensitivity = mSensitivityItem2.getSensitiviyInfo();
				sensitivity.clonSensitivity(Sensitivitys.get(1));
				mSensitivityItem2.updateViewsBySensitivity();
				mSensitivityDesItem2.refreshViews(sensitivity);
			}
			if (Sensitivitys.get(2) != null) {
				Sensitivity sensitivity = mSensitivityItem3.getSensitiviyInfo();
				sensitivity.clonSensitivity(Sensitivitys.get(2));
				mSensitivityItem3.updateViewsBySensitivity();
				mSensitivityDesItem3.refreshViews(sensitivity);
			}
			if (Sensitivitys.get(3) != null) {
				Sensitivity sensitivity = mSensitivityItem4.getSensitiviyInfo();
				sensitivity.clonSensitivity(Sensitivitys.get(3));
				mSensitivityItem4.updateViewsBySensitivity();
				mSensitivityDesItem4.refreshViews(sensitivity);
			}
		}
	}

	/**
	 * 设置控件监听
	 */
	public void setListener() {
		// 回退
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 刷新内存中的数值
				Channel channel = getTmpChannel();
				if(channel != null) {
					ArrayList<Sensitivity> Sensitivitys = channel.getChannelRemoteManager().getDetector().getSensitivities();
					// Copies each working period into the channel's existing Sensitivity objects
					// in place. If the list is null or not exactly four long, nothing is written,
					// but navigation below still happens.
					if(Sensitivitys != null && 4 == Sensitivitys.size()) {
						Sensitivitys.get(0).clonSensitivity(mSensitivityItem1.getSensitiviyInfo());
						Sensitivitys.get(1).clonSensitivity(mSensitivityItem2.getSensitiviyInfo());
						Sensitivitys.get(2).clonSensitivity(mSensitivityItem3.getSensitiviyInfo());
						Sensitivitys.get(3).clonSensitivity(mSensitivityItem4.getSensitiviyInfo());
					}
				}
				// Leaves this screen with WantToGetInfo set to false.
				gotoMDFragment(false);
			}
		});
		// 保存
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 刷新内存中的数值
				Channel channel = getTmpChannel();
				if(channel != null) {
					ArrayList<Sensitivity> Sensitivitys = channel.getChannelRemoteManager().getDetector().getSensitivities();
					// Same in-place copy as the back handler, but this one stays on this screen.
					if(Sensitivitys != null && 4 == Sensitivitys.size()) {
						Sensitivitys.get(0).clonSensitivity(mSensitivityItem1.getSensitiviyInfo());
						Sensitivitys.get(1).clonSensitivity(mSensitivityItem2.getSensitiviyInfo());
						Sensitivitys.get(2).clonSensitivity(mSensitivityItem3.getSensitiviyInfo());
						Sensitivitys.get(3).clonSensitivity(mSensitivityItem4.getSensitiviyInfo());
					}
				}
			}
		});
		
		// All four header rows share showSensitivitySelector, which tells them apart by view id.
		mSensitivityItemDesLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSensitivitySelector(v);
			}
		});
		mSensitivityItemDesLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSensitivitySelector(v);
			}
		});
		mSensitivityItemDesLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSensitivitySelector(v);
			}
		});
		mSensitivityItemDesLayout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSensitivitySelector(v);
			}
		});
		
		mSensitivityItem1.setSensitivityInterface(new DeviceConfigRemoteSensitivitySelItem.ISensitivityInterface() {
			@Override
			public void startSelAction(Sensitivity sensitivity) {
				if(sensitivity != null) {
					// The first period always starts at 00:00, so any start chosen for it is reset
					// to midnight.
					sensitivity.setStartHour(0);
					sensitivity.setStartMin(0);
					mSensitivityItem1.updateViewsBySensitivity();
				}
			}

			@Override
			public void endSelAction(Sensitivity sensitivity) {
				Sensitivity sensitivity2 = mSensitivityItem2.getSensitiviyInfo();
				if(sensitivity != null && sensitivity2 != null) {
					// Period 2 starts where period 1 now ends. refreshSensitivitys(1) then clamps
					// around that shared boundary, which it reads from period 2's start.
					sensitivity2.setStartHour(sensitivity.getEndHour());
					sensitivity2.setStartMin(sensitivity.getEndMin());
					refreshSensitivitys(1);
					refreshSensitivityViews();
				}
			}

			@Override
			public void sensitivtySelAction(Sensitivity sensitivity) {
				if(sensitivity != null) {
					// Only the summary is redrawn; this callback moves no boundary.
					mSensitivityDesItem1.refreshViews(sensitivity);
				}
			}
		});
		
		mSensitivityItem2.setSensitivityInterface(new DeviceConfigRemoteSensitivitySelItem.ISensitivityInterface() {
			// Neighbours are captured once, when this listener is built, so later calls reuse the
			// objects the items held at that moment.
			Sensitivity sensitivity1 = mSensitivityItem1.getSensitiviyInfo();
			Sensitivity sensitivity3 = mSensitivityItem3.getSensitiviyInfo();
			@Override
			public void startSelAction(Sensitivity sensitivity) {
				if(sensitivity1 != null && sensitivity3 != null && sensitivity != null) {
					// Moving period 2's start moves period 1's end to match; the clamp at index 1
					// then pivots on period 2's new start.
					sensitivity1.setEndHour(sensitivity.getStartHour());
					sensitivity1.setEndMin(sensitivity.getStartMin());
					refreshSensitivitys(1);
					refreshSensitivityViews();
				}
			}

			@Override
			public void endSelAction(Sensitivity sensitivity) {
				if(sensitivity1 != null && sensitivity3 != null && sensitivity != null) {
					// Period 2's end becomes period 3's start, and the clamp runs at index 2.
					sensitivity3.setStartHour(sensitivity.getEndHour());
					sensitivity3.setStartMin(sensitivity.getEndMin());
					refreshSensitivitys(2);
					refreshSensitivityViews();
				}
			}

			@Override
			public void sensitivtySelAction(Sensitivity sensitivity) {
				if(sensitivity != null) {
					mSensitivityDesItem2.refreshViews(sensitivity);
				}
			}
		});
		
		mSensitivityItem3.setSensitivityInterface(new DeviceConfigRemoteSensitivitySelItem.ISensitivityInterface() {
			Sensitivity sensitivity2 = mSensitivityItem2.getSensitiviyInfo();
			Sensitivity sensitivity4 = mSensitivityItem4.getSensitiviyInfo();
			@Override
			public void startSelAction(Sensitivity sensitivity) {
				if(sensitivity2 != null && sensitivity4 != null && sensitivity != null) {
					// Same pattern one step later: period 3's start sets period 2's end and clamps
					// at index 2, while its end sets period 4's start and clamps at index 3.
					sensitivity2.setEndHour(sensitivity.getStartHour());
					sensitivity2.setEndMin(sensitivity.getStartMin());
					refreshSensitivitys(2);
					refreshSensitivityViews();
				}
			}

			@Override
			public void endSelAction(Sensitivity sensitivity) {
				if(sensitivity2 != null && sensitivity4 != null && sensitivity != null) {
					sensitivity4.setStartHour(sensitivity.getEndHour());
					sensitivity4.setStartMin(sensitivity.getEndMin());
					refreshSensitivitys(3);
					refreshSensitivityViews();
				}
			}

			@Override
			public void sensitivtySelAction(Sensitivity sensitivity) {
				if(sensitivity != null) {
					mSensitivityDesItem3.refreshViews(sensitivity);
				}
			}
		});
		
		mSensitivityItem4.setSensitivityInterface(new DeviceConfigRemoteSensitivitySelItem.ISensitivityInterface() {
			Sensitivity sensitivity3 = mSensitivityItem3.getSensitiviyInfo();
			@Override
			public void startSelAction(Sensitivity sensitivity) {
				if(sensitivity3 != null && sensitivity != null) {
					// Period 4's start becomes period 3's end, and the clamp runs at index 3.
					sensitivity3.setEndHour(sensitivity.getStartHour());
					sensitivity3.setEndMin(sensitivity.getStartMin());
					refreshSensitivitys(3);
					refreshSensitivityViews();
				}
			}

			@Override
			public void endSelAction(Sensitivity sensitivity) {
				if(sensitivity != null) {
					// The last period always ends at 23:59, the final boundary of the day, so any
					// end chosen for it is reset. No clamp runs here.
					sensitivity.setEndHour(23);
					sensitivity.setEndMin(59);
					mSensitivityItem4.updateViewsBySensitivity();
					mSensitivityDesItem4.refreshViews(mSensitivityItem4.getSensitiviyInfo());
				}
			}

			@Override
			public void sensitivtySelAction(Sensitivity sensitivity) {
				if(sensitivity != null) {
					mSensitivityDesItem4.refreshViews(sensitivity);
				}
			}
		});
	}

	/**
	 * Redraws all four editors and summaries from their working copies. This is needed after
	 * refreshSensitivitys, because one edit can move the boundaries of several periods.
	 */
	public void refreshSensitivityViews() {
		mSensitivityItem1.updateViewsBySensitivity();
		mSensitivityDesItem1.refreshViews(mSensitivityItem1.getSensitiviyInfo());
		mSensitivityItem2.updateViewsBySensitivity();
		mSensitivityDesItem2.refreshViews(mSensitivityItem2.getSensitiviyInfo());
		mSensitivityItem3.updateViewsBySensitivity();
		mSensitivityDesItem3.refreshViews(mSensitivityItem3.getSensitiviyInfo());
		mSensitivityItem4.updateViewsBySensitivity();
		mSensitivityDesItem4.refreshViews(mSensitivityItem4.getSensitiviyInfo());
	}
	
	/**
	 * Treats the four periods as five boundaries in minutes since midnight: the four starts plus
	 * the last end. The boundary at changeIndex is the pivot. Earlier boundaries above it drop to
	 * it, later ones below it rise to it, and then period i gets start Temps[i] and end
	 * Temps[i+1]. Example: [0, 360, 720, 1080, 1439]; period 2 now starts at 13:00, so index 1
	 * reads 780, 720 rises to 780, and period 2 becomes 13:00–13:00.
	 */
	public void refreshSensitivitys(int changeIndex) {
		ArrayList<Sensitivity> Sensitivitys = getViewsSensitivities();
		if(Sensitivitys != null && Sensitivitys.size() == 4) {
			ArrayList<Integer> Temps = new ArrayList<Integer>();
			for(int i=0; i<Sensitivitys.size(); i++) {
				// Ends of periods 1 to 3 are not read; they are rebuilt below from the next
				// period's start.
				Temps.add(Sensitivitys.get(i).getStartHour() * 60 + Sensitivitys.get(i).getStartMin());
			}
			// Fifth boundary: the last period's end.
			Temps.add(Sensitivitys.get(Sensitivitys.size() - 1).getEndHour() * 60 + Sensitivitys.get(Sensitivitys.size() - 1).getEndMin());
			for(int i=0; i<Temps.size(); i++) {
				// Each boundary is compared only with the pivot; the pivot compares equal with
				// itself and never changes.
				if(i < changeIndex) {
					if(Temps.get(i) > Temps.get(changeIndex)) {
						Temps.set(i, Temps.get(changeIndex));
					}
				} else {
					if(Temps.get(i) < Temps.get(changeIndex)) {
						Temps.set(i, Temps.get(changeIndex));
					}
				}
			}
			for(int i=0; i<Sensitivitys.size(); i++) {
				// Dividing by 60 and taking the remainder turn minutes back into hour and minute;
				// for example, 780 gives 13 and 0.
				Sensitivitys.get(i).setStartHour(Temps.get(i) / 60);
				Sensitivitys.get(i).setStartMin(Temps.get(i) % 60);
				Sensitivitys.get(i).setEndHour(Temps.get(i + 1) / 60);
				Sensitivitys.get(i).setEndMin(Temps.get(i + 1) % 60);
			}
			Sensitivitys.get(Sensitivitys.size() - 1).setEndHour(Temps.get(Sensitivitys.size()) / 60);
			Sensitivitys.get(Sensitivitys.size() - 1).setEndMin(Temps.get(Sensitivitys.size()) % 60);
		}
	}
	
	/**
	 * Returns the four working copies in period order. If any editor has none, the list is empty,
	 * and refreshSensitivitys then does nothing.
	 */
	public ArrayList<Sensitivity> getViewsSensitivities() {
		ArrayList<Sensitivity> result = new ArrayList<Sensitivity>();
		if(mSensitivityItem1.getSensitiviyInfo() != null && mSensitivityItem2.getSensitiviyInfo() != null && mSensitivityItem3.getSensitiviyInfo() != null && mSensitivityItem4.getSensitiviyInfo() != null) {
			result.add(mSensitivityItem1.getSensitiviyInfo());
			result.add(mSensitivityItem2.getSensitiviyInfo());
			result.add(mSensitivityItem3.getSensitiviyInfo());
			result.add(mSensitivityItem4.getSensitiviyInfo());
		}
		return result;
	}
	
	/**
	 * Accordion toggle: the tapped period's editor flips between shown and hidden, with its fold
	 * icon set to match, while the other three are hidden with closed icons. After each tap at
	 * most one editor is open. An id outside the four header rows matches no case and changes
	 * nothing.
	 */
	public void showSensitivitySelector(View view) {
		switch(view.getId()) {
		case R.id.remote_md_sensitivity_des_time1:
			if(mSensitivityItem1.getIsShow()) {
				mSensitivityItem1.hideView();
				mSensitivityDesItem1.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			} else {
				mSensitivityItem1.showView();
				mSensitivityDesItem1.getFoldImageView().setBackgroundResource(R.drawable.list_put_open);
			}
			
			mSensitivityItem2.hideView();
			mSensitivityItem3.hideView();
			mSensitivityItem4.hideView();
			mSensitivityDesItem2.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem3.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem4.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			break;
		case R.id.remote_md_sensitivity_des_time2:
			if(mSensitivityItem2.getIsShow()) {
				mSensitivityItem2.hideView();
				mSensitivityDesItem2.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			} else {
				mSensitivityItem2.showView();
				mSensitivityDesItem2.getFoldImageView().setBackgroundResource(R.drawable.list_put_open);
			}
			
			mSensitivityItem1.hideView();
			mSensitivityItem3.hideView();
			mSensitivityItem4.hideView();
			mSensitivityDesItem1.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem3.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem4.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			break;
		case R.id.remote_md_sensitivity_des_time3:
			if(mSensitivityItem3.getIsShow()) {
				mSensitivityItem3.hideView();
				mSensitivityDesItem3.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			} else {
				mSensitivityItem3.showView();
				mSensitivityDesItem3.getFoldImageView().setBackgroundResource(R.drawable.list_put_open);
			}
			
			mSensitivityItem2.hideView();
			mSensitivityItem1.hideView();
			mSensitivityItem4.hideView();
			mSensitivityDesItem2.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem1.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem4.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			break;
		case R.id.remote_md_sensitivity_des_time4:
			if(mSensitivityItem4.getIsShow()) {
				mSensitivityItem4.hideView();
				mSensitivityDesItem4.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			} else {
				mSensitivityItem4.showView();
				mSensitivityDesItem4.getFoldImageView().setBackgroundResource(R.drawable.list_put_open);
			}
			mSensitivityItem2.hideView();
			mSensitivityItem3.hideView();
			mSensitivityItem1.hideView();
			mSensitivityDesItem2.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem3.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			mSensitivityDesItem1.getFoldImageView().setBackgroundResource(R.drawable.list_put_close);
			break;
		}
	}
	
	/**
	 * 返回侦测
	 */
	public void gotoMDFragment(Boolean isWantToGetInfo) {
		// Replaces the content of the config container with a new DeviceConfigRemoteMDFragement,
		// tagged with that fragment's getClassName. The transaction is not added to the back
		// stack.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		DeviceConfigRemoteMDFragement channelFragement = new DeviceConfigRemoteMDFragement();
		Bundle bundle = new Bundle();
		// isWantToGetInfo must not be null, since putBoolean takes a primitive and unboxes it.
		bundle.putBoolean("WantToGetInfo", isWantToGetInfo);
		channelFragement.setArguments(bundle);
		transaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteMDFragement.getClassName());
		transaction.commit();
	}

	/*** 得到当前通道 ***/
	public Channel getTmpChannel(){
		// Every read in refreshView and every write in the navigation handlers goes through this
		// shared temporary channel, so the edits land on that channel's objects.
		return GlobalAppManager.getInstance().getTmpChannel();
	}
}
