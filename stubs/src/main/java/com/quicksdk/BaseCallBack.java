/* Stand-in for QuickSDK: the answer of an extended function. */
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);

    void onFailed(String message);
}
