/*
 * Runs AccountFacade's calls against the test server started by SdkTestSupport. That server has
 * the game registered and gives the client a token. Each call takes an Outcome callback, and
 * await() waits on it while idling the main looper. The tests then read the result code and data
 * from the Outcome. The first test takes one account through register, password change, phone
 * binding, account check, real-name auth, profile update, a third-party exchange and logout. The
 * other tests cover local saved-account state, token refresh and failure codes, and the game
 * update check.
 */
package com.baidu.platformsdk.facade;

import static org.junit.Assert.*;

import android.app.Application;

import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.SdkTestSupport.Outcome;
import com.baidu.platformsdk.account.AccountConfig;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.AccountSnapshot;
import com.baidu.platformsdk.account.UserProfile;
import com.baidu.platformsdk.account.api.AccountInfo;
import com.baidu.platformsdk.account.api.AccountParams;
import com.baidu.platformsdk.account.api.CheckResult;
import com.baidu.platformsdk.account.api.LogoutRequest;
import com.baidu.platformsdk.account.auth.api.AuthResult;
import com.baidu.platformsdk.net.NetworkRequest;
import com.baidu.platformsdk.net.RequestManager;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.update.GameUpdateInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountFacadeTest {
    private Application app;
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkTestSupport.startServer(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountRequestsReachTheServerAndTokenGatedOnesNeedAnAccount() throws Exception {
        // With no signed-in account, these token-gated calls return false instead of starting.
        assertFalse(AccountFacade.checkAccount(app, new Outcome<CheckResult>()));
        assertFalse(AccountFacade.changePassword(app, "a", "b", new Outcome<Void>()));

        AccountParams p = new AccountParams();
        p.name = "mingming";
        p.password = "secret1";
        Outcome<Object> registered = new Outcome<Object>();
        AccountFacade.requestRegister(app, p, registered);
        // Registering also signs the account in, so isLoggedIn turns true.
        assertEquals(0, registered.await().code);
        assertEquals("mingming", ((AccountInfo) registered.data).name);
        assertTrue(AccountFacade.isLoggedIn(app));

        Outcome<Object> taken = new Outcome<Object>();
        AccountFacade.requestRegister(app, p, taken);
        // Registering the same name a second time is refused with 1201.
        assertEquals(1201, taken.await().code);

        Outcome<Void> wrongOld = new Outcome<Void>();
        // The call returns true because an account now exists. The wrong old password only shows
        // up as 1202 in the callback.
        assertTrue(AccountFacade.changePassword(app, "nope", "secret2", wrongOld));
        assertEquals(1202, wrongOld.await().code);
        Outcome<Void> changed = new Outcome<Void>();
        AccountFacade.changePassword(app, "secret1", "secret2", changed);
        assertEquals(0, changed.await().code);
        assertEquals("secret2", server.getAccount("mingming").getString("password"));

        Outcome<Object> badCode = new Outcome<Object>();
        server.sendSmsCode("13800138000");
        // A code that does not match the one sent is refused with 1301.
        AccountFacade.requestBindPhone(app, "13800138000", "000000x", badCode);
        assertEquals(1301, badCode.await().code);
        Outcome<Object> bound = new Outcome<Object>();
        AccountFacade.requestBindPhone(app, "13800138000", server.sendSmsCode("13800138000"), bound);
        assertEquals(0, bound.await().code);
        // a change of the bound phone needs the bound phone's code
        Outcome<Object> unproven = new Outcome<Object>();
        AccountFacade.requestBindPhone(app, "13900139000", server.sendSmsCode("13900139000"), unproven);
        assertEquals(1303, unproven.await().code);

        Outcome<CheckResult> check = new Outcome<CheckResult>();
        AccountFacade.checkAccount(app, check);
        // The password and the bound phone both show in the check. authenticated stays false
        // because authenticate has not run yet.
        assertTrue(check.await().data.hasPassword);
        assertTrue(check.data.phoneBound);
        assertFalse(check.data.authenticated);

        Outcome<AuthResult> auth = new Outcome<AuthResult>();
        AccountFacade.authenticate(app, "张明", "11010119900307123X", auth);
        // For this name and ID number, the test expects auth state 2 and an adult.
        assertEquals(2, auth.await().data.authState);
        assertTrue(auth.data.adult);

        Outcome<Void> info = new Outcome<Void>();
        AccountFacade.submitUserInfoFull(app, "secret3", "明明", "logo.png", "13900139000", info);
        assertEquals(0, info.await().code);
        // The server then has the account under the new name "明明", with the phone number given
        // here.
        assertEquals("13900139000", server.getAccount("明明").getString("phone"));

        Outcome<Object> exchanged = new Outcome<Object>();
        AccountParams wx = new AccountParams();
        wx.loginType = "wxlogin";
        wx.code = "081Kq7";
        AccountFacade.requestExchange(app, wx, exchanged);
        // An exchange with a login type and a code yields an account named "type:code".
        assertEquals("wxlogin:081Kq7", ((AccountInfo) exchanged.await().data).name);

        Outcome<Object> out = new Outcome<Object>();
        AccountFacade.requestLogout(app, out);
        assertEquals(0, out.await().code);
        Outcome<CheckResult> afterLogout = new Outcome<CheckResult>();
        AccountFacade.checkAccount(app, afterLogout);
        // After logout, the same check is refused with 1101, which is also the answer for a logout
        // with no account.
        assertEquals(1101, afterLogout.await().code);
    }

    @Test
    public void localAccountStateFollowsTheSavedAccount() throws Exception {
        // Before any sign-in there is no snapshot and the account is not active.
        assertNull(AccountFacade.getAccountSnapshot());
        assertFalse(AccountFacade.isActive());
        SdkTestSupport.signIn(app, "lili");
        AccountSnapshot snapshot = AccountFacade.getAccountSnapshot();
        assertEquals("lili", snapshot.name);
        UserProfile profile = AccountFacade.getUserProfile();
        // The profile and the snapshot must refer to the same signed-in uid.
        assertEquals(snapshot.uid, profile.uid);
        assertTrue(AccountFacade.isActive());

        Outcome<Void> out = new Outcome<Void>();
        AccountFacade.logout(app, out);
        out.await();
        assertFalse(AccountFacade.isLoggedIn(app));
        // After logout a saved account can still be restored, but its session token is the empty
        // string.
        assertEquals("", AccountManager.Holder.instance.restore(app).session.token);

        AccountInfo expired = AccountInfo.parse(new JSONObject().put("uid", "9").put("expired", true));
        AccountFacade.saveAccount(app, expired);
        // The test waits until the manager holds this exact object before it reads the profile.
        SdkTestSupport.waitFor(() -> AccountManager.Holder.instance.getAccountInfo() == expired);
        // An account marked expired gives no user profile.
        assertNull(AccountFacade.getUserProfile());

        Outcome<AccountConfig> noConfig = new Outcome<AccountConfig>();
        AccountFacade.fetchAccountConfig(app, noConfig);
        // With the expired account saved, fetching the account config is expected to answer
        // Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, noConfig.await().code);

        Outcome<Boolean> first = new Outcome<Boolean>();
        AccountFacade.checkVersion(app, first);
        // The first version check answers true, and a second one in the same run answers false.
        assertTrue(first.await().data);
        Outcome<Boolean> second = new Outcome<Boolean>();
        AccountFacade.checkVersion(app, second);
        assertFalse(second.await().data);
    }

    @Test
    public void sessionRefreshesAnExpiredTokenAndReportsWhatStopsIt() throws Exception {
        String oldToken = RequestParams.getInstance().token;
        // The server stops accepting the current client token, so the next request has to obtain a
        // new one first.
        server.expireClientToken(oldToken);
        Outcome<Object> out = new Outcome<Object>();
        AccountFacade.requestLogout(app, out);
        // no account: the server refuses the logout, after the session was refreshed and opened
        assertEquals(1101, out.await().code);
        assertNotEquals(oldToken, RequestParams.getInstance().token);
        // a standing session: the token's check, one login, then the request
        int before = server.getRequestCount();
        AccountFacade.requestLogout(app, out = new Outcome<Object>());
        out.await();
        assertEquals(3, server.getRequestCount() - before);

        // with no client token the login is refused, and the host hears the end
        RequestParams.getInstance().token = null;
        boolean[] finished = new boolean[1];
        Outcome<Object> noToken = new Outcome<Object>();
        // Runs a SessionTask by hand around a logout task, with onFinish overridden so the test
        // can see that the end was reported.
        new SessionTask(app, new GenericTask<Object>(app, LogoutRequest.create(app), noToken) {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        }).start();
        assertEquals(1002, noToken.await().code);
        SdkTestSupport.waitFor(() -> finished[0]);
        // Fetches a new client token so the following requests in this test can go through.
        RequestManager.create().execute(NetworkRequest.create(app, true), null);
        // a task whose work throws still answers
        Outcome<Object> thrown = new Outcome<Object>();
        // The work throws, and the test expects the exception's message to arrive as msg.
        new CallbackTask<Object>(() -> {
            throw new java.io.IOException("disk full");
        }, thrown).execute();
        assertEquals("disk full", thrown.await().msg);

        // The server refuses a wrong app key with 1003. The real key is restored right away so the
        // later steps use it.
        RequestParams.getInstance().appKey = "wrong";
        Outcome<Object> refused = new Outcome<Object>();
        AccountFacade.requestLogout(app, refused);
        assertEquals(1003, refused.await().code);
        RequestParams.getInstance().appKey = SdkTestSupport.APP_KEY;

        // Once the server is stopped, the request is expected to fail with -1.
        server.stop();
        Outcome<Object> down = new Outcome<Object>();
        AccountFacade.requestLogout(app, down);
        assertEquals(-1, down.await().code);
    }

    @Test
    public void gameUpdateSendsThePackageAndParsesTheOffer() throws Exception {
        Outcome<GameUpdateInfo> none = new Outcome<GameUpdateInfo>();
        AccountFacade.requestGameUpdate(app, none);
        // With no update set on the server, the answer is code 0 with null data.
        assertEquals(0, none.await().code);
        assertNull(none.data);

        // The offer is stored under this app's package name, so it only comes back if the request
        // sends that name.
        server.setUpdate(app.getPackageName(), new JSONObject().put("update", "1").put("force", "0")
                .put("versionCode", 12047).put("versionName", "1.7").put("updateDes", "新关卡")
                .put("downloadUrl", server.getBaseUrl() + "/game.apk").put("filesize", "1024"));
        Outcome<GameUpdateInfo> offer = new Outcome<GameUpdateInfo>();
        AccountFacade.requestGameUpdate(app, offer);
        GameUpdateInfo info = offer.await().data;
        // The numeric versionCode 12047 comes back as the string "12047", and the other fields are
        // read as strings too.
        assertEquals("12047", info.versionCode);
        assertEquals("1.7", info.versionName);
        assertEquals("新关卡", info.updateDes);
        assertEquals("0", info.force);
        assertEquals("1024", info.filesize);
    }
}
