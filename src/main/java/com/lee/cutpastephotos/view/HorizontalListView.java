/*
 * Lays every adapter row out once, left to right at its measured width, and scrolls the whole
 * strip through the view's scrollX instead of recycling rows. A GestureDetector turns touches into
 * drags, flings and taps. Drags and flings are both kept within 0..mMaxScrollX, which onLayout
 * works out from the rows' total width. A Scroller drives a fling through computeScroll on each
 * frame, and a new touch stops it.
 */
package com.lee.cutpastephotos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Shows the adapter's rows side by side in one row that scrolls sideways when dragged or flung. A
 * tap on a row calls the item click listener with that row's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * The farthest scroll: the total row width minus the view width, never below 0, so a list
     * narrower than the view does not scroll.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so the finger takes over from where the strip
                // is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left raises
                // scrollX. The result is clamped to the strip's ends. Example: at scrollX 100, a
                // 300 px drag left gives min(mMaxScrollX, 400).
                scrollTo(Math.max(0, Math.min(mMaxScrollX, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // raise scrollX. The bounds 0..mMaxScrollX keep the fling inside the strip.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are laid out in content coordinates, so the touch x plus scrollX gives
                // the position along the strip. A child's index is its adapter position because
                // setAdapter adds the rows in order.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight())
                        return performItemClick(child, i, mAdapter.getItemId(i));
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** Makes every row once; scrolling then only moves them. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // Old rows are dropped first, so a later setAdapter replaces the strip instead of adding
        // to it.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++)
            addViewInLayout(adapter.getView(i, null, this), i, generateDefaultLayoutParams(), true);
        // The scroll goes back to the start for the new rows, and mMaxScrollX is worked out again
        // in the layout that requestLayout starts.
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is unspecified, so each row takes its own preferred width, while its
            // height follows the parent's spec.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is the tallest row, resolved against the spec, and the width is whatever the
        // parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The limit is set only here, after the rows are placed, so it stays 0 until the first
        // layout.
        mMaxScrollX = Math.max(0, x - getWidth());
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves the strip to the Scroller's position and asks for
        // another frame. Once the fling ends nothing more is posted.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector. onDown returns true, so the view keeps receiving the
        // rest of the gesture.
        return mGestureDetector.onTouchEvent(event);
    }
}
