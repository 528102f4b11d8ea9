/*
 * Splits one remote file into threadNum blocks and downloads each block on its own thread through
 * a DownloadTask. download first asks only for the length, then starts threads for the unfinished
 * blocks and joins them all. The per-block byte counts it returns can be passed back as cache to
 * resume the download.
 */
package android.aracy.support.download;

import android.aracy.support.assist.DownLoadManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in blocks, one DownloadTask each.
 */
public class FileDownloader {
	public interface Callback {
		void onError(String url, String filePath, DownLoadManager.ERRORCODE code, String msg);
	}

	/**
	 * volatile so that the write made by stop() on one thread is visible to reads on other
	 * threads. download itself never reads it.
	 */
	volatile boolean stopped;
	private final String url;
	private final File file;
	private final int threadNum;
	private final Callback callback;

	public FileDownloader(String url, File file, int threadNum, Callback callback) {
		this.url = url;
		this.file = file;
		this.threadNum = threadNum;
		this.callback = callback;
	}

	Callback getCallback() {
		return callback;
	}

	public void stop() {
		stopped = true;
	}

	/**
	 * Blocks until every block is written; block i resumes after cache[i] bytes (cache may be null).
	 * Returns the bytes each block holds, to resume from.
	 */
	public int[] download(int[] cache) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int size = conn.getContentLength();
		conn.disconnect();
		// Ceiling division. A size of 1000 with 3 threads gives blocks of 334, and the last block
		// runs from 668 to 999.
		int blockSize = (size + threadNum - 1) / threadNum;
		int[] done = new int[threadNum];
		DownloadTask[] tasks = new DownloadTask[threadNum];
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			// When cache is given, it needs at least threadNum entries.
			done[i] = cache != null ? cache[i] : 0;
			// A block starts only if its resume point lies before its end. With cache {334, 100,
			// 0}, block 0 is already complete and keeps 334, while blocks 1 and 2 start.
			if (i * blockSize + done[i] < Math.min(size, (i + 1) * blockSize)) {
				tasks[i] = new DownloadTask(i, file, blockSize, url, done[i], this);
				threads[i] = new Thread(tasks[i]);
				threads[i].start();
			}
		}
		for (int i = 0; i < threadNum; i++) {
			if (threads[i] != null) {
				threads[i].join();
				// Blocks that were never started keep their cached count.
				done[i] = tasks[i].downloaded;
			}
		}
		return done;
	}
}
