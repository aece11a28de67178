package com.baidu.platformsdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.platform.util.ResourceUtil;

/** A tip with two buttons: LEFT confirms, RIGHT cancels. */
public class TipDialog {
    public interface OnTipDialogClickListener {
        void onClick(TipDialogButton which);
    }

    public OnTipDialogClickListener listener;
    private final AlertDialog dialog;

    public TipDialog(Context context) {
        dialog = new AlertDialog.Builder(context).setTitle(ResourceUtil.getString(context, "bdp_tips"))
                .setMessage("")
                .setPositiveButton(ResourceUtil.getString(context, "bdp_ok"), null)
                .setNegativeButton(ResourceUtil.getString(context, "bdp_cancel"), null).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, ResourceUtil.getString(context, "bdp_ok"),
                (d, w) -> click(TipDialogButton.LEFT));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceUtil.getString(context, "bdp_cancel"),
                (d, w) -> click(TipDialogButton.RIGHT));
    }

    private void click(TipDialogButton which) {
        if (listener != null) {
            listener.onClick(which);
        }
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
