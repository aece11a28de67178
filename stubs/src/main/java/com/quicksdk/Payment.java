/* Stand-in for QuickSDK: the game's pay call, handed to the channel's pay adapter. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public final class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Sdk.adapter("PayAdapter", IPayAdapter.class).pay(activity, orderInfo, roleInfo);
    }
}
