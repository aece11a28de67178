package com.baidu.poly3.wallet.paychannel;

/** A channel's answer: 0 paid, 1 pending, 2 cancelled, 3 failed, with the status as its message. */
public interface ChannelPayCallback {
    void onResult(int resultCode, String message);
}
