/*
 * init must run before register or unRegister, because both use the TelephonyManager it stores.
 * register starts signal-strength callbacks, and unRegister stops them.
 */
package org.syvirex.lib;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/** Listens once for the phone's signal strength and hands its level, 1 (weak) to 3 (strong), to the callback. */
public class MyPhoneStateListener extends PhoneStateListener {
    private TelephonyManager telephonyManager;
    private PhoneStateCallback callback;

    public void init(Context context, PhoneStateCallback callback) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.callback = callback;
    }

    public void register() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void unRegister() {
        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Without a callback, as before init, the update is dropped.
        if (callback != null) {
            // getLevel gives 0 to 4, and the clamp folds that into 1 to 3. For example, 0 becomes
            // 1, 2 stays 2, and 4 becomes 3.
            callback.onGetMobileInfoResult(Math.max(1, Math.min(3, signalStrength.getLevel())));
        }
    }
}
