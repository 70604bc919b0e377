/*
 * Shows the main and sub streams as two rows, marks the current one, and writes the user's choice
 * into the shared temporary channel's EncodeCurentSel. findViews loads the current stream index
 * into mStreamSel. Only when a temporary channel exists does it call initViews, which draws the
 * marker and attaches listeners. Each row click stores the new index in the channel and in
 * mStreamSel, redraws the marker, and returns to the encode screen. The frame-rate and resolution
 * pickers read that same index from the channel.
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
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.ChannelRemoteManager;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.swannone.R;

/**
 * 模块名称: 远程配置-编码-码流选择 <br/>
 */
public class DeviceConfigRemoteEncodeStreamSelFragment extends BaseControlFragment
{
    /**
     * Identifies this screen to the host activity and is returned by getClassName.
     */
    private static final String TAG = "DeviceConfigRemoteEncodeStreamSelFragment";

    private BCNavigationBar mNavigationLayout;
    /**
     * Row for the main stream; mFluentLayout is the row for the sub stream.
     */
    private RemoteItemLayout mClearLayout;
    private RemoteItemLayout mFluentLayout;
    /**
     * Local mirror of the stream index, used only to place the marker: 0 is main and 1 is sub; it
     * stays 1 until findViews reads the channel.
     */
    private int mStreamSel = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.remote_config_encode_stream_sel_fragment, container, false);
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

        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.remote_ecode_stream_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.preview_custom_stream_type);
        mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);

        mClearLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_encode_stream_clear);
        mFluentLayout = (RemoteItemLayout) mActivity.findViewById(R.id.remote_encode_stream_fluent);

        mClearLayout.getTextView().setText(R.string.preview_custom_stream_main);
        mFluentLayout.getTextView().setText(R.string.preview_custom_stream_sub);

        mClearLayout.setItemMode(0);
        mFluentLayout.setItemMode(0);

        // Without a temporary channel initViews is skipped, so no marker is drawn and neither the
        // rows nor the back button get a listener.
        Channel channel = getEditChannel();
        if (channel != null)
        {
            ChannelRemoteManager.EncodeCurentSel encodeSel = channel.getChannelRemoteManager().getEncodeCurentSel();
            mStreamSel = encodeSel.getStreamSel();

            initViews();
        }
    }

    /**
     * Draws the marker from mStreamSel, then attaches listeners; initChannelViews runs the same
     * two steps.
     */
    public void initViews()
    {
        refreshViews();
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

        mClearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The channel is read again on click; with none set, the tap is ignored.
                Channel channel = getEditChannel();
                if (null == channel)
                {
                    return;
                }

                ChannelRemoteManager.EncodeCurentSel encodeSel = channel.getChannelRemoteManager().getEncodeCurentSel();
                // The shared selection is updated first so the encode screen sees the new stream;
                // mStreamSel is then set to match for the marker.
                encodeSel.setStreamSel(0);    //0为主码流

                mStreamSel = 0;

                // The marker is redrawn before the screen is replaced.
                refreshViews();

                gotoEncodeFragment();
            }
        });

        mFluentLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Channel channel = getEditChannel();
                if (null == channel)
                {
                    return;
                }

                ChannelRemoteManager.EncodeCurentSel encodeSel = channel.getChannelRemoteManager().getEncodeCurentSel();
                // Same steps as the main row, with index 1 for the sub stream.
                encodeSel.setStreamSel(1);    //1为辅码流

                mStreamSel = 1;

                refreshViews();

                gotoEncodeFragment();
            }
        });

    }

    public void initChannelViews()
    {
        refreshViews();
        setListener();
    }

    /**
     * Makes the marker visible on exactly one row for index 0 or 1; any other index, or no
     * channel, leaves both markers as they were.
     */
    public void refreshViews()
    {
        Channel channel = getEditChannel();
        if (channel != null)
        {
            if (0 == mStreamSel)
            {
                mClearLayout.getSelView().setVisibility(View.VISIBLE);
                mFluentLayout.getSelView().setVisibility(View.GONE);
            }
            else if (1 == mStreamSel)
            {
                mClearLayout.getSelView().setVisibility(View.GONE);
                mFluentLayout.getSelView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the config container's content with a new encode fragment, with WantToGetInfo
     * false; the stream choice is carried by the temporary channel.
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
     * Returns the global temporary channel, not a separate editing channel; it may be null.
     */
    public Channel getEditChannel()
    {
        return GlobalAppManager.getInstance().getTmpChannel();
    }

    public static String getClassName()
    {
        return TAG;
    }
}
