/*
 * Describes the CoolEvent entity to the ObjectBox store: its names, its entity id, its thirty-five
 * stored properties, which property is the id, how to read an object's id and how to make cursors
 * for it. Everything sits in static final fields, and the EntityInfo methods at the bottom only
 * return those fields, so every caller shares one description. The order of the static fields
 * matters, because Java runs their initializers from top to bottom and each Property needs the
 * finished __INSTANCE.
 */
package com.braletix.Objects;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CoolEvent".
 */
public final class CoolEventInfo implements EntityInfo {

    /**
     * Both __DB_NAME and __ENTITY_NAME hold "CoolEvent", but getDbName and getEntityName return
     * them separately, so changing one leaves the other as it is.
     */
    public final static String __DB_NAME = "CoolEvent";
    /**
     * Entity ids are 1 to 10 across the Info classes. Each must stay distinct within one
     * store.
     */
    public final static int __ENTITY_ID = 1;
    public final static String __ENTITY_NAME = "CoolEvent";
    public final static Class<CoolEvent> __ENTITY_CLASS = CoolEvent.class;
    /**
     * Cursors for CoolEvent come only from this factory, which getCursorFactory hands out.
     */
    public final static CursorFactory<CoolEvent> __CURSOR_FACTORY = new CoolEventCursor.CoolEventCursorFactory();
    /**
     * The getter keeps no state, so this one instance is shared. It is package-private, so other
     * classes in this package can use it without calling getIdGetter.
     */
    @Internal
    final static CoolEventIdGetter __ID_GETTER = new CoolEventIdGetter();
    /**
     * This must be declared before the Property fields. Each Property below takes __INSTANCE as
     * its owner, and a Property initialized above this line would receive null.
     */
    public final static CoolEventInfo __INSTANCE = new CoolEventInfo();

