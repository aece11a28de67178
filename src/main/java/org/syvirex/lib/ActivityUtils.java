/*
 * Keeps a static list of open activities so they can all be closed at once, and can restart the
 * app from its launcher activity. addActivity and remove match entries by reference, so one
 * instance is stored at most once. finishAll empties the list from the end, finishing each
 * activity before it kills the current process. triggerRebirth launches a fresh task for the
 * launch activity and then exits the VM.
 */
package org.syvirex.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;

public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    /**
     * Shared by every caller in the process. The capacity of 4 is only the starting size; the list
     * grows as needed.
     */
    private static ArrayList<Activity> sActivityList = new ArrayList<Activity>(4);

    private ActivityUtils() {
        // Throwing here means the class can never be instantiated, even through reflection.
        throw new RuntimeException();
    }

    public static String print() {
        return sActivityList.toString();
    }
    public static boolean addActivity(Activity pActivity) {
        Log.d(TAG, "addActivity(): activity = " + pActivity);
        Log.d(TAG, "addActivity(): sActivityList = " + sActivityList);
        for (int i = 0; i < sActivityList.size(); i++) {
            // Uses identity, not equals, so a duplicate is the same object and not just an equal
            // one.
            if (sActivityList.get(i) == pActivity) {
                return false;
            }
        }
        sActivityList.add(pActivity);
        return true;
    }

    public static boolean remove(Activity pActivity) {
        Log.d(TAG, "remove(): activity = " + pActivity);
        int sIndex = -1;
        for (int i = 0; i < sActivityList.size(); i++) {
            if (sActivityList.get(i) == pActivity) {
                sIndex = i;
                break;
            }
        }
        if (sIndex >= 0 && sIndex < sActivityList.size()) {
            sActivityList.remove(sIndex);
            return true;
        }
        return false;
    }

    public static void finishAll() {
        // Walking from the last index down means remove(i) never shifts an entry that has not yet
        // been visited.
        for (int i = sActivityList.size() - 1; i >= 0; i--) {
            sActivityList.get(i).finish();
            sActivityList.remove(i);
        }
        Process.killProcess(Process.myPid());
    }

    public static void triggerRebirth(Context pContext) {
        PackageManager sPackageManager = pContext.getPackageManager();
        String sPackageName = pContext.getPackageName();
        Intent sIntent = sPackageManager.getLaunchIntentForPackage(sPackageName);
        // With no launch intent for the package, nothing is started and the process keeps running.
        if (sIntent == null) {
            return;
        }
        ComponentName sComponentName = sIntent.getComponent();
        // Builds an intent that clears the existing task and starts the launcher component as its
        // new root.
        Intent sRestartIntent = Intent.makeRestartActivityTask(sComponentName);
        pContext.startActivity(sRestartIntent);
        // Exits only after startActivity, so the relaunched activity comes up in a fresh process.
        Runtime.getRuntime().exit(0);
    }
}
