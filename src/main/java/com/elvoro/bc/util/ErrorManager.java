/*
 * Keeps one last-error code per thread in a ThreadLocal, written by setLastError and read by
 * getLastError, behind a lazily created shared instance.
 */
package com.elvoro.bc.util;

public class ErrorManager {
	private ThreadLocal<Integer>																			mThreadLocal = new ThreadLocal<Integer>();
	
	private static ErrorManager																		mInstance = null;
	
	public static String getErrorString(int errorCode)
	{
		return null;
	}
	
	public static ErrorManager getInstace()
	{
		if (mInstance == null) {
			mInstance = new ErrorManager();
		}
		
		return mInstance;
		
	}
	
	public int getLastError()
	{
		Integer errorCode = mThreadLocal.get();
		// A thread that has never set a code reads 0.
		return errorCode == null ? 0 : errorCode;
	}
	
	public void setLastError(int errorCode)
	{
		mThreadLocal.set(errorCode);
	}
}
