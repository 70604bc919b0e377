/*
 * Groups the icon, file-name and delete views of one video row.
 */
package com.elvoro.bc.sysconfig;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
	public ImageView videoIcon;
	public TextView videoFileName;
	public ImageView deleteFileView;
}
