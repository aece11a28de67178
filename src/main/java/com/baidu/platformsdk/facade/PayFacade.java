/*
 * Static entry points for payments. Each call first reads the current account from AccountManager
 * and returns false, sending nothing, when the account is missing. fetchPayAccount, payWeb,
 * payCreate and payQqWallet also refuse an expired account. Otherwise the call builds a
 * channel-specific request, and pay fills in detail, config and method, then enqueues it on a new
 * RequestManager with a wrapped callback. True means only that the request was queued.
 * Announcements go through a SessionTask with a chain of callbacks instead.
 */
package com.baidu.platformsdk.facade;

import android.content.Context;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.account.AnnouncementAlarmCallback;
import com.baidu.platformsdk.account.AnnouncementConfigLoader;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.IntervalParseCallback;
import com.baidu.platformsdk.account.api.AccountInfo;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.pay.api.AnnouncementItem;
import com.baidu.platformsdk.pay.api.PayAccountRequest;
import com.baidu.platformsdk.pay.api.PayAccountResult;
import com.baidu.platformsdk.pay.api.PayAlipayRequest;
import com.baidu.platformsdk.pay.api.PayAlipayResult;
import com.baidu.platformsdk.pay.api.PayCreateRequest;
import com.baidu.platformsdk.pay.api.PayCreateResult;
import com.baidu.platformsdk.pay.api.PayPrepareRequest;
import com.baidu.platformsdk.pay.api.PayPrepareResult;
import com.baidu.platformsdk.pay.api.PayRequest;
import com.baidu.platformsdk.pay.api.PayUnionRequest;
import com.baidu.platformsdk.pay.api.PayUnionResult;
import com.baidu.platformsdk.pay.api.PayWebRequest;
import com.baidu.platformsdk.pay.api.PayWebResult;
import com.baidu.platformsdk.pay.api.PayWechatRequest;
import com.baidu.platformsdk.pay.api.PayWechatResult;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.mobile.ChannelPayRequest;
import com.baidu.platformsdk.pay.channel.mobile.ChannelPayResult;
import com.baidu.platformsdk.pay.channel.qqwallet.QqWalletRequest;
import com.baidu.platformsdk.pay.channel.qqwallet.QqWalletResult;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayInfo;
import com.baidu.platformsdk.pay.data.PayMethod;
import com.baidu.platformsdk.pay.data.PayOrder;

import java.util.List;

/**
 * 支付接口大类
 */
public final class PayFacade {

    public static PayInfo getPayInfo() {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // Does no expiry check, so an expired account still yields PayInfo.
        return (account == null) ? null : PayInfo.from(account);
    }

    /**
     * The application context is used so the callback chain holds no Activity. The chain is built
     * inside-out: the AnnounceTimeInterval config result goes to IntervalParseCallback, which was
     * built around the alarm callback that holds the caller's wrapped callback.
     */
    public static void fetchAnnouncements(Context context, PlatformCallback<List<AnnouncementItem>> callback) {
        AnnouncementConfigLoader loader = new AnnouncementConfigLoader();
        Context appContext = context.getApplicationContext();
        CallbackWrapper wrapped = CallbackWrapper.wrap(callback);
        AnnouncementAlarmCallback handler = new AnnouncementAlarmCallback(loader, appContext, wrapped);
        // This is an inner-class instance, so the request belongs to this loader, the same one the
        // two callbacks share.
        AnnouncementConfigLoader.BasicConfigRequest task = loader.new BasicConfigRequest(appContext, "AnnounceTimeInterval",
                new IntervalParseCallback(loader, handler));
        new SessionTask(appContext, task).start();
    }

    public static boolean fetchPayAccount(Context context, PlatformCallback<PayAccountResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // Expired accounts are refused here, but the token is read separately from the account
        // checked.
        if (account == null || account.expired) {
            return false;
        }
        PayAccountRequest request = PayAccountRequest
                .create(context, AccountManager.Holder.instance.getToken());
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }

