/*
 * A button entity whose empty text makes CommonDialog show the word of its place instead. Each tap
 * yields a listener that cancels the dialog first; with a null callback the tap only closes it.
 */
package com.baidu.poly3.paydialog;

import com.baidu.poly3.widget.CommonDialog;

/** Give up the timed order: the dialog closes and the callback hears onCancel. */
class OrderCancelEntity extends CommonDialog.ButtonViewEntity {
    final OrderTimeoutDialog outer;
    final CancelCallback callback;

    OrderCancelEntity(OrderTimeoutDialog outer, CancelCallback callback) {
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
                callback.onCancel();
            }
        };
    }
}
