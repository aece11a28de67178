/*
 * Stand-in for the camera view's aspect ratio (a camera device, not to be had here).
 */
package com.google.android.cameraview;

public final class AspectRatio {
    private final int x;
    private final int y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float toFloat() {
        return (float) x / y;
    }
}
