/*
 * Describes the continue button of PayCancelDialog, holding the dialog and its callback for the
 * ContinueButtonListener it creates.
 */
package com.baidu.poly3.paydialog;

import com.baidu.poly3.widget.CommonDialog;

class ContinueButtonEntity extends CommonDialog.ButtonViewEntity {
    final PayCancelDialog outer;
    final CancelCallback callback;

    ContinueButtonEntity(PayCancelDialog outer, CancelCallback callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        // Each call builds a new ContinueButtonListener bound to this entity and its callback.
        return new ContinueButtonListener(this);
    }
}
