/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework), a sharing service not to be had
 * here: it gives the stand-in platform of a name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case "Wechat":
                return new Wechat(context);
            case "WechatMoments":
                return new WechatMoments(context);
            case "QQ":
                return new QQ(context);
            case "QZone":
                return new QZone(context);
            case "SinaWeibo":
                return new SinaWeibo(context);
            default:
                return null;
        }
    }
}
