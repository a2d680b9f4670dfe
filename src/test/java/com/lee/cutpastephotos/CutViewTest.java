/*
 * Drives a 100 px blue cut-out with finger gestures on the editor's canvas and checks the rendered
 * pixels. It covers dragging, scaling and turning with the corner handle, moving the selection
 * between the cut-out and a sticker, adding a view with the top-right handle and removing it with
 * the top-left one.
 */
package com.lee.cutpastephotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.lee.cutpastephotos.view.CutView;

import org.junit.Test;

/**
 * The 100 px blue cut-out starts centred on the 360 px canvas, at 130..230; its handles sit on its
 * corners, and a handle's colour is read above its word.
 */
public class CutViewTest extends EditorHarness {
    /**
     * The colour sampled to tell whether a delete handle is drawn at a point.
     */
    static final int DELETE_HANDLE = 0xffd32f2f;

    @Test
    public void dragMovesTheCutOutAndItsHandleScalesAndTurnsIt() throws Exception {
        open(square(Color.BLUE, 100));
        FrameLayout canvas = canvas();
        // A 40 px drag right from the centre moves the square from 130..230 to 170..270 across, so
        // x 150 loses the blue and x 250 gains it.
        touch(canvas, 180, 180, 220, 180, 220, 180);
        assertFalse(near(Color.BLUE, render().getPixel(150, 180)));
        assertTrue(near(Color.BLUE, render().getPixel(250, 180)));
        // Now at 170..270 by 130..230: twice as far from its centre doubles it, to 120..320 by 80..280.
        touch(canvas, 270, 230, 320, 280, 320, 280);
        assertTrue(near(Color.BLUE, render().getPixel(145, 105)));
        assertFalse(near(Color.BLUE, render().getPixel(100, 180)));
        // A quarter turn's half about its centre (220, 180) stands it on a corner.
        touch(canvas, 320, 280, 220, 321, 220, 321);
        // Turned by 45 degrees, the 200 px square reaches about 141 px from its centre along each
        // axis, so (100, 180), 120 px to the left, is covered. (145, 105) lies 75 px out on both
        // axes, which adds up to 150, so it falls off the diamond.
        assertFalse(near(Color.BLUE, render().getPixel(145, 105)));
        assertTrue(near(Color.BLUE, render().getPixel(100, 180)));
    }

    @Test
    public void touchesMoveTheSelectionAndHandlesCopyAndDelete() throws Exception {
        open(square(Color.BLUE, 100));
        FrameLayout canvas = canvas();
        CutView cutOut = InsertBackgroundActivity.mCurrentView;
        // In edit mode the delete handle sits on the top-left corner (130, 130), and a sample 15
        // px above it finds the handle's colour.
        assertTrue(near(DELETE_HANDLE, render().getPixel(130, 115)));
        // A tap on empty canvas ends edit mode, so (133, 133), which the handle covered, now shows
        // the cut-out's blue.
        tap(canvas, 20, 340);
        assertTrue(near(Color.BLUE, render().getPixel(133, 133)));

        tapButton(STICKER);
        // A tap on the first sticker row adds a new CutView, which becomes the current view.
        tap(editor.listSticker, 10, 10);
        CutView sticker = InsertBackgroundActivity.mCurrentView;
        assertNotSame(cutOut, sticker);
        // The sticker is dragged 160 px right from the centre, which uncovers the cut-out and
        // moves the sticker's delete handle to about (240, 65).
        touch(canvas, 180, 180, 340, 180, 340, 180);
        assertTrue(near(DELETE_HANDLE, render().getPixel(240, 65)));
        // (160, 180) lies on the cut-out but no longer on the sticker, so the tap selects the
        // cut-out again. The sticker's handle disappears and the cut-out's comes back.
        tap(canvas, 160, 180);
        assertSame(cutOut, InsertBackgroundActivity.mCurrentView);
        assertFalse(near(DELETE_HANDLE, render().getPixel(240, 65)));
        assertTrue(near(DELETE_HANDLE, render().getPixel(130, 115)));

        int views = canvas.getChildCount();
        // (230, 130) is the cut-out's top-right corner. Its handle adds one view at the end of the
        // canvas, and that view becomes current.
        tap(canvas, 230, 130);
        CutView copy = InsertBackgroundActivity.mCurrentView;
        assertEquals(views + 1, canvas.getChildCount());
        assertSame(canvas.getChildAt(views), copy);
        // (130, 130) is the top-left corner, where the new view's delete handle lies above the
        // original, and a tap there takes the new view off the canvas.
        tap(canvas, 130, 130);
        assertEquals(views, canvas.getChildCount());
        assertNull(copy.getParent());
    }
}
