// Stand-in for Adjust's SDK (com.adjust.sdk), which is not served: an event is its token.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
