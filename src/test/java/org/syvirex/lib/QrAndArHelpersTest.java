/*
 * Drives the game activity under Robolectric with native graphics to check two paths. In the
 * first, a QR image is written to disk and named in a system property, the scanner activity reads
 * it, and its text reaches the engine. In the second, the AR helpers open a file chooser, copy a
 * blueprint image and check the device's memory. Each test builds a fresh activity after loading
 * the native library, and the static GameBaseActivity calls are checked through that activity's
 * shadow.
 */
package org.syvirex.lib;

import static com.zentelio.miniworld.MiniWorldStartTest.engineGot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zentelio.miniworld.MiniWorldActivity;
import com.zentelio.miniworld.ShadowActivityResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** The game's QR scanning and the AR helpers that the engine calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrAndArHelpersTest {
    private Application app;
    private MiniWorldActivity game;

    @Before
    public void setUp() {
        // The library is loaded and the shared static flag is set before the activity is built,
        // because building it runs its whole setup.
        System.loadLibrary("AppPlayJNI");
        CommonNatives.sHasLoadedSoFiles = true;
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        // Drops whatever startup logged, so later checks see only the test's own calls.
        ShadowLog.clear();
    }

    /** A QR code of the text, as a PNG file: what the camera sees. */
    static File qrImage(File dir, String text) throws Exception {
        // Encodes the text into a 200 by 200 matrix in which true marks a dark pixel; the loop
        // below copies it cell by cell into the bitmap.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The name is fixed, so a second call in the same directory overwrites the first image.
        File file = new File(dir, "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void scannedQrTextReachesTheEnginesLua() throws Exception {
        // The scanner reads the image to scan from this property; it is cleared at the end so
        // later tests see no image.
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, qrImage(app.getFilesDir(), "skin:4021").getPath());
        // Called once before and once after the camera permission is granted, and true is expected
        // both times.
        assertTrue(GameBaseActivity.ShowCameraQRScanner());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(GameBaseActivity.ShowCameraQRScanner());
        CaptureActivity scanner = ShadowActivityResult.start(game, CaptureActivity.class);
        // Finishing right after start means the scanner has already decoded the image and set its
        // result.
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result to the game, which must pass the text on to Lua through
        // parseQRCode.
        ShadowActivityResult.deliver(scanner, game);
        assertTrue(engineGot("nativeCallLuaString(QRCodeScanner:parseQRCode(\"skin:4021\"))"));
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    @Test
    public void arHelpersPickAFileCopyTheBlueprintAndCheckTheDevice() {
        GameBaseActivity.chooseARKeyFrameFile();
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        // Other activities may be started for result first; only the chooser's request receives
        // the answer.
        while (!Intent.ACTION_CHOOSER.equals(pick.intent.getAction())) {
            pick = shadowOf(game).getNextStartedActivityForResult();
        }
        // Answers with a storage document under the package's own directory, and the engine must
        // receive only the part after it, ar/dance.txt.
        Intent picked = new Intent().setData(Uri.parse(
                "content://com.android.externalstorage.documents/document/primary:miniplay/" + app.getPackageName() + "/ar/dance.txt"));
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertTrue(engineGot("nativeOnARChooseKeyFrameFile(ar/dance.txt)"));

        assertTrue(GameBaseActivity.copyARBlueprintPng());
        // The copy lands in DCIM on external storage, and a non-empty file shows that it was
        // written.
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/DCIM/arblueprint.png").length() > 0);
        // The expected value uses the same getters, so it holds whatever memory Robolectric
        // reports; the thresholds are 1,048,576 for total and 20,971,520 for available, in the
        // getters' units.
        assertEquals(GameBaseActivity.GetRAM() >= 1024 * 1024 && GameBaseActivity.GetAvailableRAM() >= 20 * 1024 * 1024,
                GameBaseActivity.CanShowARCameraBackground());
    }
}
