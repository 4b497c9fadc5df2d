/*
 * Supplies ObjectBox with the metadata for Product. It holds fifteen static Property descriptors,
 * an array of them in ordinal order, the id property, a cursor factory, and an id getter that
 * reads the productId field. Each interface method returns one of these static fields, so every
 * call yields the same objects. Entity id 8 and the property ids match buildEntityProduct in
 * ObjectBoxModelBuilder.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ProductEntityInfo implements EntityInfo<Product> {

    // Must be created before the properties, which reference it
    public final static ProductEntityInfo __INSTANCE = new ProductEntityInfo();

    /**
     * productId is the only descriptor built with the id flag true, and __ID_PROPERTY points at
     * it.
     */
    public final static Property<Product> productId =
            new Property<>(__INSTANCE, 0, 1, long.class, "productId", true, "productId");
    public final static Property<Product> userId =
            new Property<>(__INSTANCE, 1, 2, String.class, "userId");
    public final static Property<Product> itemId =
            new Property<>(__INSTANCE, 2, 3, String.class, "itemId");
    public final static Property<Product> itemType =
            new Property<>(__INSTANCE, 3, 4, int.class, "itemType");
    public final static Property<Product> itemName =
            new Property<>(__INSTANCE, 4, 5, String.class, "itemName");
    public final static Property<Product> itemPrice =
            new Property<>(__INSTANCE, 5, 6, double.class, "itemPrice");
    /**
     * Ordinal and id differ here: itemPriceCents is seventh (ordinal 6) but has property id 15,
     * the model's lastPropertyId. Descriptors before it have an id one above their ordinal, such
     * as itemPrice at 5 and 6, while those after it have equal values, such as itemCount at 7 and
     * 7.
     */
    public final static Property<Product> itemPriceCents =
            new Property<>(__INSTANCE, 6, 15, long.class, "itemPriceCents");
    public final static Property<Product> itemCount =
            new Property<>(__INSTANCE, 7, 7, int.class, "itemCount");
    public final static Property<Product> itemDetails =
            new Property<>(__INSTANCE, 8, 8, String.class, "itemDetails");
    public final static Property<Product> notes =
            new Property<>(__INSTANCE, 9, 9, String.class, "notes");
    public final static Property<Product> paperType =
            new Property<>(__INSTANCE, 10, 10, int.class, "paperType");
    public final static Property<Product> URL_front =
            new Property<>(__INSTANCE, 11, 11, String.class, "URL_front");
    public final static Property<Product> URL_back =
            new Property<>(__INSTANCE, 12, 12, String.class, "URL_back");
    public final static Property<Product> orderedEnvelope =
            new Property<>(__INSTANCE, 13, 13, int.class, "orderedEnvelope");
    public final static Property<Product> envelopePrint =
            new Property<>(__INSTANCE, 14, 14, int.class, "envelopePrint");
    /**
     * Array order must match ordinals 0 to 14, so itemPriceCents sits at index 6 even though its
     * id is 15.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Product>[] __ALL_PROPERTIES = new Property[]{
            productId,
            userId,
            itemId,
            itemType,
            itemName,
            itemPrice,
            itemPriceCents,
            itemCount,
            itemDetails,
            notes,
            paperType,
            URL_front,
            URL_back,
            orderedEnvelope,
            envelopePrint
    };

    public final static Property<Product> __ID_PROPERTY = productId;
    public final static CursorFactory<Product> __CURSOR_FACTORY = new ProductCursor.ProductCursorFactory();

    @Internal
    final static ProductIdGetter __ID_GETTER = new ProductIdGetter();


    final static class ProductIdGetter implements IdGetter {

        @Override
        public long getId(Object entity) {
            // The cast throws ClassCastException for anything but a Product, and a null entity
            // throws NullPointerException on the field read.
            return getId(((Product) entity));
        }

        public long getId(Product object) {
            // Reads the public field directly, whereas OrderStatusIdGetter calls getPushId().
            return object.productId;
        }

    }

    public final static Class<Product> __ENTITY_CLASS = Product.class;


    public final static String __DB_NAME = "Product";

    public final static String __ENTITY_NAME = "Product";

    /**
     * Must equal the entity id 8 given to Product in ObjectBoxModelBuilder.
     */
    public final static int __ENTITY_ID = 8;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Product> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<Product> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<Product>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Product> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Product> getIdGetter() {
        return __ID_GETTER;
    }

}
