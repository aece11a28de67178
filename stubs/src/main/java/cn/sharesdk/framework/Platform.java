/*
 * Stand-in for ShareSDK's platform (cn.sharesdk.framework), a sharing service not to be had here.
 * share() hands the content to the platform's app with an ACTION_SEND intent when that app is
 * installed, and reports onComplete; without the app it reports onError.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imagePath;
        public String imageUrl;
        public int shareType = SHARE_TEXT;
    }

    private final Context context;
    private final String name;
    /** The package of the platform's app. */
    private final String packageName;
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String packageName) {
        this.context = context;
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client not installed"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params.imagePath != null) {
            intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, params.url == null ? params.text : params.text + " " + params.url);
        context.startActivity(intent);
        // In this stub, onComplete fires synchronously on the caller's thread as soon as the
        // intent is started. ShareSDK instead reports share results asynchronously, after the
        // platform has handled the request.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
