package com.elvoro.bc.devicemanager;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.elvoro.bc.api.Live;
import com.elvoro.bc.component.BCAudioTrack;
import com.elvoro.bc.global.GlobalAppManager;
import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.playback.BCCalendar;
import com.elvoro.bc.playback.PlaybackCalendarInfo;
import com.elvoro.swannone.MainActivity;
import com.elvoro.swannone.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Observable;

/**
 * This is one camera channel of a device. Each state change is broadcast to observers as a Bundle
 * whose DATA_NAME entry names the kind of change. Observers run on whichever thread makes the
 * change.
 */
public class Channel extends Observable implements Parcelable {
	private final String			TAG								= "Channel";
	/**
	 * 1 << 5 = 32. Indexes below this pass the constructor and setter checks, and so does the
	 * default -1.
	 */
	public static final int			MAX_CHANNEL_COUNT				= ((1 << 5));									/*	device channels max number */
	public static final int			CLEAR_STREAM					= 0;
	public static final int			FLUENT_STREANM					= 1;
	public final static int			CHANNEL_STREAM_FLUETN			= 0;											/*	fluent */
	public final static int			CHANNEL_STREAM_BALANCE			= 1;											/*	balance */
	public final static int			CHANNEL_STREAM_CLEAR			= 2;											/*	clear */
	public final static int			CHANNEL_STREAM_CUSTOM			= 3;											/*	stream custom */
	public final static int			CHANNEL_STATUS_NONE				= 0;											/*	initialization */
	public final static int			CHANNEL_STATE_OPENNING			= 1;											/*	opening */
	public final static int			CHANNEL_STATE_OPEN_SUC			= 2;											/*	open success */
	public final static int			CHANNEL_STATE_OPEN_FAILED		= 3;											/*	open failed */
	public final static int			CHANNEL_STATE_OPEN_RECONNET		= 4;											/*	open reconnect */
	public final static int			CHANNEL_STATE_OPEN_TIME_OUT		= 5;											/*	open time out */
	public final static int			CHANNEL_STATE_CLOSEING			= 7;											/*	closing */
	public final static int			CHANNEL_STATE_CLOSE_SUC			= 8;											/*	close success */
	public final static int			CHANNEL_STATE_IMAGE_HAS_COME	= 9;											/*	first image has come */
	public final static int			CHANNEL_STATE_CAMERA_LOST		= 10;											/*	camera lost */
	public final static int			CHANNEL_STATE_DEVICE_OPEN_FAIL	= 11;											/*	device open fail */
	public final static int			CHANNEL_PLAYBACK_STATUS_NONE			= 0;										/*	initialization */
	public final static int			CHANNEL_PLAYBACK_STATE_OPENNING			= 1;										/*	opening */
	public final static int			CHANNEL_PLAYBACK_STATE_OPEN_SUC			= 2;										/*	open success */
	public final static int			CHANNEL_PLAYBACK_STATE_OPEN_FAILED		= 3;										/*	open failed */
	public final static int			CHANNEL_PLAYBACK_STATE_OPEN_RECONNET	= 4;										/*	open reconnect */
	public final static int			CHANNEL_PLAYBACK_STATE_OPEN_TIME_OUT	= 5;										/*	open time out */
	public final static int			CHANNEL_PLAYBACK_STATE_CLOSEING			= 6;										/*	closing */
	public final static int			CHANNEL_PLAYBACK_STATE_CLOSE_SUC		= 7;										/*	close success */
	public final static int			CHANNEL_PLAYBACK_STATE_IMAGE_HAS_COME	= 8;										/*	first image has come */
	public final static int			CHANNEL_PLAYBACK_STATE_CAMERA_LOST		= 9;										/*	camera lost */
	public final static int			CHANNEL_PLAYBACK_STATE_DEVICE_OPEN_FAIL	= 10;										/*	device open fail */
	public final static int			CHANNEL_PLAYBACK_STATE_PAUSING			= 11;										/*	pausing */
	public final static int			CHANNEL_PLAYBACK_STATE_PAUSE_SUC		= 12;										/*	pause success */
	public final static int			CHANNEL_PLAYBACK_STATE_PAUSE_FAIL		= 13;										/*	pause failed */
	public final static int			CHANNEL_PLAYBACK_STATE_SEEKING			= 15;										/*	seeking */
	public final static int			CHANNEL_PLAYBACK_STATE_SEEK_SUC			= 16;										/*	seek success */
	public final static int			CHANNEL_PLAYBACK_STATE_SEEK_FAIL		= 17;										/*	seek failed */
	public final static String		CHANNEL_STATUS_CHANGE			= "CHANNEL_STATUS_CHANGE";						/*	channel preview status change */
	public final static String		CHANNEL_PLAYBACK_STATUS_CHANGE	= "CHANNEL_PLAYBACK_STATUS_CHANGE";			/*	channel playback status change */
	public final static String		CHANNEL_PREIVEW_BITMAP_CHANGE			= "CHANNEL_BITMAP_CHANGE";					/*	preview bitmap change */
	public final static String		CHANNEL_PLAYBACK_BITMAP_CHANGE			= "CHANNEL_PLAYBACK_BITMAP_CHANGE";			/*	Playback bitmap change */
	public final static String		CHANNEL_PLAYBACK_TIME_CHANGE	= "CHANNEL_PLAYBACK_TIME_CHANGE";				/*	playback time change */
	public static final int			CHANNEL_PTZ_SPPEK_MIN			= 1;
	public static final int			CHANNEL_PTZ_SPPEK_MAX			= 20;
	/**
	 * The value is one of the CHANNEL_*_CHANGE strings. A playback time change also carries a long
	 * under "TimeStamp".
	 */
	public static final String		DATA_NAME						= "DATA_NAME";									/*	observer broadcast bundle data */
	private int						mDeviceId;																		/*	device id */
	private int						mChannelId;																		/*	channel id */
	private String					mChannelName;																	/*	channel name */
	private Boolean					mIsSoundOpen;																	/*	sound of channel is open */
	private Boolean					mIsPlaybackSoundOpen;															/*	Playback sound of channel is open */
	private Boolean					mIsRecord;																		/*	is channel record */
	private Boolean					mIsPlaybackRecord;																/*	is channel playback record */
	private Boolean					mIsHasCamera;																	/*	channel has camera on itself */
	private Boolean					mIsSupExtenStream;																/*	channel support exten stream */
	private int						mIsSelted;																		/*	is selected */
	private int						mIsAlarmSel;																	/*	is alarm use */
	private Bitmap					mBitmap;																		/*	preview frame data bitmap */
	private Bitmap					mPlaybackBitmap;																/*	playback frame data bitmap */
	private RemoteFileInfo			mRemoteFileInfo;																/*	all file of Selected date */
	private int						mStatus						= CHANNEL_STATUS_NONE;								/*	preview status */
	private int						mPlaybackStatus				= CHANNEL_PLAYBACK_STATUS_NONE;						/*	playback status */
	private Boolean					mCanOpen					= true;												/*	whether the channel can be opened */
	private Boolean					mCanClose					= true;												/*	whether the channel can be closed */
	private long					mPlaybackTimeStamp			= 0;												/*	channel playback current time stamp */
	private BCAudioTrack			mAudioTrack;																	/*	channel preview sound object */
	private BCAudioTrack			mPlaybackAudioTrack;															/*	channel Playback sound object */
	private int						mPTZSpeed					= 32;
	private int						mResolution;																	/*	resolution */
	private int						mFrameRate;																		/*	frame rate */
	private int						mBitRate;																		/*	bit rate */
	private int						mStreamSel;																		/*	streamSel */
	private boolean					mIsChannelOpen				= false;
	private Boolean					mIsPreviewWantToCallBack	= true;												/*	is want to get channelback data */
	private Boolean					mIsPlaybackWantToCallBack	= true;												/*	is want to get channelback data */
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the Channel.
	 * Everything posted here runs on that thread, so it must have a Looper.
	 */
	private Handler					mUIhHandler					= new Handler();									/*	main UI handler */
	private Boolean					mTmpIsLastWantOpen			= false;											/*	temp value for whether the channel was last wanted open */
	private int						mFullScreenStreamSel		= 0;												/*	current full screen stream select */
	private ChannelRemoteManager	mChannelRemoteManager;																/*	remote channel data manager */

