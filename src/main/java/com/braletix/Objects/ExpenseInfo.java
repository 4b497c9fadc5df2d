/*
 * Describes the Expense entity to ObjectBox: seven properties with expenseId as the long id
 * property, plus a cursor factory and an id getter, all kept in static final fields that the
 * EntityInfo methods return. __INSTANCE comes before the Property fields because each Property
 * takes it as its owner.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Expense".
 */
public final class ExpenseInfo implements EntityInfo {

    public final static String __DB_NAME = "Expense";
    public final static int __ENTITY_ID = 4;
    public final static String __ENTITY_NAME = "Expense";
    public final static Class<Expense> __ENTITY_CLASS = Expense.class;
    public final static CursorFactory<Expense> __CURSOR_FACTORY = new ExpenseCursor.ExpenseCursorFactory();
    @Internal
    final static ExpenseIdGetter __ID_GETTER = new ExpenseIdGetter();
    public final static ExpenseInfo __INSTANCE = new ExpenseInfo();

    /**
     * Position 0 with property id 1. The true flag makes expenseId the id property that
     * ExpenseIdGetter reads.
     */
    public final static Property expenseId = new Property(__INSTANCE, 0, 1,
            long.class, "expenseId", true, "expenseId");
    /**
     * eventId here is a String property, unlike the long eventId in CoolEventInfo. The two share
     * only a name.
     */
    public final static Property eventId = new Property(__INSTANCE, 1, 2,
            String.class, "eventId");
    public final static Property name = new Property(__INSTANCE, 2, 3,
            String.class, "name");
    /**
     * sum is a double, so amounts carry binary floating-point rounding. For example, 0.1 + 0.2 is
     * stored as slightly more than 0.3.
     */
    public final static Property sum = new Property(__INSTANCE, 3, 4,
            double.class, "sum");
    public final static Property type = new Property(__INSTANCE, 4, 5,
            int.class, "type");
    public final static Property resId = new Property(__INSTANCE, 5, 6,
            int.class, "resId");
    public final static Property resourcePath = new Property(__INSTANCE, 6, 7,
            String.class, "resourcePath");

    /**
     * The order matches the position arguments 0 to 6, with expenseId first and resourcePath last.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            expenseId,
            eventId,
            name,
            sum,
            type,
            resId,
            resourcePath
    };

    /**
     * Must be the same property ExpenseIdGetter reads through getExpenseId.
     */
    public final static Property __ID_PROPERTY = expenseId;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Expense> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Expense> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        // 4 for Expense, unlike the 1 to 3 of the three Cool entities.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Expense> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Keeps no state, so the single __ID_GETTER instance is shared by all callers.
     */
    static final class ExpenseIdGetter implements IdGetter<Expense> {
        @Override
        public long getId(Expense object) {
            return object.getExpenseId();
        }
    }

}
