package org.syvirex.minishare;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Calls WeChat's web API off the main thread. The setting WECHAT_API_PROPERTY (a system property)
 * replaces WeChat's host, so that a run can point the call at its own server.
 */
public final class WXNetworkUtils {
    public static final String WECHAT_API_PROPERTY = "wechat.api.url";
    private static final String WECHAT_API = "https://api.weixin.qq.com";

    /** GETs the URL, trying up to the given number of times; an answer with "errcode" fails. */
    public static void sendWxAPI(final String url, final int attempts, final HttpsTask.Callback callback) {
        new Thread(new HttpsTask(url, attempts, callback), "wx-api").start();
    }

    public static final class HttpsTask implements Runnable {
        public interface Callback {
            void onSucceeded(String params);

            void onFailed();
        }

        private final String url;
        private final int attempts;
        private final Callback callback;

        HttpsTask(String url, int attempts, Callback callback) {
            String base = System.getProperty(WECHAT_API_PROPERTY);
            this.url = base == null ? url : url.replace(WECHAT_API, base);
            this.attempts = attempts;
            this.callback = callback;
        }

        @Override
        public void run() {
            for (int i = 0; i < attempts; i++) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    in.close();
                    String answer = new String(out.toByteArray(), StandardCharsets.UTF_8);
                    if (new JSONObject(answer).has("errcode")) {
                        break;
                    }
                    callback.onSucceeded(answer);
                    return;
                } catch (Exception e) {
                    // retried until the attempts are used up
                }
            }
            callback.onFailed();
        }
    }
}
