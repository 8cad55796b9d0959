/*
 * An ad unit that draws its loaded ad into a box the caller describes: width, height and parent
 * are set first, then showPage draws into parent.
 */
package com.peldera.stgm.ads.ad;

import android.view.ViewGroup;

public abstract class BaseNativeAd extends BaseAd {

    /** The size of the ad's box, in pixels. */
    public int width;
    public int height;

    /** Where the ad's box goes. */
    public ViewGroup parent;

    /** Shows the loaded ad in parent, for page. */
    public abstract void showPage(String page);
}
