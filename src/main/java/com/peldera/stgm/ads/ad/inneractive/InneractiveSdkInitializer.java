/*
 * Starts the Inneractive SDK with the InneractiveAppId setting; PluginContext.context must already
 * hold a context.
 */
package com.peldera.stgm.ads.ad.inneractive;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.peldera.stgm.ads.model.AdConfig;
import com.peldera.stgm.plugin.PluginContext;

public class InneractiveSdkInitializer {

    public static void initialize() {
        InneractiveAdManager.initialize(PluginContext.context, AdConfig.getInstance().get("InneractiveAppId"));
    }
}
