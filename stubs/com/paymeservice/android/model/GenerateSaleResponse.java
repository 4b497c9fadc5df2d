// Stand-in for the PayMe SDK's sale reply (not served).
package com.paymeservice.android.model;

public class GenerateSaleResponse {
    private final String paymeSaleId;

    public GenerateSaleResponse(String paymeSaleId) {
        this.paymeSaleId = paymeSaleId;
    }

    public String getPaymeSaleId() {
        return paymeSaleId;
    }
}
