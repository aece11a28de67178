package com.baidu.platformsdk.dialog;

import android.content.Context;

/** Asks before a payment: submit goes on, cancel stops. */
public class PayDialog {
    public interface OnCallbackListener {
        void onCancel();

        void onSubmit();
    }

    public OnCallbackListener listener;
    private final TipDialog dialog;

    public PayDialog(Context context) {
        dialog = new TipDialog(context);
        dialog.listener = which -> {
            dialog.dismiss();
            if (listener != null) {
                if (which == TipDialogButton.LEFT) {
                    listener.onSubmit();
                } else {
                    listener.onCancel();
                }
            }
        };
    }

    public void setContent(String content) {
        dialog.setMessage(content);
    }

    public void show() {
        dialog.show();
    }
}
