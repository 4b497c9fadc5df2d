/*
 * Holds one invitation design: front and back image URLs, selection and favourite flags, and
 * envelope details. Gson fills it from JSON, and Android passes it between components as a
 * Parcelable. writeToParcel and the private Parcel constructor handle the same nine fields in the
 * same order, and CREATOR routes unparcelling through that constructor. Fields without
 * @SerializedName are matched to JSON keys by their own names.
 */
package com.braletix.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Invitation implements Parcelable {

    private String     in_id;
    private String     url_front;
    private String     url_back;
    private int        selected;
    /**
     * Starts at 0, so a new Invitation is unstarred; getStarred and setStarred read and write this
     * field as 1 for starred and 0 otherwise.
     */
    private int        favorite = 0;
    @SerializedName("ev_want_envelope")
    private int        hasEnvelope;
    @SerializedName("url_envelope")
    private String     envelopeURL;
    @SerializedName("ev_envelope_id")
    private String     envelopeId;
    private int        envelopePrint;

    public Invitation() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so reordering either side alone would put, for example, url_back into in_id.
     */
    private Invitation(Parcel in) {
        this.in_id = in.readString();
        this.url_front = in.readString();
        this.url_back = in.readString();
        this.selected = in.readInt();
        this.favorite = in.readInt();
        this.hasEnvelope = in.readInt();
        this.envelopeURL = in.readString();
        this.envelopeId = in.readString();
        this.envelopePrint = in.readInt();
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }
    public String getEnvelopeId() {
        return this.envelopeId;
    }
    public int getEnvelopePrint() {
        return this.envelopePrint;
    }
    public String getEnvelopeURL() {
        return this.envelopeURL;
    }
    public int getFavorite() {
        return this.favorite;
    }
    public int getHasEnvelope() {
        return this.hasEnvelope;
    }
    public String getInvitationId() {
        return this.in_id;
    }
    public int getSelected() {
        return this.selected;
    }
    /**
     * True only for the value 1; any other stored number, such as 2 from a setFavorite call, reads
     * as not starred.
     */
    public boolean getStarred() {
        return this.favorite == 1;
    }
    public String getUrl_back() {
        return this.url_back;
    }
    public String getUrl_front() {
        return this.url_front;
    }
    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }
    public void setEnvelopePrint(int envelopePrint) {
        this.envelopePrint = envelopePrint;
    }
    public void setEnvelopeURL(String envelopeURL){
        this.envelopeURL = envelopeURL;
    }
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
    public void setHasEnvelope(int hasEnvelope) {
        this.hasEnvelope = hasEnvelope;
    }
    public void setInvitationId(String in_id) {
        this.in_id = in_id;
    }
    public void setSelected(int selected) {
        this.selected = selected;
    }
    public void setStarred(boolean star) {
        this.favorite = star ? 1 : 0;
    }
    public void setUrl_back(String url_back) {
        this.url_back = url_back;
    }
    public void setUrl_front(String url_front) {
        this.url_front = url_front;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the format read back by the Parcel constructor: three strings, three
        // ints, two strings, then one int.
        dest.writeString(this.in_id);
        dest.writeString(this.url_front);
        dest.writeString(this.url_back);
        dest.writeInt(this.selected);
        dest.writeInt(this.favorite);
        dest.writeInt(this.hasEnvelope);
        dest.writeString(this.envelopeURL);
        dest.writeString(this.envelopeId);
        dest.writeInt(this.envelopePrint);
    }
    /**
     * Android calls this to rebuild Invitations from a Parcel; newArray only allocates, leaving
     * each slot null.
     */
    public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            return new Invitation(source);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
