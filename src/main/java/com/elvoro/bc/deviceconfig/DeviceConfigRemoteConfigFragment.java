/*
 * Builds the remote-configuration grid for the device being edited and routes each tapped tile to
 * a settings screen or to a reboot or restore confirmation. findViews sets up the navigation bar,
 * fills mGridItemDates through initItemDate, attaches the adapter and then wires the listeners, so
 * the list is filled before the adapter reads it. Settings tiles stage temporary Device and, for
 * some screens, Channel copies in GlobalAppManager before replacing the fragment in the shared
 * container. Reboot and restore send a control message carrying the device, and the handle,
 * uiAfter and mes methods map the device call's outcome to a toast.
 */
package com.elvoro.bc.deviceconfig;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvoro.bc.component.BCGridView;
import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.BaseProgressBar;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.swannone.R;

import java.util.ArrayList;

/**
 * Screen fragment in the device-config container, reached and left through
 * FragmentTransaction.replace using the getClassName tags.
 */
public class DeviceConfigRemoteConfigFragment extends BaseControlFragment
{

    /**
     * Doubles as the log tag, the value reported to setWhichConfigFragmentShow and the fragment
     * tag returned by getClassName.
     */
    private static final String TAG = "DeviceConfigRemoteConfigFragment";

    private BCNavigationBar mNavigationLayout;
    private BCGridView mConfigGridView;

    /**
     * Shared progress bar owned by the activity; this fragment only hides it once a reboot or
     * restore result arrives.
     */
    private BaseProgressBar mProgressBar;

    private DeviceConfigGridAdapter mAdapter;

    /**
     * Backing list for mAdapter; its order is the on-screen tile order that initItemDate builds.
     */
    private ArrayList<GridItemDate> mGridItemDates = new ArrayList<GridItemDate>();

