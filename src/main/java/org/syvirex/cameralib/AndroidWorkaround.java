package org.syvirex.cameralib;

import android.graphics.Rect;
import android.view.View;

/** For devices whose navigation bar covers the layout: the content takes the visible height. */
public final class AndroidWorkaround {
    public static void assistActivity(final View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            if (content.getLayoutParams() != null && content.getLayoutParams().height != visible.height()) {
                content.getLayoutParams().height = visible.height();
                content.requestLayout();
            }
        });
    }
}
