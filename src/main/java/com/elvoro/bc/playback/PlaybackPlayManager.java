/*
 * Tracks the state of one playback session: the channel being played, the start, end, open and
 * current times of the selected remote file, the play, pause or close status with its previous
 * value, and the sound, record, layout and row flags. initPlayerManager or refhreshPlayerManager
 * loads the channel chosen in the global playback selection and resets the times and status.
 * refreshCurTimePercent is then called during playback to turn the channel's timestamp into a
 * progress fraction and a current time. Only the status accessors are synchronized.
 */
package com.elvoro.bc.playback;

import android.util.Log;

import com.elvoro.bc.devicemanager.Channel;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;

import java.util.Date;

public class PlaybackPlayManager
{
    public final static int PLAYBACK_PLAYING = 0;
    public final static int PLAYBACK_PAUSE = 1;
    public final static int PLAYBACK_CLOSE = 2;
    private static String TAG = "PlaybackPlayManager";
    /**
     * Starts closed; setPlaybackStatus moves the old value into mLastPlaybackStatus before storing
     * the new one.
     */
    private int mPlaybackStatus = PLAYBACK_CLOSE;
    private int mLastPlaybackStatus = PLAYBACK_CLOSE;
    private Boolean mIsSoundOn = false;
    private Boolean mIsRecordOn = false;
    private Channel mPlaybackChannel = null;
    private BCCalendar mStartTimeCalendar = null;
    private BCCalendar mCurTimeBcCalendar = null;
    private BCCalendar mEndTimeCalendar = null;
    private BCCalendar mOpenCalendar = null;
    private Boolean mIsLandscape = false;
    private int mRow = 1;
    /**
     * Progress through the file as a fraction of the start-to-end span, set by
     * refreshCurTimePercent; 0 at the start.
     */
    private float mPlaybackPercent = 0f;
    
    public PlaybackPlayManager()
    {
        mPlaybackStatus = PLAYBACK_CLOSE;
        mLastPlaybackStatus = PLAYBACK_CLOSE;
        mPlaybackChannel = null;
        mStartTimeCalendar = new BCCalendar();
        mCurTimeBcCalendar = new BCCalendar();
        mEndTimeCalendar = new BCCalendar();
        mOpenCalendar = new BCCalendar();
        mPlaybackPercent = 0f;
        mIsSoundOn = false;
        mIsRecordOn = false;
    }

    /**
     * Both null checks return early after zeroing the percent. If the global lookup fails,
     * mPlaybackChannel is left null while the times and status keep their old values.
     */
    public void initPlayerManager()
    {
        mPlaybackPercent = 0f;
        Channel selChannel = GlobalApplication.getInstance()
                .getPlaybackSelInfo().getSelChannel();
        if (null == selChannel)
        {
            Log.e(TAG, "selChannel is null!");
            return;
        }
        mPlaybackChannel = GlobalAppManager.getInstance().getChannlByChannel(
                selChannel);
        if (null == mPlaybackChannel)
        {
            Log.e(TAG, "selChannel is null!");
            return;
        }
        // These are fresh calendars, not file times. The current and open calendars point at the
        // start object, so until setOpenCalendar is called the offset in refreshCurTimePercent is
        // zero.
        mStartTimeCalendar = new BCCalendar();
        mEndTimeCalendar = new BCCalendar();
        mCurTimeBcCalendar = mStartTimeCalendar;
        mOpenCalendar = mStartTimeCalendar;
        mPlaybackStatus = PLAYBACK_CLOSE;
        mLastPlaybackStatus = PLAYBACK_CLOSE;
        // Unlike refhreshPlayerManager, this also turns sound and recording off.
        mIsSoundOn = false;
        mIsRecordOn = false;
    }
    
    /**
     * Does the same lookup as initPlayerManager, but takes the start and end times from the
     * channel's remote file list at the index held in the global selection; the sound and record
     * flags are kept.
     */
    public void refhreshPlayerManager()
    {
        mPlaybackPercent = 0f;
        Channel selChannel = GlobalApplication.getInstance()
                .getPlaybackSelInfo().getSelChannel();
        if (null == selChannel)
        {
            Log.e(TAG, "selChannel is null!");
            return;
        }
        mPlaybackChannel = GlobalAppManager.getInstance().getChannlByChannel(
                selChannel);
        if (null == mPlaybackChannel)
        {
            Log.e(TAG, "selChannel is null!");
            return;
        }
        int index = GlobalApplication.getInstance().getPlaybackSelInfo()
                .getSelRemoteFileIndex();
        mStartTimeCalendar = mPlaybackChannel.getRemoteFileInfo()
                .getStarTimeCalendar(index);
        mEndTimeCalendar = mPlaybackChannel.getRemoteFileInfo()
                .getEndTimeCalendar(index);
        mCurTimeBcCalendar = mStartTimeCalendar;
        mOpenCalendar = mStartTimeCalendar;
        mPlaybackStatus = PLAYBACK_CLOSE;
        mLastPlaybackStatus = PLAYBACK_CLOSE;
    }

