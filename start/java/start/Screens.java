/*
 * Prints a text snapshot of a screen: the activity's name, then a depth-first walk of its view
 * tree, then the latest dialog and toast. The dialog and toast print only when they differ from
 * the ones last printed. The static last-seen fields keep their values across calls within the
 * run.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Prints what a user sees: the activity, its visible texts and buttons, a dialog, the last toast. */
public final class Screens {
    private static Dialog lastDialog;
    private static CharSequence lastToast;

    public static void print(String step, Activity activity) {
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        printViews(activity.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Because lastDialog is static, a dialog that stays open prints only once, at the first
        // print that finds it showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("   [dialog " + dialog.getClass().getSimpleName() + "]");
            printViews(dialog.getWindow().getDecorView(), "     ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("   [toast] " + toast);
        }
    }

    private static void printViews(View view, String indent) {
        // Returning here skips the whole hidden subtree, not just this view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested first because a Button is also a TextView. An empty TextView falls
        // through to its content description. Children keep the same indent, so the output is
        // flat.
        if (view instanceof Button) {
            System.out.println(indent + "[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "<" + view.getContentDescription() + ">");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
