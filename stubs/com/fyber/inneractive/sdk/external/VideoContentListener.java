// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: the video's callbacks.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int progress, int duration);

    void onCompleted();

    void onPlayerError();
}
