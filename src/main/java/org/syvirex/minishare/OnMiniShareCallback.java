package org.syvirex.minishare;

/** Told how a share ended: the platform's tag ("fx_wx", "fx_qq", ...) and whether it succeeded. */
public interface OnMiniShareCallback {
    void onShareResult(String sharePlatform, boolean success);
}
