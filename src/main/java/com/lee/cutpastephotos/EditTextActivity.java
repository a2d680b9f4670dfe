package com.lee.cutpastephotos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a text from the user. Confirming writes it as an image where the editor's onResume reads it
 * and adds it as a sticker; an empty text adds nothing.
 */
public class EditTextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        final EditText editText = (EditText) findViewById(R.id.editText);
        findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (!text.isEmpty() && saveText(text, editText))
                    InsertBackgroundActivity.isTextOK = true;
                finish();
            }
        });
    }

    /** Draws the text in the field's size and colour on a transparent bitmap sized to the text. */
    private boolean saveText(String text, EditText editText) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(editText.getTextSize());
        paint.setColor(editText.getCurrentTextColor());
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), metrics.bottom - metrics.top, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png")) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
