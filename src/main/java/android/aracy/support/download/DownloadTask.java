/*
 * Downloads one block of a remote file over HTTP into the matching region of a shared local file,
 * so tasks with different ids can fill one file in parallel. The constructor derives the byte
 * range from the id, the block size and any cached count. run() then requests that range, seeks to
 * its start and writes each chunk. The owning FileDownloader supplies the stop flag checked before
 * each read and the callback that receives errors.
 */
package android.aracy.support.download;

import android.aracy.support.assist.DownLoadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
	private final FileDownloader owner;
	private RandomAccessFile file;
	private String url;
	public int startOffset;
	private int endOffset;
	/**
	 * Counts the bytes of this block written so far, seeded from the cached count and raised by
	 * every write in run().
	 */
	public int downloaded = 0;
	public int threadId;
	public boolean finished;
	private String filePath;
	
	public DownloadTask(int id, File downloadFile,int blockSize, String downLoadUrl, Integer cache, FileDownloader owner) throws Exception {   
        this.threadId = id;
        this.url = downLoadUrl;
        if(cache != null){
        	downloaded = cache;
        }
        this.filePath = downloadFile.getAbsolutePath();
        file = new RandomAccessFile(downloadFile, "rwd");
        this.owner = owner;
        // each thread resumes inside its own block of the file
        startOffset = id * blockSize + downloaded;
        // With id 2, blockSize 1000 and 300 cached bytes, the request covers bytes 2300 to 2999;
        // the end is inclusive, as the HTTP Range header expects.
        endOffset = ( id + 1 ) * blockSize - 1;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			URL requestUrl=new URL(url);
			conn=(HttpURLConnection)requestUrl.openConnection();
			conn.setConnectTimeout(5 * 1000 );
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Range", "bytes=" + startOffset + "-" + endOffset);
			inStream=conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			file.seek(startOffset);
			while( !owner.stopped && (len = inStream.read(buffer)) != -1 ) {
				file.write(buffer, 0, len);
				downloaded += len;
			}
			file.close();
			inStream.close();
			conn.disconnect();
			finished = true;
		} catch (Exception e) {
			owner.getCallback().onError(this.url, this.filePath, DownLoadManager.ERRORCODE.ERROR_BASE, "网络请求失败");
			e.printStackTrace();
		} finally {
			try {
				file.close();
				if (inStream != null) inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
		}
	}
}
