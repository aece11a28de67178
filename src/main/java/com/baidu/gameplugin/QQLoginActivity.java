/*
 * Runs a QQ login through the Tencent SDK and forwards the outcome to WXCallBackActivity in the
 * package named by the mypackage extra. onCreate checks the shared MyApplication.waiting flag,
 * then getQQSSOToken starts tencent.login with a listener that validates the token response and
 * stores the token and open id on the Tencent instance. getQQUnionId then fetches the union id.
 * Both stages report through one QQLoginCallback, whose onSuccess or onFailure starts the callback
 * activity and finishes; onActivityResult must pass the SDK result to qqLoginListener for the
 * login listener to fire.
 */
package com.baidu.gameplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginActivity extends Activity {
    /**
     * Kept so onActivityResult hands the SDK result to the same listener tencent.login received;
     * null until getQQSSOToken runs.
     */
    private IUiListener qqLoginListener;
    /**
     * Points at the newest instance after each onCreate, including ones that return early.
     */
    public static Activity instance;
    public String unionid = "";

    /**
     * Defaults to JSON with an empty access_token so the uiListenerresp extra is always JSON;
     * replaced by the raw response text once onComplete gets a response.
     */
    public String loginResponse = "{\"access_token\":\"\"}";

    public String qqAccessToken = "";

    public String qqOpenId = "";

    /**
     * Set first in onSuccess so a later onFailure returns without sending a second intent.
     */
    public boolean success = false;

    String mypackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        instance = this;

        // While another flow is waiting, this instance stays open without starting a login or
        // finishing.
        if (MyApplication.waiting)
            return;

        MyApplication.waiting = true;

        mypackage = getIntent().getStringExtra("mypackage");

        // Without a target package there is nowhere to send the result, so no login starts and
        // MyApplication.waiting stays true.
        if (TextUtils.isEmpty(mypackage)) {
            return;
        }
        // 获取token方法
        getQQSSOToken(new QQLoginCallback() {
            @Override
            public void onSuccess(String accessToken, String openId, String unionid) {
                success = true;
                if (ProxyActivity.debug)
                    Log.d("qqplugin", QQLoginActivity.this.toString() + "onSuccess");

                qqAccessToken = accessToken;
                qqOpenId =openId;

                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(mypackage, "com.baidu.platformsdk.wxpay.wxapi.WXCallBackActivity");
                intent.setComponent(componentName);

                intent.putExtra("type", "qqlogin");
                intent.putExtra("unionid", unionid);
                // The unionid parameter shadows the field, and getQQUnionId writes the field just
                // before calling onSuccess with the same value.
                intent.putExtra("uiListenerresp", loginResponse);
                intent.putExtra("mgetAccessToken", qqAccessToken);
                intent.putExtra("mgetOpenId", qqOpenId);

                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                finish();
            }

            @Override
            public void onFailure() {
                // The failure intent carries only the type extra, with no token, open id or union
                // id.
                if (success) // 避免onFailure和onSuccess都执行
                    return;

                if (ProxyActivity.debug)
                    Log.d("qqplugin", QQLoginActivity.this.toString() + "onFailure");
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(mypackage, "com.baidu.platformsdk.wxpay.wxapi.WXCallBackActivity");
                intent.setComponent(componentName);

                intent.putExtra("type", "qqlogin");

                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                finish();
            }
        });
    }


    /**
     * qq授权登入
     */
    private void getQQSSOToken(final QQLoginCallback callback) {
        if (ProxyActivity.debug)
            Log.d("qqplugin", this.toString() + getPackageName() + "QQLoginActivityi am coming！！！" + mypackage);

        // A new Tencent instance is made per login and captured by the listener, which stores the
        // token and open id on it for getQQUnionId to use.
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        final String scope = "all";  // 获取QQ的所有API访问权限
        qqLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object object) {
                // A null or empty response, a missing key (getString throws) or an empty
                // access_token, expires_in or openid each ends in onFailure; only a complete
                // response moves on to the union id request.
                if (object == null) {
                    callback.onFailure();
                } else {
                    JSONObject response = (JSONObject) object;
                    if (response != null) {
                        // The raw response is saved before validation, but only the success intent
                        // sends it on.
                        loginResponse = response.toString();
                    } else {
                        callback.onFailure();
                    }

                    if (response == null || response.length() == 0) {
                        callback.onFailure();
                    } else {
                        String accessToken;
                        String expires;
                        String openid;
                        try {
                            accessToken = response.getString("access_token");
                            expires = response.getString("expires_in");
                            openid = response.getString("openid");
                            if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openid)) {
                                callback.onFailure();
                            } else {
                                // The session set here is what isSessionValid checks at the start
                                // of getQQUnionId.
                                tencent.setAccessToken(accessToken, expires);
                                tencent.setOpenId(openid);
                                getQQUnionId(tencent, callback);
                            }
                        } catch (Exception e) {
                            callback.onFailure();
                        }

                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                callback.onFailure();
            }

            @Override
            public void onCancel() {
                callback.onFailure();
            }
        };
        tencent.login(QQLoginActivity.this, scope, qqLoginListener);
    }

    /**
     * 获取QQ unionID
     *
     * @param tencent Tencent类的实例，保存了当前的接口调用所需要的上下文
     */
    private void getQQUnionId(Tencent tencent, final QQLoginCallback callback) {
        // With no valid session the union id step fails at once without calling the SDK.
        if (tencent != null && tencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onCancel() {
                    callback.onFailure();
                }

                @Override
                public void onComplete(final Object response) {
                    if (response != null) {
                        JSONObject jsonObj = (JSONObject) response;
                        // optString gives an empty string when unionid is absent, so such a
                        // response still counts as success with an empty union id.
                        unionid = jsonObj.optString("unionid");
                        callback.onSuccess(tencent.getAccessToken(), tencent.getOpenId(), unionid);
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(UiError e) {
                    callback.onFailure();
                }

            };
            UnionInfo unionInfo = new UnionInfo(this, tencent.getQQToken());
            unionInfo.getUnionId(listener);
        } else {
            callback.onFailure();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录与应用栏的请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // Only these two request codes reach the SDK; other results are dropped and
            // super.onActivityResult is not called.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    @Override
    public void finish() {
        if (ProxyActivity.debug)
            Log.d("qqplugin", this.toString() + "QQLoginActivityi am leave！！！");

        // Unlike ProxyActivity.finish there is no receiver to release, since this class registers
        // none.
        MyApplication.killAppProcess(this);

        super.finish();
    }

    /**
     * Looks up the context's own PackageInfo and returns its packageName, the same name it was
     * looked up by; returns null if the lookup throws.
     */
    public static synchronized String getPackageName(Context ctx) {
        String packageName = null;
        try {
            PackageInfo info = ctx.getPackageManager().
                    getPackageInfo(ctx.getPackageName(), 0);
            packageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * The single instance made in onCreate receives reports from both the login listener and the
     * union id listener.
     */
    public interface QQLoginCallback {
        /**
         * 成功后的回调
         */
        void onSuccess(String accessToken, String openId, String unionid);

        /**
         * 失败后的回调
         */
        void onFailure();
    }
}
