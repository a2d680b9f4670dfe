package com.lee.cutpastephotos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Opens the editor as the launcher does and touches it as a finger would. */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorHarness {
    /** Toolbar buttons: the top row left to right, then the bottom row. */
    static final int BACK = 0, COLOR = 1, SHARE = 2, SAVE = 3, BACKGROUND = 4, TEXT = 5, STICKER = 6, GALLERY = 7;
    final Context context = RuntimeEnvironment.getApplication();
    final File storage = Environment.getExternalStorageDirectory();
    ActivityController<InsertBackgroundActivity> controller;
    InsertBackgroundActivity editor;

    /** Opens the launcher activity, after putting cutOut, unless null, where it reads the cut-out. */
    void open(Bitmap cutOut) throws IOException {
        if (cutOut != null)
            writePng(cutOut, new File(storage, "temporary_new_cut_out_tai.png"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(InsertBackgroundActivity.class, launch).setup();
        editor = controller.get();
    }

    static Bitmap square(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static void writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    Bitmap asset(String path) {
        return InsertBackgroundActivity.getBitmapFromAsset(context, path);
    }

    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Puts a finger down at the first point, moves it through the others and lifts it at the last, 100 ms apart. */
    static void touch(View view, float... points) {
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, i * 50L, action, points[i], points[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view, float x, float y) {
        touch(view, x, y, x, y);
    }

    void tapButton(int button) {
        int width = InsertBackgroundActivity.width, height = InsertBackgroundActivity.height;
        float y = button < 4 ? width * 3 / 32 : height - width * 3 / 32;
        tap(editor.getWindow().getDecorView(), (button % 4) * width / 4 + width / 8, y);
    }

    FrameLayout canvas() {
        return (FrameLayout) editor.imageViewBackground.getParent();
    }

    /** The canvas as the editor renders it for saving. */
    Bitmap render() {
        return InsertBackgroundActivity.getBitmapFromView(canvas());
    }

    /** Colours match but for the rounding of the editor's 16-bit rendering and of JPEG. */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) <= 30;
    }
}
