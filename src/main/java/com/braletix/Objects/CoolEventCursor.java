/*
 * Writes CoolEvent objects into the ObjectBox store within a transaction. put reads each property
 * through the entity's getters and passes it to the native cursor in a chain of collect calls. The
 * first call carries PUT_FLAG_FIRST, and the last carries the entity's eventId and
 * PUT_FLAG_COMPLETE. The id that comes back is written onto the entity. Property ids are copied
 * once from CoolEventInfo into static fields, and the nested factory lets the store create a
 * cursor for a transaction and native cursor handle.
 */
package com.braletix.Objects;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/** ObjectBox generated cursor implementation.  */
public final class CoolEventCursor extends Cursor<CoolEvent> {

    /**
     * Reads the entity's eventId on behalf of getId.
     */
    private static final CoolEventInfo.CoolEventIdGetter ID_GETTER = CoolEventInfo.__ID_GETTER;

    /**
     * Native property ids, one per stored field; in put, passing 0 in place of one of these marks
     * that slot as skipped.
     */
    private final static int __ID_id = CoolEventInfo.id.id;

    private final static int __ID_uid = CoolEventInfo.uid.id;

    private final static int __ID_name = CoolEventInfo.name.id;

    private final static int __ID_type = CoolEventInfo.type.id;

    private final static int __ID_active = CoolEventInfo.active.id;

    private final static int __ID_date = CoolEventInfo.date.id;

    private final static int __ID_birth_day = CoolEventInfo.birth_day.id;

    private final static int __ID_start_time = CoolEventInfo.start_time.id;

    private final static int __ID_hupa_time = CoolEventInfo.hupa_time.id;

    private final static int __ID_dance_time = CoolEventInfo.dance_time.id;

    private final static int __ID_groom_name = CoolEventInfo.groom_name.id;

    private final static int __ID_bride_name = CoolEventInfo.bride_name.id;

    private final static int __ID_celebrant_name = CoolEventInfo.celebrant_name.id;

    private final static int __ID_groom_parents = CoolEventInfo.groom_parents.id;

    private final static int __ID_bride_parents = CoolEventInfo.bride_parents.id;

    private final static int __ID_groom_parents2 = CoolEventInfo.groom_parents2.id;

    private final static int __ID_bride_parents2 = CoolEventInfo.bride_parents2.id;

    private final static int __ID_start_line = CoolEventInfo.start_line.id;

    private final static int __ID_invite_line = CoolEventInfo.invite_line.id;

    private final static int __ID_end_line = CoolEventInfo.end_line.id;

    private final static int __ID_hall_id = CoolEventInfo.hall_id.id;

    private final static int __ID_description = CoolEventInfo.description.id;

    private final static int __ID_invitationId = CoolEventInfo.invitationId.id;

    private final static int __ID_envelopeId = CoolEventInfo.envelopeId.id;

    private final static int __ID_isEnvelopeOrdered = CoolEventInfo.isEnvelopeOrdered.id;

    private final static int __ID_envelopeAmount = CoolEventInfo.envelopeAmount.id;

    private final static int __ID_envelopePaper = CoolEventInfo.envelopePaper.id;

    private final static int __ID_envelopePrintType = CoolEventInfo.envelopePrintType.id;

    private final static int __ID_order_id = CoolEventInfo.order_id.id;

    private final static int __ID_totalGuests = CoolEventInfo.totalGuests.id;

    private final static int __ID_comingGuests = CoolEventInfo.comingGuests.id;

    private final static int __ID_notComingGuests = CoolEventInfo.notComingGuests.id;

    private final static int __ID_basad = CoolEventInfo.basad.id;

    private final static int __ID_customDesign = CoolEventInfo.customDesign.id;


