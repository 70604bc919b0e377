/*
 * Draws a black full-screen background with a logo centered on it, and fades the logo from nearly
 * transparent to opaque on a worker thread. When the fade ends it hands off to
 * WelcomeActivity.startLoadingActivity. The thread writes currentLogo, currentX, currentY and
 * currentAlpha, and onDraw reads them on each frame it locks. The class also builds the update
 * dialog used by the activity, and dismissing that dialog leads on to the same
 * startLoadingActivity call.
 */
package com.elvoro.bc.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.bc.updatemanager.UpdateManager;
import com.elvoro.swannone.R;

public class WelcomeView extends SurfaceView implements SurfaceHolder.Callback {
	Paint paint;
	
	int currentAlpha=0;
	int currentX;
	int currentY;

	/**
	 * Field initializers run before the constructor body, so the screen size is fixed at
	 * construction and used both to fill the screen and to center the logo.
	 */
	int screenWidth = GlobalApplication.getInstance().getScreenWidth();
	int screenHeight = GlobalApplication.getInstance().getScreenHeight();
	
	/**
	 * Milliseconds between fade steps.
	 */
	int sleepSpan=50;//动画间隔时间
	
	Bitmap[] logos=new Bitmap[1];//存放Logo，可以实现轮播
	Bitmap currentLogo;//当前显示的logo
	WelcomeActivity activity;
	/**
	 * Only the first surfaceCreated starts the fade, so a recreated surface does not start a
	 * second thread or a second activity launch.
	 */
	boolean fadeStarted = false;//渐变线程是否已启动
	
	//构造方法
	public WelcomeView(WelcomeActivity activity) {
		super(activity);
		
		this.activity = activity;
		// Registers this view for surface callbacks, which is what triggers the fade in
		// surfaceCreated.
		getHolder().addCallback(this);
		Log.e("WelcomeView", "login width "+ screenWidth+"login height"+screenHeight);
		//创建画笔对象
		paint = new Paint();
		//消除锯齿
		paint.setAntiAlias(true);
		//从资源文件中获取图片
		logos[0] = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.bnkjs);
	}
	//重写onDraw
	public void onDraw(Canvas canvas) {
		//为画笔设置颜色
		paint.setColor(android.graphics.Color.BLACK);
		//设置画笔透明度
		paint.setAlpha(255);
		//绘制矩形
		canvas.drawRect(0,0,screenWidth,screenHeight, paint);
		//如果不为空
		if(currentLogo!=null){
			//修改画笔透明度
			paint.setAlpha(currentAlpha);
			//绘制Logo
			canvas.drawBitmap(currentLogo, currentX, currentY, paint);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder){
		if(fadeStarted){
			return;
		}
		fadeStarted = true;
		// After the last logo, the thread calls activity.startLoadingActivity, which posts to the
		// UI thread.
		new Thread(){
			@SuppressLint("WrongCall")
			public void run(){
				for(Bitmap bm:logos){
					currentLogo = bm;//当前logo
					//计算其左上角坐标
					currentX = screenWidth/2 - bm.getWidth()/2; 
					// Centering example: a screen 1080 wide with a 400-wide logo gives currentX =
					// 540 - 200 = 340.
					currentY = screenHeight/2 - bm.getHeight()/2;
					//渐次变化透明度 实现渐变效果
					for(int i=5;i<=255;i+=10){
						currentAlpha = i;
						if(currentAlpha<0){currentAlpha = 0;}
						SurfaceHolder myholder = getHolder();
						// lockCanvas returns null once the surface is gone; onDraw then throws,
						// the catch absorbs it, and finally only posts a non-null canvas.
						Canvas canvas =myholder.lockCanvas();
						try{
							synchronized(myholder){
								onDraw(canvas);
							}
						}
						catch(Exception e)
						{
						}
						finally{
							if(canvas!=null){
								myholder.unlockCanvasAndPost(canvas);
							}
						}
						
						try{
							// At full opacity the logo is held 3 s, followed by the usual 50 ms
							// step pause.
							if(i==255){
								Thread.sleep(3000);
							}
							Thread.sleep(sleepSpan);
						}catch(Exception e){
							e.printStackTrace();
						}
					} 
				}
				
				//直接进入app
				activity.startLoadingActivity();
			}
		}.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public void showUpdateDialog(final Context context)
	{
		// Without network no dialog is shown, so nothing here calls startLoadingActivity.
		if (GlobalApplication.getInstance().isNetWorkAvailable()) {

			String messageString = "当前版本：" 
					+ GlobalApplication.getInstance().getUpdateManager().getCurrentVersion().getVersionName()
					+ "  发现新版本：" 
					+ GlobalApplication.getInstance().getUpdateManager().getServerVersion().getVersionName()
					+ "是否需要更新";
			
			// Either button dismisses the dialog, so both reach the dismiss listener and open
			// MainActivity; the positive button first starts the update service.
			Dialog dialog = new AlertDialog.Builder(context)
			.setTitle("软件更新").setMessage(messageString)
				// 设置内容
				
				.setPositiveButton("下载更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								UpdateManager.startUpdateService(context);
							}

						}).setNegativeButton("稍后再说",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
							}
						}).create();// 创建 
			dialog.show();
			
			// Set after show, but it still fires on the later dismissal.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					activity.startLoadingActivity();
				}
			});
		}
	}
}
