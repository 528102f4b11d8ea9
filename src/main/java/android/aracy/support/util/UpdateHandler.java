/*
 * Turns ApkDownloader's message codes into UI work on the thread whose Looper it is bound to. Code
 * 0 shows a long toast, and code 1 updates notification 10 with the current progress. Code 2 marks
 * that notification complete, then cancels it and starts installation.
 */
package android.aracy.support.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	final UpdateManager updater;
	
	UpdateHandler(UpdateManager updater) {
		this.updater = updater;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0:
			Toast.makeText(updater.context,"无法下载安装文件，请检查SD卡是否挂载",Toast.LENGTH_LONG).show();
			break;
		case 1:
			updater.notificationBuilder.setProgress(100, updater.progress, false);
			updater.notificationManager.notify(10, updater.notificationBuilder.build());
			break;
		case 2:
			updater.notificationBuilder.setContentTitle("下载完成").setContentText("文件已下载完毕").setProgress(0,0,false);
			updater.notificationManager.notify(10, updater.notificationBuilder.build());
			updater.notificationManager.cancel(10);
			updater.installApk();
			break;
	}
}

}
