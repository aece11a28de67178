package com.baidu.poly3.listener;

import org.json.JSONObject;

/** Told each action of the pay flow: its code, sub-code and extra data. */
public interface PolyActionListener {
    void onResult(int resultCode, int resultSubCode, JSONObject resultExtra);
}
