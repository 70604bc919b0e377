/*
 * Lets the user pick a bitrate for whichever encode stream, main or sub, is selected on the global
 * temp channel. A tapped row's bitrate is written into that stream's encode configuration, the
 * list is refreshed, and the screen is replaced by the encode fragment with WantToGetInfo false.
 * The back button takes the same route without writing anything.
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

public class DeviceConfigRemoteEncodeBitSelFragment extends BaseControlFragment {

    private BCNavigationBar mNavigationLayout;
    private ListView mbitRatesListView;
    private RemoteBitRateAdapter mBitRateSelAdapter;
    private static final String TAG = "DeviceConfigRemoteEncodeBitSelFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_config_encode_bitrate_sel_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
    }

    public void findViews() {
        mActivity.setWhichConfigFragmentShow(getClassName());
        mNavigationLayout = (BCNavigationBar) mActivity.findViewById(
                R.id.remote_ecode_bitrate_sel_navigationbar);
        mNavigationLayout.setTitle(R.string.remote_config_encode_bitRate_title);
        mNavigationLayout.getLeftButton().setBackgroundResource(
                R.drawable.navigationbar_back_button_selector);
        mNavigationLayout.getLeftButton().setVisibility(View.VISIBLE);
        mNavigationLayout.getRightButton().setVisibility(View.INVISIBLE);
        mbitRatesListView = (ListView) mActivity.findViewById(
                R.id.remote_encode_bitrate_sel_listview);

        mBitRateSelAdapter = new RemoteBitRateAdapter(mActivity);
        mbitRatesListView.setAdapter(mBitRateSelAdapter);
        setListener();
    }

    public void setListener() {
        mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                gotoEncodeFragment();
            }
        });
        mbitRatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // When no temp channel is held, a tap does nothing: no bitrate is written and the
                // screen stays.
                Channel channel = getTmpChannel();
                if ( channel != null) {
                    ChannelRemoteManager.EncodeCurentSel encodeSel = channel
                            .getChannelRemoteManager().getEncodeCurentSel();
                    // 1 selects the sub stream and 0 the main stream; any other value writes
                    // nothing, but the list is still refreshed and the screen is still left.
                    int streamSel = encodeSel.getStreamSel();
                    if (1 == streamSel) {
                        encodeSel.getSubEncodeSel().getResolutionSel();
                        // The tapped row position is used directly as an index into the bitrate
                        // list of the channel's current ability profile for the sub stream, and
                        // the write only happens when GlobalApplication.isInList accepts the
                        // position against the list size.
                        ArrayList<Long> subBitProfiles = getTmpChannel()
                                .getChannelRemoteManager().getCurAbllity().getSubProfile()
                                .getBitRateArrayList();
                        if(GlobalApplication.isInList(position, subBitProfiles.size())){
                            encodeSel.getSubEncodeSel().getEncodeCFG().setBitRate(subBitProfiles.get(position));
                        }
                    } else if(0 == streamSel){
                        encodeSel.getMainEncodeSel().getResolutionSel();
                        // Same index rule as the sub stream, applied to the main profile's bitrate
                        // list and the main stream's encode configuration.
                        ArrayList<Long> mainBitRateProfiles = getTmpChannel()
                                .getChannelRemoteManager().getCurAbllity().getMainProfile()
                                .getBitRateArrayList();
                        if(GlobalApplication.isInList(position, mainBitRateProfiles.size())){
                            encodeSel.getMainEncodeSel().getEncodeCFG().setBitRate(mainBitRateProfiles.get(position));
                        }
                    }
                    mBitRateSelAdapter.notifyDataSetChanged();
                    gotoEncodeFragment();
                }

            }
        });
    }

    /**
     * Returns to the encode screen with WantToGetInfo false, the same path that both the back
     * button and a row tap take; no back-stack entry is added.
     */
    public void gotoEncodeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        DeviceConfigRemoteEncodeFragment channelFragement = new DeviceConfigRemoteEncodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("WantToGetInfo", false);
        channelFragement.setArguments(bundle);
        fragmentTransaction.replace(R.id.deviceconfig_fragment_container, channelFragement,
                DeviceConfigRemoteEncodeFragment.getClassName());
        fragmentTransaction.commit();
    }

    /**
     * Reads the global temp channel afresh on each call rather than keeping a reference.
     */
    public Channel getTmpChannel(){
        return GlobalAppManager.getInstance().getTmpChannel();
    }

    public static String getClassName() {
        return "DeviceConfigRemoteEncodeBitSelFragment";
    }
}
