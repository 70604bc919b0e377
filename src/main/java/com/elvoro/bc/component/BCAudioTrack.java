package com.elvoro.bc.component;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Plays PCM from the device library on a streaming AudioTrack. Every method is synchronised, since
 * the data comes on the library's threads while play and stop come from the UI. Data that comes
 * while the track is not playing is dropped, so a stopped track never blocks the caller.
 */
public class BCAudioTrack {
	private static final String TAG = "BCAudioTrack";
	private int mSampleRate;
	private int mChannelConfig;
	private int mAudioFormat;
	private AudioTrack mAudioTrack;

	public BCAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
		mSampleRate = sampleRate;
		mChannelConfig = channelConfig;
		mAudioFormat = audioFormat;
	}

	public synchronized void init() {
		int minBufSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
		if (minBufSize <= 0) {
			// One second of 16-bit mono when the size can't be had.
			minBufSize = mSampleRate * 2;
		}
		if (mAudioTrack != null) {
			mAudioTrack.release();
		}
		try {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfig, mAudioFormat,
					minBufSize * 2, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "init audio track failed: " + e);
			mAudioTrack = null;
		}
	}

	public synchronized void play() {
		if (mAudioTrack == null) {
			init();
		}
		if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			mAudioTrack.play();
		}
	}

	public synchronized void stop() {
		if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			mAudioTrack.stop();
			mAudioTrack.flush();
		}
		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}

	public synchronized void playAudioTrack(byte[] data, int offset, int length) {
		if (mAudioTrack == null || data == null || mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
			return;
		}
		length = Math.min(length, data.length - offset);
		if (offset >= 0 && length > 0) {
			mAudioTrack.write(data, offset, length);
		}
	}
}
