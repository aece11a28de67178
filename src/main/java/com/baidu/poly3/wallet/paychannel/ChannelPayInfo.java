package com.baidu.poly3.wallet.paychannel;

import org.json.JSONObject;

/** What the cashier hands to a channel: the channel's name, its logic type and the pay info. */
public class ChannelPayInfo {
    public String channel;
    public String logicType;
    public JSONObject payInfo;
}
