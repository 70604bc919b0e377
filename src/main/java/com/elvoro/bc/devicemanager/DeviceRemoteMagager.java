/*
 * Holds one remote device's configuration: recording options, email alert settings, Wi‑Fi, system
 * info, a disk list and encode profiles. Each group lives in its own nested holder, and the outer
 * class exposes the holder itself plus pass-through getters and setters that act on whichever
 * holder is stored at the time of the call. cloneDeviceRemoteMagager copies another instance into
 * the holders already owned here and rebuilds the disk and profile lists with fresh entries.
 * Static helpers convert between device-side numbers and the small selection indices named by the
 * constants, and build display strings from a unit label in the app resources.
 */
package com.elvoro.bc.devicemanager;

import android.content.Context;
import android.content.res.Resources;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.util.ArrayList;

public class DeviceRemoteMagager {

	private ArrayList<EncodeProfile> mEncodeProfiles = new ArrayList<EncodeProfile>();

	/**
	 * record config
	 */
	public static final int POS_RECORD_1 = 0;// post record 1
	public static final int POS_RECORD_2 = 1;// post record 2
	public static final int POS_RECORD_5 = 2;// post record 5
	public static final int POS_RECORD_10 = 3;// post record 10

	/**
	 * Selection indices, not seconds; getRecordDurTime turns 0, 1, 2 into 30, 45, 60 and
	 * getRecordDurSelInt goes the other way.
	 */
	public static final int RECORD_DURATION_30 = 0;// record duration 30
	public static final int RECORD_DURATION_45 = 1;// record duration 45
	public static final int RECORD_DURATION_60 = 2;// record duration 60

	/**
	 * Selection indices for the email interval; getIntervalTime maps 0..3 to the device values 3,
	 * 6, 30 and 60, which do not match the time named in each constant.
	 */
	public static final int INTERVAL_30_SEC = 0;
	public static final int INTERVAL_1_MIN = 1;
	public static final int INTERVAL_5_MIN = 2;
	public static final int INTERVAL_10_MIN = 3;

	private String mUID;// UID
	private Record mRecord;
	private NetWork mNetWork;
	private BCWifiInfo mWifiInfo;
	private SystemInfo mSystemInfo;
	private ArrayList<DeviceHDD> mHDDs;

	/**
	 * Builds every holder up front, so the pass-through accessors and cloneDeviceRemoteMagager can
	 * call into them right after construction; this also replaces the list created by the field
	 * initializer.
	 */
	public DeviceRemoteMagager() {
		mEncodeProfiles = new ArrayList<EncodeProfile>();
		mRecord = new Record();
		mNetWork = new NetWork();
		mWifiInfo = new BCWifiInfo();
		mSystemInfo = new SystemInfo();
		mHDDs = new ArrayList<DeviceHDD>();
		mUID = "";
	}

	/**
	 * Copies into the existing Record, NetWork, BCWifiInfo and SystemInfo objects instead of
	 * swapping references, so code that already holds those objects sees the new values; the
	 * source's four holders must be non-null because each clone method reads from its argument.
	 */
	public void cloneDeviceRemoteMagager(DeviceRemoteMagager remoteManager) {

		this.mRecord.cloneRecord(remoteManager.getRecord());
		this.mNetWork.cloneNetWork(remoteManager.getNetWork());
		this.mWifiInfo.cloneWifiInfo(remoteManager.getWifiInfo());
		this.mSystemInfo.cloneSystem(remoteManager.getSystemInfo());
		this.setDeviceUID(remoteManager.getDeviceUID());

		// mHDDs can be null after setDeviceHDDs(null), so it is recreated before clear() is called
		// on it.
		if (mHDDs == null) {
			mHDDs = new ArrayList<DeviceHDD>();
		}
		mHDDs.clear();
		ArrayList<DeviceHDD> hddList = remoteManager.getDeviceHDDs();
		// A null disk list on the source leaves this list empty rather than failing.
		if (hddList != null) {

			// Each disk is copied into a new DeviceHDD, so later edits to the source's disks do
			// not reach this instance.
			for (int i = 0; i < hddList.size(); i++) {
				DeviceHDD hdd = new DeviceHDD();
				hdd.cloneHDD(hddList.get(i));
				mHDDs.add(hdd);
			}
		}

		// Clears in place, so if this list came from setEncodeProfiles the caller's list is
		// emptied and refilled too.
		mEncodeProfiles.clear();
		for (int i = 0; i < remoteManager.getEncodeProfiles().size(); i++) {
			EncodeProfile profileSrc = remoteManager.getEncodeProfiles().get(
					i);
			EncodeProfile profileTag = new EncodeProfile();
			// Each copied profile is a new EncodeProfile filled from the source entry, keeping the
			// two instances' lists independent.
			profileTag.clone(profileSrc);

			mEncodeProfiles.add(profileTag);
		}
	}

