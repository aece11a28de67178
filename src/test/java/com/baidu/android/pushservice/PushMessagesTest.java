/*
 * Checks that each push message type, once the SDK's init has started the push service, ends in
 * its own effect: a shown notification, a broadcast of the message, saved binding ids, a scheduled
 * alarm, or a log line. Every message goes out through send, which hands it to PushServer and then
 * runs the main looper's queued work, so each assertion sees what the handler posted. One test
 * walks the types in order on a single initialised game, so notifications and broadcasts pile up
 * across steps and the checks pick them out by title or text.
 */
package com.baidu.android.pushservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.message.factory.MessageHandler;
import com.baidu.android.pushservice.message.factory.MessageType;
import com.baidu.platformsdk.SdkTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import stubs.server.PushServer;
import stubs.server.SdkServer;

/** Pushed messages, once the SDK's init started the push service, each reaching its handler. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /**
     * Hands the message to PushServer, then idles the main looper so that work the handler posted
     * to the main thread has run before the caller asserts; without the idle a notification or
     * broadcast could still be queued.
     */
    private static void send(MessageType type, JSONObject message) {
        PushServer.send(type, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachMessageTypeReachesItsHandler() throws Exception {
        // The game is initialised only so that the push service starts; the SdkServer that
        // initGame returns is stopped at once, since every message here comes through PushServer
        // instead.
        android.app.Activity game = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SdkServer server = SdkTestSupport.initGame(game);
        server.stop();
        Context app = game.getApplicationContext();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each of the three notification types must give exactly one notification, so the count of
        // 3 fails if one is dropped or shown twice.
        send(MessageType.MSG_TYPE_SINGLE_PUBLIC, new JSONObject().put("title", "活动开启").put("description", "双倍经验"));
        send(MessageType.MSG_TYPE_MULTI_PRIVATE_NOTIFICATION, new JSONObject().put("title", "好友邀请").put("description", "来玩"));
        send(MessageType.MSG_TYPE_RICH_MEDIA, new JSONObject().put("title", "新版本").put("url", "https://example.org/news"));
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(3, shown.size());
        // The rich-media notification is found by its title; get() fails the test if no
        // notification has that title.
        Notification rich = shown.stream().filter(n -> "新版本".equals(n.extras.getString(Notification.EXTRA_TITLE)))
                .findFirst().get();
        assertTrue(shown.stream().anyMatch(n -> "活动开启".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        // Tapping the rich-media notification must open the message's url, read back as the saved
        // intent's data.
        Intent page = shadowOf(rich.contentIntent).getSavedIntent();
        assertEquals("https://example.org/news", page.getDataString());

        // Private messages are broadcast rather than shown; the first check wants ACTION_MESSAGE
        // with the title inside the "message" extra, the second only some broadcast whose message
        // holds the text, skipping broadcasts with no message extra.
        send(MessageType.MSG_TYPE_SINGLE_PRIVATE, new JSONObject().put("title", "私信"));
        send(MessageType.MSG_TYPE_PRIVATE_MESSAGE, new JSONObject().put("title", "消息"));
        List<Intent> broadcasts = shadowOf((android.app.Application) app).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(i -> MessageHandler.ACTION_MESSAGE.equals(i.getAction())
                && i.getStringExtra("message").contains("私信")));
        assertTrue(broadcasts.stream().anyMatch(i -> i.getStringExtra("message") != null && i.getStringExtra("message").contains("消息")));

        // The bind message's channelId must be stored in the "bdpush" shared preferences.
        send(MessageType.MSG_TYPE_INNERBIND, new JSONObject().put("channelId", "ch-1").put("userId", "u-9"));
        assertEquals("ch-1", app.getSharedPreferences("bdpush", 0).getString("channelId", null));

        // an alarm notification shows at its time; the plain alarm message is broadcast then
        long at = System.currentTimeMillis() + 3600000;
        send(MessageType.MSG_TYPE_ALARM_NOTIFICATION, new JSONObject().put("title", "体力已满").put("description", "快来领取").put("time", at));
        send(MessageType.MSG_TYPE_ALARM_MESSAGE, new JSONObject().put("title", "闹钟").put("time", at));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two rounds, one per alarm message: each round checks that the next alarm is due at `at`,
        // an hour ahead, and fires it, so both have fired when the loop ends.
        for (int i = 0; i < 2; i++) {
            assertEquals(at, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
            shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        }
        // Runs what the fired alarms posted, so the alarm's notification and broadcast exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification alarm = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "体力已满".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("快来领取", alarm.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf((android.app.Application) app).getBroadcastIntents().stream().anyMatch(i ->
                MessageHandler.ACTION_MESSAGE.equals(i.getAction()) && i.getStringExtra("message").contains("闹钟")));

        // An invalid type is neither shown nor broadcast; the only effect checked is the "Unknown
        // msg_type" log line under the BDPushService tag.
        send(MessageType.MSG_TYPE_INVALID, new JSONObject());
        assertTrue(ShadowLog.getLogsForTag("BDPushService").stream().anyMatch(i -> i.msg.contains("Unknown msg_type")));
    }
}
