package org.syvirex.platformsdk;

/** The engine's side of the channel SDK: results that reach the game. */
public class TPSDKNatives {
    /** A payment's result: 0 paid, 1 not paid; the order id and the channel's extra data. */
    public static native void OnPayResult(int result, String orderId, String extra);
}
