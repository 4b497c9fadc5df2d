// Stand-in for the PayMe SDK's payment request (not served).
package com.paymeservice.android.model;

public class PaySaleRequest {
    private String buyerName;
    private String buyerEmail;
    private String buyerSocialID;
    private String paymeSaleId;
    private String creditCardNumber;
    private String creditCardCVV;
    private String creditCardExp;

    public String getPaymeSaleId() {
        return paymeSaleId;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public void setBuyerSocialID(String buyerSocialID) {
        this.buyerSocialID = buyerSocialID;
    }

    public void setPaymeSaleId(String paymeSaleId) {
        this.paymeSaleId = paymeSaleId;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCreditCardCVV(String creditCardCVV) {
        this.creditCardCVV = creditCardCVV;
    }

    public void setCreditCardExp(String creditCardExp) {
        this.creditCardExp = creditCardExp;
    }
}
