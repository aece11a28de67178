package com.baidu.poly3.listener;

import org.json.JSONObject;

/** Told how a AutoSign ended: code, sub-code, text and the sign info. */
public interface PolyAutoSignResultListener {
    void onResult(int resultCode, int resultSubCode, String resultDesc, JSONObject info);
}
