/*
 * A static slot read by AdConfig, AdAnalytics and InneractiveSdkInitializer, so it must hold a
 * context before they run.
 */
package com.peldera.stgm.plugin;

import android.content.Context;

/**
 * The application's context, set by BaseApplication.
 */
public class PluginContext {
    public static Context context;
}
