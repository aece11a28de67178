/*
 * Handles the timeout notice's button by closing the dialog and then confirming to the callback.
 */
package com.baidu.poly3.paydialog;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

class OkButtonListener implements CommonDialog.OnButtonClinckListener {
    final OkButtonEntity owner;

    OkButtonListener(OkButtonEntity this$0) {
        this.owner = this$0;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.cancel();
        // With a null callback the dialog still closes; only onConfirm is skipped.
        if (this.owner.callback != null) {
            owner.callback.onConfirm();
        }
    }

}
