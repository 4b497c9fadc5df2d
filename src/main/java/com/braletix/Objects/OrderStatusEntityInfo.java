/*
 * Describes the OrderStatus entity to ObjectBox. A static instance carries six Property
 * descriptors, the id property, a cursor factory and an id getter, and each EntityInfo method
 * returns one of those static fields. Static fields initialize top to bottom, so the array and id
 * property come after the descriptors they reference. Entity id 7 and property ids 1 to 6 match
 * buildEntityOrderStatus in ObjectBoxModelBuilder.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrderStatusEntityInfo implements EntityInfo<OrderStatus> {

    // Must be created before the properties, which reference it
    public final static OrderStatusEntityInfo __INSTANCE = new OrderStatusEntityInfo();

    /**
     * Arguments are the owning info, the ordinal (position in __ALL_PROPERTIES), the property id
     * from the model, the Java type and the name. The true flag and repeated name mark pushId as
     * the id property.
     */
    public final static Property<OrderStatus> pushId =
            new Property<>(__INSTANCE, 0, 1, long.class, "pushId", true, "pushId");

    public final static Property<OrderStatus> eventId =
            new Property<>(__INSTANCE, 1, 2, String.class, "eventId");

    public final static Property<OrderStatus> title =
            new Property<>(__INSTANCE, 2, 3, String.class, "title");

    public final static Property<OrderStatus> messageText =
            new Property<>(__INSTANCE, 3, 4, String.class, "messageText");

    public final static Property<OrderStatus> date =
            new Property<>(__INSTANCE, 4, 5, String.class, "date");

    public final static Property<OrderStatus> status =
            new Property<>(__INSTANCE, 5, 6, int.class, "status");

    /**
     * Array positions must equal the ordinals 0 to 5 given to each Property above.
     */
    @SuppressWarnings("unchecked")
    public final static Property<OrderStatus>[] __ALL_PROPERTIES = new Property[]{
            pushId,
            eventId,
            title,
            messageText,
            date,
            status
    };

    public final static Property<OrderStatus> __ID_PROPERTY = pushId;

    public final static CursorFactory<OrderStatus> __CURSOR_FACTORY = new OrderStatusCursor.OrderStatusCursorFactory();

    @Internal
    final static OrderStatusIdGetter __ID_GETTER = new OrderStatusIdGetter();

    final static class OrderStatusIdGetter implements IdGetter {

        @Override
        public long getId(Object entity) {
            // Casts to OrderStatus, so any other type throws ClassCastException, and a null entity
            // throws NullPointerException at the getPushId call.
            return getId(((OrderStatus) entity));
        }

        public long getId(OrderStatus object) {
            return object.getPushId();
        }

    }

    public final static Class<OrderStatus> __ENTITY_CLASS = OrderStatus.class;
    public final static String __DB_NAME = "OrderStatus";
    public final static String __ENTITY_NAME = "OrderStatus";

    public final static int __ENTITY_ID = 7;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<OrderStatus> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<OrderStatus> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<OrderStatus>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OrderStatus> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OrderStatus> getIdGetter() {
        return __ID_GETTER;
    }

}
