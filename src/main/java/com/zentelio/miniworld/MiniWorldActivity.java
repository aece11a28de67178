/*
 * Main game activity. It first launches a splash activity for a result and, only when that returns
 * RESULT_OK, loads the native libraries and shows the GL view. On API 21 and lower, static flags
 * set along the way let onResume() run the REQ_SPLASH handling itself once all three are true.
 */
package com.zentelio.miniworld;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.syvirex.lib.AppPlayBaseActivity;
import org.syvirex.lib.AppPlayNatives;
import org.syvirex.lib.CommonNatives;

public class MiniWorldActivity extends AppPlayBaseActivity {
    private static final String TAG = "MiniWorldActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate(), so the splash starts ahead of the base activity's own
        // setup.
        splash();

        super.onCreate(savedInstanceState);
    }

    public static final int REQ_SPLASH = 135136;
    private static boolean sHasSplashed4x;
    public static boolean sHasFinishedSplashing4x;

    private void splash() {
        Intent intent = new Intent(this, getSplashActivity());
        startActivityForResult(intent, REQ_SPLASH);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            sHasSplashed4x = true;
        }
    }

    private static boolean sHasInvokedOnActivityResult4x; // 仅在API <= 21时使用

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(): requestCode = " + requestCode);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            sHasInvokedOnActivityResult4x = true;
        }

        // Any non-OK result, such as a cancelled splash, goes to the base class and skips native
        // loading.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);

        } else {
            switch (requestCode) {
                case REQ_SPLASH: {
                    // On failure loadDynamicLibrary() has already finished the tracked activities,
                    // so this one finishes too without showing the GL view.
                    if (!AbsSplashActivity.loadDynamicLibrary()) {
                        finish();
                        return;
                    }

                    AppPlayNatives.sHasLoadedSoFiles = true;
                    CommonNatives.sHasLoadedSoFiles = true;

                    Show_GLView();
                    onNewIntent(getIntent());
                    break;
                }
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (sHasSplashed4x) {
            if (sHasFinishedSplashing4x) {
                if (sHasInvokedOnActivityResult4x) {
                    Log.d(TAG, "onResume(): sHasSplashed4x = " + sHasSplashed4x);
                    Log.d(TAG, "onResume(): sHasFinishedSplashing4x = " + sHasFinishedSplashing4x);
                    Log.d(TAG, "onResume(): sHasInvokedOnActivityResult4x = " + sHasInvokedOnActivityResult4x);

                    // Replays the splash result, then clears sHasSplashed4x so the replay happens
                    // at most once per splash.
                    onActivityResult(REQ_SPLASH, RESULT_OK, null);
                    sHasSplashed4x = false;
                }
            }
        }
    }
}
