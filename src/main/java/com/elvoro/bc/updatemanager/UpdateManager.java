/*
 * Drives self-update: fetch the version JSON, parse it into a ServerVersion, and compare its code
 * with the installed one. If the server is newer, it downloads the apk to external storage while
 * posting progress notifications, then installs it only after checking its package name and
 * signatures. UpdateService calls getIsToUpdate and then downLoadThread. Notification taps
 * broadcast back to UpdateEventReciver, which calls installNewAPK or startUpdateService.
 * mServerVersion is the shared state: refreshSerVersion fills it, and the dialog, download and
 * cleanup read it, so a refresh must come first.
 */
package com.elvoro.bc.updatemanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

import com.elvoro.bc.global.GlobalApplication;
import com.elvoro.swannone.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	/**
	 * Command codes carried in the DOWNLOAD_COMMAND extra; they pick the notification state here
	 * and the action in the receiver.
	 */
	public static final int DOWNLOAD_COMMAND_FAIL = -1;
	public static final int DOWNLOAD_COMMAND_SUCCESS =0;
	public static final int DOWNLOAD_COMMAND_UPDATE =1;
	/**
	 * All three notification states share this ID, so each notify call replaces the previous
	 * notification instead of adding another.
	 */
	public static final int DOWNLOAD_NOTIFICATION_ID = 201;
	/**
	 * Every state uses this request code and the same action with FLAG_UPDATE_CURRENT. They
	 * therefore share one pending intent whose extra is overwritten by the latest notification.
	 */
	public static final int PENDINDINTENT_REQUEST_CODE = 300;
	private Context mContext;
	private CurrentVersion mCurrentVersion;
	private ServerVersion mServerVersion;
	private Boolean mIsToCheckUpdate;
	/**
	 * The notification intents and the receiver's action check must both use this constant.
	 */
	public static final String UPDATE_BROCAST_ACTION = "UPDATE_BROCAST_ACIONT";
	public static final String DOWNLOAD_COMMAND = "DOWNLOAD_COMMAND";
	public static final String UPDATE_INSTALL = "UPDATE_INSTALL";
	public static final String UPDATE_CANCLE = "UPDATE_CANCLE";
	
	public UpdateManager(Context context) {
		this.mContext = context;
		this.mCurrentVersion = new CurrentVersion(context);
		this.mServerVersion = new ServerVersion();
	}
	
	/**
	 * Uses the given record as the shared server state; refreshSerVersion writes into it in place.
	 */
	public UpdateManager(Context context, ServerVersion serverVersion) {
		this.mContext = context;
		this.mCurrentVersion = new CurrentVersion(context);
		this.mServerVersion = serverVersion;
	}
	
	public CurrentVersion getCurrentVersion() {
		return this.mCurrentVersion;
	}
	
	public void setServerVersion(ServerVersion serverVersion) {
		this.mServerVersion = serverVersion;
	}
	
	public ServerVersion getServerVersion() {
		return this.mServerVersion;
	}
	
	/**
	 * 连接服务器文件serverPath，返回utf-8编码的json文件内容字符串
	 * @param serverPath
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String getUpdateJsonFromServer(String serverPath) throws ClientProtocolException, IOException {
		// Uses the Apache client with 3 s connect and read timeouts and reads the body as UTF-8
		// line by line. A newline is re-added after each line, so a non-empty result always ends
		// in one. A response without an entity gives an empty string.
		StringBuilder verJsonBuilder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		HttpGet get = new HttpGet(serverPath);
		HttpResponse response = client.execute(get);
		HttpEntity entity  = response.getEntity();
		if (entity != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), "utf-8"));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					verJsonBuilder.append(line + "\n");
				}
			} finally {
				reader.close();
			}
		}
		return verJsonBuilder.toString();
	}
	
	/**
	 * 刷新服务器版本信息
	 * @throws JSONException 
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	public Boolean refreshSerVersion() throws ClientProtocolException, IOException, JSONException {
		// Returns false only when the fetch maps a 404 to null; other HTTP or parse problems
		// surface as exceptions. All seven keys are required. Fields are written only after every
		// key has parsed, so a failed parse leaves the previous record intact.
		String verSionJson = null;
		verSionJson = getVersionJsonFromService();
		if (verSionJson == null) {
			return false;
		} else {
			JSONObject jsonObject = new JSONObject(verSionJson);
			String appName = jsonObject.getString(ServerVersion.APP_NAME);
			String apkName = jsonObject.getString(ServerVersion.APK_NAME);
			String versionName = jsonObject.getString(ServerVersion.VERSION_NAME);
			int versionCode = jsonObject.getInt(ServerVersion.VERSION_CODE);
			String appURL = jsonObject.getString(ServerVersion.APP_URL);
			String updateDesEn = jsonObject.getString(ServerVersion.UPDATE_DESC_EN);
			String updateDesCn = jsonObject.getString(ServerVersion.UPDATE_DESC_CN);
			mServerVersion.setServerVersion(appName, apkName, versionName, versionCode, appURL, updateDesEn, updateDesCn);
			return true;
		}
	}
	
	/**
	 * 判断服务器版本是否高于本地版本
	 * @return
	 */
	public Boolean getIsToUpdate() {
		// Fetches, then compares: server code 12 against installed 11 gives true, and equal codes
		// give false. The three checked exceptions are caught, logged and reported as no update.
		// This does network I/O, so callers run it off the main thread, as UpdateService does.
		Boolean isUpdate = false;
		try {
			if (refreshSerVersion()) {
				int currenVerCode = mCurrentVersion.getVersionCode();
				if (mServerVersion.getVersionCode() > currenVerCode) {
					isUpdate = true;
				} else {
					isUpdate = false;
				}
			} else {
				isUpdate = false;
			}
		} catch (ClientProtocolException e) {
			isUpdate = false;
			e.printStackTrace();
		} catch (IOException e) {
			isUpdate = false;
			e.printStackTrace();
		} catch (JSONException e) {
			isUpdate = false;
			e.printStackTrace();
		}
		
		return isUpdate;
	}
	
	/**
	 * 升级提示Dialog
	 * @param context
	 */
	public void showUpdateDialog(final Context context) {
		// With no network nothing is shown. The message reads the cached server record, so it
		// shows an empty server version unless a refresh has run.
		if (!GlobalApplication.getInstance().isNetWorkAvailable()) {
		} else {
			final String messageString = "当前版本：" + this.getCurrentVersion().getVersionName()
					+ "发现新版本：" + this.getServerVersion().getVersionName() + "\n是否需要更新";
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle("软件更新")
					.setMessage(messageString)
					.setPositiveButton("下载更新", new DialogInterface.OnClickListener(){
						// Downloading goes through the service, which fetches the version record
						// again before downloading.
						public void onClick(DialogInterface dialog, int which) {
							//异步下载
							startUpdateService(context);
						}
					})
					.setNegativeButton("稍后再说", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.create();
			dialog.show();
		}
	}
	
	/**
	 * 从服务器端获取最新版本信息
	 * @throws IOException 
	 */
	public String getVersionJsonFromService() throws IOException {
		// Opens the version URL with 5 s connect and read timeouts and returns the whole body
		// decoded as UTF-8.
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		StringBuilder versionBuilder = new StringBuilder();
		try {
			// The URL comes from the swannone.update.url system property, falling back to the
			// built-in default.
			String downLoadURL=System.getProperty("swannone.update.url", "http://203.0.113.66:8080/swann_one/version.json");
			URL url = new URL(downLoadURL);
			httpConnection = (HttpURLConnection)url.openConnection();
			int currentSize = 0;
			//设置断点续传
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize +"-");
			}
			httpConnection.setConnectTimeout(5000);
			httpConnection.setReadTimeout(5000);
			
			// A 404 maps to null, so refreshSerVersion returns false. For other error statuses
			// getInputStream throws IOException instead.
			if (httpConnection.getResponseCode() == 404) {
				return null;
			} 
			//开始下载
			inputStream = httpConnection.getInputStream();
			InputStreamReader inputReader = new InputStreamReader(inputStream, "utf-8");
			int readSize = 0;
			char[] buffer = new char[1024];
			// Reads 1024 chars at a time until read returns -1 at end of stream.
			while ((readSize = inputReader.read(buffer, 0, buffer.length)) > 0) {
				versionBuilder.append(buffer, 0, readSize);
			} 
			return versionBuilder.toString();
			
		} finally {
			// Runs on every exit path, including the early null return.
			if (httpConnection != null) {
				httpConnection.disconnect();
			} 
			if (inputStream != null) {
				inputStream.close();
			} 
		}
	}
	/**
	 * 下载服务器上的新版本apk文件
	 * @param serverVersion
	 * @return
	 * @throws IOException
	 */
	public Boolean downLoadUpdateFile(ServerVersion serverVersion) throws IOException {
		// Streams the file at serverVersion.getAppURL() into a file named by getApkName() in the
		// external storage root. Returns true when the whole stream has been written. A 404 or a
		// name outside that root gives false; other failures throw IOException.
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		FileOutputStream fOutputStream =null;
		long downLoadSize = 0;
		int updateTotalSize = 0;
		int downLoadCount = 0;
		int currentSize = 0;
		try {
			String downLoadURL = serverVersion.getAppURL();
			URL url = new URL(downLoadURL);
			httpConnection = (HttpURLConnection)url.openConnection();
			//设置断点续传
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize +"-");
			}
			httpConnection.setConnectTimeout(5000);
			httpConnection.setReadTimeout(5000);
			
			// getContentLength returns -1 when the server sends no length, which turns off
			// progress notifications for this download.
			updateTotalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				return false;
			} 
			
			//开始下载
			inputStream = httpConnection.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), serverVersion.getApkName());
			// Canonical paths resolve any ".." or separators in the server-supplied apk name.
			// Names that land outside the storage root, or on the root itself, are refused before
			// anything is deleted or written.
			if (!file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
				return false;
			}
			// Removes the old file named by mServerVersion. downLoadThread passes that same
			// record, so this is the target file.
			cleanUpExistFile();
			fOutputStream = new FileOutputStream(file);
			int readSize = 0;
			byte[] buffer = new byte[1024];
			while ((readSize = inputStream.read(buffer)) > 0) {
				fOutputStream.write(buffer, 0, readSize);
				downLoadSize += readSize;
				//刷新通知进度
				if (updateTotalSize > 0) {
					// Long arithmetic keeps the product from overflowing: 512000 of 1024000 bytes
					// gives 50.
					int percent = (int) (downLoadSize * 100 / updateTotalSize);
					// Posts on the first chunk, whenever progress has risen at least 10 points
					// since the last post, and once at 100 even after a smaller step. For example,
					// 1024000 bytes read 1024 at a time post at 0, 10, 20 … 100.
					if (downLoadSize == readSize || percent - downLoadCount >= 10 || (percent >= 100 && downLoadCount < 100)) {
						downLoadCount = percent;
						sendNotificationByCommand(UpdateManager.DOWNLOAD_COMMAND_UPDATE, downLoadCount);
					}
				}
			} 
			return true;	
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			} 
			if (inputStream != null) {
				inputStream.close();
			} 
			if (fOutputStream != null) {
				fOutputStream.close();
			} 
		}
		
	}

	/**
	 * Posts one of three notifications under DOWNLOAD_NOTIFICATION_ID using custom RemoteViews
	 * layouts. percent is read only for the progress state. Each notification's tap intent
	 * broadcasts UPDATE_BROCAST_ACTION carrying its own command for UpdateEventReciver.
	 */
	public void sendNotificationByCommand(int downloadCommand, int percent) {
		RemoteViews downLoadingView = new RemoteViews(mContext.getPackageName(), R.layout.update_downloading_notificaion_view);
		RemoteViews downLoadedView = new RemoteViews(mContext.getPackageName(), R.layout.update_downloaded_notify_view);
		
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
		switch (downloadCommand) {
			case DOWNLOAD_COMMAND_SUCCESS:
				// No auto-cancel here: the receiver cancels this notification by ID after starting
				// the install.
				Notification notificationSuccess = new Notification(R.drawable.download_icon, "下载完成", 0);
				notificationSuccess.contentView = downLoadedView;
				notificationSuccess.contentView.setImageViewResource(R.id.download_icon, R.drawable.download_icon);
				notificationSuccess.contentView.setTextViewText(R.id.download_title, "斯望");
				SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");    
				Date curDate = new Date(System.currentTimeMillis());    
				String when = formatter.format(curDate);
				notificationSuccess.contentView.setTextViewText(R.id.download_time, when);
				notificationSuccess.contentView.setTextViewText(R.id.download_state, "下载完成");
				notificationSuccess.contentView.setImageViewResource(R.id.app_icon, R.drawable.ic_launcher);
				Intent installIntent = new Intent(UpdateManager.UPDATE_BROCAST_ACTION);
				installIntent.putExtra(DOWNLOAD_COMMAND, DOWNLOAD_COMMAND_SUCCESS);
				PendingIntent installPendIntent = PendingIntent.getBroadcast(mContext, PENDINDINTENT_REQUEST_CODE, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationSuccess.contentView.setOnClickPendingIntent(R.id.app_icon, installPendIntent);
				notificationSuccess.contentIntent = installPendIntent;
				notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationSuccess);
				break;
			case DOWNLOAD_COMMAND_UPDATE:
				Notification notificationDownloading = new Notification(R.drawable.download_icon, "正在下载", System.currentTimeMillis());
				// FLAG_NO_CLEAR keeps the progress notification from being cleared by the user.
				// The later success or fail notification replaces it under the same ID.
				notificationDownloading.flags |= Notification.FLAG_NO_CLEAR;
				notificationDownloading.ledARGB = Color.BLUE;
				notificationDownloading.ledOnMS = 5000;
				notificationDownloading.contentView = downLoadingView;
				notificationDownloading.contentView.setImageViewResource(R.id.download_icon, R.drawable.download_icon);
				notificationDownloading.contentView.setTextViewText(R.id.download_title, "swann 正在下载..");
				notificationDownloading.contentView.setImageViewResource(R.id.app_icon, R.drawable.ic_launcher);
				int per = (int) (100 * (percent / 100.0));
				notificationDownloading.contentView.setProgressBar(R.id.download_progress, 100, per , false);
				notificationDownloading.contentView.setTextViewText(R.id.download_state, percent + "%");
				Intent updateIntent = new Intent(UpdateManager.UPDATE_BROCAST_ACTION);
				updateIntent.putExtra(DOWNLOAD_COMMAND, DOWNLOAD_COMMAND_UPDATE);
				PendingIntent updatePendIntent = PendingIntent.getBroadcast(mContext, PENDINDINTENT_REQUEST_CODE, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationDownloading.contentIntent = updatePendIntent;
				notificationDownloading.contentView.setOnClickPendingIntent(R.id.app_icon, updatePendIntent);
				notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationDownloading);
				break;
			case DOWNLOAD_COMMAND_FAIL:
				Notification notificationFail = new Notification(R.drawable.download_icon, "下载失败!", System.currentTimeMillis());
				// Auto-cancel removes the fail notification on tap. The tap broadcasts
				// DOWNLOAD_COMMAND_FAIL, so the receiver restarts the service for a new attempt.
				notificationFail.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationFail.ledARGB = Color.BLUE;
				notificationFail.ledOnMS = 5000;
				notificationFail.contentView = downLoadedView;
				notificationFail.contentView.setImageViewResource(R.id.download_icon, R.drawable.ic_launcher);
				notificationFail.contentView.setTextViewText(R.id.download_title, "swann");
				SimpleDateFormat formatter1 = new SimpleDateFormat ("HH:mm");    
				Date curDate1 = new Date(System.currentTimeMillis());    
				String when1 = formatter1.format(curDate1);
				notificationFail.contentView.setTextViewText(R.id.download_time, when1);
				notificationFail.contentView.setTextViewText(R.id.download_state, "下载失败，单击重新下载");
				notificationFail.contentView.setImageViewResource(R.id.app_icon, R.drawable.ic_launcher);
				Intent cancleIntent = new Intent(UpdateManager.UPDATE_BROCAST_ACTION);
				cancleIntent.putExtra(DOWNLOAD_COMMAND, DOWNLOAD_COMMAND_FAIL);
				PendingIntent cancelPendIntent = PendingIntent.getBroadcast(mContext, PENDINDINTENT_REQUEST_CODE, cancleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationFail.contentIntent = cancelPendIntent;
				notificationFail.contentView.setOnClickPendingIntent(R.id.app_icon, cancelPendIntent);
				notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, notificationFail);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Runs the download on a new thread and treats any exception as failure. It then posts the
	 * success or fail notification and stops UpdateService in both cases. It reads mServerVersion,
	 * so a refresh must already have filled it.
	 */
	public void downLoadThread() {
		 new Thread(new Runnable() {
	            public void run() {
	            	Boolean downloadRet = false;
	    			try {
	    				downloadRet = downLoadUpdateFile(mServerVersion);
	    			} catch (Exception e) {
	    				downloadRet = false;
	    				e.printStackTrace();
	    			}
	    			if (downloadRet) {
	    				sendNotificationByCommand(UpdateManager.DOWNLOAD_COMMAND_SUCCESS, 0);
	    			} else {
	    				sendNotificationByCommand(UpdateManager.DOWNLOAD_COMMAND_FAIL, 0);
	    			}
	    			// Comes last so the service stays started for the whole download; stopping it
	    			// does not end this thread.
	    			stopUpdateService(mContext);
	            }
	        }).start();
	}
	
	/**
	 * 下载之前删除依旧存在的旧版本文件
	 */
	public void cleanUpExistFile() {
		// Builds the same path as the download target. A failed delete is ignored, and the
		// FileOutputStream that follows truncates the file anyway.
		File updateFile = new File(Environment.getExternalStorageDirectory(),mServerVersion.getApkName());
		if(updateFile.exists()) {
			updateFile.delete();
		}
	}

	/**
	 * 安装下载的apk文件
	 * @param context
	 * @param apkName
	 */
	public static void installNewAPK(Context context, String apkName ) {
		// Hands the file to the system installer through ACTION_VIEW with the apk MIME type. A
		// file whose package name or signatures differ from the running app is deleted instead.
		// NEW_TASK is set because the receiver's context is not an activity. Any exception, such
		// as no activity to handle the intent, is swallowed.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			File file = new File(Environment.getExternalStorageDirectory(),apkName);
			if (!hasSameSigner(context, file)) {
				file.delete();
				return;
			}
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 校验apk文件的包名与签名是否与当前应用一致
	 * @param context
	 * @param apkFile
	 * @return
	 */
	private static boolean hasSameSigner(Context context, File apkFile) {
		// Returns true only when the archive parses, declares this app's package name, and has a
		// signature set equal to the installed app's, compared as sets so order does not matter. A
		// missing or empty signature array on either side gives false. An extra certificate on
		// either side also fails the comparison.
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	//启动UpdateService服务
	public static void startUpdateService(Context context) {
		// If the service is already running, this delivers another start command, which starts
		// another check thread.
		Intent startIntent = new Intent(context, UpdateService.class);
		context.startService(startIntent);
	}
	
	//停止UpdateService服务
	public static void stopUpdateService(Context context) {
		Intent stopIntent = new Intent(context, UpdateService.class);
		stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// stopService ends the service no matter how many start commands it has received.
		context.stopService(stopIntent);
	}
}