    /**
     * Requires a channel from a successful init or refresh. The channel timestamp is added to
     * millisecond differences, so it is treated as milliseconds since the open time. Example:
     * start 10:00:00, end 11:00:00, open 10:05:00 and timestamp 60000 give an offset of 300000, a
     * curTime of 360000, a span of 3600000, a percent of 0.1 and a current time of 10:06:00.
     */
    public void refreshCurTimePercent()
    {
        long curTime = mPlaybackChannel.getPlaybackTimeStamp();
        long diffTime = BCCalendar.toDateByCalendar(mOpenCalendar).getTime()
                - BCCalendar.toDateByCalendar(mStartTimeCalendar).getTime();
        curTime = curTime + diffTime;
        Date startTimeDate = BCCalendar
                .toDateByCalendar(mStartTimeCalendar);
        Date endTiDate = BCCalendar.toDateByCalendar(mEndTimeCalendar);
        long maxTime = endTiDate.getTime() - startTimeDate.getTime();
        // The cast comes before the division so the fraction is not truncated to 0 by long
        // division.
        float tmpPer = (float) curTime / maxTime;
        mPlaybackPercent = tmpPer;
        Date curDate = new Date(startTimeDate.getTime() + curTime);
        mCurTimeBcCalendar = BCCalendar.toCalendarByDate(curDate);
    }

    public synchronized int getLastPlaybackStatus()
    {
        return this.mLastPlaybackStatus;
    }
    
    public synchronized void setLastPlaybackStatus(int mLastPlaybackStatus)
    {
        this.mLastPlaybackStatus = mLastPlaybackStatus;
    }
    
    public synchronized int getPlaybackStatus()
    {
        return this.mPlaybackStatus;
    }

    public void setIsSoundOn(Boolean isSoundOn)
    {
        mIsSoundOn = isSoundOn;
    }
    
    public Boolean getIsSoundOn()
    {
        return mIsSoundOn;
    }
    
    public void setIsRecordOn(Boolean isRecordOn)
    {
        mIsRecordOn = isRecordOn;
    }
    
    public Boolean getIsRecordOn()
    {
        return mIsRecordOn;
    }
    
    public synchronized void setPlaybackStatus(int mPlaybackStatus)
    {
        // Records the outgoing value first; the nested synchronized call re-enters the same
        // monitor. Setting the same status twice leaves both fields equal.
        setLastPlaybackStatus(this.mPlaybackStatus);
        this.mPlaybackStatus = mPlaybackStatus;
    }
    
    public Channel getPlaybackChannel()
    {
        return mPlaybackChannel;
    }
    
    public void setPlaybackChannel(Channel playbackChannel)
    {
        mPlaybackChannel = playbackChannel;
    }
    
    public BCCalendar getStartTimeCalendar()
    {
        return mStartTimeCalendar;
    }
    
    public void setStartTimeCalendar(BCCalendar startTimeCalendar)
    {
        this.mStartTimeCalendar = startTimeCalendar;
    }

    public Boolean getIsLandscape()
    {
        return mIsLandscape;
    }
    
    public void setIsLandscape(Boolean isLandscape)
    {
        mIsLandscape = isLandscape;
    }
    
    public BCCalendar getCurTimeBcCalendar()
    {
        return mCurTimeBcCalendar;
    }

    /**
     * Sets where playback was opened within the file; refreshCurTimePercent offsets the channel
     * timestamp by the gap between this time and the start time.
     */
    public void setOpenCalendar(BCCalendar openCalendar)
    {
        mOpenCalendar = openCalendar;
    }
    
    public BCCalendar getOpenCalendar()
    {
        return mOpenCalendar;
    }

    public void setCurTimeBcCalendar(BCCalendar mCurTimeBcCalendar)
    {
        this.mCurTimeBcCalendar = mCurTimeBcCalendar;
    }
    
    public BCCalendar getEndTimeCalendar()
    {
        return mEndTimeCalendar;
    }
    
    public void setEndTimeCalendar(BCCalendar endTimeCalendar)
    {
        this.mEndTimeCalendar = endTimeCalendar;
    }
    
    public int getRow()
    {
        return mRow;
    }
    
    public void setRow(int row)
    {
        mRow = row;
    }
    
    public float getPlaybackPercent()
    {
        return mPlaybackPercent;
    }
    
    public void setPlaybackPercent(float mPlaybackPercent)
    {
        this.mPlaybackPercent = mPlaybackPercent;
    }
    
}
