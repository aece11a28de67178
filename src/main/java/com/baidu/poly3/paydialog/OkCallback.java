package com.baidu.poly3.paydialog;

/** The caller's answer to the timeout dialog. */
public interface OkCallback {
    void onConfirm();
}
