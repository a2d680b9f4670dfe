/*
 * Wraps one private SharedPreferences file, opened in the constructor along with a single editor
 * that every setter on the instance reuses. Each setter stores one value and commits it at once,
 * and each getter returns the stored value, or the caller's default when the key is absent.
 */
package com.lee.cutpastephotos.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefrencesApp {

    public String Check_AD = "check_ad";
    public String APP_VERSION_CODE = "app_version_code";
    private static final String MYPREFS = "PicArt Photo Editor";
    private Context mContext;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    public SharedPrefrencesApp(Context Ctx) {
        mContext = Ctx;
        settings = mContext.getSharedPreferences(MYPREFS, Context.MODE_PRIVATE);
        editor = settings.edit();
    }

    public void setPreferences(String Key, String Value) {
        editor.putString(Key, Value);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded, a result dropped here.
        editor.commit();
    }

    public String getPreferences(String Key, String Value) {
        return settings.getString(Key, Value);
    }

    public void setIntPreferences(String Key, int Value) {
        editor.putInt(Key, Value);
        editor.commit();
    }

    /**
     * getInt yields a primitive that is autoboxed here, so the returned Integer is never null.
     */
    public Integer getIntPreferences(String Key, int Value) {
        return settings.getInt(Key, Value);
    }

    public void setBooleanPreferences(String Key, boolean Status) {
        editor.putBoolean(Key, Status);
        editor.commit();
    }

    public boolean getBooleanPreferences(String Key, boolean Status) {
        return settings.getBoolean(Key, Status);
    }

}
