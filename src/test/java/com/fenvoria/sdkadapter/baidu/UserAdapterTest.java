/*
 * Gets the "baidu" user adapter from AdapterFactory and checks that its answers reach the KunYou
 * framework's notifiers, against an SdkServer started for each test. setUp clears the
 * RequestParams token, initializes BDGameSDK with app id, key, release domain and landscape, and
 * waits for init. It then registers notifiers that add logins (the user, "cancel" or a failure
 * trace) and real-name results to lists. Tests wait on the sizes of those lists and edit the
 * server's account JSON to steer what the SDK reports.
 */
package com.fenvoria.sdkadapter.baidu;

import static org.junit.Assert.*;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.api.GameSdk;
import com.baidu.platformsdk.SdkTestSupport;
import com.baidu.platformsdk.net.RequestParams;
import com.fenvoria.KunYouNotifier;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.AdapterFactory;
import com.fenvoria.sdkadapter.IUserAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.SdkServer;

/** The KunYou framework's calls on the Baidu user adapter, against the SDK's server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserAdapterTest {
    private Activity activity;
    private SdkServer server;
    private IUserAdapter adapter;
    private final List<Object> logins = new ArrayList<Object>();
    private final List<RealNameVerifyInfo> verified = new ArrayList<RealNameVerifyInfo>();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = SdkTestSupport.startServer(activity);
        // RequestParams is reached through getInstance, so a token set by an earlier test would
        // otherwise still be there.
        RequestParams.getInstance().token = null;
        BDGameSDK.initApplication(activity.getApplication());
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(Integer.parseInt(SdkTestSupport.APP_ID));
        setting.setAppKey(SdkTestSupport.APP_KEY);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        SdkTestSupport.Outcome<Void> init = new SdkTestSupport.Outcome<Void>();
        BDGameSDK.init(activity, setting, init::onResult);
        init.await();
        KunYouNotifier.getInstance().setLoginNotifier(new KunYouNotifier.LoginNotifier() {
            public void onSuccess(ChannelUser user) {
                logins.add(user);
            }

            public void onCancel() {
                logins.add("cancel");
            }

            public void onFailed(String message, String trace) {
                logins.add(trace);
            }
        });
        KunYouNotifier.getInstance().setRealNameVerifyNotifier(verified::add);
        adapter = AdapterFactory.userAdapter("baidu");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for at least size entries, then asserts exactly size, so any extra notification fails
     * the test.
     */
    private void await(List<?> list, int size) throws InterruptedException {
        SdkTestSupport.waitFor(() -> list.size() >= size);
        assertEquals(size, list.size());
    }

    @Test
    public void loginHandsTheChannelUserToTheFrameworkAndSetRoleReachesTheServer() throws Exception {
        adapter.login(activity);
        await(logins, 1);
        ChannelUser user = adapter.getChannelUser(activity);
        assertSame(user, logins.get(0));
        assertEquals(GameSdk.getUid(), user.getUserId());
        assertNotNull(user.getToken());

        adapter.gameStart(activity);
        // Zone "3" comes out on the server as serverName "双线3服", and the numbers 12 and 2 are
        // stored as the strings "12" and "2".
        adapter.setRole(activity, new RoleInfo("剑客", "r-7", "3", 12, 2), false);
        JSONObject account = server.getAccount("device:" + GameSdk.getDeviceId());
        SdkTestSupport.waitFor(() -> account.has("character"));
        JSONObject character = account.getJSONObject("character");
        assertEquals("双线3服", character.getString("serverName"));
        assertEquals("12", character.getString("roleLevel"));
        assertEquals("2", character.getString("vipLevel"));
        adapter.logout(activity);
        // Logging out through the adapter leaves the SDK signed in.
        assertTrue(BDGameSDK.isLogined());
    }

    @Test
    public void realNameFollowsTheAuthStateAndAFailedQueryStopsTheGame() throws Exception {
        // nobody signed in: the query fails and the game stops
        adapter.realNameVerify(activity);
        await(verified, 1);
        assertFalse(verified.get(0).isResumeGame());
        adapter.login(activity);
        await(logins, 1);
        JSONObject account = server.getAccount("device:" + GameSdk.getDeviceId());
        // Each row holds authState, expected realName (1 is true), expected age, and expected
        // resumeGame; for example, authState 2 gives real name, age 20 and the game goes on, while
        // 9 gives no real name, age -1 and the game stops.
        int[][] expected = {{0, 0, -1, 1}, {2, 1, 20, 1}, {4, 1, 17, 1}, {9, 0, -1, 0}};
        for (int[] row : expected) {
            account.put("authState", row[0]);
            adapter.realNameVerify(activity);
            // Waits for exactly one more result for each authState.
            await(verified, verified.size() + 1);
            RealNameVerifyInfo info = verified.get(verified.size() - 1);
            assertEquals(row[1] == 1, info.isRealName());
            assertEquals(row[2], info.getAge());
            assertEquals(row[3] == 1, info.isResumeGame());
        }
        // a failed sign-in reaches the framework's login notifier
        server.stop();
        adapter.login(activity);
        await(logins, 2);
        // With the server stopped, login fails and the notifier receives the trace "-21".
        assertEquals("-21", logins.get(1));
    }
}
