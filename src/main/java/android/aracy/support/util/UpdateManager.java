/*
 * Holds the state of one update run: the target version, the notification, the file paths and the
 * progress counters. The fields are package-private so that ApkDownloader and UpdateHandler, which
 * are both handed this instance, can share them. installApk needs apkPath to be set first.
 */
package android.aracy.support.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Updates the app: ApkDownloader fetches the new version's file on a worker thread, UpdateHandler
 * shows the progress in a notification, and the finished file is handed to the system to install.
 */
public class UpdateManager {
	private static final String CHANNEL = "update";

	/**
	 * Holds the application context, so a running download does not keep a screen alive.
	 */
	final Context context;
	final UpdateInfo updateInfo;
	final Handler handler = new UpdateHandler(this);
	final NotificationManager notificationManager;
	final NotificationCompat.Builder notificationBuilder;
	String saveDir;
	String apkPath;
	String tempPath;
	String totalSize;
	String downloadedSize;
	int progress;
	boolean canceled;

	public UpdateManager(Context context, UpdateInfo updateInfo) {
		this.context = context.getApplicationContext();
		this.updateInfo = updateInfo;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification must name an existing channel. Creating a channel with the
		// same id again does no harm.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "更新", NotificationManager.IMPORTANCE_LOW));
		}
		// Kept in a field, so the same builder is reused rather than rebuilt.
		notificationBuilder = new NotificationCompat.Builder(this.context, CHANNEL)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(updateInfo.getAppName() + " " + updateInfo.getVersionName())
				.setContentText("正在下载");
	}

	public void start() {
		// Each call starts another plain thread with its own ApkDownloader on this same manager.
		new Thread(new ApkDownloader(this)).start();
	}

	void installApk() {
		// apkPath must be set before this runs; a null path throws.
		File file = new File(apkPath);
		// from Android 7 a file: address may not leave the app, so it goes through the FileProvider
		Uri uri = Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive type routes the view request to the system installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is required because the activity is started from the application context rather
		// than an activity. The read grant lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/** The version to fetch: the app's name (names the file and its folder), its version and its address. */
	public static class UpdateInfo {
		private final String appName;
		private final String versionName;
		private final String downloadUrl;

		public UpdateInfo(String appName, String versionName, String downloadUrl) {
			this.appName = appName;
			this.versionName = versionName;
			this.downloadUrl = downloadUrl;
		}

		public String getAppName() {
			return appName;
		}

		public String getVersionName() {
			return versionName;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}
	}
}
