/*
 * Calls the static entry points of GameBaseActivity as the engine would, against a main activity
 * launched with a join link, and checks both the values returned and the engine calls logged under
 * AppPlayJNI. setUp loads the native library, marks it as loaded, builds the activity, and clears
 * the log so only each test's own calls remain. The tests cover link parsing, device and screen
 * queries, installed-app checks, the camera picker's two result shapes, SMS, network and
 * background ticks, ads, and the logging helpers. Several read static state of GameBaseActivity,
 * such as the startup type and the scheme JSON.
 */
package org.syvirex.lib;

import static com.zentelio.miniworld.MiniWorldStartTest.engineGot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zentelio.miniworld.MiniWorldActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;

/** The shell's static entry points, called as the engine calls them; the engine stand-in logs what it gets. */
@RunWith(RobolectricTestRunner.class)
public class GameEntryPointsTest {
    private Application app;
    private MiniWorldActivity game;
    /**
     * Kept so tests can move the activity through pause, stop, start and resume.
     */
    private org.robolectric.android.controller.ActivityController<MiniWorldActivity> shown;

    @Before
    public void setUp() {
        System.loadLibrary("AppPlayJNI");
        CommonNatives.sHasLoadedSoFiles = true;
        app = RuntimeEnvironment.getApplication();
        shown = Robolectric.buildActivity(MiniWorldActivity.class,
                new Intent(app, MiniWorldActivity.class).setData(Uri.parse("miniworld://join?hostuin=4321&pw=ab12&ver=7")))
                .setup();
        game = shown.get();
        // Clears what the launch logged, so get(0) below is this test's first engine call.
        ShadowLog.clear();
    }

    @Test
    public void launchDataCarriesTheLinksRoomAndPullsTheMiniApp() throws Exception {
        // The link's query becomes scheme JSON: hostuin as a number, pw as text, and the join path
        // as type join_room.
        JSONObject scheme = new JSONObject(GameBaseActivity._GetSchemeJson());
        assertEquals(4321, scheme.getInt("hostuin"));
        assertEquals("ab12", scheme.getString("pw"));
        assertEquals("join_room", scheme.getString("type"));
        assertFalse(GameBaseActivity.IgnoreTPPaySDK());
        assertTrue(GameBaseActivity.PullTPApp("miniapp", "{\"a\":1}"));
        assertEquals("miniw://app?jsonStr={\"a\":1}", shadowOf(app).getNextStartedActivity().getDataString());
        game.onNewIntent(new Intent().setData(Uri.parse("miniworld://join?hostuin=9")));
        // A new intent after start counts as a hot start and reaches the engine as OnNewIntent
        // with JSON.
        assertEquals("HotStart", GameBaseActivity.mStartupType);
        assertTrue(ShadowLog.getLogsForTag("AppPlayJNI").get(0).msg.startsWith("OnNewIntent({"));
        // a room that is not a number, and a QQ mini game's number as room without a password
        game.onNewIntent(new Intent().setData(Uri.parse("miniworld://join?hostuin=x9")));
        // A non-numeric hostuin gives uin 0 instead of failing.
        assertEquals(0, new JSONObject(GameBaseActivity._GetSchemeJson()).getInt("uin"));
        // An appParameter extra is read as JSON instead of a URI: hostuin 77 becomes uin and type
        // is kept.
        game.onNewIntent(new Intent().putExtra("appParameter", "{\"hostuin\":77,\"type\":\"team\"}"));
        JSONObject qq = new JSONObject(GameBaseActivity._GetSchemeJson());
        assertEquals(77, qq.getInt("uin"));
        assertEquals("team", qq.getString("type"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void deviceAndScreenAreReported() throws Exception {
        // xhdpi gives 320 dpi.
        assertEquals(320f, GameBaseActivity.GetScreenDpi(), 0.01f);
        assertTrue(GameBaseActivity.GetScreenWidth() > 0 && GameBaseActivity.GetScreenHeight() > 0);
        assertFalse(GameBaseActivity.GetDeviceModel().isEmpty());
        // Robolectric reports Build.MODEL as robolectric.
        assertEquals("robolectric", new JSONObject(GameBaseActivity.GetMobilePhoneInfo()).getString("Model"));
        String uuid = GameBaseActivity.GenerateUUID();
        assertFalse(uuid.isEmpty());
        assertNotNull(GameBaseActivity.GetDToken());
        assertTrue(GameBaseActivity.GetRAM() >= 0);
        // mobile signal on the Wi-Fi answers' scale, 1 weak to 3 strong
        TelephonyManager phone = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // Each pair is an RSSI in dBm and the expected level, so -110 gives 1 and -60 gives 3. A
        // first call and an idle come before the strength is set, and the level is read by the
        // second call.
        for (int[] rssiAndSignal : new int[][] {{-110, 1}, {-60, 3}}) {
            GameBaseActivity.GetNetworkSignal();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                    java.util.Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssiAndSignal[0]).build())).build());
            assertEquals(rssiAndSignal[1], GameBaseActivity.GetNetworkSignal());
        }
        // The apiid meta-data gives 55; once it is removed the call falls back to 1.
        assertEquals(55, GameBaseActivity._GetGameApiId());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("apiid");
        assertEquals(1, GameBaseActivity._GetGameApiId());
        // SetGameEnvJNI sends the language to the engine as OnSetGameData(1, lang); the configured
        // country is then US.
        GameBaseActivity.SetGameEnvJNI();
        assertTrue(engineGot("OnSetGameData(1, lang)"));
        assertEquals("US", GameBaseActivity._GetConfigCountry());
        // phone state granted: the id prefers the Android id, as at start
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        // After this result the unique id is the Android id set above with the prefix 02.
        game.onRequestPermissionsResult(62635235, new String[] {android.Manifest.permission.READ_PHONE_STATE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("02a1b2c3", GameBaseActivity.msUniqueDeviceID);
    }

    @Test
    public void appsAndMarketFollowWhatIsInstalled() {
        // Before the install the package is unknown; adding its PackageInfo to the shadow package
        // manager makes both checks true.
        assertFalse(GameBaseActivity.IsAppExist("com.tencent.mm"));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        assertTrue(GameBaseActivity.IsAppExist("com.tencent.mm"));
        assertTrue(GameBaseActivity.checkApkInstalled("com.tencent.mm"));
        // With that package installed, jumpToGameCenter sends the engine the ShowGameTips Lua
        // call.
        GameBaseActivity.jumpToGameCenter();
        assertTrue(engineGot("nativeCallLuaString(ShowGameTips(GetS(1255),3);)"));
    }

    @Test
    public void cameraPictureIsSavedAsPngAndTheEngineHearsTheCode() throws Exception {
        File out = new File(app.getFilesDir(), "avatar.png");
        // With these arguments the picker starts ACTION_IMAGE_CAPTURE for a result and returns
        // true.
        assertTrue(GameBaseActivity.ShowImagePicker(out.getAbsolutePath(), 2, false, 1, 1));
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A bitmap in the data extra is written to the output path, and the engine gets
        // OnImagePicked(0).
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, picture);
        assertTrue(out.length() > 0);
        assertTrue(engineGot("OnImagePicked(0)"));
        // a camera that wrote the picture to the file it was given returns no data
        assertTrue(out.delete());
        GameBaseActivity.ShowImagePicker(out.getAbsolutePath(), 2, false, 1, 1);
        camera = shadowOf(game).getNextStartedActivityForResult().intent;
        // The picture is written to the EXTRA_OUTPUT path that the intent named, and the result
        // carries null data, so the file must come from that path.
        try (java.io.FileOutputStream shot = new java.io.FileOutputStream(
                ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, shot);
        }
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(out.length() > 0);
    }