	/**
	 * Keeps the caller's list object itself, not a copy; changes made through either reference are
	 * shared.
	 */
	public void setEncodeProfiles(ArrayList<EncodeProfile> listProfile) {

		this.mEncodeProfiles = listProfile;
	}

	/**
	 * Returns the live list; callers that modify it change this instance's profiles directly.
	 */
	public ArrayList<EncodeProfile> getEncodeProfiles() {

		return this.mEncodeProfiles;
	}

	public void setDeviceUID(final String did) {
		mUID = did;
	}

	public String getDeviceUID() {
		return mUID;
	}

	// ========================Record========================
	public Record getRecord() {
		return mRecord;
	}

	public void setRecord(Record newRecord) {
		mRecord = newRecord;
	}

	// ========================Network========================
	public NetWork getNetWork() {
		return mNetWork;
	}

	public void setNetWork(NetWork newNetWork) {
		mNetWork = newNetWork;
	}

	// ========================WifiInfo========================
	public BCWifiInfo getWifiInfo() {
		return mWifiInfo;
	}

	public void setWifiInfo(BCWifiInfo mWifiConig) {
		this.mWifiInfo = mWifiConig;
	}

	// ========================SystemInfo========================
	public SystemInfo getSystemInfo() {
		return mSystemInfo;
	}

	public void setSystemInfo(SystemInfo newSystemInfo) {
		mSystemInfo = newSystemInfo;
	}

	// ========================DeviceHDD========================
	public ArrayList<DeviceHDD> getDeviceHDDs() {
		return mHDDs;
	}

	/**
	 * Stores the list reference as given, null included; cloneDeviceRemoteMagager recreates the
	 * list if it finds null.
	 */
	public void setDeviceHDDs(ArrayList<DeviceHDD> hdds) {
		mHDDs = hdds;
	}

	// ============================Record====================
	public void setIsOverWrite(Boolean isOver) {
		// Writes to whatever Record is stored now, so after setRecord the change lands in the
		// replacement object.
		mRecord.setIsOverWrite(isOver);
	}

	public Boolean getIsOverWrite() {
		return mRecord.getIsOverWrite();
	}

	// ============================NetWork====================
	public void setIsEnableSSl(Boolean isEnable) {
		// Like the other NetWork pass-throughs below, this acts on the NetWork currently held in
		// mNetWork.
		mNetWork.setIsEnableSSl(isEnable);
	}

	public Boolean getIsEnableSSl() {
		return mNetWork.getIsEnableSSl();
	}

	public void setIsAttachPictrue(Boolean isAttch) {
		mNetWork.setIsAttachPictrue(isAttch);
	}

	public Boolean getIsAttachPictrue() {
		return mNetWork.getIsAttachPictrue();
	}

	public void setSMTPServer(String mSMTPServer) {
		this.mNetWork.setSMTPServer(mSMTPServer);
	}

	public String getSMTPServer() {
		return mNetWork.getSMTPServer();
	}

	public void setSMTPPort(String mSMTPPort) {
		this.mNetWork.setSMTPPort(mSMTPPort);
	}

	public String getSMTPPort() {
		return mNetWork.getSMTPPort();
	}

	public void setSenderAddr(String mSenderAddr) {
		this.mNetWork.setSenderAddr(mSenderAddr);
	}

	public String getSenderAddr() {
		return mNetWork.getSenderAddr();
	}

	public void setPassword(String mPassword) {
		this.mNetWork.setPassword(mPassword);
	}

	public String getPassword() {
		return mNetWork.getPassword();
	}

	public void setRecAdd1(String mRecAdd1) {
		this.mNetWork.setRecAdd1(mRecAdd1);
	}

	public String getRecAdd1() {
		return mNetWork.getRecAdd1();
	}

