/* Stand-in for QuickSDK: the game's notifier of a logout. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
