/*
 * Implements sharing through ShareSDK's OnlineShare. doShareToPlatform chooses an image or link
 * share from shareType and the inputs it was given. Before each share it sets the target platform
 * and one shared listener. That listener turns each ShareSDK outcome into a short platform code
 * passed to onShareResult, with success true only on completion. The activity, api id, game-client
 * flag and callback fields are inherited from AbsMiniShare.
 */
package org.syvirex.minishare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.syvirex.lib.CommonNatives;

public class MiniShare extends AbsMiniShare {

    /**
     * Created in the constructor from the application context, and recreated from the activity
     * only if it is found null at share time.
     */
    private OnlineShare onlineShare;

    /**
     * One listener serves every share; error and cancel both report false, so callers cannot tell
     * them apart by the flag.
     */
    private final PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            Log.i("Browser AbsMiniShare", "onComplete(): platform.getName() = " + platform.getName());
            Log.i("Browser AbsMiniShare", "onComplete(): action = " + action);
            onShareResult(transformSharePlatform(platform), true);
            if (mFromGameClient) {
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Log.i("Browser AbsMiniShare", "onError(): platform.getName() = " + platform.getName());
            Log.i("Browser AbsMiniShare", "onError(): action = " + action);
            Log.e("Browser AbsMiniShare", "onError():", throwable);
            onShareResult(transformSharePlatform(platform), false);
            if (mFromGameClient) {
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Log.i("Browser AbsMiniShare", "onCancel(): platform.getName() = " + platform.getName());
            Log.i("Browser AbsMiniShare", "onCancel(): action = " + action);
            onShareResult(transformSharePlatform(platform), false);
            if (mFromGameClient) {
            }
        }
    };

    public MiniShare(Activity activity, int apiId) {
        this.mActivity = activity;
        Context appCtx = activity.getApplicationContext();
        this.mApiId = apiId;
        // OnlineShare receives the application context rather than the activity.
        onlineShare = new OnlineShare(appCtx,apiId);
    }

    public MiniShare(Activity activity, int apiId, OnMiniShareCallback onMiniShareCallback) {
        this(activity, apiId);
        // The callback is stored after the two-argument constructor has set up the activity, api
        // id and OnlineShare.
        this.onMiniShareCallback = onMiniShareCallback;
    }

    @Override
    boolean isWeiboShareEnable() {
        return true;
    }

    @Override
    protected void doShareToPlatform(String sharePlatform, String scharePicPath, String shareUrl, String title, String description, int shareType) {
        // Fallback thumbnail url, used whenever a link share has no picture path: native share
        // params for the game client, otherwise the default icon.
        String url = mFromGameClient ? CommonNatives.GetShareParams(0) : ICON_URL_DEFAULT;
        if (onlineShare == null) {
            onlineShare = new OnlineShare(mActivity, mApiId);
        }
        // Platform and listener are set before every share so that the result can be mapped back
        // through transformSharePlatform.
        onlineShare.setSharePlatform(sharePlatform)
                .setPlatformActionListener(platformActionListener);
        switch (shareType) {
            case SHARE_TYPE_AUTO: {

                // AUTO cases: picture and url give a link share with the picture as its image; url
                // only gives a link share with the fallback icon; picture only gives an image
                // share; neither does nothing.
                if(!TextUtils.isEmpty(scharePicPath) && !TextUtils.isEmpty(shareUrl))
                {
                    onlineShare.ShareUrl("", shareUrl, title, description, scharePicPath);
                } else if (scharePicPath == null || scharePicPath.length() ==0) {
                    if (shareUrl != null && shareUrl.length() !=0) {
                        onlineShare.ShareUrl("", shareUrl, title, description, url);
                    }

                } else {
                    onlineShare.ShareImage(scharePicPath);
                }
                return;
            }
            // The explicit types pass their inputs on without emptiness checks, and an unlisted
            // shareType shares nothing.
            case SHARE_TYPE_IMAGE_AND_URL://图片和链接
                onlineShare.ShareUrl("", shareUrl, title, description, scharePicPath);
                return;
            case SHARE_TYPE_IMAGE://仅图片
                onlineShare.ShareImage(scharePicPath);
                return;
            case SHARE_TYPE_URL://仅链接
                // A URL-only share ignores any picture path and always uses the fallback
                // thumbnail.
                onlineShare.ShareUrl("", shareUrl, title, description, url);
                return;
        }
    }

    /**
     * Maps ShareSDK platform names to short codes, for example Wechat.NAME gives "fx_wx" and
     * WechatMoments.NAME gives "fx_pyq"; an empty or unrecognized name gives "".
     */
    private static String transformSharePlatform(Platform platform) {
        String name = platform.getName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String strplatform = "";
        if (TextUtils.equals(name, Wechat.NAME)) {
            strplatform = "fx_wx";
        } else if (TextUtils.equals(name, WechatMoments.NAME)) {
            strplatform = "fx_pyq";
        } else if (TextUtils.equals(name, QQ.NAME)) {
            strplatform = "fx_qq";
        } else if (TextUtils.equals(name, QZone.NAME)) {
            strplatform = "fx_qqkj";
        } else if (TextUtils.equals(name, SinaWeibo.NAME)) {
            strplatform = "fx_wb";
        }
        return strplatform;
    }
}
