/*
 * Writes an Expense into ObjectBox in a single native collect call and hands the resulting id back
 * to the entity. A null string gets slot id 0 and is skipped, while the numeric properties are
 * always written; the nested factory lets ObjectBox build this cursor for each transaction.
 */
package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the Expense entity.
 *
 * @see Expense
 */
public final class ExpenseCursor extends Cursor<Expense> {
    private final static ExpenseInfo.ExpenseIdGetter ID_GETTER = ExpenseInfo
            .__ID_GETTER;
    private final static int __ID_eventId = ExpenseInfo.eventId.id;
    private final static int __ID_name = ExpenseInfo.name.id;
    private final static int __ID_sum = ExpenseInfo.sum.id;
    private final static int __ID_type = ExpenseInfo.type.id;
    private final static int __ID_resId = ExpenseInfo.resId.id;
    private final static int __ID_resourcePath = ExpenseInfo.resourcePath.id;

    @Override
    public long getId(Expense entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Expense entity) {
        String eventId = entity.getEventId();
        // A null eventId turns __id1 into 0, which tells the collect call to skip that slot rather
        // than store a value.
        int __id1 = eventId != null ? __ID_eventId : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String resourcePath = entity.getResourcePath();
        int __id3 = resourcePath != null ? __ID_resourcePath : 0;

        // All six properties fit in one call, so the first and complete flags are combined; an
        // expenseId of 0 makes the store assign a new id.
        long __assignedId = collect313311(this.cursor, entity.getExpenseId(),
                PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, eventId, __id2, name, __id3, resourcePath, 0, null,
                __ID_type, entity.getType(), __ID_resId, entity.getResId(), 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                __ID_sum, entity.getSum());

        entity.setExpenseId(__assignedId);
        return __assignedId;
    }

    public ExpenseCursor(Transaction tx, long cursor, BoxStore store) {
        super(tx, cursor, ExpenseInfo.__INSTANCE, store);
    }

    static final class ExpenseCursorFactory implements CursorFactory<Expense> {
        @Override
        public Cursor<Expense> createCursor(Transaction tx, long cursor, BoxStore store) {
            return new ExpenseCursor(tx, cursor, store);
        }
    }
}
