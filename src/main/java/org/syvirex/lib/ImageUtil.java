/*
 * Recycles each given bitmap, skipping nulls and ones already recycled, so a repeated call does
 * nothing.
 */
package org.syvirex.lib;

import android.graphics.Bitmap;

public final class ImageUtil {
    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
