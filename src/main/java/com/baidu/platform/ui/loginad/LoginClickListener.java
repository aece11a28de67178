/*
 * Click handler that dismisses its dialog and then, if one was supplied, calls the exit listener's
 * onExit.
 */
package com.baidu.platform.ui.loginad;

import android.app.Dialog;
import android.view.View;

import com.baidu.platform.ExitListener;

/** Closes the exit dialog and tells the game's exit listener. */
public final class LoginClickListener implements View.OnClickListener {
    final AdDialogManager manager;
    final Dialog dialog;
    final ExitListener exitListener;

    public LoginClickListener(AdDialogManager manager, Dialog dialog, ExitListener exitListener) {
        this.manager = manager;
        this.dialog = dialog;
        this.exitListener = exitListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The listener may be null, in which case the click only closes the dialog.
        if (exitListener != null) {
            exitListener.onExit();
        }
    }
}
