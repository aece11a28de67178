/*
 * Connects Java to native game code. Most public wrappers first check sHasLoadedSoFiles and return
 * a default (nothing, false or "") while it is false. Otherwise they call the native method and
 * swallow the failure: some catch any Throwable, and others catch only UnsatisfiedLinkError. The
 * flag must be set to true after the native libraries are loaded, or every guarded call does
 * nothing. ShowGameTips builds Lua source text and runs it through nativeCallLuaString. GetS
 * fetches a template string by ID and fills its @1, @2… placeholders with the arguments.
 */
package org.syvirex.lib;

import android.content.Context;

import java.util.regex.Matcher;

public class CommonNatives {
    /**
     * Gate for the guarded wrappers below. Public and writable by any code.
     */
    public static boolean sHasLoadedSoFiles = false;

    public static native void OnWatchAD(int sGoldNumber);
    public static native int ReqSdkAdBrowser(int sGoldNumber);
    public static native boolean GetServerCanshowAD(int sGoldNumber);
    private static native void OnStatisticsAdEvent(String text, int sGoldNumber);

    /**
     * Catches Throwable, so any native error is dropped silently and the caller sees no failure.
     */
    public static void OnStatisticsAdEventCatch(String text, int sGoldNumber)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try
        {
            OnStatisticsAdEvent(text,sGoldNumber);
        }
        catch (Throwable tr)
        {

        }
    }

    public static native void OnImagePicked(int result);

    public static void OnImagePickedCatch(int result)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try
        {
            OnImagePicked(result);
        }
        catch (Throwable tr)
        {

        }
    }

    private static native void OnNewIntent(String u);

    /**
     * Not gated by sHasLoadedSoFiles. A failed call is printed as a stack trace instead of being
     * discarded silently.
     */
    public static void OnNewIntentThrowable(String u) {
        try {
            OnNewIntent(u);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static native boolean nativeIsPlayerOlderThan13();

    /**
     * Returns false in two cases: the library is not loaded, or the native call throws.
     */
    public static boolean IsPlayerAgeMoreThen13()
    {
        if(!sHasLoadedSoFiles)
        {
            return false;
        }

        try
        {
            return nativeIsPlayerOlderThan13();
        }
        catch (Throwable tr)
        {

        }

        return false;
    }

    public static native void OnNetworkChanged(int networkState);
    public static native void OnSetGameData(String k, int v);
    public static native String GetShareParams(int shareId);
    public static native void CloseARStore();
    public static native void SkipARCamera();
    public static native void ShowARCameraHelp();
    @Deprecated
    public static native void OnCameraQRScanned(int state, String text);

    public static void ShowGameTips(int sStringID)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        // The ID goes straight into the Lua call. For example, ID 12 produces
        // ShowGameTips(GetS(12),3); and the string is looked up on the Lua side.
        CallLuaString("ShowGameTips(GetS(" + sStringID + "),3);");
    }

    public static void ShowGameTips(String sString)
    {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        // escape the text so it stays inside the Lua string literal
        String sEscaped = sString;
        // A null message is left as is, and the concatenation below turns it into the literal text
        // "null" inside the quotes.
        if(sEscaped != null)
        {
            // Backslashes are doubled before quotes are escaped, so the backslashes added for
            // quotes are not doubled again. For example, a"b\c becomes a\"b\\c.
            sEscaped = sEscaped.replace("\\", "\\\\").replace("\"", "\\\"");
        }

        CallLuaString("ShowGameTips(\"" + sEscaped + "\",3);");
    }

    /**
     * Not gated by the flag. Any Throwable from the native call is discarded.
     */
    public static void CallLuaString(String sString)
    {
        try
        {
            nativeCallLuaString(sString);
        }
        catch (Throwable t)
        {

        }
    }

    private static native String GetStringDef(int i);

    public static String GetS(int sStringID,Object... args)
    {
        if(!sHasLoadedSoFiles)
        {
            return "";
        }

        try
        {
            String sString = GetStringDef(sStringID);
            for(int i = 0;i < args.length;i++)
            {
                // quoteReplacement keeps any $ or \ in an argument literal instead of treating it
                // as a group reference. A null argument throws NullPointerException, which is not
                // caught here.
                sString = sString.replaceFirst("@" + (i + 1),Matcher.quoteReplacement(args[i].toString()));
            }

            return sString;
        }catch(UnsatisfiedLinkError e)
        {
            return "";
        }
    }

    private static native boolean nativeMatchPackage(String str);
    public static native void nativeCallLuaString(String str);

    public static boolean matchPackage(String str) {
        if(!sHasLoadedSoFiles)
        {
            return false;
        }

        try{
            // Returns false if the library is not loaded or the native symbol cannot be linked.
            return nativeMatchPackage(str);
        }catch(UnsatisfiedLinkError e){
            return false;
        }
    }

    private static native boolean nativeVerifyPackage(Context con);

    private static native void nativeSaveDeviceModel(String deviceID);

    public static boolean verifyPackage(Context context) {
        if(!sHasLoadedSoFiles)
        {
            return false;
        }

        try {
            // Same fallback as matchPackage: false if the library is not loaded or the symbol
            // cannot be linked.
            return nativeVerifyPackage(context);
        } catch(UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static void saveDeviceModel(String model) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

    }

    private static native void nativeOnSetSkeletonPoint(float[] points);

    public static void onSetSkeletonPoint(float[] points) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            // Only UnsatisfiedLinkError is swallowed here and in the wrappers below. Other runtime
            // errors still propagate.
            nativeOnSetSkeletonPoint(points);
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativeOnSetSkeletonPointFromBodyAR(float[] points, float[] angles, int[] mask, int validCount);

    public static void onSetSkeletonPointFromBodyAR(float[] points, float[] angles, int[] mask, int validCount) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            nativeOnSetSkeletonPointFromBodyAR(points, angles, mask, validCount);
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativeOnSetSkeletonPointFromWorldBodyAR(float[] screenpoints, float[] screenangles, int[] mask, int validCount, float[] worldpoints, float[] worldangles);

    public static void onSetSkeletonPointFromWorldBodyAR(float[] screenpoints, float[] screenangles, int[] mask, int validCount, float[] worldpoints, float[] worldangles) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            // The world-space variant is used only when both world arrays are non-null. Otherwise
            // only the screen data goes through the four-argument native call.
            if(worldpoints != null && worldangles != null) {
                nativeOnSetSkeletonPointFromWorldBodyAR(screenpoints, screenangles, mask, validCount, worldpoints, worldangles);
            } else {
                nativeOnSetSkeletonPointFromBodyAR(screenpoints, screenangles, mask, validCount);
            }
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativeChkRoomTick();

    public static void chkRoomTick() {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            nativeChkRoomTick();
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativeOnARChooseKeyFrameFile(String fileName);

    public static void onARChooseKeyFrameFile(String fileName) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            nativeOnARChooseKeyFrameFile(fileName);
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativeOnSetARReadTPose();

    public static void onSetARReadTPose() {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            nativeOnSetARReadTPose();
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native String nativeGetUrlAuth();

    public static String getUrlAuth() {
        if(!sHasLoadedSoFiles)
        {
            return "";
        }

        try {
            // Gives "" when the library is not loaded or the symbol is missing, so callers cannot
            // tell that case apart from an empty native result.
            return nativeGetUrlAuth();
        } catch(UnsatisfiedLinkError e) {
            return "";
        }
    }

    private static native void nativeOnSdkLoginCallBack(int retflag, int key, String str);

    public static void onSdkLoginCallBack(int retflag, int key, String str) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            nativeOnSdkLoginCallBack(retflag, key, str);
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativeOnSetAvailableRAM(long availavleRAM);

    public static void onSetAvailableRAM(long availavleRAM) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            nativeOnSetAvailableRAM(availavleRAM);
        } catch(UnsatisfiedLinkError e) {
        }
    }

    private static native void nativePostOnLuaCtrlCallback(String cmd, String response);

    public static void postOnLuaCtrlCallback(String cmd, String response) {
        if(!sHasLoadedSoFiles)
        {
            return;
        }

        try {
            // Forwards a command and its response to native code, with the same gate and
            // link-failure handling as the other wrappers.
            nativePostOnLuaCtrlCallback(cmd, response);
        } catch(UnsatisfiedLinkError e) {
        }
    }
}