	/**
	 * default constructor
	 */
	public Channel() {
		// mChannelId still holds the int default 0 here, so this block always runs.
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mDeviceId = -1;
			mChannelId = -1;
			mIsSoundOpen = false;
			mIsPlaybackSoundOpen = false;
			mIsRecord = false;
			mIsPlaybackRecord = false;
			mIsSelted = 0;
			mIsAlarmSel = 0;
			mRemoteFileInfo = new RemoteFileInfo();
			mChannelName = "";
			mIsChannelOpen = false;
			mIsHasCamera = true;
			mResolution = 0;
			mFrameRate = 0;
			mBitRate = 0;
			mStreamSel = 0;
			mChannelRemoteManager = new ChannelRemoteManager();
		}
	}



	/**
	 * channel constructor
	 * 
	 * @param deviceId
	 *            device id
	 * @param nChannel
	 *            channel index
	 */
	public Channel(int deviceId, int nChannel) {
		// For an index of 32 or more every field keeps its default. The Boolean flags stay null,
		// and there is no remote manager or remote file info.
		if (nChannel < MAX_CHANNEL_COUNT) {
			mDeviceId = deviceId;
			mChannelId = nChannel;
			mIsSoundOpen = false;
			mIsPlaybackSoundOpen = false;
			mIsRecord = false;
			mIsPlaybackRecord = false;
			mIsSelted = 0;
			mIsAlarmSel = 0;
			mIsChannelOpen = false;
			mRemoteFileInfo = new RemoteFileInfo();
			// The display number is one-based and zero-padded, so channel 0 is labelled "01" and
			// channel 11 is labelled "12".
			String channelIndex = String.format("%02d", mChannelId + 1);
			String strChannel = GlobalApplication.getInstance().getBaseContext().getResources().getString(R.string.channel);
			String channelName = strChannel + " " + channelIndex;
			mIsHasCamera = true;
			mChannelName = channelName;
			mResolution = 0;
			mFrameRate = 0;
			mBitRate = 0;
			mStreamSel = 0;
			mChannelRemoteManager = new ChannelRemoteManager();
		}
	}



	/** clone channel */
	public void clone(Channel channel) {
		// A channel cloned from itself keeps what it has (the copy below empties its lists first).
		if (channel == this) {
			return;
		}
		// The channel id must be copied first. The guarded setters below only store their value
		// while mChannelId is below MAX_CHANNEL_COUNT.
		this.setChannelId(channel.getChannelId());
		this.setDeviceId(channel.getDeviceId());
		this.setChannelName(channel.getChannelName());
		// This starts or stops this channel's own audio track, and the status and bitmap setters
		// below notify this channel's observers. The remote file info and the bitmaps become
		// shared references. Playback sound, playback status, callback flags and the time stamp
		// are not copied.
		this.setIsSoundOpen(channel.getIsSoundOpen());
		this.setIsRecord(channel.getIsRecord());
		this.setIsSelected(channel.getIsSelected());
		this.setIsAlarmSelected(channel.getIsAlarmSelected());
		this.setIsHasCamera(channel.getIsHasCamera());
		this.setResolution(channel.getResolution());
		this.setFrameRate(channel.getFrameRate());
		this.setBitRate(channel.getBitRate());
		this.setStreamSel(channel.getStreamSel());
		this.setRemoteFileInfo(channel.getRemoteFileInfo());
		this.setStatus(channel.getStatus());
		this.setBitmap(channel.getBitmap());
		this.setPlaybackBitmap(channel.getPlaybackBitmap());
		// This calls into this channel's own manager, so it has to be set.
		mChannelRemoteManager.clonChannelRemoteManager(channel.getChannelRemoteManager());
	}



	/**
	 * Returning true makes every notifyObservers call reach the observers, so no setter in this
	 * class calls setChanged, and clearChanged has no lasting effect.
	 */
	@Override
	public boolean hasChanged() {
		return true;
	}



	/**
	 * @param data
	 *            frame pixel data
	 * @param width
	 *            frame width
	 * @param height
	 *            frame height
	 * @param length
	 *            frame length
	 * @param timeStamp
	 *            frame timeStamp
	 */
	public void methodCallback(int[] data, int width, int height, int length, long timeStamp) {
		if (width > 0 && height > 0) {
			if (data != null) {
				if (mIsPreviewWantToCallBack) {
					Bitmap tmpBitmap;
					// use the argb to create a bitmap
					try {
						// ARGB_8888 takes 4 bytes per pixel and ARGB_4444 takes 2. A 1280x720
						// frame needs 3,686,400 bytes in the first format and 1,843,200 in the
						// fallback. data must hold at least width*height pixels.
						tmpBitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
					} catch (OutOfMemoryError e) {
						try {
							tmpBitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_4444);
						} catch (OutOfMemoryError e1) {
							// The flag is cleared before the stop is posted, so frames that arrive
							// in the meantime skip bitmap creation at the check above.
							mIsPreviewWantToCallBack = false;
							mUIhHandler.post(new Runnable() {

								@Override
								public void run() {
									final Device device = getDevice();
									if (device != null) {
										MainActivity mainActivity = GlobalApplication.getInstance().getMainActivity();
										String strOOM = mainActivity.getResources().getString(R.string.error_out_of_memory);
										Toast.makeText(mainActivity, strOOM, Toast.LENGTH_SHORT).show();
										ArrayList<Channel> lChannels = new ArrayList<Channel>();
										// Closing is allowed and reopening is blocked. The status
										// goes to CLOSEING before the stop command is sent, which
										// also turns off frame delivery.
										setCanClose(true);
										setCanOpen(false);
										lChannels.add(Channel.this);
										setStatus(CHANNEL_STATE_CLOSEING);
										device.sendCtrlChannelsMes("COMMAND_PREVIEW_STOP_CHANNLES", lChannels);
									}
								}
							});
							// The null bitmap is still passed to setBitmap below, so observers are
							// told of the change and see a null frame.
							tmpBitmap = null;
						}
					}
					setBitmap(tmpBitmap);
				} else {
					Log.e(TAG, "do not want data!");
				}
			}
		}
	}



	/**
	 * @param data
	 *            frame pixel data
	 * @param width
	 *            frame width
	 * @param height
	 *            frame height
	 * @param timeStamp
	 *            frame timeStamp
	 */
	public void playbackCallback(int[] data, int width, int height, int timeStamp) {
		if (width > 0 && height > 0) {
			if (data != null) {
				if (mIsPlaybackWantToCallBack) {
					// update time stamp
					if (mPlaybackTimeStamp != (long) timeStamp) {
						setPlaybackTimeStamp(timeStamp);
					}
					Bitmap tmpBitmap;
					// use the argb to create a bitmap
					try {
						tmpBitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
					} catch (OutOfMemoryError e) {
						try {
							tmpBitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_4444);
						} catch (OutOfMemoryError e1) {
							tmpBitmap = null;
							// As in methodCallback, the flag drops first, so later frames are
							// ignored until a successful seek or start turns it back on.
							mIsPlaybackWantToCallBack = false;
							mUIhHandler.post(new Runnable() {

								@Override
								public void run() {
									Device device = getDevice();
									if (device != null) {
										setCanClose(true);
										setCanOpen(false);
										MainActivity mainActivity = GlobalApplication.getInstance().getMainActivity();
										String strOOM = mainActivity.getResources().getString(R.string.error_out_of_memory);
										Toast.makeText(mainActivity, strOOM, Toast.LENGTH_SHORT).show();

										setPlaybackStatus(CHANNEL_PLAYBACK_STATE_CLOSEING);
										device.sendCtrlChannelsMes("COMMAND_PLAYBACK_CLOSE_CHANNEL");
									}
								}
							});
						}
					}
					setPlaybackBitmap(tmpBitmap);
				} else {
					Log.e(TAG, "do not want data!");
				}
			}
		}
	}



	/**
	 * set Sound of the Channel is open or close
	 * 
	 * @param bIsSoudOpen
	 *            the Sound on Status
	 */
	public void setIsSoundOpen(Boolean bIsSoudOpen) {
		// A null value is ignored and the current state is kept. The track is created once, on
		// first enable, at 8000 Hz, mono, 16-bit PCM, which is 16,000 bytes per second. Disabling
		// stops the track but keeps it for reuse.
		if (bIsSoudOpen != null) {
			if (bIsSoudOpen) {
				if (mAudioTrack == null) {
					mAudioTrack = new BCAudioTrack(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
					mAudioTrack.init();
				}
				if (mAudioTrack != null) {
					mAudioTrack.play();
				}
			} else {
				if (mAudioTrack != null) {
					mAudioTrack.stop();
				}
			}
			mIsSoundOpen = bIsSoudOpen;
		}
	}



	/**
	 * get Sound of the current Channel is open or not
	 * 
	 * @return the bIsSoundOpen
	 */
	public Boolean getIsSoundOpen() {
		return mIsSoundOpen;
	}



	public void setIsPlaybackSoundOpen(Boolean bIsSoudOpen) {
		// Unlike setIsSoundOpen, null is not accepted here, because unboxing it throws.
		if (bIsSoudOpen) {
			if (mPlaybackAudioTrack == null) {
				mPlaybackAudioTrack = new BCAudioTrack(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				mPlaybackAudioTrack.init();
			}
			if (mPlaybackAudioTrack != null) {
				mPlaybackAudioTrack.play();
			}
		} else {
			if (mPlaybackAudioTrack != null) {
				mPlaybackAudioTrack.stop();
			}
		}
		mIsPlaybackSoundOpen = bIsSoudOpen;
	}



	/**
	 * get playback state
	 */
	public Boolean getIsPlayBackOpen() {
		Boolean bReturn = false;
		int nRet = Live.nativeIsPlaybackOpen(mDeviceId, mChannelId);
		// Any native result other than -1 counts as open.
		if (nRet != -1) {
			bReturn = true;
		}
		return bReturn;
	}



	/** Is Playback Sound Open */
	public Boolean getIsPlaybackSoundOpen() {
		return mIsPlaybackSoundOpen;
	}



	/**
	 * audio data call back note: the audio data from here can not just playing, it can use any way! ( save to file or others)
	 * 
	 * @param byteAudioData
	 * @param dataLength
	 */
	public void audioCallback(byte[] byteAudioData, int dataLength) {
		// The track is created on demand in case sound was flagged on without going through
		// setIsSoundOpen. Only the first dataLength bytes are played.
		if (getIsSoundOpen()) {
			if (byteAudioData != null) {
				if (mAudioTrack == null) {
					mAudioTrack = new BCAudioTrack(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
					mAudioTrack.init();
				}
				if (mAudioTrack != null) {
					mAudioTrack.playAudioTrack(byteAudioData, 0, dataLength); // play the audio data by audio track
				}
			}
		}
	}



	/**
	 * audio data call back note: the audio data from here can not just playing, it can use any way! ( save to file or others)
	 * 
	 * @param byteAudioData
	 * @param dataLength
	 */
	public void playbackAudioCallback(byte[] byteAudioData, int dataLength) {
		if (getIsPlaybackSoundOpen()) {
			if (byteAudioData != null) {
				if (mPlaybackAudioTrack == null) {
					mPlaybackAudioTrack = new BCAudioTrack(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
					mPlaybackAudioTrack.init();
				}
				if (mPlaybackAudioTrack != null) {
					mPlaybackAudioTrack.playAudioTrack(byteAudioData, 0, dataLength); // play the audio data by audio track
				}
			}
		}
	}



	/**
	 * playback remote file search result info call back
	 * 
	 * @param fileName
	 * @param type
	 * @param start_time_en
	 * @param start_time_ch
	 * @param end_time_en
	 * @param end_time_ch
	 * @param fileSize
	 */
	public void PlaybackRFSCallback(final String fileName, final String type, final String start_time_en, final String start_time_ch, final String end_time_en, final String end_time_ch, final int fileSize) {
		// The update is posted to the handler thread, so mRemoteFileInfo is only changed on that
		// thread, not on the callback thread.
		mUIhHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mRemoteFileInfo != null) {
					mRemoteFileInfo.setRemoteFileInfo(fileName, type, start_time_en, start_time_ch, end_time_en, end_time_ch, fileSize);
				}
			}
		});
	}



	/**
	 * on OSD info call back
	 * 
	 * @param channelName
	 * @param isDisplayName
	 * @param namePosition
	 * @param isDisPlayDate
	 * @param datePosition
	 */
	public void OSDCallback(byte[] channelName, boolean isDisplayName, int namePosition, boolean isDisPlayDate, int datePosition) {
		String channelNameStr = "";
		try {
			// GBK matches the encoding setOSD uses. A null or undecodable array is caught here and
			// leaves the name empty.
			channelNameStr = new String(channelName, "GBK");
		} catch (Exception e) {
		}
		mChannelRemoteManager.setChannelName(channelNameStr);
		mChannelRemoteManager.setIsDisplayName(isDisplayName);
		mChannelRemoteManager.setNamePosition(namePosition);
		mChannelRemoteManager.setIsDisPlayDate(isDisPlayDate);
		mChannelRemoteManager.setDatePosition(datePosition);
		Log.e(TAG, "mChannelRemoteManager : channelName : " + channelNameStr + "isDisplayName : " + isDisplayName + "namePosition : " + namePosition + "isDisPlayDate : " + isDisPlayDate + "datePosition : " + datePosition);
	}



	/**
	 * on MD info call back
	 * 
	 * @param isEnable
	 * @param startHour
	 * @param startMin
	 * @param endHour
	 * @param endMin
	 * @param sensitivity
	 * @param isSendEmail
	 */
	public void MDCallback(boolean isEnable, byte[] startHour, byte[] startMin, byte[] endHour, byte[] endMin, byte[] sensitivity, boolean isSendEmail) {
		ChannelRemoteManager.MDetector mDetector = mChannelRemoteManager.getDetector();
		mDetector.setIsEnable(isEnable);
		mDetector.setIsSendEmail(isSendEmail);
		// Each callback replaces the previous schedule. The five arrays are parallel, and the loop
		// length comes from startHour, so the other four must be at least as long.
		mDetector.getSensitivities().clear();
		for (int i = 0 ; i < startHour.length ; i++) {
			Sensitivity setsensitivity = new Sensitivity();
			setsensitivity.setStartHour(startHour[i]);
			setsensitivity.setStartMin(startMin[i]);
			setsensitivity.setEndHour(endHour[i]);
			setsensitivity.setEndMin(endMin[i]);
			setsensitivity.setSensitivity(sensitivity[i]);
			mDetector.getSensitivities().add(setsensitivity);
		}
	}



	/**
	 * sdk callback
	 * 
	 * @param mainRes
	 * @param subRes
	 * @param mainResId
	 * @param subResId
	 * @param mainStreamMaxFrameRates
	 * @param mainStreamMaxBiteRates
	 * @param mainStreamFrameRates
	 * @param mainStreamBiteRates
	 * @param subStreamMaxFrameRates
	 * @param subStreamMaxBiteRates
	 * @param subStreamFrameRates
	 * @param subStreamBiteRates
	 */
	public void setChannelAbilitys(String mainRes, String subRes, int mainResId, int subResId, long mainStreamMaxFrameRates, long mainStreamMaxBiteRates, long mainStreamFrameRates[], long mainStreamBiteRates[], long subStreamMaxFrameRates, long subStreamMaxBiteRates, long subStreamFrameRates[], long subStreamBiteRates[]) {
		Log.e(TAG, "setChannelAbilitys!!!!!!!!!!  id" + mainResId + "name" + mainRes + " subRes ID" + subResId + " name " + subRes);
		// Missing arrays or an empty resolution name drop the whole callback, and no profile is
		// added.
		if (mainStreamFrameRates == null || mainStreamBiteRates == null || subStreamFrameRates == null || subStreamBiteRates == null || mainRes == null || subRes == null) {
			Log.e(TAG, "something is null;");
			return;
		}

		if (mainRes.equals("") || subRes.equals("")) {
			return;
		}

		ArrayList<Long> mainFramrRates = new ArrayList<Long>();
		ArrayList<Long> mainBiteRates = new ArrayList<Long>();
		ArrayList<Long> subFramrRates = new ArrayList<Long>();
		ArrayList<Long> subBiteRates = new ArrayList<Long>();
		for (int i = 0 ; i < mainStreamFrameRates.length ; i++) {
			mainFramrRates.add(mainStreamFrameRates[i]);
		}
		for (int i = 0 ; i < mainStreamBiteRates.length ; i++) {
			mainBiteRates.add(mainStreamBiteRates[i]);
		}

		for (int i = 0 ; i < subStreamFrameRates.length ; i++) {
			subFramrRates.add(subStreamFrameRates[i]);
		}
		for (int i = 0 ; i < subStreamBiteRates.length ; i++) {
			subBiteRates.add(subStreamBiteRates[i]);
		}
		EncodeProfile.ResoProfile mainEncodeProfile = new EncodeProfile.ResoProfile(mainResId, mainRes, mainStreamMaxFrameRates, mainStreamMaxBiteRates, mainFramrRates, mainBiteRates);
		EncodeProfile.ResoProfile subEncodeplieli = new EncodeProfile.ResoProfile(subResId, subRes, subStreamMaxFrameRates, subStreamMaxBiteRates, subFramrRates, subBiteRates);
		EncodeProfile encodeProfile = new EncodeProfile(mainEncodeProfile, subEncodeplieli);
		// Each accepted callback appends one profile. getEncodeInfoSDK clears the list before each
		// request, so repeated requests do not pile up entries.
		mChannelRemoteManager.getEncodeProfiles().add(encodeProfile);
	}



	/**
	 * sdk callback
	 * 
	 * @param mainStreamResId
	 * @param mainFrameRateOrg
	 * @param mainBiteRateOrg
	 * @param mainAudioOn
	 * @param subStreamResId
	 * @param subFrameRateOrg
	 * @param subBiteRateOrg
	 * @param subAudioOn
	 */
	public void curentEncodeCallback(int mainStreamResId, int mainFrameRateOrg, int mainBiteRateOrg, boolean mainAudioOn, int subStreamResId, int subFrameRateOrg, int subBiteRateOrg, boolean subAudioOn) {
		// This overwrites the current main and sub encode selection with the values the device
		// reports.
		mChannelRemoteManager.getEncodeCurentSel().getMainEncodeSel().getEncodeCFG().setResolutionID(mainStreamResId);
		mChannelRemoteManager.getEncodeCurentSel().getMainEncodeSel().getEncodeCFG().setFrameRate(mainFrameRateOrg);
		mChannelRemoteManager.getEncodeCurentSel().getMainEncodeSel().getEncodeCFG().setBitRate(mainBiteRateOrg);
		mChannelRemoteManager.getEncodeCurentSel().getMainEncodeSel().getEncodeCFG().setAudio(mainAudioOn);
		mChannelRemoteManager.getEncodeCurentSel().getSubEncodeSel().getEncodeCFG().setResolutionID(subStreamResId);
		mChannelRemoteManager.getEncodeCurentSel().getSubEncodeSel().getEncodeCFG().setFrameRate(subFrameRateOrg);
		mChannelRemoteManager.getEncodeCurentSel().getSubEncodeSel().getEncodeCFG().setBitRate(subBiteRateOrg);
		mChannelRemoteManager.getEncodeCurentSel().getSubEncodeSel().getEncodeCFG().setAudio(subAudioOn);
	}



	/**
	 * @return the mPlaybackTimeStamp
	 */
	public long getPlaybackTimeStamp() {
		return mPlaybackTimeStamp;
	}



	/**
	 * set PlaybackTimeStamp
	 * 
	 * @param playbackTimeStamp
	 *            playback time stamp
	 */
	public void setPlaybackTimeStamp(long playbackTimeStamp) {
		mPlaybackTimeStamp = playbackTimeStamp;
		// notify the observers to update timestamp time
		Bundle bundleData = new Bundle();
		bundleData.putString(DATA_NAME, CHANNEL_PLAYBACK_TIME_CHANGE);
		bundleData.putLong("TimeStamp", mPlaybackTimeStamp);
		notifyObservers(bundleData);
	}



	/**
	 * get bitmap
	 * 
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}



	/**
	 * set bitmap and notify the change
	 * 
	 * @param bitmap
	 *            preivew bitmap
	 */
	public synchronized void setBitmap(Bitmap bitmap) {
		// The assignment and the notification run under this object's lock, but getBitmap does not
		// take it.
		mBitmap = bitmap;
		// notify the changes
		Bundle bundleData = new Bundle();
		bundleData.putString(DATA_NAME, CHANNEL_PREIVEW_BITMAP_CHANGE);
		notifyObservers(bundleData);
	}



	/** get playback bitmap */
	public Bitmap getPlaybackBitmap() {
		return mPlaybackBitmap;
	}



	/**
	 * set playback bitmap and notify the change
	 * 
	 * @param bitmap
	 *            playback bitmap
	 */
	public synchronized void setPlaybackBitmap(Bitmap bitmap) {
		mPlaybackBitmap = bitmap;
		// notify the changes
		Bundle bundleData = new Bundle();
		bundleData.putString(DATA_NAME, CHANNEL_PLAYBACK_BITMAP_CHANGE);
		notifyObservers(bundleData);
	}



	/**
	 * set current full screen stream select
	 * 
	 * @param streamSel
	 *            current steram select
	 */
	public void setFullScreenStreamSel(int streamSel) {
		mFullScreenStreamSel = streamSel;
	}



	/** get current full screen stream select */
	public int getFullScreenStreamSel() {
		return mFullScreenStreamSel;
	}



	/** set tmp value to temporarily remember whether the channel was last wanted open */
	public void setTmpIsLastWantOpen(Boolean bTmpIsLastOpen) {
		mTmpIsLastWantOpen = bTmpIsLastOpen;
	}



	/** get tmp value that remembers whether the channel was last wanted open */
	public Boolean getTmpIsLastWantOpen() {
		return mTmpIsLastWantOpen;
	}



	/**
	 * set remote channel data manager
	 * 
	 * @param remoteData
	 *            ChannelRemoteManager
	 */
	public void setChannelRemoteManager(ChannelRemoteManager remoteData) {
		mChannelRemoteManager = remoteData;
	}



	/** get remote channel data manager */
	public ChannelRemoteManager getChannelRemoteManager() {
		// When no manager is set, a fresh one is returned but not stored, so changes made to it
		// are lost.
		return mChannelRemoteManager == null ? new ChannelRemoteManager() : mChannelRemoteManager;
	}



	/** get device id */
	public int getDeviceId() {
		return mDeviceId;
	}



	/**
	 * set device id
	 * 
	 * @param deviceID
	 *            int of device id
	 */
	public void setDeviceId(int deviceID) {
		mDeviceId = deviceID;
	}



	/** get the device instance the channel is belongs to */
	public Device getDevice() {
		// The device is looked up on each call and may be null, so callers check before use.
		return GlobalAppManager.getInstance().getDeviceByDeviceID(mDeviceId);
	}



	/** get channel index */
	public int getChannelId() {
		return mChannelId;
	}



	/**
	 * set channel Index
	 * 
	 * @param channelId
	 *            int of channel Index
	 */
	public void setChannelId(int channelId) {
		mChannelId = channelId;
	}



	/** get channel Name */
	public String getChannelName() {
		return mChannelName;
	}



	/**
	 * set channel Name
	 * 
	 * @param channelName
	 *            String of channel Name
	 */
	public void setChannelName(String channelName) {
		mChannelName = channelName;
	}



	/** get remote playback file info */
	public RemoteFileInfo getRemoteFileInfo() {
		return mRemoteFileInfo;
	}



	/**
	 * set remote playback file info
	 * 
	 * @param remoteFileInfo
	 *            RemoteFileInfo
	 */
	public void setRemoteFileInfo(RemoteFileInfo remoteFileInfo) {
		mRemoteFileInfo = remoteFileInfo;
	}



	/** set whether the channel has camera */
	public void setIsHasCamera(Boolean bHasCamera) {
		mIsHasCamera = bHasCamera;
	}



	/** get channel is has camera */
	public Boolean getIsHasCamera() {
		return mIsHasCamera;
	}

	/**
	 * set mIsSupExtenStream
	 * 
	 * @param bIsSupExtenStream
	 *            is suport extern stream
	 */
	public void setIsSupExtenStream(Boolean bIsSupExtenStream) {
		mIsSupExtenStream = bIsSupExtenStream;
	}



	/**
	 * get mIsSupExtenStream
	 * 
	 * @return is suport extern stream
	 */
	public Boolean getIsSupExtenStream() {
		// Every call asks the native layer and overwrites any value passed to setIsSupExtenStream.
		mIsSupExtenStream = Live.nativeSupportExtenStream(mDeviceId, mChannelId);
		return mIsSupExtenStream;
	}



	/**
	 * get whether the preview channel is open
	 * 
	 * @return whether the preview channel is open
	 */
	public Boolean getIsHaveHanle() {
		Boolean bReturn = true;
		// Here the native call reports an open channel with 0, which differs from the -1
		// convention of getIsPlayBackOpen.
		bReturn = Live.nativeIsChannelOpen(mDeviceId, mChannelId) == 0 ? true : false;
		return bReturn;
	}



	/** get resolution list */
	public ArrayList<String> getResolutionList() {
		ArrayList<String> resolutionList = new ArrayList<String>();
		return resolutionList;
	}



	/** get frame rate list */
	public ArrayList<String> getFrameRateList() {
		ArrayList<String> frameRatetList = new ArrayList<String>();
		return frameRatetList;
	}



	/** get bit rate list */
	public ArrayList<String> getBitRateList() {
		ArrayList<String> bitRatetList = new ArrayList<String>();
		return bitRatetList;
	}



	/** @return mIsChannelOpen */
	public Boolean getIsChannelOpen() {
		return mIsChannelOpen;
	}



	/**
	 * set mIsChannelOpen
	 * 
	 * @param isChannelOpen
	 *            is open
	 */
	public void setIsChannelOpen(Boolean isChannelOpen) {
		mIsChannelOpen = isChannelOpen;
	}



	/**
	 * set if the channel is record
	 * 
	 * @param isRecord
	 *            is record
	 */
	public void setIsRecord(Boolean isRecord) {
		mIsRecord = isRecord;
	}



	/** get if the channel is record */
	public Boolean getIsRecord() {
		return mIsRecord;
	}



	/**
	 * set if the preview wants to get channel back data
	 * 
	 * @param isPreviewWantToCallBack
	 *            is want to get channel back data
	 */
	public void setIsPreviewWantToCallBack(Boolean isPreviewWantToCallBack) {
		mIsPreviewWantToCallBack = isPreviewWantToCallBack;
	}



	/** get if the preview wants to get channel back data */
	public Boolean getIsPreviewWantToCallBack() {
		return mIsPreviewWantToCallBack;
	}



	/**
	 * set if the playback wants to get channel back data
	 * 
	 * @param isPlaybackWantToCallBack
	 *            is want to get channel back data
	 */
	public void setIsPlaybackWantToCallBack(Boolean isPlaybackWantToCallBack) {
		mIsPlaybackWantToCallBack = isPlaybackWantToCallBack;
	}



	/** get if the playback wants to get channel back data */
	public Boolean getIsPlaybackWantToCallBack() {
		return mIsPlaybackWantToCallBack;
	}



	/**
	 * set if the playback is record
	 * 
	 * @param isRecord
	 *            is record
	 */
	public void setIsPlaybackRecord(Boolean isRecord) {
		mIsPlaybackRecord = isRecord;
	}



	/** get if the playback is record */
	public Boolean getIsPlaybackRecord() {
		return mIsPlaybackRecord;
	}



	/** @param bCan whether the channel can be opened */
	public void setCanOpen(Boolean bCan) {
		mCanOpen = bCan;
	}



	/** @return whether the channel can be opened */
	public Boolean getCanOpen() {
		return mCanOpen;
	}



	/** @param bCan whether the channel can be closed */
	public void setCanClose(Boolean bCan) {
		mCanClose = bCan;
	}



	/** @return whether the channel can be closed */
	public Boolean getCanClose() {
		return mCanClose;
	}



	/**
	 * set status notify the change
	 * 
	 * @param status
	 *            int of the channel status
	 */
	public void setStatus(int status) {
		// A channel without a camera always shows CAMERA_LOST, whatever status the caller asks
		// for.
		if (getIsHasCamera() == false) {
			mStatus = CHANNEL_STATE_CAMERA_LOST;
		} else {
			mStatus = status;
		}
		// Entering CLOSEING stops preview frame delivery, so methodCallback drops frames that
		// arrive while the close is in progress. startChannel turns it back on.
		if (CHANNEL_STATE_CLOSEING == mStatus) {
			mIsPreviewWantToCallBack = false;
		}
		// notify the changes
		Bundle bundleData = new Bundle();
		bundleData.putString(DATA_NAME, CHANNEL_STATUS_CHANGE);
		notifyObservers(bundleData);
	}



	/** get channel status */
	public int getStatus() {
		return mStatus;
	}



	/**
	 * set playback status and notify the change
	 * 
	 * @param playbackStatus
	 */
	public void setPlaybackStatus(int playbackStatus) {
		// This reads the status before it is overwritten. Any change away from SEEKING, even to
		// SEEKING again, turns off playback frame delivery. seekPlayBack and startPlayBack turn it
		// back on when they succeed.
		if (CHANNEL_PLAYBACK_STATE_SEEKING == getPlaybackStatus()) {
			setIsPlaybackWantToCallBack(false);
		}
		mPlaybackStatus = playbackStatus;
		// notify the changes
		Bundle bundleData = new Bundle();
		bundleData.putString(DATA_NAME, CHANNEL_PLAYBACK_STATUS_CHANGE);
		notifyObservers(bundleData);
	}



	/** get playback status */
	public int getPlaybackStatus() {
		return mPlaybackStatus;
	}



	/**
	 * is selected
	 * 
	 * @param isSelelcted
	 *            0 is not select
	 */
	public void setIsSelected(int isSelelcted) {
		// The check reads the current mChannelId, not the argument. The same rule applies to the
		// other guarded setters.
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mIsSelted = isSelelcted;
		}
	}



	/** is Selected 0 is not select */
	public int getIsSelected() {
		return mIsSelted;
	}



	/**
	 * is alarm selected
	 * 
	 * @param isAlarmSelelcted
	 *            0 is not select
	 */
	public void setIsAlarmSelected(int isAlarmSelelcted) {
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mIsAlarmSel = isAlarmSelelcted;
		}
	}



	/** is Alarm Selected 0 is not select */
	public int getIsAlarmSelected() {
		return mIsAlarmSel;
	}



	/**
	 * channel resolution
	 * 
	 * @param resolution
	 *            int of channel resoluton
	 */
	public void setResolution(int resolution) {
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mResolution = resolution;
		}
	}



	/** get channel resolution */
	public int getResolution() {
		return mResolution;
	}



	/**
	 * channel frame rate
	 * 
	 * @param frameRate
	 *            int of frame rate
	 */
	public void setFrameRate(int frameRate) {
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mFrameRate = frameRate;
		}
	}



	/** get channel frame rate */
	public int getFrameRate() {
		return mFrameRate;
	}



	/**
	 * channel bit rate
	 * 
	 * @param bitRate
	 *            int of bit rate
	 */
	public void setBitRate(int bitRate) {
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mBitRate = bitRate;
		}
	}



	/** get channel bit rate */
	public int getBitRate() {
		return mBitRate;
	}



	/**
	 * channel stream select note: it should operate the db channel instance
	 * 
	 * @param streamSel
	 *            int of stream select
	 */
	public void setStreamSelInDB(int streamSel) {
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mStreamSel = streamSel;
			// Besides the in-memory field, this writes the channel back through GlobalAppManager.
			GlobalAppManager.getInstance().updateChannel(this);
		}
	}



	/** get channel stream select from db, 0 when the db has no data of the channel */
	public int getStreamSelFromDB() {
		// When the stored channel is missing, this falls back to 0, which is
		// CHANNEL_STREAM_FLUETN.
		int streamSel = 0;
		Channel channel = GlobalAppManager.getInstance().getDBChannelInfo(mDeviceId, mChannelId);
		if (null == channel) {
			streamSel = 0;
		} else {
			streamSel = channel.getStreamSel();
		}
		return streamSel;
	}



	/**
	 * channel stream select
	 * 
	 * @param streamSel
	 *            int of stream select
	 */
	public void setStreamSel(int streamSel) {
		if (mChannelId < MAX_CHANNEL_COUNT) {
			mStreamSel = streamSel;
		}
	}



	/** get channel stream select */
	public int getStreamSel() {
		return (mStreamSel);
	}



	/**
	 * set channel custom params
	 * 
	 * @param mainResolutionIndex
	 * @param mainFrameRate
	 * @param mainBiteRate
	 * @param resolutionIndex
	 * @param frameRate
	 * @param biteRate
	 */
	public Boolean setCustomParams(int mainResolutionIndex, int mainFrameRate, int mainBiteRate, int resolutionIndex, int frameRate, int biteRate) {
		Boolean rtBoolean = false;
		int setCustomParamsRtId = Live.nativeSetCustom(mDeviceId, mChannelId, mainResolutionIndex, mainFrameRate, mainBiteRate, resolutionIndex, frameRate, biteRate);
		// Only 0 counts as success here, unlike the ">= 0" and "!= -1" checks used elsewhere in
		// this class.
		if (setCustomParamsRtId == 0) {
			rtBoolean = true;
		}
		return rtBoolean;
	}



	/** start the channel */
	public Boolean startChannel() {
		Boolean retBoolean = true;
		// Frame delivery is turned on before the device check, so it stays on even when the start
		// fails.
		mIsPreviewWantToCallBack = true;
		if (getDevice() != null && getDevice().getIsDeviceOpen()) {
			int startLiveRt = -1;
			int startLiveType = 1;
			// Stream choice maps to the native live type as follows. FLUENT uses 1. CLEAR uses 0
			// with I-frame preview set to 1. BALANCE uses 2 if the extended stream is supported,
			// otherwise 0, with I-frame preview set to 0. CUSTOM and any other value keep type 1
			// and leave I-frame preview unchanged.
			if (getStreamSel() == CHANNEL_STREAM_FLUETN) {
				startLiveType = 1;
			} else if (CHANNEL_STREAM_CLEAR == getStreamSel()) {
				startLiveType = 0;
				Live.nativeSetDeviceIFramePreview(mDeviceId, 1);
			} else if (CHANNEL_STREAM_BALANCE == getStreamSel()) {
				if (getIsSupExtenStream()) {
					startLiveType = 2;
				} else {
					startLiveType = 0;
				}
				Live.nativeSetDeviceIFramePreview(mDeviceId, 0);
			}
			startLiveRt = Live.nativeStartLiveWithType(this, mDeviceId, mChannelId, startLiveType);
			if (startLiveRt >= 0) {
				Log.i(TAG, "start live " + mChannelId + " sucessed!!streamSel is " + getStreamSel());
			} else {
				Log.i(TAG, "start live " + mChannelId + " failed!!" + "streamSel is" + getStreamSel());
			}
			retBoolean = startLiveRt >= 0 ? true : false;
		} else {
			// A missing or closed device reports DEVICE_OPEN_FAIL to observers instead of
			// attempting the start.
			retBoolean = false;
			setStatus(CHANNEL_STATE_DEVICE_OPEN_FAIL);
		}
		return retBoolean;
	}



	/** stop channel preview method */
	public Boolean stopChannel() {
		Boolean retBoolean = true;
		if (getDevice() != null && getDevice().getIsDeviceOpen()) {
			// Recording and sound are stopped, and the open flag is cleared, before the native
			// stop. They are cleared even if that stop fails.
			if (mIsRecord) {
				stopLiveRecord(); // stop the live record
			}
			setIsSoundOpen(false); // close the sound
			setIsChannelOpen(false);
			// Only a current status of IMAGE_HAS_COME is moved to CLOSEING here. The CLOSE_SUC update below
			// happens only if the status is then CLOSEING.
			if (CHANNEL_STATE_IMAGE_HAS_COME == getStatus()) {
				setStatus(CHANNEL_STATE_CLOSEING);
			}
			int stopChannelRT = Live.nativeStopLive(mDeviceId, mChannelId); // stop the live
			if (stopChannelRT >= 0) {
				if (CHANNEL_STATE_CLOSEING == getStatus()) {
					setStatus(CHANNEL_STATE_CLOSE_SUC);
				}
				Log.i(TAG, "stop channel " + mChannelId + " sucessed!!");
			} else {
				Log.e(TAG, "stop channel " + mChannelId + " failed!!");
			}
			retBoolean = stopChannelRT >= 0 ? true : false;
		} else {
			retBoolean = false;
		}
		return retBoolean;
	}



	/**
	 * start the channel record method
	 * 
	 * @param strFilePath
	 *            String of the record file save path
	 */
	public Boolean startLiveRecord(String strFilePath) {
		// Recording uses the current stream choice. A failed call leaves the flag as it was, so it
		// can still read true from an earlier recording.
		int nRet = Live.nativeStartLiveRecord(strFilePath, mDeviceId, mChannelId, getStreamSel());
		if (nRet != -1) {
			mIsRecord = true;
		}
		return mIsRecord;
	}



	/** stop the channel record method */
	public Boolean stopLiveRecord() {
		Live.nativeStopLiveRecord(mDeviceId, mChannelId);
		// The flag is cleared whatever the native result, so this always returns false.
		mIsRecord = false;
		return mIsRecord;
	}



	/**
	 * @param strFielPath
	 *            the file save path
	 * @return is start successful
	 */
	public Boolean startPlaybackRecord(String strFielPath) {
		int nRet = Live.nativeStartPlaybackRecord(strFielPath, mDeviceId, mChannelId, 1);
		if (nRet != -1) {
			mIsPlaybackRecord = true;
		}
		return mIsPlaybackRecord;
	}



	/**
	 * @return is stop successful
	 */
	public Boolean stopPlaybackRecord() {
		int nRet = Live.nativeStopPlaybackRecord(mDeviceId, mChannelId);
		// On failure the flag stays true, so the return value means "still recording".
		if (nRet != -1) {
			mIsPlaybackRecord = false;
		}
		return mIsPlaybackRecord;
	}



	/** ptz stop method */
	public Boolean ptzStop() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZStop(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz up method */
	public Boolean ptzUp(int nSpeek) {
		Boolean retBoolean = false;
		// Directional moves store the given speed. Stop, focus, iris, scan and zoom reuse the last
		// stored speed, which is 32 before any move.
		mPTZSpeed = nSpeek;
		Log.e(TAG, "mChannelId" + mChannelId);
		int ptzRt = Live.nativePTZUp(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz up left method */
	public Boolean ptzUpLeft(int nSpeek) {
		Boolean retBoolean = false;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZUpLeft(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz left method */
	public Boolean ptzLeft(int nSpeek) {
		Boolean retBoolean = false;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZLeft(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz up right method */
	public Boolean ptzUpRight(int nSpeek) {
		Boolean retBoolean = true;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZUpRight(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz down method */
	public Boolean ptzDown(int nSpeek) {
		Boolean retBoolean = false;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZDown(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz down left method */
	public Boolean ptzDownLeft(int nSpeek) {
		Boolean retBoolean = false;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZDownLeft(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz down right method */
	public Boolean ptzDownRight(int nSpeek) {
		Boolean retBoolean = false;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZDownRight(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz right method */
	public Boolean ptzRight(int nSpeek) {
		Boolean retBoolean = false;
		mPTZSpeed = nSpeek;
		int ptzRt = Live.nativePTZRight(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz focus far method */
	public Boolean ptzFocusFar() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZFocusFar(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz focus near method */
	public Boolean ptzFoucusNear() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZFocusNear(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz iris open method */
	public Boolean ptzIrisOpen() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZIrisOpen(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz iris close method */
	public Boolean ptzIrisClose() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZIrisClose(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz scan star method */
	public Boolean ptzScanStart() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZScanStart(mPTZSpeed, mDeviceId, mChannelId);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz scan stop method */
	public Boolean ptzScanStop() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZScanStop(mPTZSpeed, mDeviceId, mChannelId);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz Zoom In method */
	public Boolean ptzZoomIn() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZZoomIn(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz Zoom Out method */
	public Boolean ptzZoomOut() {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZZoomOut(mDeviceId, mChannelId, mPTZSpeed);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/** ptz preset set method */
	public Boolean ptzPresetSet(int nPresetNo) {
		Boolean retBoolean = false;
		// The preset number comes first, before the device id and channel.
		int ptzRt = Live.nativePTZPresetSet(nPresetNo, mDeviceId, mChannelId);
		retBoolean = (ptzRt != -1) ? true : false;
		return retBoolean;
	}



	/** ptz preset invoke method */
	public Boolean ptzPresetInvoke(int nPresetNo) {
		Boolean retBoolean = false;
		int ptzRt = Live.nativePTZPresetInvoke(nPresetNo, mDeviceId, mChannelId);
		retBoolean = ptzRt != -1 ? true : false;
		return retBoolean;
	}



	/**
	 * remote file search start
	 * 
	 * @param playbackCalendarInfo
	 *            search start and end time
	 * @return true when the remote is search started and opreater sucessed.false is search start failed
	 */
	public Boolean RFSSearchStart(PlaybackCalendarInfo playbackCalendarInfo) {
		Boolean retBoolean = false;
		if (playbackCalendarInfo == null) {
			retBoolean = false;
			Log.e(TAG, "calendar is null!");
		} else {
			if (mRemoteFileInfo != null) {
				mRemoteFileInfo.clearRemoteFileInfo();
			}
			// Seconds are fixed at 0 for both ends. Earlier results are cleared first so a new
			// search does not mix with the last one.
			int rfsRt = Live.nativeRFSSearchStart(this, mDeviceId, mChannelId, playbackCalendarInfo.getStartYear(), playbackCalendarInfo.getStartMonth(), playbackCalendarInfo.getStartDay(), playbackCalendarInfo.getStartHour(), playbackCalendarInfo.getStartMin(), 0, playbackCalendarInfo.getEndYear(), playbackCalendarInfo.getEndMonth(), playbackCalendarInfo.getEndDay(), playbackCalendarInfo.getEndHour(), playbackCalendarInfo.getEndMin(), 0);
			retBoolean = rfsRt >= 0 ? true : false;
		}
		return retBoolean;
	}



	/**
	 * remote file search start
	 * 
	 * @param start_year
	 *            search start year
	 * @param start_moon
	 *            search start moon
	 * @param start_day
	 *            search start day
	 * @param start_hour
	 *            search start hour
	 * @param start_minute
	 *            search start minute
	 * @param start_second
	 *            search start second
	 * @param end_year
	 *            search end year
	 * @param end_moon
	 *            search end moon
	 * @param end_day
	 *            search end day
	 * @param end_hour
	 *            search end hour
	 * @param end_minute
	 *            search end minute
	 * @param end_second
	 *            search end second
	 * @return true when the remote is search started and opreater sucessed.false is search start failed
	 */
	public Boolean RFSSearchStart(int start_year, int start_moon, int start_day, int start_hour, int start_minute, int start_second, int end_year, int end_moon, int end_day, int end_hour, int end_minute, int end_second) {
		Boolean retBoolean = false;
		if (mRemoteFileInfo != null) {
			mRemoteFileInfo.clearRemoteFileInfo();
		}
		int rfsRt = Live.nativeRFSSearchStart(this, mDeviceId, mChannelId, start_year, start_moon, start_day, start_hour, start_minute, start_second, end_year, end_moon, end_day, end_hour, end_minute, end_second);
		// This overload treats any result other than -1 as success, while the calendar overload
		// requires ">= 0".
		retBoolean = (rfsRt != -1) ? true : false;
		return retBoolean;
	}



	/**
	 * stop remote file search
	 */
	public void RFSsearchStop() {
		// The search is stopped per device, not per channel.
		Live.nativeRFSSearchStop(mDeviceId);
	}



	/**
	 * open playback method
	 * 
	 * @param fileName
	 *            the playback filename
	 * @param startTime
	 *            the playback start time.
	 * @param isSoundOpen
	 *            whether the playback sound is open
	 */
	public Boolean openPlayBack(String fileName, BCCalendar startTime, Boolean isSoundOpen) {
		Boolean retBoolean = false;
		if (startTime == null) {
			retBoolean = false;
			Log.e(TAG, "curent time is null!");
		} else {
			int openPlaybackRt = -1;
			// The playback sound state changes before any check, so it holds even when the open
			// fails. isSoundOpen must not be null.
			setIsPlaybackSoundOpen(isSoundOpen);
			if (!GlobalApplication.getInstance().ensureSDCardAccess()) {
				// Without SD card access nothing is opened, and the result stays -1, which is
				// reported as false.
				retBoolean = openPlaybackRt >= 0 ? true : false;
			} else {
				Device device = getDevice();
				if (device == null) {
					retBoolean = false;
				} else {
					// The sub stream is used only when the device has one. A stale "use sub
					// stream" choice is reset here.
					if (!device.getIsPBHasSubStream()) {
						device.setIsPBUseSubStream(false);
					}
					int isPBUseSubStream = 0;
					if (device.getIsPBUseSubStream()) {
						isPBUseSubStream = 1;
					} else {
						isPBUseSubStream = 0;
					}
					// I-frame preview is set to 1 before every playback open.
					Live.nativeSetDeviceIFramePreview(mDeviceId, 1);
					openPlaybackRt = Live.nativePlayBackOpen(fileName, GlobalApplication.getInstance().getPlaybackFilePath(), mDeviceId, mChannelId, startTime.getYear(), startTime.getMonth(), startTime.getDay(), startTime.getHour(), startTime.getMin(), startTime.getSecond(), isPBUseSubStream);
					if (openPlaybackRt >= 0) {
						Log.i(TAG, "openPlayBack success!");
					} else {
						Log.i(TAG, "openPlayBack failed!");
					}
					retBoolean = openPlaybackRt >= 0 ? true : false;
				}
			}
		}
		return retBoolean;
	}



	/**
	 * pause playback method
	 */
	public Boolean pausePlayBack() {
		Boolean retBoolean = false;
		int pausPlayBackRt = -1;

		if (getDevice() != null && getDevice().getIsDeviceOpen()) {
			// An active playback recording is stopped before pausing or seeking.
			if (mIsPlaybackRecord) {
				stopPlaybackRecord();
			}
			pausPlayBackRt = Live.nativePlayBackPause(mDeviceId);
			if (pausPlayBackRt >= 0) {
				Log.i(TAG, "pausePlayBack success!");
			} else {
				Log.e(TAG, "pausePlayBack failed!");
			}
			retBoolean = pausPlayBackRt >= 0 ? true : false;
		} else {
			// A closed device is reported through the preview status, not the playback status.
			setStatus(CHANNEL_STATE_DEVICE_OPEN_FAIL);
			retBoolean = false;// device is close...can not play back
		}
		return retBoolean;
	}



	/**
	 * seek playback method
	 * 
	 * @param seekBCTime
	 *            playback seek start time
	 */
	public Boolean seekPlayBack(BCCalendar seekBCTime) {
		Boolean retBoolean = false;
		if (seekBCTime == null) {
			retBoolean = false;
		} else {
			if (getDevice() != null && getDevice().getIsDeviceOpen()) {
				if (mIsPlaybackRecord) {
					stopPlaybackRecord();
				}
				int seekPlayBackRt = Live.nativePlayBackSeek(mDeviceId, seekBCTime.getYear(), seekBCTime.getMonth(), seekBCTime.getDay(), seekBCTime.getHour(), seekBCTime.getMin(), seekBCTime.getSecond());
				if (seekPlayBackRt >= 0) {
					// Frame delivery resumes only after a successful seek, in step with
					// setPlaybackStatus turning it off when leaving SEEKING.
					mIsPlaybackWantToCallBack = true;
					Log.i(TAG, "seekPlayBack success!");
				} else {
					Log.e(TAG, "seekPlayBack failed!");
				}
				retBoolean = seekPlayBackRt >= 0 ? true : false;
			} else {
				setStatus(CHANNEL_STATE_DEVICE_OPEN_FAIL);
				retBoolean = false;// device is close...can not play back
			}
		}
		return retBoolean;
	}



	/**
	 * start playback method
	 */
	public Boolean startPlayBack() {
		Boolean retBoolean = false;
		if (getDevice() != null && getDevice().getIsDeviceOpen()) {
			int startPlaybackRt = Live.nativePlayBackStart(this, mDeviceId, mChannelId);
			if (startPlaybackRt >= 0) {
				mIsPlaybackWantToCallBack = true;
				Log.i(TAG, "startPlayBack success!");
			} else {
				Log.e(TAG, "startPlayBack failed!");
			}
			retBoolean = startPlaybackRt >= 0 ? true : false;
		} else {
			setStatus(CHANNEL_STATE_DEVICE_OPEN_FAIL);
			retBoolean = false;// device is close...can not play back
		}
		return retBoolean;
	}



	/**
	 * close playback method, Close playback channel operation
	 */
	public Boolean closePlayBack() {
		Boolean retBoolean = true;
		// Sound and recording stop before the native close. The result is always true.
		setIsPlaybackSoundOpen(false);
		if (mIsPlaybackRecord) {
			stopPlaybackRecord();
		}
		Live.nativePlayBackClose(mDeviceId, mChannelId);
		return retBoolean;
	}



	/**
	 * stop playback method
	 */
	public Boolean stopPlayBack() {
		Boolean retBoolean = true;
		if (mIsPlaybackRecord) {
			stopPlaybackRecord();
		}
		// The result is always true, whatever the native stop returns.
		Live.nativePlayBackStop(mDeviceId, mChannelId);
		return retBoolean;
	}



	/** get channel OSD info */
	public Boolean getOSDInfo() {
		Boolean retBoolean = false;
		int getOSDInfoRt = Live.nativeGetChannelOSDInfos(this, mDeviceId, mChannelId);
		retBoolean = getOSDInfoRt < 0 ? false : true;
		return retBoolean;
	}



	/**
	 * client action to set OSD
	 * 
	 * @param name
	 *            channel name
	 * @param nameDisplayOnOff
	 *            channel name display onoff
	 * @param namePos
	 *            channel name position
	 * @param timeDisplayOnOff
	 *            time display onoff
	 * @param timePos
	 *            time position
	 * @return true, setOSD successful; false,setOSD failed
	 */
	public Boolean setOSD(String name, Boolean nameDisplayOnOff, int namePos, Boolean timeDisplayOnOff, int timePos) {
		Boolean rtBoolean = false;
		byte[] strName = new byte[0];
		try {
			// A null name throws before the native call. If GBK were unavailable, an empty name
			// would be sent.
			strName = name.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int setOSDInfoRt = Live.nativeSetChannelOSD(mDeviceId, mChannelId, strName, nameDisplayOnOff, namePos, timeDisplayOnOff, timePos);
		rtBoolean = setOSDInfoRt < 0 ? false : true;
		return rtBoolean;
	}



	/** get MD info */
	public boolean getMDInfo() {
		return Live.nativeGetChannelMdInfos(this, mDeviceId, mChannelId);
	}



	/** set MD info */
	public boolean setMDInfo(boolean isenable, int[] startHour, int[] satartMin, int[] endHour, int[] endmin, int[] sensitivity, boolean isSendEmail) {
		return Live.nativeSetChannelMd(mDeviceId, mChannelId, isenable, startHour, satartMin, endHour, endmin, sensitivity, isSendEmail);
	}



	/** clear the encode profiles and request the channel encode info from the sdk */
	public Boolean getEncodeInfoSDK() {
		// The list is cleared before the request so that the setChannelAbilitys callbacks it
		// triggers rebuild it from scratch.
		mChannelRemoteManager.getEncodeProfiles().clear();
		Boolean retBoolean = false;
		retBoolean = Live.nativeGetChannelsEncode(this, mDeviceId, mChannelId);
		return retBoolean;
	}



	/**
	 * set channel encoder info
	 * 
	 * @param mainAudio
	 *            main Audio status
	 * @param mainResolutinID
	 *            main resolution id
	 * @param mainFrame
	 *            main frame rate
	 * @param mainBit
	 *            main bit rate
	 * @param subAudio
	 *            sub Audio status
	 * @param subResolutinID
	 *            sub resolution id
	 * @param subFrame
	 *            sub frame rate
	 * @param subBit
	 *            sub bit rate
	 * @return boolean value, true = set successfully, false = set failed
	 */
	public Boolean setEncodeInfoSDK(boolean mainAudio, int mainResolutinID, long mainFrame, long mainBit, boolean subAudio, int subResolutinID, long subFrame, long subBit) {
		return Live.nativeSetChannelsEncode(mDeviceId, mChannelId, mainAudio, mainResolutinID, mainFrame, mainBit, subAudio, subResolutinID, subFrame, subBit);
	}



	/**
	 * whether the channel equals to the given channel
	 * 
	 * @param mStreamViewChannel
	 *            the given channel
	 * @return equal or not
	 */
	public Boolean isTheSameChannel(Channel mStreamViewChannel) {
		Boolean isTheSameChannel = false;
		// Two channels match when both the device id and the channel id match. The argument must
		// not be null.
		if (mStreamViewChannel.getDeviceId() == mDeviceId && mStreamViewChannel.getChannelId() == mChannelId) {
			isTheSameChannel = true;
		}
		return isTheSameChannel;
	}



	/** implement parcelable */
	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay device id then channel id, because createFromParcel reads them
		// back in that order.
		dest.writeInt(mDeviceId);
		dest.writeInt(mChannelId);
	}



	public final static Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
																@Override
																public Channel[] newArray(int size) {
																	return new Channel[size];
																}



																@Override
																public Channel createFromParcel(Parcel source) {
																	int deviceId = source.readInt();
																	int channelId = source.readInt();
																	// Only the two ids travel in the parcel. Unparceling
																	// returns the channel already held by the device in
																	// GlobalAppManager, so the receiver gets that shared
																	// instance with its live state, not a copy. It returns
																	// null when the device is no longer held there.
																	Device device = GlobalAppManager.getInstance().getDeviceByDeviceID(deviceId);
																	return device == null ? null : device.getChannelAtPosition(channelId);
																}
															};
}
