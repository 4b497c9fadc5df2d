/*
 * A line item of an order, stored as an ObjectBox entity and passed between Android components as
 * a Parcelable. It holds the item's type, id, name, a double price with a separate cents value,
 * count, paper type, front and back URLs and envelope settings. It can be built empty, from a type
 * alone, or from an Invitation, which copies the invitation's id and both URLs and sets the
 * invitations type. The Parcel constructor must read fields in the exact order writeToParcel
 * writes them. getSaleId and setSaleId read and write the same productId field as the plain id
 * accessors.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.braletix.Constants;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Product implements Parcelable {
    /**
     * Public so ProductCursor.put can assign the stored id straight back to it; a value of 0 lets
     * the store assign a fresh id on put.
     */
    @Id
    public long productId;
    private String userId;
    private int itemType;
    /**
     * Starts as "-1" rather than null, so ProductCursor.put stores it even when no id was ever
     * set.
     */
    private String itemId = "-1";
    private String itemName;
    /**
     * itemPrice and itemPriceCents are set independently and nothing keeps them in step;
     * getTotalPrice uses only the double.
     */
    private double itemPrice = 0;
    private long itemPriceCents = 0;
    private int itemCount = 0;
    private String itemDetails;
    private String notes;
    private int paperType = 0;
    private String URL_front,URL_back;
    private int orderedEnvelope = 0;
    private int envelopePrint;

    public Product() {
    }

    public Product(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Name, price and count keep their defaults, so getTotalPrice returns 0 until setItemCount and
     * setItemPrice are called.
     */
    public Product(Invitation invitation) {
        this.itemType = Constants.PRODUCT_INVITATIONS;
        this.itemId = invitation.getInvitationId();
        this.URL_front = invitation.getUrl_front();
        this.URL_back = invitation.getUrl_back();
    }

    /**
     * Reads in the same order writeToParcel writes, including itemPriceCents last; reordering
     * either side shifts every later field.
     */
    protected Product(Parcel in) {
        productId = in.readLong();
        userId = in.readString();
        itemType = in.readInt();
        itemId = in.readString();
        itemName = in.readString();
        itemPrice = in.readDouble();
        itemCount = in.readInt();
        itemDetails = in.readString();
        notes = in.readString();
        paperType = in.readInt();
        URL_front = in.readString();
        URL_back = in.readString();
        orderedEnvelope = in.readInt();
        envelopePrint = in.readInt();
        itemPriceCents = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productId);
        dest.writeString(userId);
        dest.writeInt(itemType);
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeDouble(itemPrice);
        dest.writeInt(itemCount);
        dest.writeString(itemDetails);
        dest.writeString(notes);
        dest.writeInt(paperType);
        dest.writeString(URL_front);
        dest.writeString(URL_back);
        dest.writeInt(orderedEnvelope);
        dest.writeInt(envelopePrint);
        // Written after envelopePrint to match the constructor's final readLong; any new field
        // must go in the same position on both sides.
        dest.writeLong(itemPriceCents);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents flags to report.
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public int getEnvelopePrint() {
        return envelopePrint;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public long getItemPriceCents() {
        return itemPriceCents;
    }

    public int getItemType() {
        return itemType;
    }

    public String getNotes() {
        return notes;
    }

    public int getOrderedEnvelope() {
        return orderedEnvelope;
    }

    public int getPaperType() {
        return paperType;
    }

    public long getProductId() {
        return productId;
    }

    /**
     * Same value as getProductId; there is no separate sale id field.
     */
    public long getSaleId() {
        return productId;
    }

    /**
     * Multiplies the double unit price by the count, e.g. 12.5 × 4 = 50.0; a count of 0 gives 0.0.
     */
    public double getTotalPrice() {
        return itemPrice * itemCount;
    }

    public String getURL_back() {
        return URL_back;
    }

    public String getURL_front() {
        return URL_front;
    }

    public String getUserId() {
        return userId;
    }

    public void setEnvelopePrint(int envelopePrint) {
        this.envelopePrint = envelopePrint;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setItemPriceCents(long itemPriceCents) {
        this.itemPriceCents = itemPriceCents;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrderedEnvelope(int orderedEnvelope) {
        this.orderedEnvelope = orderedEnvelope;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Overwrites productId, the entity's store id, not a separate sale reference.
     */
    public void setSaleId(long saleId) {
        this.productId = saleId;
    }

    public void setURL_back(String URL_back) {
        this.URL_back = URL_back;
    }

    public void setURL_front(String URL_front) {
        this.URL_front = URL_front;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
