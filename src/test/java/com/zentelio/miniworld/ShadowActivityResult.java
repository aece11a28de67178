/*
 * Connects activities started for a result: start takes the caller's recorded requests until one
 * names the wanted class, builds and resumes that activity from the request's intent, and
 * remembers the request. deliver later returns the child's result code and data to the parent with
 * that intent and runs the main looper. The static map links each started activity to its request,
 * so deliver must follow start for the same child, and each child's result goes back once.
 */
package com.zentelio.miniworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

/** Starts the activity that another asked for a result, and hands its result back, as Android does. */
public final class ShadowActivityResult {
    private static final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();

    public static <T extends Activity> T start(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // Skips requests for other classes and requests with no component; every request skipped
        // is consumed.
        while (request != null && !type.getName().equals(request.intent.getComponent() == null ? null
                : request.intent.getComponent().getClassName())) {
            request = shadowOf(from).getNextStartedActivityForResult();
        }
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, request.intent).setup().get();
        requests.put(activity, request);
        return activity;
    }

    public static void deliver(Activity child, Activity parent) {
        ShadowActivity shadowChild = shadowOf(child);
        // The request is removed as it is delivered, so a child's result can be returned only
        // once.
        shadowOf(parent).receiveResult(requests.remove(child).intent, shadowChild.getResultCode(),
                shadowChild.getResultIntent());
        // Runs the work the parent posts to the main looper while handling the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
