/*
 * Stand-in for the QQ open SDK's listener (com.tencent.tauth), which Maven Central doesn't serve.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
