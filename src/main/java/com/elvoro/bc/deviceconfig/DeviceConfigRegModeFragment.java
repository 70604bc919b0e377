/*
 * Lets the user choose a registration mode for the device currently being edited, from a two-row
 * list. findViews() seeds the static OptionStruct.selected_type from the editing device's
 * getRegMode() and hooks the adapter to mListData. createListData() then fills that list. A row
 * tap stores the row position as the selected type, writes it back with setRegMode(), and replaces
 * this screen with a new DeviceConfigEditFragment; the back button does the same replacement
 * without changing the device. The selection lives in a static field, so it is shared by every
 * OptionStruct and outlives this fragment.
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

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceConfigRegModeFragment extends BaseControlFragment
{
    private static String TAG = "DeviceConfigRegModeFragment";
    
    private ConfigDeviceRegModeAdapter mAdapter;
    /**
     * Each entry is a one-key map under "register_type"; the adapter gets this same list object,
     * so the clear and add calls in createListData show up once notifyDataSetChanged() is called.
     */
    private ArrayList<HashMap<String, OptionStruct>> mListData = new ArrayList<HashMap<String, OptionStruct>>();
    private ListView mOptionListView;
    
    protected BCNavigationBar mNavigationLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.deviceconfig_register_mode_fragment, container, false);
        return contentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The order matters: findViews() creates mAdapter and mOptionListView, which setListener()
        // and createListData() both use.
        findViews();
        setListener();
        createListData();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The menu bar is hidden on destroy as well as in createListData().
        mActivity.getMenuBar().setMenuVisible(View.GONE);
    }
    
    private void createListData()
    {
        // Cleared first so a repeated onActivityCreated does not add the two entries again.
        mListData.clear();
        HashMap<String, OptionStruct> option = new HashMap<String, OptionStruct>();
        // The row index must equal the reg type, because the click handler stores the position,
        // not getRegType(): tapping row 1 sets selected_type to 1 and calls setRegMode(1).
        // Reordering these entries would break that mapping.
        option.put("register_type", new OptionStruct(0,
                                                     R.string.deviceconfig_deviceinfo_ip_domain));
        mListData.add(option);
        
        option = new HashMap<String, OptionStruct>();
        option.put("register_type", new OptionStruct(1,
                                                     R.string.deviceconfig_deviceinfo_p2p));
        mListData.add(option);
        
        // A single notify after both entries are added refreshes the list once.
        mAdapter.notifyDataSetChanged();
        
        mActivity.getMenuBar().setMenuVisible(View.GONE);
    }
    
    private void findViews()
    {
        // Reports this fragment's TAG to the activity as the config screen now showing.
        mActivity.setWhichConfigFragmentShow(TAG);
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.device_register_navigationbar);
        mNavigationLayout.setTitle(R.string.deviceconfig_regmode_title);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
        
        mAdapter = new ConfigDeviceRegModeAdapter(mActivity, mListData);
        Device selDevice = GlobalAppManager.getInstance().getEdittingDevice();
        if (selDevice != null)
        {
            // The initial selection is the editing device's current mode; with no device being
            // edited it falls back to 1.
            OptionStruct.selected_type = selDevice.getRegMode();
        }
        else
        {
            Log.e(TAG, "editDevice is null");
            OptionStruct.selected_type = 1;
        }
        mOptionListView = (ListView) mActivity.findViewById(R.id.deviceconfig_register_listview);
        mOptionListView.setAdapter(mAdapter);
    }
    
    private void setListener()
    {
        mOptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list position becomes the stored type directly.
                OptionStruct.selected_type = position;
                refreshOptionView();
                Device selectDevice = GlobalAppManager.getInstance().getEdittingDevice();
                if (selectDevice != null)
                {
                    selectDevice.setRegMode(OptionStruct.selected_type);
                }
                else
                {
                    Log.e(TAG, "editDevice is null");
                }
                // Navigation back happens even when no device is being edited, in which case the
                // choice is only logged and lost.
                goBackToEditFragment();
            }
        });
        
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back leaves the device's reg mode unchanged, though selected_type keeps any
                // value a tap already wrote.
                goBackToEditFragment();
            }
        });
    }
    
    /****************************OPTION LIST ADAPTER ITEM****************************/
    public static class OptionStruct
    {
        /**
         * Static and shared by every OptionStruct and every instance of this fragment; findViews()
         * resets it each time the screen opens.
         */
        public static int selected_type = 0;
        // marked: text of the type showing.
        private int mTextResID;
        private int mRegType = 0;
        
        public OptionStruct(int regType, int textResID)
        {
            this.mRegType = regType;
            this.mTextResID = textResID;
        }
        
        public int getRegType()
        {
            return mRegType;
        }
        
        public int getTextResID()
        {
            return mTextResID;
        }
    }
    
    public void refreshOptionView()
    {
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * A new DeviceConfigEditFragment is created rather than popped from a back stack, and it is
     * tagged with DeviceConfigEditFragment.getClassName() so the edit dispatchers in
     * DeviceConfigMainFragment can find it.
     */
    public void goBackToEditFragment()
    {
        // FragmentManager.
        FragmentManager deviceFragmentManager = getFragmentManager();
        // Transaction for replace with the specific fragment.
        FragmentTransaction deviceFragmentTransaction;
        // instantiation the next fragment.
        DeviceConfigEditFragment editFrag = new DeviceConfigEditFragment();
        // Getting the transaction.
        deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
        // Startting fragment transaction.
        deviceFragmentTransaction.replace(R.id.deviceconfig_fragment_container,
                                          editFrag,
                                          DeviceConfigEditFragment.getClassName());
        deviceFragmentTransaction.commit();
    }
    
    public void setTitleByRes(int resid)
    {
        // Valid only after findViews() has set mNavigationLayout.
        mNavigationLayout.setTitle(resid);
    }
    
    public static String getClassName()
    {
        return TAG;
    }
}
