/*
 * Gives games static methods that forward to GameSdk, SdkFacade, PlatformSdk, AccountManager and
 * RequestManager, and hand answers back through IResponse. init must run first, because it stores
 * the activity in the static context that login, loginLocal, logout and the reports use later. A
 * successful login or loginLocal starts followPlayTime, a main-thread loop that asks for play time
 * again when the server's allowance runs out. Answers about authentication, play time and session
 * loss reach the game through post, which routes each one through CallbackWrapper.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.gamesdk.api.GameSdk;
import com.baidu.platform.AppConfig;
import com.baidu.platform.SdkFacade;
import com.baidu.platform.SdkListener;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.LoginUser;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.PlatformSdk;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.api.AccountInfo;
import com.baidu.platformsdk.account.api.AntiAddictionRequest;
import com.baidu.platformsdk.account.api.LoginRequest;
import com.baidu.platformsdk.account.api.ReportRequest;
import com.baidu.platformsdk.facade.AccountFacade;
import com.baidu.platformsdk.facade.PayFacade;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.pay.api.AnnouncementItem;
import com.baidu.platformsdk.update.GameUpdateInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's public API for games. Each call runs through GameSdk, PlatformSdk and the facades to
 * the SDK's server, or reads the SDK's own state. Result codes: init 0 or -10; login 0, -20
 * (cancelled) or -21 (failed); pay 0, -30, -31 or -32 (submitted).
 */
public final class BDGameSDK {
    public enum AdPlaceIdType { BANNER, REWARD, INTERSTITIAL }

    /** The SDK's float-window service, when one is bound; pages then open in its float view. */
    public static Object mIService;

    /**
     * Kept from init and returned by getSetting; null until init runs.
     */
    private static BDGameSDKSetting setting;
    /**
     * The activity passed to init, used by every call that takes no context of its own; until init
     * runs it is null and those calls pass null on.
     */
    private static Context context;
    /**
     * Set by setAntiAddictionListener; queryAntiAddiction tells it only of a successful answer of
     * 0 ms left, and skips it while it is null.
     */
    private static IResponse<Long> antiAddictionListener;

    public static void initApplication(Application application) {
        GameSdk.setApplication(application);
        SdkFacade.setApplication(application);
    }

    /** Initialises the SDK for the game; the response gets 0, or -10 when it failed. */
    public static void init(Activity activity, BDGameSDKSetting gameSetting, final IResponse<Void> response) {
        // Setting and context are stored before either layer starts, so onSuccess can already read
        // context for its success text.
        setting = gameSetting;
        context = activity;
        GameSdk.initSdk(activity, gameSetting);
        // AppConfig converts the setting for the platform layer; for example, a PORTRAIT game gets
        // loginType 0 and any other orientation gets 1.
        SdkFacade.initSdk(activity, new AppConfig(gameSetting), new SdkListener() {
            @Override
            public void onSuccess(String session) {
                // Each outcome removes this listener first, so it does not stay registered after
                // its first answer.
                SdkFacade.removeListener(this);
                response.onResponse(0, ResourceUtil.getString(context, "bd_init_success"), null);
            }

            @Override
            public void onFailure(int code, String message) {
                SdkFacade.removeListener(this);
                // The platform's own failure code is dropped: the game always sees -10 with the
                // platform's message.
                response.onResponse(-10, message, null);
            }
        });
    }

    public static BDGameSDKSetting getSetting() {
        return setting;
    }

