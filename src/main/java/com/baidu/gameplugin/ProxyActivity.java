/*
 * Acts as a short-lived bridge that takes a WeChat login or payment request by intent, passes it
 * to the WeChat open SDK and reports an outcome back. onCreate checks the shared
 * MyApplication.waiting flag, confirms a package named com.tencent.mm is installed, then routes
 * through nextStep to login() or pay(). Both parse the JSON params extra, register its app id,
 * send the request and register a broadcast receiver. Outcomes leave through close(), which sets
 * the result via beResult() and then calls finish(), where the receiver is unregistered.
 */
package com.baidu.gameplugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gameplugin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class ProxyActivity extends Activity {
	/**
	 * Starts false; when true, this class and QQLoginActivity log, and the parse methods log every
	 * request field including sign.
	 */
	public static boolean debug=false;
	/**
	 * Created with a null app id in onCreate; the parse methods later unregister and re-register
	 * it with the appid from the params.
	 */
	private IWXAPI api;

    /**
     * Created once in onCreate but registered only after a request is sent successfully.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * The result codes used in this class are 1 for a missing intent or bad params, 2 for an
     * absent client or a failed send, and 3 for the preset cancel.
     */
    public void close(int resultCode, int resultDesId) {
        // 返回用户操作结果给主工程
        beResult(resultCode, resultDesId);
        // 之后我们自己结束proxyActivity
        finish();
    }

    /**
     * setResult always uses RESULT_OK, so the caller must read the resultCode extra for the real
     * outcome; resultDes is added only for a positive resource id, so passing 0 leaves it out.
     */
    private void beResult(int resultCode, int resultDesId) {
        String tip = String.valueOf(resultCode);
        String des = resultDesId > 0 ? getString(resultDesId) : "";

        if (debug)
            Log.d("wxplugin", "beResult" + tip + ", " + des);
        Intent data = new Intent();
        // 写入结果
        data.putExtra("resultCode", resultCode);
        if (resultDesId > 0) {
            data.putExtra("resultDes", getString(resultDesId));
        }

        // For the login code, the state, code and errCode held in MyApplication go to the callback
        // activity in MyApplication.mypackage, which parseLoginParam fills from the params'
        // package field.
        if (resultCode == WXEntryActivity.LOGIN) {

            Intent intent = new Intent();
            String packageName = MyApplication.mypackage;
            ComponentName componentName = new ComponentName(packageName, "com.baidu.platformsdk.wxpay.wxapi.WXCallBackActivity");
            intent.setComponent(componentName);

            intent.putExtra("type", "wxlogin");
            intent.putExtra("state", MyApplication.state);
            intent.putExtra("code", MyApplication.code);
            intent.putExtra("errCode", MyApplication.errCode);

            // With FLAG_ACTIVITY_SINGLE_TOP, an instance of the callback activity already on top
            // receives this intent through onNewIntent instead of a new one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        setResult(RESULT_OK, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An instance arriving while a flow is in progress stops here without setting a result or
        // finishing; QQLoginActivity uses the same flag, so either flow blocks the other.
        if (MyApplication.waiting)
            return;

        MyApplication.waiting = true;

        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver(this);
        }

        if (debug)
            Log.d("wxplugin", "ProxyActivity" + this.toString() + "i am coming！！！");
        setContentView(R.layout.proxy);
        // Presets a cancel result so the caller sees code 3 if the activity ends without a later
        // close(); every later close() overwrites it.
        beResult(3, R.string.bdp_plugin_wx_cancel);

        api = WXAPIFactory.createWXAPI(getApplicationContext(), null);

        final Intent payIntent = getIntent();
        if (payIntent == null) {
            close(1, R.string.bdp_plugin_wx_fail);
            return;
        }

        if (!isWXClientAvailable(this)) {
            Toast.makeText(this, R.string.bdp_plugin_wx_not_support,
                    Toast.LENGTH_LONG).show();
            close(2, R.string.bdp_plugin_wx_not_support);
            return;
        }

        final String type = payIntent.getStringExtra("type");

        // On builds whose display id contains flyme the request is posted 100 ms later on the main
        // looper; elsewhere it is sent directly from onCreate.
        if (isMeizuFlymeOS()) {
            // Flyme 上延迟发起请求
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    nextStep(type);
                }

            }, 100);
        } else {
            nextStep(type);
        }
    }

    /**
     * Any type other than exactly "login", null included, is handled as a payment.
     */
    private void nextStep(String type) {
        if ("login".equals(type))
            login();
        else
            pay();
    }

    /**
     * Reads ro.build.display.id through reflection on SystemProperties.get(key, default); the
     * match is case-insensitive, so an id containing FLYME counts, and any reflection failure or
     * null value gives false.
     */
    private boolean isMeizuFlymeOS() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            String display = (String) (get.invoke(c, "ro.build.display.id", ""));
            if (display == null) {
                return false;
            }
            if (display.toLowerCase().contains("flyme")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null or malformed params extra makes parsePayParam return null and closes with code 1;
     * after a successful send the activity stays open for the broadcast action.
     */
    public void pay() {
        String params = getIntent().getStringExtra("params");
        PayReq req = parsePayParam(params);
        if (req == null) {
            close(1, R.string.bdp_plugin_wx_params_error);
            return;
        }
        // A failed send closes before registerReceiver runs, so finish() reaches its unregister
        // with a receiver that was never registered.
        if (api.sendReq(req) == false || myBroadcastReceiver == null) {
            close(2, R.string.bdp_plugin_wx_fail);
            return;
        }
        if (debug)
            Log.d("wxplugin", "ProxyActivity" + this.toString() + " sendReq！！！");
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.baidu.gameplugin.sdk.weixin.action");
            registerReceiver(myBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as pay() with a SendAuth request; parsing also stores the callback package
     * used by beResult.
     */
    public void login() {
        String params = getIntent().getStringExtra("params");
        SendAuth.Req req = parseLoginParam(params);
        if (req == null) {
            close(1, R.string.bdp_plugin_wx_params_error);
            return;
        }
        if (api.sendReq(req) == false || myBroadcastReceiver == null) {
            close(2, R.string.bdp_plugin_wx_fail);
            return;
        }
        if (debug)
            Log.d("wxplugin", "ProxyActivity" + this.toString() + " sendReq！！！");

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.baidu.gameplugin.sdk.weixin.action");
            registerReceiver(myBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 解析请求参数
    private PayReq parsePayParam(String params) {
        try {
            // getString throws for any missing key among appid, partnerid, prepayid, package,
            // noncestr, timestamp and sign, and the catch maps that to null, so partial params
            // never yield a request.
            JSONObject json = new JSONObject(params);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            if (req.appId == null)
                return null;
            // Registration and MyApplication.appid happen before the remaining keys are read, so
            // params that fail later still leave this app id registered and stored.
            api.unregisterApp();
            api.registerApp(req.appId);
            MyApplication.appid = req.appId;
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            if (debug) {
                Log.d(this.toString() + "wxplugin", "ProxyActivity" + req.appId + "  ,  " + req.partnerId + "  ,  "
                        + req.prepayId + "  ,  " + req.packageValue + "  ,  " + req.nonceStr + "  ,  "
                        + req.timeStamp + "  ,  " + req.sign);

            }

            return req;
        } catch (Exception e) {
            return null;
        }
    }

    // 解析请求参数
    private SendAuth.Req parseLoginParam(String params) {
        try {
            // Expects appid, scope, state and package; a missing one returns null through the
            // catch, but keys read before it have already taken effect.
            JSONObject json = new JSONObject(params);
            SendAuth.Req req = new SendAuth.Req();

            String appid = json.getString("appid");
            if (appid == null)
                return null;
            api.unregisterApp();
            api.registerApp(appid);
            MyApplication.appid = appid;

            req.scope = json.getString("scope");

            req.state = json.getString("state");

            MyApplication.mypackage = json.getString("package");

            if (debug) {
                Log.d(this.toString() + "wxplugin", "ProxyActivity" + appid + "  ,  " + req.scope + "  " +
                        ",  " + req.state);
            }
            return req;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void finish() {
        MyApplication.killAppProcess(this);
        try {
            // The try is needed because unregisterReceiver throws IllegalArgumentException for a
            // receiver that was never registered, as after a parse or send failure.
            if (null != myBroadcastReceiver) {
                unregisterReceiver(myBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Scans every installed package and compares names case-insensitively; a null list gives
     * false.
     */
    public static boolean isWXClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
