/*
 * Hosts the device-configuration screen: once the activity is created it puts a new
 * DeviceConfigListFragment into the deviceconfig_fragment_container, and every other public method
 * is a dispatcher. Each dispatcher asks the FragmentManager for a screen fragment by the string
 * that screen's getClassName() returns, then forwards a Bundle, a device id or a Device to it. A
 * call is only delivered when that fragment is currently registered under exactly that tag, so
 * whoever adds a screen fragment must tag it with its own getClassName(), as initFragment does for
 * the list. If no match is found, void dispatchers drop the call and boolean ones return false.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.swannone.R;

public class DeviceConfigMainFragment extends BaseControlFragment
{
    /**
     * Used both as the log tag and as this fragment's own tag through getClassName(); it is static
     * but not final, so getClassName() returns whatever value it holds at call time.
     */
    private static String TAG = "DeviceConfigMainFragment";
    
    /**
     * Filled in by findViews() and stays null until onActivityCreated has run;
     * getDeviceConifgContainer() hands out this same reference.
     */
    private RelativeLayout mDeviceConifgContainer;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // passing true would attach it twice.
        View contentView = inflater.inflate(R.layout.deviceconfig_main_fragment, container, false);
        return contentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // super runs first so the base class can finish its own setup before findViews() reads
        // mActivity.
        super.onActivityCreated(savedInstanceState);
        // Views are found through the activity's hierarchy, which by onActivityCreated contains
        // the layout returned from onCreateView.
        findViews();
        // initFragment runs on every onActivityCreated, including after recreation; replace
        // removes whatever already sits in the container, so a new list fragment takes the place
        // of a restored one instead of being stacked on top.
        initFragment();
    }
    
    private void findViews()
    {
        mDeviceConifgContainer = (RelativeLayout) mActivity.findViewById(R.id.deviceconfig_fragment_container);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    private void initFragment()
    {
        // getFragmentManager() is the manager this fragment is attached to, not
        // getChildFragmentManager(), so the list and the other screens are peers of this fragment,
        // and every lookup below searches that same manager.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DeviceConfigListFragment deviceConfigListFragment = new DeviceConfigListFragment();
        // This tag is what mesDevicListSaveDevice, mesTryToOpenDevice and the other list
        // dispatchers search for; change it here and they stop finding the list.
        transaction.replace(R.id.deviceconfig_fragment_container,
                            deviceConfigListFragment,
                            DeviceConfigListFragment.getClassName());
        // commit() is asynchronous and the transaction is not put on the back stack, so
        // findFragmentByTag may still return null right after this call, and Back does not undo
        // it.
        transaction.commit();
    }
    
    /**
     * Returns null if called before onActivityCreated.
     */
    public RelativeLayout getDeviceConifgContainer()
    {
        return mDeviceConifgContainer;
    }
    
    public void mesEditViewStartPreview(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // The cast is only valid because every fragment tagged with
        // DeviceConfigEditFragment.getClassName() is a DeviceConfigEditFragment.
        DeviceConfigEditFragment deviceEditFragment = (DeviceConfigEditFragment) fragmentManager.findFragmentByTag(DeviceConfigEditFragment.getClassName());
        if (deviceEditFragment != null)
        {
            deviceEditFragment.mesEditViewStartPreview(data);
        }
    }
    
    public void mesChangePassword(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigEditFragment deviceEditFragment = (DeviceConfigEditFragment) fragmentManager.findFragmentByTag(DeviceConfigEditFragment.getClassName());
        if (deviceEditFragment != null)
        {
            deviceEditFragment.mesChangePassword(data);
        }
    }
    
    /**
     * Returns false when no edit fragment is registered, otherwise the edit fragment's own result,
     * so a caller cannot tell "screen not shown" from "edit fragment answered false".
     */
    public boolean messageSaveDevic(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigEditFragment deviceEditFragment = (DeviceConfigEditFragment) fragmentManager.findFragmentByTag(DeviceConfigEditFragment.getClassName());
        if (deviceEditFragment == null)
            return false;
        return deviceEditFragment.messageSaveDevic(data);
    }
    
    public boolean messageUDPQuery(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigEditFragment deviceEditFragment = (DeviceConfigEditFragment) fragmentManager.findFragmentByTag(DeviceConfigEditFragment.getClassName());
        // Same pattern as messageSaveDevic: a missing edit fragment yields false rather than an
        // exception.
        if (deviceEditFragment == null)
            return false;
        return deviceEditFragment.messageUDPQuery(data);
    }
    
    /**
     * List-screen dispatchers like this one are ignored while another screen has replaced the list
     * in the container, because the replaced list is no longer found by its tag.
     */
    public void mesDevicListSaveDevice(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesDevicListSaveDevice(data);
        }
    }
    
    public void mesTryToOpenDevice(Device tmpDevice, Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // getFragmentManager() returns null while this fragment is not attached, so the guard logs
        // and drops the call instead of dereferencing null.
        if (fragmentManager == null)
        {
            Log.e(TAG, "fragmentManager is null");
            return;
        }
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            // tmpDevice and data are forwarded unchanged; this fragment neither reads nor keeps
            // either of them.
            deviceListFragment.mesTryToOpenDevice(tmpDevice, data);
        }
    }
    
    public void mesDeviceListChangePassword(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesDeviceListChangePassword(data);
        }
    }
    
    public void mesConfigSaveDevice(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesConfigSaveDevice(data);
        }
    }
    
    public void mesConfigWifiDevice(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesConfigWifiDevice(data);
        }
    }
    
    public void mesConfigAlarmDevice(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesConfigAlarmDevice(data);
        }
    }
    
    // Get OSD Info After that need set to UI
    public void UIAfterGetOSD(int deviceID)
    {
        // The device id is forwarded to UIAfterGetChannelInfo, so the method name on the channel
        // screen differs from the one here.
        FragmentManager fragmentManager = getFragmentManager();
        // find this fragment with it class name as tag.
        DeviceConfigRemoteChannelFragement channelFragment = (DeviceConfigRemoteChannelFragement) fragmentManager.findFragmentByTag(DeviceConfigRemoteChannelFragement.getClassName());
        if (channelFragment != null)
        {
            channelFragment.UIAfterGetChannelInfo(deviceID);
        }
    }
    
    /**
     * Pairs with UIAfterGetOSD: both reach the fragment tagged by
     * DeviceConfigRemoteChannelFragement.getClassName(), which DeviceConfigRemoteChSelFragment
     * also uses when it opens that screen.
     */
    public void mesConfigChannel(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigRemoteChannelFragement channelFragment = (DeviceConfigRemoteChannelFragement) fragmentManager.findFragmentByTag(DeviceConfigRemoteChannelFragement.getClassName());
        if (channelFragment != null)
        {
            channelFragment.mesConfigChannel(data);
        }
    }
    
    public void UIAfterGetEncode(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteEncodeFragment encodeFragment = (DeviceConfigRemoteEncodeFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteEncodeFragment.getClassName());
        if (encodeFragment != null)
        {
            // Forwards to UIAfterGetEncodeInfo; mesSetEncode below forwards to mesSetConfigEncode,
            // so the names differ between the two layers.
            encodeFragment.UIAfterGetEncodeInfo(deviceId);
        }
    }
    
    public void mesSetEncode(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteEncodeFragment encodeFragment = (DeviceConfigRemoteEncodeFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteEncodeFragment.getClassName());
        if (encodeFragment != null)
        {
            encodeFragment.mesSetConfigEncode(data);
        }
    }
    
    public void UIAfterGetRecordInfo(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemteRecordFragment recordInfoFrg = (DeviceConfigRemteRecordFragment) fragmentManager.findFragmentByTag(DeviceConfigRemteRecordFragment.getClassName());
        if (recordInfoFrg != null)
        {
            // UIAfterGet* dispatchers pass only a device id, while mes* dispatchers pass a whole
            // Bundle through untouched.
            recordInfoFrg.UIAfterGetRecordInfo(deviceId);
        }
    }
    
    public void mesRecordInfoSet(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemteRecordFragment recordInfoFrg = (DeviceConfigRemteRecordFragment) fragmentManager.findFragmentByTag(DeviceConfigRemteRecordFragment.getClassName());
        if (recordInfoFrg != null)
        {
            recordInfoFrg.mesRecordInfoSet(data);
        }
    }
    
    public void UIAfterGetEmailInfo(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteEmailFragment emailInfoFrg = (DeviceConfigRemoteEmailFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteEmailFragment.getClassName());
        if (emailInfoFrg != null)
        {
            // Delivered only while DeviceConfigRemoteEmailFragment is registered under its
            // class-name tag.
            emailInfoFrg.UIAfterGetEmailInfo(deviceId);
        }
    }
    
    public void mesEmailInfoSet(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteEmailFragment emailInfoFrg = (DeviceConfigRemoteEmailFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteEmailFragment.getClassName());
        if (emailInfoFrg != null)
        {
            emailInfoFrg.mesEmailInfoSet(data);
        }
    }
    
    public void UIAfterGetHDDInfo(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteDeviceFragment deviceInfoFrg = (DeviceConfigRemoteDeviceFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteDeviceFragment.getClassName());
        if (deviceInfoFrg != null)
        {
            // HDD info goes to DeviceConfigRemoteDeviceFragment, not to a fragment named after the
            // HDD.
            deviceInfoFrg.UIAfterGetHDDInfo(deviceId);
        }
    }
    
    public void UIAfterGetSystemInfo(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigSysInfoFragment sysInfoFrg = (DeviceConfigSysInfoFragment) fragmentManager.findFragmentByTag(DeviceConfigSysInfoFragment.getClassName());
        if (sysInfoFrg != null)
        {
            // The system-info screen has only this UI dispatcher here and no matching mes* setter.
            sysInfoFrg.UIAfterGetSystemInfo(deviceId);
        }
    }
    
    public void mesWifiInfoSet(Bundle args)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteWifiFragment recordInfoFrg = (DeviceConfigRemoteWifiFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteWifiFragment.getClassName());
        if (recordInfoFrg != null)
        {
            recordInfoFrg.mesWifiInfoSet(args);
        }
    }
    
    public void UIAfterGetWifiInfo(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteWifiFragment recordInfoFrg = (DeviceConfigRemoteWifiFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteWifiFragment.getClassName());
        if (recordInfoFrg != null)
        {
            recordInfoFrg.UIAfterGetWifiInfo(deviceId);
        }
    }
    
    public void mesRebootDevice(Bundle args)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteConfigFragment recordInfoFrg = (DeviceConfigRemoteConfigFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteConfigFragment.getClassName());
        if (recordInfoFrg != null)
        {
            // mesRebootDevice and mesRestroeDevice both target DeviceConfigRemoteConfigFragment.
            recordInfoFrg.mesRebootDevice(args);
        }
    }
    
    public void mesRestroeDevice(Bundle args)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteConfigFragment recordInfoFrg = (DeviceConfigRemoteConfigFragment) fragmentManager.findFragmentByTag(DeviceConfigRemoteConfigFragment.getClassName());
        if (recordInfoFrg != null)
        {
            // The restore call is forwarded under the spelling mesRestoreDevice.
            recordInfoFrg.mesRestoreDevice(args);
        }
    }
    
    public void UIAfterGetMD(int deviceId)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteMDFragement recordInfoFrg = (DeviceConfigRemoteMDFragement) fragmentManager.findFragmentByTag(DeviceConfigRemoteMDFragement.getClassName());
        if (recordInfoFrg != null)
        {
            // Forwards to UIAfterGetMDInfo on the fragment tagged by
            // DeviceConfigRemoteMDFragement.getClassName().
            recordInfoFrg.UIAfterGetMDInfo(deviceId);
        }
    }
    
    public void mesMDInfoSet(Bundle args)
    {
        FragmentManager fragmentManager = getFragmentManager();
        // find description fragment with it class name as tag.
        DeviceConfigRemoteMDFragement recordInfoFrg = (DeviceConfigRemoteMDFragement) fragmentManager.findFragmentByTag(DeviceConfigRemoteMDFragement.getClassName());
        if (recordInfoFrg != null)
        {
            recordInfoFrg.mesMDInfoSet(args);
        }
    }
    
    public void mesRemoveDeviceByIndex(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            // Like the other list dispatchers, this one depends on the list fragment still sitting
            // in the container under the tag set in initFragment.
            deviceListFragment.mesRemoveDeviceByIndex(data);
        }
    }
    
    public void mesPushAction(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesPushAction(data);
        }
    }
    
    public void mesRefreshArmSel(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            // Only the Bundle is passed; no state in this fragment changes.
            deviceListFragment.mesRefreshArmSel(data);
        }
    }
    
    public void mesSetAlarmType(Bundle data)
    {
        FragmentManager fragmentManager = getFragmentManager();
        DeviceConfigListFragment deviceListFragment = (DeviceConfigListFragment) fragmentManager.findFragmentByTag(DeviceConfigListFragment.getClassName());
        if (deviceListFragment != null)
        {
            deviceListFragment.mesSetAlarmType(data);
        }
    }
    
    public static String getClassName()
    {
        // Static, so other fragments can build the lookup tag without an instance.
        return TAG;
    }
}
