// Stand-in for InMobi's SDK (com.inmobi.sdk), which is not served: ad services are not rebuilt here.
// init records that the SDK is started; loads then fill for any id unless a test has switched
// the network to no fill.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.InMobiAdRequestStatus;

import java.util.function.Consumer;

public class InMobiSdk {
    private static boolean started;
    private static boolean noFill;

    public static void init(Context context, String accountId) {
        // Context and account id are ignored, so any id starts the stub; the real SDK rejects an
        // invalid account id.
        started = true;
    }

    /** Test switch: no ad is filled while on. */
    public static void setNoFill(boolean on) {
        noFill = on;
    }

    /** Answers a load later on the main looper: onFill, or onFailure with the reason. */
    public static void answerLoad(Runnable onFill, Consumer<InMobiAdRequestStatus> onFailure) {
        post(() -> {
            if (!started) {
                onFailure.accept(new InMobiAdRequestStatus("SDK not initialized"));
            } else if (noFill) {
                onFailure.accept(new InMobiAdRequestStatus("No fill"));
            } else {
                onFill.run();
            }
        });
    }

    /** Answers come later on the main looper, never inside the call. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
