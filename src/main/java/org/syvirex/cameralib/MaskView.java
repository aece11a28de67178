/*
 * Paints four half-transparent black bands around centerRect. The setter stores the rect and asks
 * for a redraw, and onDraw paints only once a rect has been set.
 */
package org.syvirex.cameralib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** Dims the camera picture outside the capture square. */
public class MaskView extends View {
    private final Paint paint = new Paint();
    private Rect centerRect;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 128 of 255 is about half opacity, so the camera preview stays visible through the
        // bands.
        paint.setColor(Color.argb(128, 0, 0, 0));
    }

    public void setCenterRect(Rect rect) {
        centerRect = rect;
        // invalidate schedules onDraw, so the new square shows on the next frame.
        invalidate();
    }

    public Rect getCenterRect() {
        return centerRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no rect set, nothing is drawn and the whole view stays clear.
        if (centerRect == null) {
            return;
        }
        // The top and bottom bands span the full width. The two side bands cover only the rows
        // between top and bottom, so no pixel is painted twice and darkened more.
        canvas.drawRect(0, 0, getWidth(), centerRect.top, paint);
        canvas.drawRect(0, centerRect.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, paint);
        canvas.drawRect(centerRect.right, centerRect.top, getWidth(), centerRect.bottom, paint);
    }
}