	public void setRecAdd2(String mRecAdd2) {
		this.mNetWork.setRecAdd2(mRecAdd2);
	}

	public String getRecAdd2() {
		return mNetWork.getRecAdd2();
	}

	public void setRecAdd3(String mRecAdd3) {
		this.mNetWork.setRecAdd3(mRecAdd3);
	}

	public String getRecAdd3() {
		return mNetWork.getRecAdd3();
	}

	// 间隔
	public void setInterval(int nInterval) {
		this.mNetWork.setInterval(nInterval);
	}

	// 间隔
	public int getInterval() {
		return mNetWork.getInterval();
	}

	// 警报前录像
	public void setIsPreRecord(Boolean isPre) {
		this.mRecord.setIsPreRecord(isPre);
	}

	// 警报前录像
	public Boolean getIsPreRecord() {
		return mRecord.getIsPreRecord();
	}

	// 警报后录像
	public void setPostRecordSel(final int nSel) {
		this.mRecord.setPostRecordSel(nSel);
	}

	// 警报后录像
	public int getPostRecordSel() {
		return mRecord.getPostRecordSel();
	}

	// 录像持续时间
	public void setRecordDurSel(final int nSel) {
		this.mRecord.setRecordDurSel(nSel);
	}

	// 录像持续时间
	public int getRecordDurSel() {
		return mRecord.getRecordDurSel();
	}

	// ////////////////////helper////////////////////////////
	public static int getPostRecorSelInt(int postRecordSel) {
		// Turns a device time value into a POS_RECORD_* index. 60, 120, 300 and 600 give 0, 1, 2
		// and 3, which getPostRecordString shows as 1, 2, 5 and 10 of the minute label. Any other
		// value, for example 90, falls back to POS_RECORD_1.
		int postSEL = 0;

		if (60 == postRecordSel)
			postSEL = POS_RECORD_1;
		else if (120 == postRecordSel)
			postSEL = POS_RECORD_2;
		else if (300 == postRecordSel)
			postSEL = POS_RECORD_5;
		else if (600 == postRecordSel)
			postSEL = POS_RECORD_10;
		else
			postSEL = POS_RECORD_1;

		return postSEL;
	}

	public static int getPostRecotTime(int postRecordSel) {
		// Inverse of getPostRecorSelInt: index 2 gives 300. An unknown index gives 60, so a device
		// value of 90 comes back as 60 after a round trip through both helpers.
		int postTime = 0;

		if (postRecordSel == POS_RECORD_1)
			postTime = 60;
		else if (POS_RECORD_2 == postRecordSel)
			postTime = 120;
		else if (POS_RECORD_5 == postRecordSel)
			postTime = 300;
		else if (POS_RECORD_10 == postRecordSel)
			postTime = 600;
		else
			postTime = 60;

		return postTime;
	}

	public static int getRecordDurSelInt(int recordDurSec) {
		// 30, 45 and 60 map to indices 0, 1 and 2; any other value, such as 50, maps to
		// RECORD_DURATION_30.
		int recordDurSel = 0;

		if (30 == recordDurSec)
			recordDurSel = RECORD_DURATION_30;
		else if (45 == recordDurSec)
			recordDurSel = RECORD_DURATION_45;
		else if (60 == recordDurSec)
			recordDurSel = RECORD_DURATION_60;
		else
			recordDurSel = RECORD_DURATION_30;

		return recordDurSel;
	}

	public static int getRecordDurTime(int recordDurSel) {
		// Index 1 gives 45; an index outside 0..2 gives 30, matching the fallback of
		// getRecordDurSelInt.
		int recordDurSec = 0;

		if (RECORD_DURATION_30 == recordDurSel)
			recordDurSec = 30;
		else if (RECORD_DURATION_45 == recordDurSel)
			recordDurSec = 45;
		else if (RECORD_DURATION_60 == recordDurSel)
			recordDurSec = 60;
		else
			recordDurSec = 30;

		return recordDurSec;
	}

