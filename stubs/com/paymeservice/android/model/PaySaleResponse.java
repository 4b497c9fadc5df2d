// Stand-in for the PayMe SDK's payment reply (not served).
package com.paymeservice.android.model;

public class PaySaleResponse {
    private final String paymeSaleId;

    public PaySaleResponse(String paymeSaleId) {
        this.paymeSaleId = paymeSaleId;
    }
}
