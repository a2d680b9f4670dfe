/*
 * Draws the text as a TextView does and, in edit mode, a 2 px stroked frame on its edges.
 * setInEdit stores the flag and invalidates the view, so the frame appears or disappears on the
 * next draw.
 */
package com.lee.cutpastephotos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/** A text bubble on the canvas; the editor only shows or hides its edit frame. */
public class BubbleTextView extends TextView {
    private boolean mInEdit;
    private final Paint mFramePaint = new Paint();

    public BubbleTextView(Context context) {
        super(context);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2);
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is inset by 1 px, so the 2 px stroke, centred on the rectangle's edge, stays
        // inside the view's bounds.
        if (mInEdit)
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mFramePaint);
    }
}
