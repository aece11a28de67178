/*
 * Stand-in for Baidu push's server: it sends the messages that it is given to the device's push
 * service (the PushManager stand-in), which handles them once startWork ran.
 */
package stubs.server;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.message.factory.MessageType;

import org.json.JSONObject;

public final class PushServer {
    public static void send(MessageType type, JSONObject message) {
        PushManager.onMessage(type, message);
    }
}
