package com.baidu.platformsdk.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * One call to the SDK's server: a path, a JSON body, and a parser for the JSON answer, whose
 * "code" is 0 on success. After it ran, code and message hold its outcome.
 */
public abstract class BaseRequest<T> {
    protected final Context context;
    protected final RequestParams params;
    protected final JSONObject body = new JSONObject();
    private final String url;
    private int mode;
    public int requestType;
    public volatile int code = Integer.MIN_VALUE;
    public volatile String message;
    public volatile boolean retryable;

    protected BaseRequest(Context context, String url, RequestParams params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return mode;
    }

    public String getUrl() {
        return Config.getServerUrl() + url;
    }

    /** Puts a value in the body; the factories of the requests use it. */
    public final BaseRequest<T> put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject buildRequestBody(RequestParams params) {
        return body;
    }

    /**
     * Reads an answer into result; false when it can't be read. The default takes no data.
     */
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, T> result,
                                 JSONObject responseObject) {
        return true;
    }

    protected final String getErrorMessage(String key) {
        return key + ": format error";
    }
}
