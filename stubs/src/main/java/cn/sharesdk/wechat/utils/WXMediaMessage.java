/*
 * Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils), a sharing service not to be
 * had here.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
}
