package com.elvoro.bc.sysconfig;

/**
 * One local recording: the file name shown in the list and the file's full path.
 */
public class Video {
	private String mTitle;
	private String mPath;

	public Video(String title, String path) {
		mTitle = title;
		mPath = path;
	}

	public String getTitle() {
		return mTitle;
	}
}
