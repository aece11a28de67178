/*
 * Plays the KunYou framework's side. It inits the Baidu SDK with an app id and key that match a
 * local server, registers the login and real-name notifiers, then takes the baidu user adapter and
 * runs login, set-role and real-name verification. Each callback writes one slot of a three-slot
 * array, in the order init, login, real name. The test waits on each slot in that order before the
 * next step and prints all three at the end.
 */
package com.fenvoria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.AdapterFactory;
import com.fenvoria.sdkadapter.IUserAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.SdkServer;

/** The KunYou framework's part: it reaches the Baidu user adapter, logs in, sets the role and asks the real name. */
@RunWith(RobolectricTestRunner.class)
public class KunYouHostStart {
    @Test
    public void start() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkServer server = SdkServer.start();
        server.addGame("10086", "ky-app-key");
        BDGameSDK.initApplication(game.getApplication());
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(10086);
        setting.setAppKey("ky-app-key");
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        final Object[] done = new Object[3];
        // Records only the init code; desc and data are dropped.
        BDGameSDK.init(game, setting, (code, desc, data) -> done[0] = "init " + code);
        // The notifiers are set before the adapter logs in, so the results have somewhere to land.
        KunYouNotifier.getInstance().setLoginNotifier(new KunYouNotifier.LoginNotifier() {
            public void onSuccess(ChannelUser user) {
                done[1] = "login uid=" + user.getUserId() + " token=" + user.getToken();
            }

            public void onCancel() {
                done[1] = "login cancelled";
            }

            public void onFailed(String message, String trace) {
                done[1] = "login failed " + trace + " " + message;
            }
        });
        KunYouNotifier.getInstance().setRealNameVerifyNotifier((RealNameVerifyInfo info) -> done[2] = "real name "
                + info.isRealName() + " age " + info.getAge() + " resume " + info.isResumeGame());
        IUserAdapter adapter = AdapterFactory.userAdapter("baidu");
        // Login starts only after init has answered or the wait has run out.
        await(done, 0);
        adapter.login(game);
        await(done, 1);
        // setRole has no notifier here, so only the real-name answer is awaited after it.
        adapter.setRole(game, new RoleInfo("剑客", "r-7", "3", 12, 2), false);
        adapter.realNameVerify(game);
        await(done, 2);
        for (Object line : done) {
            System.out.println(line);
        }
        server.stop();
    }

    /**
     * Polls the main looper until the slot is set or 10,000 ms pass, sleeping 5 ms between rounds;
     * on timeout it returns quietly and the slot prints as null.
     */
    private static void await(Object[] done, int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (done[index] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
