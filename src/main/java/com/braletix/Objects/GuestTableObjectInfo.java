/*
 * Describes the GuestTableObject entity to ObjectBox in the same shape as GuestInfo: names, entity
 * id 6, five properties, a cursor factory and an id getter. Here tableId, not the int field named
 * id, is the id property. The id getter also reads getTableId, so stored objects are keyed by
 * table.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class GuestTableObjectInfo implements EntityInfo<GuestTableObject> {

    public static final String __DB_NAME = "GuestTableObject";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "GuestTableObject";

    public static final Class<GuestTableObject> __ENTITY_CLASS = GuestTableObject.class;

    public static final CursorFactory<GuestTableObject> __CURSOR_FACTORY = new GuestTableObjectCursor.GuestTableObjectCursorFactory();

    @Internal
    static final GuestTableObjectIdGetter __ID_GETTER = new GuestTableObjectIdGetter();

    public final static GuestTableObjectInfo __INSTANCE = new GuestTableObjectInfo();

    /**
     * An ordinary int column despite its name; the id flag is not set on it, so ObjectBox does not
     * use it as the key.
     */
    public static final Property id = new Property(__INSTANCE, 0, 1, int.class, "id");
    public static final Property guestId = new Property(__INSTANCE, 1, 2, String.class, "guestId");

    /**
     * The true flag makes this the entity's id property, which __ID_PROPERTY and
     * GuestTableObjectIdGetter both follow.
     */
    public static final Property tableId = new Property(__INSTANCE, 2, 3, long.class, "tableId", true, "tableId");

    public static final Property count = new Property(__INSTANCE, 3, 4, int.class, "count");
    public static final Property isNew = new Property(__INSTANCE, 4, 5, boolean.class, "isNew");
    @Override
    public Property<GuestTableObject>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GuestTableObject> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Listed after the constants so that none of them is null; entry order matches each constant's
     * second argument, 0 to 4.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        guestId,
        tableId,
        count,
        isNew
    };

    public static final Property __ID_PROPERTY = tableId;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<GuestTableObject> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<GuestTableObject> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<GuestTableObject> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Supplies the value ObjectBox treats as the object's id, taken from tableId.
     */
    static final class GuestTableObjectIdGetter implements IdGetter<GuestTableObject> {
        @Override
        public long getId(GuestTableObject object) {
            return object.getTableId();
        }
    }
}
