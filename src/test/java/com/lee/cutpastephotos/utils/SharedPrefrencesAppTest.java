/*
 * Checks that string, int and boolean values stored through one SharedPrefrencesApp are read back
 * through a second instance made on the same context, so the values are persisted rather than held
 * per instance.
 */
package com.lee.cutpastephotos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefrencesAppTest {

    @Test
    public void valuesSetThroughOneInstanceAreReadThroughAnother() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefrencesApp writer = new SharedPrefrencesApp(context);
        writer.setPreferences(writer.APP_VERSION_CODE, "12");
        writer.setIntPreferences("count", 7);
        writer.setBooleanPreferences(writer.Check_AD, true);
        SharedPrefrencesApp reader = new SharedPrefrencesApp(context);
        assertEquals("12", reader.getPreferences(reader.APP_VERSION_CODE, ""));
        assertEquals(7, (int) reader.getIntPreferences("count", 0));
        assertTrue(reader.getBooleanPreferences(reader.Check_AD, false));
        // A key that was never set gives back the default passed in.
        assertEquals("none", reader.getPreferences("absent", "none"));
    }
}
