/*
 * Callers set the platform name and listener through chained setters, then call ShareUrl or
 * ShareImage. Both build ShareSDK ShareParams and hand them to share, which looks the platform up
 * by that name.
 */
package org.syvirex.minishare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Shares a link or an image to one ShareSDK platform, chosen by its name. */
public class OnlineShare {
    private final Context context;
    private final int apiId;
    private String sharePlatform;
    private PlatformActionListener listener;

    public OnlineShare(Context context, int apiId) {
        this.context = context;
        this.apiId = apiId;
    }

    public OnlineShare setSharePlatform(String sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }

    public OnlineShare setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void ShareUrl(String text, String url, String title, String description, String imageUrl) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.shareType = Platform.SHARE_WEBPAGE;
        params.title = title;
        params.text = description;
        params.url = url;
        // A link share takes its preview image by URL, while ShareImage takes a local file path.
        params.imageUrl = imageUrl;
        share(params);
    }

    public void ShareImage(String imagePath) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.shareType = Platform.SHARE_IMAGE;
        params.imagePath = imagePath;
        share(params);
    }

    private void share(Platform.ShareParams params) {
        Platform platform = ShareSDK.getPlatform(context, sharePlatform);
        // An unset or unknown platform name makes the share do nothing, and the listener is never
        // attached, so no result is reported.
        if (platform == null) {
            return;
        }
        // The listener is attached again on every share, so a listener set between shares applies
        // to the next one.
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
