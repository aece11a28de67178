/*
 * Stand-in for the QQ open SDK's union-id query (com.tencent.connect.UnionInfo), which Maven
 * Central doesn't serve. QQ's server is not reached: a valid session gets a union id made from
 * its open id, an expired or missing one an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100016, "access token invalid", null));
            return;
        }
        try {
            JSONObject response = new JSONObject();
            response.put("client_id", token.getAppId());
            response.put("openid", token.getOpenId());
            response.put("unionid", "UID_" + token.getOpenId());
            listener.onComplete(response);
        } catch (Exception e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
