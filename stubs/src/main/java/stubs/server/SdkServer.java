/*
 * Stand-in for the Baidu game SDK's server: the JDK's HTTP server on 127.0.0.1 and a free port,
 * keeping games, client tokens, accounts, orders, announcements and update info in memory and
 * answering the SDK's JSON requests from them. start() points the SDK's server setting at it.
 * Payments are answered unpaid; only markPaid(), a test's own call, pays an order. It opens the
 * report uploader's sealed batches with its own RSA key and keeps their records.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SdkServer {
    /** The SDK's setting that holds the server's base URL (com.baidu.platformsdk.net.Config). */
    public static final String SERVER_PROPERTY = "bdp.server.url";

    /** Daily play time of an account without an adult's real name. */
    public static final long MINOR_PLAY_MS = 90 * 60 * 1000L;

    private final HttpServer http;
    private final Map<String, String> games = new ConcurrentHashMap<>();
    private final Set<String> clientTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> accountTokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> weChatCodes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> updates = new ConcurrentHashMap<>();
    private final JSONArray announcements = new JSONArray();
    private final JSONObject basicConfig = new JSONObject();
    private final AtomicInteger basicConfigVersion = new AtomicInteger(1);
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final AtomicInteger requests = new AtomicInteger();
    private final AtomicInteger reportBatches = new AtomicInteger();
    private volatile boolean reportsAccepted = true;
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** The report key pair, made once for every server of the run: a 2048-bit key takes a while. */
    private static KeyPair reportKeys;

    /** The report uploader's setting that holds the server's RSA public key (com.baidu.sso.net.ReportCrypto). */
    public static final String REPORT_KEY_PROPERTY = "sso.report.key";

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    private static synchronized KeyPair reportKeys() throws IOException {
        if (reportKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                reportKeys = generator.generateKeyPair();
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return reportKeys;
    }

    /** Starts a server on a free loopback port and points the SDK's settings (its URL, the report key) at it. */
    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.http.start();
        System.setProperty(SERVER_PROPERTY, server.getBaseUrl());
        System.setProperty(REPORT_KEY_PROPERTY, Base64.getEncoder().encodeToString(reportKeys().getPublic().getEncoded()));
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a game by its app id and key; requests of other games are refused. */
    public void addGame(String appId, String appKey) {
        games.put(appId, appKey);
    }

    /** Ends a client token, as its expiry would; the SDK has to refresh it. */
    public void expireClientToken(String token) {
        clientTokens.remove(token);
    }

    /** WeChat's side: the user signed in with this open id, and WeChat handed the app this code. */
    public void addWeChatCode(String code, String openId) {
        weChatCodes.put(code, openId);
    }

    /** WeChat's OAuth token exchange: a known code, once, gives a token for its open id. */
    private JSONObject weChatToken(String query) throws Exception {
        // Unlike WeChat's own token endpoint, only the code is read from the query, so the appid,
        // secret and grant_type are never checked. A code lapses only by being used, never by age.
        // An unknown or reused code gets the errcode 40029 answer that WeChat also gives for an
        // invalid code.
        String code = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("code=")) {
                code = pair.substring(5);
            }
        }
        String openId = weChatCodes.remove(code);
        if (openId == null) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        // The fields follow WeChat's answer, but both tokens are random UUIDs. The unionid, made
        // from the open id, is always present, whereas WeChat includes it only when the app is
        // bound to an open-platform account.
        return new JSONObject().put("access_token", UUID.randomUUID().toString()).put("expires_in", 7200)
                .put("refresh_token", UUID.randomUUID().toString()).put("openid", openId)
                .put("scope", "snsapi_userinfo").put("unionid", "u_" + openId);
    }

    /** The last code sent to a phone, as the SMS shows it to the user; null when none was sent. */
    public String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sends a verification code to a phone and gives it, as the SMS would reach the user. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", Math.abs(phone.hashCode() + requests.get()) % 1000000);
        smsCodes.put(phone, code);
        return code;
    }

    public void addAnnouncement(String id, String title, String content, long startTime, long endTime) {
        try {
            announcements.put(new JSONObject().put("id", id).put("title", title).put("content", content)
                    .put("startTime", startTime).put("endTime", endTime));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Sets a key of the basic config; each change makes a new config version. */
    public void setBasicConfig(String key, String value) {
        try {
            basicConfig.put(key, value);
            basicConfigVersion.incrementAndGet();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Offers an update of a package: the "game_update" fields that the server answers with. */
    public void setUpdate(String packageName, JSONObject update) {
        updates.put(packageName, update);
    }

    /** The account of a name, as the server keeps it; null when there is none. */
    public JSONObject getAccount(String name) {
        for (JSONObject account : accounts.values()) {
            if (name.equals(account.optString("name"))) {
                return account;
            }
        }
        return null;
    }

    /** The order as the server keeps it; null when it doesn't know it. */
    public JSONObject getOrder(String orderId) {
        return orders.get(orderId);
    }

    /** Pays an order, as the pay channel's notice would. Only tests call it. */
    public void markPaid(String orderId) {
        try {
            orders.get(orderId).put("status", "paid");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Whether the server takes the report batches that come ({"response":1}) or refuses them. */
    public void setReportsAccepted(boolean accepted) {
        reportsAccepted = accepted;
    }

    /**
     * Opens a report batch: the body holds the batch key sealed with the server's RSA key (after two
     * bytes of its length), then the records sealed with the batch key (AES/CBC, the key as IV);
     * "cag" is the client info sealed the same way. Each record is kept with the client info.
     */
    private void openReport(String query, byte[] body) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(body);
        byte[] sealedKey = new byte[in.getShort()];
        in.get(sealedKey);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, reportKeys().getPrivate());
        byte[] key = rsa.doFinal(sealedKey);
        byte[] sealed = new byte[in.remaining()];
        in.get(sealed);
        JSONObject client = new JSONObject(new String(openAes(key, Base64.getMimeDecoder().decode(URLDecoder.decode(
                query.substring("cag=".length()), "UTF-8"))), StandardCharsets.UTF_8));
        JSONArray records = new JSONArray(new String(openAes(key, sealed), StandardCharsets.UTF_8));
        for (int i = 0; i < records.length(); i++) {
            reports.add(records.getJSONObject(i).put("client", client));
        }
    }

    private static byte[] openAes(byte[] key, byte[] sealed) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
        return aes.doFinal(sealed);
    }

    /** The report records that the server opened, each with its client info under "client". */
    public List<JSONObject> getReports() {
        return reports;
    }

    /** How many report batches reached the server. */
    public int getReportBatches() {
        return reportBatches.get();
    }

    /** How many requests the server has answered. */
    public int getRequestCount() {
        return requests.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            if (exchange.getRequestURI().getPath().equals("/p/1/r")) {
                // the SDK's report upload: a sealed batch, opened and kept, taken or refused as the test says
                openReport(exchange.getRequestURI().getRawQuery(), exchange.getRequestBody().readAllBytes());
                reportBatches.incrementAndGet();
                respond(exchange, new JSONObject().put("response", reportsAccepted ? 1 : 0));
                return;
            }
            if (exchange.getRequestURI().getPath().equals("/usercenter")) {
                userCenter(exchange);
                return;
            }
            if (exchange.getRequestURI().getPath().equals("/sns/oauth2/access_token")) {
                answer = weChatToken(exchange.getRequestURI().getQuery());
                respond(exchange, answer);
                return;
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            JSONObject request = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), request);
            answer.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            answer = error(500, "server error: " + e);
        }
        respond(exchange, answer);
    }

    /**
     * The user centre page of the float window: the account of the query's accountToken, and a
     * button whose script asks the SDK's page ("bdp") to switch account.
     */
    private void userCenter(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String token = query == null || !query.startsWith("accountToken=") ? "" : query.substring("accountToken=".length());
        JSONObject account = accounts.get(accountTokens.getOrDefault(token, ""));
        String shown = account == null ? "未登录" : "当前账号：" + account.optString("displayName") + "（" + account.optString("uid") + "）";
        respond(exchange, "text/html", "<html><head><meta charset=\"utf-8\"><title>用户中心</title></head><body><p>"
                + shown + "</p><button onclick=\"bdp.switchAccount()\">切换账号</button></body></html>");
    }

    private void respond(HttpExchange exchange, JSONObject answer) throws IOException {
        respond(exchange, "application/json", answer.toString());
    }

    private void respond(HttpExchange exchange, String type, String answer) throws IOException {
        requests.incrementAndGet();
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream body = exchange.getResponseBody();
        body.write(out);
        body.close();
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("message", "ok");
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        String appKey = games.get(request.optString("appid"));
        if (appKey == null || !appKey.equals(request.optString("appkey"))) {
            return error(1003, "app invalid");
        }
        if (path.equals("/sdk/network")) {
            if (request.optBoolean("refresh")) {
                String token = UUID.randomUUID().toString();
                clientTokens.add(token);
                return ok().put("token", token).put("configVersion", String.valueOf(basicConfigVersion.get()));
            }
            if (!clientTokens.contains(request.optString("token"))) {
                return error(1002, "token expired").put("refresh", true);
            }
            return ok();
        }
        if (!clientTokens.contains(request.optString("token"))) {
            return error(1002, "token expired");
        }
        switch (path) {
            case "/sdk/config/basic":
                return ok().put("config", new JSONObject(basicConfig.toString()));
            case "/sdk/announcement":
                return ok().put("announcements", new JSONArray(announcements.toString()));
            case "/sdk/game/update":
                JSONObject update = updates.get(request.optString("pkgname"));
                boolean newer = update != null
                        && update.optInt("versionCode") > request.optInt("versioncode");
                return ok().put("game_update", newer ? update : JSONObject.NULL);
            case "/account/register":
                if (getAccount(request.optString("name")) != null) {
                    return error(1201, "name taken");
                }
                return signIn(newAccount(request.optString("name"), request.optString("password"),
                        request.optString("phone")));
            case "/account/exchange": {
                String name = request.optString("loginType") + ":" + request.optString("code");
                JSONObject account = getAccount(name);
                return signIn(account != null ? account : newAccount(name, "", ""));
            }
            case "/account/login":
                if (request.optString("accountToken").isEmpty()) {
                    return ok();
                }
                break;
            default:
                break;
        }
        JSONObject account = accounts.get(accountTokens.getOrDefault(request.optString("accountToken"), ""));
        if (account == null) {
            return error(1101, "login expired");
        }
        return accountAnswer(path, request, account);
    }

    private JSONObject accountAnswer(String path, JSONObject request, JSONObject account) throws Exception {
        switch (path) {
            case "/account/login":
                account.put("sessionId", UUID.randomUUID().toString());
                JSONObject shown = new JSONObject(account.toString()).put("token", request.optString("accountToken"));
                shown.remove("password");
                return ok().put("account", shown);
            case "/account/logout":
                accountTokens.remove(request.optString("accountToken"));
                return ok();
            case "/account/bindphone":
                // a change of the bound phone needs the code that the bound phone got
                if (!account.optString("phone").isEmpty()
                        && !request.optString("oldMsgcode").equals(smsCodes.remove(account.optString("phone")))) {
                    return error(1303, "bound phone not verified");
                }
                if (!request.optString("msgcode").equals(smsCodes.remove(request.optString("phone")))) {
                    return error(1301, "verification code wrong");
                }
                account.put("phone", request.optString("phone"));
                return ok();
            case "/account/sms/bound": {
                String phone = account.optString("phone");
                if (phone.isEmpty()) {
                    return error(1302, "no phone bound");
                }
                sendSmsCode(phone);
                return ok().put("phone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
            }
            case "/account/sms/send":
                sendSmsCode(request.optString("phone"));
                return ok();
            case "/account/sms/check":
                if (!request.optString("msgcode").equals(smsCodes.get(account.optString("phone")))) {
                    return error(1301, "verification code wrong");
                }
                return ok();
            case "/account/bind":
                account.put("name", request.optString("name")).put("password", request.optString("password"));
                return ok();
            case "/account/password/change":
                if (!account.optString("password").equals(request.optString("oldPassword"))) {
                    return error(1202, "password wrong");
                }
                account.put("password", request.optString("password"));
                return ok();
            case "/account/password/set":
                if (!account.optString("password").isEmpty()) {
                    return error(1203, "password already set");
                }
                account.put("password", request.optString("password"));
                return ok();
            case "/account/password/reset":
                if (!request.optString("mobilecode").equals(smsCodes.remove(account.optString("phone")))) {
                    return error(1301, "verification code wrong");
                }
                account.put("password", "");
                return ok();
            case "/account/check":
                return ok().put("hasPassword", !account.optString("password").isEmpty())
                        .put("phoneBound", !account.optString("phone").isEmpty())
                        .put("authenticated", account.optInt("authState") != 0);
            case "/account/update":
                for (String key : new String[] {"name", "password", "logo", "phone"}) {
                    if (request.has(key)) {
                        account.put(key, request.getString(key));
                    }
                }
                return ok();
            case "/account/auth":
                return authenticate(request, account);
            case "/account/refresh":
                if (!request.optString("sessionId").equals(account.optString("sessionId"))) {
                    return error(1102, "session unknown");
                }
                JSONObject refreshed = new JSONObject(account.toString()).put("token", request.optString("accountToken"));
                refreshed.remove("password");
                return ok().put("account", refreshed);
            case "/account/antiaddiction": {
                // adults play without limit; others MINOR_PLAY_MS a day from their first session
                if (account.optInt("authState") == 2) {
                    return ok().put("remaining", -1);
                }
                long start = account.optLong("playStart", System.currentTimeMillis());
                account.put("playStart", start);
                return ok().put("remaining", Math.max(0, MINOR_PLAY_MS - (System.currentTimeMillis() - start)));
            }
            case "/account/report/userdata":
            case "/account/report/character":
                account.put(path.substring("/account/report/".length()), request.getJSONObject("data"));
                return ok();
            case "/pay/query": {
                JSONObject order = orders.get(request.optString("orderId"));
                if (order == null || !order.optString("uid").equals(account.optString("uid"))) {
                    return error(1401, "order not found");
                }
                return ok().put("pay", new JSONObject(order.toString()));
            }
            case "/pay/account":
                JSONArray vouchers = account.optJSONArray("vouchers");
                return ok().put("pay", new JSONObject().put("balance", account.optLong("balance"))
                        .put("voucherUseBalance", account.optBoolean("voucherUseBalance"))
                        .put("kudianUseBalance", account.optBoolean("kudianUseBalance"))
                        .put("voucherCount", vouchers == null ? 0 : vouchers.length())
                        .put("vouchers", vouchers == null ? new JSONArray() : vouchers)
                        .put("kudians", account.optJSONArray("kudians") == null ? new JSONArray()
                                : account.getJSONArray("kudians")));
            case "/pay/orders": {
                JSONArray beans = account.optJSONArray("beans");
                JSONArray page = new JSONArray();
                int size = request.optInt("pageSize", 20);
                for (int i = (request.optInt("page", 1) - 1) * size; beans != null && i < beans.length() && page.length() < size; i++) {
                    if (beans.getJSONObject(i).optString("time").startsWith(request.optString("month"))) {
                        page.put(beans.getJSONObject(i));
                    }
                }
                return ok().put("orders", page);
            }
            case "/pay/prepare": {
                JSONObject order = orders.get(request.optString("orderId"));
                if (order == null) {
                    return error(1401, "order not found");
                }
                JSONArray methods = new JSONArray();
                for (String[] method : new String[][] {{"alipay", "支付宝"}, {"wechat", "微信支付"},
                        {"union", "银联"}, {"qqwallet", "QQ钱包"}, {"web", "网页支付"}}) {
                    methods.put(new JSONObject().put("id", method[0]).put("name", method[1]));
                }
                long payable = Math.max(0, order.optLong("amount") - account.optLong("balance"));
                return ok().put("pay", new JSONObject(order.toString()).put("payableAmount", payable)
                        .put("payType", account.optInt("payType", 1))
                        .put("methods", methods));
            }
            default:
                if (path.startsWith("/pay/")) {
                    return pay(path.substring(5), request, account);
                }
                return error(404, "no such request: " + path);
        }
    }

    /**
     * Real-name check: an 18-character id card whose birth date makes the age. The state is 2 for
     * an adult, and for a minor 3 (under 8), 4 (under 16) or 5 (under 18).
     */
    private JSONObject authenticate(JSONObject request, JSONObject account) throws Exception {
        String id = request.optString("idCard");
        // Only the pattern is checked: 17 digits, then a digit or X. The final check digit that
        // the national ID number standard computes (ISO 7064 mod 11-2) is not verified, the birth
        // date is not checked to be a real date, and no outside registry is asked, so any number
        // of this form passes.
        if (request.optString("realName").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
            return error(1501, "real name or id card invalid");
        }
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        int birth = Integer.parseInt(id.substring(6, 14));
        int limit = adult.get(Calendar.YEAR) * 10000 + (adult.get(Calendar.MONTH) + 1) * 100
                + adult.get(Calendar.DAY_OF_MONTH);
        boolean isAdult = birth <= limit;
        int age = adult.get(Calendar.YEAR) + 18 - birth / 10000;
        account.put("authState", isAdult ? 2 : age < 8 ? 3 : age < 16 ? 4 : 5).put("realName", request.optString("realName"));
        return ok().put("authState", account.getInt("authState")).put("adult", isAdult);
    }

    private JSONObject pay(String channel, JSONObject request, JSONObject account) throws Exception {
        String orderId = request.optString("orderId");
        if (orderId.isEmpty()) {
            return error(1402, "order id missing");
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            order = new JSONObject().put("orderId", orderId).put("status", "unpaid")
                    .put("amount", request.optLong("amount")).put("goodsName", request.optString("goodsName"))
                    .put("uid", account.getString("uid")).put("extInfo", request.optString("extInfo"))
                    .put("cpUid", request.optString("cpUid"));
            orders.put(orderId, order);
        }
        order.put("channel", request.optString("channel", channel));
        JSONObject pay = new JSONObject().put("orderId", orderId).put("status", order.getString("status"));
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        switch (channel) {
            case "alipay":
                // Unlike a real Alipay order string, this one holds only the trade number, subject
                // and amount, with no app id, method, timestamp or sign. The amount is divided by
                // 100 and shown with two decimals, so 650 becomes 6.50.
                pay.put("orderInfo", "out_trade_no=" + orderId + "&subject=" + order.optString("goodsName")
                        + "&total_amount=" + String.format("%.2f", order.optLong("amount") / 100.0));
                break;
            case "wechat":
                String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
                order.put("prepayId", prepayId);
                // The params imitate WeChat Pay's app request fields, but partnerid is fixed. The
                // sign is the prepay id's Java hash in hex, not the MD5 or HMAC-SHA256 signature
                // over the sorted fields that WeChat Pay uses.
                pay.put("params", new JSONObject().put("appid", request.optString("appid"))
                        .put("partnerid", "1900000109").put("prepayid", prepayId).put("package", "Sign=WXPay")
                        .put("noncestr", UUID.randomUUID().toString().substring(0, 16))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("sign", Integer.toHexString(prepayId.hashCode())).toString());
                break;
            case "web":
                pay.put("url", base + "/cashier?orderId=" + orderId);
                break;
            case "union":
                // UnionPay's server would issue the tn; here it is made from the order id's hash,
                // so the same order id always gets the same tn.
                pay.put("tn", String.valueOf(Math.abs(orderId.hashCode())));
                break;
            case "qqwallet":
                pay.put("tokenId", UUID.randomUUID().toString());
                break;
            case "channel":
                String mobile = request.optString("mobile");
                if (!request.optString("verificationCode").equals(smsCodes.remove(mobile))) {
                    return error(1301, "verification code wrong");
                }
                pay.put("message", "waiting for the carrier's notice");
                break;
            case "create":
                break;
            default:
                return error(404, "no such pay channel: " + channel);
        }
        return ok().put("pay", pay);
    }

    private JSONObject newAccount(String name, String password, String phone) throws Exception {
        String uid = String.valueOf(nextUid.getAndIncrement());
        JSONObject account = new JSONObject().put("uid", uid).put("name", name).put("displayName", name)
                .put("password", password).put("phone", phone).put("active", true).put("authState", 0);
        accounts.put(uid, account);
        return account;
    }

    private JSONObject signIn(JSONObject account) throws Exception {
        String token = UUID.randomUUID().toString();
        accountTokens.put(token, account.getString("uid"));
        JSONObject shown = new JSONObject(account.toString()).put("token", token);
        shown.remove("password");
        return ok().put("account", shown);
    }
}
