/*
 * Describes the cancel button of PayCancelDialog and carries the dialog's callback to the listener
 * it creates.
 */
package com.baidu.poly3.paydialog;

import com.baidu.poly3.widget.CommonDialog;

class CancelButtonEntity extends CommonDialog.ButtonViewEntity {
    final PayCancelDialog outer;
    final CancelCallback callback;

    CancelButtonEntity(PayCancelDialog outer, CancelCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        // A new listener is made on each call, and it reads callback from this entity.
        return new CancelButtonListener(this);
    }
}