	public static int getIntervalSelInt(int emailIntervalSec) {
		// Device value 3 gives INTERVAL_30_SEC, 6 gives INTERVAL_1_MIN, 30 gives INTERVAL_5_MIN
		// and 60 gives INTERVAL_10_MIN; anything else, for example 10, falls back to
		// INTERVAL_30_SEC.
		int intervalSel = 0;

		if (3 == emailIntervalSec)
			intervalSel = INTERVAL_30_SEC;
		else if (6 == emailIntervalSec)
			intervalSel = INTERVAL_1_MIN;
		else if (30 == emailIntervalSec)
			intervalSel = INTERVAL_5_MIN;
		else if (60 == emailIntervalSec)
			intervalSel = INTERVAL_10_MIN;
		else
			intervalSel = INTERVAL_30_SEC;

		return intervalSel;
	}

	public static int getIntervalTime(int intervalSel) {
		// Inverse of getIntervalSelInt: INTERVAL_5_MIN (2) returns 30, and an unknown index
		// returns 3.
		int intervalTime = 0;

		if (INTERVAL_30_SEC == intervalSel)
			intervalTime = 3;
		else if (INTERVAL_1_MIN == intervalSel)
			intervalTime = 6;
		else if (INTERVAL_5_MIN == intervalSel)
			intervalTime = 30;
		else if (INTERVAL_10_MIN == intervalSel)
			intervalTime = 60;
		else
			intervalTime = 3;

		return intervalTime;
	}

	public static String getPostRecordString(final int postRecSel) {
		// Looks up the unit label through the GlobalApplication singleton on every call, so the
		// application object must exist before this runs.
		String strPostRecord = "";

		GlobalApplication app = GlobalApplication.getInstance();
		Context context = app.getBaseContext();
		Resources res = context
				.getResources();
		final String MIN = res.getString(R.string.remote_config_record_dura_min);

		// Index 3 yields "10 " followed by the label; an index outside 0..3 yields the same text
		// as index 0.
		if (POS_RECORD_1 == postRecSel) {
			strPostRecord = "1 " + MIN;
		} else if (POS_RECORD_2 == postRecSel) {
			strPostRecord = "2 " + MIN;
		} else if (POS_RECORD_5 == postRecSel) {
			strPostRecord = "5 " + MIN;
		} else if (POS_RECORD_10 == postRecSel) {
			strPostRecord = "10 " + MIN;
		} else
			strPostRecord = "1 " + MIN;

		return strPostRecord;
	}
	
	public static String getRecordDurSelString(final int recDurSel) {
		// Resolves the same unit label as getPostRecordString, through the global application
		// context on each call.
		String strRecordDuration = "";

		GlobalApplication app = GlobalApplication.getInstance();
		Context context = app.getBaseContext();
		Resources res = context
				.getResources();
		final String MIN = res.getString(R.string.remote_config_record_dura_min);

		// Matches on 0, 1 and 2, the same numbers as RECORD_DURATION_30/45/60, so a
		// record-duration index picks the right text; index 3 or any other value falls through to
		// the "30 " text.
		if (POS_RECORD_1 == recDurSel) {
			strRecordDuration = "30 " + MIN;
		} else if (POS_RECORD_2 == recDurSel) {
			strRecordDuration = "45 " + MIN;
		} else if (POS_RECORD_5 == recDurSel) {
			strRecordDuration = "60 " + MIN;
		} else
			strRecordDuration = "30 " + MIN;

		return strRecordDuration;
	}
	
	
	// ========================SystemInfo=======================
	public void setDeviceName(String name) {
		// Pass-through to the SystemInfo currently held; replacing it with setSystemInfo redirects
		// these accessors.
		mSystemInfo.setDeviceName(name);
	}

	public String getDeviceName() {
		return mSystemInfo.getDeviceName();
	}
	
	public void setModel(String model) {
		mSystemInfo.setModel(model);
	}

	public String getModel() {
		return mSystemInfo.getModel();
	}
	
	public void setBuildNo(String buildNo) {
		mSystemInfo.setBuildNo(buildNo);
	}

	public String getBuildNo() {
		return mSystemInfo.getBuildNo();
	}

	public void setHwNo(String hwNo) {
		mSystemInfo.setHwNo(hwNo);
	}

	public String getHwNo() {
		return mSystemInfo.getHwNo();
	}
	
	public void setCfgVer(String cfgVer) {
		mSystemInfo.setCfgVer(cfgVer);
	}

	public String getCfgVer() {
		return mSystemInfo.getCfgVer();
	}
	
	public void setFwVer(String fwVer) {
		mSystemInfo.setFwVer(fwVer);
	}

