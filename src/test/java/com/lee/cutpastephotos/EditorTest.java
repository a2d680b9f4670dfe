/*
 * Tests what the editor shows on opening and how its toolbar behaves. It checks the full-screen
 * window, the storage permission request unless it is already granted, the default background and
 * the cut-out as the current view. It also checks the eight buttons, which list is visible, the
 * back button, and the pacing of interstitials, counted from log lines.
 */
package com.lee.cutpastephotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lee.cutpastephotos.utils.FullAdsGoogle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class EditorTest extends EditorHarness {

    @Test
    public void opensFullScreenWithBackgroundCutOutToolbarAndBackgroundList() throws Exception {
        open(square(Color.BLUE, 100));
        assertTrue((editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        // The default background is the b4 asset, and the canvas holds the background image plus
        // one CutView.
        assertTrue(bitmapOf(editor.imageViewBackground).sameAs(asset("Background/b4.jpg")));
        assertEquals(2, canvas().getChildCount());
        assertSame(canvas().getChildAt(1), InsertBackgroundActivity.mCurrentView);
        assertTrue(near(Color.BLUE, render().getPixel(180, 180)));
        int buttons = 0;
        for (int i = 0; i < editor.layoutMain.getChildCount(); i++)
            if (editor.layoutMain.getChildAt(i) instanceof Button)
                buttons++;
        assertEquals(8, buttons);
        assertEquals(View.VISIBLE, editor.listview.getVisibility());
        assertEquals(View.GONE, editor.listSticker.getVisibility());
    }

    @Test
    public void opensWithoutAskingWhenPermittedAndWithAnEmptyCutOutWhenThereIsNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        open(null);
        // Once write permission is granted, opening requests no permission.
        assertNull(shadowOf(editor).getLastRequestedPermission());
        assertSame(canvas().getChildAt(1), InsertBackgroundActivity.mCurrentView);
        // With no cut-out file the CutView draws nothing, so the rendered centre is compared with
        // b4's top-left pixel.
        assertTrue(near(asset("Background/b4.jpg").getPixel(0, 0), render().getPixel(180, 180)));
    }

    @Test
    public void backButtonClosesTheEditor() throws Exception {
        open(null);
        tapButton(BACK);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void adShowsOnTheThirdAndSeventhCountedTap() throws Exception {
        open(null);
        int[] shown = new int[7];
        // Sticker and Background taps alternate, and each tap records how many interstitial log
        // lines exist so far.
        for (int i = 0; i < 7; i++) {
            tapButton(i % 2 == 0 ? STICKER : BACKGROUND);
            shown[i] = ShadowLog.getLogsForTag(FullAdsGoogle.TAG).size();
        }
        // The counts rise only after the third and the seventh taps.
        assertArrayEquals(new int[]{0, 0, 1, 1, 1, 1, 2}, shown);
    }
}
