/*
 * Static entry points for account work, using two request styles. Session-backed calls wrap a
 * request in GenericTask and run it through a SessionTask, which fetches game info and logs in
 * first; they return the SessionTask so the caller can cancel it. Token-backed calls read the
 * token from the AccountManager singleton. With an empty token they return false and send nothing,
 * and the callback is never called. Otherwise they enqueue on a new RequestManager with the
 * callback wrapped by CallbackWrapper, and true means only that the request was queued. Local work
 * such as loading config, logging out and saving runs through CallbackTask, and the getters return
 * null for an absent or expired account.
 */
package com.baidu.platformsdk.facade;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.account.AccountConfig;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.AccountSnapshot;
import com.baidu.platformsdk.account.UserProfile;
import com.baidu.platformsdk.account.api.AccountInfo;
import com.baidu.platformsdk.account.api.AccountParams;
import com.baidu.platformsdk.account.api.BindPhoneRequest;
import com.baidu.platformsdk.account.api.CheckRequest;
import com.baidu.platformsdk.account.api.CheckResult;
import com.baidu.platformsdk.account.api.ExchangeRequest;
import com.baidu.platformsdk.account.api.LogoutRequest;
import com.baidu.platformsdk.account.api.ModifyPasswordRequest;
import com.baidu.platformsdk.account.api.PasswordRequest;
import com.baidu.platformsdk.account.api.RegisterRequest;
import com.baidu.platformsdk.account.api.ResetPasswordRequest;
import com.baidu.platformsdk.account.api.UpdateInfoRequest;
import com.baidu.platformsdk.account.auth.api.AuthRequest;
import com.baidu.platformsdk.account.auth.api.AuthResult;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.update.GameUpdateInfo;
import com.baidu.platformsdk.update.GameUpdateRequest;

import java.util.concurrent.Callable;

/**
 * 账号相关接口类
 */
public final class AccountFacade {
    /**
     * Starts at 0 and is returned by getStatus; nothing in this class assigns it or reads limit.
     */
    public static int status = 0;
    public static int limit = 2;

    public static int getStatus() {
        return status;
    }

