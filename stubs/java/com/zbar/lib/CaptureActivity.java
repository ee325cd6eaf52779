/*
 * Stand-in for the ZBar camera scanner (com.zbar.lib.CaptureActivity), which is outside code and
 * needs a camera. In place of the camera it reads the picture <external storage>/qrcode.png,
 * decodes the QR code in it with zxing core, and returns RESULT_OK with the text in the extra
 * QRCODE_VALUE. With no picture, or no code in it, it returns RESULT_CANCELED.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {
	public static final String PICTURE = "qrcode.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		Bitmap picture = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/" + PICTURE);
		if (picture != null) {
			int width = picture.getWidth();
			int height = picture.getHeight();
			int[] pixels = new int[width * height];
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels)))).getText();
				setResult(RESULT_OK, new Intent().putExtra("QRCODE_VALUE", text));
			} catch (ReaderException e) {
				// no code in the picture: the result stays RESULT_CANCELED
			}
		}
		finish();
	}
}
