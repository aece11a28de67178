/*
 * Asks the update server whether a newer build of the game exists and turns the reply into a
 * GameUpdateInfo. create fixes the URL from Config along with the request mode and type;
 * buildRequestBody sends the package name, version code, app id and key together with two MD5
 * values; parseResponse copies each field present under game_update into the result. A missing
 * game_update block is not an error: the result is then null with the status "ok".
 */
package com.baidu.platformsdk.update;

import android.content.Context;

import com.baidu.platformsdk.net.Config;
import com.baidu.platformsdk.net.Result;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.VersionUtils;

import org.json.JSONObject;

public final class GameUpdateRequest extends BaseRequest<GameUpdateInfo> {

    /**
     * Private so that instances come only from create, which sets the mode and request type.
     */
    private GameUpdateRequest(Context context, String url, RequestParams params) {
        super(context, url, params);
    }

    public static GameUpdateRequest create(Context context) {
        GameUpdateRequest request =
                new GameUpdateRequest(context, Config.gameUpdateUrl, RequestParams.getInstance());
        request.setMode(4);
        request.requestType = 56;
        return request;
    }

    /**
     * 在Config中定义
     */
    @Override
    public final String getUrl() {
        return super.getUrl();
    }

    @Override
    public final JSONObject buildRequestBody(RequestParams params) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("pkgname", params.packageName);
            requestBody.put("versioncode", VersionUtils.getVersionCode(context));
            requestBody.put("appid", params.appId);
            requestBody.put("appkey", params.appKey);
            // md5 holds the MD5 of what LogUtils.getApkMd5 returns, and signmd5 hashes that value
            // once more, so the server receives two chained digests.
            String apkMD5 = LogUtils.md5(LogUtils.getApkMd5(context, params.packageName));
            requestBody.put("md5", apkMD5);
            String signMD5 = LogUtils.md5(apkMD5);
            requestBody.put("signmd5", signMD5);
        } catch (Exception e) {
            // Any failure while filling the body is only printed, and the fields added so far are
            // still returned.
            e.printStackTrace();
        }
        return requestBody;
    }

    @Override
    public final boolean parseResponse(RequestParams params, int httpCode,
                                       Result<String, GameUpdateInfo> result, JSONObject responseObject) {
        // A nonzero httpCode leaves result untouched and still returns true.
        if (httpCode != 0) {
            // 请求失败直接返回
            return true;
        }

        GameUpdateInfo gameUpdateInfo = null;
        try {
            // isNull is true both for an absent key and for a JSON null, so either case skips
            // parsing and stores a null result.
            if (!responseObject.isNull("game_update")) {
                gameUpdateInfo = new GameUpdateInfo();
                // optJSONObject yields null when the value is not an object; the next isNull call
                // then throws and the catch reports an error.
                JSONObject updateJson = responseObject.optJSONObject("game_update");
                // Each field is copied only when present and non-null, so missing keys leave that
                // GameUpdateInfo field unset; values are read as strings whatever their JSON type.
                if (!updateJson.isNull("update")) {
                    gameUpdateInfo.update = updateJson.optString("update");
                }
                if (!updateJson.isNull("updateDes")) {
                    gameUpdateInfo.updateDes = updateJson.optString("updateDes");
                }

                if (!updateJson.isNull("isdiff")) {
                    gameUpdateInfo.isdiff = updateJson.optString("isdiff");
                }
                if (!updateJson.isNull("patchUrl")) {
                    gameUpdateInfo.patchUrl = updateJson.optString("patchUrl");
                }

                if (!updateJson.isNull("patchSize")) {
                    gameUpdateInfo.patchSize = updateJson.optString("patchSize");
                }
                if (!updateJson.isNull("force")) {
                    gameUpdateInfo.force = updateJson.optString("force");
                }
                if (!updateJson.isNull("packageName")) {
                    gameUpdateInfo.packageName = updateJson.optString("packageName");
                }
                if (!updateJson.isNull("iconUrl")) {
                    gameUpdateInfo.iconUrl = updateJson.optString("iconUrl");
                }
                if (!updateJson.isNull("sname")) {
                    gameUpdateInfo.sname = updateJson.optString("sname");
                }
                if (!updateJson.isNull("versionCode")) {
                    gameUpdateInfo.versionCode = updateJson.optString("versionCode");
                }
                if (!updateJson.isNull("versionName")) {
                    gameUpdateInfo.versionName = updateJson.optString("versionName");
                }
                if (!updateJson.isNull("filesize")) {
                    gameUpdateInfo.filesize = updateJson.optString("filesize");
                }
                if (!updateJson.isNull("md5")) {
                    gameUpdateInfo.md5 = updateJson.optString("md5");
                }
                if (!updateJson.isNull("downloadUrl")) {
                    gameUpdateInfo.downloadUrl = updateJson.optString("downloadUrl");
                }
                if (!updateJson.isNull("signmd5")) {
                    gameUpdateInfo.signmd5 = updateJson.optString("signmd5");
                }
                if (!updateJson.isNull("docid")) {
                    gameUpdateInfo.docid = updateJson.optString("docid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parsing failure sets the error message looked up under "updateConfig" and returns
            // false.
            result.error = getErrorMessage("updateConfig");
            return false;
        }
        // Reached on success whether or not an update block was found.
        result.error = "ok";
        result.result = gameUpdateInfo;
        return true;
    }
}
