/*
 * Holds one event venue, mapped field by field from JSON through the Gson names and stored with an
 * ObjectBox id. Table counts travel as comma-separated text in the "tables" and "usedTables"
 * fields and are parsed into int arrays only when asked for. The two parse methods work the same
 * way, and each returns an empty array when its string is null or empty.
 */
package com.braletix.Objects;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Id;

import java.util.Arrays;
import java.util.List;

public class EventPlace {
    /**
     * Bound to JSON "id" and used as the ObjectBox key; an id of 0 tells ObjectBox the object is
     * new, so the store assigns one on insert.
     */
    @SerializedName("id")
    @Id
    private long    eventPlaceId;

    @SerializedName(value = "event_id")
    private String  eventId;

    @SerializedName(value = "name")
    private String  eventPlaceName;

    @SerializedName(value = "address")
    private String eventAddress;

    @SerializedName(value = "hallNotes")
    private String directions;

    @SerializedName(value = "longi")
    private double longitude;

    @SerializedName(value = "lati")
    private double  latitude;

    /**
     * Comma-separated integers such as "10,12,8", kept as raw text and parsed by
     * getSeatCapacitiesAsIntArray.
     */
    @SerializedName(value = "tables")
    private String  seatCapacities;

    @SerializedName(value = "usedTables")
    private String  usedCapacities;

    /**
     * Gson uses this no-arg constructor when one exists, so a JSON object without "lati" or
     * "longi" keeps these coordinates.
     */
    public EventPlace() {
        // default coordinates
        latitude    = 32.109333;
        longitude   = 34.855499;
    }

    public EventPlace(String eventId, String eventPlaceName, String eventAddress, String directions,
                      double latitude, double longitude, String seatCapacities) {
        this.eventId        = eventId;
        // Left at 0 so the store treats the object as new.
        eventPlaceId        = 0;
        this.eventPlaceName = eventPlaceName;
        this.eventAddress   = eventAddress;
        this.directions     = directions;
        this.latitude       = latitude;
        this.longitude      = longitude;
        this.seatCapacities = seatCapacities;
    }

    public String getDirections() {
        return directions;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public String getEventId() {
        return eventId;
    }

    public long getEventPlaceId() {
        return eventPlaceId;
    }

    public String getEventPlaceName() {
        return eventPlaceName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSeatCapacities() {
        return seatCapacities;
    }

    /**
     * Splits on commas and parses each piece, so "10,12,8" gives [10, 12, 8] and "10,12," gives
     * [10, 12] because split drops trailing empty strings. A piece with spaces or an empty middle
     * piece, as in "10,,8", makes Integer.parseInt throw NumberFormatException.
     */
    public int[] getSeatCapacitiesAsIntArray(){
        if(TextUtils.isEmpty(seatCapacities))
            return new int[0];

        List<String>    stringList  = Arrays.asList(seatCapacities.split(","));
        int[]           intArray    = new int[stringList.size()];
        for(int i=0;i<stringList.size();i++)
            intArray[i] = Integer.parseInt(stringList.get(i));
        return intArray;
    }

    public String getUsedCapacities() {
        return usedCapacities;
    }

    /**
     * Same format and parsing rules as getSeatCapacitiesAsIntArray, applied to the "usedTables"
     * string.
     */
    public int[] getUsedCapacitiesAsIntArray(){
        if(TextUtils.isEmpty(usedCapacities))
            return new int[0];

        List<String>    stringList  = Arrays.asList(usedCapacities.split(","));
        int[]           intArray    = new int[stringList.size()];
        for(int i=0;i<stringList.size();i++)
            intArray[i] = Integer.parseInt(stringList.get(i));
        return intArray;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventPlaceId(long eventPlaceId) {
        this.eventPlaceId = eventPlaceId;
    }

    public void setEventPlaceName(String eventPlaceName) {
        this.eventPlaceName = eventPlaceName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSeatCapacities(String seatCapacities) {
        this.seatCapacities = seatCapacities;
    }

    public void setUsedCapacities(String usedCapacities) {
        this.usedCapacities = usedCapacities;
    }
}
