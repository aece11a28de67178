package org.syvirex.platformad;

/** Told when the ad that the browser played for a position has finished. */
public interface OnBrowserAdCallback {
    void PlayAdCallback(int positionId);
}
