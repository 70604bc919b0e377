/*
 * Shows four email-interval choices for the temporary device held by GlobalAppManager and ticks
 * the one that matches the interval stored in that device's remote manager. Once the activity
 * exists, findViews binds the navigation bar and the four items, fills their labels and builds the
 * ordered item list, then calls initViews, which refreshes the ticks and attaches listeners.
 * Tapping an item stores its index (0 to 3) as the interval, refreshes the ticks and replaces this
 * fragment with the remote email fragment; the back button goes to the same place without storing
 * anything.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.DeviceRemoteMagager;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceRemEmailIntervalFrt extends BaseControlFragment {
    private static final String TAG = "DeviceRemEmailIntervalFrt";

    private BCNavigationBar mNavigationLayout;

    private RemoteItemLayout mInterval30Layout;
    private RemoteItemLayout mInterval1Layout;
    private RemoteItemLayout mInterval5Layout;
    private RemoteItemLayout mInterval10Layout;
    /**
     * A list position doubles as the interval value, because refreshViews compares the position
     * with getInterval(), so the order in which findViews adds the items must match the indices
     * passed to setInterval.
     */
    private ArrayList<RemoteItemLayout> mItemLayouts = new ArrayList<RemoteItemLayout>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.remote_config_interval_sel_fragment, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found through mActivity.findViewById, so this only works after
        // onCreateView has returned and the layout is attached, which is already true by
        // onActivityCreated.
        findViews();
    }
    public void findViews(){
        // Records this fragment's class name with the activity as the configuration fragment now
        // showing.
        mActivity.setWhichConfigFragmentShow(getClassName());
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_config_interval_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_email_interval_title);
        // The left button acts as back, and the right button is hidden but still takes its space
        // because INVISIBLE is used.
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
        
        mInterval30Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_interval_30_item);
        mInterval1Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_interval_1_item);
        mInterval5Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_interval_5_item);
        mInterval10Layout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_email_interval_10_item);
        
        // Each label index matches the value the same item later stores: the "30" item shows
        // string 0 and calls setInterval(0), the "1" item uses 1, and so on.
        mInterval30Layout.getTextView().setText(DeviceRemoteMagager.getEmailIntervalString(0));
        mInterval1Layout.getTextView().setText(DeviceRemoteMagager.getEmailIntervalString(1));
        mInterval5Layout.getTextView().setText(DeviceRemoteMagager.getEmailIntervalString(2));
        mInterval10Layout.getTextView().setText(DeviceRemoteMagager.getEmailIntervalString(3));
        
        mInterval30Layout.setItemMode(0);
        mInterval1Layout.setItemMode(0);
        mInterval5Layout.setItemMode(0);
        mInterval10Layout.setItemMode(0);
        
        // Adding in this order gives positions 0 to 3, which match the setInterval arguments in
        // setListener.
        mItemLayouts.add(mInterval30Layout);
        mItemLayouts.add(mInterval1Layout);
        mItemLayouts.add(mInterval5Layout);
        mItemLayouts.add(mInterval10Layout);
        initViews();
    }
    
    public void initViews(){
        // The ticks are refreshed before the listeners are attached, so the screen shows the
        // stored interval before any tap can change it.
        refreshViews();
        setListener();
    }
    
    public void setListener(){
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves the stored interval unchanged.
                gotoEmailFragment();
            }
        });
        mInterval30Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Device tmpDev = getTmpDevice();
                // With no temporary device, a tap does nothing: nothing is stored and the screen
                // stays put.
                if (null != tmpDev) {
                    tmpDev.getDeviceRemoteMagager().setInterval(0);
                    refreshViews();
                    gotoEmailFragment();
                }
            }
        });
        mInterval1Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Device tmpDev = getTmpDevice();
                if (null != tmpDev) {
                    tmpDev.getDeviceRemoteMagager().setInterval(1);
                    refreshViews();
                    gotoEmailFragment();
                }
            }
        });
        mInterval5Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Device tmpDev = getTmpDevice();
                if (null != tmpDev) {
                    tmpDev.getDeviceRemoteMagager().setInterval(2);
                    refreshViews();
                    gotoEmailFragment();
                }
            }
        });
        mInterval10Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Device tmpDev = getTmpDevice();
                if (null != tmpDev) {
                    tmpDev.getDeviceRemoteMagager().setInterval(3);
                    refreshViews();
                    gotoEmailFragment();
                }
            }
        });
    }
    
    /**
     * Builds a new email fragment and swaps it into the shared container under that fragment's
     * class-name tag. The transaction is not added to the back stack, so system back does not
     * return here, and commit applies the change asynchronously.
     */
    public void gotoEmailFragment(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteEmailFragment channelFragement = new DeviceConfigRemoteEmailFragment();
        Bundle bundle = new Bundle();
        // Passes WantToGetInfo as false in the arguments for the email fragment to read.
        bundle.putBoolean("WantToGetInfo", false);
        channelFragement.setArguments(bundle);
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement, DeviceConfigRemoteEmailFragment.getClassName());
        fragmentTransaction.commit();
    }
    
    /**
     * Shows the selection view only on the item whose list position equals the stored interval and
     * sets the rest to GONE. For example, interval 2 shows the mark on the third item
     * (mInterval5Layout) only; a value outside 0 to 3 hides all four; with no temporary device
     * nothing changes.
     */
    public void refreshViews(){
        Device tmpDev = getTmpDevice();
        if (null != tmpDev) {
            for (int i= 0; i < mItemLayouts.size(); ++i) {
                if (tmpDev.getDeviceRemoteMagager().getInterval() == i) {
                    mItemLayouts.get(i).getSelView().setVisibility(View.VISIBLE);
                }
                else {
                    mItemLayouts.get(i).getSelView().setVisibility(View.GONE);
                }
             }
        }
    }
    /**
     * Reads the GlobalAppManager singleton on every call, so each click and refresh sees whatever
     * device is current at that moment.
     */
    public Device getTmpDevice() {
        return GlobalAppManager.getInstance().getTmpDevice();
    }
    /**
     * Fixed name used as this fragment's identifier, for example when it registers with the
     * activity.
     */
    public static String getClassName() {
        return "DeviceRemEmailIntervalFrt";
    }
}
