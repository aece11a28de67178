package org.syvirex.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** Files of the game: sizes, deletion, its data path, and the gallery's scan of new media. */
public final class FileUtils {
    public static String getDataPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    /** Deletes a file or a whole folder. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    public static long getExternalStorageFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Lets the gallery find a saved picture. */
    public static void _ScanImage(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Lets the gallery find a saved video. */
    public static void _SavevideoWithphoto(Context context, String path) {
        _ScanImage(context, path);
    }
}
