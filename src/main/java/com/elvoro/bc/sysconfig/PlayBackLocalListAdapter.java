/*
 * Turns a list of Video items into rows for the local recordings screen. Each row shows a title
 * and an icon, and the row whose index matches the playback selection in GlobalApplication is
 * highlighted. A delete icon appears on each row only while edit mode is on. Taps on that icon are
 * passed by position to the registered IdeleteFileClick, which does the actual deletion. Callers
 * change the data or the mode, and the rows redraw after notifyDataSetChanged.
 */
package com.elvoro.bc.sysconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;
import java.util.List;

class PlayBackLocalListAdapter extends BaseAdapter{

	private static final String TAG = "PlayBackLocalListAdapter";
	
	private LayoutInflater inflater;
	// the list of video files
	private ArrayList<Video> videoList;
	
	/**
	 * Read only in getView, so a change shows after the next redraw.
	 */
	private Boolean mIsEditMode = false;
	private IdeleteFileClick mIdeleteFileClick;
	private Context mContext = null;
	
	public PlayBackLocalListAdapter(ArrayList<Video> mList, Context context){
		 videoList = mList;
		 inflater = LayoutInflater.from(context);
		 mContext = context;
	}
	
	public List<Video> getVideos(){
		return videoList;
	}
	
	/**
	 * Unlike refresh, this does not notify the list view, so the caller must trigger the redraw.
	 */
	public void setVideos(ArrayList<Video> videos){
		videoList=videos;
	}
	
	public Boolean getIsEditMode(){
		return mIsEditMode;
	}
	
	public void setIsEditMode(Boolean isEditMode){
		mIsEditMode = isEditMode;
	}
	
	public void refresh(ArrayList<Video> mList)
	{
		 videoList = mList;
		 notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return videoList!=null?videoList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder viewHolder;
		// Child views are kept in a VideoViewHolder tag, so findViewById runs only when a row is
		// first inflated.
		if(convertView== null){
			convertView= inflater.inflate(R.layout.playback_local_list_item, null);
			viewHolder=new VideoViewHolder();
			viewHolder.deleteFileView = (ImageView)convertView.findViewById(R.id.playback_delete_icon);
			viewHolder.videoFileName=(TextView)convertView.findViewById(R.id.playback_local_file_name);
			viewHolder.videoIcon=(ImageView)convertView.findViewById(R.id.playback_video_icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(VideoViewHolder)convertView.getTag();
		}
		
		// The background is set in both branches because a recycled view may still carry the
		// highlight from its previous position.
		if (GlobalApplication.getInstance().getPlaybackSelInfo().getSelLocalFileIndex() == position)
		{
			convertView.setBackgroundResource(R.drawable.menu_sel_bg);
		}
		else
		{
			convertView.setBackgroundDrawable(null);
		}
		
		viewHolder.videoFileName.setTextColor(mContext.getResources().getColor(R.color.black));
		viewHolder.videoFileName.setText(videoList.get(position).getTitle());
		viewHolder.videoIcon.setBackgroundResource(R.drawable.video_icon);
		
		if (mIsEditMode)
		{
			viewHolder.deleteFileView.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.deleteFileView.setVisibility(View.GONE);
		}
		
		// A new listener is set on each bind, so the captured position follows the row's current
		// item after recycling.
		viewHolder.deleteFileView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIdeleteFileClick.deleteFileClick(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Must be set before any delete icon is tapped; PlaybackLocalListFragment does this right
	 * after creating the adapter.
	 */
	public void setDeleteFileClick(PlaybackLocalListFragment playbackLocalListFragment) {  
	    this.mIdeleteFileClick = playbackLocalListFragment;  
	}  
	
	public interface IdeleteFileClick  
	{  
	    public void deleteFileClick(int position);
	}  

}
