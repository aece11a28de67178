package org.syvirex.lib;

/** Told the mobile signal level, 0 (none) to 4. */
public interface PhoneStateCallback {
    void onGetMobileInfoResult(int signal);
}
