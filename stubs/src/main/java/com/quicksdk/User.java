/* Stand-in for QuickSDK: the game's user calls, handed to the channel's user adapter. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;

public final class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    private static IUserAdapter adapter() {
        return Sdk.adapter("UserAdapter", IUserAdapter.class);
    }

    public void login(Activity activity) {
        adapter().login(activity);
    }

    public void logout(Activity activity) {
        adapter().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        adapter().setGameRoleInfo(activity, roleInfo, isCreateRole);
    }
}
