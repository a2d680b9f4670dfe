/*
 * Tests saving and sharing. Save writes the canvas as a JPEG in the Cut Paste Photos folder and
 * opens the done screen with its path. Share writes the picture and offers it through a send
 * chooser, and the done screen reports an empty path. AsyncTask work runs on the calling thread,
 * so the files exist when the test checks them.
 */
package com.lee.cutpastephotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lee.cutpastephotos.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

public class SaveShareTest extends EditorHarness {

    @Before
    public void writeInTheForeground() {
        // AsyncTask work runs at once on the test thread, so the file and the started activity are
        // there when the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndTheDoneScreenShowsIt() throws Exception {
        open(square(Color.BLUE, 100));
        tapButton(SAVE);
        Intent done = shadowOf(editor).getNextStartedActivity();
        assertEquals(InsertBackgroundDoneActivity.class.getName(), done.getComponent().getClassName());
        File file = new File(done.getStringExtra(InsertBackgroundActivity.LINK_PHOTO));
        assertEquals(new File(storage, "Cut Paste Photos"), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg"));
        // The saved JPEG is compared with a fresh render of the canvas, pixel by pixel and with a
        // tolerance.
        Bitmap saved = BitmapFactory.decodeFile(file.getPath()), canvas = render();
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        // Corners, centre, and where the cut-out's delete handle stood in edit mode.
        int[][] points = {{5, 5}, {354, 354}, {180, 180}, {130, 115}, {133, 133}};
        for (int[] p : points)
            assertTrue(near(canvas.getPixel(p[0], p[1]), saved.getPixel(p[0], p[1])));
        // The point under the delete handle must be blue in the file, so the frame and the handles
        // are left out of the saved picture.
        assertTrue(near(Color.BLUE, saved.getPixel(133, 133)));
        // The save must write exactly two log lines under this tag.
        assertEquals(2, ShadowLog.getLogsForTag("msClient obj").size());

        // The done screen is built from the same intent, and it must show a bitmap as wide as the
        // saved file.
        ImageView photo = Robolectric.buildActivity(InsertBackgroundDoneActivity.class, done).setup().get().findViewById(R.id.imagePhoto);
        assertEquals(saved.getWidth(), bitmapOf(photo).getWidth());
    }

    @Test
    public void shareSavesThePictureAndOffersItWithSubjectAndLink() throws Exception {
        open(null);
        tapButton(SHARE);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("Cut Paste Photos", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AppConstants.App_Url, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a file path whose decoded width matches the canvas, so Share also
        // writes the picture out.
        assertEquals(render().getWidth(), BitmapFactory.decodeFile(stream.getPath()).getWidth());
    }

    @Test
    public void theDoneScreenSaysWhenThePhotoWasNotSaved() {
        // An empty path must bring the not-saved message and leave the image view empty.
        Intent intent = new Intent(context, InsertBackgroundDoneActivity.class).putExtra(InsertBackgroundActivity.LINK_PHOTO, "");
        InsertBackgroundDoneActivity done = Robolectric.buildActivity(InsertBackgroundDoneActivity.class, intent).setup().get();
        assertEquals(done.getString(R.string.photo_not_saved), ((TextView) done.findViewById(R.id.textMessage)).getText().toString());
        assertNull(((ImageView) done.findViewById(R.id.imagePhoto)).getDrawable());
    }
}