	public String getFwVer() {
		return mSystemInfo.getFwVer();
	}
	
	public void setDetails(String details) {
		mSystemInfo.setDetails(details);
	}

	public String getDetails() {
		return mSystemInfo.getDetails();
	}

	public static String getEmailIntervalString(final int interval) {
		// Pulls both a minute label and a second label from resources, because the first option is
		// worded in seconds and the others in minutes.
		String strRrecordDuration = "";

		GlobalApplication app = GlobalApplication.getInstance();
		Context context = app.getBaseContext();
		Resources res = context.getResources();
		final String MIN = res.getString(R.string.remote_config_record_dura_min);
		final String SEC = res.getString(R.string.remote_config_email_sec);

		// Only INTERVAL_30_SEC uses the second label; an index outside 0..3 is shown with the "1 "
		// minute text.
		if (INTERVAL_30_SEC == interval) {
			strRrecordDuration = "30 " + SEC;
		} else if (INTERVAL_1_MIN == interval) {
			strRrecordDuration = "1 " + MIN;
		} else if (INTERVAL_5_MIN == interval) {
			strRrecordDuration = "5 " + MIN;
		} else if (INTERVAL_10_MIN == interval) {
			strRrecordDuration = "10 " + MIN;
		} else
			strRrecordDuration = "1 " + MIN;

		return strRrecordDuration;
	}

	/**
	 * Value holder for one disk; the no-arg constructor starts with an empty label, zero capacity
	 * and free space, and both boxed flags set to true.
	 */
	public static class DeviceHDD {
		private String mHDDLable;// disk label
		private int mHDDCapacity;// capacity
		private Boolean mHDDFomat;// bool on or off
		private Boolean mHDDMout;// bool on or off
		private int mHDDFreespace;// free space

		public DeviceHDD() {

			mHDDLable = "";
			mHDDCapacity = 0;
			mHDDFomat = true;
			mHDDMout = true;
			mHDDFreespace = 0;
		}

		public DeviceHDD(String HDDLable, int HDDCapacity, Boolean HDDFomat,
				Boolean HDDMout, int HDDFreespace) {

			this.mHDDLable = HDDLable;
			this.mHDDCapacity = HDDCapacity;
			this.mHDDFomat = HDDFomat;
			this.mHDDMout = HDDMout;
			this.mHDDFreespace = HDDFreespace;
		}

		/**
		 * A null argument leaves this disk unchanged; otherwise all five fields are overwritten
		 * from the argument.
		 */
		public void cloneHDD(DeviceHDD newHDD) {
			if (newHDD != null) {
				this.setHDDLable(newHDD.getHDDLable());
				this.setHDDCapacity(newHDD.getHDDCapacity());
				this.setHDDFomat(newHDD.getHDDFomat());
				this.setHDDMout(newHDD.getHDDMout());
				this.setHDDFreespace(newHDD.getHDDFreespace());
			}
		}

		public void setHDDLable(String hDDLable) {
			mHDDLable = hDDLable;
		}

		public String getHDDLable() {
			return mHDDLable;
		}

		public void setHDDCapacity(int hDDCapacity) {
			mHDDCapacity = hDDCapacity;
		}

		public int getHDDCapacity() {
			return mHDDCapacity;
		}

		public void setHDDFomat(Boolean hDDFomat) {
			mHDDFomat = hDDFomat;
		}

		public Boolean getHDDFomat() {
			return mHDDFomat;
		}

		public void setHDDMout(Boolean hDDMout) {
			mHDDMout = hDDMout;
		}

		public Boolean getHDDMout() {
			return mHDDMout;
		}

		public void setHDDFreespace(int hDDFreespace) {
			mHDDFreespace = hDDFreespace;
		}

		public int getHDDFreespace() {
			return mHDDFreespace;
		}
	}

	/**
	 * Value holder for Wi‑Fi settings; the no-arg constructor puts -1 in every numeric field and
	 * empty strings in the name and password.
	 */
	public static class BCWifiInfo {

		private int mMode;// operating mode: 0-Station, 1-AP
		private String mSSid;// network name
		private int mChannelIndex;// channel index
		private int mEnccrypttype;// security encryption type
		private int mAuthmod;// authentication mode
		private String mPassword;// security password

