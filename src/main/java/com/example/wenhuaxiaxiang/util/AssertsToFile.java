/*
 * Copies a bundled asset into the whxxbooks folder on external storage, but only once. The
 * constructor does the whole job: it checks isExist and calls write only when no file with the
 * asset's name is already there.
 */
package com.example.wenhuaxiaxiang.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssertsToFile {
	private Context context ;
	private String name;
	/**
	 * The asset keeps its own name inside this directory, so filePath + name is both what isExist
	 * checks and what write creates.
	 */
	String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/whxxbooks/";
	public AssertsToFile(Context cotext,String name){
		this.name = name;
		this.context = cotext;
		if (isExist())
			return;
		else
		write();
	}
	private void write() {
		InputStream mInput;
		try {
			mInput = context.getResources().getAssets().open(name);
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs(); // 创建文件夹
			}
			FileOutputStream fos = new FileOutputStream(filePath + name);
			byte[] buf = new byte[1500];
			int len;
			// Copies in chunks of up to 1500 bytes; read returns -1 at the end of the stream,
			// which ends the loop.
			while ((len = mInput.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			fos.close();
			mInput.close();
			System.out.println("success");
		} catch (IOException e) {
			e.printStackTrace();
			// A partial copy would pass isExist() and never be written again.
			new File(filePath + name).delete();
		}

	}
	private boolean  isExist(){
		File file = new File(filePath + name);
		return file.exists();
	}
}
