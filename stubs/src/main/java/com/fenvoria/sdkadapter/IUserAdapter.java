/*
 * Stand-in for the KunYou framework (a host that loads channel adapters), not to be had here:
 * the user adapter's interface, with the calls the framework makes.
 */
package com.fenvoria.sdkadapter;

import android.app.Activity;

import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;

public interface IUserAdapter {
    void login(Activity activity);

    ChannelUser getChannelUser(Activity activity);

    void gameStart(Activity activity);

    void setRole(Activity activity, RoleInfo roleInfo, boolean bFindUserBuyInfo);

    void logout(Activity activity);

    void realNameVerify(Activity activity);
}