		public BCWifiInfo() {
			this.mMode = -1;
			this.mSSid = "";
			this.mChannelIndex = -1;
			this.mEnccrypttype = -1;
			this.mAuthmod = -1;
			this.mPassword = "";
		}

		public BCWifiInfo(int mode, String ssid, int channelIndex,
				int enccrypttype, int authmod, String password) {
			this.mMode = mode;
			this.mSSid = ssid;
			this.mChannelIndex = channelIndex;
			this.mEnccrypttype = enccrypttype;
			this.mAuthmod = authmod;
			this.mPassword = password;
		}

		/**
		 * Unlike cloneHDD there is no null check, so the argument must be non-null; all six fields
		 * are overwritten.
		 */
		public void cloneWifiInfo(BCWifiInfo newInfo) {
			this.setMode(newInfo.getMode());
			this.setSSid(newInfo.getSSid());
			this.setChannelIndex(newInfo.getChannelIndex());
			this.setEnccrypttype(newInfo.getEnccrypttype());
			this.setAuthmod(newInfo.getAuthmod());
			this.setPassword(newInfo.getPassword());
		}

		public void setMode(int mode) {
			this.mMode = mode;
		}

		/**
		 * 0 gives "Station" and 1 gives "AP"; any other value, including the -1 set by the no-arg
		 * constructor, also gives "Station".
		 */
		public String getModeString() {

			String modeString = "";
			if (mMode == 0)
				modeString = "Station";
			else if (1 == mMode)
				modeString = "AP";
			else
				modeString = "Station";

			return modeString;
		}

		public int getMode() {
			return mMode;
		}

		public void setChannelIndex(int channel) {
			this.mChannelIndex = channel;
		}

		public int getChannelIndex() {
			return mChannelIndex;
		}

		public void setEnccrypttype(int enccrypttype) {
			this.mEnccrypttype = enccrypttype;
		}

		public int getEnccrypttype() {
			return mEnccrypttype;
		}

		public void setAuthmod(int authmod) {
			this.mAuthmod = authmod;
		}

		public int getAuthmod() {
			return mAuthmod;
		}

		public void setSSid(String ssid) {
			this.mSSid = ssid;
		}

		public String getSSid() {
			return mSSid;
		}

		public void setPassword(String password) {
			this.mPassword = password;
		}

		public String getPassword() {
			return mPassword;
		}

		@Override
		public String toString() {

			// Prints all six fields with their field names as labels.
			String strString = "mMode: " + mMode + " mSSid: " + mSSid
					+ " mChannelIndex " + mChannelIndex + " mEnccrypttype "
					+ mEnccrypttype + " mAuthmod " + mAuthmod
					+ " mPassword " + mPassword;

			return strString;
		}
	}

	/**
	 * Value holder for device identity and version strings; the no-arg constructor sets all seven
	 * to empty strings, so accessors on a fresh object never return null.
	 */
	public static class SystemInfo {
		private String mDeviceName;
		private String mModel;
		private String mBuildNo;// build number
		private String mHwNo;// hardware number
		private String mCfgVer;// config version
		private String mFwVer;// firmware version
		private String mDetails;

		public SystemInfo() {
			this.mDeviceName = "";
			this.mModel = "";
			this.mBuildNo = "";
			this.mHwNo = "";
			this.mCfgVer = "";
			this.mFwVer = "";
			this.mDetails = "";
		}

		public SystemInfo(String devName, String model, String buildNo,
				String hwNo, String cfgVer, String fwVer, String details) {
			this.mDeviceName = devName;
			this.mModel = model;
			this.mBuildNo = buildNo;
			this.mHwNo = hwNo;
			this.mCfgVer = cfgVer;
			this.mFwVer = fwVer;
			this.mDetails = details;
		}

		/**
		 * Overwrites all seven strings from the argument, which must be non-null.
		 */
		public void cloneSystem(SystemInfo newSysInfo) {
			this.setDeviceName(newSysInfo.getDeviceName());
			this.setModel(newSysInfo.getModel());
			this.setBuildNo(newSysInfo.getBuildNo());
			this.setHwNo(newSysInfo.getHwNo());
			this.setCfgVer(newSysInfo.getCfgVer());
			this.setFwVer(newSysInfo.getFwVer());
			this.setDetails(newSysInfo.getDetails());
		}

		public void setDeviceName(String name) {
			mDeviceName = name;
		}

