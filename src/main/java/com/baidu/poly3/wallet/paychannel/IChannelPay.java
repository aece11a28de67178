package com.baidu.poly3.wallet.paychannel;

import android.app.Activity;

/** A pay channel: it pays the order in the pay info and answers through the callback. */
public interface IChannelPay {
    void pay(Activity activity, ChannelPayInfo data, ChannelPayCallback listener);
}
