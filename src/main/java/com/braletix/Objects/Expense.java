/*
 * Describes one expense that Gson can parse from JSON, ObjectBox can store through ExpenseCursor,
 * and Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same seven fields in the same order, because a Parcel holds values
 * without names. ExpenseCursor.put writes the store-assigned id back through setExpenseId.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Entity for expenses.
 *
 * @see ExpenseCursor
 */
@Entity
public class Expense implements Parcelable {
    @SerializedName("id") @Id private long expenseId;
    @SerializedName("event_id") private String eventId;
    @SerializedName("name") private String name;
    @SerializedName("type") private int type;
    /**
     * The JSON key "amount" fills sum, so the key and the field name differ here.
     */
    @SerializedName("amount") private double sum = 0.0;
    private int resId;
    private String resourcePath;

    public Expense() {
    }

    public Expense(String eventId, String name, double sum) {
        this.eventId = eventId;
        this.name = name;
        this.sum = sum;
    }

    public Expense(String eventId, String name, double sum, int type) {
        this.eventId = eventId;
        this.name = name;
        this.sum = sum;
        this.type = type;
    }

    /**
     * This constructor takes a resId in place of a sum, so the expense starts with sum 0.0.
     */
    public Expense(String eventId, int resId, String name, int type, String resourcePath) {
        this.eventId = eventId;
        this.resId = resId;
        this.name = name;
        this.type = type;
        this.resourcePath = resourcePath;
    }

    public Expense(String eventId, String name, double sum, int type, String resourcePath) {
        this.eventId = eventId;
        this.name = name;
        this.sum = sum;
        this.type = type;
        this.resourcePath = resourcePath;
    }

    /**
     * Reads a long, two strings, a double, two ints and a string in that order, matching
     * writeToParcel; reading one field out of turn would shift every later value.
     */
    protected Expense(Parcel in) {
        expenseId = in.readLong();
        eventId = in.readString();
        name = in.readString();
        sum = in.readDouble();
        type = in.readInt();
        resId = in.readInt();
        resourcePath = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild expenses from a Parcel through the Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel in) {
            return new Expense(in);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEventId() {
        return eventId;
    }

    public long getExpenseId() {
        return expenseId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public double getSum() {
        return sum;
    }

    public int getType() {
        return type;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExpenseId(long expenseId) {
        this.expenseId = expenseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in Expense(Parcel)
        dest.writeLong(expenseId);
        dest.writeString(eventId);
        dest.writeString(name);
        // sum is written before type, unlike the order in which the fields are declared, because
        // the Parcel constructor reads it in this position.
        dest.writeDouble(sum);
        dest.writeInt(type);
        dest.writeInt(resId);
        dest.writeString(resourcePath);
    }
}
