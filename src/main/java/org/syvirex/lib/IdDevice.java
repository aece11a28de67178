package org.syvirex.lib;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The device token: kept in a file of the app's own storage, made from ANDROID_ID when new. */
public final class IdDevice {
    private static File file(Context context) {
        return new File(context.getFilesDir(), "miniworld_device_id");
    }

    public static String readDeviceID(Context context) {
        try (FileInputStream in = new FileInputStream(file(context))) {
            byte[] bytes = new byte[(int) file(context).length()];
            int read = in.read(bytes);
            return read <= 0 ? "" : new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveDeviceID(String id, Context context) {
        try (FileOutputStream out = new FileOutputStream(file(context))) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A new token from ANDROID_ID (random when there is none), kept for later reads. */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = androidId == null || androidId.isEmpty() ? UUID.randomUUID().toString()
                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        saveDeviceID(id, context);
        return id;
    }
}
