/*
 * Stand-in for ShareSDK's WeChat handler activity (cn.sharesdk.wechat.utils), a sharing service
 * not to be had here: the base of the app's WeChat entry, with ShareSDK's two message hooks.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
