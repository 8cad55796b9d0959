package com.peldera.stgm;

import android.app.Application;

import com.peldera.stgm.plugin.PluginContext;

/**
 * The game's Application extends this, so that the SDK has a context from the start.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs as the process starts, before any activity, so setFacebookAnalytics and onCreate
        // find a context here.
        PluginContext.context = this;
    }
}
