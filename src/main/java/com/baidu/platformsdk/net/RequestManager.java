/*
 * Sends one request to the server as a JSON POST and reports a code, a message and a result.
 * execute() merges the request's own body with the shared app id, key and token, posts it, and
 * lets the request's parseResponse() fill a Result. It then stores code and message on the request
 * before calling back. I/O failures give NETWORK_ERROR and mark the request retryable; any other
 * failure gives FORMAT_ERROR.
 */
package com.baidu.platformsdk.net;

import com.baidu.platformsdk.PlatformCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the SDK's server over HTTP. execute() blocks; enqueue() runs it on the
 * request executor. A manager whose cancelled flag is set sends nothing more and calls nothing back.
 */
public final class RequestManager {
    /** Code of a request whose server could not be reached; such a request may be retried. */
    public static final int NETWORK_ERROR = -1;
    /** Code of an answer that could not be read. */
    public static final int FORMAT_ERROR = -2;

    /**
     * Enqueued requests run at the same time on this cached pool. Each of the two single-thread
     * executors below runs its tasks one at a time, in the order they were submitted.
     */
    private static final ExecutorService requestExecutor = Executors.newCachedThreadPool();
    private static final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService sessionExecutor = Executors.newSingleThreadExecutor();

    public volatile boolean cancelled = false;

    public static RequestManager create() {
        return new RequestManager();
    }

    public static ExecutorService getCallbackExecutor() {
        return callbackExecutor;
    }

    public static ExecutorService getSessionExecutor() {
        return sessionExecutor;
    }

    /**
     * The callback then runs on the pool thread that executed the request, not on the callback
     * executor.
     */
    public void enqueue(final BaseRequest<?> request, final PlatformCallback<?> callback) {
        requestExecutor.submit(new Runnable() {
            @Override
            public void run() {
                execute(request, callback);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(BaseRequest request, PlatformCallback callback) {
        if (cancelled) {
            return;
        }
        RequestParams params = RequestParams.getInstance();
        Result<String, Object> result = new Result<String, Object>();
        int code;
        String message;
        // Reset on every send, so a send that did not fail on I/O is never left marked retryable.
        request.retryable = false;
        try {
            JSONObject body = new JSONObject();
            JSONObject own = request.buildRequestBody(params);
            if (own != null) {
                // The request's own keys go in first, so the shared keys put below replace any key
                // of the same name.
                for (Iterator<String> keys = own.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    body.put(key, own.get(key));
                }
            }
            body.put("appid", params.appId);
            body.put("appkey", params.appKey);
            body.put("token", params.token);
            body.put("requestType", request.requestType);
            body.put("mode", request.getMode());
            JSONObject answer = new JSONObject(post(request.getUrl(), body.toString()));
            if (answer.has("time")) {
                ServerTime.sync(answer.getLong("time"));
            }
            // An answer without a numeric "code" gets FORMAT_ERROR, and parseResponse() still sees
            // that code.
            code = answer.optInt("code", FORMAT_ERROR);
            message = answer.optString("message", "");
            // When parseResponse() returns false, FORMAT_ERROR and the parser's error text replace
            // the server's code and message. When the code is 0 and parsing succeeds, a parser
            // error text still replaces the message.
            if (!request.parseResponse(params, code, result, answer)) {
                code = FORMAT_ERROR;
                message = result.error;
            } else if (code == 0 && result.error != null) {
                message = result.error;
            }
        } catch (IOException e) {
            code = NETWORK_ERROR;
            message = "network error: " + e.getMessage();
            request.retryable = true;
        } catch (Exception e) {
            code = FORMAT_ERROR;
            message = "format error: " + e.getMessage();
        }
        request.code = code;
        request.message = message;
        // Checked again because a cancel can happen during the HTTP call. The code and message are
        // still stored on the request, but no callback runs. The result is passed only for code 0
        // and is null otherwise.
        if (callback != null && !cancelled) {
            callback.onResult(code, message, code == 0 ? result.result : null);
        }
    }

    /**
     * Uses a 5 s connect timeout and a 10 s read timeout, writes the body as UTF-8 and returns the
     * whole answer decoded as UTF-8. The finally block disconnects the connection whether the call
     * succeeds or throws.
     */
    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
