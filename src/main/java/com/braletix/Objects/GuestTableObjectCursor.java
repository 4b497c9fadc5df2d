/*
 * ObjectBox cursor that writes a GuestTableObject in one collect313311 call carrying both
 * PUT_FLAG_FIRST and PUT_FLAG_COMPLETE, since the entity fits in a single call. guestId takes the
 * first string slot, and id, count and isNew take the three long slots.
 */
package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class GuestTableObjectCursor extends Cursor<GuestTableObject> {
    private static final GuestTableObjectInfo.GuestTableObjectIdGetter ID_GETTER = GuestTableObjectInfo.__ID_GETTER;

    private static final int __ID_id = GuestTableObjectInfo.id.id;
    private static final int __ID_guestId = GuestTableObjectInfo.guestId.id;
    private static final int __ID_count = GuestTableObjectInfo.count.id;
    private static final int __ID_isNew = GuestTableObjectInfo.isNew.id;

    @Override
    public final long getId(GuestTableObject entity) {
        return ID_GETTER.getId(entity);
    }

    static final class GuestTableObjectCursorFactory implements CursorFactory<GuestTableObject> {
        @Override
        public Cursor<GuestTableObject> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GuestTableObjectCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    @Override
    public long put(GuestTableObject entity) {
        String guestId = entity.getGuestId();
        int __id = guestId != null ? __ID_guestId : 0;
        // tableId is passed as the key, and the key the store returns is written back through
        // setTableId. isNew is sent as 1 or 0 in a long slot, and every unused slot has property
        // id 0.
        long __assignedId = collect313311(cursor, entity.getTableId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id, guestId, 0, null, 0, null, 0, null, __ID_id, entity.getId(), __ID_count, entity.getCount(), __ID_isNew, entity.isNew() ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setTableId(__assignedId);

        return __assignedId;
    }

    public GuestTableObjectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GuestTableObjectInfo.__INSTANCE, boxStore);
    }
}