		public String getDeviceName() {
			return mDeviceName;
		}

		public void setModel(String model) {
			mModel = model;
		}

		public String getModel() {
			return mModel;
		}

		public void setBuildNo(String buildNo) {
			mBuildNo = buildNo;
		}

		public String getBuildNo() {
			return mBuildNo;
		}

		public void setHwNo(String HwNo) {
			mHwNo = HwNo;
		}

		public String getHwNo() {
			return mHwNo;
		}

		public void setCfgVer(String cfgVer) {
			mCfgVer = cfgVer;
		}

		public String getCfgVer() {
			return mCfgVer;
		}

		public void setFwVer(String FwVer) {
			mFwVer = FwVer;
		}

		public String getFwVer() {
			return mFwVer;
		}

		public void setDetails(String details) {
			mDetails = details;
		}

		public String getDetails() {
			return mDetails;
		}

		@Override
		public String toString() {

			String strString = "mDeviceName: " + mDeviceName + " mModel: "
					+ mModel + " mBuildNo " + mBuildNo + " mHwNo " + mHwNo
					+ " mCfgVer " + mCfgVer + " mFwVer " + mFwVer
					+ " mDetails " + mDetails;

			return strString;
		}
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing DeviceRemoteMagager instance;
	 * outside code must write outer.new Record(). Defaults are overwrite and pre-record on,
	 * post-record index 0 and duration index 0, which the helpers turn into 60 and 30.
	 */
	public class Record {

		private Boolean mIsOverWrite;// bool on or off
		private Boolean mIsPreRecord;// bool on or off
		private int mPostRecordSel;// post alarm record, 0:1min, 1:2min, 2:5min,
									// 3:10min
		private int mRecordDurSel;// record duration 0:30, 1:45, 2:60

		public Record() {
			this.mIsOverWrite = true;
			this.mIsPreRecord = true;
			this.mPostRecordSel = 0;
			this.mRecordDurSel = 0;
		}

		/**
		 * Copies all four fields from the argument, which must be non-null; the boxed flags are
		 * copied as references, and null passes through unchanged.
		 */
		public void cloneRecord(Record newRecord) {
			this.setIsOverWrite(newRecord.getIsOverWrite());
			this.setIsPreRecord(newRecord.getIsPreRecord());
			this.setPostRecordSel(newRecord.getPostRecordSel());
			this.setRecordDurSel(newRecord.getRecordDurSel());
		}

		public void setIsOverWrite(Boolean isOver) {
			this.mIsOverWrite = isOver;
		}

		public Boolean getIsOverWrite() {
			return mIsOverWrite;
		}

		public void setIsPreRecord(Boolean isPre) {
			this.mIsPreRecord = isPre;
		}

		public Boolean getIsPreRecord() {
			return mIsPreRecord;
		}

		public void setPostRecordSel(final int nSel) {
			this.mPostRecordSel = nSel;
		}

		public int getPostRecordSel() {
			return mPostRecordSel;
		}

		public void setRecordDurSel(final int nSel) {
			this.mRecordDurSel = nSel;
		}

		public int getRecordDurSel() {
			return mRecordDurSel;
		}

		@Override
		public String toString() {

			// "packTime" prints the duration index and "postTime" the post-record index, both
			// selection indices rather than times.
			String strString = "isOver: " + mIsOverWrite + " packTime: "
					+ mRecordDurSel + " postTime " + mPostRecordSel + " isPre "
					+ mIsPreRecord;

			return strString;
		}
	}

	/**
	 * Also a non-static inner class, so it is bound to an enclosing instance. The SMTP port is
	 * kept as a String, and the defaults are SSL and picture attachment on, empty strings and
	 * interval index 0.
	 */
	public class NetWork {
		private Boolean mIsEnableSSl;// SSL on or off
		private Boolean mIsAttachPictrue;// attach picture on or off
		private String mSMTPServer;// bySmtpServer
		private String mSMTPPort;// portString
		private String mSenderAddr;// adrrAccount
		private String mPassword;// adrrPssw
		private String mRecAdd1;// recAddr1
		private String mRecAdd2;// recAddr2
		private String mRecAdd3;// recAddr3
		private int mInterval;// interval: 0:30sec, 1:1min, 2:5min, 3:10min

