package com.lee.cutpastephotos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app in Robolectric, its host here, as Android does: the manifest's launcher activity,
 * started and drawn. Writes a screenshot of its window and prints its path. Not part of the test
 * run: mvn test -Dtest=StartApp [-Dcutout=picture.png]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String cutout = System.getProperty("cutout");
        if (cutout != null)
            Files.copy(new File(cutout).toPath(), new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_tai.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        EditorHarness.writePng(screenshot, file);
        System.out.println("Screenshot of " + activity.getLocalClassName() + ": " + file);
    }
}