    /**
     * In each Property, the second argument is its position in __ALL_PROPERTIES (0 to 34 here) and
     * the third is its property id in the stored model, here always the position plus one. The
     * extra true and the repeated name mark eventId as the long id property.
     */
    public final static Property eventId = new Property(__INSTANCE, 0, 1,
            long.class, "eventId", true, "eventId");
    public final static Property id = new Property(__INSTANCE, 1, 2,
            String.class, "id");
    public final static Property uid = new Property(__INSTANCE, 2, 3,
            String.class, "uid");
    public final static Property name = new Property(__INSTANCE, 3, 4,
            String.class, "name");
    /**
     * These are declared with int.class, so they are stored as 32-bit numbers, not as text like
     * the String properties around them.
     */
    public final static Property type = new Property(__INSTANCE, 4, 5,
            int.class, "type");
    public final static Property active = new Property(__INSTANCE, 5, 6,
            int.class, "active");
    /**
     * date, birth_day and the three time properties that follow are Strings, so the store compares
     * and sorts them as text, not as dates.
     */
    public final static Property date = new Property(__INSTANCE, 6, 7,
            String.class, "date");
    public final static Property birth_day = new Property(__INSTANCE, 7, 8,
            String.class, "birth_day");
    public final static Property start_time = new Property(__INSTANCE, 8, 9,
            String.class, "start_time");
    public final static Property hupa_time = new Property(__INSTANCE, 9, 10,
            String.class, "hupa_time");
    public final static Property dance_time = new Property(__INSTANCE, 10, 11,
            String.class, "dance_time");
    public final static Property groom_name = new Property(__INSTANCE, 11, 12,
            String.class, "groom_name");
    public final static Property bride_name = new Property(__INSTANCE, 12, 13,
            String.class, "bride_name");
    public final static Property celebrant_name = new Property(__INSTANCE, 13, 14,
            String.class, "celebrant_name");
    public final static Property groom_parents = new Property(__INSTANCE, 14, 15,
            String.class, "groom_parents");
    public final static Property bride_parents = new Property(__INSTANCE, 15, 16,
            String.class, "bride_parents");
    public final static Property groom_parents2 = new Property(__INSTANCE, 16, 17,
            String.class, "groom_parents2");
    public final static Property bride_parents2 = new Property(__INSTANCE, 17, 18,
            String.class, "bride_parents2");
    public final static Property start_line = new Property(__INSTANCE, 18, 19,
            String.class, "start_line");
    public final static Property invite_line = new Property(__INSTANCE, 19, 20,
            String.class, "invite_line");
    public final static Property end_line = new Property(__INSTANCE, 20, 21,
            String.class, "end_line");
    /**
     * hall_id, and order_id further down, are plain long values, the same type as the id property
     * eventId.
     */
    public final static Property hall_id = new Property(__INSTANCE, 21, 22,
            long.class, "hall_id");
    public final static Property description = new Property(__INSTANCE, 22, 23,
            String.class, "description");
    public final static Property invitationId = new Property(__INSTANCE, 23, 24,
            String.class, "invitationId");
    public final static Property envelopeId = new Property(__INSTANCE, 24, 25,
            String.class, "envelopeId");
    /**
     * isEnvelopeOrdered is kept as an int, not a boolean.
     */
    public final static Property isEnvelopeOrdered = new Property(__INSTANCE, 25, 26,
            int.class, "isEnvelopeOrdered");
    public final static Property envelopeAmount = new Property(__INSTANCE, 26, 27,
            int.class, "envelopeAmount");
    public final static Property envelopePaper = new Property(__INSTANCE, 27, 28,
            String.class, "envelopePaper");
    public final static Property envelopePrintType = new Property(__INSTANCE, 28, 29,
            String.class, "envelopePrintType");
    public final static Property order_id = new Property(__INSTANCE, 29, 30,
            long.class, "order_id");
    /**
     * totalGuests, comingGuests and notComingGuests are three separate stored counts, and nothing
     * in this class keeps them consistent with each other.
     */
    public final static Property totalGuests = new Property(__INSTANCE, 30, 31,
            int.class, "totalGuests");
    public final static Property comingGuests = new Property(__INSTANCE, 31, 32,
            int.class, "comingGuests");
    public final static Property notComingGuests = new Property(__INSTANCE, 32, 33,
            int.class, "notComingGuests");
    public final static Property basad = new Property(__INSTANCE, 33, 34,
            String.class, "basad");
    public final static Property customDesign = new Property(__INSTANCE, 34, 35,
            int.class, "customDesign");

    /**
     * The order here must match each Property's position argument, from eventId at index 0 to
     * customDesign at index 34. A new property takes the next position (35) and a property id not
     * used before, and it is added at the end.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            eventId,
            id,
            uid,
            name,
            type,
            active,
            date,
            birth_day,
            start_time,
            hupa_time,
            dance_time,
            groom_name,
            bride_name,
            celebrant_name,
            groom_parents,
            bride_parents,
            groom_parents2,
            bride_parents2,
            start_line,
            invite_line,
            end_line,
            hall_id,
            description,
            invitationId,
            envelopeId,
            isEnvelopeOrdered,
            envelopeAmount,
            envelopePaper,
            envelopePrintType,
            order_id,
            totalGuests,
            comingGuests,
            notComingGuests,
            basad,
            customDesign
    };

    /**
     * This must be the same property the id getter reads, eventId. The store uses this one to find
     * the id column and the getter to read the id from an object.
     */
    public final static Property __ID_PROPERTY = eventId;

    @Override
    public Property[] getAllProperties() {
        // Returns the shared array itself, so a caller that writes into it changes it for every
        // other caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CoolEvent> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CoolEvent> getCursorFactory() {
        return __CURSOR_FACTORY;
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
    public Class<CoolEvent> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns whatever getEventId holds, with no checks of its own.
     */
    static final class CoolEventIdGetter implements IdGetter<CoolEvent> {
        @Override
        public long getId(CoolEvent object) {
            return object.getEventId();
        }
    }

}
