/*
 * Stand-in for the ad network's interstitial ads: it reaches no network and shows no ad. It only
 * logs that an interstitial would show, so that the editor's ad pacing can be seen.
 */
package com.lee.cutpastephotos.utils;

import android.app.Activity;
import android.util.Log;

public class FullAdsGoogle {
    public static final String TAG = "FullAdsGoogle";

    /** A real ad network would start loading an interstitial for the activity here. */
    public FullAdsGoogle(Activity activity) {
    }

    public static void show_full_ad() {
        Log.i(TAG, "interstitial would show");
    }
}
