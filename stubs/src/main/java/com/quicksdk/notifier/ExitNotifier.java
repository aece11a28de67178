/* Stand-in for QuickSDK: the game's notifier of the exit. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
