/*
 * Lists video files found in the SD card folder. A tap opens a file in the local player, and in
 * edit mode a file can be deleted after confirming. On activity creation the fragment binds views,
 * builds the adapter over mListVideos, wires the edit, back and item listeners, fills the list
 * from the folder, and then scrolls toward the last selected file. mListVideos and mVideoPaths
 * share one order, so a list position also indexes the path array. The selected index lives in
 * GlobalApplication's playback selection info and is shared with the adapter's highlight and the
 * trip through the player.
 */
package com.elvoro.bc.sysconfig;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvoro.bc.component.BCNavigationBar;
import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.playback.FileUtil;
import com.elvoro.swannone.R;

import java.io.File;
import java.util.ArrayList;

public class PlaybackLocalListFragment extends BaseControlFragment implements PlayBackLocalListAdapter.IdeleteFileClick{

	public static String TAG = "PlaybackLocalListFragment";
	
	private ListView mVideoListView;
	private BCNavigationBar mNavigationLayout;
	
	private PlayBackLocalListAdapter videoListAdapter;
	private ArrayList<Video> mListVideos;
	
	/**
	 * Full paths built from mPath plus each file name, parallel to mListVideos; stays null when no
	 * SD card is present.
	 */
	private String[] mVideoPaths;
	private String[] nVideoTitles;
	
	private String mPath = GlobalApplication.getInstance().getSdCardPath();
	