    /** Signs the user in; after a sign-in the session's daily check runs and the play time is followed. */
    public static void login(final IResponse<Void> response) {
        GameSdk.login(context, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // The game hears every result code, not only success, and hears it before any
                // follow-up work starts.
                response.onResponse(resultCode, resultDesc, extraData);
                // Follow-up runs only on success and only while the stored context is an Activity;
                // with a null context (no init) the game is answered and nothing else runs.
                if (resultCode == 0 && context instanceof Activity) {
                    SdkFacade.checkLoginAndSync(context);
                    followPlayTime();
                }
            }
        });
    }

    /**
     * Queues the play-time checks on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in followPlayTime can find and cancel the
     * check already queued.
     */
    private static final Runnable playTimeCheck = BDGameSDK::followPlayTime;

    /**
     * Follows the signed-in account's play time: the server is asked again when the time left that
     * it gave runs out, and its answer of 0 tells the anti-addiction listener.
     */
    private static void followPlayTime() {
        // Cancelling first keeps at most one check queued, even when a second sign-in starts the
        // loop while a check is pending.
        handler.removeCallbacks(playTimeCheck);
        if (isLogined() && context instanceof Activity) {
            queryAntiAddiction((Activity) context, (code, msg, remaining) -> {
                // Only a positive allowance is scheduled again; for example, 600000 ms left queues
                // the next check ten minutes later. An answer of 0 (which queryAntiAddiction
                // reports to the listener), -1 (no limit) or a failed query ends the loop.
                if (code == 0 && remaining != null && remaining > 0) {
                    handler.postDelayed(playTimeCheck, remaining);
                }
            });
        }
    }

    /** Signs in the account saved on this device, without asking the user. */
    public static void loginLocal(final IResponse<Void> response) {
        PlatformSdk.loginLocal(context, new PlatformCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                // Maps the platform code to the game's code: 0 stays 0, PlatformSdk.LOGIN_CANCEL
                // becomes -20, and every other code becomes -21.
                response.onResponse(code == 0 ? 0 : code == PlatformSdk.LOGIN_CANCEL ? -20 : -21, msg, null);
                // Unlike login, no session sync runs here; followPlayTime checks the sign-in and
                // the Activity context itself.
                if (code == 0) {
                    followPlayTime();
                }
            }
        });
    }

    public static void logout() {
        GameSdk.logout(context);
    }

    public static boolean isLogined() {
        return GameSdk.isLogin();
    }

    public static String getLoginUid() {
        return GameSdk.getUid();
    }

    public static String getLoginAccessToken() {
        return AccountManager.Holder.instance.getToken();
    }

    public static LoginUser getLoginUser(Context context) {
        // Returns null when AccountManager holds no account; otherwise loggedIn is read from
        // GameSdk.isLogin, not from the account held here.
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null) {
            return null;
        }
        LoginUser user = new LoginUser();
        user.loggedIn = isLogined();
        user.uid = account.uid;
        user.userName = account.displayName;
        user.accessToken = account.session.token;
        return user;
    }

    public static boolean isSupportMobAd() {
        return GameSdk.hasAdSdk();
    }

    public static boolean pay(Context context, PayOrderInfo info, String extInfo, IResponse<PayOrderInfo> response) {
        return GameSdk.pay(context, info, extInfo, response);
    }

    /** Asks the user to confirm leaving; the listener hears of a confirmed exit. */
    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        GameSdk.exit(activity, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Cancelled or failed exits are ignored, as is a null listener; only result 0
                // reaches onGameExit.
                if (resultCode == 0 && listener != null) {
                    listener.onGameExit();
                }
            }
        });
    }

    /** Shows the SDK's float button over the game; a tap opens the user's centre page. */
    public static void showFloatView(final Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The tag marks the SDK's button, so a second call while it is shown adds nothing; an
        // activity without a content view gets no button.
        if (content == null || content.findViewWithTag("bd_float_view") != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setTag("bd_float_view");
        button.setText(ResourceUtil.getString(activity, "bd_float_view"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds the user-centre URL afresh, so it carries the token current at
                // tap time; the page opens in release mode 2 with no client data.
                showFloatView(activity, 2, com.baidu.platformsdk.net.Config.getServerUrl() + "/usercenter?accountToken="
                        + getLoginAccessToken(), null);
            }
        });
        // The button is sized to its text and placed at the start edge, halfway down the content
        // view.
        content.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /** Opens an SDK page (mode 1 debug, 2 release) in the SDK's container. */
    public static void showFloatView(Activity activity, int mode, String url, String clientData) {
        // BDContainerActivity receives the page through these extras: the URL, the mode and the
        // caller's client data, which may be null.
        Intent intent = new Intent(activity, BDContainerActivity.class);
        intent.putExtra("function_code", 10001);
        intent.putExtra("bdp_operate_url", url);
        intent.putExtra("mode", mode);
        intent.putExtra("client_data", clientData);
        activity.startActivity(intent);
    }

    public static void closeFloatView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Finds the button by the same tag that showFloatView sets; nothing happens when the
        // button is not shown or the activity has no content view.
        View button = content == null ? null : content.findViewWithTag("bd_float_view");
        if (button != null) {
            content.removeView(button);
        }
    }

    public static void onPause(Activity activity) {
        GameSdk.onPause(activity);
    }

    public static void onResume(Activity activity) {
        GameSdk.onResume(activity);
    }

    /**
     * The account's real-name state from the server: 0 none, 2 adult, 3-5 minor (under 8, 16, 18).
     * A failed query gives its error code and state 0, as does a query with nobody signed in, which
     * asks the server nothing.
     */
    public static void queryLoginUserAuthenticateState(final Context context, final IResponse<Integer> response) {
        if (!isLogined()) {
            post(response, PlatformSdk.LOGIN_FAIL, "not logged in", 0);
            return;
        }
        RequestManager.create().enqueue(LoginRequest.create(context), new PlatformCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                // The state is read from the account that AccountManager holds once the request
                // completes, not from the callback's data.
                AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
                // For example, code 0 with authState 4 gives 4. Any non-zero code, or no account
                // held, gives 0 but keeps the server's code and message.
                final Integer state = code == 0 && account != null ? account.authState : 0;
                post(response, code, msg, state);
            }
        });
    }

    /** The play time left today in ms (-1 without limit); 0 also tells the anti-addiction listener. */
    public static void queryAntiAddiction(final Activity activity, final IResponse<Long> response) {
        RequestManager.create().enqueue(AntiAddictionRequest.create(activity), new PlatformCallback<Long>() {
            @Override
            public void onResult(int code, String msg, Long remaining) {
                // For example, code 0 with remaining 0 posts to the caller and then to the
                // listener; remaining 120000 or -1 posts only to the caller.
                post(response, code, msg, remaining);
                // The null check on remaining comes before the comparison, because unboxing a null
                // Long would throw.
                if (code == 0 && remaining != null && remaining == 0 && antiAddictionListener != null) {
                    post(antiAddictionListener, 0, msg, remaining);
                }
            }
        });
    }

    public static void setAntiAddictionListener(IResponse<Long> listener) {
        // Replaces any earlier listener; null turns the notice off.
        antiAddictionListener = listener;
    }

    public static void forceCloseDialog(Activity activity) {
        SdkFacade.closeDialog();
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
        GameSdk.setExitListener(activity, response);
    }

    public static void setSessionInvalidListener(final IResponse<Void> response) {
        // Stored on AccountManager's single instance, so only the listener set last is called; its
        // answers go through post.
        AccountManager.Holder.instance.sessionInvalidListener = new PlatformCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                post(response, code, msg, null);
            }
        };
    }

    /** Asks the server for an update and, when there is one, offers it to the user. */
    public static void queryGameUpdateInfo(final Activity activity) {
        queryGameUpdateInfo(activity, new ICallback<GameUpdateInfo>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, final GameUpdateInfo info) {
                // A failed query, no update, or an activity that is already finishing shows
                // nothing, and the game is not told in any of these cases.
                if (resultCode != 0 || info == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(ResourceUtil.getString(activity, "bd_update_title") + " " + info.versionName)
                        .setMessage(info.updateDes)
                        .setPositiveButton(ResourceUtil.getString(activity, "bd_update_download"),
                                (dialog, which) -> activity.startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl))));
                // A force value of "1" drops the Later button and makes the dialog non-cancelable,
                // leaving Download as the only button; any other value, including null, allows
                // both.
                if (!"1".equals(info.force)) {
                    builder.setNegativeButton(ResourceUtil.getString(activity, "bd_update_later"), null);
                }
                builder.setCancelable(!"1".equals(info.force)).show();
            }
        });
    }

    public static void queryGameUpdateInfo(Activity activity, final ICallback<GameUpdateInfo> callback) {
        // Forwards code, message and data unchanged; the one-argument variant above builds its
        // dialog on top of this call.
        AccountFacade.requestGameUpdate(activity, new PlatformCallback<GameUpdateInfo>() {
            @Override
            public void onResult(int code, String msg, GameUpdateInfo data) {
                callback.onCallback(code, msg, data);
            }
        });
    }

    /** Shows the game's current announcements, one dialog with all of them. */
    public static void getAnnouncementInfo(final Activity activity) {
        PayFacade.fetchAnnouncements(activity, new PlatformCallback<List<AnnouncementItem>>() {
            @Override
            public void onResult(int code, String msg, List<AnnouncementItem> items) {
                // A failed fetch, a null or empty list, or a finishing activity shows no dialog.
                if (code != 0 || items == null || items.isEmpty() || activity.isFinishing()) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (AnnouncementItem item : items) {
                    // For example, items (A, x) and (B, y) give "A\nx\n\nB\ny" once trim removes
                    // the final blank line.
                    text.append(item.title).append('\n').append(item.content).append("\n\n");
                }
                new AlertDialog.Builder(activity).setTitle(ResourceUtil.getString(activity, "bd_announcement"))
                        .setMessage(text.toString().trim())
                        .setPositiveButton(ResourceUtil.getString(activity, "bd_ok"), null).show();
            }
        });
    }

    /** Sends the game's own user data (JSON text) to the server. */
    public static void reportUserData(String data) {
        try {
            // Text that is not a JSON object throws here and is only printed; nothing is sent.
            report("userdata", new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the player's character to the server. */
    public static void updateGameCharacter(Context context, String roleName, String roleId, String serverName,
                                           String serverId, String roleLevel, String vipLevel, boolean findBuyInfo) {
        try {
            // The levels go as strings and findBuyInfo as a boolean; if building the object fails,
            // the error is printed and nothing is sent.
            report("character", new JSONObject().put("roleName", roleName).put("roleId", roleId)
                    .put("serverName", serverName).put("serverId", serverId).put("roleLevel", roleLevel)
                    .put("vipLevel", vipLevel).put("findBuyInfo", findBuyInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void report(String kind, JSONObject data) {
        // Uses the context stored by init and passes no callback, so the caller never sees the
        // server's answer.
        RequestManager.create().enqueue(ReportRequest.create(context, kind, data), null);
    }

    private static <T> void post(final IResponse<T> response, final int code, final String msg, final T data) {
        // Every answer to the game goes through CallbackWrapper.wrap before the response runs. The
        // response must not be null, because the inner callback calls it directly.
        com.baidu.platformsdk.CallbackWrapper.wrap(new PlatformCallback<T>() {
            @Override
            public void onResult(int resultCode, String resultDesc, T extraData) {
                response.onResponse(resultCode, resultDesc, extraData);
            }
        }).onResult(code, msg, data);
    }
}
