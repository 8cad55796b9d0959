/*
 * A process-wide flag, shared between ad classes through a public static field.
 */
package com.peldera.stgm.ads;

/**
 * Whether IronSource's SDK has been started (IronSourceManager.initSdk).
 */
public class AdSdkState {
    public static boolean initialized = false;
}
