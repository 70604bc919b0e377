/*
 * Lets the user pick a resolution for the selected stream of the shared temporary channel. It then
 * resets that stream's frame rate and bit rate to defaults and returns to the encode screen. Setup
 * matches the other encode pickers: onActivityCreated calls findViews, which calls setListener.
 * Picking a sub resolution changes only the sub stream. Picking a main resolution also looks up a
 * matching sub resolution in the channel's encode profiles, so main and sub stay a pair taken from
 * one profile whenever such a profile exists. Every edit goes into the channel's EncodeCurentSel,
 * which the encode screen reads after navigation.
 */
package com.elvoro.bc.deviceconfig;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.ChannelRemoteManager;
import com.elvoro.bc.devicemanager.EncodeProfile;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

/**
 * 模块名称: 远程配置-编码-分辨率选择 <br/>
 */
public class DeviceConfigRemoteEncodeResSelFragment extends BaseControlFragment
{
    /**
     * Identifies this screen to the host activity and is returned by getClassName.
     */
    private static final String TAG = "DeviceConfigRemoteEncodeResSelFragment";

    private BCNavigationBar mNavigationLayout;
    private ListView mResListView;
    private RemoteResAdapter mResSelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_encode_resolution_sel_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews()
    {
        // Registered before any view lookup, so the activity knows this screen is current.
        mActivity.setWhichConfigFragmentShow(TAG);

        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_ecode_resolution_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_encode_resolution_title);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mResListView = (ListView) mActivity.findViewById(R.id.remote_encode_resolution_sel_listview);
        mResSelAdapter = new RemoteResAdapter(mActivity);
        mResListView.setAdapter(mResSelAdapter);

        setListener();
    }

    public void setListener()
    {
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                gotoEncodeFragment();
            }
        });

        mResListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // With no temporary channel the click does nothing and the screen stays open.
                Channel channel = getTmpChannel();
                if (null == channel)
                {
                    return;
                }

                ChannelRemoteManager.EncodeCurentSel encodeSel = channel.getChannelRemoteManager().getEncodeCurentSel();
                // 1 is the sub stream and 0 the main; any other value changes nothing, but the
                // list still refreshes and the screen closes.
                int streamSel = encodeSel.getStreamSel();

                //如果是辅码流
                if (1 == streamSel)
                {
                    //获取辅码流下的所有分辨率
                    ArrayList<EncodeProfile.ResoProfile> subResoProfiles = channel.getChannelRemoteManager()
                            .getResolutionsByStream(streamSel);

                    // The list comes from getResolutionsByStream for this stream and the row
                    // position indexes it; no resolution is written unless isInList accepts the
                    // position.
                    if (GlobalApplication.isInList(position, subResoProfiles.size()))
                    {
                        encodeSel.getSubEncodeSel().getEncodeCFG()
                                .setResolutionID(subResoProfiles.get(position).getResolutionID());
                    }

                    //获取当前能力集
                    EncodeProfile curEncodeProfile = channel.getChannelRemoteManager().getCurAbllity();
                    // A missing current ability profile ends the click here, possibly after the
                    // resolution was already set but before the refresh and navigation, so the
                    // screen stays open.
                    if (null == curEncodeProfile)
                    {
                        return;
                    }

                    //设置帧率,码率
                    encodeSel.getSubEncodeSel().getEncodeCFG().setFrameRate(curEncodeProfile.getSubProfile().getDefFrameRate());
                    // Frame rate and bit rate are reset to the sub profile's defaults instead of
                    // being kept from the previous resolution.
                    encodeSel.getSubEncodeSel().getEncodeCFG().setBitRate(curEncodeProfile.getSubProfile().getDefBitRate());
                }
                //如果是主码流
                else if (0 == streamSel)
                {
                    //获取主码流下的所有分辨率
                    ArrayList<EncodeProfile.ResoProfile> mainResoProfiles = channel.getChannelRemoteManager()
                            .getResolutionsByStream(streamSel);

                    //获取所有能力集
                    ArrayList<EncodeProfile> encodeProfiles = channel.getChannelRemoteManager().getEncodeProfiles();

                    // A position that isInList rejects leaves every setting unchanged; the click
                    // then only refreshes and goes back.
                    if (GlobalApplication.isInList(position, mainResoProfiles.size()))
                    {
                        // Scans the encode profiles for the first one whose main resolution ID
                        // equals the pick and copies that profile's sub ID, e.g. with profiles
                        // (main 5, sub 2) and (main 7, sub 3), picking main 7 sets sub to 3; a
                        // main ID that no profile lists leaves the sub resolution as it was.
                        int mainID = mainResoProfiles.get(position).getResolutionID();

                        //根据主码流的分辨率遍历能力集合
                        for (int j = 0; j < encodeProfiles.size(); j++)
                        {
                            //找到主码流分辨率对应的辅码流分辨率
                            if (encodeProfiles.get(j).getMainProfile().getResolutionID() == mainID)
                            {
                                //设置辅码流分辨率
                                int subId = encodeProfiles.get(j).getSubProfile().getResolutionID();
                                encodeSel.getSubEncodeSel().getEncodeCFG().setResolutionID(subId);
                                // Stops at the first match, so when several profiles share a main
                                // ID, the earliest one decides the sub resolution.
                                break;
                            }
                        }

                        //设置主码流分辨率
                        encodeSel.getMainEncodeSel().getEncodeCFG().setResolutionID(mainID);

                        //获取当前能力集
                        EncodeProfile curEncodeProfile = channel.getChannelRemoteManager().getCurAbllity();
                        // The current ability is read only after both resolution IDs are written;
                        // if it is null the click ends with no refresh and no navigation.
                        if (null == curEncodeProfile)
                        {
                            return;
                        }

                        //设置帧率,码率
                        encodeSel.getMainEncodeSel().getEncodeCFG().setFrameRate(curEncodeProfile.getMainProfile().getDefFrameRate());
                        // Main frame rate and bit rate are reset to the main profile's defaults,
                        // so old values do not carry over to the new resolution.
                        encodeSel.getMainEncodeSel().getEncodeCFG().setBitRate(curEncodeProfile.getMainProfile().getDefBitRate());
                    }
                }

                mResSelAdapter.notifyDataSetChanged();

                gotoEncodeFragment();
            }
        });

    }

    /**
     * Replaces the container content with a new encode fragment and passes WantToGetInfo as false;
     * the chosen resolution reaches that screen through the temporary channel.
     */
    public void gotoEncodeFragment()
    {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        DeviceConfigRemoteEncodeFragment channelFragement = new DeviceConfigRemoteEncodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("WantToGetInfo", false);
        channelFragement.setArguments(bundle);
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container,
                channelFragement, DeviceConfigRemoteEncodeFragment.getClassName());

        fragmentTransaction.commit();
    }

    /**
     * Returns the global temporary channel, which may be null.
     */
    public Channel getTmpChannel()
    {
        return GlobalAppManager.getInstance().getTmpChannel();
    }

    public static String getClassName()
    {
        return TAG;
    }
}
