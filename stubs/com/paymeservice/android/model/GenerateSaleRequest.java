// Stand-in for the PayMe SDK's sale request (not served).
package com.paymeservice.android.model;

public class GenerateSaleRequest {
    private long salePrice;
    private String saleCurrency;
    private int saleInstallments;
    private String saleProductName;

    public long getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(long salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaleCurrency(String saleCurrency) {
        this.saleCurrency = saleCurrency;
    }

    public void setSaleInstallments(int saleInstallments) {
        this.saleInstallments = saleInstallments;
    }

    public void setSaleProductName(String saleProductName) {
        this.saleProductName = saleProductName;
    }
}
