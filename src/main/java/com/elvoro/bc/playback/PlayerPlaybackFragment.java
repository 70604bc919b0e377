/*
 * Drives the playback screen for the globally selected channel: it builds a PlaybackPlayManager, a
 * PlayBackPlayer view and a PlayBackToolbar that share that one manager, and routes toolbar, touch
 * and orientation callbacks into them. User actions record a channel status and send a command
 * string to the channel's device. Each mes* method runs a blocking handle* step that opens the
 * device and the remote playback file, then passes that step's integer result to a ui* step that
 * posts status and toolbar updates through mUIHandler. The fragment-level status kept in the
 * manager decides which actions run, and getLastPlaybackStatus restores it after failures.
 */
package com.elvoro.bc.playback;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvoro.bc.component.BaseControlFragment;
import com.elvoro.bc.component.LiveFrameLayout;
import com.elvoro.bc.component.PlayBackSeekBar;
import com.elvoro.bc.component.PlaybackFrameLayout;
import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.devicemanager.Device;
import com.elvoro.bc.devicemanager.RemoteFileInfo;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.info.InfoManager;
import com.elvoro.bc.player.PlayerFragment;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PlayerPlaybackFragment extends BaseControlFragment implements MainActivity.IConfigPlayBackDelegate, PlaybackFrameLayout.IOnPlaybackTouchDelegate,
																		   PlayBackToolbar.IPlaybackToolBarDelegate
{
	/**
	 * Also returned by getClassName.
	 */
	public static String TAG = "PlayerPlaybackFragment";

	/**
	 * These three fields stay null until findViews runs from onActivityCreated, so any callback
	 * that arrives earlier would dereference null. The player and toolbar both receive the same
	 * mPlaybackPlayManager, which is how status, sound and record flags are shared between them.
	 */
	private PlayBackPlayer  mPlaybackPlayer = null;
	private PlaybackPlayManager mPlaybackPlayManager = null;
	private PlayBackToolbar mPlaybackToolBar = null;

	/**
	 * Built with the no-argument constructor in findViews, so it binds to the looper of the thread
	 * that runs onActivityCreated. Every ui* method posts through it, which keeps view changes on
	 * that thread even when the handle* step ran on another one.
	 */
	private Handler mUIHandler = null; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.player_playback_fragment, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// findViews must come first because setListener reads the frame layout and toolbar that
		// findViews creates.
		findViews();
		setListener();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();	
	}
	
	@Override
	public void onPause()
	{
		super.onPause();	
		// Closes only while the activity reports the playback screen is shown; playbackCloseClick
		// just sends a close command, and the device side does the actual closing.
		if (mActivity.getIsInPlaybackPlayer())
		{
			Log.e(TAG, "playback pause --------------------------");
			playbackCloseClick();
		}
	}

	@Override
	public void onDestroy() 
	{
		Log.e(TAG, "PLAY back destroy");
		super.onDestroy();
		// onPause may already have closed playback; in that case the second call still sets
		// fragment status 2, but it sends no new command when the channel status is already 6 or
		// 7.
		playbackCloseClick();
	}	
	
	public void findViews()
	{
		mUIHandler = new Handler();
		mPlaybackPlayManager = new PlaybackPlayManager(); //播放管理者。 
		mPlaybackPlayer = new PlayBackPlayer(mActivity, mPlaybackPlayManager);   //播放器 
		mPlaybackToolBar = new PlayBackToolbar(mActivity, mPlaybackPlayManager); //工具条 
		// The frame's delegate is needed as soon as initPlaybackView gives it a channel.
		mPlaybackPlayer.getPlaybackFrameLayout().setOnPlaybackTouchDelegate(this);
		// The manager is initialised before the player and toolbar, which are built around it.
		initPlaybackView();
	}
	
	
	public void initPlaybackManager()
	{
		// Stores whatever getPlayBackSelChannel returns, including null; playbackSeakStop later
		// reads this stored channel instead of the global selection.
		mPlaybackPlayManager.setPlaybackChannel(getPlayBackSelChannel());
	}

	
	public void refreshPlaybackView()
	{
		// The manager is refreshed first, then the player and toolbar, which are both built on it.
		mPlaybackPlayManager.refhreshPlayerManager();
		mPlaybackPlayer.refreshPlaybackPlayer();
		mPlaybackToolBar.refreshPlaybackTool();
	}

	public void initPlaybackView()
	{
		mPlaybackPlayManager.initPlayerManager();
		mPlaybackPlayer.initPlaybackPlayer();
		mPlaybackToolBar.initPlaybackTool();
	}
	
	public void setListener()
	{
		// Tapping the reconnect view acts exactly like the play/pause button.
		mPlaybackPlayer.getPlaybackFrameLayout().getLiveReconnectView().setOnClickListener(new PlaybackReConnectedClickListener());
		mPlaybackToolBar.setPlaybackToolBarDelegate(this);
		
		mPlaybackPlayer.getPlaybackFrameLayout().getStreamLayout().setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View paramView)
					{
						playbackStreamClick();
					}
				});
	}

	/**
	 * Looks up the selection in GlobalApplication's playback info and resolves it to a channel
	 * through GlobalAppManager. It returns null when nothing is selected (logged) or when the
	 * lookup finds nothing. Almost every method calls it, so the channel is re-resolved each time
	 * rather than cached.
	 */
	public Channel getPlayBackSelChannel()
	{
		Channel aSelChannel = null;
		Channel aTmpChannel = null;
		aSelChannel = GlobalApplication.getInstance().getPlaybackSelInfo().getSelChannel();
		if (null == aSelChannel)
		{
			Log.e(TAG, "selChannel is null!");
		}
		else
		{
			aTmpChannel = GlobalAppManager.getInstance().getChannlByChannel(aSelChannel);
		}
		return aTmpChannel;
	}
	
	
	/**
	 * Results: 0 success, -1 when startPlayBack fails, 129 no channel, 65 no device, and 66 when
	 * the device cannot be opened or an exception is thrown. Example: device closed, one
	 * openDevice succeeds, playback already open, startPlayBack returns true → channel status 2,
	 * result 0.
	 */
	public int handPlaybackStartChannel(Bundle paramBundle)
	{
		// The 66 start value is what comes back when an exception is caught before any other
		// assignment.
		int aPlaybackError = 66;
		try 
		{
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel == null)
			{
				aPlaybackError = 129;
			}
			else
			{
				Device aDevice = GlobalAppManager.getInstance().getDeviceByChannel(aPlaybackChannel);
				if (aDevice == null)
				{
					aPlaybackError = 65;
				}
				else
				{
					if (!aDevice.getIsDeviceOpen())
					{
						// Only one open attempt is made; success is read back through
						// getIsDeviceOpen, not from a return value.
						aDevice.openDevice();
					}
					if (aDevice.getIsDeviceOpen())
					{				
						if (aPlaybackChannel.getIsPlayBackOpen())
						{
							if (false == aPlaybackChannel.startPlayBack())
							{
								aPlaybackChannel.setPlaybackStatus(3);
								// Returns directly with channel status 3, bypassing
								// aPlaybackError.
								return -1;
							}
							else
							{
								aPlaybackChannel.setPlaybackStatus(2);
								aPlaybackError = 0;
							}
						}
						else
						{
							// When no file is open, the work is handed to the restart command,
							// which opens the file at the seek bar's time; 0 here means only that
							// the command was sent.
							sendPlaybackMes("COMMAND_PLAYBACK_RESTART_CHANNEL", aPlaybackChannel);
							aPlaybackError = 0;
						}
					}
					else
					{
						aPlaybackError = 66;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aPlaybackError;
	}
	
	/**
	 * On 0 the fragment status becomes 0. On any other code the previous status is restored only
	 * when it was 1 or 2; any other previous value leaves the status as it is. A toast follows: a
	 * fixed message for -1, otherwise the text InfoManager returns for the code.
	 */
	public void uiAfterPlaybackStartCh(final int errorCode)
	{
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				if (0 == errorCode)
				{
					setPlaybackStatus(0);
				}
				else if (-1 == errorCode)
				{
					if (1 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(1);
					}
					else if (2 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(2);
					}
					Toast.makeText(mActivity, R.string.playback_open_failed, Toast.LENGTH_LONG).show();
				}
				else
				{
					if (1 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(1);
					}
					else if (2 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(2);
					}
					Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void mesPlaybackStartChannel(Bundle paramBundle)
	{
		// The blocking step runs on the caller's thread; only the UI step is posted.
		final int aPlaybackError = handPlaybackStartChannel(paramBundle);
		uiAfterPlaybackStartCh(aPlaybackError);	
	}

	
    /**
     * Blocks the calling thread, possibly for many seconds. If the fragment status is 1 or 2, it
     * only closes the device. Otherwise it closes playback and the device, reopens the device once
     * per second until it opens, the flag is cleared, or the playback screen is left. It then
     * reopens the file under the seek bar's current time.
     */
    public void mesReconnectPlayback(Bundle paramBundle)
	{
        try
        {
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel != null)
			{
				Device aDevice = aPlaybackChannel.getDevice();
				if (aDevice != null)
				{
					if ((2 == mPlaybackPlayManager.getPlaybackStatus()) ||
						 (1 == mPlaybackPlayManager.getPlaybackStatus()))
					{
						//关闭设备
						aDevice.closeDevice();
						return ;
					}
					// This flag is the loop's condition; pausePlayBack and playbackCloseClick
					// clear it from the UI side, which also ends the loop below.
					aDevice.setShouldReconnecte(true);
					if (aPlaybackChannel.getIsPlayBackOpen())
					{
						//重连前先中断回放录像
						mUIHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if(mPlaybackPlayManager.getIsRecordOn())
								{
									mPlaybackPlayManager.setIsRecordOn(false);
									mPlaybackToolBar.getRecordLayout().setSelected(false);
									
									mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.INVISIBLE);
								}
							}
						});
						
						// closePlayBack runs now on this thread, while the record reset above runs
						// later on the UI thread.
						aPlaybackChannel.closePlayBack();
					}
					aDevice.closeDevice();

					// Each pass makes one openDevice attempt and then sleeps 1000 ms, even after
					// success. Example: two failures then a success give three attempts and about
					// three seconds before the file is reopened.
					while (aDevice.getShouldReconnecte())
					{					
						if (!mActivity.getIsInPlaybackPlayer())
						{
							//如果退出了回放界面，则不用重连了。 
							return;
						}						
						aDevice.openDevice();
				    	if (aDevice.getIsDeviceOpen())
				    	{	
				    		aDevice.setShouldReconnecte(false);
				    	}
						Thread.sleep(1000);
					}
					if (aDevice.getIsDeviceOpen())
					{		
						if (!aPlaybackChannel.getIsPlayBackOpen())
						{
							//重连成功后，打开回放
							int aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getCurentTimeFileIndex();
							// Prefers the file that covers the seek bar's current time and falls
							// back to the nearest file; when both give -1, the reconnect ends with
							// playback still closed.
							if (-1 == aTimeIndex)
							{
								aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getNearFileIndex();
								if (-1 == aTimeIndex)
								{
									Log.e(TAG, "no near file");
									return ;
								}
							}
							String fileName = aPlaybackChannel.getRemoteFileInfo().getRemoteFile(aTimeIndex);
							// Status is checked again because the user may have paused or closed
							// playback while the loop was waiting.
							if (!fileName.equals("") && (2 != mPlaybackPlayManager.getPlaybackStatus())
								 && (1 != mPlaybackPlayManager.getPlaybackStatus()))
							{
								// The seek bar stores the open time and file index before
								// openPlayBack; handlePlaybackSeekChannel later compares this
								// index with the time index.
								mPlaybackToolBar.getPlayBackSeekBar().setOpenPlayFileCalendar(mPlaybackToolBar.getPlayBackSeekBar().getCurentCalendar());
								mPlaybackToolBar.getPlayBackSeekBar().setCurentPlayFileIndex(aTimeIndex);
								aPlaybackChannel.openPlayBack(fileName, mPlaybackToolBar.getPlayBackSeekBar().getCurentCalendar(), mPlaybackPlayManager.getIsSoundOn());
								
								if (aPlaybackChannel.getIsPlayBackOpen())
								{
									aPlaybackChannel.startPlayBack();
								}
							}
						}
					}
				}
			}			 
		}
        catch (Exception e) 
		{
			// Any exception, including an interruption of Thread.sleep, is only printed, and the
			// reconnect stops.
			e.printStackTrace();
		}  
	}

	/**
	 * Pause当前窗口的回放
	 * @param paramBundle
	 */
	public int handlePlaybackPauseChannel(Bundle paramBundle)
	{
		// Starts at -1, which is also returned when playback was not open (channel status 3), when
		// closePlayBack returns false, or on an exception. Only a successful close gives 0 and
		// channel status 12.
		int aPlaybackError = -1;
		try 
		{
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel == null)
			{
				aPlaybackError = 129;
			}
			else
			{
				Device aDevice = GlobalAppManager.getInstance().getDeviceByChannel(aPlaybackChannel);
				if (aDevice == null)
				{
					aPlaybackError = 65;
				}
				else
				{
					if (!aDevice.getIsDeviceOpen())
					{
						aDevice.openDevice();
					}
					if (aDevice.getIsDeviceOpen())
					{
						if (aPlaybackChannel.getIsPlayBackOpen())
						{
							// Pausing closes the remote playback; resuming goes through
							// startPlayback and the restart path, which reopens the file at the
							// seek bar's current time.
							if (aPlaybackChannel.closePlayBack())
							{			
								aPlaybackChannel.setPlaybackStatus(12);
								aPlaybackError = 0;
							}
						}
						else
						{
							aPlaybackChannel.setPlaybackStatus(3);
						}
					}
					else
					{
						aPlaybackError = 66;
					}
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}  
		return aPlaybackError;
	}


	/**
	 * Pause后的ui显示
	 * @param errorCode
	 */
	public void uiAfterPlaybackPauseChannel(final int errorCode)
	{
		// Clears only the record flag, the toolbar selection and the indicator; stopPlaybackRecord
		// is not called here.
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{							
				if (mPlaybackPlayManager.getIsRecordOn())
				{
					mPlaybackPlayManager.setIsRecordOn(false);
					mPlaybackToolBar.getRecordLayout().setSelected(false);
					
					mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.INVISIBLE);
				}			
			
				// Code 0 sets fragment status 1, the value pausePlayBack sets; every other code
				// sets status 0, and codes other than -1 also show a toast.
				if (0 == errorCode)
				{
					setPlaybackStatus(1);
				}
				else if (-1 == errorCode)
				{
					setPlaybackStatus(0);
				}
				else
				{
					setPlaybackStatus(0);
					Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
		
	public void mesPlaybackPauseChannel(Bundle paramBundle)
	{
		int aPlaybackError = handlePlaybackPauseChannel(paramBundle);
		uiAfterPlaybackPauseChannel(aPlaybackError);
	}
	
	
	/**
	 * The target is taken from the seek bar's current calendar. Closed playback: the file under
	 * that time is opened only if the time lies inside the file's range. Open playback on a
	 * different file index: that file is closed and the new one opened. Same index: seekPlayBack
	 * moves within the open file. Results: 0, -1, 65, 66 or 129.
	 */
	public int handlePlaybackSeekChannel(Bundle paramBundle)
	{
		int aPlaybackError = -1;
		int aYear 	 = paramBundle.getInt("SeekYear");
		int aMonth   = paramBundle.getInt("SeekMonth");
		int aDay 	 = paramBundle.getInt("SeekDay");
		int aHour 	 = paramBundle.getInt("SeekHour");
		int aMin 	 = paramBundle.getInt("SeekMin");
		int aSecond  = paramBundle.getInt("SeekSec");		

		try 
		{
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel == null)
			{
				aPlaybackError = 129;
			}
			else
			{
				Device aDevice = GlobalAppManager.getInstance().getDeviceByChannel(aPlaybackChannel);
				if (aDevice == null)
				{
					aPlaybackError = 65;
				}
				else
				{
					if (!aDevice.getIsDeviceOpen())
					{
						aDevice.openDevice();
					}
					// aTimeIndex is the file covering the seek bar's time; aPlayIndex is the file
					// last recorded through setCurentPlayFileIndex.
					int aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getCurentTimeFileIndex();
					int aPlayIndex = mPlaybackToolBar.getPlayBackSeekBar().getCurentPlayFileIndex();
				
					if (-1 == aTimeIndex)
					{
						Log.e(TAG, "no curent File");
						aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getNearFileIndex();
						if (-1 == aTimeIndex)
						{
							Log.e(TAG, "no near file");
							// With no file to play, any open playback is closed and -1 returned at
							// once.
							aPlaybackChannel.closePlayBack();
							return -1;
						}
					}
					String aRemoteFileName = aPlaybackChannel.getRemoteFileInfo().getRemoteFile(aTimeIndex);
					if (aDevice.getIsDeviceOpen())
					{		
						if (!aPlaybackChannel.getIsPlayBackOpen())
						{	
							//当前秒开启回放
							BCCalendar curentCanlendar = mPlaybackToolBar.getPlayBackSeekBar().getCurentCalendar();
							// Missing name or calendar returns -1 before anything is opened.
							if (aRemoteFileName.equals("") || (curentCanlendar == null))
							{
								Log.e(TAG, "filename is null");
								return -1;
							}
							else
							{
								BCCalendar startTimeCalendar = mPlaybackToolBar.getPlayBackSeekBar().getRemoteFileInfo().getStarTimeCalendar(aTimeIndex);
								BCCalendar endTimeCaledar = mPlaybackToolBar.getPlayBackSeekBar().getRemoteFileInfo().getEndTimeCalendar(aTimeIndex);
								
								// Accepted when calendarCompare gives 1 for (current, start) and
								// for (end, current), or 0 against either bound. When none of
								// these holds, nothing is opened and the result stays -1.
								if (((BCCalendar.calendarCompare(curentCanlendar, startTimeCalendar) == 1) && (BCCalendar.calendarCompare(endTimeCaledar, curentCanlendar) == 1)) || 
									    ((BCCalendar.calendarCompare(endTimeCaledar, curentCanlendar) == 0) || (BCCalendar.calendarCompare(startTimeCalendar, curentCanlendar) == 0)))
								{
									mPlaybackToolBar.getPlayBackSeekBar().setOpenPlayFileCalendar(curentCanlendar);
									mPlaybackToolBar.getPlayBackSeekBar().setCurentPlayFileIndex(aTimeIndex);
									aPlaybackChannel.openPlayBack(aRemoteFileName, curentCanlendar, mPlaybackPlayManager.getIsSoundOn());
									
									if (aPlaybackChannel.getIsPlayBackOpen())
									{
										if (aPlaybackChannel.startPlayBack())
										{						
											aPlaybackError = 0;
										}
										else
										{	
											aPlaybackError = -1;
										}
									}
									else
									{
										aPlaybackError = 66;
									}								
								}
							}
						}
						else
						{
							// Indexes differ, so the seek crosses into another file; close and
							// reopen instead of seekPlayBack.
							if (aTimeIndex != aPlayIndex)
							{
								aPlaybackChannel.setPlaybackStatus(1);
								aPlaybackChannel.closePlayBack();
								//当前秒开启回放
								BCCalendar curentCanlendar = mPlaybackToolBar.getPlayBackSeekBar().getCurentCalendar();
								if (aRemoteFileName.equals("") || (curentCanlendar == null))
								{
									Log.e(TAG, "filename is null");
									return -1;
								}
								else
								{
									mPlaybackToolBar.getPlayBackSeekBar().setOpenPlayFileCalendar(curentCanlendar);
									mPlaybackToolBar.getPlayBackSeekBar().setCurentPlayFileIndex(aTimeIndex);
									aPlaybackChannel.openPlayBack(aRemoteFileName, curentCanlendar, mPlaybackPlayManager.getIsSoundOn());
									
									if (aPlaybackChannel.getIsPlayBackOpen())
									{
										if (aPlaybackChannel.startPlayBack())
										{						
											aPlaybackError = 0;
										}
										else
										{	
											aPlaybackError = -1;
										}
									}
									else
									{
										aPlaybackError = 66;
									}	
								}
							}
							else
							{
								if (aPlaybackChannel.getIsPlayBackOpen())
								{
									// A false return from seekPlayBack leaves the result at -1.
									if(aPlaybackChannel.seekPlayBack(mPlaybackToolBar.getPlayBackSeekBar().getCurentCalendar()))
									{
										aPlaybackError = 0;
									}
								}
								else
								{
									aPlaybackChannel.setPlaybackStatus(3);
									aPlaybackError = 66;
								}
								
							}
						}						
					}
					else
					{
						aPlaybackError = 66;
					}
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Here an exception also forces -1, overwriting any code set earlier in the try block.
			aPlaybackError = -1;
		}  
		return aPlaybackError;
	}

	//播放seek后的UI显示问题
	public void uiAfterPlaybackSeekChannel(final int errorCode)
	{
		// After clearing the record state: with no channel the fragment status becomes 0. Code 0
		// gives channel status 16 and fragment status 0; -1 gives 17 and 0. Any other code sets
		// fragment status 2, which refreshes the whole view, and then channel status 7.
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				if(mPlaybackPlayManager.getIsRecordOn())
				{
					mPlaybackPlayManager.setIsRecordOn(false);
					mPlaybackToolBar.getRecordLayout().setSelected(false);
					mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.INVISIBLE);
				}
				
				
				Channel aReplaySelChannel = getPlayBackSelChannel();
				if (null == aReplaySelChannel)
				{
					setPlaybackStatus(0);
				}
				else
				{
					if (0 == errorCode)
					{
						aReplaySelChannel.setPlaybackStatus(16);
						setPlaybackStatus(0);
					}
					else if (-1 == errorCode)
					{
						aReplaySelChannel.setPlaybackStatus(17);
						setPlaybackStatus(0);
					}
					else
					{
						setPlaybackStatus(2);
						aReplaySelChannel.setPlaybackStatus(7);
					}				
				}	
			}
		});
	}

	
	public void mesPlaybackSeekChannel(Bundle paramBundle)
	{
		int aPlaybackError = handlePlaybackSeekChannel(paramBundle);
		uiAfterPlaybackSeekChannel(aPlaybackError);	
	}
	
	//下一个文件
	public int handlePlaybackNextFile(Bundle paramBundle)
	{
		// Only acts when playback is currently open: it closes that file and opens the nearest
		// file from its start time. When playback is closed, nothing is opened and the result
		// stays -1. If no nearest file exists, playback is closed and -1 returned.
		int aPlaybackError = -1;
		try 
		{
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel == null)
			{
				aPlaybackError = 129;
			}
			else
			{
				Device aDevice = GlobalAppManager.getInstance().getDeviceByChannel(aPlaybackChannel);
				if (aDevice == null)
				{
					aPlaybackError = 65;
				}
				else
				{
					if (!aDevice.getIsDeviceOpen())
					{
						aDevice.openDevice();
					}
					int aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getCurentTimeFileIndex();
					int aNearIndex = mPlaybackToolBar.getPlayBackSeekBar().getNearFileIndex();
					if (-1 == aNearIndex)
					{
						Log.e(TAG, "no near file");
						aPlaybackChannel.closePlayBack();
					}
					else
					{
						String fileName = aPlaybackChannel.getRemoteFileInfo().getRemoteFile(aNearIndex);
						// The nearest file's start time is both the open position and the value
						// stored in the seek bar.
						BCCalendar startCalendar = aPlaybackChannel.getRemoteFileInfo().getStarTimeCalendar(aNearIndex);
						if (aDevice.getIsDeviceOpen())
						{		
							if (aPlaybackChannel.getIsPlayBackOpen())
							{
								aPlaybackChannel.setPlaybackStatus(1);
								aPlaybackChannel.closePlayBack();		
								mPlaybackToolBar.getPlayBackSeekBar().setOpenPlayFileCalendar(startCalendar);
								mPlaybackToolBar.getPlayBackSeekBar().setCurentPlayFileIndex(aNearIndex);
								aPlaybackChannel.openPlayBack(fileName, startCalendar, mPlaybackPlayManager.getIsSoundOn());
								
								if (aPlaybackChannel.getIsPlayBackOpen())
								{
									if (aPlaybackChannel.startPlayBack())
									{						
										aPlaybackError = 0;
									}
									else
									{	
										aPlaybackError = -1;
									}
								}
							}
						}
						else
						{
							aPlaybackError = 66;
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}  
		return aPlaybackError;
	}
	
	//播放下一个文件后的UI显示问题
	public void uiAfterPlaybackNextFile(final int errorCode)
	{
		// Unlike the seek result, this one leaves record state alone. 0 → channel 16 and fragment
		// status 0; -1 → channel 17 and fragment status 2; any other code → fragment status 2 plus
		// a toast.
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				Channel aReplaySelChannel = getPlayBackSelChannel();
				if (null == aReplaySelChannel)
				{
					setPlaybackStatus(0);
				}
				else
				{
					if (0 == errorCode)
					{
						aReplaySelChannel.setPlaybackStatus(16);
						setPlaybackStatus(0);
					}
					else if (-1 == errorCode)
					{
						aReplaySelChannel.setPlaybackStatus(17);
						setPlaybackStatus(2);
					}
					else
					{
						setPlaybackStatus(2);
						Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}	
	
	public void mesPlaybackNextFile(Bundle paramBundle)
	{
		int aPlaybackError = handlePlaybackNextFile(paramBundle);
		uiAfterPlaybackNextFile(aPlaybackError);	
	}
	
	
	public void mesPlaybackStopChannel(Bundle paramBundle)
	{
		
	}
	
	/*
	 * 重新回放。 
	 */
	public int handlePlaybackRestartChannel(Bundle paramBundle)
	{
		// Reopens the file under the seek bar's current time (or the nearest file), closing any
		// open playback first. It returns -1 for no file, an empty name, a null calendar or a
		// failed start. A missing or unopenable device gives 66. Channel status 2 on success, 3 on
		// failure.
		int aPlaybackError = -1;
		try 
		{
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel == null)
			{
				aPlaybackError = 129;
			}
			else
			{
				int aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getCurentTimeFileIndex();
				if (-1 == aTimeIndex)
				{
					aTimeIndex = mPlaybackToolBar.getPlayBackSeekBar().getNearFileIndex();
					if (-1 == aTimeIndex)
					{
						Log.e(TAG, "no near file");
						return -1;
					}
				}
				String fileName = aPlaybackChannel.getRemoteFileInfo().getRemoteFile(aTimeIndex);
				BCCalendar curentCanlendar = mPlaybackToolBar.getPlayBackSeekBar().getCurentCalendar();
				// This path only logs, so the result stays -1.
				if (fileName.equals("") || (curentCanlendar == null))
				{
					Log.e(TAG, "filename is null");
				}
				else
				{
					Device aDevice = GlobalAppManager.getInstance().getDeviceByChannel(aPlaybackChannel);
					if (aDevice == null)
					{
						aPlaybackError = 66;
					}
					else
					{
						if (!aDevice.getIsDeviceOpen())
						{
							aDevice.openDevice();
						}
						
						if (aDevice.getIsDeviceOpen())
						{		
							if (aPlaybackChannel.getIsPlayBackOpen())
							{
								aPlaybackChannel.closePlayBack();	
							}
							// The seek bar's open time and index are updated before openPlayBack,
							// whether or not the open succeeds.
							mPlaybackToolBar.getPlayBackSeekBar().setOpenPlayFileCalendar(curentCanlendar);
							mPlaybackToolBar.getPlayBackSeekBar().setCurentPlayFileIndex(aTimeIndex);
							aPlaybackChannel.openPlayBack(fileName, curentCanlendar, mPlaybackPlayManager.getIsSoundOn());
							if (aPlaybackChannel.getIsPlayBackOpen())
							{
								if (aPlaybackChannel.startPlayBack())
								{
									aPlaybackChannel.setPlaybackStatus(2);	
									aPlaybackError = 0;
								}
								else
								{
									aPlaybackChannel.setPlaybackStatus(3);
								}
							}
							else
							{
								aPlaybackChannel.setPlaybackStatus(3);
							}
						}
						else
						{
							aPlaybackError = 66;
						}
					}			
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aPlaybackError;
	}
	
	
	public void uiAfterPlaybackRestartChannel(final int errorCode)
	{
		// Runs only when a channel is still selected. Code 0 sets manager status 0 and refreshes
		// the control bar directly, skipping the full refresh that setPlaybackStatus gives for 2.
		// -1 sets channel status 3 and restores the last status when it was 1 or 2; other codes do
		// the same plus a toast.
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				if(mPlaybackPlayManager.getIsRecordOn())
				{
					mPlaybackPlayManager.setIsRecordOn(false);
					mPlaybackToolBar.getRecordLayout().setSelected(false);
					mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.INVISIBLE);
				}				
				
				Channel aPlaybackChannel = getPlayBackSelChannel();
				if (aPlaybackChannel != null)
				{
					{
						if (0 == errorCode)
						{
							mPlaybackPlayManager.setPlaybackStatus(0);			
							mPlaybackToolBar.refreshPlayControlBar();
						}
						else if (-1 == errorCode)
						{
							aPlaybackChannel.setPlaybackStatus(3);
							if (1 == mPlaybackPlayManager.getLastPlaybackStatus())
							{
								setPlaybackStatus(1);
							}
							else if (2 == mPlaybackPlayManager.getLastPlaybackStatus())
							{
								setPlaybackStatus(2);
							}
						}
						else
						{
							if (1 == mPlaybackPlayManager.getLastPlaybackStatus())
							{
								setPlaybackStatus(1);
							}
							else if (2 == mPlaybackPlayManager.getLastPlaybackStatus())
							{
								setPlaybackStatus(2);
							}
							Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
						}
					}
				}					
			}
		});	
	}
	
	
	public void mesPlaybackRestartChannel(Bundle paramBundle)
	{
		int aPlaybackError = handlePlaybackRestartChannel(paramBundle);
		uiAfterPlaybackRestartChannel(aPlaybackError);
	}
	
	
	public int handlePlaybackCloseChannel(Bundle paramBundle)
	{
		// Gives 0 when the device is open and playback is closed or was already closed, then sets
		// channel status 7 when a file was open. A failed closePlayBack sets 8 and returns -1;
		// 129, 65 and 66 mean the same as in the other handle* methods.
		int aPlaybackError = -1;
		try 
		{
			Channel aPlaybackChannel = getPlayBackSelChannel();
			if (aPlaybackChannel == null)
			{
				aPlaybackError = 129;
			}
			else
			{
				Device aDevice = GlobalAppManager.getInstance().getDeviceByChannel(aPlaybackChannel);
				if (aDevice == null)
				{
					aPlaybackError = 65;
				}
				else
				{
					// The device may be opened here just to run the close, and it is left open
					// afterwards.
					if (!aDevice.getIsDeviceOpen())
					{
						aDevice.openDevice();
					}
					if (aDevice.getIsDeviceOpen())
					{
						if (aPlaybackChannel.getIsPlayBackOpen())
						{
							if (!aPlaybackChannel.closePlayBack())
							{
								aPlaybackChannel.setPlaybackStatus(8);
								return -1;
							}	
							aPlaybackChannel.setPlaybackStatus(7);
						}	
						aPlaybackError = 0;
					}
					else
					{
						aPlaybackError = 66;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return aPlaybackError;
	}
	
	public void uiAfterPlaybackCloseChannel(final int errorCode)
	{
		// Code 0 sets fragment status 2, and through setPlaybackStatus that refreshes the manager,
		// player and toolbar.
		mUIHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{				
				if(mPlaybackPlayManager.getIsRecordOn())
				{
					mPlaybackPlayManager.setIsRecordOn(false);
					mPlaybackToolBar.getRecordLayout().setSelected(false);
					mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.INVISIBLE);
				}				
				
				if (0 == errorCode)
				{
					setPlaybackStatus(2);
				}
				else if (-1 == errorCode)
				{
					if (1 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(1);
					}
					else if (2 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(2);
					}
				}
				else
				{
					if (1 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(1);
					}
					else if (2 == mPlaybackPlayManager.getLastPlaybackStatus())
					{
						setPlaybackStatus(2);
					}
					Toast.makeText(mActivity, InfoManager.getErrorStringByID(mActivity, errorCode), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void mesPlaybackCloseChannel(Bundle paramBundle)
	{
		int aPlaybackError = handlePlaybackCloseChannel(paramBundle);
		uiAfterPlaybackCloseChannel(aPlaybackError);
	}
	
	
	/**
	 * Silently drops the command when the channel or its device is null. Seek uses the Bundle
	 * overload of sendCtrlChannelsMes in playbackSeakStop instead.
	 */
	public void sendPlaybackMes(String strCommand, Channel cPlaybackChannel)
	{
		if (cPlaybackChannel != null)
		{
			Device aDevice = cPlaybackChannel.getDevice();
			if (aDevice != null)
			{
				aDevice.sendCtrlChannelsMes(strCommand);
			}
		}
	}
	
	
	public static String getClassName()
	{
		return TAG;
	}
	

	@Override
	public void playbackSeekTouch(PlayBackSeekBar paramPlayBackSeekBar,
			BCCalendar paramBCCalendar, RemoteFileInfo paramRemoteFileInfo,
			int paramInt)
	{
		
	}
	
	/**
	 * When the seek bar reports the end of a file, asks the device to go on with the next file;
	 * handlePlaybackNextFile then opens the nearest one.
	 */
	@Override
	public void playbackEnd(PlayBackSeekBar paramPlayBackSeekBar,
			BCCalendar paramBCCalendar, RemoteFileInfo paramRemoteFileInfo,
			int paramInt)
	{
		Channel aPlaybackChannel = getPlayBackSelChannel();
		if (aPlaybackChannel != null)
		{
			sendPlaybackMes("COMMAND_PLAYBACK_NEXT_FILE", aPlaybackChannel);
		}		
	}

	@Override
	public void liveLayoutDidSingleClick(LiveFrameLayout paramLiveFrameLayout,
			MotionEvent paramMotionEvent)
	{
		
	}


	@Override
	public void liveLayoutDidDoubleClick(
			PlaybackFrameLayout paramLiveFrameLayout,
			MotionEvent paramMotionEvent)
	{
		if (paramLiveFrameLayout != null)
		{
			// A double tap restores the frame layout's default view.
			paramLiveFrameLayout.recoverView();
		}
	}

	@Override
	public void liveLayoutOutScale(PlaybackFrameLayout paramLiveFrameLayout,
			MotionEvent paramMotionEvent)
	{
		if (paramLiveFrameLayout != null)
		{
			// Leaving scale mode also restores the default view.
			paramLiveFrameLayout.recoverView();
		}
	}

	@Override
	public int getLiveLayoutPosition(LiveFrameLayout paramLiveFrameLayout)
	{
		// There is a single playback view, so its position is always 0.
		return 0;
	}

	@Override
	public void deleteProgressObserver(Channel paramChannel)
	{		
		if (paramChannel != null)
		{
			// Unregisters the toolbar's seek bar from the channel's observers; addProgressObserver
			// does the reverse.
			paramChannel.deleteObserver(getPlayBackToolbar().getPlayBackSeekBar());
		}
	}

	@Override
	public void addProgressObserver(Channel paramChannel)
	{
		if (paramChannel != null)
		{
			paramChannel.addObserver(getPlayBackToolbar().getPlayBackSeekBar());
		}
	}

	/**
	 * 重新启动回放
	 */
	public void restartPlaybackAction()
	{
		// Refreshes the views first, then sets channel status 1 and sends restart. Unlike
		// startPlayback, it changes neither the reconnect flag nor the fragment status.
		Channel aPlayBackChannel = getPlayBackSelChannel();
		if (aPlayBackChannel != null)
		{
			refreshPlaybackView();
			aPlayBackChannel.setPlaybackStatus(1);
			sendPlaybackMes("COMMAND_PLAYBACK_RESTART_CHANNEL", aPlayBackChannel);
		}		
	}
	

	
	
	/**
	 * capture 功能
	 */
	@Override
	public void playbackToolCaptureClick(View paramView)
	{
		capertrueBtnClick();		
	}

	public class PlaybackReConnectedClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View paramView)
		{
			// Same handler as the toolbar's play/pause button.
			playCtrlBtnClick();
		}
	}

	@Override
	public void playbackToolCloseClick(View paramView)
	{			
		playbackCloseClick();
	}

	@Override
	public void playbackSeakStop(PlayBackSeekBar paramPlayBackSeekBar,
			BCCalendar paramBCCalendar, RemoteFileInfo paramRemoteFileInfo,
			int paramInt)
	{
		// Any null argument ends the seek without a command.
		if((paramPlayBackSeekBar == null)
				|| (paramBCCalendar == null)
				|| (paramRemoteFileInfo == null))
		{
			return;
		}

		// Reads the channel stored in the manager by initPlaybackManager, not the current global
		// selection.
		Channel aCurChannel = getPlaybackPlayManager().getPlaybackChannel();
		if(aCurChannel == null)
		{
			return;			
		}

		Device aDevice = getPlaybackPlayManager().getPlaybackChannel().getDevice();
		if (aDevice != null)
		{
			// Reconnect is allowed again and the channel marked 15 before the command leaves. The
			// Bundle carries the calendar's fields and the command name under "Command".
			aDevice.setShouldReconnecte(true);
			aCurChannel.setPlaybackStatus(15);
			Bundle aBundle = new Bundle();
			aBundle.putInt("SeekYear", paramBCCalendar.getYear());
			aBundle.putInt("SeekMonth", paramBCCalendar.getMonth());
			aBundle.putInt("SeekDay", paramBCCalendar.getDay());
			aBundle.putInt("SeekHour", paramBCCalendar.getHour());
			aBundle.putInt("SeekMin", paramBCCalendar.getMin());
			aBundle.putInt("SeekSec", paramBCCalendar.getSecond());
			aBundle.putString("Command", "COMMAND_PLAYBACK_SEEK_CHANNEL");
			aDevice.sendCtrlChannelsMes(aBundle);
		}
	}

	/**
	 * 开始回放
	 */
	public void startPlayback()
	{
		// The fragment status is set to 0 before any device work; the ui* steps restore the last
		// status if the command fails.
		setPlaybackStatus(0);
		Channel aPlaybackChannel = getPlayBackSelChannel();
		if (aPlaybackChannel != null)
		{
			Device aDevice = aPlaybackChannel.getDevice();
			if (aDevice != null)
			{
				// Unlike pausePlayBack and playbackCloseClick, this allows reconnecting again.
				aDevice.setShouldReconnecte(true);
				aPlaybackChannel.setPlaybackStatus(1);
				sendPlaybackMes("COMMAND_PLAYBACK_RESTART_CHANNEL", aPlaybackChannel);
			}
		}
	}
	
	/**
	 * 判断是否可以点击对应的按钮
	 */
	public boolean getIsAbletoClick()
	{
		// True only when a channel is selected and its playback is open.
		Boolean aBoolean = false;
		Channel cBaseChannel = getPlayBackSelChannel();
		if (cBaseChannel != null)
		{
			if (cBaseChannel.getIsPlayBackOpen())
			{
				aBoolean = true;
			}
		}
		return aBoolean;
	}
	
	/**
	 * 执行截屏功能
	 */
	public void takePlaybackScreenshot(Channel paramChannel)
	{
		if (paramChannel == null)
		{
			Toast.makeText(mActivity, R.string.preview_capture_fail, Toast.LENGTH_SHORT).show();
		}
		else if (GlobalApplication.getInstance().getIsHaveSdCard())
		{
			// The name is the playback path plus the current time in milliseconds and ".jpg"; no
			// separator is added, so the path must already end with one.
			File aCaptureFile = new File(GlobalApplication.getInstance().getPlaybackFilePath() + System.currentTimeMillis() + ".jpg"); 
			try
			{
				Bitmap aBitmap = paramChannel.getPlaybackBitmap();
				if (aBitmap == null)
				{
					Toast.makeText(mActivity, R.string.preview_capture_fail, Toast.LENGTH_SHORT).show();
					return;
				}
				// The stream is opened only after a bitmap is known to exist, so no empty file is
				// created for a missing frame.
				FileOutputStream aOutputStream = new FileOutputStream(aCaptureFile);
				if (aBitmap != null)
				{
					// JPEG at quality 100, the highest value compress accepts.
					aBitmap.compress(Bitmap.CompressFormat.JPEG, 100, aOutputStream);
				}
				aOutputStream.close();		

				// The toast shows the folder, not the new file's name.
				String aPath = mActivity.getResources().getString(R.string.preview_save_path) + " " + GlobalApplication.getInstance().getPlaybackFilePath();
				Toast.makeText(mActivity, aPath, Toast.LENGTH_SHORT).show();
			}
			catch (FileNotFoundException e1)
			{
				Log.e(TAG, "FileNotFoundException");
				Toast.makeText(mActivity, R.string.preview_capture_fail, Toast.LENGTH_SHORT).show();
			}
			catch (IOException e2)
			{
				Log.e(TAG, "IOEception");
				Toast.makeText(mActivity, R.string.preview_capture_fail, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(mActivity, R.string.preview_capture_fail, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 载屏按钮
	 */
	public void capertrueBtnClick()
	{
		// Does nothing unless playback is open; the shutter sound then plays before the channel is
		// checked again.
		if (!getIsAbletoClick())
		{
			return;
		}
		GlobalApplication.getInstance().takePictureSound();
		//执行截图
		Channel aChannel = getPlayBackSelChannel();
		takePlaybackScreenshot(aChannel);
	}	

	/**
	 * 暂停回放
	 */
	public void pausePlayBack()
	{
		// Sets fragment status 1 at once and clears the reconnect flag, which also ends a running
		// reconnect loop. No pause command is sent while the channel status is 12, 7 or 6: pause
		// succeeded, close succeeded, or a close was requested. Otherwise the status becomes 11
		// and the command is sent.
		setPlaybackStatus(1);
		Channel aPlaybackChannel = getPlayBackSelChannel();
		if (aPlaybackChannel != null)
		{
			Device aDevice = aPlaybackChannel.getDevice();
			if (aDevice != null)
			{
				aDevice.setShouldReconnecte(false);
				if ((12 == aPlaybackChannel.getPlaybackStatus()) 
					|| (7 == aPlaybackChannel.getPlaybackStatus())
					|| (6 == aPlaybackChannel.getPlaybackStatus()))
				{
					return;
				}
				aPlaybackChannel.setPlaybackStatus(11);
				sendPlaybackMes("COMMAND_PLAYBACK_PAUSE_CHANNEL", aPlaybackChannel);
			}
		}		
	}	
	
	/**
	 * 执行播放暂停操作
	 */
	public void playCtrlBtnClick()
	{
		// Only fragment status 0 counts as playing here; any other value, including 1 and 2,
		// starts playback.
		if(mPlaybackPlayManager.getPlaybackStatus() == 0)
		{
			pausePlayBack();
		}
		else 
		{
			//开启设备，开启回放
			startPlayback();
		}
	}

	/**
	 * 设置播放状态
	 * @param paramInt
	 */
	public void setPlaybackStatus(int paramInt)
	{
		// Every value refreshes the control bar; only 2 also refreshes all three views. Callers
		// here use it from UI callbacks or from mUIHandler runnables.
		mPlaybackPlayManager.setPlaybackStatus(paramInt);
		if(2 == paramInt)
		{
			refreshPlaybackView();
		}
		mPlaybackToolBar.refreshPlayControlBar();
	}
	
	/**
	 * 播放子码流切换
	 */
	public void playbackStreamClick()
	{
		Channel aPlaybackChannel = getPlayBackSelChannel();
		if (aPlaybackChannel != null)
		{
			Device aDevice = aPlaybackChannel.getDevice();
			if (aDevice != null)
			{
				// Toggles the device's substream flag and the check box, then restarts playback so
				// the new stream is used.
				if (aDevice.getIsPBUseSubStream())
				{
					// 设备使用子码流
					aDevice.setIsPBUseSubStream(false);
					mPlaybackPlayer.getPlaybackFrameLayout().getStreamCheckBox().setSelected(false);
				}
				else
				{
					aDevice.setIsPBUseSubStream(true);
					mPlaybackPlayer.getPlaybackFrameLayout().getStreamCheckBox().setSelected(true);
				}
				// Restarting goes through startPlayback, so the fragment status becomes 0 and
				// reconnect is allowed again.
				startPlayback();	
			}
		}
	}
	
	/**
	 * 执行播放录像
	 */
	public void playRecordBtnClick()
	{
		String strFilePath = GlobalApplication.getInstance().getSdCardPath();
		Channel aPlaybackChannel = getPlayBackSelChannel();
		if (null == aPlaybackChannel)
		{
			return;
		}
		// Recording is refused while the fragment status is 1 or 2.
		if ((1 == mPlaybackPlayManager.getPlaybackStatus())
			|| (2 == mPlaybackPlayManager.getPlaybackStatus()))
		{
			return;
		}	
		Boolean isRecord = false;
		//检测sd卡， 是否可以录像
		if (!GlobalApplication.getInstance().getIsHaveSdCard())
		{		
			Toast.makeText(mActivity, R.string.preview_sdcard_isuseless, Toast.LENGTH_SHORT).show();
		}
		else if(mPlaybackPlayManager.getIsRecordOn())
		{

			// 停止录像
			if (aPlaybackChannel.stopPlaybackRecord())
			{
				isRecord = true;
			}				
			if (isRecord)
			{
				Toast.makeText(mActivity, R.string.preview_stop_record_fail, Toast.LENGTH_SHORT).show();
			}
			else
			{
				mPlaybackPlayManager.setIsRecordOn(false);
				mPlaybackToolBar.getRecordLayout().setSelected(false);
				mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.INVISIBLE);
			}			
		}
		else 
		{
			// 开始录像
			if(aPlaybackChannel.startPlaybackRecord(strFilePath))
			{
				mPlaybackPlayManager.setIsRecordOn(true);
				mPlaybackToolBar.getRecordLayout().setSelected(true);
				mPlaybackPlayer.getPlaybackFrameLayout().getLiveRecordSinal().setVisibility(View.VISIBLE);
			}
			else
			{
				Toast.makeText(mActivity, R.string.preview_start_record_fail, Toast.LENGTH_SHORT).show();
			}
		}	
	}

	/**
	 * 声音打开关闭
	 */
	public void playSoundBtnClick()
	{
		// The manager flag is passed to openPlayBack for later files; the channel flag is applied
		// to the current one. Both, and the button image, flip together.
		if (mPlaybackPlayManager.getIsSoundOn())
		{
			Log.e(TAG, "getIsSoundOn ONON " + mPlaybackPlayManager.getIsSoundOn());
			mPlaybackToolBar.getSoundButton().setBackgroundResource(R.drawable.playback_sound_off_selector);
			mPlaybackPlayManager.setIsSoundOn(false);
			Channel aChannel = getPlayBackSelChannel();
			if (aChannel != null)
			{
				aChannel.setIsPlaybackSoundOpen(false);
			}
		}
		else
		{
			Log.e(TAG, "getIsSoundOn OFF " + mPlaybackPlayManager.getIsSoundOn());
			mPlaybackToolBar.getSoundButton().setBackgroundResource(R.drawable.playback_sound_on_selector);
			mPlaybackPlayManager.setIsSoundOn(true);
			Channel aChannel = getPlayBackSelChannel();
			if (aChannel != null)
			{
				aChannel.setIsPlaybackSoundOpen(true);
			}
		}
	}
	
	/**
	 * 关闭回放点击事件
	 */
	public void playbackCloseClick()
	{
		// Sets fragment status 2 with a full refresh and stops reconnecting. When the channel is
		// already 6 (close requested) or 7 (closed), no second command is sent, which covers
		// onPause followed by onDestroy.
		setPlaybackStatus(2);
		Channel aPlaybackChannel = getPlayBackSelChannel();
		if (aPlaybackChannel != null)
		{
			Device aDevice = aPlaybackChannel.getDevice();
			if (aDevice != null)
			{
				aDevice.setShouldReconnecte(false);
				if ((7 == aPlaybackChannel.getPlaybackStatus()) 
					|| (6 == aPlaybackChannel.getPlaybackStatus()))
				{
					Log.e(TAG, "playback is closing");
					return;
				}
				aPlaybackChannel.setPlaybackStatus(6);
				sendPlaybackMes("COMMAND_PLAYBACK_CLOSE_CHANNEL", aPlaybackChannel);
			}
		}
	}
		
	@Override
	public void playbackToolCtrlClick(View paramView)
	{
		playCtrlBtnClick();
	}

	@Override
	public void playbackToolSoundClick(View paramView)
	{
		playSoundBtnClick();	
	}

	@Override
	public void playbackToolRecordClick(View paramView)
	{
		playRecordBtnClick();
	}

	@Override
	public void configPlayBack(Configuration paramConfiguration)
	{
		// Needs the PlayerFragment for its navigation bar and a toolbar; without both, rotation is
		// ignored.
		PlayerFragment playerFragment= mActivity.getPlayerFragment();
		if((playerFragment == null)||(getPlayBackToolbar() == null ))
		{
			Log.e(TAG, "playerFragment is null");
			return;
		}
		if (paramConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{
			// 横屏
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Display parameters are refreshed before refreshPlaybackPlayer so that the player
			// sizes itself to the new full-screen window.
			GlobalApplication.getInstance().refreshDisplayParam();
		    mPlaybackPlayManager.setIsLandscape(true);	
			playerFragment.getNavigationBar().setVisibility(View.GONE);
			getPlayBackToolbar().setToolBarVisible(View.GONE);
			mPlaybackPlayer.refreshPlaybackPlayer();
		} 
		else if (paramConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// 竖屏
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			GlobalApplication.getInstance().refreshDisplayParam();
		    mPlaybackPlayManager.setIsLandscape(false);			
			playerFragment.getNavigationBar().setVisibility(View.VISIBLE);
			getPlayBackToolbar().setToolBarVisible(View.VISIBLE);
			mPlaybackPlayer.refreshPlaybackPlayer();
		}
	}

	@Override
	public PlayBackPlayer getPlayBackPlayer()
	{
		return mPlaybackPlayer;
	}

	public PlayBackToolbar getPlayBackToolbar()
	{
		return mPlaybackToolBar;
	}

	public PlaybackPlayManager getPlaybackPlayManager()
	{
		return mPlaybackPlayManager;
	}
}
