/*
 * Starts an Alipay SDK payment on a pool thread and reports the outcome on the main thread through
 * a ChannelPayCallback. pay checks the input, stores the channel and listener in fields, then
 * queues a runnable. The runnable calls PayTask.payV2, wraps the returned map in AliPayResult and
 * sends it to a main-looper Handler. The Handler maps resultStatus to callback codes 0 to 3. The
 * fields are written on the calling thread and read later on the pool thread and the main thread.
 */
package com.baidu.poly3.wallet.paychannel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.baidu.poly3.statistics.StabilityIndex;
import com.baidu.poly3.statistics.StatusResult;
import com.baidu.poly3.thread.ThreadPoolUtil;
import com.baidu.poly3.util.Logger;

import java.util.Map;

/**
 * 阿里支付
 *
 */
class AliPayChannel {

    /**
     * Message.what tag for a payment result; the handler acts on no other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String KEY_ORDER_INFO = "orderInfo";

    private String payChannel;

    private ChannelPayCallback listener;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Drops any other messages still queued on this handler, so only the result being
            // handled is delivered.
            handler.removeCallbacksAndMessages(null);

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast holds because only the runnable in pay sends SDK_PAY_FLAG, and it
                    // always sets an AliPayResult as obj.
                    AliPayResult payResult = (AliPayResult) msg.obj;

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    String resultMessage = payResult.getMemo();

                    // 判断resultStatus 为9000则代表支付成功
                    StatusResult payResultObj = new StatusResult(resultStatus, resultMessage);
                    // Example: "9000" gives code 0, "8000" gives 1, "6001" gives 2, and "6002",
                    // any other value or null gives 3.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        listener.onResult(0, payResultObj.toString());
                    } else {
                        // 8000 表示支付结果处理中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Only the pending case records a statistics event before the listener
                            // is called.
                            StabilityIndex.statPayStatus(119101, "23", payChannel, resultStatus, resultMessage);

                            listener.onResult(1, payResultObj.toString());
                            return;
                        }


                        if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户中途取消支付
                            listener.onResult(2, payResultObj.toString());
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 网络连接出错
                            listener.onResult(3, payResultObj.toString());
                        } else {
                            // 其余值均视为支付失败
                            listener.onResult(3, payResultObj.toString());
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * 发起支付
     */
    public void pay(final Activity activity, final ChannelPayInfo data, ChannelPayCallback listener) {
        // 启动支付渠道

        if (null == data || null == data.payInfo) {
            // Bad input is reported at once with code 3, and no thread is started.
            listener.onResult(3, "ali pay info error");
            return;
        }

        // Kept for the statistics call that the handler makes later.
        payChannel = data.channel;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // optString returns "" when the key is absent, so the SDK then receives an
                    // empty order string.
                    String orderInfo = data.payInfo.optString(KEY_ORDER_INFO);
                    PayTask alipay = new PayTask(activity);
                    // payV2 blocks until the SDK returns, which is why this runs off the main
                    // thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    AliPayResult aliPayResult = new AliPayResult(result);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = aliPayResult;
                    handler.sendMessage(msg);
                } catch (Throwable e) {
                    if (AliPayChannel.this.listener != null) {
                        StatusResult payResultObj = new StatusResult("4000", e.getMessage());
                        AliPayChannel.this.listener.onResult(3, payResultObj.toString());
                    }
                    Logger.error("AliPay Error", e);
                }
            }
        };

        // Set before execute, so the catch block on the pool thread can see the listener.
        this.listener = listener;

        // 在后台线程执行支付
        ThreadPoolUtil.execute(payRunnable);
    }

}
