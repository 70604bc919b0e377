/*
 * Runs the device search screen: it sends open and close commands through
 * GlobalAppManager.sendCtrlMes, and the mes* methods carry out each command. Each mes* method runs
 * a handle step that calls the search manager and returns 0 on success or -1 on failure. It then
 * hands that code to a ui step that posts the screen update to mUIHandler. The tap handler builds
 * a fresh editing Device from the chosen search result. It adds that Device only when
 * isDeviceHostExist reports no match, and then replaces this fragment with the device list.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

/**
 * Lists devices found by a device search and copies the tapped one into the saved device list. The
 * search is opened once the views exist, closed on every pause and opened again on the next resume.
 */
public class DeviceConfigDeviceSearchFragment extends BaseControlFragment {

    public static final String TAG = "DeviceConfigDeviceSearchFragment";
    private ListView mDeviceListView;

    private DeviceSearchAdapter mDeviceSearchAdapter;
    
    private BCNavigationBar mNavigationLayout;

    /**
     * Set by onPause after the close command and checked by onResume, so a reopen happens only
     * after a pause; it starts false because onActivityCreated already sends the first open
     * command.
     */
    private boolean mSearchClosed = false;
    
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.deviceconfig_device_search_fragment, container, false);
    };
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must run before setListener, since the listeners are attached to the views it
        // looks up; findViews also calls initViews, so the first open command goes out here.
        findViews();
        
        setListener();
    }
    
    /** 查找当前的控件 */
    private void findViews() {
    	// Views are looked up through the activity, which works here because by onActivityCreated
    	// this fragment's view is part of the activity's hierarchy.
    	mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.device_search_list_navigationbar);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        // Only the back button is shown; the save background is still assigned to the hidden right
        // button.
        mNavigationLayout.getRightButton().setVisibility(View.GONE);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.navigationbar_save_button_selector);
        mNavigationLayout.setTitle(R.string.deviceconfig_device_search_title);
    	
    	mDeviceListView = (ListView) mActivity.findViewById(R.id.deviceconfig_search_device_list_listview);
    	// The adapter is built now but is attached to the list only after the open succeeds, in
    	// uiAfterDeviceSearchOpen.
    	mDeviceSearchAdapter = new DeviceSearchAdapter(mActivity);
    	initViews();
    }

    /** 显示进度条并发送打开设备搜索的命令 */
    public void initViews() {
    	// The progress bar stays visible until uiAfterDeviceSearchOpen hides it, whether the open
    	// succeeds or fails.
    	mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgressBarDesText(R.string.deviceconfig_device_searching);
		Bundle msgBundle = new Bundle();
		msgBundle.putString("Command", GlobalAppManager.COMMAND_DEVICE_SEARCH_OPEN);
		GlobalAppManager.getInstance().sendCtrlMes(msgBundle);
    }
    
    /** 事件监听器 */
    public void setListener() {
    	// 顶部返回键
    	mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View view) {
    			gotoDeviceListFragment();
    		}
		}); 
    	
    	
    	//点击选中的设备,保存选中的数据
    	mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The search list is read from GlobalAppManager at tap time, so the position is
				// checked against its current size before get.
				if(GlobalApplication.isInList(position, GlobalAppManager.getInstance().getSearchDevices().size()))
				{
					Device selDevice = GlobalAppManager.getInstance().getSearchDevices().get(position);
					DeviceInfo deviceInfo = new DeviceInfo();
					// A new blank Device becomes the editing device and receives copies of five
					// fields from the chosen result, so the search list's own object is never
					// stored.
					Device device = new Device(deviceInfo);
					GlobalAppManager.getInstance().setEdittingDevice(device);
					Device editDevice = GlobalAppManager.getInstance().getEdittingDevice();
					if(null != selDevice)
					{
						editDevice.setDeviceName(selDevice.getDeviceName());
						editDevice.setDeviceIpAddress(selDevice.getDeviceIpAddress());
						editDevice.setDeviceUid(selDevice.getDeviceUid());
						editDevice.setDevicePort(selDevice.getDevicePort());
						editDevice.setRegMode(selDevice.getRegMode());
						
						// A result of -1 means no saved device matches; any other value means it
						// is already saved, so the screen just returns to the list without adding
						// it.
						if(-1 != GlobalAppManager.getInstance().isDeviceHostExist(device))
						{
							gotoDeviceListFragment();
						}
						else
						{
							// The device is added before updateDevice is called on it, and
							// navigation happens only after both calls.
							GlobalAppManager.getInstance().addDevice(editDevice);
							GlobalAppManager.getInstance().updateDevice(editDevice);
							gotoDeviceListFragment();
						}
					}
				}
			}
		}); 
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// The menu bar is hidden while this screen is shown, and onDestroy makes it visible again.
    	mActivity.getMenuBar().setMenuVisible(View.INVISIBLE);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if (mSearchClosed) {
    		mSearchClosed = false;
    		initViews();
    	}
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	Log.e(TAG, "onPause");
    	Bundle msgParam = new Bundle();
		msgParam.putString("Command", GlobalAppManager.COMMAND_DEVICE_SEARCH_CLOSE);
		GlobalAppManager.getInstance().sendCtrlMes(msgParam);
		// The flag is set after the close command is sent, so the next onResume sends a new open
		// command.
		mSearchClosed = true;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	mActivity.getMenuBar().setMenuVisible(View.VISIBLE);
    }
    
    public void gotoDeviceListFragment() {
        FragmentManager deviceFragmentManager = getFragmentManager();
        FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
        DeviceConfigListFragment deviceConfigRegModeFragment = new DeviceConfigListFragment();
        // The transaction is not added to the back stack, so going back from the list does not
        // return to this search screen.
        deviceFragmentTransaction.replace(R.id.deviceconfig_fragment_container, 
        		deviceConfigRegModeFragment, DeviceConfigListFragment.getClassName());
        deviceFragmentTransaction.commit();
    }
    
    public void gotoDeviceEditFragment() {
		FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigEditFragment deviceConfigEditFragment = new DeviceConfigEditFragment();
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, 
        		deviceConfigEditFragment, DeviceConfigEditFragment.getClassName());
        fragmentTransaction.commit();
    }

	public int handleDeviceSearchOpen(Bundle data) {
		// The code starts at -1 and stays there when an exception is caught, so any failure
		// reports -1.
		int err = -1;
		try {
			
			if (GlobalAppManager.getInstance().deviceSearchOpen())
			{
				// Start is tried only after open succeeds; if either call returns false, the code
				// stays -1.
				if(GlobalAppManager.getInstance().deviceSearchStart())
				{
					err = 0;
				}
			}
		} catch (Exception e) {
		}
		return err;
	}
	public void uiAfterDeviceSearchOpen(final int errorCode)
	{
		// Posting to mUIHandler makes the view changes run on that handler's thread, whichever
		// thread called this method.
		mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.INVISIBLE);
				if (0 == errorCode) 
				{
					mDeviceListView.setAdapter(mDeviceSearchAdapter);
					mDeviceSearchAdapter.notifyDataSetChanged();
				}
				else
				{
					// handleDeviceSearchOpen only returns 0 or -1, so the InfoManager lookup below
					// is reached only with codes from other callers.
					if (-1 == errorCode)
					{
						Log.e(TAG, "get Info failed!");
						Toast.makeText(mActivity, R.string.deviceconfig_device_search_failed,
								Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
    
	public void mesDeviceSearchOpen(Bundle data)
	{
		int errorCode = handleDeviceSearchOpen(data);
    	uiAfterDeviceSearchOpen(errorCode);
	}
	
	public int handleDeviceSearchClose(Bundle data) {
		int err = -1;
		try {
			// The search is stopped before it is closed, the reverse of the open-then-start order
			// used when opening.
			GlobalAppManager.getInstance().deviceSearchStop();
			GlobalAppManager.getInstance().deviceSearchClose();

			err = 0;
		} catch (Exception e) {

		}
		return err;
	}
	public void uiAfterDeviceSearchClose(final int errorCode)
	{
		mUIHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Nothing is shown on success, so a normal close gives the user no message.
				if (0 != errorCode) 
				{
					if (-1 == errorCode)
					{
						Log.e(TAG, "get Info failed!");
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode),
								Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
    
    public DeviceSearchAdapter getAdapter() {
    	return mDeviceSearchAdapter;
    }
    
    public ListView getSearchListView() {
    	return mDeviceListView;
    }
	public void mesDeviceSearchClose(Bundle data)
	{
		int errorCode = handleDeviceSearchClose(data);
    	uiAfterDeviceSearchClose(errorCode);
	}
	
    /**
     * Returns the same text as TAG, for use as this fragment's transaction tag.
     */
    public static String getClassName() {
    	return "DeviceConfigDeviceSearchFragment";
    }
}
