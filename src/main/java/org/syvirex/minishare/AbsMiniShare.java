/*
 * Subclasses supply doShareToPlatform and isWeiboShareEnable. Both StartOnlineShare overloads and
 * StartMiniWorldShare end in the six-argument form, which maps the share id to a ShareSDK name and
 * then either shares or reports failure at once.
 */
package org.syvirex.minishare;

import android.app.Activity;
import android.content.Intent;

import org.syvirex.lib.CommonNatives;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The game's sharing: a share id of IMiniShare (WECHAT, MOMENTS, QQ_2, QZONE, WEIBO) picks the
 * platform, doShareToPlatform() shares, and the result reaches the callback.
 */
public abstract class AbsMiniShare implements IMiniShare {
    protected Activity mActivity;
    protected int mApiId;
    protected boolean mFromGameClient;
    /**
     * When set, share results go to this callback instead of the engine.
     */
    protected OnMiniShareCallback onMiniShareCallback;

    abstract boolean isWeiboShareEnable();

    protected abstract void doShareToPlatform(String sharePlatform, String scharePicPath, String shareUrl,
                                              String title, String description, int shareType);

    /** The ShareSDK platform's name of a share id ("2" WeChat, ...), or null for none. */
    static String platformName(String shareId) {
        int id;
        try {
            id = Integer.parseInt(shareId);
        } catch (Exception e) {
            // A null or non-numeric share id gives null, which the caller reports as a failed
            // share.
            return null;
        }
        // The cases are IMiniShare's constants, and any other number gives null.
        switch (id) {
            case WECHAT:
                return Wechat.NAME;
            case MOMENTS:
                return WechatMoments.NAME;
            case QQ_2:
                return QQ.NAME;
            case QZONE:
                return QZone.NAME;
            case WEIBO:
                return SinaWeibo.NAME;
            default:
                return null;
        }
    }

    @Override
    public IMiniShare StartOnlineShare(String sharePlatform, String sharePicPath, String title, String description,
                                       String wecharShareUrlOrPlatformTypeProgramID) {
        // Only fills in SHARE_TYPE_AUTO, so both overloads go through the same platform checks.
        return StartOnlineShare(sharePlatform, sharePicPath, title, description,
                wecharShareUrlOrPlatformTypeProgramID, SHARE_TYPE_AUTO);
    }

    @Override
    public IMiniShare StartOnlineShare(String sharePlatform, String sharePicPath, String title, String description,
                                       String wecharShareUrlOrPlatformTypeProgramID, int shareType) {
        String name = platformName(sharePlatform);
        // An unknown id, or Weibo while the subclass disables it, fails with an empty platform tag
        // and shares nothing.
        if (name == null || (SinaWeibo.NAME.equals(name) && !isWeiboShareEnable())) {
            onShareResult("", false);
            return this;
        }
        // The URL moves to the third argument, ahead of title and description, to match
        // doShareToPlatform's order.
        doShareToPlatform(name, sharePicPath, wecharShareUrlOrPlatformTypeProgramID, title, description, shareType);
        return this;
    }

    /** The game's own share: a link with its picture. */
    public IMiniShare StartMiniWorldShare(String title, String desc, String url, String picurl, String shareId) {
        // Reorders its arguments for StartOnlineShare: picurl becomes the picture path and url the
        // link, with the image-and-URL share type.
        return StartOnlineShare(shareId, picurl, title, desc, url, SHARE_TYPE_IMAGE_AND_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public IMiniShare setFromGameClient(boolean fromGameClient) {
        mFromGameClient = fromGameClient;
        // Returns this so that calls can be chained.
        return this;
    }

    /** The result goes to the callback, or, with none, to the engine as the "share" callback. */
    @Override
    public void onShareResult(String sharePlatform, boolean success) {
        if (onMiniShareCallback != null) {
            onMiniShareCallback.onShareResult(sharePlatform, success);
        } else {
            // The engine gets one string of the platform tag, a comma, then 1 or 0. An unknown
            // share id thus sends ",0".
            CommonNatives.postOnLuaCtrlCallback("share", sharePlatform + "," + (success ? 1 : 0));
        }
    }
}
