/*
 * Writes Product entities into ObjectBox. getId reads the id through the entity-info getter, and
 * put sends the properties to the native cursor in two collect calls. The first call, flagged
 * PUT_FLAG_FIRST, carries four strings. The second, flagged PUT_FLAG_COMPLETE, carries the
 * remaining strings, the integer fields and the price, and returns the stored id, which put copies
 * back into the entity. ProductCursorFactory builds a cursor for each transaction handle it is
 * given.
 */
package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ProductCursor extends Cursor<Product> {

    private static final ProductEntityInfo.ProductIdGetter ID_GETTER =
            ProductEntityInfo.__ID_GETTER;

    /**
     * Property ids are looked up once from ProductEntityInfo when the class loads and reused for
     * every put.
     */
    private static final int __ID_userId = ProductEntityInfo.userId.id;
    private static final int __ID_itemId = ProductEntityInfo.itemId.id;
    private static final int __ID_itemType = ProductEntityInfo.itemType.id;
    private static final int __ID_itemName = ProductEntityInfo.itemName.id;
    private static final int __ID_itemPrice = ProductEntityInfo.itemPrice.id;
    private static final int __ID_itemPriceCents = ProductEntityInfo.itemPriceCents.id;
    private static final int __ID_itemCount = ProductEntityInfo.itemCount.id;
    private static final int __ID_itemDetails = ProductEntityInfo.itemDetails.id;
    private static final int __ID_notes = ProductEntityInfo.notes.id;
    private static final int __ID_paperType = ProductEntityInfo.paperType.id;
    private static final int __ID_URL_front = ProductEntityInfo.URL_front.id;
    private static final int __ID_URL_back = ProductEntityInfo.URL_back.id;
    private static final int __ID_orderedEnvelope = ProductEntityInfo.orderedEnvelope.id;
    private static final int __ID_envelopePrint = ProductEntityInfo.envelopePrint.id;


    @Override
    public long getId(Product entity) {
        return ID_GETTER.getId(entity);
    }

    public ProductCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ProductEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public long put(Product entity) {
        // A property id of 0 leaves a null value out of the put.
        String userId = entity.getUserId();
        int __id1 = userId != null ? __ID_userId : 0;
        String itemId = entity.getItemId();
        int __id2 = itemId != null ? __ID_itemId : 0;
        String itemName = entity.getItemName();
        int __id3 = itemName != null ? __ID_itemName : 0;
        String itemDetails = entity.getItemDetails();
        int __id4 = itemDetails != null ? __ID_itemDetails : 0;
        // The key here is 0 because this call only opens the put; the entity's real id goes with
        // the completing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, userId, __id2, itemId,
                __id3, itemName, __id4, itemDetails);

        String notes = entity.getNotes();
        int __id5 = notes != null ? __ID_notes : 0;
        String URL_front = entity.getURL_front();
        int __id6 = URL_front != null ? __ID_URL_front : 0;
        String URL_back = entity.getURL_back();
        int __id7 = URL_back != null ? __ID_URL_back : 0;
        // The fourth string slot is unused (id 0, null). Numeric fields are never null, so their
        // ids are always passed. An entity.productId of 0 makes the store assign a new id, while a
        // nonzero one overwrites that row.
        long productId = collect313311(cursor, entity.productId, PUT_FLAG_COMPLETE,
                __id5, notes, __id6, URL_front, __id7, URL_back, 0, null, __ID_itemPriceCents, entity.getItemPriceCents(), __ID_itemType, entity.getItemType(), __ID_itemCount, entity.getItemCount(), __ID_paperType, entity.getPaperType(), __ID_orderedEnvelope, entity.getOrderedEnvelope(), __ID_envelopePrint, entity.getEnvelopePrint(),
                0, 0, __ID_itemPrice, entity.getItemPrice());

        // Writing the id back means a second put of the same object updates its row instead of
        // inserting another.
        entity.productId = productId;
        return productId;
    }

    /**
     * Gives the store a way to create this cursor type for each transaction and native cursor
     * handle.
     */
    static final class ProductCursorFactory implements CursorFactory<Product> {
        @Override
        public Cursor<Product> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ProductCursor(tx, cursor, boxStore);
        }
    }
}
