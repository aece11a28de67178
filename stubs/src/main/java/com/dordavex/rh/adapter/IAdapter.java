/*
 * Stand-in for the rh channel framework (a host that loads channel adapters), not to be had here.
 * The interface that a channel adapter implements.
 */
package com.dordavex.rh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordavex.rh.entity.GameRoleInfo;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.ExitListener;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.UserApiListenerInfo;
import com.dordavex7.pay.SjyxPaymentInfo;

import org.json.JSONObject;

import java.util.HashMap;

public interface IAdapter {
    void init(Activity activity, String ip, JSONObject jw, HashMap<String, Object> out, InitListener listener);

    boolean startWelcomanie(Activity activity);

    void login(Activity activity, ApiListenerInfo listener);

    boolean loginResult(int resultCode, String resultDesc, JSONObject extraData);

    void setLogoutLisenter(UserApiListenerInfo lisenter);

    void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

    GameRoleInfo getGameRoleInfo();

    void pay(Activity activity, JSONObject ip, SjyxPaymentInfo sjyxPaymentInfo, GameRoleInfo gameRoleInfo,
             ApiListenerInfo listener);

    boolean exit(Activity activity, ExitListener listener);

    void switchUser(Activity activity, String message);

    HashMap<String, Object> getInitMap(HashMap<String, Object> out);

    HashMap<String, Object> getLoginMap(HashMap<String, Object> out);

    HashMap<String, Object> getPayMap(HashMap<String, Object> out);

    void onApplicationInit(Context owner);

    void applicationDestroy(Context owner);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
