/*
 * Shows a bit-rate line in the live view. While enabled, a worker thread asks the delegate once a
 * second to update, formats mTotalBitRate and hands the text to a handler that sets it on the
 * view. The delegate must be set before enabling, because the loop calls it without a null check.
 */
package com.elvoro.bc.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.bc.realplay.PlayerPreviewFragment;
import com.elvoro.swannone.R;

import java.text.DecimalFormat;

@SuppressLint("HandlerLeak")
public class BitRateBar extends RelativeLayout{

	private Context mContext;
	
	/**码率刷新标识，标识为真时刷新线程启动，为假时关闭线程*/
	private Boolean mIsGetBitRateOpen = false; 
	
	/**码率显示文本*/
	private TextView mBitRateText;
	
	/**刷新线程*/
	private Thread mTimeThread; 
	private LayoutInflater mLayoutInflater;
	private BitHandle mHandler;
	private GetBitRateRunnable mGetBitRateRunnable;
	private IBitRateDelegate mBitRateDelegate;
	
	/**
	 * Read by the worker thread each second and divided by 1024 for display.
	 */
	private float mTotalBitRate = 0;
	
	public BitRateBar(Context context) {
		super(context);
		mContext = context;
		findViews();
	}
	
	public BitRateBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		findViews();
	}

	public void findViews(){
		// Created during construction, so its messages are handled on the thread that builds the
		// view.
		mHandler = new BitHandle();
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		RelativeLayout bitRateBar = (RelativeLayout)mLayoutInflater.inflate(R.layout.liveview_bitrate_bar, null, false);
		
		LayoutParams relParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(bitRateBar, relParams);
		
		mBitRateText = (TextView) bitRateBar.findViewById(R.id.preview_bitrate_bar_text);
		
		mGetBitRateRunnable = new GetBitRateRunnable();
	}
	
	
	public void setBitRateDelegate(PlayerPreviewFragment playerPreviewFragment){
		mBitRateDelegate = playerPreviewFragment;
	}
	
	public float getTotalBitRate() {
		return mTotalBitRate;
	}

	public void setTotalBitRate(long totalBitRate) {
		this.mTotalBitRate = totalBitRate;
	}

	public Boolean getIsGetBitRateOpen(){
		return mIsGetBitRateOpen;
	}
	
	public void setIsGetBitRateOpen(Boolean isGetBitRateOpen){
		synchronized (mGetBitRateRunnable) {
			// A second enable while the thread is running returns early, so only one refresh
			// thread runs at a time.
			if (isGetBitRateOpen) {
				if (getIsGetBitRateOpen()) {
					return;
				}
				mIsGetBitRateOpen = true;
				mTimeThread =new Thread(mGetBitRateRunnable); 
				mTimeThread.start();
			}else{
				// The running loop sees false at its next check, after the current one-second
				// sleep, and ends; no interrupt is sent.
				mIsGetBitRateOpen = false;
			}
			this.mIsGetBitRateOpen = isGetBitRateOpen;
		}
	}
	
	public TextView getBitRateText(){
		return mBitRateText;
	}
	
	class GetBitRateRunnable implements Runnable {

		/** 标识为真时每秒获取一次码率并刷新显示 */
		public void run() { 
			
			try {
				synchronized (mIsGetBitRateOpen) {
					while (mIsGetBitRateOpen) { 
						mBitRateDelegate.setBitRateDelegate(); 
						String lable = getResources().getString(R.string.preview_bitrate_lable);
						DecimalFormat df = new DecimalFormat("0.00");
						// For example, 2048 becomes "2.00" and is shown as the label followed by
						// "2.00 kbps".
						String bitRate = df.format(mTotalBitRate/1024);
						bitRate = lable+" "+bitRate+" kbps";
						// The text reaches the view only through the handler, which runs on the
						// thread that built the view. handleMessage does not read the message code
						// 100.
						mHandler.sendMessage(mHandler.obtainMessage(100, bitRate));
						Thread.sleep(1000L); 
					}
				}
			} catch (InterruptedException e) { 
				e.printStackTrace();
			} 
		}
	}
	
	/**
	 * 界面更新的主线程handler类，用于显示码率
	 * 
	 */
	public class BitHandle extends Handler { 
		public void handleMessage(Message msg) { 
			//刷新码率文本
			mBitRateText.setText((String)msg.obj);
		}
	}
	
	public interface IBitRateDelegate{
		void setBitRateDelegate();
	}
	

}
