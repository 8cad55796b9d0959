/*
 * Pairs a billing response code with a message. A failure's message gets its code appended:
 * (-1005, "User canceled.") reads "User canceled. (response: -1005)".
 */
package com.lornerix.simulation.offroadtruck.Util;

/**
 * The outcome of an in-app billing operation: a response code (0 is success; IabHelper's own codes
 * are negative) and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = response == IabHelper.BILLING_RESPONSE_RESULT_OK ? message : message + " (response: " + response + ")";
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage;
    }
}
