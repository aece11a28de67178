package com.baidu.poly3.paydialog;

/** The caller's answer to a give-up dialog: give up the payment, or go on with it. */
public interface CancelCallback {
    void onCancel();

    void onContinue();
}
