// Stand-in for the PayMe SDK's error (not served): carries the details text.
package com.paymeservice.android.error;

public class PayMeError {
    private final String statusErrorDetails;

    public PayMeError(String statusErrorDetails) {
        this.statusErrorDetails = statusErrorDetails;
    }

    public String getStatusErrorDetails() {
        return statusErrorDetails;
    }
}
