/*
 * Holds what the user picked for playback: calendar info, a channel, and the indexes of the chosen
 * remote and local files. The playback manager and the selector adapter read the channel and the
 * remote index from the instance returned by the global application.
 */
package com.elvoro.bc.playback;

import com.elvoro.bc.devicemanager.Channel;

public class PlaybackSelInfo
{
    private PlaybackCalendarInfo mCalendarInfo;

    private Channel mChannel;
    
    /**
     * Both file indexes use -1 to mean no file chosen, and both constructors start them there.
     */
    private int mSelRemoteFileIndex;
    
    private int mSelLocalFileIndex;

    public PlaybackSelInfo()
    {
        mCalendarInfo = null;
        mChannel = null;
        mSelRemoteFileIndex = -1;
        mSelLocalFileIndex = -1;
    }

    public PlaybackSelInfo(PlaybackCalendarInfo playbackCalendarInfo,
            Channel channel)
    {
        mCalendarInfo = playbackCalendarInfo;
        mChannel = channel;
        mSelRemoteFileIndex = -1;
        mSelLocalFileIndex = -1;
    }

    /**
     * Replaces the calendar and the channel but keeps both file indexes, so an index chosen
     * earlier survives a channel change.
     */
    public void setPlaybackRemoteSelInfo(
            PlaybackCalendarInfo playbackCalendarInfo, Channel channel)
    {
        mCalendarInfo = playbackCalendarInfo;
        mChannel = channel;
    }

    public void setCalendarInfo(PlaybackCalendarInfo playbackCalendarInfo)
    {
        mCalendarInfo = playbackCalendarInfo;
    }

    public PlaybackCalendarInfo getCalendarInfo()
    {
        return mCalendarInfo;
    }

    public void setSelChannel(Channel channel)
    {
        mChannel = channel;
    }

    public Channel getSelChannel()
    {
        return mChannel;
    }

	public void setSelRemoteFileIndex(int selRemoteFileIndex)
	{
		mSelRemoteFileIndex = selRemoteFileIndex;
	}

	public int getSelRemoteFileIndex()
	{
		return mSelRemoteFileIndex;
	}

	public void setSelLocalFileIndex(int selLocalFileIndex)
	{
	    mSelLocalFileIndex = selLocalFileIndex;
	}

	public int getSelLocalFileIndex()
	{
		return mSelLocalFileIndex;
	}
	
    
}
