/*
 * Reads the click position for a platform and ad type from AdConfig each time it is asked.
 */
package com.peldera.stgm.ads.common;

import com.peldera.stgm.ads.model.AdConfig;

/**
 * The click strategy from the settings: for a platform's ad of a type, the position that says which
 * of its views open it ("click.platform.type"; 4 when the settings give none).
 */
public class AdStrategy {

    public int getPosition(String platform, String type) {
        String position = AdConfig.getInstance().get("click." + platform + "." + type);
        // Example: with click.inmobi.native absent the result is 4; with it set to "2" the result
        // is 2.
        return position == null ? 4 : Integer.parseInt(position);
    }
}
