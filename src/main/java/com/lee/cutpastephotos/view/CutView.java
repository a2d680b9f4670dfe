/*
 * Holds one bitmap and a Matrix that maps bitmap pixels to view coordinates. Drawing, the frame
 * corners, the handle positions and hit tests all go through that matrix. setImageBitmap and
 * onSizeChanged reset it to a centred fit, and touches then post translations, scales and
 * rotations onto it. ACTION_DOWN sorts a touch into a handle, the bitmap or neither, later MOVE
 * events act by the chosen mode, and any other action ends the gesture. The listener must be set
 * before a press lands on a handle or on an unselected bitmap, because those presses call it.
 */
package com.lee.cutpastephotos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lee.cutpastephotos.R;

/**
 * A cut-out or sticker on the editor's canvas. It fills the canvas and draws its bitmap through its
 * own transform, centred at first. In edit mode it also draws a frame around the bitmap with three
 * handles: delete (top left), to top (top right) and scale-and-rotate (bottom right). A touch
 * outside its bitmap and handles is not taken, so it reaches the views below.
 */
public class CutView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CutView cutView);

        void onTop(CutView cutView);
    }

    /**
     * Gesture modes: NONE between gestures, MOVE while the bitmap is dragged, SCALE while the
     * bottom-right handle is held.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2;
    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private boolean mInEdit;
    private OperationListener mListener;
    private final Bitmap mDeleteHandle, mTopHandle, mScaleHandle;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int mMode = NONE;
    /**
     * The previous event position. Each MOVE acts on the change from it, and it is updated after
     * every event that is taken, including DOWN.
     */
    private float mLastX, mLastY;

    public CutView(Context context) {
        super(context);
        mDeleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.cut_delete);
        mTopHandle = BitmapFactory.decodeResource(getResources(), R.drawable.cut_top);
        mScaleHandle = BitmapFactory.decodeResource(getResources(), R.drawable.cut_scale);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
    }

    /** A null bitmap draws nothing and takes no touch. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        centre();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    /** Fits the bitmap into the view when it is larger, and centres it. */
    private void centre() {
        mMatrix.reset();
        // getWidth() is 0 before the first layout, so the matrix stays identity here and
        // onSizeChanged centres the bitmap again once the size is known.
        if (mBitmap != null && getWidth() > 0) {
            // The scale is capped at 1, so a small bitmap keeps its pixel size and only a larger
            // one shrinks. Example: a 720x480 bitmap in a 360x360 view gives min(1, 0.5, 0.75) =
            // 0.5, so it is drawn 360x240 and offset by (0, 60).
            float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centre();
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // The corner order matches the handle lookups: indices 0-1 are the delete handle's corner,
        // 2-3 the top handle's and 4-5 the scale handle's. Mapping through the matrix makes the
        // frame follow a turned bitmap. Callers must already know that mBitmap is not null.
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null)
            return;
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (!mInEdit)
            return;
        float[] c = corners();
        // Each pass joins corner i to the next corner, and % 8 wraps the last corner back to the
        // first, which closes the frame.
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mPaint);
        drawHandle(canvas, mDeleteHandle, c[0], c[1]);
        drawHandle(canvas, mTopHandle, c[2], c[3]);
        drawHandle(canvas, mScaleHandle, c[4], c[5]);
    }

    private void drawHandle(Canvas canvas, Bitmap handle, float x, float y) {
        // The handle is centred on the corner point, so half of it lies outside the bitmap's edge.
        canvas.drawBitmap(handle, x - handle.getWidth() / 2f, y - handle.getHeight() / 2f, mPaint);
    }

    private boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
        // A handle is hit within a circle of half its width around its corner, and only in edit
        // mode. Outside edit mode a press on a corner falls through to the bitmap test.
        return mInEdit && Math.hypot(x - hx, y - hy) <= handle.getWidth() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is mapped back through the inverse matrix into bitmap pixels, so the test
        // follows rotation and scale. The whole bitmap rectangle counts, including its transparent
        // pixels.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] < mBitmap.getWidth() && p[1] < mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap no touch is taken, so the touch passes to the views underneath.
        if (mBitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the bitmap and in this order, so a press where a
                // handle overlaps the bitmap's corner acts on the handle.
                if (onHandle(mDeleteHandle, c[0], c[1], x, y)) {
                    mListener.onDeleteClick();
                } else if (onHandle(mTopHandle, c[2], c[3], x, y)) {
                    mListener.onTop(this);
                } else if (onHandle(mScaleHandle, c[4], c[5], x, y)) {
                    mMode = SCALE;
                } else if (onBitmap(x, y)) {
                    // The first press on an unselected view asks the listener to select it, and
                    // the same gesture still starts a drag.
                    if (!mInEdit)
                        mListener.onEdit(this);
                    mMode = MOVE;
                } else {
                    // Returning false on DOWN means no later event of this gesture comes here, so
                    // the views below get the touch.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == SCALE) {
                    // Scaling and rotating pivot on the bitmap's centre mapped to the view, so
                    // that point stays put while the handle moves.
                    float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                    mMatrix.mapPoints(centre);
                    float dx = x - centre[0], dy = y - centre[1];
                    float lastDx = mLastX - centre[0], lastDy = mLastY - centre[1];
                    // Near the centre the scale would collapse to nothing: wait for the finger there.
                    if (Math.hypot(dx, dy) < mScaleHandle.getWidth() / 2f)
                        return true;
                    // The early return above skips the mLastX update, so the ratio is taken
                    // against the last position outside the centre zone. Example: a move from 50
                    // px to 100 px from the centre gives a scale of 2.
                    float scale = (float) (Math.hypot(dx, dy) / Math.hypot(lastDx, lastDy));
                    mMatrix.postScale(scale, scale, centre[0], centre[1]);
                    // The rotation is the change in the finger's angle around the centre, from
                    // atan2 in radians and converted to degrees.
                    mMatrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(lastDy, lastDx)), centre[0], centre[1]);
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action end the gesture, so a later MOVE does nothing
                // until a new DOWN sets a mode.
                mMode = NONE;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }
}
