/*
 * Groups two enums, each pairing a constant with a display name and a numeric id. Both override
 * toString to show the constant with that pair.
 */
package com.elvoro.bc.util;

public class FinalInfo {
	
	public enum GROUPTYPE{
		FAVORITE("FAVORITE", 0), DEVICE("DEVICE", 1), PLAY_BACK_START_TIME("PLAY_BACK_START_TIME", 2), PLAY_BACK_END_TIME("PLAY_BACK_END_TIME", 3);
		
		private String mGroupTypeName;
		private int mGroupTypeID;
		private GROUPTYPE( String name, int id )
		{
			this.mGroupTypeName = name;
			this.mGroupTypeID = id;
		}
		
		public String toString()
		{
			// For example, DEVICE prints as "DEVICE(DEVICE,1)", because super.toString() gives the
			// constant name and the stored name and id follow in parentheses.
			return super.toString()+ "("+mGroupTypeName+"," +mGroupTypeID+")";
		}
	}
	
	public enum MAIN_ACTIVITY_ENUM{
		LIVE("LIVE", 0), PLAYBACK("PLAYBACK", 1), DEVICEMANAGER("DEVICEMANAGER", 2), CONFIGURE("CONFIGURE", 3);
		
		private String mMain_Activity_Name;
		private int mMain_Activity_ID;
		private MAIN_ACTIVITY_ENUM( String name, int id )
		{
			this.mMain_Activity_Name = name;
			this.mMain_Activity_ID = id;
		}
		
		public String toString()
		{
			// For example, PLAYBACK prints as "PLAYBACK(PLAYBACK,1)".
			return super.toString()+ "("+mMain_Activity_Name+"," +mMain_Activity_ID+")";
		}
	}
	
}
