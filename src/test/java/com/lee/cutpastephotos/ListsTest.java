/*
 * Tests the two horizontal lists. Scrolling the 97 background rows and tapping one sets that
 * background, and the sticker button swaps in the 32-row sticker list, where a tap adds a sticker
 * to the canvas.
 */
package com.lee.cutpastephotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lee.cutpastephotos.view.HorizontalListView;

import org.junit.Test;

public class ListsTest extends EditorHarness {

    @Test
    public void tappingABackgroundRowReachedByScrollingShowsThatBackground() throws Exception {
        open(null);
        HorizontalListView list = editor.listview;
        assertEquals(97, list.getChildCount());
        // Two 300 px drags to the left scroll the strip, so the row under x 30 lies past the first
        // screenful.
        touch(list, 340, 30, 40, 30, 40, 30);
        touch(list, 340, 30, 40, 30, 40, 30);
        tap(list, 30, 30);
        // The tapped row is worked out from the scroll offset and the first row's width, so this
        // expects rows of equal width. The background must then be the asset numbered after that
        // row.
        int rowWidth = list.getChildAt(0).getWidth(), row = (30 + list.getScrollX()) / rowWidth;
        assertTrue(row > list.getWidth() / rowWidth);
        assertTrue(bitmapOf(editor.imageViewBackground).sameAs(asset("Background/b" + row + ".jpg")));
    }

    @Test
    public void stickerButtonSwapsTheListsAndATapAddsASelectedStickerOnTop() throws Exception {
        open(null);
        tapButton(STICKER);
        assertEquals(View.GONE, editor.listview.getVisibility());
        assertEquals(View.VISIBLE, editor.listSticker.getVisibility());
        assertEquals(32, editor.listSticker.getChildCount());
        int views = canvas().getChildCount();
        // The x at one and a half row widths hits the middle of row 1, which must add sticker_1.
        tap(editor.listSticker, editor.listSticker.getChildAt(1).getWidth() * 3 / 2, 30);
        assertEquals(views + 1, canvas().getChildCount());
        assertSame(canvas().getChildAt(views), InsertBackgroundActivity.mCurrentView);
        assertTrue(near(asset("Sticker/sticker_1.png").getPixel(100, 100), render().getPixel(180, 180)));
        tapButton(BACKGROUND);
        assertEquals(View.VISIBLE, editor.listview.getVisibility());
        assertEquals(View.GONE, editor.listSticker.getVisibility());
    }
}
