// Stand-in for Inneractive's SDK (com.fyber.inneractive.sdk.external), which is not served: why a request failed.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    /**
     * Only two codes exist here; Inneractive's enum has many more.
     */
    NO_FILL, SDK_NOT_INITIALIZED
}
