/*
 * Static entry point that keeps the game's config and application context in volatile fields and
 * drives sign-in, sign-out, account switch, payment, and order and time queries. Network steps run
 * on RequestManager's session executor, and most results reach the game through CallbackWrapper on
 * the main thread. init or setApplication comes first, because isLogin, getDeviceId and queryTime
 * read the stored application context. Payment hands its order to BDContainerActivity through the
 * static pendingCashier slot, which showCashier takes and clears.
 */
package com.baidu.platformsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.platform.SdkFacade;
import com.baidu.platform.stats.StatisticsUtil;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.api.AccountInfo;
import com.baidu.platformsdk.account.api.AccountParams;
import com.baidu.platformsdk.account.api.CheckResult;
import com.baidu.platformsdk.account.api.ExchangeRequest;
import com.baidu.platformsdk.account.api.LoginRequest;
import com.baidu.platformsdk.facade.AccountFacade;
import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.ServerTime;
import com.baidu.platform.ui.BDContainerActivity;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.net.Result;
import com.baidu.platformsdk.pay.api.PayAccountRequest;
import com.baidu.platformsdk.pay.api.PayAccountResult;
import com.baidu.platformsdk.pay.api.PayCreateRequest;
import com.baidu.platformsdk.pay.api.PayPrepareRequest;
import com.baidu.platformsdk.pay.api.PayPrepareResult;
import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.data.PayAccount;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayMethod;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.order.PayController;
import com.baidu.platformsdk.pay.page.PayPageBase;
import com.baidu.platformsdk.update.GameUpdateInfo;
import com.baidu.platform.request.OrderQueryRequest;
import com.sdk.administrator.Util.UtilManage;

import org.json.JSONObject;

import java.util.List;

/**
 * The SDK's platform layer under GameSdk: it holds the game's config and runs sign-in, exit,
 * update, order and time queries through the facades and the SDK's server. Results use these
 * codes: 0 success, LOGIN_FAIL, LOGIN_CANCEL, PAY_CANCEL, PAY_FAIL.
 */
public final class PlatformSdk {
    /**
     * pay maps the cashier's own codes 9999 and 9998 onto PAY_CANCEL and PAY_FAIL.
     */
    public static final int LOGIN_FAIL = -1001;
    public static final int LOGIN_CANCEL = -1002;
    public static final int PAY_CANCEL = -3001;
    public static final int PAY_FAIL = -3002;

    /**
     * Every field is static, so this instance carries no state of its own.
     */
    private static final PlatformSdk INSTANCE = new PlatformSdk();
    /**
     * Set by setApplication; null until then, and isLogin and getDeviceId pass it on as it is.
     */
    private static volatile Context application;
    /**
     * Null until init; isEnableLogin, getAppInfo, queryTime and isDebug test it.
     */
    private static volatile PlatformConfig config;
    private static volatile ActionListener actionListener;
    private static volatile ChannelCallback channelCallback;
    private static volatile PlatformCallback<Long> timeListener;
    /**
     * Set by onPause and onResume, and read only by isResumed.
     */
    private static volatile boolean resumed;

