/*
 * Describes the Guest entity to ObjectBox: its database and entity names, its entity id, one
 * Property per stored field, the cursor factory that reads and writes rows, and the getter that
 * yields each Guest's id. Static fields are built in textual order. So __INSTANCE exists before
 * the Property constants that reference it, and those constants exist before __ALL_PROPERTIES and
 * __ID_PROPERTY collect them. The instance methods only return these shared static values, so
 * every GuestInfo reports the same metadata.
 */
package com.braletix.Objects;

import com.braletix.Converters.GuestTableConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class GuestInfo implements EntityInfo<Guest> {

    public static final String __DB_NAME = "Guest";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "Guest";

    public static final Class<Guest> __ENTITY_CLASS = Guest.class;

    /**
     * Shared by all callers; ObjectBox uses it to create the GuestCursor that maps Guest objects
     * to and from stored rows.
     */
    public static final CursorFactory<Guest> __CURSOR_FACTORY = new GuestCursor.GuestCursorFactory();

    @Internal
    static final GuestIdGetter __ID_GETTER = new GuestIdGetter();

    /**
     * Must stay above the Property constants, because each of them passes __INSTANCE as its owning
     * entity; moved below them, this field would still be null when they are built.
     */
    public final static GuestInfo __INSTANCE = new GuestInfo();

    /**
     * The only property marked as the id (the true flag), matching __ID_PROPERTY and
     * GuestIdGetter. In every constant the second argument equals the property's index in
     * __ALL_PROPERTIES and the third is that number plus one: guestId is 0 and 1, isSelected is 24
     * and 25.
     */
    public static final Property guestId = new Property(__INSTANCE, 0, 1, long.class, "guestId", true, "guestId");
    public static final Property guest_id = new Property(__INSTANCE, 1, 2, String.class, "guest_id");
    public static final Property eventId = new Property(__INSTANCE, 2, 3, String.class, "eventId");
    public static final Property guestName = new Property(__INSTANCE, 3, 4, String.class, "guestName");
    public static final Property guestPhone = new Property(__INSTANCE, 4, 5, String.class, "guestPhone");
    public static final Property guestEmail = new Property(__INSTANCE, 5, 6, String.class, "guestEmail");
    public static final Property photoUri = new Property(__INSTANCE, 6, 7, String.class, "photoUri");
    public static final Property picBase64String = new Property(__INSTANCE, 7, 8, String.class, "picBase64String");
    public static final Property guestCategory = new Property(__INSTANCE, 8, 9, int.class, "guestCategory");
    public static final Property guestComing = new Property(__INSTANCE, 9, 10, int.class, "guestComing");
    public static final Property guestStatus = new Property(__INSTANCE, 10, 11, String.class, "guestStatus");
    public static final Property presentSum = new Property(__INSTANCE, 11, 12, int.class, "presentSum");
    public static final Property presentString = new Property(__INSTANCE, 12, 13, String.class, "presentString");
    public static final Property tableId = new Property(__INSTANCE, 13, 14, long.class, "tableId");
    public static final Property tableGuestCount = new Property(__INSTANCE, 14, 15, int.class, "tableGuestCount");
    public static final Property isNoPresent = new Property(__INSTANCE, 15, 16, int.class, "isNoPresent");
    public static final Property localContactId = new Property(__INSTANCE, 16, 17, long.class, "localContactId");
    public static final Property seatSent = new Property(__INSTANCE, 17, 18, int.class, "seatSent");
    public static final Property reminderSent = new Property(__INSTANCE, 18, 19, int.class, "reminderSent");
    public static final Property pausedSent = new Property(__INSTANCE, 19, 20, int.class, "pausedSent");
    public static final Property cancelledSent = new Property(__INSTANCE, 20, 21, int.class, "cancelledSent");
    public static final Property shortId = new Property(__INSTANCE, 21, 22, String.class, "shortId");
    public static final Property groupTag = new Property(__INSTANCE, 22, 23, String.class, "groupTag");
    /**
     * Stored as a String column but exposed on Guest as a List; GuestTableConverter translates
     * between the two on every read and write.
     */
    public static final Property tableList = new Property(__INSTANCE, 23, 24, String.class, "tableList", false, "tableList", GuestTableConverter.class, List.class);
    public static final Property isSelected = new Property(__INSTANCE, 24, 25, boolean.class, "isSelected");

    @Override
    public Property<Guest>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Guest> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Declared after the constants it lists because static fields initialise top to bottom; placed
     * earlier, every entry would be null. Entry order follows the ordinal arguments.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            guestId,
            guest_id,
            eventId,
            guestName,
            guestPhone,
            guestEmail,
            photoUri,
            picBase64String,
            guestCategory,
            guestComing,
            guestStatus,
            presentSum,
            presentString,
            tableId,
            tableGuestCount,
            isNoPresent,
            localContactId,
            seatSent,
            reminderSent,
            pausedSent,
            cancelledSent,
            shortId,
            groupTag,
            tableList,
            isSelected
    };

    /**
     * Same object as guestId, so getIdProperty and the id flag on guestId agree.
     */
    public static final Property __ID_PROPERTY = guestId;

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
    public Class<Guest> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<Guest> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<Guest> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the id straight from the Guest, so the id ObjectBox sees is whatever getGuestId
     * returns at that moment.
     */
    static final class GuestIdGetter implements IdGetter<Guest> {
        @Override
        public long getId(Guest object) {
            return object.getGuestId();
        }
    }
}
