/*
 * Downloads an update APK in the background and reports to the UpdateManager's handler with
 * message 0 for failure, 1 for progress and 2 for a finished download. It writes the paths, sizes
 * and progress into fields of the shared UpdateManager, and the handler reads them back when it
 * builds the notification. Bytes go to a .tmp file that is renamed to the .apk name only at end of
 * stream. An existing .apk is therefore taken as a completed earlier download and installed at
 * once.
 */
package android.aracy.support.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

class ApkDownloader implements Runnable {

	final UpdateManager updater;
	
	ApkDownloader(UpdateManager updater) {
		this.updater = updater;
	}
	
	@Override
	public void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			String fileName = updater.updateInfo.getAppName()+"_"+updater.updateInfo.getVersionName()+".apk";
			String tempName = updater.updateInfo.getAppName()+"_"+updater.updateInfo.getVersionName()+".tmp";
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				// The save paths are set only when external storage is mounted; otherwise apkPath
				// keeps its earlier value, and the empty check below can report failure with
				// message 0.
				updater.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +updater.updateInfo.getAppName()+"/update/";
				File dir = new File(updater.saveDir);
				if(! dir.exists()){
					dir.mkdirs();
				}
				updater.apkPath = updater.saveDir + fileName;
				updater.tempPath = updater.saveDir + tempName; 
			}
			if(StringUtil.isEmpty(updater.apkPath)){
				updater.handler.sendEmptyMessage(0);
			}else{
				File file = new File(updater.apkPath);
				if(! file.exists()){
					File tempFile = new File(updater.tempPath);
					fos = new FileOutputStream(tempFile);
					URL url = new URL(updater.updateInfo.getDownloadUrl());
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					con.connect();
					int length = con.getContentLength();
					is = con.getInputStream();
					DecimalFormat df = new DecimalFormat("0.00");
					// A 5,242,880-byte body is shown as 5.00MB; the same format is used for
					// downloadedSize.
					updater.totalSize = df.format((float)length /1024/1024)+"MB";
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					int lastProgress = 0;
					do{
						len = is.read(buffer);
						total += len;
						updater.downloadedSize = df.format((float)total /1024/1024)+"MB";
						updater.progress = (int)((float)total/(float)length * 100);
						// Limits handler traffic to one message per whole percent gained, such as
						// 41 to 42, rather than one for every 1 KB read.
						if(updater.progress - lastProgress >= 1){ 
							lastProgress = updater.progress;
							updater.handler.sendEmptyMessage(1);
						}
						// end of stream: move the temporary file to the final apk name
						if(len <= 0){
							if(tempFile.renameTo(file)){
								updater.handler.sendEmptyMessage(2);
							}
							break;
						}
						fos.write(buffer,0,len);
					}while(!updater.canceled);
					fos.close();
					is.close();
				}else{
					updater.installApk();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			updater.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			updater.handler.sendEmptyMessage(0);
		} finally {
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
