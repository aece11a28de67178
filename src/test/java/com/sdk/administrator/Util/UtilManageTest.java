/*
 * Checks three device helpers: the unique id, which is an MD5 of the device id, a string of
 * build-field digits and the Android id, and is then cached in preferences; free internal storage,
 * computed from StatFs block counts; and the local IP text.
 */
package com.sdk.administrator.Util;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UtilManageTest {

    @Test
    public void uniqueIdIsTheMd5OfTheDeviceAndIsKeptInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Rebuilds the expected fingerprint: the literal 99 followed by one digit per Build field,
        // each field's length mod 10, so a 12-character BOARD adds 2. The fourteen fields give a
        // 16-character string.
        String fields = "99" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10 + Build.FINGERPRINT.length() % 10;
        // The hashed input runs in this order: device id, then the field digits, then the Android
        // id set above.
        String expected = Md5Util.getMd5(AndroidUtil.getDeviceId(context) + fields + "a1b2c3");

        String id = UtilManage.getUniqueId(context);
        assertEquals(expected, id);
        String stored = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE).getString("xw_uuid_key", "");
        // The preference stores the id Base64-encoded under xw_uuid_key in the deviceId file, so
        // it is decoded before the comparison.
        assertEquals(id, new String(Base64.decode(stored, Base64.DEFAULT)));

        // later calls read the cache, even once the device's id changes
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals(id, UtilManage.getUniqueId(context));
    }

    @Test
    public void freeInternalMemoryIsAvailableBlocksTimesBlockSize() {
        // Registers 2,000,000 total, 1,000,000 free and 1,000,000 available blocks for the data
        // directory; with ShadowStatFs's 4096-byte blocks the expected value is 4,096,000,000
        // bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_000_000, 1_000_000, 1_000_000);
        assertEquals(4096L * 1_000_000L, UtilManage.getAvailableInternalMemorySize());
    }

    @Test
    public void localIpIsPrefixedOrEmpty() {
        String ip = UtilManage.getLocalHostIp();
        // The machine may have no usable address, so both an empty string and the prefixed text
        // pass; the IP string itself is the failure message.
        assertTrue(ip, ip.isEmpty() || ip.startsWith("本机的ip是："));
    }
}