    /**
     * Only a null account is refused. The order must not be null, since its orderId is read right
     * away.
     */
    public static boolean prepareOrder(Context context, final PayOrder order, final PlatformCallback<PayPrepareResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null) {
            return false;
        }
        PayPrepareRequest request = PayPrepareRequest
                .create(context, AccountManager.Holder.instance.getToken(), order.orderId);
        // The order detail is copied onto the request after create and before enqueue, so it is
        // part of what gets sent.
        request.detail = order.detail;
        RequestManager.create().enqueue(request, new PlatformCallback<Object>() {
            @Override
            public final void onResult(int code, String msg, Object data) {
                // Casts the raw result to PayPrepareResult; a null passes through unchanged.
                CallbackWrapper.wrap(callback).onResult(code, msg, (PayPrepareResult) data);
            }
        });
        return true;
    }

    private static void pay(Context context, PayRequest request, PayChannel<?> channel,
                            PayMethod method, PayConfig config, PayDetail detail, PayOrder order,
                            PlatformCallback callback) {
        // These fields are filled in before enqueue so the request is complete when the manager
        // runs it.
        request.detail = detail;
        request.config = config;
        request.method = method;
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
    }

    /**
     * Accepts an expired account; only a missing account returns false.
     */
    public static boolean payAlipay(Context context, PayChannel<?> channel, PayMethod method,
                                    PayConfig config, PayDetail detail, PayOrder order, PlatformCallback<PayAlipayResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null) {
            return false;
        }
        pay(context, PayAlipayRequest.create(context, channel, order),
                channel, method, config, detail, order, callback);
        return true;
    }

    /**
     * Like payAlipay, only a missing account returns false.
     */
    public static boolean payWechat(Context context, PayChannel<?> channel, PayMethod method,
                                    PayConfig config, PayDetail detail, PayOrder order, PlatformCallback<PayWechatResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null) {
            return false;
        }
        pay(context, PayWechatRequest.create(context, channel, order),
                channel, method, config, detail, order, callback);
        return true;
    }

    public static boolean payWeb(Context context, PayChannel<?> channel, PayMethod method, PayConfig config,
                                 PayDetail detail, PayOrder order, PlatformCallback<PayWebResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // Unlike payAlipay and payWechat, an expired account returns false here.
        if (account == null || account.expired) {
            return false;
        }
        pay(context, PayWebRequest.create(context, channel, order), channel, method, config, detail, order, callback);
        return true;
    }

    public static boolean payCreate(Context context, PayChannel<?> channel, PayMethod method, PayConfig config,
                                    PayDetail detail, PayOrder order, PlatformCallback<PayCreateResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // An expired account also returns false, as in payWeb.
        if (account == null || account.expired) {
            return false;
        }
        pay(context, PayCreateRequest.create(context, channel, order), channel, method, config, detail, order, callback);
        return true;
    }

    public static boolean payQqWallet(Context context, PayChannel<?> channel, PayMethod method,
                                      PayConfig config, PayDetail detail, PayOrder order, PlatformCallback<QqWalletResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // A missing or expired account returns false before the request is built.
        if (account == null || account.expired) {
            return false;
        }
        pay(context, QqWalletRequest.create(context, channel, order), channel, method, config, detail, order, callback);
        return true;
    }

    public static boolean payUnion(Context context, PayChannel<?> channel, PayMethod method,
                                   PayConfig config, PayDetail detail, PayOrder order, PlatformCallback<PayUnionResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // Only a missing account is refused; expiry is not checked.
        if (account == null) {

            return false;
        }
        pay(context, PayUnionRequest.create(context, channel, order),
                channel, method, config, detail, order, callback);
        return true;
    }

    public static boolean payChannel(Context context, PayChannel<?> channel, PayMethod method, PayConfig config,
                                     PayDetail detail, PayOrder order, String mobile, String password, String verificationCode,
                                     PlatformCallback<ChannelPayResult> callback) {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        if (account == null) {
            return false;
        }
        // The mobile number, password and verification code go into the channel request before the
        // shared fields are added.
        pay(context, ChannelPayRequest.create(context, channel, order, mobile, password, verificationCode),
                channel, method, config, detail, order, callback);
        return true;
    }
}