    /**
     * Tile IDs stored in each GridItemDate and matched in ItemClick's switch, so each value must
     * stay unique.
     */
    public static final int CONFIG_ID_OSD = 0;
    public static final int CONFIG_ID_ENCODE = 1;
    public static final int CONFIG_ID_RECORD = 2;
    public static final int CONFIG_ID_EMAIL = 3;
    public static final int CONFIG_ID_HDD = 4;
    public static final int CONFIG_ID_SYSTEM = 5;
    public static final int CONFIG_ID_MD = 6;
    public static final int CONFIG_ID_WIFI = 7;
    public static final int CONFIG_ID_REBOOT = 8;
    public static final int CONFIG_ID_SHUT_DOWN = 9;
    public static final int CONFIG_ID_RECOVER = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated without attaching (false), since the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.remote_config_fragment_2, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated layout exists when findViews looks up ids
        // through mActivity.
        findViews();
    }

    public void findViews()
    {
        // Records this fragment's tag on the activity before any view setup.
        mActivity.setWhichConfigFragmentShow(TAG);
        mNavigationLayout = (BCNavigationBar) mActivity
                .findViewById(R.id.remote_config_base_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_base_title);
        // Left button is shown as a back button and is later wired to gotoDeviceListFragment; the
        // right button stays hidden but keeps its space.
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mProgressBar = mActivity.getBaseProgressBar();

        mConfigGridView = (BCGridView) mActivity.findViewById(R.id.device_remoteconfig_grid);
        // Must run before the adapter is built, because the adapter receives mGridItemDates as it
        // stands.
        initItemDate();

        mAdapter = new DeviceConfigGridAdapter(mActivity, mGridItemDates);
        mConfigGridView.setAdapter(mAdapter);

        // Listeners are attached last, after the grid has its adapter.
        setListener();
    }

    /**
     * Adds one tile per available setting; recording and Wi-Fi tiles depend on flags from the
     * stored device, so the count ranges from 8 to 10.
     */
    public void initItemDate()
    {
        Device edittingDevice = GlobalAppManager.getInstance()
                .getEdittingDevice();
        // The flags come from the manager's stored device found by the editing device's ID, not
        // from the editing device object itself.
        Device device = GlobalAppManager.getInstance()
                .getDeviceByDeviceID(edittingDevice.getDeviceId());
        Boolean isWifiDevice = false;
        isWifiDevice = device.getIsWifiDevice();

        Boolean isHasSdcard = false;
        isHasSdcard = device.getIsHasSdcard();

        Resources resources = mActivity.getResources();
        String osd = resources.getString(R.string.remote_config_channel_setting_item);
        String encode = resources.getString(R.string.remote_config_encode_item);
        String record = resources.getString(R.string.remote_config_record_option);
        String email = resources.getString(R.string.remote_config_email_setting_item);
        String hdd = resources.getString(R.string.remote_config_device_setting_item);
        String system = resources.getString(R.string.remote_config_system_info_item);
        String wifi = resources.getString(R.string.remote_config_wifi_item);
        String recover = resources.getString(R.string.remote_config_recover);
        String reboot = resources.getString(R.string.remote_config_reboot);
        String md = resources.getString(R.string.remote_config_md_item);

        // Each tile pairs a shared border background, a selector icon, a localised label and a
        // CONFIG_ID that decides what a tap does.
        GridItemDate itemDate1 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_osd_selector,
                osd,
                CONFIG_ID_OSD);

        GridItemDate itemDate2 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_encode_selector,
                encode,
                CONFIG_ID_ENCODE);

        GridItemDate itemDate3 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_record_selector,
                record,
                CONFIG_ID_RECORD);

        GridItemDate itemDate4 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_email_selector,
                email,
                CONFIG_ID_EMAIL);

        GridItemDate itemDate5 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_hdd_selector,
                hdd,
                CONFIG_ID_HDD);

        GridItemDate itemDate6 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_system_selector,
                system,
                CONFIG_ID_SYSTEM);

        GridItemDate itemDate7 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_wifi_selector,
                wifi,
                CONFIG_ID_WIFI);

        // This tile carries CONFIG_ID_RECOVER, so a tap opens the restore dialog whatever its icon
        // or label.
        GridItemDate itemDate8 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_reboot_selector,
                recover,
                CONFIG_ID_RECOVER);

        // This tile carries CONFIG_ID_REBOOT, so a tap opens the reboot dialog.
        GridItemDate itemDate9 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_shutdown_selector,
                reboot,
                CONFIG_ID_REBOOT);

        GridItemDate itemDate10 = new GridItemDate(
                R.drawable.grid_bord_bg,
                R.drawable.remote_md_selecotr,
                md,
                CONFIG_ID_MD);

        // Adding order sets grid order: OSD, encode, optional record, email, optional Wi-Fi, MD,
        // HDD, system, recover, reboot.
        mGridItemDates.add(itemDate1);
        mGridItemDates.add(itemDate2);
        // Example: a device with no SD card but with Wi-Fi gets 9 tiles, with Wi-Fi in position 4
        // and no record tile.
        if (isHasSdcard)
        {
            mGridItemDates.add(itemDate3);
        }
        mGridItemDates.add(itemDate4);
        if (isWifiDevice)
        {
            mGridItemDates.add(itemDate7);
        }

        mGridItemDates.add(itemDate10);

        mGridItemDates.add(itemDate5);
        mGridItemDates.add(itemDate6);
        mGridItemDates.add(itemDate8);
        mGridItemDates.add(itemDate9);

    }

    /**
     * Back button returns to the device list; grid taps go through one shared ItemClick instance.
     */
    public void setListener()
    {
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoDeviceListFragment();
            }
        });

        ItemClick touchListner = new ItemClick();

        mConfigGridView.setOnItemClickListener(touchListner);
    }

    /**
     * Replaces the container content with a new list fragment tagged by its class name; no device
     * or channel state is staged on this path.
     */
    public void gotoDeviceListFragment()
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigListFragment channelFragement = new DeviceConfigListFragment();
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigListFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Opens the channel-settings screen after staging temporary device and channel copies that the
     * next screen can edit.
     */
    public void gotoChannelSettingFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        // The editing device is cloned against the stored device with the same ID, then a new
        // Device is cloned from it and set as the manager's temporary device, so the next screen
        // works on a separate object.
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        Channel channel = new Channel();
        Channel edittingChannel = GlobalAppManager.getInstance().getEdittingChannel();
        Channel tmpChannelItem = GlobalAppManager.getInstance()
                .getChannlByChannel(edittingChannel);
        // Same pattern for the channel: the editing channel is cloned against the manager's
        // matching channel, then a fresh Channel copy becomes the temporary channel.
        edittingChannel.clone(tmpChannelItem);
        channel.clone(edittingChannel);
        GlobalAppManager.getInstance().setTmpChannel(channel);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteChannelFragement channelFragement =
                new DeviceConfigRemoteChannelFragement();

        Bundle bundle = new Bundle();

        // Flag read by the target fragment under this exact key; every goto method except the
        // device-list one sets it to true.
        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        // The target's class-name tag lets the container find the fragment later by tag.
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteChannelFragement.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Same staging as gotoChannelSettingFragment, including the channel copy, before opening the
     * encode screen.
     */
    public void gotoEncodeFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        Channel channel = new Channel();
        Channel edittingChannel = GlobalAppManager.getInstance().getEdittingChannel();
        Channel tmpChannelItem = GlobalAppManager.getInstance()
                .getChannlByChannel(edittingChannel);
        edittingChannel.clone(tmpChannelItem);
        channel.clone(edittingChannel);
        GlobalAppManager.getInstance().setTmpChannel(channel);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteEncodeFragment channelFragement =
                new DeviceConfigRemoteEncodeFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteEncodeFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Same device and channel staging as the encode path, then opens the motion-detection screen.
     */
    public void gotoMDFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        Channel channel = new Channel();
        Channel edittingChannel = GlobalAppManager.getInstance().getEdittingChannel();
        Channel tmpChannelItem = GlobalAppManager.getInstance()
                .getChannlByChannel(edittingChannel);
        edittingChannel.clone(tmpChannelItem);
        channel.clone(edittingChannel);
        GlobalAppManager.getInstance().setTmpChannel(channel);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteMDFragement channelFragement =
                new DeviceConfigRemoteMDFragement();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteMDFragement.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Stages only the temporary device, with no channel copy, before opening the system-info
     * screen.
     */
    public void gotoSystemFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigSysInfoFragment channelFragement =
                new DeviceConfigSysInfoFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigSysInfoFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Device-only staging, then opens the Wi-Fi screen, which can be reached only when
     * initItemDate added the Wi-Fi tile.
     */
    public void gotoWifiFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteWifiFragment channelFragement =
                new DeviceConfigRemoteWifiFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteWifiFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Device-only staging, then opens the email settings screen.
     */
    public void gotoEmailFragment()
    {
        Log.e(TAG, "gotoEmailFragment!");
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteEmailFragment channelFragement =
                new DeviceConfigRemoteEmailFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteEmailFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Device-only staging, then opens the screen behind the HDD tile.
     */
    public void gotoDeviceFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteDeviceFragment channelFragement =
                new DeviceConfigRemoteDeviceFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteDeviceFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Device-only staging, then opens the recording screen, which can be reached only when the
     * device reports an SD card.
     */
    public void gotoRecordSettingFragment()
    {
        Device edittingDevice = GlobalAppManager.getInstance().getEdittingDevice();
        Device deviceTmp = GlobalAppManager.getInstance().getDeviceByDeviceID(
                edittingDevice.getDeviceId());
        edittingDevice.clone(deviceTmp);

        Device device = new Device();
        device.clone(edittingDevice);
        GlobalAppManager.getInstance().setTmpDevice(device);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemteRecordFragment channelFragement =
                new DeviceConfigRemteRecordFragment();

        Bundle bundle = new Bundle();

        bundle.putBoolean("WantToGetInfo", true);

        channelFragement.setArguments(bundle);

        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemteRecordFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Confirmation before a reboot; only the positive button sends anything to the device.
     */
    public void showRebootDialog()
    {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.remote_config_reboot_dialog_title)
                .setMessage(R.string.remote_config_reboot_mes)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Device edittingDevice = GlobalAppManager.getInstance()
                                        .getEdittingDevice();

                                Device device = GlobalAppManager.getInstance()
                                        .getDeviceByDeviceID(edittingDevice.getDeviceId());
                                Bundle params = new Bundle();
                                // The device goes into the bundle under "DEVICE", the key
                                // handleConfigReboot reads back.
                                params.putParcelable("DEVICE", device);
                                params.putString("Command", "COMMAND_REMOTE_REBOOT");
                                // The message is sent through the stored device found by ID, not
                                // through the editing device.
                                device.sendCtrlChannelsMes(params);
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            // Cancel does nothing beyond the dismissal AlertDialog performs
                            // itself.
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        })
                .show();
    }

    /**
     * Same flow as showRebootDialog, but the message carries the restore command.
     */
    public void showRestoreDialog()
    {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.remote_config_recover_dialog_title)
                .setMessage(R.string.remote_config_recover_mes)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {

                                Device edittingDevice = GlobalAppManager.getInstance()
                                        .getEdittingDevice();

                                Device device = GlobalAppManager.getInstance()
                                        .getDeviceByDeviceID(edittingDevice.getDeviceId());

                                Bundle params = new Bundle();
                                // Command strings must match the ones the control-channel receiver
                                // switches on; the key order in the bundle does not matter.
                                params.putString("Command", "COMMAND_REMOTE_RESTORE");
                                params.putParcelable("DEVICE", device);

                                device.sendCtrlChannelsMes(params);

                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        })
                .show();
    }

    // reboot
    public int handleConfigReboot(Bundle bundle)
    {
        // Result codes: 0 when the reboot call succeeds, 66 when the device will not open, and -1
        // for a missing device, a false result or any exception.
        int ret = -1;

        try
        {
            // The Device is taken from the bundle that showRebootDialog filled under "DEVICE".
            Device device = bundle.getParcelable("DEVICE");

            if (null == device)
            {
                return ret;
            }

            // Opening comes first because the open check and the reboot call both rely on it.
            device.openDevice();

            // 66: device could not be opened
            if (!device.getIsDeviceOpen())
            {
                return 66;
            }

            // Success is set only on a true result; the catch below leaves ret at -1.
            if (false != device.setDeviceReboot())
            {
                ret = 0;
            }
        } catch (Exception e)
        {
        }

        return ret;
    }

    public void uiAfterSetReboot(int errorCode)
    {
        // Copied into a final local so the anonymous Runnable can capture it.
        final int result = errorCode;
        // Posted to mUIHandler so the progress bar and toast are touched on that handler's thread
        // rather than the caller's.
        mUIHandler.post(new Runnable() {

            @Override
            public void run()
            {
                // Hidden for every result, success included.
                mProgressBar.setVisibility(View.INVISIBLE);
                // Success (0) shows nothing; -1 gets the reboot-failed string, and any other code
                // goes to InfoManager, so 66 shows the error text for ID 66.
                if (0 != result)
                {
                    if (-1 == result)
                    {
                        Resources resources = mActivity.getResources();
                        String reboot_fail = resources
                                .getString(R.string.remote_config_reboot_fail);
                        Toast.makeText(mActivity, reboot_fail,
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(
                                mActivity,
                                InfoManager.getErrorStringByID(mActivity, result),
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    public void mesRebootDevice(Bundle params)
    {
        // Runs the device call and the UI update in sequence; the posted Runnable shows the result
        // after the call has returned.
        uiAfterSetReboot(handleConfigReboot(params));
    }

    // restore
    public int handleConfigRestore(Bundle bundle)
    {

        // Same codes as handleConfigReboot: 0 on success, 66 when the device will not open, -1
        // otherwise.
        int ret = -1;

        try
        {

            Device device = bundle.getParcelable("DEVICE");

            if (null == device)
            {
                return ret;
            }

            // Open before checking state, as in the reboot path.
            device.openDevice();

            if (!device.getIsDeviceOpen())
            {
                return 66;
            }

            // Only a true result from setDeviceRestroe counts as success.
            if (false != device.setDeviceRestroe())
            {
                ret = 0;
            }
        } catch (Exception e)
        {
        }

        return ret;
    }

    public void uiAfterSetRestore(int errorCode)
    {
        final int result = errorCode;
        mUIHandler.post(new Runnable() {

            @Override
            public void run()
            {

                // Always hidden first, as in uiAfterSetReboot.
                mProgressBar.setVisibility(View.INVISIBLE);
                if (0 != result)
                {
                    // -1 maps to the recover-failed string, not the reboot one; other non-zero
                    // codes go through InfoManager.
                    if (-1 == result)
                    {
                        Resources resources = mActivity.getResources();
                        String reboot_fail = resources
                                .getString(R.string.remote_config_recover_fail);
                        Toast.makeText(mActivity, reboot_fail,
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(
                                mActivity,
                                InfoManager.getErrorStringByID(mActivity, result),
                                Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    public void mesRestoreDevice(Bundle params)
    {
        // Restore counterpart of mesRebootDevice.
        uiAfterSetRestore(handleConfigRestore(params));
    }

    public void sendDeviceMes(Bundle bundle, String command, Device device)
    {
        // Does nothing when either argument is null, so a missing device sends no message.
        if (null != device && null != bundle)
        {
            // Writes the command into the caller's bundle, so the caller sees the added "Command"
            // key afterwards.
            bundle.putString("Command", command);
            device.sendCtrlChannelsMes(bundle);
        }
    }

    /**
     * Grid click handler that chooses the action from the tapped view's item ID.
     */
    public class ItemClick implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(
                AdapterView<?> parent,
                View view,
                int position,
                long id)
        {
            // The ID comes from the view's tag, not from position, so the branch does not depend
            // on which optional tiles were left out.
            DeviceConfigGridAdapter.GridItem gt = (DeviceConfigGridAdapter.GridItem) view.getTag();

            // A view without a tag is logged and ignored.
            if (gt == null)
            {
                Log.e(TAG, "gridItem is null\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                return;
            }

            // Settings IDs open a screen, while reboot and recover only open a confirmation
            // dialog.
            switch (gt.getId())
            {

                case CONFIG_ID_OSD:
                    gotoChannelSettingFragment();
                    break;

                case CONFIG_ID_ENCODE:
                    gotoEncodeFragment();
                    break;

                case CONFIG_ID_MD:
                    gotoMDFragment();
                    break;

                case CONFIG_ID_SYSTEM:
                    gotoSystemFragment();
                    break;

                case CONFIG_ID_WIFI:
                    gotoWifiFragment();
                    break;

                case CONFIG_ID_EMAIL:
                    gotoEmailFragment();
                    break;

                case CONFIG_ID_HDD:
                    gotoDeviceFragment();
                    break;

                case CONFIG_ID_RECORD:
                    gotoRecordSettingFragment();
                    break;

                case CONFIG_ID_REBOOT:
                    showRebootDialog();
                    break;

                case CONFIG_ID_RECOVER:
                    showRestoreDialog();
                    break;

                // IDs with no case, such as CONFIG_ID_SHUT_DOWN, fall through here and do nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Tag other fragments pass to replace when returning to this screen; it equals TAG.
     */
    public static String getClassName()
    {
        return TAG;
    }
}