		public NetWork() {
			this.mIsEnableSSl = true;
			this.mIsAttachPictrue = true;
			this.mSMTPServer = "";
			this.mSMTPPort = "";
			this.mSenderAddr = "";
			this.mPassword = "";
			this.mRecAdd1 = "";
			this.mRecAdd2 = "";
			this.mRecAdd3 = "";
			this.mInterval = 0;
		}

		public NetWork(Boolean isEnableSSl, Boolean isAttachPictrue,
				String SMTPServer, String SMTPPort, String senderAddr,
				String password, String recAdd1, String recAdd2,
				String mRecAdd3, int interval) {
			this.mIsEnableSSl = isEnableSSl;
			this.mIsAttachPictrue = isAttachPictrue;
			this.mSMTPServer = SMTPServer;
			this.mSMTPPort = SMTPPort;
			this.mSenderAddr = senderAddr;
			this.mPassword = password;
			this.mRecAdd1 = recAdd1;
			this.mRecAdd2 = recAdd2;
			this.mRecAdd3 = mRecAdd3;
			this.mInterval = interval;
		}

		/**
		 * Copies all ten fields from the argument, which must be non-null; interval is copied as
		 * the stored index with no conversion.
		 */
		public void cloneNetWork(NetWork newNetWork) {

			this.setIsEnableSSl(newNetWork.getIsEnableSSl());
			this.setIsAttachPictrue(newNetWork.getIsAttachPictrue());
			this.setSMTPServer(newNetWork.getSMTPServer());
			this.setSMTPPort(newNetWork.getSMTPPort());
			this.setSenderAddr(newNetWork.getSenderAddr());
			this.setPassword(newNetWork.getPassword());
			this.setRecAdd1(newNetWork.getRecAdd1());
			this.setRecAdd2(newNetWork.getRecAdd2());
			this.setRecAdd3(newNetWork.getRecAdd3());
			this.setInterval(newNetWork.getInterval());
		}
		
		public void setIsEnableSSl(Boolean isEnable) {
			this.mIsEnableSSl = isEnable;
		}

		public Boolean getIsEnableSSl() {
			return mIsEnableSSl;
		}

		public void setIsAttachPictrue(Boolean isAttch) {
			this.mIsAttachPictrue = isAttch;
		}

		public Boolean getIsAttachPictrue() {
			return mIsAttachPictrue;
		}

		public void setSMTPServer(String mSMTPServer) {
			this.mSMTPServer = mSMTPServer;
		}

		public String getSMTPServer() {
			return mSMTPServer;
		}

		public void setSMTPPort(String mSMTPPort) {
			this.mSMTPPort = mSMTPPort;
		}

		public String getSMTPPort() {
			return mSMTPPort;
		}

		public void setSenderAddr(String mSenderAddr) {
			this.mSenderAddr = mSenderAddr;
		}

		public String getSenderAddr() {
			return mSenderAddr;
		}

		public void setPassword(String mPassword) {
			this.mPassword = mPassword;
		}

		public String getPassword() {
			return mPassword;
		}

		public void setRecAdd1(String mRecAdd1) {
			this.mRecAdd1 = mRecAdd1;
		}

		public String getRecAdd1() {
			return mRecAdd1;
		}

		public void setRecAdd2(String mRecAdd2) {
			this.mRecAdd2 = mRecAdd2;
		}

		public String getRecAdd2() {
			return mRecAdd2;
		}

		public void setRecAdd3(String mRecAdd3) {
			this.mRecAdd3 = mRecAdd3;
		}

		public String getRecAdd3() {
			return mRecAdd3;
		}

		// 间隔
		public void setInterval(int nInterval) {
			this.mInterval = nInterval;
		}

		// 间隔
		public int getInterval() {
			return mInterval;
		}

		@Override
		public String toString() {

			// Labels each value with the name given in the field comments rather than the Java
			// field name.
			String strString = "adrrAccount: " + mSenderAddr + " adrrPssw: "
					+ mPassword + " recAddr1 " + mRecAdd1 + " recAddr2 "
					+ mRecAdd2 + " recAddr3 " + mRecAdd3 + " bySmtpServer "
					+ mSMTPServer + " portString " + mSMTPPort + " isSSL "
					+ mIsEnableSSl + " isAttach " + mIsAttachPictrue
					+ " interval " + mInterval;

			return strString;
		}
	}
}
