/*
 * Guest record for an event that travels three ways: Gson maps it to and from JSON through the
 * @SerializedName keys, ObjectBox stores it with guestId as the local key, and Android passes it
 * between components as a Parcelable. The delivery flags are ints holding 1 or 0, exposed through
 * boolean isX/setX pairs. Table assignments live in tableList, and each entry carries a seat count
 * that getTableAssignmentCount adds up. The Parcel constructor and writeToParcel share one field
 * order, so they must change together.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.braletix.Constants;
import com.braletix.Converters.GuestTableConverter;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@Entity
public class Guest implements Parcelable {

    /**
     * Maps to "category" in JSON and starts as Constants.GUEST_CATEGORY_OTHER_HER unless a
     * constructor, the setter, a parcel or a JSON value replaces it.
     */
    @SerializedName("category")
    private int guestCategory = Constants.GUEST_CATEGORY_OTHER_HER;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so a reordered or skipped read shifts every later value into the wrong field.
     * isSelected comes back as an int where only 1 means true. groupTag, tableGuestCount,
     * tableList and tempPhoneList are not read here, so they keep their initial values.
     */
    protected Guest(Parcel in) {
        guestId = in.readLong();
        guest_id = in.readString();
        eventId = in.readString();
        guestName = in.readString();
        guestPhone = in.readString();
        guestEmail = in.readString();
        photoUri = in.readString();
        picBase64String = in.readString();
        guestCategory = in.readInt();
        guestComing = in.readInt();
        guestStatus = in.readString();
        presentSum = in.readInt();
        presentString = in.readString();
        tableId = in.readLong();
        isNoPresent = in.readInt();
        localContactId = in.readLong();
        isSelected = in.readInt() == 1;
        seatSent = in.readInt();
        reminderSent = in.readInt();
        pausedSent = in.readInt();
        cancelledSent = in.readInt();
        shortId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild guests from a parcel; newArray only allocates the array,
     * which createFromParcel results fill later.
     */
    public static final Creator<Guest> CREATOR = new Creator<Guest>() {
        @Override
        public Guest createFromParcel(Parcel in) {
            return new Guest(in);
        }

        @Override
        public Guest[] newArray(int size) {
            return new Guest[size];
        }
    };


    /**
     * Local ObjectBox key: 0 marks a guest not yet stored, and GuestCursor.put writes the assigned
     * key back through setGuestId.
     */
    @Id
    private long guestId;

    /**
     * String identifier carried as "id" in JSON, separate from the numeric local key guestId; it
     * stays null until set.
     */
    @SerializedName("id")
    private String guest_id;

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("name")
    private String guestName;

    @SerializedName("phone")
    private String guestPhone;

    @SerializedName("email")
    private String guestEmail;

    @SerializedName("pic")
    private String photoUri;

    @SerializedName("picBase64")
    private String picBase64String;

    /**
     * Head count for this entry, 1 unless a constructor, the setter, a parcel or JSON changes it.
     */
    @SerializedName("quantity")
    private int guestComing = 1;

    @SerializedName("status")
    private String guestStatus = "no_sent";

    @SerializedName("present")
    private int presentSum = 0;

    @SerializedName("present_string")
    private String presentString = "";

    /**
     * Starts at Constants.GUEST_TABLE_NOT_ASSIGNED and is independent of the entries in tableList.
     */
    @SerializedName("table_id")
    private long tableId = Constants.GUEST_TABLE_NOT_ASSIGNED;

    @SerializedName("no_present")
    private int isNoPresent;

    /**
     * Starts at Constants.GUEST_LOCAL_CONTACT_ID_DEFAULT; only the contact-import constructors and
     * the setter take a caller's value.
     */
    @SerializedName("local_id")
    private long localContactId = Constants.GUEST_LOCAL_CONTACT_ID_DEFAULT;

    private boolean isSelected = false;

    /**
     * Each delivery flag is an int. The isX getters treat only 1 as true, so a JSON value such as
     * 2 reads as false, and the boolean setters write only 1 or 0.
     */
    @SerializedName("sent_seat")
    private int seatSent;
    @SerializedName("sent_reminder")
    private int reminderSent;
    @SerializedName("sent_paused")
    private int pausedSent;
    @SerializedName("sent_cancelled")
    private int cancelledSent;
    @SerializedName("shortId")
    private String shortId;
    /**
     * Stored and mapped to JSON, but not derived from tableList; getTableAssignmentCount sums the
     * list instead, and this class does nothing to keep the two equal.
     */
    @SerializedName("quantity_for_table")
    private int tableGuestCount;

    private String groupTag;

    /*Table Assignments*/
    @SerializedName("tables_list")
    @Convert(converter = GuestTableConverter.class, dbType = String.class)
    List<GuestTableObject> tableList = new ArrayList<>();


    @Transient
    List<String> tempPhoneList = new ArrayList<>();


    /**
     * Leaves every field at its initializer, e.g. guestComing 1, status "no_sent", presentSum 0
     * and an empty tableList.
     */
    public Guest() {
    }

    public Guest(String eventId) {
        this.eventId = eventId;
    }

    public int getCancelledSent() {
        return cancelledSent;
    }

    public String getEventId() {
        return eventId;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public int getGuestCategory() { return guestCategory; }

    public int getGuestComing() {
        return guestComing;
    }

    public String getGuestEmail() {
        return guestEmail;
    }

    public long getGuestId() {
        return guestId;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGuestPhone() {
        return guestPhone;
    }

    public String getGuestStatus() {
        return guestStatus;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public int getIsNoPresent() {
        return isNoPresent;
    }

    public long getLocalContactId() {
        return localContactId;
    }

    public int getPausedSent() {
        return pausedSent;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getPicBase64String() {
        return picBase64String;
    }

    public String getPresentString() {
        return presentString;
    }

    public int getPresentSum() {
        return presentSum;
    }

    public int getReminderSent() {
        return reminderSent;
    }

    public int getSeatSent() {
        return seatSent;
    }

    public String getShortId() {
        return shortId;
    }

    /**
     * Adds the count of every table entry: entries with counts 2 and 3 give 5, and an empty list
     * gives 0.
     */
    public int getTableAssignmentCount() {
        int n = 0;
        for (GuestTableObject t : tableList) {
            n += t.getCount();
        }
        return n;
    }

    public int getTableGuestCount() {
        return tableGuestCount;
    }

    public long getTableId() {
        return tableId;
    }

    /**
     * Returns the held list itself, so adding or removing entries through it changes this guest's
     * assignments directly.
     */
    public List<GuestTableObject> getTableList() {
        return tableList;
    }

    public List<String> getTempPhoneList() {
        return tempPhoneList;
    }

    /**
     * Contact-import form with a single phone; category, status, head count and table keep their
     * field defaults.
     */
    public Guest(String eventId, long localContactId, String guestName, String guestEmail, String guestPhone, String photoUri, String picBase64String) {
        this.eventId = eventId;
        this.localContactId = localContactId;
        this.guestName = guestName;
        this.guestEmail = guestEmail;
        this.guestPhone = guestPhone;
        this.photoUri = photoUri;
        this.picBase64String = picBase64String;
    }

    /**
     * Same as the single-phone form, but keeps the numbers in tempPhoneList by reference and
     * leaves guestPhone null.
     */
    public Guest(String eventId, long localContactId, String guestName, String guestEmail, List<String> phoneList, String photoUri, String picBase64String) {
        this.eventId = eventId;
        this.localContactId = localContactId;
        this.guestName = guestName;
        this.guestEmail = guestEmail;
        this.tempPhoneList = phoneList;
        this.photoUri = photoUri;
        this.picBase64String = picBase64String;
    }

    /**
     * Manual-entry form that sets status, head count and category from the caller. It sets
     * localContactId to the default constant and the Base64 picture to null, and leaves photoUri
     * unset.
     */
    public Guest(String eventId, String guestName, String guestEmail, String guestPhone, int guestComing, String guestStatus, int guestCategory) {
        this.eventId = eventId;
        this.guestName = guestName;
        this.guestEmail = guestEmail;
        this.guestPhone = guestPhone;
        this.guestComing = guestComing;
        this.guestStatus = guestStatus;
        this.guestCategory = guestCategory;
        this.localContactId = Constants.GUEST_LOCAL_CONTACT_ID_DEFAULT;
        this.picBase64String = null;
    }

    public boolean isCancelledSent() {
        return (cancelledSent == 1);
    }

    public boolean isPausedSent() {
        return (pausedSent == 1);
    }

    public boolean isReminderSent() {
        return (reminderSent == 1);
    }

    public boolean isSeatSent() {
        return (seatSent == 1);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCancelledSent(boolean cancelledSent) {
        this.cancelledSent = (cancelledSent) ? 1 : 0;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setGroupTag(String groupTag) {
        this.groupTag = groupTag;
    }

    public void setGuestCategory(int guestCategory) {
        this.guestCategory = guestCategory;
    }


    public void setGuestComing(int guestComing) {
        this.guestComing = guestComing;
    }

    public void setGuestEmail(String guestEmail) {
        this.guestEmail = guestEmail;
    }

    /**
     * Package-private, so only code in this package, such as GuestCursor after a put, can change
     * the local key.
     */
    void setGuestId(long guestId) {
        this.guestId = guestId;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public void setGuestPhone(String guestPhone) {
        this.guestPhone = guestPhone;
    }

    public void setGuestStatus(String guestStatus) {
        this.guestStatus = guestStatus;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public void setIsNoPresent(int isNoPresent) {
        this.isNoPresent = isNoPresent;
    }

    public void setLocalContactId(long localContactId) {
        this.localContactId = localContactId;
    }

    public void setPausedSent(boolean pausedSent) {
        this.pausedSent = (pausedSent) ? 1 : 0;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setPicBase64String(String picBase64String) {
        this.picBase64String = picBase64String;
    }

    public void setPresentString(String presentString) {
        this.presentString = presentString;
    }

    public void setPresentSum(int presentSum) {
        this.presentSum = presentSum;
    }

    public void setReminderSent(boolean reminderSent) {
        this.reminderSent = (reminderSent) ? 1 : 0;
    }

    public void setSeatSent(boolean seatSent) {
        this.seatSent = (seatSent) ? 1 : 0;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public void setTableGuestCount(int tableGuestCount) {
        this.tableGuestCount = tableGuestCount;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    /**
     * Stores the given list by reference; later changes the caller makes to it show up in this
     * guest.
     */
    public void setTableList(List<GuestTableObject> tableList) {
        this.tableList = tableList;
    }

    public void setTempPhoneList(List<String> phoneList) {
        this.tempPhoneList = phoneList;
    }

    /**
     * Returns 0 because the parcel written below holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, ending with shortId. The flags
     * argument is ignored, and isSelected is written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(guestId);
        dest.writeString(guest_id);
        dest.writeString(eventId);
        dest.writeString(guestName);
        dest.writeString(guestPhone);
        dest.writeString(guestEmail);
        dest.writeString(photoUri);
        dest.writeString(picBase64String);
        dest.writeInt(guestCategory);
        dest.writeInt(guestComing);
        dest.writeString(guestStatus);
        dest.writeInt(presentSum);
        dest.writeString(presentString);
        dest.writeLong(tableId);
        dest.writeInt(isNoPresent);
        dest.writeLong(localContactId);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(seatSent);
        dest.writeInt(reminderSent);
        dest.writeInt(pausedSent);
        dest.writeInt(cancelledSent);
        dest.writeString(shortId);
    }

}
