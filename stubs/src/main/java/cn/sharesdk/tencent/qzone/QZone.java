/*
 * Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), a sharing service not to be had here.
 */
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context, NAME, "com.tencent.mobileqq");
    }
}
