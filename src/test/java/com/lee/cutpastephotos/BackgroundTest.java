/*
 * Tests the background choices through real taps: the colour dialog, and a gallery pick passed
 * through the crop screen. Each test opens the editor without a cut-out and then reads the
 * background ImageView's bitmap and background drawable.
 */
package com.lee.cutpastephotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class BackgroundTest extends EditorHarness {

    @Test
    public void colourDialogOkFillsTheBackgroundWithTheChosenColourAndCancelChangesNothing() throws Exception {
        open(null);
        // This bitmap is kept so that the test can check that Cancel leaves the very same bitmap
        // instance in place.
        Bitmap image = bitmapOf(editor.imageViewBackground);
        tapButton(COLOR);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), 1, 1);
        assertSame(image, bitmapOf(editor.imageViewBackground));
        assertNull(editor.imageViewBackground.getBackground());

        tapButton(COLOR);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A tap a third of the way down the hue bar sets the dialog's new-colour swatch, and OK
        // must apply that swatch's colour.
        tap(hue, hue.getWidth() / 2f, hue.getHeight() / 3f);
        int chosen = ((ColorDrawable) dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
        assertNotEquals(0xffac3342, chosen);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE), 1, 1);
        // OK removes the image bitmap and puts the chosen colour in as the view's background
        // instead.
        assertNull(bitmapOf(editor.imageViewBackground));
        assertEquals(chosen, ((ColorDrawable) editor.imageViewBackground.getBackground()).getColor());
    }

    /** Picks the file in the gallery's chooser, then lets the cropper that the editor starts answer it. */
    private void pickAndCrop(File picture) {
        // The editor starts a chooser whose EXTRA_INTENT is the gallery pick, so the test unwraps
        // it to check the action and the data URI.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Intent gallery = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        // The result is delivered against the chooser intent, since that is the intent the editor
        // started for a result.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        // The crop intent that the editor starts is run as a real CropImageActivity, and its
        // result code and intent are fed back to the editor.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void galleryPictureIsCroppedSquareAndShownAt600() throws Exception {
        open(null);
        // 300x200: green between two red 50 px strips.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        // Clipping keeps the 50 px red strips on both sides, so only the central 200x200 square is
        // green.
        canvas.clipRect(50, 0, 250, 200);
        canvas.drawColor(Color.GREEN);
        File file = new File(storage, "picked.png");
        writePng(picture, file);
        tapButton(GALLERY);
        pickAndCrop(file);
        Bitmap background = bitmapOf(editor.imageViewBackground);
        // A square crop of the green centre, scaled to 600x600, is green right to its corners. A
        // crop that kept a red strip would fail at (2, 2) or at (597, 597).
        assertEquals(600, background.getWidth());
        assertEquals(600, background.getHeight());
        assertEquals(Color.GREEN, background.getPixel(2, 2));
        assertEquals(Color.GREEN, background.getPixel(597, 597));
    }

    @Test
    public void anUnreadablePickLeavesTheBackground() throws Exception {
        open(null);
        Bitmap image = bitmapOf(editor.imageViewBackground);
        tapButton(GALLERY);
        // A file that does not exist still goes through the pick and the crop, and the background
        // must stay the same bitmap instance.
        pickAndCrop(new File(storage, "missing.png"));
        assertSame(image, bitmapOf(editor.imageViewBackground));
    }
}
