package org.syvirex.lib;

/** The engine's entry points for the game view; usable once the native libraries are loaded. */
public class AppPlayNatives {
    public static boolean sHasLoadedSoFiles = false;

    /** Tells the engine that its view stands, with its size in pixels. */
    public static native void nativeOnGLViewCreated(int width, int height);
}
