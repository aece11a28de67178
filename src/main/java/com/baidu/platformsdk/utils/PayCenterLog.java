package com.baidu.platformsdk.utils;

import com.baidu.platform.util.LogUtil;

/** The cashier's debug log, on with the SDK's log. */
public final class PayCenterLog {
    public static void debug() {
        LogUtil.log("paycenter", "debug");
    }
}
