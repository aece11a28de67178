/*
 * Stand-in for the camera view (a camera device, not to be had here). start() opens the "camera"
 * at once; takePicture() gives the bytes of the image file named by the setting
 * IMAGE_PROPERTY (a system property) to the callbacks, on the main thread.
 */
package com.google.android.cameraview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final String IMAGE_PROPERTY = "camera.image";

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<Callback>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean opened;
    private int flash;
    private boolean autoFocus;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        opened = true;
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback callback : new ArrayList<Callback>(callbacks)) {
                callback.onCameraClosed(this);
            }
        }
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    /**
     * Fixed at 4:3 in this stub; the library returns the ratio the camera is set to.
     */
    public AspectRatio getAspectRatio() {
        return new AspectRatio(4, 3);
    }

    /**
     * This stub never checks that the camera is open and gives null for a missing or unreadable
     * file; the library's Camera1 code throws IllegalStateException when this is called before
     * start().
     */
    public void takePicture() {
        String path = System.getProperty(IMAGE_PROPERTY);
        byte[] data = null;
        try {
            data = path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            data = null;
        }
        final byte[] picture = data;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : new ArrayList<Callback>(callbacks)) {
                    callback.onPictureTaken(CameraView.this, picture);
                }
            }
        });
    }
}
