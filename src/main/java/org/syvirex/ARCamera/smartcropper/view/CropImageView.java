package org.syvirex.ARCamera.smartcropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a captured picture and crops its centre square. A picture can be cropped when it is at
 * least as large as the smallest crop side in both directions.
 */
public class CropImageView extends ImageView {
    private Bitmap image;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    /** True when the picture has room for a crop of the smallest side (64 px). */
    public boolean canRightCrop() {
        return checkMinDistances(64);
    }

    /** True when both sides of the picture are at least minDistance pixels. */
    public boolean checkMinDistances(int minDistance) {
        return image != null && image.getWidth() >= minDistance && image.getHeight() >= minDistance;
    }

    /** The centre square of the picture. */
    public Bitmap crop() {
        int side = Math.min(image.getWidth(), image.getHeight());
        return Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
    }
}
