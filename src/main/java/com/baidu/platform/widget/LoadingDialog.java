package com.baidu.platform.widget;

import android.app.Dialog;
import android.content.Context;

/** The dialog that shows a LoadingView while the SDK works. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public void close() {
        dismiss();
    }
}
