/*
 * Runs the app's update check and the package download as a started service. Each start command is
 * routed by its extras. A cancel extra or a null intent stops the service. A download extra starts
 * a background thread that shows a progress notification and fetches the package. Any other start
 * resets the cached server version code and checks the server on a background thread. Worker
 * threads report back by posting message codes to mHandler, which opens AlertActivity screens only
 * for manual checks, notifies for automatic ones and launches the installer after a download, and
 * stopping the service ends the whole process in onDestroy.
 */
package com.sg.garrobex.bgservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.sg.garrobex.R;
import com.sg.garrobex.activity.subActivity.AlertActivity;
import com.sg.garrobex.activity.subActivity.UpdateShowActivity;
import com.sg.garrobex.appengine.Connect;
import com.sg.garrobex.appengine.sys.SysModel;
import com.sg.garrobex.receiver.BGServiceReciver;
import com.sg.garrobex.tools.NetRequestTools;
import com.sg.garrobex.tools.SysInfoTool;
import com.sg.garrobex.view.ToastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 版本更新服务，异步进行版本信息下载，通知栏显示下载进度
 * 
 */
public class NewVersionUpdateService extends Service {
	/**
	 * Text shown in the new-version dialog or notification, built by getServerVerCode from the
	 * server's caption and stamp fields.
	 */
	String updateInfomation;
	/**
	 * Written by worker threads and read in onStartCommand on the main thread, so volatile makes
	 * the change visible there. While it is true, further start commands return without starting
	 * another check or download.
	 */
	private volatile boolean isDownloading = false;// 标记下载状态
	/**
	 * Installed version code, read only once the server code is known and compared against
	 * SysModel.newVerCode.
	 */
	long vercode = 1;
	String newVerName = "";
	/**
	 * True when the start came from a user action; only then do progress, no-update and error
	 * results open AlertActivity screens or toasts.
	 */
	boolean isManual = false;
	public static final String IsManualKey = "isManual";
	/**
	 * Lets an automatic check announce a new version once; each non-manual start sets it to true
	 * and announcing clears it.
	 */
	boolean isFirstFromWelcome = true;
	/**
	 * Message codes handled by mHandler; worker threads post one of these instead of touching the
	 * UI themselves.
	 */
	private final int DOWNLOAD_SUCCESS = 0;
	private final int DOWNLOAD_FAIL = 122;
	private final int END_SERVICE = 333;
	private final int HANLDER_HAS_NEW_VERSION = 111;
	private final int HANLDER_CLOSE_PROGRESS_DIALOG = 200;
	private final int HANLDER_SHOW_PROGRESS_DIALOG = 201;

