/*
 * Holds one activity in a static field, for whatever code sets and reads it.
 */
package com.peldera.stgm.plugin;

import android.app.Activity;

/**
 * The game's activity, set by SDKAgent.onCreate.
 */
public class PluginContextHolder {
    public static Activity activity;
}
