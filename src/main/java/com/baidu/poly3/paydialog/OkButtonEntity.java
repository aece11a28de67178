/*
 * The single button of OrderTimeoutDialog's timeout notice, passing its OkCallback to the listener
 * it creates.
 */
package com.baidu.poly3.paydialog;

import com.baidu.poly3.widget.CommonDialog;

class OkButtonEntity extends CommonDialog.ButtonViewEntity {
    final OrderTimeoutDialog outer;
    final OkCallback callback;

    OkButtonEntity(OrderTimeoutDialog outer, OkCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        // A fresh listener is made per call, and it reads callback from this entity when clicked.
        return new OkButtonListener(this);
    }
}
