/*
 * ObjectBox cursor that stores an OrderStatus in two calls on one native cursor. collect400000
 * opens the record with PUT_FLAG_FIRST and the strings eventId, title, messageText and date.
 * collect004000 then adds status in a long slot and completes the put with pushId as the key.
 */
package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class OrderStatusCursor extends Cursor<OrderStatus> {
    private static final OrderStatusEntityInfo.OrderStatusIdGetter ID_GETTER = OrderStatusEntityInfo.__ID_GETTER;

    private static final int __ID_eventId = OrderStatusEntityInfo.eventId.id;
    private static final int __ID_title = OrderStatusEntityInfo.title.id;
    private static final int __ID_messageText = OrderStatusEntityInfo.messageText.id;
    private static final int __ID_date = OrderStatusEntityInfo.date.id;
    private static final int __ID_status = OrderStatusEntityInfo.status.id;

    @Override
    public final long getId(OrderStatus entity) {
        return ID_GETTER.getId(entity);
    }



    @Override
    public long put(OrderStatus entity) {
        String eventId = entity.getEventId();
        // Property id 0 makes the collect call skip a slot, so null strings are not written.
        int __id = eventId != null ? __ID_eventId : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_title : 0;
        String messageText = entity.getMessageText();
        int __id3 = messageText != null ? __ID_messageText : 0;
        String date = entity.getDate();
        int __id4 = date != null ? __ID_date : 0;
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id, eventId, __id2, title, __id3, messageText, __id4, date);

        // pushId is the key: 0 makes the store assign one, and the returned key is set back on the
        // entity so later puts update the same record.
        long __assignedId = collect004000(cursor, entity.getPushId(), PUT_FLAG_COMPLETE, __ID_status, entity.getStatus(), 0, 0, 0, 0, 0, 0);
        entity.setPushId(__assignedId);

        return __assignedId;
    }

    public OrderStatusCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderStatusEntityInfo.__INSTANCE, boxStore);
    }

    /**
     * ObjectBox builds an OrderStatusCursor for a transaction through this factory.
     */
    static final class OrderStatusCursorFactory implements CursorFactory<OrderStatus> {
        @Override
        public Cursor<OrderStatus> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderStatusCursor(tx, cursor, boxStore);
        }
    }
}
