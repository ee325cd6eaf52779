/*
 * Prepares a download into the whxxbooks folder on external storage. doDownload makes sure the
 * folder exists, builds the target path from the file name, and starts a DownloadTask with the
 * URL, a thread count and that path.
 */
package com.example.wenhuaxiaxiang.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownloadEpub {
	private String downloadUrl = "http://gdown.baidu.com/data/wisegame/91319a5a1dfae322/baidu_16785426.apk";
	private String fileName = "baidu_16785426.apk";

	/**
	 * The constructor overwrites both field defaults, so every instance uses the caller's URL and
	 * file name.
	 */
	public DownloadEpub(String downloadUrl, String filename) {
		this.downloadUrl = downloadUrl;
		this.fileName = filename;
	}

	public void doDownload() {
		String path = Environment.getExternalStorageDirectory() + "/whxxbooks/";
		// 判断文件夹存不存
		File dir = new File(path);
		// 如果不存在就建立文件夹
		if (!dir.exists()) {
			dir.mkdir();
		}
		int threadNum = 5;
		String filepath = path + fileName;
		Log.d("TAG", "download file  path:" + filepath);

		DownloadTask task = new DownloadTask(downloadUrl, threadNum, filepath);
		task.start();
	}

}
