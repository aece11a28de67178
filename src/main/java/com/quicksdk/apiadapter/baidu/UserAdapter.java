/*
 * Connects QuickSDK's user calls to BDGameSDK and reports outcomes to the QuickSDK notifiers.
 * login waits for the SDK's asynchronous answer, while logout reports success right after asking
 * the SDK to sign out. userInfo builds the UserInfo that both the login answer and
 * switchAccountSuccessed deliver, and each notifier call is skipped when that notifier is not
 * registered. One instance is shared through getInstance.
 */
package com.quicksdk.apiadapter.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/** The channel's user calls: login, logout and the role, through BDGameSDK, to the QuickSDK notifiers. */
public class UserAdapter implements IUserAdapter {
    private static String TAG = ActivityAdapter.TAG;

    /** BDGameSDK.login answers 0 on success, -20 when the user cancels, any other code on failure. */
    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login");
        BDGameSDK.login(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
                if (notifier == null) {
                    return;
                }
                switch (resultCode) {
                    case 0:
                        // The uid fills both the uid and the user name, and the uid and token are
                        // read from the SDK after it answers 0.
                        notifier.onSuccess(userInfo(BDGameSDK.getLoginUid(), BDGameSDK.getLoginUid(),
                                BDGameSDK.getLoginAccessToken()));
                        break;
                    case -20:
                        notifier.onCancel();
                        break;
                    default:
                        // The numeric code is passed as text; for example, -21 becomes "-21".
                        notifier.onFailed(String.valueOf(resultCode), resultDesc);
                        break;
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        BDGameSDK.logout();
        // Success is reported without waiting for any answer from the SDK.
        logoutSuccessed();
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        // Passes the role name and id, the server name and id, the user level and the VIP level in
        // that order; the last argument is false on every call.
        BDGameSDK.updateGameCharacter(activity.getApplicationContext(), roleInfo.getGameRoleName(),
                roleInfo.getGameRoleID(), roleInfo.getServerName(), roleInfo.getServerID(),
                roleInfo.getGameUserLevel(), roleInfo.getVipLevel(), false);
    }

    private static UserInfo userInfo(String uid, String userName, String token) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        // The platform uid is the same value as the uid.
        userInfo.setPlatformUid(uid);
        return userInfo;
    }

    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(TAG, "switch account successed");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(userInfo(uid, userName, token));
        }
    }

    public void logoutSuccessed() {
        Log.d(TAG, "logout successed");
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }
}
