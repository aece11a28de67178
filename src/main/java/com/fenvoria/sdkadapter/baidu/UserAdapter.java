/*
 * Connects the game's user functions to the Baidu game SDK: login, reporting the current role, and
 * checking real-name status. One shared instance keeps a single ChannelUser. A successful login
 * fills it with the SDK uid and access token and hands it to Connect for the game-server login,
 * and getChannelUser returns that same object. Login and the real-name check are asynchronous:
 * their results arrive in SDK callbacks and are passed on to the matching KunYouNotifier notifier.
 * gameStart and logout do nothing.
 */
package com.fenvoria.sdkadapter.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IUserAdapter;

class UserAdapter implements IUserAdapter {
    private static final String TAG = "AccountAdapter.baidu";
    private static UserAdapter instance;
    /**
     * One object for the adapter's whole life; each successful login overwrites its id and token
     * rather than creating a new user.
     */
    private ChannelUser channelUser = new ChannelUser();
    
    /**
     * The first call creates the instance and later calls return it, so every caller shares the
     * same channelUser.
     */
    static UserAdapter getInstance(){
        if(instance == null){
            instance = new UserAdapter();
        }
        return instance;
    }

    /**
     * 执行登录
     * 
     * @see com.fenvoria.entity.ChannelUser
     * @see com.fenvoria.KunYouNotifier#getLoginNotifier()
     */
    @Override
    public void login(final Activity activity) {
        Log.i(TAG, "login called");
        // Result codes map as follows: 0 is success, -20 is cancel, and anything else is a failure
        // whose code is passed on as text. For example, -5 becomes onFailed(resultDesc, "-5").
        final IResponse<Void> loginListener = new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void data) {
                Log.d(TAG, "this resultCode is " + resultCode);
                switch (resultCode) {
                case 0: // 登录成功
                    // After login succeeds, the authentication state is queried first. Its result
                    // code and state are only logged, so the uid and token are read and the server
                    // login runs whatever that query returns.
                    BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc,
                                Integer authenticateState) {
                            Log.i(TAG, "resultCode" + resultCode + "==" + authenticateState);
                            Log.i(TAG, "login sucess");
                            channelUser.setUserId(BDGameSDK.getLoginUid());
                            channelUser.setToken(BDGameSDK.getLoginAccessToken());
                            Log.d("百度ID", BDGameSDK.getLoginUid());
                            // Connect receives the login notifier, so the final success or failure
                            // of the login reaches the game from there, not from this adapter.
                            Connect.getInstance().login(activity, channelUser,
                                    KunYouNotifier.getInstance().getLoginNotifier());
                        }
                    });
                    break;

                case -20:
                    Log.i(TAG, "login cancel");
                    KunYouNotifier.getInstance().getLoginNotifier().onCancel();
                    break;
                default:
                    Log.i(TAG, "login failed");
                    KunYouNotifier.getInstance().getLoginNotifier()
                            .onFailed(resultDesc, String.valueOf(resultCode));
                    break;
                }
            }
        };
        // Returns at once; nothing happens until the SDK invokes the listener.
        BDGameSDK.login(loginListener);
    }

    @Override
    public ChannelUser getChannelUser(Activity activity) {
        // Holds no uid or token until a login has reached the inner callback above.
        return channelUser;
    }

    /** 快速游戏，不使用 */
    @Override
    public void gameStart(Activity activity) {
    }

    /** 设置游戏角色信息 */
    @Override
    public void setRole(final Activity activity, RoleInfo roleInfo, boolean bFindUserBuyInfo) {
        Log.i(TAG, "setRole called");
        // The server name is built from the server id, so id 3 gives "双线3服". Role level and VIP
        // level are turned into text with toString, so both must be set.
        BDGameSDK.updateGameCharacter(activity.getApplicationContext(), roleInfo.getRoleName(), roleInfo.getRoleId(),
                "双线"+roleInfo.getServerId()+"服", roleInfo.getServerId(), roleInfo.getRoleLevel().toString(),
                roleInfo.getVipLevel().toString(), bFindUserBuyInfo);
    }

    /** 不支持退出游戏接口 */
    @Override
    public void logout(Activity activity) {
    }

    /**
     * 检测用户实名状态
     * 
     * @see com.fenvoria.entity.RealNameVerifyInfo
     * @see com.fenvoria.KunYouNotifier#getRealNameVerifyNotifier()
     */
    @Override
    public void realNameVerify(Activity activity) {
        Log.i(TAG, "realNameVerify called");
        // A new info object is made for each call and is filled only inside the callback.
        final RealNameVerifyInfo realNameVerifyInfo = new RealNameVerifyInfo();
        BDGameSDK.queryLoginUserAuthenticateState(activity, new IResponse<Integer>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Integer authenticateState) {
                if (resultCode == 0) {
                    // 按认证状态映射实名信息
                    switch (authenticateState) {
                    // States 0 and 1 report no real-name record with age -1, but the game may
                    // still continue.
                    case 0:
                    case 1:
                        realNameVerifyInfo.setRealName(false);
                        realNameVerifyInfo.setAge(-1);
                        realNameVerifyInfo.setResumeGame(true);
                        break;
                    case 2:
                        realNameVerifyInfo.setRealName(true);
                        realNameVerifyInfo.setAge(20);
                        realNameVerifyInfo.setResumeGame(true);
                        break;
                    case 3:
                        realNameVerifyInfo.setRealName(true);
                        realNameVerifyInfo.setAge(7);
                        realNameVerifyInfo.setResumeGame(true);
                        break;
                    // The second group of setters overwrites the first, so state 4 is reported
                    // with age 17.
                    case 4:
                        realNameVerifyInfo.setRealName(true);
                        realNameVerifyInfo.setAge(10);
                        realNameVerifyInfo.setResumeGame(true);
                        realNameVerifyInfo.setRealName(true);
                        realNameVerifyInfo.setAge(17);
                        realNameVerifyInfo.setResumeGame(true);
                        break;
                    case 5:
                        realNameVerifyInfo.setRealName(true);
                        realNameVerifyInfo.setAge(17);
                        realNameVerifyInfo.setResumeGame(true);
                        break;
                    // Any state not listed above stops play (resumeGame false).
                    default:
                        realNameVerifyInfo.setRealName(false);
                        realNameVerifyInfo.setAge(-1);
                        realNameVerifyInfo.setResumeGame(false);
                        break;
                    }
                    Log.i(TAG, "onResponse realname succ" + authenticateState.toString() + " desc:" + resultDesc);
                } else {
                    // A failed query is reported the same way as an unknown state.
                    realNameVerifyInfo.setRealName(false);
                    realNameVerifyInfo.setAge(-1);
                    realNameVerifyInfo.setResumeGame(false);
                    Log.i(TAG, "onResponse realname failed" + authenticateState + " desc:" + resultDesc);
                }
                // The notifier's onSuccess is called on every path, including a failed query, so
                // callers must check realName and resumeGame rather than rely on which callback
                // fired.
                KunYouNotifier.getInstance().getRealNameVerifyNotifier().onSuccess(realNameVerifyInfo);
            }
        });
    }
}
