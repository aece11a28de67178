/*
 * The receiver keeps the context and callback it was built with. On every broadcast it recomputes
 * the status through getNetStatus, which callers can also use on their own.
 */
package org.syvirex.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells the engine the network state on each change: 0 none, 1 Wi-Fi, 2 mobile. */
public class NetworkChangedReceiver extends BroadcastReceiver {
    public interface Callback {
        void onNetworkCallback(int netStatus) throws UnsatisfiedLinkError;
    }

    private final Context context;
    private final Callback callback;

    public NetworkChangedReceiver(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static int getNetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that isn't connected yet, reports 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, also reports 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Reads the status with the context stored at construction, not the broadcast's
            // context.
            callback.onNetworkCallback(getNetStatus(this.context));
        } catch (UnsatisfiedLinkError e) {
            // the engine is not loaded yet
        }
    }
}