    @Override
    public long getId(CoolEvent entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(CoolEvent entity) {
        String id = entity.getId();
        // A null string gets property id 0, so that value is left out of the write instead of
        // being stored.
        int idc = id != null ? __ID_id : 0;

        String uid = entity.getUid();
        int uidc = uid != null ? __ID_uid : 0;

        String name = entity.getName();
        int namec = name != null ? __ID_name : 0;

        // Date, birth day and the three times come from the converting getters, so the store
        // receives dd/MM/yyyy dates and HH:mm times, not the yyyy-MM-dd and HH:mm:ss forms held in
        // the fields.
        String date = entity.getDate();
        int datec = date != null ? __ID_date : 0;

        // Strings go four per call; only this first call carries PUT_FLAG_FIRST, and each
        // intermediate call passes 0 for both id and flags.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                idc, id, uidc, uid, namec, name, datec, date);

        String birth_day = entity.getBirth_day();
        int birth_dayc = birth_day != null ? __ID_birth_day : 0;

        String start_time = entity.getStart_time();
        int start_timec = start_time != null ? __ID_start_time : 0;

        String hupa_time = entity.getHupa_time();
        int hupa_timec = hupa_time != null ? __ID_hupa_time : 0;

        String dance_time = entity.getDance_time();
        int dance_timec = dance_time != null ? __ID_dance_time : 0;

        collect400000(cursor, 0, 0,
                birth_dayc, birth_day, start_timec, start_time, hupa_timec, hupa_time, dance_timec,
                dance_time);

        String groom_name = entity.getGroom_name();
        int groom_namec = groom_name != null ? __ID_groom_name : 0;

        String bride_name = entity.getBride_name();
        int bride_namec = bride_name != null ? __ID_bride_name : 0;

        String celebrant_name = entity.getCelebrant_name();
        int celebrant_namec = celebrant_name != null ? __ID_celebrant_name : 0;

        String groom_parents = entity.getGroom_parents();
        int groom_parentsc = groom_parents != null ? __ID_groom_parents : 0;

        collect400000(cursor, 0, 0,
                groom_namec, groom_name, bride_namec, bride_name, celebrant_namec, celebrant_name,
                groom_parentsc, groom_parents);

        String bride_parents = entity.getBride_parents();
        int bride_parentsc = bride_parents != null ? __ID_bride_parents : 0;

        String groom_parents2 = entity.getGroom_parents2();
        int groom_parents2c = groom_parents2 != null ? __ID_groom_parents2 : 0;

        String bride_parents2 = entity.getBride_parents2();
        int bride_parents2c = bride_parents2 != null ? __ID_bride_parents2 : 0;

        String start_line = entity.getStart_line();
        int start_linec = start_line != null ? __ID_start_line : 0;

        collect400000(cursor, 0, 0,
                bride_parentsc, bride_parents, groom_parents2c, groom_parents2, bride_parents2c,
                bride_parents2, start_linec, start_line);

        String invite_line = entity.getInvite_line();
        int invite_linec = invite_line != null ? __ID_invite_line : 0;

        String end_line = entity.getEnd_line();
        int end_linec = end_line != null ? __ID_end_line : 0;

        String description = entity.getDescription();
        int descriptionc = description != null ? __ID_description : 0;

        String invitationId = entity.getInvitationId();
        int invitationIdc = invitationId != null ? __ID_invitationId : 0;

        collect400000(cursor, 0, 0,
                invite_linec, invite_line, end_linec, end_line, descriptionc, description,
                invitationIdc, invitationId);

        String envelopeId = entity.getEnvelopeId();
        int envelopeIdc = envelopeId != null ? __ID_envelopeId : 0;

        String envelopePaper = entity.getEnvelopePaper();
        int envelopePaperc = envelopePaper != null ? __ID_envelopePaper : 0;

        String envelopePrintType = entity.getEnvelopePrintType();
        int envelopePrintTypec = envelopePrintType != null ? __ID_envelopePrintType : 0;

        String basad = entity.getBasad();
        int basadc = basad != null ? __ID_basad : 0;

        collect400000(cursor, 0, 0,
                envelopeIdc, envelopeId, envelopePaperc, envelopePaper, envelopePrintTypec,
                envelopePrintType, basadc, basad);

        // Carries no strings (four empty slots) and six numeric properties: hall_id, order_id,
        // type, active, isEnvelopeOrdered and envelopeAmount; the trailing zero slots are unused.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_hall_id, entity.getHall_id(), __ID_order_id, entity.getOrder_id(), __ID_type, entity.getType(), __ID_active, entity.getActive(), __ID_isEnvelopeOrdered, entity.getIsEnvelopeOrdered(), __ID_envelopeAmount, entity.getEnvelopeAmount(),
                0, 0, 0, 0);

        // Ends the put with PUT_FLAG_COMPLETE and the current eventId; in ObjectBox an id of 0
        // makes the store assign a new one, while a non-zero id overwrites that row.
        long __assignedId = collect004000(cursor, entity.getEventId(), PUT_FLAG_COMPLETE,
                __ID_totalGuests, entity.getTotalGuests(), __ID_comingGuests, entity.getComingGuests(), __ID_notComingGuests, entity.getNotComingGuests(), __ID_customDesign, entity.getCustomDesign());
        // Writing the id back means a later put of the same object updates its row rather than
        // inserting another.
        entity.setEventId(__assignedId);
        return __assignedId;
    }

    /**
     * Binds to an open transaction and native cursor handle, with CoolEventInfo supplying the
     * entity metadata.
     */
    public CoolEventCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CoolEventInfo.__INSTANCE, boxStore);
    }

    /**
     * Builds one CoolEventCursor per transaction and handle when the store needs access to
     * CoolEvent rows.
     */
    static final class CoolEventCursorFactory implements CursorFactory {
        @Override
        public Cursor<CoolEvent> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new CoolEventCursor(tx, cursorHandle, boxStore);
        }
    }
}
