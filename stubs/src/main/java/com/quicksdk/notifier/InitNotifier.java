/* Stand-in for QuickSDK: the game's notifier of the channel's init. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
