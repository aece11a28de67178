package com.baidu.platformsdk.pay.data;

/** The game's pay settings: the currency that it sells and its rate to the yuan. */
public class PayConfig {
    public String currencyName;
    public int ratio;
}
