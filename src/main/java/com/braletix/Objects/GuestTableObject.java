/*
 * Holds one table assignment for a guest: the guest's string id, the table and how many seats it
 * takes. tableId is the assignable ObjectBox key, so the app's table id becomes the record key
 * instead of one the store hands out.
 */
package com.braletix.Objects;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class GuestTableObject {

    @SerializedName("guest_id")
    private String guestId;

    /**
     * Because the key is the table id, two assignments with the same tableId land on one stored
     * record.
     */
    @Id(assignable = true)
    @SerializedName("table_id")
    private long tableId;

    @SerializedName("quantity")
    private int count;

    /**
     * Ordinary int property stored alongside the others, separate from the key.
     */
    private int id;

    private boolean isNew;

    public GuestTableObject(String guestId, long tableId, int count, boolean isNew) {
        this.guestId = guestId;
        this.tableId = tableId;
        this.count = count;
        this.isNew = isNew;
    }

    public GuestTableObject() {
    }

    public int getCount() {
        return count;
    }

    public String getGuestId() {
        return guestId;
    }

    public int getId() {
        return id;
    }

    public long getTableId() {
        return tableId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }
}
