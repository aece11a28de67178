/*
 * Click handler for the exit choice: it dismisses the dialog it was given, then finishes the
 * activity passed in, which ends that screen but does not by itself end the process.
 */
package com.baidu.platform.ui.loginad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** Closes the exit dialog and the game's activity. */
public final class ExitClickListener implements View.OnClickListener {
    final AdDialogManager manager;
    final Dialog dialog;
    final Activity activity;

    public ExitClickListener(AdDialogManager manager, Dialog dialog, Activity activity) {
        this.manager = manager;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
