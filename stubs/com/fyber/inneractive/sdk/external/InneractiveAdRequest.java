// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: a request for one spot id.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    final String spotId;

    public InneractiveAdRequest(String spotId) {
        this.spotId = spotId;
    }
}
