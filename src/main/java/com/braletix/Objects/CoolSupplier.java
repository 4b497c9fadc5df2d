/*
 * Stores one supplier's contact details as an ObjectBox entity, with an optional place id and a
 * latitude/longitude pair. Objects are built with one of the constructors and changed through
 * plain setters. supplierId is the store key, and no constructor sets it.
 */
package com.braletix.Objects;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class CoolSupplier {
    /**
     * Stays 0 until the store assigns an id or setSupplierId is called.
     */
    @Id
    private long supplierId;
    private String supplierName;
    private String supplierAbout;
    private String supplierAdress;
    private String supplierWeb;
    private String supplierPhone;

    private String place_Id;
    /**
     * Coordinates are plain doubles with no range check; they read 0.0 unless the long constructor
     * or a setter supplies them.
     */
    private double supplier_Lat;
    private double supplier_Lng;


    /**
     * Contact-only form: place_Id stays null and both coordinates stay 0.0.
     */
    public CoolSupplier(String supplierName, String supplierAbout, String supplierAdress, String supplierWeb, String supplierPhone) {
        this.supplierName = supplierName;
        this.supplierAbout = supplierAbout;
        this.supplierAdress = supplierAdress;
        this.supplierWeb = supplierWeb;
        this.supplierPhone = supplierPhone;
    }

    /**
     * Full form that also sets the place id and the coordinates.
     */
    public CoolSupplier(String supplierName, String supplierAbout, String supplierAdress, String supplierWeb, String supplierPhone, String place_Id, double supplier_Lat, double supplier_Lng) {
        this.supplierName = supplierName;
        this.supplierAbout = supplierAbout;
        this.supplierAdress = supplierAdress;
        this.supplierWeb = supplierWeb;
        this.supplierPhone = supplierPhone;
        this.place_Id = place_Id;
        this.supplier_Lat = supplier_Lat;
        this.supplier_Lng = supplier_Lng;
    }

    /**
     * Leaves every field at its default, giving ObjectBox and other callers a way to build an
     * empty supplier and fill it through setters.
     */
    public CoolSupplier() {

    }

    public String getPlace_Id() {
        return place_Id;
    }

    public String getSupplierAbout() {
        return supplierAbout;
    }

    public String getSupplierAdress() {
        return supplierAdress;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public String getSupplierWeb() {
        return supplierWeb;
    }

    public double getSupplier_Lat() {
        return supplier_Lat;
    }

    public double getSupplier_Lng() {
        return supplier_Lng;
    }

    public void setPlace_Id(String place_Id) {
        this.place_Id = place_Id;
    }

    public void setSupplierAbout(String supplierAbout) {
        this.supplierAbout = supplierAbout;
    }

    public void setSupplierAdress(String supplierAdress) {
        this.supplierAdress = supplierAdress;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierPhone(String supplierPhone) {
        this.supplierPhone = supplierPhone;
    }

    public void setSupplierWeb(String supplierWeb) {
        this.supplierWeb = supplierWeb;
    }

    public void setSupplier_Lat(double supplier_Lat) {
        this.supplier_Lat = supplier_Lat;
    }

    public void setSupplier_Lng(double supplier_Lng) {
        this.supplier_Lng = supplier_Lng;
    }
}
