/*
 * Edits one Sensitivity schedule entry with five cyclic wheels: start hour, start minute, end
 * hour, end minute and sensitivity level. The constructor finds the wheels in the given view, sets
 * their ranges, positions them from the entry and attaches scroll listeners. When a wheel stops
 * scrolling, all five positions are copied back into that same Sensitivity object. The registered
 * ISensitivityInterface is then told whether a start, end or sensitivity wheel moved. showView and
 * hideView toggle the content view and keep mIsShow in step.
 */
package com.elvoro.bc.deviceconfig;

import android.view.View;

import com.elvoro.bc.calendar.NumericWheelAdapter;
import com.elvoro.bc.calendar.OnWheelScrollListener;
import com.elvoro.bc.calendar.WheelView;
import com.elvoro.bc.devicemanager.Sensitivity;
import com.elvoro.swannone.R;

public class DeviceConfigRemoteSensitivitySelItem {
    String TAG = "DeviceConfigRemoteSensitivitySelItem";
    private View mContentView;
    /**
     * Only the reference is stored, so refreshCurentSel's writes are visible to whoever passed it
     * in. It must be non-null at construction, because findView positions the wheels from it.
     */
    private Sensitivity mSensitiviyInfo;
    private ISensitivityInterface mSensitivityInterface;
    private Boolean mIsShow = false;
    private WheelView mStartHourView;
    private WheelView mStartMinView;
    private WheelView mEndHourView;
    private WheelView mEndMinView;
    private WheelView mSensitivityView;

    
    
    
    
    public DeviceConfigRemoteSensitivitySelItem (Sensitivity sensitvity, View contentView) {
        this.mContentView = contentView;
        this.mSensitiviyInfo = sensitvity;
        initViews();
    }
    
    public void initViews() {
        findView();
        setListener();
    }
    

    public Sensitivity getSensitiviyInfo () {
        return mSensitiviyInfo;
    }
    
    /**
     * Swaps the entry without moving the wheels; call updateViewsBySensitivity afterwards to
     * display the new values.
     */
    public void setSensitiviyInfo (Sensitivity sensitiviyInfo) {
        this.mSensitiviyInfo = sensitiviyInfo;
    }
    
    public void findView() {
        
        mStartHourView = (WheelView)mContentView.findViewById(R.id.remote_md_sensitivity_start_hour);
        // Wheel indexes start at zero, so on hour and minute wheels the index equals the value.
        // The sensitivity wheel starts at 1 and needs the offset used below.
        mStartHourView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        mStartHourView.setCyclic(true);
        
        mStartMinView = (WheelView)mContentView.findViewById(R.id.remote_md_sensitivity_start_min);
        mStartMinView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mStartMinView.setCyclic(true);
        
        mEndHourView = (WheelView)mContentView.findViewById(R.id.remote_md_sensitivity_end_hour);
        mEndHourView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        mEndHourView.setCyclic(true);
        
        mEndMinView = (WheelView)mContentView.findViewById(R.id.remote_md_sensitivity_end_min);
        mEndMinView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mEndMinView.setCyclic(true);
        
        mSensitivityView = (WheelView)mContentView.findViewById(R.id.remote_md_sensitivity_sensitivity);
        mSensitivityView.setAdapter(new NumericWheelAdapter(1, 50, "%02d"));
        mSensitivityView.setCyclic(true);
        // Runs only after all five adapters are set, because it positions every wheel.
        updateViewsBySensitivity();
    }
    

    public void updateViewsBySensitivity () {
        int curentStarHour= mSensitiviyInfo.getStartHour();
        int curentStarMin = mSensitiviyInfo.getStartMin();
        int curentEndHour = mSensitiviyInfo.getEndHour();
        int curentEndMin = mSensitiviyInfo.getEndMin();
        int curentSensitivity = mSensitiviyInfo.getSensitivity();
        
        mStartHourView.setCurrentItem(curentStarHour);
        mStartMinView.setCurrentItem(curentStarMin); 
        mEndHourView.setCurrentItem(curentEndHour);
        mEndMinView.setCurrentItem(curentEndMin);
        // Sensitivity 1..50 maps to index 0..49; for example, level 25 selects index 24, displayed
        // as "25".
        mSensitivityView.setCurrentItem(curentSensitivity -1);
        
    }
    
    /**
     * Reads all five wheels, not just the one that moved, so the entry always matches the whole
     * visible selection.
     */
    public void refreshCurentSel () {
        int startHour = mStartHourView.getCurrentItem();
        int startMin = mStartMinView.getCurrentItem();
        int endHour= mEndHourView.getCurrentItem();
        int endMin = mEndMinView.getCurrentItem();
        // Undoes the display offset, so index 24 becomes level 25.
        int sensitivity = mSensitivityView.getCurrentItem()+1;
        
        mSensitiviyInfo.setStartHour(startHour);
        mSensitiviyInfo.setStartMin(startMin);
        mSensitiviyInfo.setEndHour(endHour);
        mSensitiviyInfo.setEndMin(endMin);    
        mSensitiviyInfo.setSensitivity(sensitivity);
        
    }
    public void setIsShow (Boolean isShow) {
        this.mIsShow = isShow;
    }
    
    public Boolean getIsShow () {    
        return this.mIsShow;
    }
    public void showView() {
        mIsShow = true;
        mContentView.setVisibility(View.VISIBLE);
    }
    
    public void hideView() {
        mIsShow = false;
        mContentView.setVisibility(View.GONE);
    }
    /**
     * Each callback receives the shared entry after it has been updated. The start wheels trigger
     * startSelAction, the end wheels endSelAction, and the level wheel sensitivtySelAction.
     */
    public interface ISensitivityInterface {
        void startSelAction(Sensitivity sensitiviyInfo);
        void endSelAction(Sensitivity sensitiviyInfo);
        void sensitivtySelAction(Sensitivity sensitiviyInfo);     
    }
    
    public void setSensitivityInterface(ISensitivityInterface sensitivityInterface) {
        this.mSensitivityInterface = sensitivityInterface;
    }
    
    
    /**
     * Only the end of a scroll has an effect. If no interface is set, the entry is still updated
     * but nobody is notified.
     */
    public void setListener() {
        mStartHourView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if(null != mSensitivityInterface){
                    mSensitivityInterface.startSelAction(mSensitiviyInfo);
                }
            }
        });
        
        mStartMinView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if(null != mSensitivityInterface){
                    mSensitivityInterface.startSelAction(mSensitiviyInfo);
                }
            }
        });
        
        mEndHourView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if(null != mSensitivityInterface){
                    mSensitivityInterface.endSelAction(mSensitiviyInfo);
                }
            }
        });
        
        mEndMinView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if(null != mSensitivityInterface){
                    mSensitivityInterface.endSelAction(mSensitiviyInfo);
                }
            }
        });
        
        mSensitivityView.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                refreshCurentSel();
                if(null != mSensitivityInterface){
                    mSensitivityInterface.sensitivtySelAction(mSensitiviyInfo);
                }
            }
        });
    }
}
