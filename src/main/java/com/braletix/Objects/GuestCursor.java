/*
 * ObjectBox cursor that writes a Guest into the store. put splits the entity over several collect
 * calls on the same native cursor. The first call opens the record with PUT_FLAG_FIRST, the middle
 * calls add properties, and the last passes the current key with PUT_FLAG_COMPLETE, receives the
 * stored key and writes it back into the guest. Property ids are read once from GuestInfo into
 * static fields, and GuestTableConverter turns tableList into a String column on the way in.
 */
package com.braletix.Objects;

import com.braletix.Converters.GuestTableConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class GuestCursor extends Cursor<Guest> {
    /**
     * One converter per cursor instance, used only to turn tableList into its string column during
     * put.
     */
    private final GuestTableConverter tableListConverter = new GuestTableConverter();
    private static final GuestInfo.GuestIdGetter ID_GETTER = GuestInfo.__ID_GETTER;

    /**
     * Property ids are resolved once; each is passed to a collect call next to its value.
     */
    private static final int __ID_guest_id = GuestInfo.guest_id.id;
    private static final int __ID_eventId = GuestInfo.eventId.id;
    private static final int __ID_guestName = GuestInfo.guestName.id;
    private static final int __ID_guestPhone = GuestInfo.guestPhone.id;
    private static final int __ID_guestEmail = GuestInfo.guestEmail.id;
    private static final int __ID_photoUri = GuestInfo.photoUri.id;
    private static final int __ID_picBase64String = GuestInfo.picBase64String.id;
    private static final int __ID_guestCategory = GuestInfo.guestCategory.id;
    private static final int __ID_guestComing = GuestInfo.guestComing.id;
    private static final int __ID_guestStatus = GuestInfo.guestStatus.id;
    private static final int __ID_presentSum = GuestInfo.presentSum.id;
    private static final int __ID_presentString = GuestInfo.presentString.id;
    private static final int __ID_tableId = GuestInfo.tableId.id;
    private static final int __ID_tableGuestCount = GuestInfo.tableGuestCount.id;
    private static final int __ID_isNoPresent = GuestInfo.isNoPresent.id;
    private static final int __ID_localContactId = GuestInfo.localContactId.id;
    private static final int __ID_seatSent = GuestInfo.seatSent.id;
    private static final int __ID_reminderSent = GuestInfo.reminderSent.id;
    private static final int __ID_pausedSent = GuestInfo.pausedSent.id;
    private static final int __ID_cancelledSent = GuestInfo.cancelledSent.id;
    private static final int __ID_shortId = GuestInfo.shortId.id;
    private static final int __ID_groupTag = GuestInfo.groupTag.id;
    private static final int __ID_tableList = GuestInfo.tableList.id;
    private static final int __ID_isSelected = GuestInfo.isSelected.id;

    @Override
    public final long getId(Guest entity) {
        return ID_GETTER.getId(entity);
    }

    static final class GuestCursorFactory implements CursorFactory<Guest> {
        @Override
        public Cursor<Guest> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new GuestCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Sends the string columns in three batches of four, the most one collect400000 call takes. It
     * then sends the numbers in two collect313311 calls, each with three long and three int slots.
     */
    @Override
    public long put(Guest entity) {
        String guest_id = entity.getGuest_id();
        // A property id of 0 tells the collect call to skip that slot, so a null string is left
        // out of the record rather than written.
        int __id = guest_id != null ? __ID_guest_id : 0;

        String eventId = entity.getEventId();
        int __id2 = eventId != null ? __ID_eventId : 0;

        String guestName = entity.getGuestName();
        int __id3 = guestName != null ? __ID_guestName : 0;

        String guestPhone = entity.getGuestPhone();
        int __id4 = guestPhone != null ? __ID_guestPhone : 0;
        // PUT_FLAG_FIRST starts a new record; the key argument is 0 because only the completing
        // call carries it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id, guest_id, __id2, eventId, __id3, guestName, __id4, guestPhone);

        String guestEmail = entity.getGuestEmail();
        int __id5 = guestEmail != null ? __ID_guestEmail : 0;
        String photoUri = entity.getPhotoUri();
        int __id6 = photoUri != null ? __ID_photoUri : 0;
        String picBase64String = entity.getPicBase64String();
        int __id7 = picBase64String != null ? __ID_picBase64String : 0;
        String guestStatus = entity.getGuestStatus();
        int __id8 = guestStatus != null ? __ID_guestStatus : 0;
        collect400000(cursor, 0, 0, __id5, guestEmail, __id6, photoUri, __id7, picBase64String, __id8, guestStatus);

        String presentString = entity.getPresentString();
        int __id9 = presentString != null ? __ID_presentString : 0;
        String shortId = entity.getShortId();
        int __id10 = shortId != null ? __ID_shortId : 0;
        String groupTag = entity.getGroupTag();
        int __id11 = groupTag != null ? __ID_groupTag : 0;
        // Reads the package-visible field directly instead of going through getTableList.
        List<GuestTableObject> tableList = entity.tableList;
        int __id12 = tableList != null ? __ID_tableList : 0;
        // The converter runs only for a non-null list, so a null tableList stores no value and
        // never reaches convertToDatabaseValue.
        collect400000(cursor, 0, 0, __id9, presentString, __id10, shortId, __id11, groupTag, __id12,
                __id12 != 0 ? tableListConverter.convertToDatabaseValue(tableList) : null);

        // The long slots carry tableId, localContactId and guestCategory, with the int category
        // widened to long. The int slots carry guestComing, presentSum and tableGuestCount.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_tableId, entity.getTableId(), __ID_localContactId, entity.getLocalContactId(), __ID_guestCategory, entity.getGuestCategory(), __ID_guestComing, entity.getGuestComing(), __ID_presentSum, entity.getPresentSum(), __ID_tableGuestCount, entity.getTableGuestCount(), 0, 0, 0, 0);
        // Completing call with guestId as the key: 0 yields a fresh key, and any other value
        // replaces the guest stored under it. isSelected goes out as 1 or 0.
        long __assignedId = collect313311(cursor, entity.getGuestId(), PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_isNoPresent, entity.getIsNoPresent(), __ID_seatSent, entity.getSeatSent(), __ID_reminderSent, entity.getReminderSent(), __ID_pausedSent, entity.getPausedSent(), __ID_cancelledSent, entity.getCancelledSent(), __ID_isSelected, entity.isSelected() ? 1 : 0, 0, 0, 0, 0);
        // Writing the key back lets a later put of the same object update its record instead of
        // inserting a copy.
        entity.setGuestId(__assignedId);

        return __assignedId;
    }

    public GuestCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GuestInfo.__INSTANCE, boxStore);
    }
}
