/*
 * Records the screen density and picks a banner width class from the screen's width in dp; init
 * must run before either field is read.
 */
package com.peldera.stgm.ads.common;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's density, and the widest banner unit that fits its width (null when neither does).
 */
public class AdSize {

    public enum Type { ADSIZE_UNIT_468, ADSIZE_UNIT_728 }

    public static float density;

    public static Type adSize;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        density = metrics.density;
        // Example: 1080 px at density 2 is 540 dp, which gives ADSIZE_UNIT_468; below 468 dp
        // adSize is null.
        float widthDp = metrics.widthPixels / metrics.density;
        if (widthDp >= 728) {
            adSize = Type.ADSIZE_UNIT_728;
        } else if (widthDp >= 468) {
            adSize = Type.ADSIZE_UNIT_468;
        } else {
            adSize = null;
        }
    }
}
