/*
 * A table record tied to an event id, stored as an ObjectBox entity, passed as a Parcelable and
 * mapped to JSON with explicit Gson keys. It holds a count of places, a relation value, a
 * custom-seats flag stored as an int, a table number, a cell index and a type string. Each
 * constructor fills only some fields, and the rest keep their defaults of relation 3,
 * isCustomSeats 0 and cell_index -1. The Parcel constructor and writeToParcel must list the fields
 * in the same order.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class Table implements Parcelable {
    @Id
    private long id;
    @SerializedName("event_id")
    private String event_id;
    @SerializedName("places")
    private int places;
    /**
     * Stays 3 unless the four-argument constructor or setRelation supplies another value.
     */
    @SerializedName("relation")
    private int relation = 3;
    /**
     * Kept as an int rather than a boolean. getIsCustomSeats and isCustomSeats read it, and
     * setCustomSeats and setIsCustomSeats write it.
     */
    @SerializedName("isCustomSeats")
    private int isCustomSeats = 0;
    /**
     * The JSON key table_number maps to this field, whose Java name is just number.
     */
    @SerializedName("table_number")
    private int number;
    /**
     * Stays -1 until setCell_index is called, and the parcel keeps whatever value is set.
     */
    @SerializedName("cell_index")
    private int cell_index = -1;
    @SerializedName("type")
    private String type;

    public Table() {
    }
    public Table(String type) {
        this.type = type;
    }
    /**
     * The only constructor that picks the type itself, "proto_table"; all the others take the type
     * from the caller.
     */
    public Table(int places) {
        this.places = places;
        this.type = "proto_table";
    }
    public Table(int places, String type) {
        this.places = places;
        this.type = type;
    }
    public Table(int places, int isCustomSeats, String type) {
        this.places = places;
        this.isCustomSeats = isCustomSeats;
        this.type = type;
    }

    public Table(String eventId, String type) {
        this.event_id = eventId;
        this.type = type;
    }

    public Table(String eventId, int places, String type) {
        this.event_id = eventId;
        this.places = places;
        this.type = type;
    }

    public Table(String eventId, int places, int relation, String type) {
        this.event_id = eventId;
        this.places = places;
        this.relation = relation;
        this.type = type;
    }

    /**
     * Reads id, event_id, places, relation, isCustomSeats, number, cell_index and type in that
     * order, matching writeToParcel.
     */
    protected Table(Parcel in) {
        id = in.readLong();
        event_id = in.readString();
        places = in.readInt();
        relation = in.readInt();
        isCustomSeats = in.readInt();
        number = in.readInt();
        cell_index = in.readInt();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Table> CREATOR = new Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel in) {
            return new Table(in);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    public int getCell_index() {
        return cell_index;
    }

    public String getEvent_id() {
        return event_id;
    }

    public long getId() {
        return id;
    }

    public int getIsCustomSeats() {
        return isCustomSeats;
    }

    public int getNumber() {
        return number;
    }

    public int getPlaces() {
        return places;
    }

    public int getRelation() {
        return relation;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same int as getIsCustomSeats, not a boolean despite the name.
     */
    public int isCustomSeats() {
        return isCustomSeats;
    }

    public void setCell_index(int cell_index) {
        this.cell_index = cell_index;
    }

    /**
     * Writes the same field as setIsCustomSeats.
     */
    public void setCustomSeats(int customSeats) {
        this.isCustomSeats = customSeats;
    }

    /**
     * Sets event_id, which getEvent_id reads back.
     */
    public void setEventId(String event_id) {
        this.event_id = event_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsCustomSeats(int isCustomSeats) {
        this.isCustomSeats = isCustomSeats;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPlaces(int places) {
        this.places = places;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; adding a field means adding it at the same
        // position in both.
        dest.writeLong(id);
        dest.writeString(event_id);
        dest.writeInt(places);
        dest.writeInt(relation);
        dest.writeInt(isCustomSeats);
        dest.writeInt(number);
        dest.writeInt(cell_index);
        dest.writeString(type);
    }
}