	private Handler mHandler;
	/**
	 * Mirrors the adapter's own edit flag; the right navigation button always flips both together.
	 */
	private Boolean mIsEditMode = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.sysconfig_local_record_list_fragment, container, false);
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
	    super.onActivityCreated( savedInstanceState );
	    // findViews must run first because it creates the list view and adapter that the later
	    // steps use.
	    findViews();
	    initViews();
	    setListener();
	    initFileListData();
	    moveListViewToPosition();
	}

	public void findViews()
	{

		mNavigationLayout = (BCNavigationBar) mActivity.findViewById(R.id.local_record_list_navigationbar);			
		mNavigationLayout.getLeftButton().setBackgroundResource(R.drawable.navigationbar_back_button_selector);
		mNavigationLayout.setTitle(R.string.local_record_files_title);
		mNavigationLayout.getRightButton().setBackgroundResource(R.drawable.navigationbar_edit_button_selector);
		
		mVideoListView = (ListView)mActivity.findViewById(R.id.playback_local_listview);
		
		//video data list
		mListVideos = new ArrayList<Video>();
		// The adapter holds this same list object, so items added in initFileListData appear
		// without calling refresh.
		videoListAdapter= new PlayBackLocalListAdapter(mListVideos, mActivity);
		videoListAdapter.setDeleteFileClick(this);
		mVideoListView.setAdapter(videoListAdapter);
	}

	public void initViews()
	{
	}

	public void setListener()
	{
		//edit function
		mNavigationLayout.getRightButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
            	// notifyDataSetChanged rebinds the visible rows so their delete icons appear or
            	// disappear with the new mode.
            	if (mIsEditMode)
            	{
            		mIsEditMode = false;
            		videoListAdapter.setIsEditMode(false);
            		videoListAdapter.notifyDataSetChanged();
            	}
            	else
            	{
            		mIsEditMode = true;
            		videoListAdapter.setIsEditMode(true);
            		videoListAdapter.notifyDataSetChanged();
            	}
            }

        });
		
		//go back function
		mNavigationLayout.getLeftButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( final View view )
            {
            	gotoSysConfigActivity();
            }
        });
		
		mVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored in edit mode, so only the delete icon acts on a row. The
				// selection is stored before navigating so that, on return, the new list fragment
				// highlights this file and scrolls to it.
				if (!mIsEditMode)
				{
					// Initiate the Video Player
					GlobalApplication.getInstance().getPlaybackSelInfo().setSelLocalFileIndex(position);
					gotoLocalPlayerFragment(mVideoPaths[position]);
				}
			}
        });
	}
	
	public void gotoLocalPlayerFragment(String vidieoPath)
	{
		FragmentManager deviceFragmentManager = getFragmentManager();
		
		// The path travels in the arguments bundle under "videoFileName", which the player reads
		// in onActivityCreated.
		PlaybackLocalPlayerFragment playbackLocalPlayerFragment = new PlaybackLocalPlayerFragment();
  		Bundle bundle=new Bundle();
  		bundle.putString("videoFileName", vidieoPath);
  		playbackLocalPlayerFragment.setArguments(bundle);
  		
  		FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
      	deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, playbackLocalPlayerFragment,
      			PlaybackLocalPlayerFragment.getClassName());
      	deviceFragmentTransaction.commit();
	  }
	
	  public void gotoSysConfigActivity()
	  {
		  FragmentManager deviceFragmentManager = getFragmentManager();
			
		  SysConfigFragment sysConfigFragment = new SysConfigFragment();
			
		  FragmentTransaction deviceFragmentTransaction = deviceFragmentManager.beginTransaction();
	      deviceFragmentTransaction.replace(R.id.sysconfig_fragment_container, sysConfigFragment,
	      			SysConfigFragment.getClassName());
	      deviceFragmentTransaction.commit();
	  }
	
	public void refeshVideoPath(){
		String[] titles = FileUtil.getVideoNames(mPath);
		// Re-read from disk after each deletion. Names are appended to mPath with no separator
		// added, so mPath itself must end with one.
		mVideoPaths = new String[titles.length];
		for(int i=0; i<titles.length; i++){
			mVideoPaths[i] = mPath + titles[i];
		}
	}
	
	/**
	 * The list item is removed and the paths are reread only when the file exists and is deleted;
	 * otherwise the list and paths stay as they are.
	 */
	void DeleteFile(String mPathString , int index) //参数为删除文件的路径
    {
        File f = new File(mPathString);
        if(f.exists() && f.delete())
        {
            mListVideos.remove(index);
            refeshVideoPath();
            videoListAdapter.refresh(mListVideos);
        }
    }
	
	private void moveListViewToPosition()
	{
		mVideoListView.setSmoothScrollbarEnabled(true);
		
		// Posting defers the scroll until the current main-thread work, including this lifecycle
		// callback, has finished.
		final Handler handler = new Handler();
		handler.post(new Runnable()
		{
			public void run()
			{
				// Leaves about three rows above the selected file. A selection of 10 scrolls to
				// row 7, while selections 0 to 2, or -1 for none, give a negative value and leave
				// the list at the top.
				int currentNumber = GlobalApplication.getInstance().getPlaybackSelInfo().getSelLocalFileIndex() - 3;
				if (currentNumber >= 0)
				{
					mVideoListView.setSelection(currentNumber);
				}
			}
		});
	}

	private void initFileListData(){
		//video file title and file path
		if (GlobalApplication.getInstance().getIsHaveSdCard())
		{
			// Without an SD card both arrays stay null, so the loop below is skipped and the list
			// stays empty.
			nVideoTitles = FileUtil.getVideoNames(mPath);
			mVideoPaths = new String[nVideoTitles.length];
			for(int i=0; i<nVideoTitles.length; i++){
				mVideoPaths[i] = mPath + nVideoTitles[i];
			}
		}
		//video file information to the list
		
		if(mVideoPaths != null)
		{
			for(int i = 0; i < mVideoPaths.length; i++){
					// Each Video pairs the title and the path at the same index.
					Video video = new Video(nVideoTitles[i], mVideoPaths[i]);
					mListVideos.add(video);
			}
		}
		
	}
	
	public static String getClassName()
  	{
  		return TAG;
  	}

	@Override
	public void deleteFileClick(final int position) {
		AlertDialog deleteDialog = new AlertDialog.Builder(mActivity)
        .setTitle(R.string.hint)
        .setMessage(R.string.delete_video_hint)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            	// DeleteFile returns nothing, so comparing the list size before and after shows
            	// whether the file was removed; on failure the selection is left untouched.
            	int lastSelPosition = GlobalApplication.getInstance().getPlaybackSelInfo().getSelLocalFileIndex();
            	int oldSize = mListVideos.size();
            	DeleteFile(mVideoPaths[position], position);
            	if (mListVideos.size() == oldSize)
            	{
            		return;
            	}
            	// Keeps the stored selection on the same file. With a selection of 5, deleting row
            	// 2 moves it to 4, deleting row 5 clears it to -1, and deleting row 7 leaves it at
            	// 5.
            	if (lastSelPosition > position)
            	{
            		GlobalApplication.getInstance().getPlaybackSelInfo().setSelLocalFileIndex(lastSelPosition - 1);
            	}
            	else if (lastSelPosition == position)
            	{
            		GlobalApplication.getInstance().getPlaybackSelInfo().setSelLocalFileIndex(-1);
            	}
            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               
            }
        })
        .show();
		
	}
	
	
}
