/*
 * Groups public references to one set of text, image, button and layout views plus a single flag,
 * with no behaviour of its own, so whatever code uses it reads and assigns the fields directly.
 */
package com.elvoro.bc.deviceconfig;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.bc.component.AlwaysMarqueeTextView;

class DeviceListHolder {
    public AlwaysMarqueeTextView info;
    public LinearLayout devicelistLayout;
    public ImageView artImageView;
    public ImageView disArmImageView;
    public ImageView homeImageView;
    public ImageView pushImageView;
    public TextView pushTextView;
    public AlwaysMarqueeTextView deviceName;
    public AlwaysMarqueeTextView deviceStatus;
    public AlwaysMarqueeTextView channelCount;
    public ImageButton wifiButton;
    public ImageButton editButton;
    public ImageButton removeButton;
    public ImageButton setButton;
    public ImageButton alarmButton;
    public ImageView deviceIcon;
    /**
     * Boxed Boolean that starts at false, so code that unboxes it reads false until something
     * assigns a new value.
     */
    public Boolean isAramLayoutShow = false;
    public LinearLayout deviceInfoLayout;
    public LinearLayout armLayout;
    public LinearLayout pushLayout;
    public LinearLayout armSetLayout;
    public LinearLayout disArmSetLayout;
    public LinearLayout homeSetLayout;
}
