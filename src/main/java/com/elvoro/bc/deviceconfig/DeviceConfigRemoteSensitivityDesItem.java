/*
 * Binds one list row to a Sensitivity schedule entry. The constructor looks up the fold icon, time
 * label and value label inside the given row view. refreshViews then writes the entry's time span
 * and sensitivity level into the two labels. The getters hand the three views to the owner, so
 * they return null only if the layout lacks those ids.
 */
package com.elvoro.bc.deviceconfig;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.bc.component.AlwaysMarqueeTextView;
import com.elvoro.bc.devicemanager.Sensitivity;
import com.elvoro.swannone.R;

public class DeviceConfigRemoteSensitivityDesItem {
    static String TAG = "DeviceConfigRemoteSensitivityDesItem";
    private View mContentView;
    private ImageView mFoldImageView;
    private AlwaysMarqueeTextView mTimeTextView;
    private TextView mSensitivieTextView;
    public DeviceConfigRemoteSensitivityDesItem(View contentView) {
        this.mContentView = contentView;
        initViews();
    }
    
    public void initViews(){
        findView();
    }
    
    public void findView(){
        // The casts assume the layout uses these view types at these ids; a mismatch throws
        // ClassCastException when the item is built.
        mFoldImageView = (ImageView)mContentView.findViewById(R.id.channel_fold_unfold_imageview);
        mTimeTextView = (AlwaysMarqueeTextView)mContentView.findViewById(R.id.channel_listitem_name);
        mSensitivieTextView = (TextView)mContentView.findViewById(R.id.channel_listitem_state_descript);
        
    }
    /**
     * A null entry leaves the labels showing whatever they held before. Example: start 7:5, end
     * 19:30, sensitivity 25 gives "07:05 -- 19:30" and "25(1~50)", since %02d pads each part to
     * two digits.
     */
    public void refreshViews(Sensitivity sensitiviyInfo){
        if(null != sensitiviyInfo){
            int curentStarHour= sensitiviyInfo.getStartHour();
            int curentStarMin = sensitiviyInfo.getStartMin();
            int curentEndHour = sensitiviyInfo.getEndHour();
            int curentEndMin = sensitiviyInfo.getEndMin();
            int curentSensitivity = sensitiviyInfo.getSensitivity();
            String curentStarHourString = String.format("%02d",curentStarHour);
            String curentStarMinString = String.format("%02d",curentStarMin);
            String curentEndHourString = String.format("%02d",curentEndHour);
            String curentEndMinString = String.format("%02d",curentEndMin);
            mTimeTextView.setText(curentStarHourString+":"+curentStarMinString+" -- "+curentEndHourString+":"+curentEndMinString);
            // The "(1~50)" suffix is fixed text; the value is printed as-is without checking it
            // against that range.
            mSensitivieTextView.setText(curentSensitivity+"(1~50)");
        }
    }
    
    public ImageView getFoldImageView(){
        return mFoldImageView;
    }
    public AlwaysMarqueeTextView getTimeTextView(){
        return mTimeTextView;
    }
    public TextView getSensitivieTextView(){
        return mSensitivieTextView;
    }
}