    public static PlatformSdk getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        return SdkFacade.getVersion();
    }

    /**
     * Returns the same string as getVersion.
     */
    public static String getSdkVersion() {
        return SdkFacade.getVersion();
    }

    /** The application itself may call this while it attaches, before it has an application context. */
    public static void setApplication(Context context) {
        // Any Context other than an Application is narrowed to its application context, so no
        // activity is held in this static field.
        application = context instanceof android.app.Application ? context : context.getApplicationContext();
        // Hands the context to AccountManager's restore before any sign-in call reads the account.
        AccountManager.Holder.instance.restore(application);
    }

    /** Keeps the game's config; every request carries its app id, key and package from now on. */
    public static void init(Context context, PlatformConfig platformConfig) {
        // setApplication runs here only once; a context set earlier is kept.
        if (application == null) {
            setApplication(context);
        }
        config = platformConfig;
        // RequestParams is a shared instance, so these values go on every request built after
        // this, and a second init overwrites them.
        RequestParams params = RequestParams.getInstance();
        params.appId = String.valueOf(platformConfig.appId);
        params.appKey = platformConfig.appKey;
        // The package is the caller context's, not the config's.
        params.packageName = context.getPackageName();
    }

    public static void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public static void onPause(Context context) {
        resumed = false;
        StatisticsUtil.onPageEvent(context, "pause");
    }

    public static void onResume(Context context) {
        resumed = true;
        StatisticsUtil.onPageEvent(context, "resume");
    }

    public static void onExit(Context context) {
        StatisticsUtil.onPageEvent(context, "exit");
    }

    public static void onStart(Context context) {
        StatisticsUtil.onPageEvent(context, "start");
    }

    public static void onEnter(Context context) {
        StatisticsUtil.onPageEvent(context, "enter");
    }

    public static void onLeave(Context context) {
        StatisticsUtil.onPageEvent(context, "leave");
    }

    public static boolean isResumed() {
        return resumed;
    }

    /** Asks the server for an update of the game: 1 when one is offered, 0 when not. */
    public static boolean checkUpdate(Context context, final PlatformCallback<Integer> callback) {
        AccountFacade.requestGameUpdate(context, new PlatformCallback<GameUpdateInfo>() {
            @Override
            public void onResult(int code, String msg, GameUpdateInfo data) {
                // On success, a null update info maps to 0 and any other to 1; on failure the data
                // is null. Example: code 0 with an info gives (0, msg, 1). The callback is called
                // directly, not posted.
                callback.onResult(code, msg, code == 0 ? (data == null ? 0 : 1) : null);
            }
        });
        // True whatever becomes of the request.
        return true;
    }

    /** Asks the user to confirm leaving: 0 on confirm, LOGIN_CANCEL when the user stays. */
    public static void exit(Context context, final PlatformCallback<Object> callback) {
        // Texts come from string resources by name, and a missing one shows as empty. The dialog
        // is not cancelable, so back cannot close it without a choice.
        new AlertDialog.Builder(context)
                .setMessage(ResourceUtil.getString(context, "bd_exit_confirm"))
                .setPositiveButton(ResourceUtil.getString(context, "bd_exit_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog clicks run on the main thread, so the callback is called there
                        // directly.
                        callback.onResult(0, "exit", null);
                    }
                })
                .setNegativeButton(ResourceUtil.getString(context, "bd_exit_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Staying reports LOGIN_CANCEL, reused here as the cancel code.
                        callback.onResult(LOGIN_CANCEL, "cancel", null);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Signs in: the account that this device signed in last opens its session again; with none,
     * the device's own account is exchanged for a session.
     */
    public static void login(final Context context, final PlatformCallback<Object> callback) {
        // The saved account is read on the calling thread, before the task runs, so a sign-in that
        // finishes in between is not seen.
        final AccountInfo saved = AccountManager.Holder.instance.getAccountInfo();
        // The steps read each request's code right after execute, so they rely on execute having
        // finished by then.
        RequestManager.getSessionExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestManager manager = RequestManager.create();
                // Without a client token, the start request runs first, as in StartCallback; its
                // outcome is not read.
                if (TextUtils.isEmpty(RequestParams.getInstance().token)) {
                    manager.execute(NetworkRequest.create(context, true), null);
                }
                // Reuse needs a saved, unexpired account with a non-empty token. Otherwise, or
                // when the login request fails, the device exchange below runs.
                if (saved != null && !saved.expired && !TextUtils.isEmpty(saved.session.token)) {
                    LoginRequest request = LoginRequest.create(context);
                    manager.execute(request, null);
                    if (request.code == 0) {
                        // Success returns early, so the exchange never runs after a good reuse.
                        deliver(callback, 0, "login success");
                        return;
                    }
                }
                AccountParams p = new AccountParams();
                p.loginType = "device";
                // The device id from getDeviceId is the exchange's code.
                p.code = getDeviceId();
                ExchangeRequest exchange = ExchangeRequest.create(context, p);
                manager.execute(exchange, null);
                // Any non-zero exchange code becomes LOGIN_FAIL, with the server's message.
                deliver(callback, exchange.code == 0 ? 0 : LOGIN_FAIL, exchange.message);
            }
        });
    }

    /** Opens the session of the account saved on this device; LOGIN_FAIL when there is none. */
    public static void loginLocal(final Context context, final PlatformCallback<Object> callback) {
        AccountInfo saved = AccountManager.Holder.instance.getAccountInfo();
        // Checked on the calling thread. Even this failure goes through deliver and is posted, so
        // the callback never runs inside loginLocal.
        if (saved == null || TextUtils.isEmpty(saved.session.token)) {
            deliver(callback, LOGIN_FAIL, "no local account");
            return;
        }
        RequestManager.getSessionExecutor().submit(new Runnable() {
            @Override
            public void run() {
                LoginRequest request = LoginRequest.create(context);
                RequestManager.create().execute(request, null);
                // Unlike login, there is no device fallback: any failure is LOGIN_FAIL.
                deliver(callback, request.code == 0 ? 0 : LOGIN_FAIL, request.message);
            }
        });
    }

    /**
     * Wraps on each call, so results reach the callback on the main thread with null data, and a
     * null callback drops them.
     */
    private static void deliver(PlatformCallback<Object> callback, int code, String msg) {
        CallbackWrapper.wrap(callback).onResult(code, msg, null);
    }

    /**
     * Ends the account's session on the server, then forgets its token here, so that the session's
     * own sign-in can't save it again; a sign-in or switch in between keeps its own token. With no
     * live session only the token here is forgotten.
     */
    public static void logout(final Context context) {
        // With no valid account, only the local sign-out runs and nothing is sent to the server.
        if (!isLogin()) {
            AccountFacade.logout(context, null);
            return;
        }
        // Captured before the request, to compare against when the reply comes.
        final String token = AccountManager.Holder.instance.getToken();
        AccountFacade.requestLogout(context, (code, msg, data) -> {
            // The same token means no sign-in or switch happened in between; otherwise the newer
            // account's token is left alone. This runs whatever code the server returns.
            if (TextUtils.equals(token, AccountManager.Holder.instance.getToken())) {
                AccountFacade.logout(context, null);
            }
        });
    }

    /** Switches account: the current one signs out and the device's other account signs in. */
    public static void unbind(final Context context, final PlatformCallback<Object> callback) {
        RequestManager.getSessionExecutor().submit(new Runnable() {
            @Override
            public void run() {
                AccountParams p = new AccountParams();
                p.loginType = "switch";
                // The device id plus the current time in ms, as in "ID:12345", so each switch
                // sends a different code.
                p.code = getDeviceId() + ":" + System.currentTimeMillis();
                ExchangeRequest exchange = ExchangeRequest.create(context, p);
                RequestManager.create().execute(exchange, null);
                // Only a successful exchange calls switchAccount, passing the account info that
                // AccountManager holds after the exchange.
                if (exchange.code == 0) {
                    AccountManager.Holder.instance.switchAccount(context,
                            AccountManager.Holder.instance.getAccountInfo());
                }
                // Same mapping as login: any non-zero code becomes LOGIN_FAIL.
                deliver(callback, exchange.code == 0 ? 0 : LOGIN_FAIL, exchange.message);
            }
        });
    }

    public static void onEvent(Context context, String eventId, JSONObject params) {
        StatisticsUtil.onEvent(context, eventId, params);
        if (actionListener != null) {
            // Action 0 marks a game event, with the event id in the URL argument.
            actionListener.onAction(0, eventId);
        }
    }

    /** The game as the SDK knows it; null before init. */
    public static AppInfo getAppInfo(Context context) {
        // Config is read once into a local, so a concurrent init can't change it between the check
        // and its use.
        PlatformConfig current = config;
        if (current == null) {
            return null;
        }
        AppInfo info = new AppInfo();
        info.appId = String.valueOf(current.appId);
        info.packageName = context.getPackageName();
        info.versionCode = com.baidu.platformsdk.utils.VersionUtils.getVersionCode(context);
        // Whether an account is signed in at this moment.
        info.enabled = isLogin();
        return info;
    }

    /** Checks that the account's real name is known before a payment: 0 when it is. */
    public static void verify(Context context, final PlatformCallback<Object> callback, int scene) {
        boolean sent = AccountFacade.checkAccount(context, new PlatformCallback<CheckResult>() {
            @Override
            public void onResult(int code, String msg, CheckResult data) {
                // A successful check of an account without a real name becomes PAY_FAIL; data is
                // read only when code is 0.
                if (code == 0 && !data.authenticated) {
                    code = PAY_FAIL;
                    msg = "real name not verified";
                }
                callback.onResult(code, msg, null);
            }
        });
        // When checkAccount reports that nothing was sent, the callback gets LOGIN_FAIL here
        // instead.
        if (!sent) {
            callback.onResult(LOGIN_FAIL, "not logged in", null);
        }
    }

    /**
     * Pays the game's order in the SDK's cashier: the server gets the order, the cashier shows it
     * with the account's balance, vouchers and the channels offered, and the callback gets the
     * order back with 0 (paid), PAY_CANCEL, PAY_FAIL, or 1 (submitted, not yet paid). False when
     * nobody is signed in.
     */
    public static boolean pay(final Context context, final PayOrderInfo info, String extInfo,
                              final PlatformCallback<Object> callback) {
        // Returns false at once, with no callback, when nobody is signed in.
        if (!isLogin()) {
            return false;
        }
        // Built on the caller's thread before the task; the task later fills in ready and
        // payableAmount.
        final PayOrder order = new PayOrder();
        order.orderId = info.getCooperatorOrderSerial();
        order.goodsName = info.getProductName();
        order.amount = info.getTotalPriceCent();
        order.extInfo = info.getExtInfo();
        order.cpUid = info.getCpUid();
        // An empty detail that the cashier later shows as payDetail.
        order.detail = new PayDetail();
        RequestManager.getSessionExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestManager manager = RequestManager.create();
                // The token is read once at task start; the account and prepare requests both use
                // it.
                String token = AccountManager.Holder.instance.getToken();
                // The order is created first, then the account is fetched, then the pay methods
                // are prepared for the orderId that the create sent.
                PayCreateRequest create = PayCreateRequest.create(context, new PayChannel<Void>("create", "create"), order);
                manager.execute(create, null);
                PayAccountRequest account = PayAccountRequest.create(context, token);
                final Result<String, PayAccountResult> accountResult = new Result<String, PayAccountResult>();
                // The lambda copies data into a holder, whose result stays null if the callback
                // never fires or gives no data.
                manager.execute(account, (code, msg, data) -> accountResult.result = (PayAccountResult) data);
                PayPrepareRequest prepare = PayPrepareRequest.create(context, token, order.orderId);
                final Result<String, PayPrepareResult> prepared = new Result<String, PayPrepareResult>();
                manager.execute(prepare, (code, msg, data) -> prepared.result = (PayPrepareResult) data);
                // Any of three failures ends here with PAY_FAIL and the game's own info. The
                // message is create's when create failed, else prepare's, even when only the
                // account step failed.
                if (create.code != 0 || accountResult.result == null || prepared.result == null) {
                    CallbackWrapper.wrap(callback).onResult(PAY_FAIL, create.code != 0 ? create.message
                            : prepare.message, info);
                    return;
                }
                order.ready = true;
                // The amount to pay comes from prepare and can differ from the order's total.
                order.payableAmount = prepared.result.payableAmount;
                // Only one order waits at a time: a second pay before the cashier opens replaces
                // the first. Codes map FINISH_PAID to 0, 9999 to PAY_CANCEL, 9998 to PAY_FAIL, and
                // any other as it is; this callback is called directly, not through
                // CallbackWrapper.
                pendingCashier = new Cashier(order, accountResult.result.account, prepared.result.methods,
                        prepared.result.payType,
                        (code, msg, data) -> callback.onResult(code == PayPageBase.FINISH_PAID ? 0
                                : code == 9999 ? PAY_CANCEL : code == 9998 ? PAY_FAIL : code, msg, info));
                // The container reads function_code CASHIER and calls showCashier.
                final Intent intent = new Intent(context, BDContainerActivity.class).putExtra("function_code", CASHIER);
                // A non-activity context needs a new task to start an activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Posted to the main thread, since this code runs on the executor.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> context.startActivity(intent));
            }
        });
        // True means the task was queued, not that the payment succeeded.
        return true;
    }

    /** The container's function code that shows the cashier. */
    public static final int CASHIER = 10002;
    /**
     * Written by pay's task and taken by showCashier; volatile, so that the container on the main
     * thread sees the executor's write.
     */
    private static volatile Cashier pendingCashier;

    /** An order waiting for the cashier, with what the cashier shows and where its result goes. */
    private static final class Cashier {
        final PayOrder order;
        final PayAccount account;
        final List<PayMethod> methods;
        final int payType;
        final PlatformCallback<Object> callback;

        Cashier(PayOrder order, PayAccount account, List<PayMethod> methods, int payType,
                PlatformCallback<Object> callback) {
            this.order = order;
            this.account = account;
            this.methods = methods;
            this.payType = payType;
            this.callback = callback;
        }
    }

    /**
     * Shows the waiting order's pay page in the container activity (pay type 2: PayController,
     * otherwise the cashier); null when none waits.
     */
    public static PayPageBase showCashier(Activity container) {
        final Cashier cashier = pendingCashier;
        // Cleared once taken, so a second call, for example from a recreated container, gets null.
        pendingCashier = null;
        if (cashier == null) {
            return null;
        }
        // The page's finish code goes to pay's callback with "paid" or "finished" and null data;
        // pay's lambda then hands the game its own info.
        ControllerContext context = new ControllerContext(container,
                code -> cashier.callback.onResult(code, code == PayPageBase.FINISH_PAID ? "paid" : "finished", null));
        // Pay type 2 gets a PayController, which is returned; any other type goes through
        // CashierPresenter.
        if (cashier.payType == 2) {
            PayController page = new PayController(context, cashier.order, cashier.account, cashier.methods, 2);
            context.show(page);
            return page;
        }
        CashierPresenter presenter = new CashierPresenter(context);
        presenter.payOrder = cashier.order;
        presenter.payAccount = cashier.account;
        presenter.payMethods = cashier.methods;
        presenter.payConfig = new PayConfig();
        presenter.payDetail = cashier.order.detail;
        // The fields are set first, then onInit and startFlow run, and only then is the view
        // created and shown.
        presenter.onInit(true, null);
        presenter.startFlow();
        context.show(presenter.createView(context));
        return presenter;
    }

    public static boolean isLogin() {
        // Uses the stored application context, which is null before setApplication.
        return AccountManager.Holder.instance.isAccountValid(application);
    }

    /** True once init ran, so that sign-in can start. */
    public static boolean isEnableLogin() {
        // Only init sets config, so setApplication alone leaves this false.
        return config != null;
    }

    public static boolean queryOrder(Context context, String orderNo, PlatformCallback<OrderInfo> callback) {
        if (!isLogin()) {
            return false;
        }
        // The token fills the request's sessionId slot as well as accountToken, which create reads
        // again from AccountManager. Results are posted to the main thread.
        RequestManager.create().enqueue(OrderQueryRequest.create(context, AccountManager.Holder.instance.getToken(),
                orderNo), CallbackWrapper.wrap(callback));
        return true;
    }

    public static String getLoginUid() {
        return AccountManager.Holder.instance.getUid();
    }

    public static String getChannelId(Context context) {
        ChannelCallback channel = channelCallback;
        // Empty string, not null, when no channel callback is set.
        return channel == null ? "" : channel.getChannelId();
    }

    public static String getDeviceId() {
        // Uses the stored application context, so it needs setApplication or init first.
        return UtilManage.getUniqueId(application);
    }

    public static void setTimeListener(PlatformCallback<Long> listener) {
        timeListener = listener;
    }

    /** Asks the server for its time: the callback, and the time listener, get it in ms. */
    public static boolean queryTime(final PlatformCallback<Long> callback) {
        // False, with nothing sent, when setApplication or init hasn't run.
        if (application == null || config == null) {
            return false;
        }
        RequestManager.create().enqueue(NetworkRequest.create(application, false), new PlatformCallback<Object>() {
            @Override
            public void onResult(int code, String msg, Object data) {
                // The request only decides the code; on success the time is taken from
                // ServerTime.now().
                Long now = code == 0 ? ServerTime.now() : null;
                CallbackWrapper.wrap(callback).onResult(code, msg, now);
                PlatformCallback<Long> listener = timeListener;
                // The time listener hears only successes; both deliveries are posted to the main
                // thread.
                if (listener != null && now != null) {
                    CallbackWrapper.wrap(listener).onResult(code, msg, now);
                }
            }
        });
        return true;
    }

    public static boolean isDebug() {
        PlatformConfig current = config;
        // False before init.
        return current != null && current.domain == PlatformConfig.Domain.DEBUG;
    }

    public static void handleChannelEvent() {
        ChannelCallback channel = channelCallback;
        // Action 1 marks a channel event, with the channel id as its argument; it needs both the
        // listener and a channel callback.
        if (actionListener != null && channel != null) {
            actionListener.onAction(1, channel.getChannelId());
        }
    }

    public static void setChannelCallback(ChannelCallback callback) {
        channelCallback = callback;
    }

    /** Hands an account switch to the game's callback on the main thread. */
    public static final class ExitCallbackWrapper implements PlatformCallback<Object> {
        private final PlatformSdk sdk;
        private final PlatformCallback<Object> callback;

        public ExitCallbackWrapper(PlatformSdk sdk, PlatformCallback<Object> callback) {
            this.sdk = sdk;
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String msg, Object data) {
            // Forwards the result unchanged, posted to the main thread; a null callback drops it.
            CallbackWrapper.wrap(callback).onResult(code, msg, data);
        }
    }
}
