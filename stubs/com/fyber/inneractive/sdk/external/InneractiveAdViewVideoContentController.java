// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: it hands on the video's events.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewVideoContentController {
    VideoContentListener eventsListener;

    public void setEventsListener(VideoContentListener listener) {
        eventsListener = listener;
    }
}
