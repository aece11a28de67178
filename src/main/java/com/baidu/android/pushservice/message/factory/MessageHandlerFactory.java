/*
 * Turns a MessageType into a new handler object built around the Context given to the constructor,
 * creating a fresh instance on each call rather than reusing one. The paired multi and single
 * variants share a handler class, and the two alarm types share AlarmHandler with a boolean that
 * tells them apart. Any other type is logged and yields null.
 */
package com.baidu.android.pushservice.message.factory;

import android.content.Context;

import com.baidu.android.pushservice.util.LogUtil;

public class MessageHandlerFactory {
    private Context context;

    public MessageHandlerFactory(Context ctx) {
        this.context = ctx;
    }

    /**
     * 根据消息类型，获取一个MessageHandler消息处理对象
     * 
     * @param msgType
     *            消息类型 see {@link MessageType}
     * @return 对应msgType的{@link MessageHandler}消息处理对象，未知类型时为 null
     */
    public MessageHandler createHandler(MessageType msgType) {
        MessageHandler handler = null;
        switch (msgType) {
        case MSG_TYPE_MULTI_PRIVATE:
        case MSG_TYPE_SINGLE_PRIVATE:
            handler = new PrivateHandler(context);
            break;
        case MSG_TYPE_MULTI_PUBLIC:
        case MSG_TYPE_SINGLE_PUBLIC:
            handler = new PublicHandler(context);
            break;
        case MSG_TYPE_MULTI_PRIVATE_NOTIFICATION:
            handler = new MultiPrivateNotificationHandler(context);
            break;
        case MSG_TYPE_PRIVATE_MESSAGE:
            handler = new PrivateMessageHandler(context);
            break;
        case MSG_TYPE_INNERBIND:
            handler = new InnerBindHandler(context);
            break;
        case MSG_TYPE_ALARM_MESSAGE:
        case MSG_TYPE_ALARM_NOTIFICATION:
            // The flag is true only for MSG_TYPE_ALARM_NOTIFICATION, so MSG_TYPE_ALARM_MESSAGE
            // builds an AlarmHandler with false.
            handler = new AlarmHandler(context, msgType == MessageType.MSG_TYPE_ALARM_NOTIFICATION);
            break;
        case MSG_TYPE_RICH_MEDIA:
            handler = new RichMediaHandler(context);
            break;
        default:
            LogUtil.log(">>> Unknown msg_type : " + msgType, context);
        }
        return handler;
    }

}
