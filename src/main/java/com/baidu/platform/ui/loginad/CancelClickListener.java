/*
 * Click handler that only dismisses the dialog it was built with, leaving the activity and any
 * listener alone.
 */
package com.baidu.platform.ui.loginad;

import android.app.Dialog;
import android.view.View;

/** Closes the exit dialog; the game goes on. */
public final class CancelClickListener implements View.OnClickListener {
    final AdDialogManager manager;
    final Dialog dialog;

    public CancelClickListener(AdDialogManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
