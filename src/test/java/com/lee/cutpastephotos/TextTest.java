/*
 * Checks adding text stickers to the editor set up by EditorHarness. addText taps Text, catches
 * the EditTextActivity intent it starts, builds that screen, types and confirms, then pauses and
 * resumes the editor. One test checks that confirmed text becomes exactly one new canvas child,
 * that it is the current sticker and how it draws, and that a further pause and resume adds no
 * copy. The other test checks that empty text adds nothing.
 */
package com.lee.cutpastephotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;

import com.lee.cutpastephotos.view.CutView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextTest extends EditorHarness {

    /** Taps Text, confirms the text on the screen it opens, and comes back to the editor. */
    private void addText(String text) {
        tapButton(TEXT);
        // The shadow records the started intent instead of launching it, so the test builds the
        // screen itself from that intent.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), intent.getComponent().getClassName());
        EditTextActivity screen = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText(text);
        tap(screen.findViewById(R.id.buttonOk), 1, 1);
        assertTrue(screen.isFinishing());
        // Drains the main looper after resuming, so the caller's checks see the editor's state
        // once its queued work has run.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedTextIsAddedOnceAsASelectedStickerOfItsImage() throws Exception {
        open(null);
        int views = canvas().getChildCount();
        addText("Hello");
        assertEquals(views + 1, canvas().getChildCount());
        // The new sticker must be the last child, at the index equal to the old count.
        CutView sticker = InsertBackgroundActivity.mCurrentView;
        assertSame(canvas().getChildAt(views), sticker);
        Bitmap image = BitmapFactory.decodeFile(storage + "/temporary_new_cut_out_text_tai.png");
        assertTrue(image.getWidth() > image.getHeight());
        // Out of edit, the sticker draws just its image, centred, and something of it shows.
        sticker.setInEdit(false);
        Bitmap drawn = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // A 200x60 image gives left 80 and top 150, so every non-transparent pixel must lie within
        // x 80..280 and y 150..210.
        int left = (360 - image.getWidth()) / 2, top = (360 - image.getHeight()) / 2, shown = 0;
        for (int x = 0; x < 360; x++)
            for (int y = 0; y < 360; y++)
                if (drawn.getPixel(x, y) != 0) {
                    shown++;
                    assertTrue(x >= left && x <= left + image.getWidth() && y >= top && y <= top + image.getHeight());
                }
        assertTrue(shown > 0);

        // A second resume must not add the sticker again.
        controller.pause().resume();
        assertEquals(views + 1, canvas().getChildCount());
    }

    @Test
    public void anEmptyTextAddsNothing() throws Exception {
        open(null);
        int views = canvas().getChildCount();
        addText("");
        // isTextOK is a static flag on InsertBackgroundActivity, so it is read directly here.
        assertFalse(InsertBackgroundActivity.isTextOK);
        assertEquals(views, canvas().getChildCount());
    }
}
