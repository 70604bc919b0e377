/*
 * Lets the user pick a frame rate for whichever stream, main or sub, is selected in the shared
 * temporary channel's encode settings, then returns to the encode screen. onActivityCreated calls
 * findViews, which binds the navigation bar and list and then calls setListener. A row click reads
 * the stream index from the channel's EncodeCurentSel and gets that stream's frame-rate list from
 * the current ability profile. It writes the picked rate into that stream's encode config and
 * navigates back. The fragment keeps no selection of its own, so the encode screen reads the
 * change from the same global channel.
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
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

/**
 * 模块名称: 远程配置-编码-帧率选择 <br/>
 */
public class DeviceConfigRemoteEncodeFrameSelFragment extends BaseControlFragment
{
    /**
     * Passed to the host activity to mark which config screen is showing, and returned by
     * getClassName as this screen's identifier.
     */
    private static final String TAG = "DeviceConfigRemoteEncodeFrameSelFragment";

    private BCNavigationBar mNavigationLayout;
    private ListView mFramesListView;
    private RemoteFrameRateAdapter mFramesSelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_encode_framerate_sel_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews()
    {
        mActivity.setWhichConfigFragmentShow(TAG);

        // Views are looked up through the activity, not the inflated root, which works because the
        // fragment's layout is already attached by the time onActivityCreated runs.
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_ecode_framerate_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_encode_frameRate_title);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        // Only the back button is used; INVISIBLE hides the right button but keeps its space in
        // the bar.
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mFramesListView = (ListView) mActivity.findViewById(R.id.remote_encode_framerate_sel_listview);
        mFramesSelAdapter = new RemoteFrameRateAdapter(mActivity);
        mFramesListView.setAdapter(mFramesSelAdapter);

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

        mFramesListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // The temporary channel is read again on every click; with none set, the click is
                // ignored and the screen stays open.
                Channel channel = getTmpChannel();
                if (null == channel)
                {
                    return;
                }

                ChannelRemoteManager.EncodeCurentSel encodeSel = channel.getChannelRemoteManager().getEncodeCurentSel();
                // 1 means the sub stream and 0 the main stream; any other value writes nothing,
                // but the list is still refreshed and the screen still closes.
                int streamSel = encodeSel.getStreamSel();

                //如果是辅码流
                if (1 == streamSel)
                {
                    //获取当前分辨率
                    encodeSel.getSubEncodeSel().getResolutionSel();

                    //根据分辨率,选所有帧率
                    ArrayList<Long> subFrameProfiles = getTmpChannel().getChannelRemoteManager().getCurAbllity().getSubProfile().getFrameRateArrayList();

                    // The row position indexes the profile's frame-rate list directly, so rows
                    // must be in that list's order, e.g. with rates [25, 15, 10], tapping row 1
                    // stores 15; nothing is written unless isInList accepts the position for the
                    // list size.
                    if (GlobalApplication.isInList(position, subFrameProfiles.size()))
                    {
                        encodeSel.getSubEncodeSel().getEncodeCFG().setFrameRate(subFrameProfiles.get(position));
                    }
                }
                //如果是主码流
                else if (0 == streamSel)
                {
                    //获取当前分辨率
                    encodeSel.getMainEncodeSel().getResolutionSel();

                    //根据分辨率,选所有帧率
                    ArrayList<Long> mainFrameProfiles = getTmpChannel().getChannelRemoteManager().getCurAbllity().getMainProfile().getFrameRateArrayList();

                    // Main-stream counterpart of the sub branch: the list comes from the main
                    // profile and the rate goes into the main encode config.
                    if (GlobalApplication.isInList(position, mainFrameProfiles.size()))
                    {
                        encodeSel.getMainEncodeSel().getEncodeCFG().setFrameRate(mainFrameProfiles.get(position));
                    }
                }

                // Refreshes the list's selection marker even though the screen is replaced right
                // after.
                mFramesSelAdapter.notifyDataSetChanged();

                gotoEncodeFragment();
            }
        });
    }

    /**
     * Replaces the config container's content with a new encode fragment tagged with its class
     * name, with WantToGetInfo set to false; the edit itself travels in the shared temporary
     * channel, not in the bundle.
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
     * Same global temporary channel the other encode screens edit; it may be null.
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
