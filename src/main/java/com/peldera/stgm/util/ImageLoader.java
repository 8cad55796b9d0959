/*
 * Fetches an image over the network on a new thread for each call, decodes it, and hands the
 * bitmap to the view on the main thread.
 */
package com.peldera.stgm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the image at url off the main thread, then sets it on the view on the main thread. */
    public void display(final String url, final ImageView imageView) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // setImageBitmap must run on the main thread, hence the post. A bad URL or a
                // failed read is only logged, and the view keeps its image.
                new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                AdAnalytics.logError("image " + url + " not loaded: " + e);
            }
        }).start();
    }
}
