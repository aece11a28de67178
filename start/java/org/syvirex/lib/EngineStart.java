package org.syvirex.lib;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zentelio.miniworld.MiniWorldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The engine's part: it calls the shell's static entry points, and the shell calls back into it. */
@RunWith(RobolectricTestRunner.class)
public class EngineStart {
    @Test
    public void start() {
        System.loadLibrary("AppPlayJNI");
        // Set after the load and before the activity is built, so code that reads it during setup
        // already sees true.
        CommonNatives.sHasLoadedSoFiles = true;
        Application app = RuntimeEnvironment.getApplication();
        // The link's query carries hostuin and pw, and _GetSchemeJson is asked for them after
        // setup.
        Robolectric.buildActivity(MiniWorldActivity.class, new Intent(app, MiniWorldActivity.class)
                .setData(Uri.parse("miniworld://join?hostuin=4321&pw=ab12"))).setup();
        System.out.println("_GetSchemeJson      -> " + GameBaseActivity._GetSchemeJson());
        System.out.println("_GetGameApiId       -> " + GameBaseActivity._GetGameApiId());
        System.out.println("GetScreenWidth      -> " + GameBaseActivity.GetScreenWidth());
        System.out.println("GetMobilePhoneInfo  -> " + GameBaseActivity.GetMobilePhoneInfo());
        System.out.println("IsAppExist(mm)      -> " + GameBaseActivity.IsAppExist("com.tencent.mm"));
        System.out.println("QueryContactPersons -> " + GameBaseActivity.QueryContactPersons());
        // These two calls return nothing, so what they did shows only in the log lines printed
        // below.
        GameBaseActivity.SetGameEnvJNI();
        GameBaseActivity.jumpToGameCenter();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppPlayJNI")) {
            System.out.println("engine <- " + item.msg);
        }
    }
}
