/*
 * A HEAD request gives the file length. The temporary file is sized to it and split into threadNum
 * ranges, equal except the last, and each range is fetched by its own PartThread writing at its
 * own offset. run() joins every part and renames the temporary file only if all report done. The
 * finally block then deletes whatever is still at the temporary path, which after a rename is
 * nothing.
 */
package com.example.wenhuaxiaxiang.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file in threadNum byte ranges fetched in parallel. The parts are written into
 * filePath + ".tmp", which is renamed to filePath only once every part has arrived.
 */
public class DownloadTask extends Thread {
	private String downloadUrl;
	private int threadNum;
	private String filePath;

	public DownloadTask(String downloadUrl, int threadNum, String filePath) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		File tmp = new File(filePath + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setRequestMethod("HEAD");
			conn.setConnectTimeout(5000);
			// Any answer other than 200 ends the task; finally still runs.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			long length = conn.getContentLengthLong();
			conn.disconnect();
			RandomAccessFile file = new RandomAccessFile(tmp, "rw");
			file.setLength(length);
			file.close();
			// Ceiling division, so the ranges cover the whole file: length 10 with 3 threads gives
			// block 4 and ranges 0-3, 4-7 and 8-9.
			long block = (length + threadNum - 1) / threadNum;
			PartThread[] parts = new PartThread[threadNum];
			for (int i = 0; i < threadNum; i++) {
				// The end is capped at length - 1; with length 2 and 3 threads the third range is
				// 2..1, which PartThread treats as empty.
				parts[i] = new PartThread(tmp, i * block, Math.min(length, (i + 1) * block) - 1);
				parts[i].start();
			}
			boolean complete = true;
			for (PartThread part : parts) {
				// join happens-before the read of done, so this thread sees each part's result.
				part.join();
				complete &= part.done;
			}
			if (complete) {
				tmp.renameTo(new File(filePath));
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		} finally {
			tmp.delete();
		}
	}

	/**
	 * Fetches bytes start..end (inclusive) and writes them at the same place in the file.
	 */
	private class PartThread extends Thread {
		private File file;
		private long start;
		private long end;
		private boolean done;

		PartThread(File file, long start, long end) {
			this.file = file;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// An empty range, as above, counts as finished without any request.
			if (start > end) {
				done = true;
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				// Only 206 is accepted; a server that ignores Range and sends the whole file with
				// 200 leaves done false, so nothing is renamed.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					return;
				}
				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				out.seek(start);
				byte[] buffer = new byte[4096];
				long left = end - start + 1;
				int len;
				// Each read is capped at the bytes left, so a part never writes past its end into
				// the next part's range.
				while (left > 0 && (len = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
					out.write(buffer, 0, len);
					left -= len;
				}
				out.close();
				in.close();
				// A stream that ends early leaves left above zero and done false.
				done = left == 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
