/*
 * Holds one event's details (people, times, invitation lines, envelope order, guest counts) as an
 * ObjectBox entity that Gson can map and Android can pass through a Parcel. Dates and times sit in
 * the fields in SQL form, yyyy-MM-dd and HH:mm:ss. The setters and the converting constructor turn
 * input such as 15/03/2024 and 19:30 into that form, and the getters turn it back. The attached
 * Sale list feeds three lookups for an invitations product or a printed front and back. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.braletix.Constants;
import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@Entity
public class CoolEvent implements Parcelable {
    /**
     * ObjectBox row key, separate from the string id below; CoolEventCursor.put writes the id the
     * store assigned back here through setEventId.
     */
    @Id
    private long eventId;

    private String id;

    /**
     * Defaults that hold until a setter, Gson or the Parcel constructor replaces them;
     * invitationId and envelopeId below likewise start empty rather than null.
     */
    private String name = "undefined";

    private int type = 3;
    private int active;

    /**
     * Kept as yyyy-MM-dd; the accessors convert through toNormalDate and toSQLDate, so callers see
     * and pass dd/MM/yyyy.
     */
    private String date;
    private String birth_day;

    /**
     * These three times are kept as HH:mm:ss; getters drop the seconds and setters append :00.
     */
    private String start_time;
    private String hupa_time;
    private String dance_time;

    private String groom_name;
    private String bride_name;
    private String celebrant_name;
    private String groom_parents;
    private String bride_parents;
    private String groom_parents2;
    private String bride_parents2;

    private String start_line;
    private String invite_line;
    private String end_line;

    // holds the hall's id, not ObjectBox's id
    private long hall_id = 0;
    /**
     * Transient fields are not stored by ObjectBox and are not written to the Parcel either, so
     * after a Parcel round trip they are null and must be set again.
     */
    @Transient
    private String hallName;
    @Transient
    private String hallAddress;

    private String description;

    private String invitationId = "";

    /**
     * Gson reads and writes these fields under the ev_ keys instead of their field names; fields
     * without the annotation use their own names.
     */
    @SerializedName("ev_envelope_id")
    private String envelopeId = "";

    @SerializedName("ev_want_envelope")
    private int isEnvelopeOrdered;

    @SerializedName("ev_envelope_amount")
    private int envelopeAmount;

    @SerializedName("ev_envelope_paper")
    private String envelopePaper;

    @SerializedName("ev_envelope_print")
    private String envelopePrintType;

    private long order_id;

    /**
     * Not stored by ObjectBox, but carried through the Parcel; the three invitation lookups
     * iterate it, so it must be non-null when they run.
     */
    @Transient
    private List<Sale> orders = new ArrayList<>();

    @SerializedName("basad")
    private String basad;

    @SerializedName("user_id")
    private String uid;

    /**
     * Guest counters start at 0 and change only through setters, Gson or the Parcel; nothing here
     * keeps coming plus not-coming within the total.
     */
    private int totalGuests = 0;
    private int comingGuests = 0;
    private int notComingGuests = 0;

    @SerializedName("ev_customDesign")
    private int customDesign = 0;

    public CoolEvent() {
    }

    /**
     * Expects date as dd/MM/yyyy and start_time as HH:mm: (type, "15/03/2024", "19:30") stores
     * "2024-03-15" and "19:30:00".
     */
    public CoolEvent(int type, String date, String start_time) {
        this.type = type;
        this.date = toSQLDate(date);
        this.start_time = toSQLTime(start_time);
    }

    /**
     * Reads the raw stored forms in exactly the order writeToParcel writes them; adding or moving
     * a field in only one of the two shifts every later read.
     */
    protected CoolEvent(Parcel in) {
        eventId = in.readLong();
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        active = in.readInt();
        date = in.readString();
        birth_day = in.readString();
        start_time = in.readString();
        hupa_time = in.readString();
        dance_time = in.readString();
        groom_name = in.readString();
        bride_name = in.readString();
        celebrant_name = in.readString();
        groom_parents = in.readString();
        bride_parents = in.readString();
        groom_parents2 = in.readString();
        bride_parents2 = in.readString();
        start_line = in.readString();
        invite_line = in.readString();
        end_line = in.readString();
        hall_id = in.readLong();
        description = in.readString();
        invitationId = in.readString();
        envelopeId = in.readString();
        isEnvelopeOrdered = in.readInt();
        envelopeAmount = in.readInt();
        envelopePaper = in.readString();
        envelopePrintType = in.readString();
        totalGuests = in.readInt();
        comingGuests = in.readInt();
        notComingGuests = in.readInt();
        order_id = in.readLong();
        basad = in.readString();
        orders = in.createTypedArrayList(Sale.CREATOR);
        uid = in.readString();
        customDesign = in.readInt();
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getBasad() {
        return basad;
    }

    public void setBasad(String basad) {
        this.basad = basad;
    }

    /**
     * Returns dd/MM/yyyy built from the stored yyyy-MM-dd value, and so fails the same way
     * toNormalDate does when no birth day has been set.
     */
    public String getBirth_day() {
        return toNormalDate(birth_day);
    }

    public void setBirth_day(String birth_day) {
        this.birth_day = toSQLDate(birth_day);
    }

    public String getBride_name() {
        return bride_name;
    }

    public void setBride_name(String bride_name) {
        this.bride_name = bride_name;
    }

    public String getBride_parents() {
        return bride_parents;
    }

    public void setBride_parents(String bride_parents) {
        this.bride_parents = bride_parents;
    }

    public String getBride_parents2() {
        return bride_parents2;
    }

    public void setBride_parents2(String bride_parents2) {
        this.bride_parents2 = bride_parents2;
    }

    public String getCelebrant_name() {
        return celebrant_name;
    }

    public void setCelebrant_name(String celebrant_name) {
        this.celebrant_name = celebrant_name;
    }

    public int getComingGuests() {
        return comingGuests;
    }

    public void setComingGuests(int comingGuests) {
        this.comingGuests = comingGuests;
    }

    public int getCustomDesign() {
        return customDesign;
    }

    public void setCustomDesign(int customDesign) {
        this.customDesign = customDesign;
    }

    /**
     * Returns HH:mm, or "" when no dance time is stored.
     */
    public String getDance_time() {
        return toNormalTime(dance_time);
    }

    public void setDance_time(String dance_time) {
        this.dance_time = toSQLTime(dance_time);
    }

    public String getDate() {
        return toNormalDate(date);
    }

    public void setDate(String date) {
        this.date = toSQLDate(date);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnd_line() {
        return end_line;
    }

    public void setEnd_line(String end_line) {
        this.end_line = end_line;
    }

    public int getEnvelopeAmount() {
        return envelopeAmount;
    }

    public void setEnvelopeAmount(int envelopeAmount) {
        this.envelopeAmount = envelopeAmount;
    }

    public String getEnvelopeId() {
        return envelopeId;
    }

    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    public String getEnvelopePaper() {
        return envelopePaper;
    }

    public void setEnvelopePaper(String envelopePaper) {
        this.envelopePaper = envelopePaper;
    }

    public String getEnvelopePrintType() {
        return envelopePrintType;
    }

    public void setEnvelopePrintType(String envelopePrintType) {
        this.envelopePrintType = envelopePrintType;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getGroom_name() {
        return groom_name;
    }

    public void setGroom_name(String groom_name) {
        this.groom_name = groom_name;
    }

    public String getGroom_parents() {
        return groom_parents;
    }

    public void setGroom_parents(String groom_parents) {
        this.groom_parents = groom_parents;
    }

    public String getGroom_parents2() {
        return groom_parents2;
    }

    public void setGroom_parents2(String groom_parents2) {
        this.groom_parents2 = groom_parents2;
    }

    public String getHallAddress() {
        return hallAddress;
    }

    public void setHallAddress(String hallAddress) {
        this.hallAddress = hallAddress;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public long getHall_id() {
        return hall_id;
    }

    public void setHall_id(long hall_id) {
        this.hall_id = hall_id;
    }

    public String getHupa_time() {
        return toNormalTime(hupa_time);
    }

    public void setHupa_time(String hupa_time) {
        this.hupa_time = toSQLTime(hupa_time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    /**
     * Returns the first invitations product found across the orders, or null when the list is
     * empty or no sale has one.
     */
    public Product getInvitationProduct() {
        for (Sale sale : orders) {
            if (sale.getProductByType(Constants.PRODUCT_INVITATIONS) != null) {
                return sale.getProductByType(Constants.PRODUCT_INVITATIONS);
            }
        }
        return null;
    }

    public String getInvite_line() {
        return invite_line;
    }

    public void setInvite_line(String invite_line) {
        this.invite_line = invite_line;
    }

    public int getIsEnvelopeOrdered() {
        return isEnvelopeOrdered;
    }

    public void setIsEnvelopeOrdered(int isEnvelopeOrdered) {
        this.isEnvelopeOrdered = isEnvelopeOrdered;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNotComingGuests() {
        return notComingGuests;
    }

    public void setNotComingGuests(int notComingGuests) {
        this.notComingGuests = notComingGuests;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public List<Sale> getOrders() {
        return orders;
    }

    public void setOrders(List<Sale> orders) {
        this.orders = orders;
    }

    /**
     * Picks the first sale that has both a front and a back URL; an empty string counts as
     * missing, so a sale with only one side is skipped.
     */
    public Sale getSaleWithInvitations() {
        for (Sale sale : orders) {
            String front = sale.getURL_front();
            String back = sale.getURL_back();
            if (!TextUtils.isEmpty(front) && !TextUtils.isEmpty(back)) {
                return sale;
            }
        }
        return null;
    }

    public String getStart_line() {
        return start_line;
    }

    public void setStart_line(String start_line) {
        this.start_line = start_line;
    }

    public String getStart_time() {
        return toNormalTime(start_time);
    }

    public void setStart_time(String start_time) {
        this.start_time = toSQLTime(start_time);
    }

    public int getTotalGuests() {
        return totalGuests;
    }

    public void setTotalGuests(int totalGuests) {
        this.totalGuests = totalGuests;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * True when any sale passes either test used by getInvitationProduct or
     * getSaleWithInvitations, so it is true exactly when at least one of those would return
     * non-null.
     */
    public boolean hasOrderedInvitations() {
        for (Sale sale : orders) {
            String front = sale.getURL_front();
            String back = sale.getURL_back();
            if (sale.getProductByType(Constants.PRODUCT_INVITATIONS) != null ||
                    (!TextUtils.isEmpty(front) && !TextUtils.isEmpty(back))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slices yyyy-MM-dd by fixed positions: year 0-4, month 5-7, day the last two characters, so
     * "2024-03-15" becomes "15/03/2024". The string must be non-null and in that layout; unlike
     * toNormalTime there is no empty check.
     */
    private String toNormalDate(String s) {
        int length = s.length();
        String day = s.substring(length - 2);
        String month = s.substring(5, 7);
        String year = s.substring(0, 4);
        return day + "/" + month + "/" + year;
    }

    /**
     * Drops the last three characters, so "19:30:00" becomes "19:30"; null or empty gives "", and
     * a non-empty string needs at least three characters.
     */
    private String toNormalTime(String s) {
        if (!TextUtils.isEmpty(s)) {
            int lastIndex = s.length() - 3;
            return s.substring(0, lastIndex);
        }
        return "";
    }

    /**
     * Inverse of toNormalDate: day 0-2, month 3-5, year the last four characters, so "15/03/2024"
     * becomes "2024-03-15". Day and month must be zero-padded, or the fixed positions pick the
     * wrong characters.
     */
    private String toSQLDate(String s) {
        int length = s.length();
        String year = s.substring(length - 4);
        String month = s.substring(3, 5);
        String day = s.substring(0, 2);
        return year + "-" + month + "-" + day;
    }

    /**
     * Appends zero seconds, turning "19:30" into "19:30:00", which toNormalTime strips again on
     * read.
     */
    private String toSQLTime(String s) {
        return String.format("%s:00", s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(eventId);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(active);
        dest.writeString(date);
        dest.writeString(birth_day);
        dest.writeString(start_time);
        dest.writeString(hupa_time);
        dest.writeString(dance_time);
        dest.writeString(groom_name);
        dest.writeString(bride_name);
        dest.writeString(celebrant_name);
        dest.writeString(groom_parents);
        dest.writeString(bride_parents);
        dest.writeString(groom_parents2);
        dest.writeString(bride_parents2);
        dest.writeString(start_line);
        dest.writeString(invite_line);
        dest.writeString(end_line);
        dest.writeLong(hall_id);
        dest.writeString(description);
        dest.writeString(invitationId);
        dest.writeString(envelopeId);
        dest.writeInt(isEnvelopeOrdered);
        dest.writeInt(envelopeAmount);
        dest.writeString(envelopePaper);
        dest.writeString(envelopePrintType);
        dest.writeInt(totalGuests);
        dest.writeInt(comingGuests);
        dest.writeInt(notComingGuests);
        dest.writeLong(order_id);
        dest.writeString(basad);
        // The Sale list goes out as a typed list and is rebuilt with Sale.CREATOR on the reading
        // side.
        dest.writeTypedList(orders);
        dest.writeString(uid);
        dest.writeInt(customDesign);
    }

    @SuppressWarnings("unused")
    public static final Creator<CoolEvent> CREATOR = new Creator<CoolEvent>() {
        @Override
        public CoolEvent createFromParcel(Parcel in) {
            return new CoolEvent(in);
        }

        @Override
        public CoolEvent[] newArray(int size) {
            return new CoolEvent[size];
        }
    };
}
