package com.baidu.poly3.paydialog;

import com.baidu.poly3.widget.CommonDialog;

/** Go on with the timed order: the dialog closes and the callback hears onContinue. */
class OrderContinueEntity extends CommonDialog.ButtonViewEntity {
    final OrderTimeoutDialog outer;
    final CancelCallback callback;

    OrderContinueEntity(OrderTimeoutDialog outer, CancelCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public String getButtonText() {
        return "";
    }

    @Override
    public CommonDialog.OnButtonClinckListener getClickListener() {
        return dialog -> {
            dialog.cancel();
            if (callback != null) {
                callback.onContinue();
            }
        };
    }
}
