package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for Suppliers
 *
 */
public final class CoolSupplierCursor extends Cursor<CoolSupplier> {
    /**
     * Shared with the entity info, so getId and put read the same key field.
     */
    private final static CoolSupplierInfo.CoolSupplierIdGetter ID_GETTER = CoolSupplierInfo.__ID_GETTER;
    /**
     * These ids come from CoolSupplierInfo. Passing 0 in place of one tells a collect call
     * to skip that slot.
     */
    private final static int __ID_supplierName = CoolSupplierInfo.supplierName.id;
    private final static int __ID_supplierAbout = CoolSupplierInfo.supplierAbout.id;
    private final static int __ID_supplierAdress = CoolSupplierInfo.supplierAdress.id;
    private final static int __ID_supplierWeb = CoolSupplierInfo.supplierWeb.id;
    private final static int __ID_supplierPhone = CoolSupplierInfo.supplierPhone.id;
    private final static int __ID_place_Id = CoolSupplierInfo.place_Id.id;
    private final static int __ID_supplier_Lat = CoolSupplierInfo.supplier_Lat.id;
    private final static int __ID_supplier_Lng = CoolSupplierInfo.supplier_Lng.id;

    @Override
    public long getId(CoolSupplier entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts a Supplier with the intent of storing it in the Objectbox database, while doing so it
     * checks if properties are null or not, if they're not, they then insert them into the Cursor.
     *
     * @param entity The Supplier that needs to be inserted.
     *
     * @return The id of the Supplier.
     *
     * @see CoolUserCursor#put(CoolUser)
     */
    @Override
    public long put(CoolSupplier entity) {
        String supplierName = entity.getSupplierName();
        // A null string is sent with property id 0, so the property is left unset rather than
        // stored.
        int __id1 = supplierName != null ? __ID_supplierName : 0;
        String supplierAbout = entity.getSupplierAbout();
        int __id2 = supplierAbout != null ? __ID_supplierAbout : 0;
        String supplierAdress = entity.getSupplierAdress();
        int __id3 = supplierAdress != null ? __ID_supplierAdress : 0;
        String supplierWeb = entity.getSupplierWeb();
        int __id4 = supplierWeb != null ? __ID_supplierWeb : 0;

        // First of three chained calls. PUT_FLAG_FIRST opens the put, and the key stays 0 because
        // only the final call carries it.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST, __id1, supplierName, __id2, supplierAbout,
                __id3, supplierAdress, __id4, supplierWeb);

        String supplierPhone = entity.getSupplierPhone();
        int __id5 = supplierPhone != null ? __ID_supplierPhone : 0;
        String place_Id = entity.getPlace_Id();
        int __id6 = place_Id != null ? __ID_place_Id : 0;

        // Each collect313311 call has only one double slot, so Lat goes in this call and Lng needs
        // a third one.
        collect313311(this.cursor, 0, 0, __id5, supplierPhone, __id6, place_Id,
                0, null, 0, null, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, __ID_supplier_Lat,
                entity.getSupplier_Lat());

        // PUT_FLAG_COMPLETE ends the put. A supplier id of 0 gets a new id assigned; any other id
        // overwrites that stored supplier.
        long __assignedId = collect313311(this.cursor, entity.getSupplierId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, __ID_supplier_Lng,
                entity.getSupplier_Lng());

        // Writes the key back so a later put of the same object updates it instead of inserting a
        // copy.
        entity.setSupplierId(__assignedId);
        return __assignedId;
    }

    public CoolSupplierCursor(Transaction tx, long cursor, BoxStore store) {
        super(tx, cursor, CoolSupplierInfo.__INSTANCE, store);
    }

    /**
     * Gives ObjectBox a CoolSupplierCursor for each transaction that asks for one.
     */
    static final class SupplierCursorFactory implements CursorFactory<CoolSupplier> {
        @Override
        public Cursor<CoolSupplier> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new CoolSupplierCursor(tx, cursor, store);
        }
    }
}
