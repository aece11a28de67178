package com.baidu.android.pushservice.message.factory;

/** The kinds of message that the push service delivers. */
public enum MessageType {
    MSG_TYPE_SINGLE_PRIVATE,
    MSG_TYPE_MULTI_PRIVATE,
    MSG_TYPE_SINGLE_PUBLIC,
    MSG_TYPE_MULTI_PUBLIC,
    MSG_TYPE_MULTI_PRIVATE_NOTIFICATION,
    MSG_TYPE_PRIVATE_MESSAGE,
    MSG_TYPE_INNERBIND,
    MSG_TYPE_ALARM_MESSAGE,
    MSG_TYPE_ALARM_NOTIFICATION,
    MSG_TYPE_RICH_MEDIA,
    MSG_TYPE_INVALID
}
