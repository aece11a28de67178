/*
 * Receives WeChat callbacks into the app. onCreate builds the WeChat API handle with the
 * configured app id and passes the launching intent to it, so that onReq or onResp fires. It also,
 * separately, pulls mini-game room details from the intent extras into a JSON string for native
 * code. onReq either forwards a show-message request to MiniWorldActivity or closes. onResp maps
 * the result code onto the static IUiListener and, for a login response, exchanges the
 * authorization code for an access token over HTTPS before reporting to native code.
 */
package org.syvirex.minishare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.zentelio.miniworld.MiniWorldActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.syvirex.lib.CommonNatives;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private final static String TAG = "appplay.lib";
    private final static String TEXT = "BaseWXEntpryActivity.java";
    /**
     * Static, so it is shared by every instance and is never cleared here; while it is null,
     * results are only logged and nobody is notified.
     */
    private static IUiListener iUiListener;
    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    private IWXAPI api;

    /**
     * Replaces any listener set earlier; it must be set before a response arrives for that
     * response to be delivered.
     */
    public static void setiUiListener(IUiListener iUiListener) {
        BaseWXEntryActivity.iUiListener = iUiListener;
    }

    /**
     * Holds the JSON built from the launching intent in onCreate, and stays empty when the extras
     * carry no usable extInfo.
     */
    private String mMiniSchemeJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, TEXT + "onCreate");
        // onNewIntent calls handleIntent on this handle, so it relies on the handle being created
        // here first.
        api = WXAPIFactory.createWXAPI(this, getAppId(), false);
        // Any exception from handleIntent is caught so the mini-game JSON below is still
        // extracted.
        try {
            api.handleIntent(this.getIntent(), this);
        }catch(Exception e){
            e.printStackTrace();
        }
        mMiniSchemeJson = GetMiniGameIntentJson(this.getIntent());
        // Native code is called only when a non-empty JSON string was produced.
        if (!TextUtils.isEmpty(mMiniSchemeJson)) {
            CommonNatives.OnNewIntentThrowable(mMiniSchemeJson);
        }
        Log.d(TAG, "BaseWXEntryActivityTest---finish");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls, such as the extras copy in onReq,
        // see it instead of the creating intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("org.syvirex.minishare.BaseWXEntryActivity", "onDestroy: ");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("BaseWXEntpryActivity", "onReq: " + baseReq.getType());
        switch (baseReq.getType()) {
            // A get-message request is only logged, and the activity is left open.
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.d(TAG, "onReq: COMMAND_GETMESSAGE_FROM_WX");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Log.d(TAG, "onReq: COMMAND_SHOWMESSAGE_FROM_WX");
                // Copies every extra of the current intent into a MiniWorldActivity launch, then
                // finishes so this activity does not stay behind it.
                Intent intent = new Intent(this, MiniWorldActivity.class);
                intent.putExtras(this.getIntent());
                startActivity(intent);
                finish();
                break;
            // Any other request type closes the activity without acting.
            default:
                finish();
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, TEXT + "onResp");
        parseResult(baseResp);
    }

    private void parseResult(BaseResp baseResp) {
        // Codes not listed here notify no listener, but they still go through the login check
        // below.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d(TAG, TEXT + "parse resp: success");
                if (iUiListener != null) {
                    Log.d(TAG, "parseResult(): ERR_OK");
                    iUiListener.onComplete(baseResp);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d(TAG, TEXT + "parse resp: cancel");
                if (iUiListener != null) {
                    Log.d(TAG, "parseResult(): ERR_USER_CANCEL");
                    iUiListener.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            // These three failure codes share one path, with errStr passed as both the message and
            // the detail of the UiError.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Log.d(TAG, TEXT + "parse resp: fail: errCode" + baseResp.errCode + ", errStr" + baseResp.errStr);
                if (iUiListener != null) {
                    Log.d(TAG, "parseResult(): ERR_SENT_FAILED");
                    iUiListener.onError(new UiError(baseResp.errCode, baseResp.errStr, baseResp.errStr));
                }
                break;
        }
        // A login response with any code other than ERR_OK reports -1 to native code with no
        // network call; 2 is passed as the first argument in every login callback here.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            CommonNatives.onSdkLoginCallBack(2, -1, "");
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The cast depends on the type check above, since only a SendAuth response carries the
            // authorization code.
            String code = ((SendAuth.Resp) baseResp).code;
            ShareConfig.setAppidWechat(0x37);
            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", ShareConfig.APPID_WECHAT, ShareConfig.APPID_SECRET, code);
            // Both outcomes are posted to the UI thread before native code is called; on success
            // the response text is passed on as params.
            WXNetworkUtils.sendWxAPI(url, 4, new WXNetworkUtils.HttpsTask.Callback() {
                @Override
                public void onSucceeded(final String params) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonNatives.onSdkLoginCallBack(2, 0, params);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonNatives.onSdkLoginCallBack(2, -1, "");
                        }
                    });
                }

            });
        }
        // Runs for every response, including while the token request is still outstanding.
        finish();
    }

    /**
     * setAppidWechat runs before APPID_WECHAT is read, matching the order used in parseResult.
     */
    private String getAppId() {
        ShareConfig.setAppidWechat(0x37);
        return ShareConfig.APPID_WECHAT;
    }

    /**
     * 获取SchemeJson
     */
    private String GetMiniGameIntentJson(Intent intent) {
        if (intent == null) {
            return "";
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return "";
        }
        // The raw extInfo string is kept under this extras key; each missing piece of intent,
        // extras or extInfo yields an empty result.
        String ext = bundle.getString("_wxappextendobject_extInfo");
        Log.d("miniIntentJson", "GetIntentJson(): extInfo = " + ext);
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        String js = "";
        JSONObject obj = null;

        String uin = null;
        String pwd = null;
        String type = null;
        String csroomid = "";
        String ver = "";
        try {
            // optString returns "" for an absent key and the text "null" for a JSON null, which is
            // why the checks below test for both.
            obj = new JSONObject(ext);
            uin = obj.optString("hostuin");
            pwd = obj.optString("pw");
            type = obj.optString("type");
            csroomid = obj.optString("csroomid");
            ver = obj.optString("ver");
        } catch (JSONException e) {
            e.printStackTrace();

        } catch (ClassCastException e) {
            e.printStackTrace();

        }
        // extInfo is not valid JSON
        if (obj == null) {
            // obj is null only when the parse threw, so malformed extInfo yields an empty result.
            return "";
        }

        int hostUin = 0;
        // For example, "12345" gives 12345, while "abc" or a value beyond int range is logged and
        // leaves 0; "", absent or "null" also keep 0.
        if (null != uin && uin.length() > 0 && !uin.equals("null")) {
            try {
                hostUin = Integer.parseInt(uin);
            } catch (NumberFormatException e) {
                Log.e(TAG, "GetIntentJson(): hostuin", e);
            }
        }

        String password = "";
        if (null != pwd && pwd.length() > 0 && !pwd.equals("null")) {
            password = pwd;
        }

        // Falls back to join_room when type is absent, empty or JSON null.
        String roomType = "join_room";
        if (null != type && type.length() > 0 && !type.equals("null")) {
            roomType = type;

        }

        // The normalized fields are written into the same parsed object, so original keys such as
        // hostuin and pw stay alongside the new uin and password.
        try {
            obj.put("type", roomType);
            obj.put("uin", hostUin);
            obj.put("password", password);
            obj.put("csroomid", csroomid);
            obj.put("ver", ver);
            js = obj.toString();
            Log.e(TAG, "GetIntentJson()_result:" + js);
        } catch (JSONException e) {
            // If a put fails, js stays "", so onCreate skips the native call.
            Log.e(TAG, "GetIntentJson():", e);
        }
        return js;
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {

        // Brings up the app's own launcher activity for a get-message request.
        Intent launchIntent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        startActivity(launchIntent);

    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend messages are handled; their extInfo text is shown in a toast.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {

            Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
