package com.elvoro.bc.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.elvoro.swannone.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the back camera and returns its text to the caller as the String extra
 * "result" with RESULT_OK. Without a camera, or on Back, it ends with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";

	private Camera mCamera;
	private SurfaceView mPreviewView;
	private TextView mResultTextView;
	private boolean mHasSurface = false;
	private boolean mIsDecoding = false;

	private QRCodeReader mReader = new QRCodeReader();
	// Frames are decoded on their own thread; the camera is only touched on the main thread.
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private Handler mUIHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceconfig_capture_activity);
		mPreviewView = (SurfaceView) findViewById(R.id.preview_view);
		mResultTextView = (TextView) findViewById(R.id.txtResult);
		mPreviewView.getHolder().addCallback(this);

		mDecodeThread = new HandlerThread("DecodeHandlerThread");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			Log.e(TAG, "failed to open Camera");
			mCamera = null;
		}

		if (mCamera == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		if (mHasSurface) {
			startPreview(mPreviewView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDecodeThread.quit();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			// The screen is held in portrait.
			mCamera.setDisplayOrientation(90);
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			mCamera.startPreview();
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			Log.e(TAG, "failed to start preview: " + e);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (mIsDecoding || data == null || mCamera == null) {
			return;
		}
		mIsDecoding = true;
		final Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						mIsDecoding = false;
						if (text != null) {
							handleResult(text);
						} else if (mCamera != null) {
							// No code in this frame: ask for the next one.
							mCamera.setOneShotPreviewCallback(CaptureActivity.this);
						}
					}
				});
			}
		});
	}

	/**
	 * Decodes the luminance (Y) plane of an NV21 preview frame; null when it holds no QR code.
	 */
	private String decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			mReader.reset();
		}
	}

	private void handleResult(String text) {
		playBeep();
		mResultTextView.setText(text);

		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void playBeep() {
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.beep);
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mediaPlayer.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		if (mCamera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHasSurface = false;
	}
}
