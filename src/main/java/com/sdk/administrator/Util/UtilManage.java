/*
 * Static device-information helpers: the first non-loopback local address as a labelled string, a
 * device fingerprint hash cached in preferences, a fixed battery value and the free bytes on the
 * data partition. getLocalHostIp and getAvailableInternalMemorySize catch their failures and
 * return an empty string or 0 instead of throwing.
 */
package com.sdk.administrator.Util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UtilManage {
    /**
     * 获得第一个非回环的ip地址
     *
     * @return 带前缀的ip描述，获取失败时为空字符串
     */
    public static String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // The label lets the inner break end both loops once an address is found.
            outer:
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        // Takes whichever non-loopback address the enumeration yields first, IPv4
                        // or IPv6. If none is found, the empty string is returned.
                        ipaddress = "本机的ip是：" + ip.getHostAddress();
                        break outer;
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("feige", "获取本地ip地址失败");
            e.printStackTrace();
        }
        return ipaddress;
    }

    /**
     * 生成UUID：设备ID + "99"及各项Build字段长度个位数拼接 + ANDROID_ID 的MD5，
     * Base64后缓存在本地，之后直接读取缓存
     *
     * @param context
     * @return
     */
    public static String getUniqueId(Context context) {
        String uuidKey = "xw_uuid_key";
        PreferencesHelper preferencesHelper = new PreferencesHelper(context, "deviceId");
        // The hash is computed only when nothing is cached, so later calls return the stored value
        // even if device fields change. The cached form is Base64 text and is decoded before
        // return.
        String uuid = preferencesHelper.getString(uuidKey, "");
        if (!StringUtils.isBlank(uuid)) {
            uuid = new String(Base64.decode(uuid.getBytes(), Base64.DEFAULT));
        } else {
            String deviceId = AndroidUtil.getDeviceId(context);
            // Adds one digit per Build field, the last digit of its length, for 14 fields. For
            // example, a BOARD of "msm8996" (7 chars) and a BRAND of "samsung" (7 chars) start it
            // as "9977", and the full value is 16 characters.
            String devIDShort = "99";
            devIDShort += Build.BOARD.length() % 10;
            devIDShort += Build.BRAND.length() % 10;
            devIDShort += Build.CPU_ABI.length() % 10;
            devIDShort += Build.DEVICE.length() % 10;
            devIDShort += Build.DISPLAY.length() % 10;
            devIDShort += Build.HOST.length() % 10;
            devIDShort += Build.ID.length() % 10;
            devIDShort += Build.MANUFACTURER.length() % 10;
            devIDShort += Build.MODEL.length() % 10;
            devIDShort += Build.PRODUCT.length() % 10;
            devIDShort += Build.TAGS.length() % 10;
            devIDShort += Build.TYPE.length() % 10;
            devIDShort += Build.USER.length() % 10;
            devIDShort += Build.FINGERPRINT.length() % 10;
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String idHash = "";
            try {
                // If hashing throws, idHash stays empty and that empty id is returned and stored.
                idHash = Md5Util.getMd5(deviceId + devIDShort + androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            uuid = idHash;
            // The unencoded hash is returned, and only the Base64 form is written, matching the
            // decode on the cached path.
            preferencesHelper.setString(uuidKey, new String(Base64.encode(uuid.getBytes(), Base64.DEFAULT)));
        }
        return uuid;
    }

    /**
     * 电量信息，目前固定返回0
     *
     * @return 0
     */
    public static int getBattery() {
        int battery = 0;

        return battery;

    }

    /**
     * 磁盘可用空间，单位字节
     *
     * @return
     */
    public static long getAvailableInternalMemorySize() {
        long size = 0;

        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so large partitions do not overflow. For example, 1,000,000
            // blocks × 4096 bytes = 4,096,000,000, which is beyond the int range.
            size = availableBlocks * blockSize;
        } catch (Exception e) {
            // On any failure, size stays 0.
            e.printStackTrace();
        }

        return size;
    }
}
