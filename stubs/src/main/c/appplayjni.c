/*
 * Stand-in for the game engine's native library (libAppPlayJNI): the engine itself can't be had.
 * Each native method that the shell calls reports its call and arguments through
 * android.util.Log under the tag "AppPlayJNI", so runs and tests see what the engine received.
 * The engine's package and signature check answers false: the stand-in passes no integrity check.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define CN(name) Java_org_syvirex_lib_CommonNatives_##name

static void report(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "AppPlayJNI");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Reports "name(args)" where args is built by the caller. */
static void call(JNIEnv *env, const char *name, const char *args) {
    char text[4096];
    snprintf(text, sizeof text, "%s(%s)", name, args);
    report(env, text);
}

static void call_s(JNIEnv *env, const char *name, jstring s) {
    const char *chars = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
    call(env, name, chars == NULL ? "null" : chars);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void call_i(JNIEnv *env, const char *name, jlong i) {
    char args[32];
    snprintf(args, sizeof args, "%lld", (long long) i);
    call(env, name, args);
}

static void call_is(JNIEnv *env, const char *name, jlong i, jstring s) {
    const char *chars = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
    char args[3072];
    snprintf(args, sizeof args, "%lld, %s", (long long) i, chars == NULL ? "null" : chars);
    call(env, name, args);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void call_ss(JNIEnv *env, const char *name, jstring a, jstring b) {
    const char *ca = a == NULL ? NULL : (*env)->GetStringUTFChars(env, a, NULL);
    const char *cb = b == NULL ? NULL : (*env)->GetStringUTFChars(env, b, NULL);
    char args[3072];
    snprintf(args, sizeof args, "%s, %s", ca == NULL ? "null" : ca, cb == NULL ? "null" : cb);
    call(env, name, args);
    if (ca != NULL) (*env)->ReleaseStringUTFChars(env, a, ca);
    if (cb != NULL) (*env)->ReleaseStringUTFChars(env, b, cb);
}

JNIEXPORT void JNICALL CN(OnWatchAD)(JNIEnv *env, jclass c, jint n) { call_i(env, "OnWatchAD", n); }
JNIEXPORT jint JNICALL CN(ReqSdkAdBrowser)(JNIEnv *env, jclass c, jint n) { call_i(env, "ReqSdkAdBrowser", n); return 0; }
JNIEXPORT jboolean JNICALL CN(GetServerCanshowAD)(JNIEnv *env, jclass c, jint n) { call_i(env, "GetServerCanshowAD", n); return JNI_FALSE; }
JNIEXPORT void JNICALL CN(OnStatisticsAdEvent)(JNIEnv *env, jclass c, jstring s, jint n) { call_is(env, "OnStatisticsAdEvent", n, s); }
JNIEXPORT void JNICALL CN(OnImagePicked)(JNIEnv *env, jclass c, jint r) { call_i(env, "OnImagePicked", r); }
JNIEXPORT void JNICALL CN(OnNewIntent)(JNIEnv *env, jclass c, jstring s) { call_s(env, "OnNewIntent", s); }
JNIEXPORT jboolean JNICALL CN(nativeIsPlayerOlderThan13)(JNIEnv *env, jclass c) { call(env, "nativeIsPlayerOlderThan13", ""); return JNI_FALSE; }
JNIEXPORT void JNICALL CN(OnNetworkChanged)(JNIEnv *env, jclass c, jint n) { call_i(env, "OnNetworkChanged", n); }
JNIEXPORT void JNICALL CN(OnSetGameData)(JNIEnv *env, jclass c, jstring k, jint v) { call_is(env, "OnSetGameData", v, k); }
JNIEXPORT jstring JNICALL CN(GetShareParams)(JNIEnv *env, jclass c, jint id) { call_i(env, "GetShareParams", id); return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void JNICALL CN(CloseARStore)(JNIEnv *env, jclass c) { call(env, "CloseARStore", ""); }
JNIEXPORT void JNICALL CN(SkipARCamera)(JNIEnv *env, jclass c) { call(env, "SkipARCamera", ""); }
JNIEXPORT void JNICALL CN(ShowARCameraHelp)(JNIEnv *env, jclass c) { call(env, "ShowARCameraHelp", ""); }
JNIEXPORT void JNICALL CN(OnCameraQRScanned)(JNIEnv *env, jclass c, jint state, jstring s) { call_is(env, "OnCameraQRScanned", state, s); }
JNIEXPORT jstring JNICALL CN(GetStringDef)(JNIEnv *env, jclass c, jint id) {
    char text[32];
    call_i(env, "GetStringDef", id);
    snprintf(text, sizeof text, "#%d", (int) id);
    return (*env)->NewStringUTF(env, text);
}
JNIEXPORT jboolean JNICALL CN(nativeMatchPackage)(JNIEnv *env, jclass c, jstring s) { call_s(env, "nativeMatchPackage", s); return JNI_FALSE; }
JNIEXPORT void JNICALL CN(nativeCallLuaString)(JNIEnv *env, jclass c, jstring s) { call_s(env, "nativeCallLuaString", s); }
JNIEXPORT jboolean JNICALL CN(nativeVerifyPackage)(JNIEnv *env, jclass c, jobject context) { call(env, "nativeVerifyPackage", "context"); return JNI_FALSE; }
JNIEXPORT void JNICALL CN(nativeSaveDeviceModel)(JNIEnv *env, jclass c, jstring s) { call_s(env, "nativeSaveDeviceModel", s); }
JNIEXPORT void JNICALL CN(nativeOnSetSkeletonPoint)(JNIEnv *env, jclass c, jfloatArray p) {
    call_i(env, "nativeOnSetSkeletonPoint", p == NULL ? 0 : (*env)->GetArrayLength(env, p));
}
JNIEXPORT void JNICALL CN(nativeOnSetSkeletonPointFromBodyAR)(JNIEnv *env, jclass c, jfloatArray p, jfloatArray a, jintArray m, jint n) {
    call_i(env, "nativeOnSetSkeletonPointFromBodyAR", n);
}
JNIEXPORT void JNICALL CN(nativeOnSetSkeletonPointFromWorldBodyAR)(JNIEnv *env, jclass c, jfloatArray p, jfloatArray a, jintArray m, jint n, jfloatArray wp, jfloatArray wa) {
    call_i(env, "nativeOnSetSkeletonPointFromWorldBodyAR", n);
}
JNIEXPORT void JNICALL CN(nativeChkRoomTick)(JNIEnv *env, jclass c) { call(env, "nativeChkRoomTick", ""); }
JNIEXPORT void JNICALL CN(nativeOnARChooseKeyFrameFile)(JNIEnv *env, jclass c, jstring s) { call_s(env, "nativeOnARChooseKeyFrameFile", s); }
JNIEXPORT void JNICALL CN(nativeOnSetARReadTPose)(JNIEnv *env, jclass c) { call(env, "nativeOnSetARReadTPose", ""); }
JNIEXPORT jstring JNICALL CN(nativeGetUrlAuth)(JNIEnv *env, jclass c) { call(env, "nativeGetUrlAuth", ""); return (*env)->NewStringUTF(env, ""); }
JNIEXPORT void JNICALL CN(nativeOnSdkLoginCallBack)(JNIEnv *env, jclass c, jint ret, jint key, jstring s) {
    const char *chars = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
    char args[3072];
    snprintf(args, sizeof args, "%d, %d, %s", (int) ret, (int) key, chars == NULL ? "null" : chars);
    call(env, "nativeOnSdkLoginCallBack", args);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
}
JNIEXPORT void JNICALL CN(nativeOnSetAvailableRAM)(JNIEnv *env, jclass c, jlong ram) { call_i(env, "nativeOnSetAvailableRAM", ram); }
JNIEXPORT void JNICALL CN(nativePostOnLuaCtrlCallback)(JNIEnv *env, jclass c, jstring cmd, jstring resp) { call_ss(env, "nativePostOnLuaCtrlCallback", cmd, resp); }

JNIEXPORT void JNICALL Java_org_syvirex_platformsdk_TPSDKNatives_OnPayResult(JNIEnv *env, jclass c, jint result, jstring id, jstring extra) {
    const char *ci = id == NULL ? NULL : (*env)->GetStringUTFChars(env, id, NULL);
    const char *ce = extra == NULL ? NULL : (*env)->GetStringUTFChars(env, extra, NULL);
    char args[3072];
    snprintf(args, sizeof args, "%d, %s, %s", (int) result, ci == NULL ? "null" : ci, ce == NULL ? "null" : ce);
    call(env, "OnPayResult", args);
    if (ci != NULL) (*env)->ReleaseStringUTFChars(env, id, ci);
    if (ce != NULL) (*env)->ReleaseStringUTFChars(env, extra, ce);
}

JNIEXPORT void JNICALL Java_org_syvirex_lib_AppPlayNatives_nativeOnGLViewCreated(JNIEnv *env, jclass c, jint w, jint h) {
    char args[64];
    snprintf(args, sizeof args, "%d, %d", (int) w, (int) h);
    call(env, "nativeOnGLViewCreated", args);
}
