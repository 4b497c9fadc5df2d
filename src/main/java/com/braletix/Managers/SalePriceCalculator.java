/*
 * Derives pre-tax, tax and total figures for a Sale from its delivery price and each product's
 * total price, treating the stored amounts as including tax, removed by dividing by 1.17.
 */
package com.braletix.Managers;

import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;

public abstract class SalePriceCalculator {


    // Sales price display
    // -------------------------------------

    public static double getProductPriceWithoutTax(Product item) {
        return item.getTotalPrice() / 1.17;
    }

    /**
     * Sums delivery and product totals, then divides by 1.17: delivery 17 plus one product at 100
     * gives 117, which becomes 100 before tax.
     */
    public static double getOrderBeforeTaxPrice(Sale sale) {

        double total = sale.getDeliveryPrice();

        for (int i = 0; i < sale.getProducts().size(); i++)
            total += sale.getProducts().get(i).getTotalPrice();


        return removeTaxPrice(total);
    }

    public static double getOrderTaxPrice(Sale sale) {
        // Multiplies the pre-tax value by 0.17, giving 17 for the 117 order, so pre-tax plus tax
        // equals the total up to floating-point rounding.
        return getOrderBeforeTaxPrice(sale) * .17;
    }


    // Total Price
    // -------------------------------------

    public static double getOrderTotalPrice(Sale sale) {
        double total = sale.getDeliveryPrice();

        for (int i = 0; i < sale.getProducts().size(); i++)
            total += sale.getProducts().get(i).getTotalPrice();

        return total;
    }


    public static double removeTaxPrice(double total) {
        return total / 1.17;
    }







}
