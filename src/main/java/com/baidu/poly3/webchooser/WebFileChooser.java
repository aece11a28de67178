/*
 * A WebChromeClient that answers file-input requests from web pages by launching an image picker
 * from PolyWebViewActivity, then passes the chosen URIs back to the page. onShowFileChooser stores
 * the page's callback and starts the picker with request code 101. The activity must forward the
 * picker's result Intent to handleChosenFiles, which turns it into URIs and delivers them through
 * deliverResult.
 */
package com.baidu.poly3.webchooser;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.poly3.widget.activity.PolyWebViewActivity;

public class WebFileChooser extends WebChromeClient {

    private Context mContext;
    private ValueCallback<Uri[]> fileCallbacks;
    private ValueCallback<Uri> fileCallback;

    public WebFileChooser(Context context) {
        mContext = context;
    }

    //优先回调多选回调，否则回调单选回调（取第一个）
    private void deliverResult(Uri[] arr) {
        // The multi-value callback wins when both callbacks are set. A null array reaches the
        // single-value callback as null.
        if (null != fileCallbacks) {
            fileCallbacks.onReceiveValue(arr);
            return;
        }
        if (null != fileCallback) {
            fileCallback.onReceiveValue(null == arr ? null : arr[0]);
        }
    }

    private void openFilePicker() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            // Nothing is launched when the context is not a PolyWebViewActivity, and the stored
            // callback then gets no answer.
            if (null != mContext && mContext instanceof PolyWebViewActivity) {
                ((PolyWebViewActivity) mContext).startActivityForResult(i, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleChosenFiles(Intent data) {
        try {
            if ((fileCallback == null && fileCallbacks == null)) {
                return;
            }
            // A null Intent still answers the page, with null.
            if (data == null) {
                Uri[] results = null;
                deliverResult(results);
                return;
            }
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            Uri[] result = null;
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int j = 0; j < clipData.getItemCount(); j++) {
                    Uri uri = clipData.getItemAt(j).getUri();
                    result[j] = uri;
                }
            }
            // A single data URI replaces any ClipData list built above. Example: ClipData with 3
            // items plus a data string delivers one URI.
            if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            }
            deliverResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallbacks, FileChooserParams fileChooserParams) {
        openFilePicker();
        // Returning true tells WebView the request is handled here. The callback is stored right
        // after the picker is launched, and the result reaches handleChosenFiles later.
        fileCallbacks = filePathCallbacks;
        return true;
    }
}
