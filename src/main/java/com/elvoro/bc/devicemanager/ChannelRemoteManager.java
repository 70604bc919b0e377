/*
 * Holds one channel's remotely editable settings: on-screen name and date display, motion
 * detection with a list of sensitivities, the current main and sub stream encode selection, and a
 * list of encode profiles that each pair a main-stream and a sub-stream resolution capability. The
 * query methods filter that profile list against the current selection, so the options offered for
 * one stream depend on what is already chosen for the other. In those queries stream selector 0
 * means the main stream and 1 the sub stream, and any other value yields an empty list.
 * clonChannelRemoteManager copies another instance into this one's existing nested objects and
 * builds new profile and sensitivity objects for its lists. getPositionString turns the six
 * position constants into localized labels.
 */
package com.elvoro.bc.devicemanager;

import android.content.res.Resources;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class ChannelRemoteManager {
	/**
	 * Position codes read by getPositionString; the DisPlay defaults use 1 (top center) for the
	 * name and 5 (bottom right) for the date.
	 */
	public static final int DISPLAY_POSITION_TOP_LEFT = 0;
	public static final int DISPLAY_POSITION_TOP_CENTER = 1;
	public static final int DISPLAY_POSITION_TOP_RIGHT = 2;
	public static final int DISPLAY_POSITION_BOTTOM_LEFT = 3;
	public static final int DISPLAY_POSITION_BOTTOM_CENTER = 4;
	public static final int DISPLAY_POSITION_BOTTOM_RIGHT = 5;

	/**
	 * Each entry pairs a main and a sub ResoProfile. The queries below scan it in order and act on
	 * the first match, so list order decides which duplicate profile wins.
	 */
	private ArrayList<EncodeProfile> mEncodeProfiles;
	private DisPlay mDisPlay;
	private MDetector mMDDetector;
	/**
	 * Its main and sub EncodeCFG resolution IDs are the keys matched against the profile list by
	 * every query method.
	 */
	private EncodeCurentSel mEncodeCurentSel;

	/**
	 * Concrete settings for one stream: audio flag, resolution ID, frame rate and bit rate. The
	 * default constructor zeroes all of them and sets audio to false.
	 */
	public class EncodeCFG {
		private Boolean mAudio;
		private int mResolutionID;
		long mFrameRate;
		long mBitRate;

		public EncodeCFG() {
			mAudio = false;
			mResolutionID = 0;
			mFrameRate = 0;
			mBitRate = 0;
		}

		/**
		 * The int rates are widened to the long fields.
		 */
		public EncodeCFG(Boolean audio, int resolutionID, int frameRate,
				int bitRate) {
			mAudio = audio;
			mResolutionID = resolutionID;
			mFrameRate = frameRate;
			mBitRate = bitRate;
		}

		/**
		 * Copies the argument's values into this object rather than taking its reference. The
		 * argument must not be null, since its getters are called without a check.
		 */
		public void clone(EncodeCFG encodeCFG) {
			setAudio(encodeCFG.getAudio());
			setResolutionID(encodeCFG.getResolutionID());
			setFrameRate(encodeCFG.getFrameRate());
			setBitRate(encodeCFG.getBitRate());
		}

		public void setAudio(Boolean isAudio) {
			this.mAudio = isAudio;
		}

		public Boolean getAudio() {
			return mAudio;
		}

		public void setResolutionID(int resolutionID) {
			this.mResolutionID = resolutionID;
		}

		public int getResolutionID() {
			return this.mResolutionID;
		}

		public void setFrameRate(long frameRate) {
			this.mFrameRate = frameRate;
		}

		public long getFrameRate() {
			return this.mFrameRate;
		}

		public void setBitRate(long bitRate) {
			this.mBitRate = bitRate;
		}

		public long getBitRate() {
			return this.mBitRate;
		}

		/**
		 * Yields, for example, " mAudio : true mResolutionID : 3 mFrameRate : 25 mBitRate : 2048".
		 */
		public String toString() {
			String aStringBuilder = " mAudio : " + mAudio + " mResolutionID : "
					+ mResolutionID + " mFrameRate : " + mFrameRate
					+ " mBitRate : " + mBitRate;
			return aStringBuilder;
		}
	}

	/**
	 * Selection values for one stream, each kept next to its own EncodeCFG. The constructor always
	 * creates that EncodeCFG, so clone has a target to write into.
	 */
	public class EncodeSel {
		private Boolean mAudioSel = false;
		private int mResolutionSel = 0;
		private int mFrameRateSel = 0;
		private int mBitRateSel = 0;
		private EncodeCFG mEncodeCFG;

		public EncodeSel() {
			mAudioSel = false;
			mResolutionSel = 0;
			mFrameRateSel = 0;
			mBitRateSel = 0;
			mEncodeCFG = new EncodeCFG();
		}

		/**
		 * A null source leaves this object unchanged. The config is copied into the existing
		 * mEncodeCFG, not replaced, so any holder of that EncodeCFG sees the new values. The
		 * source's EncodeCFG must be non-null.
		 */
		public void clone(EncodeSel encodeSel) {
			if (null != encodeSel) {
				setAudioSel(encodeSel.getAudioSel());
				setResolutionSel(encodeSel.getResolutionSel());
				setFrameRateSel(encodeSel.getFrameRateSel());
				setBitRateSel(encodeSel.getBitRateSel());
				mEncodeCFG.clone(encodeSel.getEncodeCFG());
			}
		}

		/**
		 * Replaces the reference. Later clone calls then write into the object passed here.
		 */
		public void setEncodeCFG(EncodeCFG EncodeCFG) {
			this.mEncodeCFG = EncodeCFG;
		}

		public EncodeCFG getEncodeCFG() {
			return mEncodeCFG;
		}

		public void setAudioSel(Boolean isAudio) {
			this.mAudioSel = isAudio;
		}

		public Boolean getAudioSel() {
			return mAudioSel;
		}

		public void setResolutionSel(int resolutionSel) {
			this.mResolutionSel = resolutionSel;
		}

		public int getResolutionSel() {
			return this.mResolutionSel;
		}

		public void setFrameRateSel(int frameRateSel) {
			this.mFrameRateSel = frameRateSel;
		}

		public int getFrameRateSel() {
			return mFrameRateSel;
		}

		public void setBitRateSel(int bitRateSel) {
			this.mBitRateSel = bitRateSel;
		}

		public int getBitRateSel() {
			return this.mBitRateSel;
		}
	}

	/**
	 * The stream selector plus one EncodeSel for the main stream and one for the sub stream. The
	 * selector defaults to 1 in both the field and the constructor.
	 */
	public class EncodeCurentSel {
		private int mStreamSel = 1;
		private EncodeSel mMainEncodeSel;
		private EncodeSel mSubEncodeSel;

		public EncodeCurentSel() {
			mStreamSel = 1;
			mMainEncodeSel = new EncodeSel();
			mSubEncodeSel = new EncodeSel();
		}

		/**
		 * Stores the given selections by reference, without copying. clone later writes into them,
		 * so they must not be null.
		 */
		public EncodeCurentSel(int streamSel, EncodeSel mainEncodeSel,
				EncodeSel subEncodeSel) {
			this.mStreamSel = streamSel;
			this.mMainEncodeSel = mainEncodeSel;
			this.mSubEncodeSel = subEncodeSel;
		}

		/**
		 * A null source is ignored. The main and sub selections are copied into the existing
		 * EncodeSel objects, so references already handed out stay valid.
		 */
		public void clone(EncodeCurentSel encodeCurentSel) {
			if (null != encodeCurentSel) {
				setStreamSel(encodeCurentSel.getStreamSel());
				mMainEncodeSel.clone(encodeCurentSel.getMainEncodeSel());
				mSubEncodeSel.clone(encodeCurentSel.getSubEncodeSel());
			}
		}

		public void setStreamSel(int streamSel) {
			this.mStreamSel = streamSel;
		}

		public int getStreamSel() {
			return this.mStreamSel;
		}

		public void setMainEncodeSel(EncodeSel mainEncodeSel) {
			this.mMainEncodeSel = mainEncodeSel;
		}

		public EncodeSel getMainEncodeSel() {
			return this.mMainEncodeSel;
		}

		public void setSubEncodeSel(EncodeSel subEncodeSel) {
			this.mSubEncodeSel = subEncodeSel;
		}

		public EncodeSel getSubEncodeSel() {
			return mSubEncodeSel;
		}

	}

	/**
	 * Defaults: the name is shown at position 1 (top center), the date at position 5 (bottom
	 * right), and the channel name is empty.
	 */
	public class DisPlay {
		private Boolean mIsDisplayName = true;
		private int mNamePosition = 1;
		private Boolean mIsDisPlayDate = true;
		private int mDatePosition = 5;
		private String mChannelName = "";

		public DisPlay() {
			mIsDisplayName = true;
			mNamePosition = 1;
			mIsDisPlayDate = true;
			mDatePosition = 5;
			mChannelName = "";
		}

		/**
		 * Copies all five values from display, which must not be null. The channel name String
		 * reference is copied as is.
		 */
		public void clonDisPlay(DisPlay display) {
			setIsDisplayName(display.getIsDisplayName());
			setNamePosition(display.getNamePos());
			setIsDisPlayDate(display.getIsDisPlayDate());
			setDatePosition(display.getDatePosition());
			setChannelName(display.getChannelName());
		}

		public void setIsDisplayName(Boolean isDisplayName) {
			this.mIsDisplayName = isDisplayName;
		}

		public Boolean getIsDisplayName() {
			return this.mIsDisplayName;
		}

		public int getNamePos() {
			return this.mNamePosition;
		}

		public void setNamePosition(int position) {
			this.mNamePosition = position;
		}

		public void setIsDisPlayDate(Boolean isDisPlayDate) {
			this.mIsDisPlayDate = isDisPlayDate;
		}

		public Boolean getIsDisPlayDate() {
			return this.mIsDisPlayDate;
		}

		public void setDatePosition(int datePosition) {
			this.mDatePosition = datePosition;
		}

		public int getDatePosition() {
			return this.mDatePosition;
		}

		public void setChannelName(String channelName) {
			this.mChannelName = channelName;
		}

		public String getChannelName() {
			return mChannelName;
		}
	}

	/**
	 * Motion detection settings: an enable flag, an e-mail flag and a list of Sensitivity objects.
	 * The constructor always creates the list.
	 */
	public class MDetector {
		private Boolean mIsEnable = false;
		private Boolean mIsSendEmail = false;
		private ArrayList<Sensitivity> mSensitivities;

		public MDetector() {
			mIsEnable = false;
			mSensitivities = new ArrayList<Sensitivity>();
			mIsSendEmail = false;
		}

		/**
		 * Clears this object's list first, then adds a new Sensitivity filled by clonSensitivity
		 * for each source entry. After this call the two detectors hold separate Sensitivity
		 * objects.
		 */
		public void clonMDetector(MDetector mDDetector) {
			setIsEnable(mDDetector.getIsEnable());
			this.getSensitivities().clear();
			for (int i = 0; i < mDDetector.getSensitivities().size(); i++) {
				Sensitivity sensitivity = mDDetector.getSensitivities().get(i);
				Sensitivity TmpSensitivity = new Sensitivity();
				TmpSensitivity.clonSensitivity(sensitivity);
				this.getSensitivities().add(TmpSensitivity);
			}
			setIsSendEmail(mDDetector.getIsSendEmail());
		}

		public void setIsEnable(Boolean isEnable) {
			this.mIsEnable = isEnable;
		}

		public Boolean getIsEnable() {
			return this.mIsEnable;
		}

		public ArrayList<Sensitivity> getSensitivities() {
			return this.mSensitivities;
		}

		/**
		 * Stores the caller's list itself. clonMDetector later clears and refills this same list.
		 */
		public void setSensitivities(ArrayList<Sensitivity> mSensitivities) {
			this.mSensitivities = mSensitivities;
		}

		public void setIsSendEmail(Boolean isSendEmail) {
			this.mIsSendEmail = isSendEmail;
		}

		public Boolean getIsSendEmail() {
			return this.mIsSendEmail;
		}
	}

	/**
	 * Creates every nested object up front, so the delegating accessors and the clone methods
	 * never act on a null member.
	 */
	public ChannelRemoteManager() {
		mEncodeCurentSel = new EncodeCurentSel();
		mDisPlay = new DisPlay();
		mMDDetector = new MDetector();
		mEncodeProfiles = new ArrayList<EncodeProfile>();
	}

	/**
	 * Copies display, detector and current selection into the existing members, then rebuilds the
	 * profile list from new EncodeProfile objects filled by EncodeProfile.clone. The source must
	 * not be null, and neither may its members.
	 */
	public void clonChannelRemoteManager(ChannelRemoteManager channelManager) {
		mDisPlay.clonDisPlay(channelManager.getDisPlay());
		mMDDetector.clonMDetector(channelManager.getDetector());
		mEncodeCurentSel.clone(channelManager.getEncodeCurentSel());
		mEncodeProfiles.clear();
		for (int i = 0; i < channelManager.getEncodeProfiles().size(); i++) {
			EncodeProfile profile = channelManager.getEncodeProfiles().get(i);
			EncodeProfile proTmp = new EncodeProfile();
			proTmp.clone(profile);
			mEncodeProfiles.add(proTmp);
		}
	}

	public MDetector getDetector() {
		return mMDDetector;
	}

	public void setDetector(MDetector mdDetector) {
		this.mMDDetector = mdDetector;
	}

	/**
	 * Returns the first profile whose main and sub resolution IDs both equal those of the current
	 * main and sub configs. Returns null when none match or the list is empty. Example: with a
	 * current main of 3 and sub of 1, and profiles (3,2) then (3,1), the second one is returned.
	 */
	public EncodeProfile getAbllityB() {
		for (int i = 0; i < mEncodeProfiles.size(); i++) {
			EncodeCurentSel curentSel = getEncodeCurentSel();

			if (mEncodeProfiles.get(i).getMainProfile().getResolutionID() == curentSel
					.getMainEncodeSel().getEncodeCFG().getResolutionID()
					&& mEncodeProfiles.get(i).getSubProfile().getResolutionID() == curentSel
							.getSubEncodeSel().getEncodeCFG()
							.getResolutionID()) {
				EncodeProfile profile = mEncodeProfiles.get(i);
				return profile;
			}
		}
		return null;
	}

	/**
	 * Uses the same matching as getAbllityB and returns the same profile, or null.
	 */
	public EncodeProfile getCurAbllity() {
		for (int i = 0; i < mEncodeProfiles.size(); i++) {
			EncodeCurentSel curentSel = getEncodeCurentSel();
			if (mEncodeProfiles.get(i).getMainProfile().getResolutionID() == curentSel
					.getMainEncodeSel().getEncodeCFG().getResolutionID()
					&& mEncodeProfiles.get(i).getSubProfile().getResolutionID() == curentSel
							.getSubEncodeSel().getEncodeCFG()
							.getResolutionID()) {
				EncodeProfile profile = mEncodeProfiles.get(i);
				return profile;
			}
		}
		return null;
	}

	/**
	 * Stream 0: collects every profile's main ResoProfile, skipping resolution IDs already
	 * collected and keeping first-seen order. Main IDs 3, 3, 2 give [3, 2]. Stream 1: only
	 * profiles whose main ID equals the current main config's ID count, and their sub ResoProfiles
	 * are collected with the same dedup. The result holds the profiles' own ResoProfile objects.
	 */
	public ArrayList<EncodeProfile.ResoProfile> getResolutionsByStream(
			int streamSel) {
		ArrayList<EncodeProfile.ResoProfile> resoProfilesTmp = new ArrayList<EncodeProfile.ResoProfile>();
		if (0 == streamSel) {
			Boolean isFound = false;
			for (int i = 0; i < mEncodeProfiles.size(); i++) {
				EncodeProfile.ResoProfile profile = mEncodeProfiles.get(i)
						.getMainProfile();
				isFound = false;
				for (int j = 0; j < resoProfilesTmp.size(); j++) {
					if (resoProfilesTmp.get(j).getResolutionID() == profile
							.getResolutionID()) {
						isFound = true;
						break;
					}
					isFound = false;
				}
				// Adds the profile only when the inner scan found no entry with the same
				// resolution ID.
				if (!isFound) {
					resoProfilesTmp.add(profile);
				}
			}
		} else if (1 == streamSel) {
			for (int i = 0; i < mEncodeProfiles.size(); i++) {
				EncodeCurentSel curentSel = getEncodeCurentSel();
				// Limits the sub-stream choices to profiles built on the main resolution that is
				// selected now.
				if (curentSel.getMainEncodeSel().getEncodeCFG()
						.getResolutionID() == mEncodeProfiles.get(i)
						.getMainProfile().getResolutionID()) {
					EncodeProfile.ResoProfile profile = mEncodeProfiles.get(i)
							.getSubProfile();
					Boolean isFound = false;
					for (int j = 0; j < resoProfilesTmp.size(); j++) {
						if (resoProfilesTmp.get(j).getResolutionID() == profile
								.getResolutionID()) {
							isFound = true;
							break;
						}
						isFound = false;
					}
					if (!isFound) {
						resoProfilesTmp.add(profile);
					}
				}
			}
		}
		return resoProfilesTmp;
	}

	/**
	 * Finds the first profile whose main resolution ID equals resolutionId and whose sub
	 * resolution ID equals the current sub config's. For both streams resolutionId is compared
	 * with the main resolution. Stream 0 returns that profile's main frame-rate list and stream 1
	 * its sub list. With no match, or any other streamSel, the new empty list is returned.
	 */
	public ArrayList<Long> getFrameRatesBySel(int streamSel, int resolutionId) {
		ArrayList<Long> frameRates = new ArrayList<Long>();
		if (0 == streamSel) {
			for (int i = 0; i < mEncodeProfiles.size(); i++) {
				EncodeCurentSel curentSel = getEncodeCurentSel();
				if (mEncodeProfiles.get(i).getMainProfile().getResolutionID() == resolutionId
						&& mEncodeProfiles.get(i).getSubProfile()
								.getResolutionID() == curentSel.getSubEncodeSel()
								.getEncodeCFG().getResolutionID()) {
					EncodeProfile.ResoProfile profile = mEncodeProfiles.get(i)
							.getMainProfile();
					if (null != profile) {
						// Returns the list that getFrameRateArrayList gives, and the loop ends at
						// the first match.
						frameRates = profile.getFrameRateArrayList();
						break;
					}
				}
			}
		} else if (1 == streamSel) {
			for (int i = 0; i < mEncodeProfiles.size(); i++) {
				EncodeCurentSel curentSel = getEncodeCurentSel();
				if (mEncodeProfiles.get(i).getMainProfile().getResolutionID() == resolutionId
						&& mEncodeProfiles.get(i).getSubProfile()
								.getResolutionID() == curentSel.getSubEncodeSel()
								.getEncodeCFG().getResolutionID()) {
					EncodeProfile.ResoProfile profile = mEncodeProfiles.get(i)
							.getSubProfile();
					if (null != profile) {
						frameRates = profile.getFrameRateArrayList();
						break;
					}
				}
			}
		}
		return frameRates;
	}

	/**
	 * Same matching as getFrameRatesBySel, for a given main resolution and the current sub
	 * resolution, but it returns the chosen ResoProfile's bit-rate list. It also falls back to an
	 * empty list.
	 */
	public ArrayList<Long> getBitRatesBySel(int streamSel, int resolutionId) {
		ArrayList<Long> bitRates = new ArrayList<Long>();
		if (0 == streamSel) {
			for (int i = 0; i < mEncodeProfiles.size(); i++) {
				EncodeCurentSel curentSel = getEncodeCurentSel();
				if (mEncodeProfiles.get(i).getMainProfile().getResolutionID() == resolutionId
						&& mEncodeProfiles.get(i).getSubProfile()
								.getResolutionID() == curentSel.getSubEncodeSel()
								.getEncodeCFG().getResolutionID()) {
					EncodeProfile.ResoProfile profile = mEncodeProfiles.get(i)
							.getMainProfile();
					if (null != profile) {
						// The break keeps the first matching profile's list.
						bitRates = profile.getBitRateArrayList();
						break;
					}
				}
			}
		} else if (1 == streamSel) {
			for (int i = 0; i < mEncodeProfiles.size(); i++) {
				EncodeCurentSel curentSel = getEncodeCurentSel();
				if (mEncodeProfiles.get(i).getMainProfile().getResolutionID() == resolutionId
						&& mEncodeProfiles.get(i).getSubProfile()
								.getResolutionID() == curentSel.getSubEncodeSel()
								.getEncodeCFG().getResolutionID()) {
					EncodeProfile.ResoProfile profile = mEncodeProfiles.get(i)
							.getSubProfile();
					if (null != profile) {
						bitRates = profile.getBitRateArrayList();
						break;
					}
				}
			}
		}
		return bitRates;
	}

	/**
	 * Stores the reference. Every query method then reads this object's selections directly.
	 */
	public void setEncodeCurentSel(EncodeCurentSel encodeCurentSel) {
		this.mEncodeCurentSel = encodeCurentSel;
	}

	public EncodeCurentSel getEncodeCurentSel() {
		return this.mEncodeCurentSel;
	}

	/**
	 * Stores the caller's list. The queries, and clonChannelRemoteManager's clear-and-refill, then
	 * act on that same list.
	 */
	public void setEncodeProfiles(ArrayList<EncodeProfile> encodeProfile) {
		this.mEncodeProfiles = encodeProfile;
	}

	public ArrayList<EncodeProfile> getEncodeProfiles() {
		return this.mEncodeProfiles;
	}

	/**
	 * The display accessors below all forward to this object, so replacing it redirects them.
	 */
	public void setDisPlay(DisPlay disPlay) {
		this.mDisPlay = disPlay;
	}

	public DisPlay getDisPlay() {
		return this.mDisPlay;
	}

	/**
	 * This and the following accessors only forward to mDisPlay.
	 */
	public void setIsDisplayName(Boolean isDisplayName) {
		mDisPlay.setIsDisplayName(isDisplayName);
	}

	public Boolean getIsDisplayName() {
		return mDisPlay.getIsDisplayName();
	}

	public int getNamePos() {
		return mDisPlay.getNamePos();
	}

	public void setNamePosition(int position) {
		mDisPlay.setNamePosition(position);
	}

	public void setIsDisPlayDate(Boolean isDisPlayDate) {
		mDisPlay.setIsDisPlayDate(isDisPlayDate);
	}

	public Boolean getIsDisPlayDate() {
		return mDisPlay.getIsDisPlayDate();
	}

	public void setDatePosition(int datePosition) {
		mDisPlay.setDatePosition(datePosition);
	}

	public int getDatePosition() {
		return mDisPlay.getDatePosition();
	}

	public void setChannelName(String channelName) {
		mDisPlay.setChannelName(channelName);
	}

	public String getChannelName() {
		return mDisPlay.getChannelName();
	}

	/**
	 * Looks up the label through the application's Resources, so the GlobalApplication instance
	 * must exist. Any value outside 0 to 5 falls back to the top-center label, the same one that
	 * position 1 gives.
	 */
	public static String getPositionString(int position) {// channel OSD
		// postion String
		String chennelPositionString = "";
		Resources res = GlobalApplication.getInstance().getResources();

		if (DISPLAY_POSITION_TOP_LEFT == position) {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_top_left);
		} else if (DISPLAY_POSITION_TOP_CENTER == position) {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_top_center);
		} else if (DISPLAY_POSITION_TOP_RIGHT == position) {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_top_right);
		} else if (DISPLAY_POSITION_BOTTOM_LEFT == position) {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_bottom_left);
		} else if (DISPLAY_POSITION_BOTTOM_CENTER == position) {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_bottom_center);
		} else if (DISPLAY_POSITION_BOTTOM_RIGHT == position) {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_bottom_right);
		} else {
			chennelPositionString = res
					.getString(R.string.remote_config_channel_position_top_center);
		}

		return chennelPositionString;
	}
}
