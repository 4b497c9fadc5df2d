/*
 * An order linked to an event id, stored as an ObjectBox entity and passed as a Parcelable. It
 * holds contact details, whose Gson keys are payPhone, payEmail and payName, plus status, delivery
 * type and price, a street address and a list of Product items. The list is kept in one String
 * column through ProductConverter. Helpers add, clear, find and total the products, and the total
 * adds deliveryPrice to each product's price × count. The Parcel constructor and writeToParcel
 * must keep the same field order, and the deprecated invitation and URL fields are still stored
 * and parceled.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.braletix.Constants;
import com.braletix.Converters.ProductConverter;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.ArrayList;
import java.util.List;

@Entity
public class Sale implements Parcelable {
    @Id
    private long saleId;
    private String eventId;
    private String date;
    private String userId;
    /**
     * JSON uses payPhone, payEmail and payName for these three fields, so renaming the Java fields
     * does not change the JSON keys.
     */
    @SerializedName("payPhone")
    private String phone;
    @SerializedName("payEmail")
    private String email;
    @SerializedName("payName")
    private String celebrantName;
    private int status;
    private String description;

    /**
     * Starts as Constants.DELIVERY_NOT_SET until setDeliveryType is called.
     */
    private int deliveryType = Constants.DELIVERY_NOT_SET;
    private double deliveryPrice = 0;

    private String street, buildingNumber, floor, appartmentNumber, city;
    /**
     * The whole list is turned into one String for the database and rebuilt from it on load, so
     * items have no rows of their own here.
     */
    @Convert(converter = ProductConverter.class, dbType = String.class)
    private List<Product> products = new ArrayList<>();

    /**
     * Still written by SaleCursor.put and by writeToParcel, so removing them changes both the
     * stored columns and the parcel layout.
     */
    @Deprecated
    private String invitationId, URL_front, URL_back;

    public Sale() {
    }

    public Sale(String eventId) {
        this.eventId = eventId;
    }

    protected Sale(Parcel in) {
        saleId = in.readLong();
        eventId = in.readString();
        date = in.readString();
        userId = in.readString();
        phone = in.readString();
        email = in.readString();
        celebrantName = in.readString();
        status = in.readInt();
        description = in.readString();
        deliveryType = in.readInt();
        deliveryPrice = in.readDouble();
        street = in.readString();
        buildingNumber = in.readString();
        floor = in.readString();
        appartmentNumber = in.readString();
        city = in.readString();
        // Pairs with writeTypedList and rebuilds each item through Product.CREATOR; a list written
        // as null comes back as null.
        products = in.createTypedArrayList(Product.CREATOR);
        invitationId = in.readString();
        URL_front = in.readString();
        URL_back = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(saleId);
        dest.writeString(eventId);
        dest.writeString(date);
        dest.writeString(userId);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(celebrantName);
        dest.writeInt(status);
        dest.writeString(description);
        dest.writeInt(deliveryType);
        dest.writeDouble(deliveryPrice);
        dest.writeString(street);
        dest.writeString(buildingNumber);
        dest.writeString(floor);
        dest.writeString(appartmentNumber);
        dest.writeString(city);
        dest.writeTypedList(products);
        dest.writeString(invitationId);
        dest.writeString(URL_front);
        dest.writeString(URL_back);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sale> CREATOR = new Creator<Sale>() {
        @Override
        public Sale createFromParcel(Parcel in) {
            return new Sale(in);
        }

        @Override
        public Sale[] newArray(int size) {
            return new Sale[size];
        }
    };

    /**
     * Appends to the live list; if setProducts was given null, this throws NullPointerException.
     */
    public void addProductToSale(Product product) {
        products.add(product);
    }

    public String getAppartmentNumber() {
        return appartmentNumber;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public String getCelebrantName() {
        return celebrantName;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getEventId() {
        return eventId;
    }

    public String getFloor() {
        return floor;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the first item in list order whose type matches, or null when none matches or the
     * list is null or empty.
     */
    public Product getProductByType(int productType){
        if(products != null && !products.isEmpty()){
            for(Product product : products){
                if(product.getItemType() == productType){
                    return product;
                }
            }
        }
        return null;
    }
    /**
     * Returns the stored list itself, so callers that change it change this sale.
     */
    public List<Product> getProducts() {
        return products;
    }

    public long getSaleId() {
        return saleId;
    }

    public int getStatus() {
        return status;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Starts from deliveryPrice and adds each product's getTotalPrice, e.g. 10 + 2×15 + 1×5 =
     * 45.0; an empty list gives just deliveryPrice.
     */
    public double getTotalSalePrice(){
        double price = deliveryPrice;
        for(Product product : products){
            price += product.getTotalPrice();
        }
        return price;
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

    /**
     * Unlike getProductByType, this does not check for a null list before looping.
     */
    public boolean hasProductByType(int productType){
        for(Product product : products){
            if(product.getItemType() == productType){
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the list in place, which also empties any reference a caller got from getProducts.
     */
    public void removeAllProducts() {
        products.clear();
    }

    public void setAppartmentNumber(String appartmentNumber) {
        this.appartmentNumber = appartmentNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public void setCelebrantName(String celebrantName) {
        this.celebrantName = celebrantName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Keeps the given reference without copying; null is accepted and is then left out by
     * SaleCursor.put.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setSaleId(long saleId) {
        this.saleId = saleId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreet(String street) {
        this.street = street;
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
