/*
 * Plain mutable holder that pairs an int product id and a text label with an int drawable
 * reference, all set together through the constructor.
 */
package com.braletix.Objects;

public class ProductItem {
   /**
    * Two int fields declared on one line; the constructor takes them in a different order (id,
    * label, drawable).
    */
   private int productId, drawableRes;
   private String label;

    public ProductItem(int productId, String label, int drawableRes) {
        this.productId = productId;
        this.label = label;
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getProductId() {
        return productId;
    }

    public String getLabel() {
        return label;
    }


    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
