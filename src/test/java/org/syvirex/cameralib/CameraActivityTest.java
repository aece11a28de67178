/*
 * Opens the AR camera the way the engine does, through a static call on the base activity, and
 * drives it by tapping its views. setUp loads the native library, marks it as loaded, grants the
 * camera permission, declares an OpenGL ES 2.0 device and writes a 400 by 300 JPEG; the camera
 * view reads its path from a system property as the picture it captures, and tearDown clears that
 * property. photograph takes a picture, waits for the crop view and next button, taps next and
 * waits for a fresh GLSurfaceView. Each test is a series of capture, next and back taps whose
 * order sets the current step.
 */
package org.syvirex.cameralib;

import static com.baidu.platformsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.cameraview.CameraView;
import com.zentelio.miniworld.MiniWorldActivity;
import com.zentelio.miniworld.MiniWorldStartTest;
import com.zentelio.miniworld.R;
import com.zentelio.miniworld.ShadowActivityResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.syvirex.lib.AppPlayBaseActivity;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The AR camera as the engine opens it, with pictures given to the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class CameraActivityTest {
    private Application app;
    /**
     * Built in setUp; every camera here is started from this activity's result requests.
     */
    private MiniWorldActivity game;

    @Before
    public void setUp() throws Exception {
        // Loads the engine library first, then sets the flag that records it as loaded.
        System.loadLibrary("AppPlayJNI");
        CommonNatives.sHasLoadedSoFiles = true;
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MiniWorldActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        // 0x20000 is OpenGL ES 2.0 in ConfigurationInfo's encoding, with the major version in the
        // high 16 bits.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        // Gives every media source empty media info, so MediaPlayer calls don't fail on data
        // sources the shadow doesn't know.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // One solid colour is enough: the tests check the saved files' size and format, not their
        // pixels.
        picture.eraseColor(Color.rgb(200, 120, 60));
        File file = new File(app.getFilesDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera view takes the file at this path as its captured picture.
        System.setProperty(CameraView.IMAGE_PROPERTY, file.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraView.IMAGE_PROPERTY);
    }

    private CameraActivity open(File output, int mode) {
        // The tests use mode 0 for the card flow and 5 for the head-then-front flow; idling lets
        // the posted start request be recorded before start looks for it.
        AppPlayBaseActivity.OpenARCamera(output.getPath(), mode, true);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowActivityResult.start(game, CameraActivity.class);
    }

    /** Takes a picture, checks it, and saves it: a new preview follows the save. */
    private void photograph(CameraActivity camera) throws Exception {
        click(camera, R.id.arcamera_layout_capture);
        // The capture completes later, so the next button's visibility is polled.
        waitFor(() -> camera.findViewById(R.id.arcamera_tv_next_step).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.arcamera_crop_image_view).getVisibility());
        ViewGroup gl = camera.findViewById(R.id.arcamera_layout_gl_surface_view);
        View before = gl.getChildAt(0);
        click(camera, R.id.arcamera_tv_next_step);
        // The save replaces the GL view: the wait ends only when its single child is a
        // GLSurfaceView other than the old one.
        waitFor(() -> gl.getChildCount() == 1 && gl.getChildAt(0) instanceof GLSurfaceView && gl.getChildAt(0) != before);
    }

    /** Taps a view; the camera handles taps through its main-thread handler. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the handler work the tap posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isPng(File file) throws Exception {
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            // Checks the four-byte PNG signature, 0x89 then PNG, so a JPEG written under a .png
            // name fails.
            return in.read(head) == 4 && head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
        }
    }

    @Test
    public void cardModeSavesTheCroppedSquareAndReturnsIt() throws Exception {
        File card = new File(app.getFilesDir(), "card.png");
        CameraActivity camera = open(card, 0);
        // the mask spans the screen, as resize() computes its clear square
        assertEquals(camera.getWindow().getDecorView().getWidth(), camera.maskView.getWidth());
        // The clear square must fit inside the mask's width.
        assertTrue(camera.maskView.getCenterRect().right <= camera.maskView.getWidth());
        photograph(camera);
        assertTrue(isPng(card));
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(card.getPath());
        // Card mode crops to a square, so width equals height.
        assertEquals(saved.getWidth(), saved.getHeight());
        // The next tap after the save finishes with RESULT_OK and the saved path under
        // image_filename.
        click(camera, R.id.arcamera_tv_next_step);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(card.getPath(), shadowOf(camera).getResultIntent().getStringExtra("image_filename"));
    }

    @Test
    public void bodyModeGoesThroughHeadAndFrontWithRetakeAndBack() throws Exception {
        File body = new File(app.getFilesDir(), "front.png");
        CameraActivity camera = open(body, 5);
        // Mode 5 starts at the head step.
        assertSame(camera.headPhotographStep, camera.currentStep);
        photograph(camera);
        // The head picture is saved as head.png_ in the data path, apart from the output file.
        assertTrue(isPng(new File(FileUtils.getDataPath(app) + "head.png_")));
        click(camera, R.id.arcamera_tv_next_step);
        assertSame(camera.frontPhotographStep, camera.currentStep);

        // Back from the front step returns to the head step; a capture followed by back drops the
        // unsaved picture and shows the capture button again, after which the head is retaken and
        // saved.
        click(camera, R.id.arcamera_tv_last_step);
        assertSame(camera.headPhotographStep, camera.currentStep);
        click(camera, R.id.arcamera_layout_capture);
        waitFor(() -> camera.findViewById(R.id.arcamera_tv_next_step).getVisibility() == View.VISIBLE);
        click(camera, R.id.arcamera_tv_last_step);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.arcamera_layout_capture).getVisibility());
        photograph(camera);
        click(camera, R.id.arcamera_tv_next_step);

        // The front picture goes to the output file, and the next tap ends the activity with
        // RESULT_OK.
        photograph(camera);
        assertTrue(isPng(body));
        click(camera, R.id.arcamera_tv_next_step);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void modesGuideScanAndCancel() throws Exception {
        CameraActivity camera = open(new File(app.getFilesDir(), "x.png"), 0);
        // The switch buttons change currentStep directly, with no picture taken.
        click(camera, R.id.arcamera_layout_switch_to_partial_photograph);
        assertSame(camera.headPhotographStep, camera.currentStep);
        click(camera, R.id.arcamera_layout_switch_to_card_photograph);
        assertSame(camera.cardPhotographStep, camera.currentStep);

        // The scan starts an activity for a result; the test answers with qrcode card:77, which
        // the camera returns as qrcode_value, and once that result reaches the game, the engine
        // gets a Lua call that parses the code.
        click(camera, R.id.arcamera_layout_scan_qrcode);
        ShadowActivity.IntentForResult scan = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrcode", "card:77"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("card:77", shadowOf(camera).getResultIntent().getStringExtra("qrcode_value"));
        ShadowActivityResult.deliver(camera, game);
        assertTrue(MiniWorldStartTest.engineGot("nativeCallLuaString(QRCodeScanner:parseQRCode(\"card:77\"))"));

        CameraActivity guided = open(new File(app.getFilesDir(), "y.png"), 0);
        // Cleared first, so the check below sees only the help tap's calls.
        ShadowLog.clear();
        click(guided, R.id.arcamera_img_ar_help);
        // The help tap sends SetARcameraHelpMode(0) to the engine and also closes the camera.
        assertTrue(ShadowLog.getLogsForTag("AppPlayJNI").stream()
                .anyMatch(i -> i.msg.contains("SetARcameraHelpMode(0)")));
        assertTrue(guided.isFinishing());

        CameraActivity cancelled = open(new File(app.getFilesDir(), "z.png"), 0);
        // Cancel finishes the camera without taking a picture.
        click(cancelled, R.id.arcamera_tv_cancel);
        assertTrue(cancelled.isFinishing());
    }
}
