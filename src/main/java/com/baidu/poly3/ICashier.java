package com.baidu.poly3;

import org.json.JSONObject;

/** The cashier that uses the library. */
public interface ICashier {
    /** Told the result of a payment: its code, text and extra data. */
    interface PayResultListener {
        void onResult(int resultCode, String resultDesc, JSONObject resultExtra);
    }
}
