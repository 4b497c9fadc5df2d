package com.braletix.Objects;

/**
 * Mutable holder pairing a product id with a text value and an int drawable value. Every field has
 * a setter, so instances can change after creation.
 */
public class ProductItem {
   private int productId, drawableRes;
   private String stringRes;

    public ProductItem(int productId, String stringRes, int drawableRes) {
        this.productId = productId;
        this.stringRes = stringRes;
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getProductId() {
        return productId;
    }

    public String getStringRes() {
        return stringRes;
    }


    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStringRes(String stringRes) {
        this.stringRes = stringRes;
    }
}
