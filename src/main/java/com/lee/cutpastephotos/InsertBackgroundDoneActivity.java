package com.lee.cutpastephotos;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows the photo that the editor saved, or says that saving failed when its path is empty. */
public class InsertBackgroundDoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_background_done);
        String link = getIntent().getStringExtra(InsertBackgroundActivity.LINK_PHOTO);
        if (link == null || link.isEmpty())
            ((TextView) findViewById(R.id.textMessage)).setText(R.string.photo_not_saved);
        else
            ((ImageView) findViewById(R.id.imagePhoto)).setImageBitmap(BitmapFactory.decodeFile(link));
    }
}
