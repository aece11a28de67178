/*
 * Cancels the dialog first, then tells the owning entity's callback to continue; with no callback
 * the tap only closes the dialog.
 */
package com.baidu.poly3.paydialog;

import android.app.Dialog;

import com.baidu.poly3.widget.CommonDialog;

/** Continue: the dialog closes and the payment goes on. */
class ContinueButtonListener implements CommonDialog.OnButtonClinckListener {
    final ContinueButtonEntity owner;

    ContinueButtonListener(ContinueButtonEntity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Dialog dialog) {
        dialog.cancel();
        if (owner.callback != null) {
            owner.callback.onContinue();
        }
    }
}
