/*
 * Click handler for the PayCancelDialog cancel button: it closes the dialog, reports a statistic,
 * then notifies the callback.
 */
package com.baidu.poly3.paydialog;

import android.app.Dialog;

import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;
import com.baidu.poly3.widget.CommonDialog;

class CancelButtonListener implements CommonDialog.OnButtonClinckListener {
    final CancelButtonEntity owner;

    CancelButtonListener(CancelButtonEntity this$0) {
        this.owner = this$0;
    }

    @Override
    public void onClick(Dialog dialog) {
        // The dialog is cancelled and stat event 206 is reported before the callback runs, and
        // also when no callback was supplied.
        dialog.cancel();
        StatReporter.report(new StatEvent("206"));
        if (this.owner.callback != null) {
            owner.callback.onCancel();
        }
    }

}
