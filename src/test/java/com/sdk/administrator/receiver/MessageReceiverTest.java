/*
 * Sends push-library broadcasts to the app's own package and checks what its receiver does with
 * each. Registration outcomes are logged under xwh, a text message becomes a notification plus a
 * TPush log line, and clicks and tag changes post nothing more. broadcast idles the main looper
 * after sending, so the receiver has run before each assertion.
 */
package com.sdk.administrator.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** XG push's broadcasts reaching the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package makes the intent go only to this app's receivers.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        // Matches by substring, so extra text around the expected part in a log line still counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(i -> i.msg.contains(text));
    }

    @Test
    public void registrationTextMessagesAndClicksAreHandled() {
        broadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER).putExtra("token", "tok-123"));
        assertTrue(logged("xwh", "tok-123成功发送TONKE"));
        // A failed registration carries errorCode instead of a token; only the number is checked
        // in the log.
        broadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER).putExtra("errorCode", 10004));
        assertTrue(logged("xwh", "10004"));

        broadcast(new Intent(XGPushBaseReceiver.ACTION_MESSAGE).putExtra("title", "系统").putExtra("content", "今晚维护"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The shown title is haha, not the broadcast's title, while the text is the broadcast's
        // content.
        assertEquals("haha", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚维护", shown.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_NO_CLEAR must be set, so the notification is not removed by a clear-all.
        assertTrue((shown.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertTrue(logged("TPush", "XGPushShowedResult [title=haha, content=今晚维护]"));

        broadcast(new Intent(XGPushBaseReceiver.ACTION_CLICKED).putExtra("title", "haha"));
        broadcast(new Intent(XGPushBaseReceiver.ACTION_TAG).putExtra("tag", "vip"));
        broadcast(new Intent(XGPushBaseReceiver.ACTION_TAG).putExtra("tag", "vip").putExtra("delete", true));
        // Exactly one notification remains: the click and both tag broadcasts, the add and the
        // delete, post none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
