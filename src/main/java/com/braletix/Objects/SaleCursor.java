/*
 * Writes Sale entities into ObjectBox. put sends the sixteen string-like properties in four
 * collect calls of four each, and the first is flagged PUT_FLAG_FIRST. The fourth call also
 * converts the products list to a String with this cursor's ProductConverter. A final
 * collect313311 call carries status, deliveryType, deliveryPrice and the id, with
 * PUT_FLAG_COMPLETE. It returns the stored id, which is set back on the entity. SaleCursorFactory
 * creates one cursor for each transaction handle.
 */
package com.braletix.Objects;

import com.braletix.Converters.ProductConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class SaleCursor extends Cursor<Sale> {

    private static final SaleEntityInfo.SaleIdGetter ID_GETTER = SaleEntityInfo.__ID_GETTER;

    /**
     * Property ids are resolved once from SaleEntityInfo at class load.
     */
    private static final int __ID_eventId = SaleEntityInfo.eventId.id;
    private static final int __ID_date = SaleEntityInfo.date.id;
    private static final int __ID_userId = SaleEntityInfo.userId.id;
    private static final int __ID_phone = SaleEntityInfo.phone.id;
    private static final int __ID_email = SaleEntityInfo.email.id;
    private static final int __ID_celebrantName = SaleEntityInfo.celebrantName.id;
    private static final int __ID_status = SaleEntityInfo.status.id;
    private static final int __ID_description = SaleEntityInfo.description.id;
    private static final int __ID_deliveryType = SaleEntityInfo.deliveryType.id;
    private static final int __ID_deliveryPrice = SaleEntityInfo.deliveryPrice.id;
    private static final int __ID_street = SaleEntityInfo.street.id;
    private static final int __ID_buildingNumber = SaleEntityInfo.buildingNumber.id;
    private static final int __ID_floor = SaleEntityInfo.floor.id;
    private static final int __ID_appartmentNumber = SaleEntityInfo.appartmentNumber.id;
    private static final int __ID_city = SaleEntityInfo.city.id;
    private static final int __ID_products = SaleEntityInfo.products.id;
    private static final int __ID_invitationId = SaleEntityInfo.invitationId.id;
    private static final int __ID_URL_front = SaleEntityInfo.URL_front.id;
    private static final int __ID_URL_back = SaleEntityInfo.URL_back.id;


    @Override
    public long getId(Sale entity) {
        return ID_GETTER.getId(entity);
    }

    public SaleCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SaleEntityInfo.__INSTANCE, boxStore);
    }

    @Override
    public long put(Sale entity) {
        // A property id of 0 leaves a null value out of the put.
        String eventId = entity.getEventId();
        int __id1 = eventId != null ? __ID_eventId : 0;
        String date = entity.getDate();
        int __id2 = date != null ? __ID_date : 0;
        String userId = entity.getUserId();
        int __id3 = userId != null ? __ID_userId : 0;
        String phone = entity.getPhone();
        int __id4 = phone != null ? __ID_phone : 0;
        // Opens the put with key 0; the entity's id is only passed in the closing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, eventId, __id2, date,
                __id3, userId, __id4, phone);
        // The four local id slots are reused for each batch, which works because each collect call
        // has already consumed them before they are reassigned.
        String email = entity.getEmail();
        __id1 = email != null ? __ID_email : 0;
        String celebrantName = entity.getCelebrantName();
        __id2 = celebrantName != null ? __ID_celebrantName : 0;
        String description = entity.getDescription();
        __id3 = description != null ? __ID_description : 0;
        String street = entity.getStreet();
        __id4 = street != null ? __ID_street : 0;
        // A flag of 0 marks a middle batch that neither starts nor finishes the put.
        collect400000(cursor, 0, 0,
                __id1, email, __id2, celebrantName,
                __id3, description, __id4, street);
        String buildingNumber = entity.getBuildingNumber();
        __id1 = buildingNumber != null ? __ID_buildingNumber : 0;
        String floor = entity.getFloor();
        __id2 = floor != null ? __ID_floor : 0;
        String appartmentNumber = entity.getAppartmentNumber();
        __id3 = appartmentNumber != null ? __ID_appartmentNumber : 0;
        String city = entity.getCity();
        __id4 = city != null ? __ID_city : 0;
        collect400000(cursor, 0, 0,
                __id1, buildingNumber, __id2, floor,
                __id3, appartmentNumber, __id4, city);
        List<Product> products = entity.getProducts();
        __id1 = products != null ? __ID_products : 0;
        String invitationId = entity.getInvitationId();
        __id2 = invitationId != null ? __ID_invitationId : 0;
        String URL_front = entity.getURL_front();
        __id3 = URL_front != null ? __ID_URL_front : 0;
        String URL_back = entity.getURL_back();
        __id4 = URL_back != null ? __ID_URL_back : 0;
        collect400000(cursor, 0, 0,
                __id1, __id1 != 0 ? productsConverter.convertToDatabaseValue(products) : null,
                __id2, invitationId,
                __id3, URL_front,
                __id4, URL_back);

        // Every string was sent earlier, so all string slots here are empty. Only status and
        // deliveryType fill integer slots, deliveryPrice fills the double slot, and a saleId of 0
        // gets a newly assigned id.
        long saleId = collect313311(cursor, entity.getSaleId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null,
                0, null, __ID_status, entity.getStatus(), __ID_deliveryType, entity.getDeliveryType(),
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, __ID_deliveryPrice, entity.getDeliveryPrice());
        // Copies the assigned id back so later puts of the same object update its row.
        entity.setSaleId(saleId);
        return saleId;
    }

    /**
     * Each cursor instance gets its own converter, created with the cursor and used only inside
     * put.
     */
    private final ProductConverter productsConverter = new ProductConverter();

    /**
     * Lets the store create this cursor for each transaction and native cursor handle.
     */
    static final class SaleCursorFactory implements CursorFactory<Sale> {
        @Override
        public Cursor<Sale> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SaleCursor(tx, cursor, boxStore);
        }
    }
}
