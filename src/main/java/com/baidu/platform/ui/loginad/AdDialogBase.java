package com.baidu.platform.ui.loginad;

/** The platform's dialogs: whether an ad dialog has been shown in this run. */
public class AdDialogBase {
    public boolean adShown = false;

    protected AdDialogBase() {
    }

    public static AdDialogBase getInstance() {
        return AdDialogManager.getInstance();
    }
}
