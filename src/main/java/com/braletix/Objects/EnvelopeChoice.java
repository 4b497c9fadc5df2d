/*
 * A Gson-mapped holder for one envelope option read from JSON. Its fields are filled by name and
 * read back through plain getters and setters.
 */
package com.braletix.Objects;

import com.google.gson.annotations.SerializedName;

public class EnvelopeChoice {

    /**
     * Gson fills these fields from the JSON keys "url", "id" and "selected", not from the field
     * names.
     */
    @SerializedName("url")
    private String envelopeURI;

    @SerializedName("id")
    private String envelopeId;

    /**
     * selected is a String, not a boolean, so it keeps whatever text the JSON sends.
     */
    @SerializedName("selected")
    private String selected;

    /**
     * This field has no annotation, so Gson matches it by its own name. The class has an implicit
     * no-argument constructor, so the value stays 1 when the JSON leaves the key out.
     */
    private int envelopePrint = 1;

    public String getEnvelopeId() {
        return envelopeId;
    }

    public int getEnvelopePrint() {
        return envelopePrint;
    }

    public String getEnvelopeURI() {
        return envelopeURI;
    }

    public String getSelected() {
        return selected;
    }

    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    public void setEnvelopePrint(int envelopePrint) {
        this.envelopePrint = envelopePrint;
    }

    public void setEnvelopeURI(String envelopeURI) {
        this.envelopeURI = envelopeURI;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
