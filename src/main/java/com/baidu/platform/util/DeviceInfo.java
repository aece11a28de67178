package com.baidu.platform.util;

import com.baidu.platformsdk.PlatformSdk;

public final class DeviceInfo {
    /** The device's id as the SDK keeps it. */
    public static String getUdid() {
        return PlatformSdk.getDeviceId();
    }
}
