/*
 * Defines the contract for a share helper: integer ids for target platforms and for share content
 * types, two StartOnlineShare overloads that return the helper for chaining, forwarding of
 * activity results, and a game-client flag, on top of the inherited OnMiniShareCallback.
 */
package org.syvirex.minishare;

import android.content.Intent;

public interface IMiniShare extends OnMiniShareCallback {
    static final int REQUEST_CODE_TWITTER_SHARE = 46290510;
    static final String ICON_URL_DEFAULT = "https://cdn.example/icon/share/logo.png";

    /**
     * Platform ids are not ordered by meaning: SELECTION is 0, MINI_FRIENDS 1, WECHAT 2, MOMENTS
     * 3, QQ_2 4, QZONE 5, WEIBO 6, and UNKNOWN -1 marks no match.
     */
    static final int WECHAT = 0x02;
    @Deprecated
    static final int MINI_FRIENDS = 0x01;
    static final int QQ_2 = 0x04;
    /**
     * 朋友圈
     */
    static final int MOMENTS = 0x03;
    /**
     * 空间
     */
    static final int QZONE = 0x05;
    /**
     * 微博
     */
    static final int WEIBO = 0x06;
    /**
     * 平台选择
     */
    static final int SELECTION = 0x0;
    static final int UNKNOWN = -1;

    /**
     * Values are AUTO 0, IMAGE_AND_URL 1, IMAGE 2 and URL 3; MiniShare switches on them, and AUTO
     * chooses by which of the picture path and url are non-empty.
     */
    static final int SHARE_TYPE_AUTO = 0;
    static final int SHARE_TYPE_URL = SHARE_TYPE_AUTO + 3;
    static final int SHARE_TYPE_IMAGE = SHARE_TYPE_AUTO + 2;
    static final int SHARE_TYPE_IMAGE_AND_URL = SHARE_TYPE_AUTO + 1;

    /**
     * 微信小游戏分享
     *
     * @param sharePicPath  本地路径
     * @param wecharShareUrlOrPlatformTypeProgramID
     *                      分享到普通微信时传 webpage url，分享为小游戏时传程序ID
     */
    IMiniShare StartOnlineShare(String sharePlatform, String sharePicPath, String title, String description, String wecharShareUrlOrPlatformTypeProgramID);

    /**
     * 微信小游戏分享
     *
     * @param sharePicPath  本地路径
     * @param wecharShareUrlOrPlatformTypeProgramID
     *                      分享到普通微信时传 webpage url，分享为小游戏时传程序ID
     * @param shareType     分享类型，分享图片/分享链接
     */
    IMiniShare StartOnlineShare(String sharePlatform, String sharePicPath, String title, String description, String wecharShareUrlOrPlatformTypeProgramID, int shareType);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * In MiniShare this flag decides whether the fallback thumbnail url comes from native share
     * params or the default icon.
     */
    IMiniShare setFromGameClient(boolean fromGameClient);
}
