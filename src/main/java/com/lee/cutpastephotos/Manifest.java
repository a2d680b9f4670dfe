/*
 * Holds permission name strings; WRITE_EXTERNAL_STORAGE is used by the activity's storage
 * permission check and request.
 */
package com.lee.cutpastephotos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lee.cutpastephotos.permission.C2D_MESSAGE";
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
