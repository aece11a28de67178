/*
 * Posts a byte body to a URL with HttpURLConnection and returns the whole answer decoded as UTF-8
 * text. Subclasses keep the context and handler passed at construction, and the handler may be
 * null.
 */
package com.baidu.sso.net;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The base of the SDK's senders: an HTTP POST of bytes that gives the answer's text. */
public class HttpSender {
    protected final Context context;
    protected final Handler handler;

    public HttpSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    protected String post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits at most 5 s to connect and 10 s for each read; a timeout reaches the caller as
            // an exception.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // HttpURLConnection throws here for a status of 400 or above, so only a successful
            // answer is read.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            in.transferTo(answer);
            in.close();
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
