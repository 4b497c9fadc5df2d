/*
 * Describes the CoolSupplier entity to ObjectBox: nine stored properties, supplierId as the long
 * id, a cursor factory and an id getter. All of these are static final fields that the EntityInfo
 * methods return unchanged. __INSTANCE is created before the Property fields because each Property
 * takes it as its owner, and a Property initialized before it would get null.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CoolSupplier".
 */
public final class CoolSupplierInfo implements EntityInfo {

    public final static String __DB_NAME = "CoolSupplier";
    /**
     * This is the second of the ten entity ids. It must not collide with another entity's id.
     */
    public final static int __ENTITY_ID = 2;
    public final static String __ENTITY_NAME = "CoolSupplier";
    public final static Class<CoolSupplier> __ENTITY_CLASS = CoolSupplier.class;
    /**
     * The nested factory class is SupplierCursorFactory, without the Cool prefix. This line must
     * use the name the cursor class declares.
     */
    public final static CursorFactory<CoolSupplier> __CURSOR_FACTORY = new CoolSupplierCursor.SupplierCursorFactory();
    @Internal
    final static CoolSupplierIdGetter __ID_GETTER = new CoolSupplierIdGetter();
    public final static CoolSupplierInfo __INSTANCE = new CoolSupplierInfo();

    /**
     * The second argument is the position in __ALL_PROPERTIES (0 to 8) and the third is the
     * property id (1 to 9). The extra true marks supplierId as the id property.
     */
    public final static Property supplierId = new Property(__INSTANCE, 0, 1,
            long.class, "supplierId", true, "supplierId");
    public final static Property supplierName = new Property(__INSTANCE, 1, 2,
            String.class, "supplierName");
    public final static Property supplierAbout = new Property(__INSTANCE, 2, 3,
            String.class, "supplierAbout");
    public final static Property supplierAdress = new Property(__INSTANCE, 3, 4,
            String.class, "supplierAdress");
    public final static Property supplierWeb = new Property(__INSTANCE, 4, 5,
            String.class, "supplierWeb");
    public final static Property supplierPhone = new Property(__INSTANCE, 5, 6,
            String.class, "supplierPhone");
    public final static Property place_Id = new Property(__INSTANCE, 6, 7,
            String.class, "place_Id");
    /**
     * supplier_Lat and supplier_Lng are stored as doubles, so range queries on them compare
     * numbers. place_Id above is stored as text.
     */
    public final static Property supplier_Lat = new Property(__INSTANCE, 7, 8,
            double.class, "supplier_Lat");
    public final static Property supplier_Lng = new Property(__INSTANCE, 8, 9,
            double.class, "supplier_Lng");

    /**
     * The order matches the position arguments, with supplierId at index 0 and supplier_Lng at
     * index 8.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            supplierId,
            supplierName,
            supplierAbout,
            supplierAdress,
            supplierWeb,
            supplierPhone,
            place_Id,
            supplier_Lat,
            supplier_Lng
    };

    /**
     * This matches CoolSupplierIdGetter, which reads getSupplierId. If the two ever pointed at
     * different fields, the store would look up one column and read the id from another.
     */
    public final static Property __ID_PROPERTY = supplierId;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CoolSupplier> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CoolSupplier> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // 2 here, where CoolEvent uses 1 and CoolUser uses 3.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CoolSupplier> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Keeps no state, so the single __ID_GETTER instance is shared by all callers.
     */
    static final class CoolSupplierIdGetter implements IdGetter<CoolSupplier> {
        @Override
        public long getId(CoolSupplier object) {
            return object.getSupplierId();
        }
    }

}
