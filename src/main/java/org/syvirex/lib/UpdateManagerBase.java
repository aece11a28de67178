package org.syvirex.lib;

/** The move of the game's data to external storage: where from, where to, and its state. */
public class UpdateManagerBase {
    public static String transferSrcDir;
    public static String transferDstDir;
    /** 0 none, 1 pending. */
    public static int transferState;
}