	private final int HANLDER_SHOW_ERROR = 400;
	private final int HANLDER_NO_NEW_VERSION = 404;
	private final int HANLDER_VERSION_FAIL = 500;
	/**
	 * Created with the service on the main thread, so every message and delayed runnable below
	 * runs there, whichever thread posted it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HANLDER_HAS_NEW_VERSION:// 有版本更新才弹新版本出现
				doLog("检测到新版本");
				if (isManual) {
					doLog("检测到新版本跳转");
					Intent newIntent = new Intent(getBaseContext(),
							AlertActivity.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					newIntent.putExtra("INTENT_SHOW_NEW_NEWDIALOG",
							updateInfomation);
					startActivity(newIntent);
				} else {
					// An automatic check tells the user through a notification instead of opening
					// a screen.
					showNewVersionNotifcation();
				}
				break;
			case HANLDER_CLOSE_PROGRESS_DIALOG:
				if (isManual) {
					doLog("HANLDER_CLOSE_PROGRESS_DIALOG跳转");
					Intent closeIntent = new Intent(getBaseContext(),
							AlertActivity.class);
					closeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					closeIntent.putExtra(
							"INTENT_CLOSE_PROGRESS_DIALOG", true);
					startActivity(closeIntent);
				}
				break;

			case HANLDER_SHOW_PROGRESS_DIALOG:
				if (isManual) {
					doLog("HANLDER_SHOW_PROGRESS_DIALOG跳转");
					Intent progressIntent = new Intent(getBaseContext(),
							AlertActivity.class);
					progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					progressIntent.putExtra(
							"INTENT_SHOW_PROGRESS_DIALOG", true);
					startActivity(progressIntent);
				}
				break;
			case HANLDER_NO_NEW_VERSION:
				if (isManual) {
					doLog("没有新版本跳转");
					Intent dialogIntent = new Intent(getBaseContext(),
							AlertActivity.class);
					dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					dialogIntent.putExtra(
							"INTENT_SHOW_NO_NEWDIALOG", true);
					startActivity(dialogIntent);
				}
				break;
			case HANLDER_VERSION_FAIL:
				// Reached when newVerCode is still -1 or was set to -2 by a failed request;
				// endUpdateActivity closes the manual dialog.
				if (isManual) {
					ToastManager.showToastInShort(NewVersionUpdateService.this,
							"未获取到程序更新信息，请稍后重试");
					endUpdateActivity();
				}
				break;
			case HANLDER_SHOW_ERROR:
				if (isManual) {
					ToastManager.showToastInShort(NewVersionUpdateService.this,
							"网络连接异常，请稍后重试");
					endUpdateActivity();
				}
				break;
			case DOWNLOAD_SUCCESS:
				// Opens the system installer on the package that downFile copied to the root of
				// external storage.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这行很Important!!切记不然执行不了
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setDataAndType(
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"carsafeNew.apk")),
						"application/vnd.android.package-archive");
				getApplicationContext().startActivity(intent);
				doLog("下载成功，结束更新进程");
				endService();
				break;
			case END_SERVICE:
				stopSelf();
				break;
			// Posted from downFile when the server answers with neither 200 nor 206, or when the
			// install file is missing after the copy.
			case DOWNLOAD_FAIL:
				downloadedFail();
				break;
			default:
				break;
			}
		};
	};
	Intent intent;

	private void doLog(String info) {
		Log.e("云帆科技", info);
	}

	private void showNewVersionNotifcation() {
		// 启动用户取消/删除该通知处理类
		Intent i = new Intent(this, NewVersionUpdateService.class);
		i.putExtra(isUSERCANCEL, true);
		// An uptime-based request code keeps this PendingIntent apart from the others, so
		// FLAG_UPDATE_CURRENT does not overwrite their extras.
		int delete = (int) SystemClock.uptimeMillis();
		PendingIntent intent = PendingIntent.getService(this, delete, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Intent notificationIntent = new Intent(getApplication()
				.getApplicationContext(), AlertActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("INTENT_SHOW_NEW_NEWDIALOG",
				updateInfomation);

		PendingIntent mPendingIntent = PendingIntent.getActivity(this,
				R.string.app_name, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager notimanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.noti_ico,
				"检测到行云宝新版本，请点击下载", System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.setLatestEventInfo(getApplication()
				.getApplicationContext(), "版本更新", "检测到行云宝新版本，请点击下载",
				mPendingIntent);
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.deleteIntent = intent;
		// This id differs from mNotificationId, so the new-version notice and the download
		// progress notification are separate entries.
		notimanager.notify(R.drawable.noti_ico, notification);
	}

	/**
	 * 手动更新则结束对话框
	 */
	private void endUpdateActivity() {
		// Asks AlertActivity to finish through INTENT_STOP_SELF; FLAG_ACTIVITY_NEW_TASK is
		// required because the start comes from a service context.
		Intent intent = new Intent(this, AlertActivity.class);
		intent.putExtra("INTENT_STOP_SELF", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void endService() {
		// Stopping leads to onDestroy, which also kills the process.
		stopSelf();
	}

	/**
	 * 用戶取消/删除对应KEY
	 */
	public final static String isUSERCANCEL = "isUSERCANCEL";

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public static final String ACTION_DOVERSION_UPDATE = "NewVersionUpdateService.ACTION_DOVERSION_UPDATE";

	/**
	 * Download notification state created by startNotification. downloading, downloaded and
	 * downloadedFail dereference these fields, so they must only run after startNotification.
	 */
	NotificationManager mNotificationManager;
	Notification mNotification;
	PendingIntent mPendingIntent;
	BroadcastReceiver mReceiver;
	// 通知ID
	private final int mNotificationId = R.drawable.ic_launcher;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SysInfoTool.startFlurrySession(this);
		FlurryAgent.logEvent("开始版本更新服务");
		doLog("开始版本更新服务");
		this.intent = intent;

		// 用戶取消/删除,或系统重启服务时无意图
		if (intent == null || intent.hasExtra(isUSERCANCEL)) {
			// A null intent comes from the system restarting the service; both this case and a
			// user cancel stop at once.
			doLog("用户点击取消/删除通知了");
			endService();
			return super.onStartCommand(intent, flags, startId);
		}

		// 未销毁时，再次点击手动进入更新的，设置为手动更新
		if (intent.hasExtra(IsManualKey)) {

			// A start without the IsManualKey extra keeps the previous isManual value of this
			// instance.
			isManual = intent.getBooleanExtra(IsManualKey, false);
			if (!isManual) {
				isFirstFromWelcome = true;
			}
		}

		if (isDownloading) {// 正在下载
			// A second start during a download only shows a toast, and only for a manual start;
			// the running download carries on.
			if (isManual) {
				ToastManager.showToastInShort(NewVersionUpdateService.this,
						"正在下载..");
			}
			return super.onStartCommand(intent, flags, startId);
		}

		// 通知栏点击下载
		if (intent.hasExtra(ACTION_DOVERSION_UPDATE)) {
			// Set before the thread starts so that a start command arriving in the meantime
			// already sees the download as running.
			isDownloading = true;
			new Thread() {
				public void run() {
					startNotification();
					doNewVersionUpdate();
				}
			}.start();

			return super.onStartCommand(intent, flags, startId);
		} else {
			// Clears the cached result so that the thread below asks the server again.
			SysModel.newVerCode = -1;// 重新获取版本信息
		}

		if (isManual) {
			mHandler.sendEmptyMessage(HANLDER_SHOW_PROGRESS_DIALOG);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// FIRST_LOGIN defaults to true, so on a first login only a manual check reaches
				// the server. An automatic one falls through with newVerCode still -1.
				boolean iFirstLogin = getSharedPreferences("PREFERENCE",
						Context.MODE_PRIVATE).getBoolean("FIRST_LOGIN", true);
				if (SysModel.newVerCode == -1
						&& (!iFirstLogin || isManual)) {
					ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = mgr.getActiveNetworkInfo();
					// 如果有网络连接
					boolean iConnect = ni != null && ni.isAvailable();
					// Without a network an automatic check posts nothing here. The code stays -1,
					// and the VERSION_FAIL message below is ignored because isManual is false.
					if (iConnect) {
						getServerVerCode();
						if (isManual) {
							mHandler.sendEmptyMessage(HANLDER_CLOSE_PROGRESS_DIALOG);
						}
					} else if (isManual) {
						// 网络异常提示重试
						mHandler.sendEmptyMessage(HANLDER_CLOSE_PROGRESS_DIALOG);
						mHandler.sendEmptyMessage(HANLDER_SHOW_ERROR);
					}
				}

				// 获取版本号,记录是否销毁该进程
				boolean iStop = true;
				// -1 means not fetched and -2 means the request failed; both lead to
				// HANLDER_VERSION_FAIL. Example: server 12 and installed 11 on a manual check post
				// HAS_NEW_VERSION and keep the service alive.
				if (SysModel.newVerCode > -1) {
					vercode = SysInfoTool.getVerCode(NewVersionUpdateService.this);
					doLog("SysModel.newVerCode > vercode？"
							+ (SysModel.newVerCode > vercode) + ",first?"
							+ isFirstFromWelcome + ",isManual" + isManual);
					if (SysModel.newVerCode > vercode && (isFirstFromWelcome || isManual)) {
						// The service keeps running so that the dialog or notification can start
						// the download in this same instance.
						iStop = false;
						isFirstFromWelcome = false;
						mHandler.sendEmptyMessage(HANLDER_HAS_NEW_VERSION);
					} else {
						mHandler.sendEmptyMessage(HANLDER_NO_NEW_VERSION);
					}
				}else{
					mHandler.sendEmptyMessage(HANLDER_VERSION_FAIL);
				}
				if (iStop) {// 延迟销毁
					// Every other outcome stops the service one second later, after the message
					// posted above has been handled on the same queue.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							doLog("无新版本或检测版本信息失败，停止更新进程");
							endService();
						}
					}, 1* 1000l);
				}
			}
		}).start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Registers BGServiceReciver for the finish broadcast. onDestroy unregisters it and swallows
	 * the exception raised if it was never registered.
	 */
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.seg.bgservice.finishcomplet");
		mReceiver = new BGServiceReciver(this);
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 下载过程中销毁
		if (mNotification != null) {
			try {
				// Same id as mNotificationId, so this clears a progress notification left by an
				// interrupted download.
				mNotificationManager.cancel(R.drawable.ic_launcher);
			} catch (Exception e) {
				doLog("停止通知出错:" + e.getMessage());
			}
		}

		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
		FlurryAgent.logEvent("版本更新服务停止");
		doLog("版本更新服务停止");
		SysInfoTool.stopFlurrySession(this);
		
		//销毁整个进程
		doLog("杀更新进程"+android.os.Process.myPid());
		// Ends the whole process after cleanup, so static values such as SysModel.newVerCode do
		// not carry over to the next start.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Sends an empty JSON object to the version URL and fills updateInfomation,
	 * SysModel.serverVersionName and SysModel.newVerCode. It returns true only when a parsed
	 * result came back. Any exception, such as a missing field or a non-numeric version, sets
	 * newVerCode to -2.
	 */
	private boolean getServerVerCode() {
		try {
			JSONObject jsonData = new JSONObject();
			String verjson = Connect.getFromCipherConnectionSession(
					getString(R.string.IntVersionCheckURL),
					jsonData.toString(), null);
			System.out.println("verjson：" + verjson);
			JSONObject verObj = NetRequestTools.parseNetWorkResultInfo(this,
					verjson, false);
			if (verObj != null) {
				StringBuffer updateInfo = new StringBuffer();
				try {
					// caption is optional; when it is missing, only the stamp text (if any) is
					// used.
					updateInfo.append(verObj.getString("caption"));
				} catch (Exception e) {
				}
				String stamp = verObj.getString("stamp");
				if (!TextUtils.isEmpty(stamp)) {
					updateInfo.append("\n发布时间：" + stamp);
				}
				updateInfomation = updateInfo.toString();
				if (TextUtils.isEmpty(updateInfomation))
					updateInfomation = "\n检测到有新的版本更新";

				SysModel.serverVersionName = verObj.getString("versionName");
				String serverVerName = verObj.getString("versionName");
				// The version name doubles as the numeric code: "v12" becomes "12" and then 12.
				// Every v or V in the string is removed, not only the leading one.
				if (serverVerName.startsWith("v")
						|| serverVerName.startsWith("V")) {
					serverVerName = serverVerName.replace("v", "").replace("V",
							"");
				}
				SysModel.newVerCode = Long.parseLong(serverVerName);
				String serverVerUrl = verObj.getString("url");
				// A relative path such as "pkg/app.apk" is prefixed with the apkDownloadPrifix
				// string resource.
				if (!serverVerUrl.startsWith("http")) {
					String apkDownloadPrifix = getString(R.string.apkDownloadPrifix);
					serverVerUrl = apkDownloadPrifix + serverVerUrl;
				}
				// Saved so that a later start carrying the download extra can read the URL in
				// doNewVersionUpdate.
				addVersionPerference(SysModel.newVerCode, serverVerUrl);

				return true;
			}

		} catch (Exception e) {
			SysModel.newVerCode = -2;
			newVerName = "";
			return false;
		}
		return false;
	}

	private void addVersionPerference(long newVercode, String url) {
		// 保存版本信息
		SharedPreferences shareValue = getSharedPreferences("PREFERENCE",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are stored before the check thread posts its
		// result.
		SharedPreferences.Editor edit = shareValue.edit();
		edit.putString("url", url);
		edit.putLong("ver", newVercode);
		// 提交
		edit.commit();
	}

	private void doNewVersionUpdate() {
		SharedPreferences shareValue = getSharedPreferences("PREFERENCE",
				Context.MODE_PRIVATE);
		// With no saved URL this yields an empty string. Backslashes are turned into forward
		// slashes before the request.
		String apkurl = shareValue.getString("url", "");
		apkurl = apkurl.replace("\\", "/");
		downFile(apkurl);
	}

	int currentSize = 0;

	/***
	 * 若临时文件未下载完,继续下载;下载完后复制为安装文件并安装
	 * 
	 * @param url
	 */
	private synchronized void downFile(final String url) {
		// Bytes go first to a temp file that survives failed attempts, and the Range header asks
		// only for the missing part, so a later call resumes. synchronized allows one download at
		// a time per instance.
		isDownloading = true;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		File downfile = new File(Environment.getExternalStorageDirectory(),
				"temp" + "carsafeNew.apk");
		long fileSize = 0;
		InputStream is = null;
		RandomAccessFile randomAccessFile = null;
		FileInputStream stream = null;
		FileOutputStream stream2 = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			if (!downfile.exists()) {// 不存在则创建
				downfile.createNewFile();
			}

			long downedFileLength = downfile.length();
			// Example: 40000 bytes already on disk sends "bytes=40000-".
			httpGet.addHeader("Range", "bytes=" + downedFileLength + "-");
			HttpParams httpParameters = httpClient.getParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					SysModel.timeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, SysModel.timeOut);
			HttpResponse response = httpClient.execute(httpGet);
			Header header_contentrange[] = response
					.getHeaders("Content-Range");
			// For "bytes 40000-99999/100000" the part after the slash gives a fileSize of 100000.
			if (header_contentrange.length > 0) {
				fileSize = Long.valueOf(header_contentrange[0].getValue()
						.split("/")[1]);
			}

			// A temp file holding at least fileSize - 1 bytes counts as complete. It is copied
			// straight to the install file and no body is read.
			if (fileSize > 0 && downedFileLength >= fileSize - 1) {// 临时文件已下完,复制为安装文件
				File apkfile = new File(Environment.getExternalStorageDirectory(),
						"carsafeNew.apk");
				if (apkfile.exists()) {
					apkfile.delete();
					apkfile.createNewFile();
				}
				stream = new FileInputStream(downfile);
				stream2 = new FileOutputStream(apkfile);
				byte[] buffer = new byte[2048];
				while (true) {
					int numread = stream.read(buffer);
					if (-1 == numread) {
						// 删除临时文件
						if (downfile.exists()) {
							downfile.delete();
						}
						break;
					}

					stream2.write(buffer, 0, numread);
				}
				downloaded();
				return;
			}

			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT
					&& response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {// 206,200成功
				// 服务器返回错误处理
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				isDownloading = false;
				return;
			}

			// 执行下载
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// A 200 reply carries the whole file, so writing restarts at offset 0 instead of
				// appending.
				downedFileLength = 0;// 服务器返回完整文件,从头写入
			}
			long fileLength = response.getEntity().getContentLength();
			is = response.getEntity().getContent();
			randomAccessFile = new RandomAccessFile(downfile, "rw");
			// setLength trims the temp file to the offset, dropping any stale bytes past it before
			// the seek.
			randomAccessFile.setLength(downedFileLength);
			randomAccessFile.seek(downedFileLength);
			int unit = 0;
			byte b[] = new byte[1024];
			int fetch = 0;
			// Progress is measured against this response's length only. chunk is one percent of
			// it, so 500000 bytes gives 5000, and the notification is refreshed once more than
			// that many bytes have arrived since the last refresh, and always at 100.
			int chunk = (int) (fileLength / 100);
			while ((fetch = is.read(b, 0, b.length)) > 0) {
				currentSize = currentSize + fetch;
				randomAccessFile.write(b, 0, fetch);
				int showProgress = (int) (currentSize * 100.0f / fileLength);
				if (showProgress == 100) {
					downloading(showProgress);
				} else if (showProgress % 1 == 0) {
					if ((currentSize - unit) > chunk) {
						unit = currentSize;
						downloading(showProgress);
					}
				}
			}

			// 下载完复制为安装文件并检查
			File apkfile = new File(Environment.getExternalStorageDirectory(),
					"carsafeNew.apk");
			if (apkfile.exists()) {
				apkfile.delete();
				apkfile.createNewFile();
			}
			stream = new FileInputStream(downfile);
			stream2 = new FileOutputStream(apkfile);
			byte[] buffer = new byte[2048];
			while (true) {
				int numread = stream.read(buffer);
				if (-1 == numread) {
					// 删除临时文件
					if (downfile.exists()) {
						downfile.delete();
					}
					break;
				}

				stream2.write(buffer, 0, numread);
			}
			// 安装文件存在则开始安装,否则提示失败
			if (apkfile.exists() && apkfile.isFile()) {
				downloaded();
			} else {

				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Failure is handled on mHandler, so the toast and notification update run on the main
			// thread half a second later.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					downloadedFail();
				}
			}, 500l);

		} finally {

			currentSize = 1;
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream2 != null) {
				try {
					stream2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared in every outcome so that a later start command can begin a new download.
			isDownloading = false;
		}

	}

	/**
	 * 校验apk合法性
	 * 
	 * @param apkPath
	 * @return
	 */
	public boolean checkApkFile(String apkPath) {
		// Returns true only if PackageManager can read package info from the archive at apkPath;
		// any exception counts as invalid.
		boolean result = false;
		try {
			PackageManager pManager = getPackageManager();
			PackageInfo pInfo = pManager.getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES);
			if (pInfo == null) {
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 新版本检测结果展示界面
	 */
	private void skipShowUpdateActivity() {
		// Opens UpdateShowActivity with the server version name, then stops the service, which
		// also ends the process.
		Intent i = new Intent();
		i.putExtra("vercode", "" + SysModel.serverVersionName);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(this, UpdateShowActivity.class);
		startActivity(i);
		endService();

	}

	public void startNotification() {
		// Builds the progress notification from the app_upgrade_notification layout at 0%. Tapping
		// it sends a start command with no extras, which returns early while isDownloading is set.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.app_upgrade_notification);

		// 设置下载过程中点击通知栏的跳转
		Intent completingIntent = new Intent();
		completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		completingIntent.setClass(getApplication().getApplicationContext(),
				NewVersionUpdateService.class);
		mPendingIntent = PendingIntent.getService(this, R.string.app_name,
				completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 设置通知的事件消息
		mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		mNotification.defaults |= Notification.DEFAULT_SOUND; // 设置为默认的声音
		mNotification.icon = R.drawable.noti_ico; // 通知栏图标
		mNotification.tickerText = "开始下载";
		mNotification.contentIntent = mPendingIntent;
		mNotification.contentView.setProgressBar(
				R.id.app_upgrade_progressbar, 100, 0, false);
		mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");

		// 把Notification传递给NotificationManager
		mNotificationManager.cancel(R.drawable.ic_launcher);
		mNotificationManager.notify(R.drawable.ic_launcher, mNotification);
		mNotification.defaults = 8;
	}

	public void downloading(final int progress) {
		// Runs on the download thread. It updates the bar and percent text and re-posts under
		// mNotificationId, replacing the previous state.
		Log.e("seg", "show progress：" + progress + "；current Thread id:"
				+ Thread.currentThread().getId());
		mNotification.sound = null;
		mNotification.contentView.setProgressBar(
				R.id.app_upgrade_progressbar, 100, progress, false);
		mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
		mNotificationManager.notify(mNotificationId, mNotification);

	}

	public void downloaded() {
		// Hides the progress block and shows the finished text. DOWNLOAD_SUCCESS then runs 800 ms
		// later on the main thread to open the installer and stop the service, while the
		// notification itself is cancelled right away.
		mNotification.contentView.setViewVisibility(
				R.id.app_upgrade_progressblock, View.GONE);
		mNotification.contentIntent = mPendingIntent;
		mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "下载完成。");

		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotificationManager.notify(mNotificationId, mNotification);

		Message m = mHandler.obtainMessage();
		m.what = DOWNLOAD_SUCCESS;
		mHandler.sendMessageDelayed(m, 800);
		// 清除通知
		mNotificationManager.cancel(mNotificationId);
	}

	public void downloadedFail() {
		// Runs on the main thread through mHandler, because it shows a Toast and creates a
		// Handler. It shows the failure in the notification and stops the service three seconds
		// later. The temp file is kept, so the next download resumes from it.
		Toast.makeText(getApplicationContext(), "新版本下载失败", Toast.LENGTH_LONG)
				.show();
		// 设置事件响应
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.contentIntent = mPendingIntent;
		mNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext,
				"下载失败");
		mNotificationManager.notify(mNotificationId, mNotification);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doLog("下载失败，停止更新进程");
				// 清除通知
				mNotificationManager.cancel(mNotificationId);
				endService();
			}
		}, 3000l);

	}
}
