package com.elvoro.bc.component;

import android.widget.TextView;

//class of holding the parts of the view that must be modified
class UIDListHolder{
    /**
     * Both fields stay null until the code that builds the row assigns them.
     */
    public TextView UIDTag;
    public AlwaysMarqueeTextView UIDTextView;
}
