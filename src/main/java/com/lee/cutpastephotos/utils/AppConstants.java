/*
 * Holds two public static strings that are not final, so any code can reassign them.
 */
package com.lee.cutpastephotos.utils;

public class AppConstants {

    public static String IMG_SAVED_LOCATION = "Cut Paste Photos";
    public static String App_Url = "https://play.google.com/store/apps/details?id=com.picartwithcalligraphy";

}
