/*
 * Tests the Home scan icon end to end. scan() draws a QR code for a text into the PNG that
 * CaptureActivity reads, clicks img_add and the dialog's first item on MainActivity, and runs the
 * scanner from the intent Home started. It then hands the scanner's result back to Home and
 * returns Home's shadow. Each test then asks what Home started next: a web address must open
 * WebViewAction with it in extra url and loaded in its webview, and plain text must start nothing.
 */
package com.example.wenhuaxiaxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.drarebex.ui.call.R;
import com.example.wenhuaxiaxiang.ui.MainActivity;
import com.example.wenhuaxiaxiang.web.WebViewAction;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job 13: the Home scan icon opens a scanned web address. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Scans a QR picture holding text and hands the scanner's answer back to Home. */
    private static ShadowActivity scan(String text) throws Exception {
        // A 200 by 200 matrix matches the image size, so the loops below cover every cell: set
        // modules become black, the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Written before the scanner is built, since CaptureActivity reads the picture in
        // onCreate.
        ImageIO.write(image, "png", new File(Environment.getExternalStorageDirectory(), CaptureActivity.PICTURE));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.img_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity home = shadowOf(activity);
        // Taking the scanner intent here consumes it, so a later getNextStartedActivity on home
        // sees only what Home starts after the result.
        Intent scanner = home.getNextStartedActivity();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();
        ShadowActivity result = shadowOf(capture);
        // Asserting RESULT_OK here makes a failed decode fail inside scan, rather than passing
        // plainTextOpensNothing by accident.
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        home.receiveResult(scanner, result.getResultCode(), result.getResultIntent());
        // Runs whatever Home posts to the main looper in response to the result before the tests
        // inspect it.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void webAddressOpensWebView() throws Exception {
        Intent web = scan("http://example.org/x").getNextStartedActivity();
        assertEquals(WebViewAction.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.org/x", web.getStringExtra("url"));
        WebViewAction page = Robolectric.buildActivity(WebViewAction.class, web).setup().get();
        assertEquals("http://example.org/x", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void plainTextOpensNothing() throws Exception {
        // Null means Home started no activity after getting the decoded text.
        assertNull(scan("just some text").getNextStartedActivity());
    }
}
