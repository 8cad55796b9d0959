/*
 * An ad unit whose loaded ad is handed out as a view to place on screen.
 */
package com.peldera.stgm.ads.ad;

import android.view.View;

public abstract class BaseBannerAd extends BaseAd {

    /** The banner's view to put on screen, or null when none is loaded. */
    public abstract View show();
}
