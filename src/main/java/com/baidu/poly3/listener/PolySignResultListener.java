package com.baidu.poly3.listener;

import org.json.JSONObject;

/** Told how a Sign ended: code, sub-code, text and the sign info. */
public interface PolySignResultListener {
    void onResult(int resultCode, int resultSubCode, String resultDesc, JSONObject info);
}
