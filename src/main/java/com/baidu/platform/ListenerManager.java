/*
 * Keeps a list of SdkListener objects and sends one result to all of them: notifyResult copies the
 * list under the class lock, then posts one Runnable to the main looper that calls onSuccess or
 * onFailure on each listener in the copy.
 */
package com.baidu.platform;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The platform's listeners; each hears on the main thread. */
public final class ListenerManager {
    private static final List<SdkListener> listeners = new ArrayList<SdkListener>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    static SdkListener suspendCallback;

    public static synchronized void add(SdkListener listener) {
        // Null, and a listener already in the list (by equals), are ignored, so each listener is
        // called once per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void remove(SdkListener listener) {
        listeners.remove(listener);
    }

    public static void setSuspendCallback(SdkListener listener) {
        suspendCallback = listener;
    }

    static void notifyResult(final int code, final String message) {
        final List<SdkListener> current;
        synchronized (ListenerManager.class) {
            // Because of the snapshot, a listener can remove itself during delivery; a listener
            // removed after the copy is taken is still called for this result.
            current = new ArrayList<SdkListener>(listeners);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SdkListener listener : current) {
                    // Code 0 calls onSuccess(message); for example, code -1 calls onFailure(-1,
                    // message).
                    if (code == 0) {
                        listener.onSuccess(message);
                    } else {
                        listener.onFailure(code, message);
                    }
                }
            }
        });
    }
}
