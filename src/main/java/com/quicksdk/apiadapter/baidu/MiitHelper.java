/*
 * Fetches the device identifiers through MdidSdkHelper: getDeviceIds starts the lookup with this
 * object as the listener, and OnSupport later passes the OAID, VAID and AAID to the updater given
 * at construction.
 */
package com.quicksdk.apiadapter.baidu;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/** Asks MSA for the device's identifiers and hands them to the updater. */
public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        void onIdsValid(String oaid, String vaid, String aaid);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Without a supplier nothing is reported, so the updater is not called for that lookup.
        if (supplier != null && updater != null) {
            updater.onIdsValid(supplier.getOAID(), supplier.getVAID(), supplier.getAAID());
        }
    }
}