    /**
     * Session-backed style: once the game-info and login steps succeed, the SessionTask posts the
     * GenericTask's success to the host. If the caller cancels the returned handle, callbacks
     * after the current blocking request are suppressed.
     */
    public static Cancelable requestLogout(Context context, PlatformCallback<Object> callback) {
        LogoutRequest request = LogoutRequest.create(context);
        GenericTask<Object> task = new GenericTask<Object>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    /**
     * Same session-backed path as logout, carrying the account params into the exchange request.
     */
    public static Cancelable requestExchange(Context context, AccountParams p, PlatformCallback<Object> callback) {
        ExchangeRequest request = ExchangeRequest.create(context, p);
        GenericTask<Object> task = new GenericTask<Object>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    /**
     * Same session-backed path, with the params going into the register request.
     */
    public static Cancelable requestRegister(Context context, AccountParams p, PlatformCallback<Object> callback) {
        RegisterRequest request = RegisterRequest.create(context, p);
        GenericTask<Object> task = new GenericTask<Object>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    public static Cancelable requestBindPhone(Context context, String phone, String msgcode, PlatformCallback<Object> callback) {
        // Passing a null change bundle means this is a first bind with no old-number proof.
        return requestBindPhone(context, phone, msgcode, null, callback);
    }

    /** As above; the check page's bundle, for a change of the bound phone, adds the old number's proof. */
    public static Cancelable requestBindPhone(Context context, String phone, String msgcode, android.os.Bundle change,
                                              PlatformCallback<Object> callback) {
        BindPhoneRequest request = BindPhoneRequest.create(context, phone, msgcode, change);
        GenericTask<Object> task = new GenericTask<Object>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    /**
     * A missing token returns false at once with no callback. Otherwise the bind request is only
     * queued, and result is true because queuing has happened.
     */
    public static boolean bindAccount(Context context, String name, String password, PlatformCallback<Void> callback) {
        boolean result = false;
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        result = true;
        PasswordRequest request = PasswordRequest.createBind(context, token, name, password);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return result;
    }

    /**
     * Session-backed path; the callback receives a GameUpdateInfo once the session steps succeed.
     */
    public static Cancelable requestGameUpdate(Context context, PlatformCallback<GameUpdateInfo> callback) {
        GameUpdateRequest request = GameUpdateRequest.create(context);
        GenericTask<GameUpdateInfo> task = new GenericTask<GameUpdateInfo>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    /**
     * Loads the config from the AccountManager config on the callback executor. A null config or
     * an exception reaches the callback with code Integer.MIN_VALUE.
     */
    public static void fetchAccountConfig(final Context appContext, PlatformCallback<AccountConfig> callback) {
        new CallbackTask<AccountConfig>(new Callable<AccountConfig>() {
            @Override
            public AccountConfig call() throws Exception {
                return AccountManager.Holder.instance.config.load(appContext);
            }
        }, CallbackWrapper.wrap(callback)).execute();
    }

    /**
     * The verification value and its id go into the auth request, which then runs on the
     * session-backed path.
     */
    public static Cancelable authenticate(Context context, String verification, String verialId,
                                          PlatformCallback<AuthResult> callback) {
        AuthRequest request = AuthRequest.create(context, verification, verialId);
        GenericTask<AuthResult> task = new GenericTask<AuthResult>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    /**
     * Token-backed style: the old and new passwords go into a change request, and the outcome
     * arrives only on the callback.
     */
    public static boolean changePassword(Context context, String oldPassword, String newPassword,
                                         PlatformCallback<Void> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        PasswordRequest request = PasswordRequest.createChange(context, token, oldPassword, newPassword);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * This check needs only the token; true means the check request was queued.
     */
    public static boolean checkAccount(Context context, PlatformCallback<CheckResult> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        CheckRequest request = CheckRequest.create(context, token);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * The mobile code and the current token make up the reset request; with no token it returns
     * false.
     */
    public static boolean resetPassword(Context context, String mobilecode,
                                        PlatformCallback<Void> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        ResetPasswordRequest request = ResetPasswordRequest.create(context, token, mobilecode);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * Sets a password for the token holder through the set variant of PasswordRequest.
     */
    public static boolean submitPassword(Context context, String password,
                                         PlatformCallback<Void> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        PasswordRequest request = PasswordRequest.createSet(context, token, password);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * Sends the account name and password together in one update request.
     */
    public static boolean updateUserInfo(Context context, String accountName, String password,
                                         PlatformCallback<Void> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        UpdateInfoRequest request = UpdateInfoRequest.create(context, token, accountName, password);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * Arguments go to createWithLogo in the order password, name, logo, which differs from
     * updateUserInfo's name-then-password order.
     */
    public static boolean submitUserInfo(Context context, String password, String name,
                                         String logo, PlatformCallback<Void> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        UpdateInfoRequest request = UpdateInfoRequest.createWithLogo(context, token, password, name, logo);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * Like submitUserInfo, with the phone number passed to createWithPhone as well.
     */
    public static boolean submitUserInfoFull(Context context, String password, String name,
                                             String logo, String phone, PlatformCallback<Void> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        UpdateInfoRequest request = UpdateInfoRequest.createWithPhone(context, token, password, name, logo, phone);
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * Lets a caller run any SimpleTask behind the same game-info and login steps.
     */
    public static <T> Cancelable runTask(Context context, SimpleTask task) {
        SessionTask session = new SessionTask(context, task);
        session.start();
        return session;
    }

    /**
     * Looks only at the active flag, so an expired but active account still counts as active.
     */
    public static boolean isActive() {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null)
            return false;
        return account.active;
    }

    /**
     * Both an absent account and an expired one give null, so callers must check before use.
     */
    public static AccountSnapshot getAccountSnapshot() {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null || account.expired) {
            return null;
        }
        return AccountSnapshot.from(account);
    }

    public static UserProfile getUserProfile() {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null || account.expired) {
            return null;
        }
        return UserProfile.from(account);
    }

    public static boolean isLoggedIn(Context context) {
        // Validity is decided by AccountManager from the given context.
        return AccountManager.Holder.instance.isAccountValid(context);
    }

    /**
     * Purely local logout: the stored session token becomes an empty string and the account is
     * saved again. Because the callable returns null, the callback receives code
     * Integer.MIN_VALUE.
     */
    public static void logout(final Context context, PlatformCallback<Void> callback) {
        new CallbackTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
                if (account != null) {
                    account.session.token = "";
                    AccountManager.Holder.instance.saveAccountInfo(context, account);
                }
                return null;
            }
        }, CallbackWrapper.wrap(callback)).execute();
    }

    public static void checkVersion(Context context, PlatformCallback<Boolean> callback) {
        // The version check runs on the callback executor; a false result is non-null and is
        // reported with code 0.
        new CallbackTask<Boolean>(new VersionCheckCallable(context), CallbackWrapper.wrap(callback)).execute();
    }

    /**
     * Unlike the other token-backed calls, this one runs through a SessionTask. That handle is not
     * returned, so the caller cannot cancel it.
     */
    public static boolean modifyPassword(Context context, String oldPWD, String newPWD, PlatformCallback<Object> callback) {
        String token = AccountManager.Holder.instance.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        ModifyPasswordRequest request = ModifyPasswordRequest.create(context, token, oldPWD, newPWD);
        GenericTask<Object> task = new GenericTask<Object>(context, request, callback);
        SessionTask session = new SessionTask(context, task);
        session.start();
        return true;
    }

    /**
     * Runs the save in the background without a callback, so CallbackTask only prints any failure.
     */
    public static void saveAccount(final Context context, final AccountInfo info) {
        new CallbackTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                AccountManager.Holder.instance.saveAccountInfo(context, info);
                return null;
            }
        }, null).execute();
    }
}
