/*
 * Carries an IabResult as a checked exception, so a synchronous billing call can fail with both
 * its response code and its message.
 */
package com.lornerix.simulation.offroadtruck.Util;

/**
 * A failed in-app billing operation, with its IabResult.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(int response, String message) {
        // The superclass message is the result's text, so getMessage reads like the result, for
        // example "IabResult: Error consuming sku x (response: 8)".
        super(new IabResult(response, message).toString());
        mResult = new IabResult(response, message);
    }

    public IabResult getResult() {
        return mResult;
    }
}
