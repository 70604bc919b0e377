/*
 * Holds encoder settings for two streams, a main one and a sub one, each kept as a ResoProfile
 * with a resolution ID and name, default frame and bit rates, and lists of rate choices, plus one
 * int channel-bits value. Both clone methods copy into objects that already exist instead of
 * replacing them. References handed out by the getters therefore see the copied values. Lists are
 * shared with the source, not duplicated.
 */
package com.elvoro.bc.devicemanager;

import java.util.ArrayList;

/********************************************************
 * This class is data structure of device encoder parameter 
 * struct include Main and sub stream
 */

public class EncodeProfile
{
	/**
	 * Both constructors set this to zero. Only setIChnBits and clone change it afterwards.
	 */
	private int mIChnBits = 0;
	private ResoProfile mMainProfile;
	private ResoProfile mSubProfile;

	public EncodeProfile()
	{
		mIChnBits = 0;
		mMainProfile = new ResoProfile();
		mSubProfile = new ResoProfile();
	}

	/**
	 * Keeps the given objects by reference, so later changes the caller makes to them show here. A
	 * null argument is stored as is, and a later clone then throws NullPointerException.
	 */
	public EncodeProfile(ResoProfile mainProfile, ResoProfile subProfile)
	{
		mIChnBits = 0;
		mMainProfile = mainProfile;
		mSubProfile = subProfile;
	}
	
	/**
	 * Writes into the current main and sub objects rather than assigning new ones, so any
	 * ResoProfile obtained earlier from getMainProfile or getSubProfile now holds the source's
	 * values. A null source throws NullPointerException.
	 */
	public void clone(EncodeProfile encodeProfile) {
		this.setIChnBits(encodeProfile.getIChnBits());
		mMainProfile.clone(encodeProfile.getMainProfile());
		mSubProfile.clone(encodeProfile.getSubProfile());
	}
	
	public void setIChnBits(int i) {
		mIChnBits = i;
	}

	public int getIChnBits() {
		return mIChnBits;
	}

	/**
	 * Replaces the reference, so a later clone writes into this new object and not into the one
	 * that was there before.
	 */
	public void setMainProfile(ResoProfile profile) {
		mMainProfile = profile;
	}

	public ResoProfile getMainProfile() {
		return mMainProfile;
	}

	public void setSubProfile(ResoProfile profile) {
		mSubProfile = profile;
	}

	public ResoProfile getSubProfile() {
		return mSubProfile;
	}

	
	/***********************************************
	 * This class is the video profile including Resolution ID Frame rate bit rate
	 */
	public static class ResoProfile {

		private int mResolutionID = 0;
		private String mResolutionName = "";
		private long mDefFrameRate = 0;
		private long mDefBitRate = 0;
		/**
		 * The no-argument constructor gives empty lists. The other constructor and the setters
		 * take the caller's list itself.
		 */
		private ArrayList<Long> mFrameRateArrayList;
		private ArrayList<Long> mBitRateArrayList;

		public ResoProfile() {
			mResolutionID = 0;
			mResolutionName = "";
			mDefFrameRate = 0;
			mDefBitRate = 0;
			mFrameRateArrayList = new ArrayList<Long>();
			mBitRateArrayList = new ArrayList<Long>();
		}

		/**
		 * Both lists are stored by reference and not copied.
		 */
		public ResoProfile(int iResolutionID, String strResolutionName,
				long defFrameRate, long defBitRate, ArrayList<Long> frameRateArrayList, ArrayList<Long> bitRateArrayList) {
			mResolutionID = iResolutionID;
			mResolutionName = strResolutionName;
			mDefFrameRate = defFrameRate;
			mDefBitRate = defBitRate;
			mFrameRateArrayList = frameRateArrayList;
			mBitRateArrayList = bitRateArrayList;
		}

		/**
		 * The four scalar fields are copied by value, but the two lists are assigned by reference.
		 * Afterwards both profiles hold the same ArrayList objects, so adding a rate to one shows
		 * in the other.
		 */
		public void clone(ResoProfile resoProfile) {
			this.setResolutionID(resoProfile.getResolutionID());
			this.setResolutionName(resoProfile.getResolutionName());
			this.setDefFrameRate(resoProfile.getDefFrameRate());
			this.setDefBitRate(resoProfile.getDefBitRate());
			this.setFrameRateArrayList(resoProfile.getFrameRateArrayList());
			this.setBitRateArrayList(resoProfile.getBitRateArrayList());
		}
		
		public void setResolutionID(int iResolutionID) {
			mResolutionID = iResolutionID;
		}

		public int getResolutionID() {
			return mResolutionID;
		}

		public void setResolutionName(String strResolutionName) {
			mResolutionName = strResolutionName;
		}

		public String getResolutionName() {
			return mResolutionName;
		}

		public void setDefFrameRate(long defFrameRate) {
			mDefFrameRate = defFrameRate;
		}

		public long getDefFrameRate() {
			return mDefFrameRate;
		}

		public void setDefBitRate(long defBitRate) {
			mDefBitRate = defBitRate;
		}

		public long getDefBitRate() {
			return mDefBitRate;
		}

		public void setFrameRateArrayList(ArrayList<Long> frameRateArrayList) {
			mFrameRateArrayList = frameRateArrayList;
		}

		public ArrayList<Long> getFrameRateArrayList() {
			return mFrameRateArrayList;
		}
		public void setBitRateArrayList(ArrayList<Long> bitRateArrayList) {
			mBitRateArrayList = bitRateArrayList;
		}

		public ArrayList<Long> getBitRateArrayList() {
			return mBitRateArrayList;
		} 
		
		/**
		 * Puts the scalar fields on one line, then adds one entry ending in CRLF for each list
		 * element. For example, frame rates [25, 30] add " mFrameRateArrayList 0 : 25" and "
		 * mFrameRateArrayList 1 : 30". With both lists empty, only the scalar part is returned,
		 * without a line break.
		 */
		public String toString() {
			String retString = "mResolutionID : " + mResolutionID + " mResolutionName :" + mResolutionName + " mDefFrameRate :" + mDefFrameRate + " mDefBitRate :" + mDefBitRate;
			for(int i = 0; i < mFrameRateArrayList.size(); i++) {
				retString = retString + " mFrameRateArrayList " + i + " : " + mFrameRateArrayList.get(i) + "\r\n";
			}
			for(int i = 0; i < mBitRateArrayList.size(); i++) {
				retString = retString + " mBitRateArrayList " + i + " : " + mBitRateArrayList.get(i) + "\r\n";
			}
			return retString;
		}

	}
}
