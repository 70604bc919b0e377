/*
 * Holds a list row's text view so reused rows skip lookups.
 */
package com.elvoro.bc.playback;

import android.widget.TextView;

class DeviceViewHolder {

    public TextView calendar;

}
