package org.syvirex.lib;

import android.view.View;
import android.widget.FrameLayout;

import com.zentelio.miniworld.SplashScreenActivity;

import org.syvirex.minishare.AbsMiniShare;
import org.syvirex.minishare.MiniShare;
import org.syvirex.platformsdk.AbsMobileSDK;
import org.syvirex.platformsdk.MobileSDK;

/**
 * The game's activity on the engine: it shows the engine's view, gives the game its sharing and
 * channel SDK, and holds the entry points by which the engine starts the SDK's init, login, pay
 * and exit.
 */
public abstract class AppPlayBaseActivity extends GameBaseActivity {
    /** The view that the engine renders into. */
    protected View mGLView;

    /** Sets the package's paths, shows the engine's view, tells the engine of it, then runs the checks after it. */
    public void Show_GLView() {
        DoSetPackageName();
        mFramelayout = new FrameLayout(this);
        mGLView = new View(this);
        mGLView.setContentDescription("GLView");
        mFramelayout.addView(mGLView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFramelayout);
        if (AppPlayNatives.sHasLoadedSoFiles) {
            AppPlayNatives.nativeOnGLViewCreated(GetScreenWidth(), GetScreenHeight());
        }
        onPostCommonShowGLView();
    }

    @Override
    protected AbsMiniShare newMiniShare() {
        return new MiniShare(this, _GetGameApiId());
    }

    @Override
    protected Class getSplashActivity() {
        return SplashScreenActivity.class;
    }

    @Override
    protected AbsMobileSDK newMobileSDK() {
        return new MobileSDK(this);
    }

    private static void runOnGame(final Runnable action) {
        if (sBaseActivity != null) {
            sBaseActivity.runOnUiThread(action);
        }
    }

    /** Request code of the AR camera. */
    public static final int REQUEST_CODE_AR_CAMERA = 1467125471;

    /**
     * The engine opens the AR camera: its pictures go to imageFilename (card, or the last body
     * step of photograph mode 0-7); clearOld drops the body pictures of an earlier run.
     */
    public static void OpenARCamera(final String imageFilename, final int photographMode, final boolean clearOld) {
        runOnGame(() -> sBaseActivity.startActivityForResult(new android.content.Intent(sBaseActivity,
                org.syvirex.cameralib.CameraActivity.class).putExtra("image_filename", imageFilename)
                .putExtra("photograph_mode", photographMode).putExtra("clear_old", clearOld), REQUEST_CODE_AR_CAMERA));
    }

    /** A QR code scanned inside the AR camera goes to the engine as the scanners' codes do. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
        if (requestCode == REQUEST_CODE_AR_CAMERA && intent != null && intent.hasExtra("qrcode_value")) {
            intent.putExtra("qrcode", intent.getStringExtra("qrcode_value"));
            requestCode = REQUEST_CODE_SCAN_QRCODE;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /** The engine starts the channel SDK. */
    public static void TPSdkInit() {
        runOnGame(() -> sBaseActivity.mMobileSDK.onInit());
    }

    /** The engine asks the channel SDK to sign the user in. */
    public static void TPSdkLogin() {
        runOnGame(() -> sBaseActivity.mMobileSDK.onLogin());
    }

    /** The engine pays an order through the channel SDK; the result reaches TPSDKNatives.OnPayResult. */
    public static void TPSdkPay(final String productName, final float amount, final String orderId,
                                final int gameServerId, final int extraData, final String openId) {
        runOnGame(() -> sBaseActivity.mMobileSDK.onPay(productName, amount, orderId, gameServerId, extraData, openId));
    }

    /** The engine asks the channel SDK to leave the game. */
    public static void TPSdkExit() {
        runOnGame(() -> sBaseActivity.mMobileSDK.onExit());
    }
}
