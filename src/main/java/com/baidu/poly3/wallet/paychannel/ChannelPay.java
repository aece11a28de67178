/*
 * Chooses a payment channel from data.channel, and for the two Zhima channels also from
 * data.logicType. Each branch creates a new channel object and passes the listener to it. The
 * listener is then called either at once for bad input or later by the channel. After any branch,
 * LifeEventController decides whether the activity is finished.
 */
package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.widget.toast.ToastUtil;

public class ChannelPay implements IChannelPay {

    @Override
    public void pay(Activity activity, final ChannelPayInfo data, ChannelPayCallback listener) {
        // Null data or an empty channel returns before the finish check, so the activity stays
        // open. It also keeps a null string out of the switch, where it would throw.
        if (null == data || TextUtils.isEmpty(data.channel)) {
            listener.onResult(3, "支付渠道不能为空");
            return;
        }

        switch (data.channel) {
            case "BAIDU-ALIPAY-WISE":
            case "BAIDU-ALIPAY-WISE-HUABEI-PAY":
            case "BAIDU-ALIPAY-WISE-HUABEI-INSTALLMENT":
                AliPayChannel aliPayChannel = new AliPayChannel();
                aliPayChannel.pay(activity, data, listener);
                break;

            case "BAIDU-SUPER-WECHAT-WISE":
                WeChatPayChannel wxChannel = new WeChatPayChannel();
                wxChannel.pay(activity, data, listener);
                break;

            case "BAIDU-CHINAPAY-WECHAT":
                WeChatMiniProgramPayChannel wxMiniProgramChannel = new WeChatMiniProgramPayChannel();
                wxMiniProgramChannel.pay(activity, data, listener);
                break;

            case "BAIDU-BOC-DRMB-WISE":
                DrmbPayChannel drmbChannel = new DrmbPayChannel();
                drmbChannel.pay(activity, data, listener);
                break;

            case "BAIDU-ALIPAY-ZHIMA-WISE":
            case "BAIDU-ALIPAY-ZHIMA-DB-WISE":
                //芝麻渠道按 logicType 区分 SDK 支付与 scheme 支付
                if ("SIGN_AND_PAY_SDK".equals(data.logicType) || "AGREEMENT_PAY_PRE_ORDER_CHECK_SDK".equals(data.logicType)) {
                    AliPayChannel aliChannel = new AliPayChannel();
                    aliChannel.pay(activity, data, listener);
                } else if ("SIGN_AND_PAY_SCHEME".equals(data.logicType) || "AGREEMENT_PAY_PRE_ORDER_CHECK_SCHEME".equals(data.logicType)) {
                    AliZhiMaPayChannel zhiMaChannel = new AliZhiMaPayChannel();
                    zhiMaChannel.pay(activity, data, listener);
                } else {
                    String message = "unknown logicType:" + data.logicType;
                    ToastUtil.show(activity, message);
                    listener.onResult(3, message);
                }
                break;

            // An unknown channel is reported with code 3 but still reaches the finish check below.
            default:
                String errMsg = "未知的支付方式";
                listener.onResult(3, errMsg);
                break;
        }

        // Runs after every branch, including branches that already reported an error to the
        // listener.
        if (!LifeEventController.getInstance().isCanSupportErrorClose(data.channel, data.logicType)) {
            //关闭当前页面
            activity.finish();
        }
    }

}
