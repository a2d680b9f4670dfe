/* Part of the cropper's replacement (see CropImage): crops the picture in its Intent's data. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Bitmap picture;
            try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
                picture = BitmapFactory.decodeStream(in);
            }
            if (picture == null)
                throw new IOException("Not a picture: " + intent.getData());
            int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, picture.getWidth());
            int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, picture.getHeight());
            // A 400x300 picture at 1:1 gives a 300x300 crop from x 50. The library instead lets
            // the user move the crop window.
            int width = Math.min(picture.getWidth(), picture.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap crop = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
            File file = new File(getCacheDir(), "cropped.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                crop.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
