/*
 * Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), a sharing service not to be had here.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context, NAME, "com.tencent.mm");
    }
}
