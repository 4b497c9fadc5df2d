/*
 * Writes Table objects into ObjectBox. Factory wraps each native cursor handle the store supplies
 * in a TableCursor tied to TableEntityInfo. put packs every property into one native collect call
 * and then writes the id the store assigned back into the object. The property ids are copied from
 * TableEntityInfo into static ints once, when the class loads.
 */
package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for {@link Table} entities.
 */
public final class TableCursor extends Cursor<Table> {
    /**
     * Creates one TableCursor per native cursor handle within the given transaction.
     */
    static final class Factory implements CursorFactory<Table> {
        @Override
        public Cursor<Table> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TableCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final TableEntityInfo.TableIdGetter ID_GETTER = TableEntityInfo.__ID_GETTER;

    /**
     * These are read once at class load, so put does not look them up on each call.
     */
    private final static int __ID_event_id = TableEntityInfo.event_id.id;
    private final static int __ID_places = TableEntityInfo.places.id;
    private final static int __ID_relation = TableEntityInfo.relation.id;
    private final static int __ID_isCustomSeats = TableEntityInfo.isCustomSeats.id;
    private final static int __ID_number = TableEntityInfo.number.id;
    private final static int __ID_cell_index = TableEntityInfo.cell_index.id;
    private final static int __ID_type = TableEntityInfo.type.id;


    @Override
    public long getId(Table entity) {
        return ID_GETTER.getId(entity);
    }

    public TableCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TableEntityInfo.__INSTANCE, boxStore);
    }

    
    @Override
    public long put(Table entity) {
        String event_id = entity.getEvent_id();
        // A null event_id sends 0 as its property id, which tells the native call to skip the
        // slot. The property is then stored as absent instead of being written as null.
        int __id1 = event_id != null ? __ID_event_id : 0;
        String type = entity.getType();
        // type gets the same null check. In the call below, the 0, null pairs and the trailing
        // zeros fill slots this entity has no property for.
        int __id6 = type != null ? __ID_type : 0;

        // first and complete put in a single call
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, event_id, __id6, type, 0, null, 0,  null,
                __ID_places, entity.getPlaces(), __ID_relation, entity.getRelation(),
                __ID_isCustomSeats, entity.isCustomSeats(),
                __ID_number, entity.getNumber(), __ID_cell_index, entity.getCell_index(), 0, 0, 0, 0, 0, 0);
        // A Table whose id is 0 is stored as a new object and receives a fresh id here. Any other
        // id overwrites the stored object with that id.
        entity.setId(__assignedId);


        return __assignedId;
    }
}
