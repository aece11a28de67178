/*
 * Builds the JSON text for an update query's result. Code and message are always present, and the
 * six offer fields are added only when an update info is given.
 */
package com.renvanex.ymnsdk.bdcombined;

import com.baidu.platformsdk.update.GameUpdateInfo;

import org.json.JSONObject;

/** The update query's answer for the game, as JSON: code, message and the offer's fields. */
final class BDCombinedUpdateBean {
    private final JSONObject json = new JSONObject();

    BDCombinedUpdateBean(int code, String message, GameUpdateInfo info) throws Exception {
        // JSONObject.put can throw JSONException, which the constructor passes on to its caller.
        json.put("code", code).put("message", message);
        if (info != null) {
            json.put("update", info.update).put("force", info.force).put("versionName", info.versionName)
                    .put("versionCode", info.versionCode).put("updateDes", info.updateDes)
                    .put("downloadUrl", info.downloadUrl);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