    @Test
    public void contactsAndSmsGoThroughThePhone() {
        // No contacts exist in the test's provider, so the count is 0.
        assertEquals(0, GameBaseActivity.QueryContactPersons());
        // Sending opens an smsto: intent for the number, with the text as sms_body.
        assertTrue(GameBaseActivity.SendTextMessage("10086", "邀请你来玩"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("邀请你来玩", sms.getStringExtra("sms_body"));
    }

    @Test
    public void networkChangesAndTheRoomTickReachTheEngine() {
        // A connectivity broadcast makes the receiver send the engine the current net status,
        // which is computed here the same way.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engineGot("OnNetworkChanged(" + NetworkChangedReceiver.getNetStatus(app) + ")"));
        // the home key: the room tick reaches the engine while the game is in the background, until it comes back
        shadowOf(game.powerManager).setIsInteractive(true);
        shown.pause().stop();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(engineGot("nativeChkRoomTick()"));
        shown.start().resume();
        // Cleared after the resume, so only ticks after the return could show; none may arrive in
        // the next 200 ms.
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(engineGot("nativeChkRoomTick()"));
    }

    @Test
    public void adsRequestWatchAndReport() {
        final int[] played = {0};
        // Returns 1 and tells the engine about position 20; the lambda is kept until
        // PlayAdSuccessCallback(20) calls it with that position.
        assertEquals(1, game.ReqSdkAdBrower(20, positionId -> played[0] = positionId));
        assertTrue(engineGot("nativeCallLuaString(OnReqWatchAdBrowser(20))"));
        GameBaseActivity.PlayAdSuccessCallback(20);
        assertEquals(20, played[0]);
        // The argument reaches the engine as OnWatchAD(3).
        game.AdInformServer(3);
        assertTrue(engineGot("OnWatchAD(3)"));
    }

    @Test
    public void logsMediaAndTheDeveloperBox() {
        // GameRestart is left out: it ends the process (Runtime.exit) by design
        GameBaseActivity.BuglyLog("room 7 joined");
        // These two log calls are only checked for not throwing.
        GameBaseActivity.postLogDebug("room", "joined");
        GameBaseActivity.ScanImage("/sdcard/DCIM/shot.png");
        // ScanImage sends a media-scan broadcast, the first broadcast in this test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // The engine gets JumpDeveloperBoxDown as a Lua call.
        GameBaseActivity.DeveloperCertificationToMinibox("https://example.org/dev");
        assertTrue(engineGot("nativeCallLuaString(JumpDeveloperBoxDown())"));
    }
}
