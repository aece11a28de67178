/*
 * Stand-in for ShareSDK's WeChat app-extend object (cn.sharesdk.wechat.utils): the ext info of a
 * mini-game message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
