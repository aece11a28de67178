/*
 * A caller starts this activity through startActivityForResult with the permissions to ask for.
 * onCreate reads them back from the intent and either finishes at once or asks the system, and
 * onRequestPermissionsResult turns the user's answers into the result code that finishWith sets
 * before closing.
 */
package com.zentelio.miniworld.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the user for permissions and returns PERMISSIONS_GRANTED (0) when all were granted,
 * PERMISSIONS_DENIED (-1) otherwise.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = -1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_PERMISSIONS = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing list, or one that is already fully granted, finishes with the granted code and
        // shows no prompt.
        if (permissions == null || !PermissionsChecker.lacksPermissions(this, permissions)) {
            finishWith(PERMISSIONS_GRANTED);
        } else {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                finishWith(PERMISSIONS_DENIED);
                return;
            }
        }
        // An empty result array, which the system gives when the request is interrupted, counts as
        // denied; answers such as {0, -1} were already denied in the loop above.
        finishWith(grantResults.length > 0 ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
    }

    private void finishWith(int result) {
        setResult(result);
        finish();
    }
}
