/*
 * Loads a properties file from the assets of PluginContext.context on first use, then serves its
 * values trimmed. A file that cannot be read is logged, and every setting is then absent.
 */
package com.peldera.stgm.ads.model;

import com.peldera.stgm.plugin.PluginContext;
import com.peldera.stgm.util.AdAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from the app's assets.
 */
public class AdConfig {

    private static final String FILE = "peldera_config.properties";

    private static AdConfig instance;

    private final Properties settings = new Properties();

    public int bannerStyle;

    private AdConfig() {
        // PluginContext.context must be set before the first getInstance, because the assets come
        // from it.
        try (InputStream in = PluginContext.context.getAssets().open(FILE)) {
            settings.load(in);
        } catch (IOException e) {
            AdAnalytics.logError("settings " + FILE + " not read: " + e);
        }
        // Read once here; when bannerStyle is missing the value is 0.
        bannerStyle = Integer.parseInt(settings.getProperty("bannerStyle", "0").trim());
    }

    /**
     * Synchronized, so two threads cannot each build an instance and read the file twice.
     */
    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** The setting's value, or null when it is absent. */
    public String get(String key) {
        String value = settings.getProperty(key);
        return value == null ? null : value.trim();
    }
}
