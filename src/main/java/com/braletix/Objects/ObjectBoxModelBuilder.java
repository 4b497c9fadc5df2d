/*
 * Builds the binary ObjectBox schema for ten entities and returns a BoxStoreBuilder with each
 * entity's metadata registered. getModel creates one ModelBuilder, records the highest entity id,
 * then passes that builder through each buildEntity method in turn. Each of those opens one
 * entity, gives it an (id, uid) pair, adds its properties with type codes, and closes it with
 * entityDone. builder() feeds the serialized bytes into a new BoxStoreBuilder and registers the
 * matching EntityInfo instances. The numbers here must agree with those classes: OrderStatus is
 * entity 7 both here and in OrderStatusEntityInfo, and Product is entity 8 in both.
 */
package com.braletix.Objects;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;

/**
 * The class has no fields; all state lives in the ModelBuilder that getModel creates on each call,
 * so repeated calls build independent models.
 */
public class ObjectBoxModelBuilder {
    /**
     * Entity 1, the largest here, with 35 properties whose ids run 1 to 35 in listing order.
     */
    private static void buildEntityCoolEvent(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CoolEvent");

        // id takes the entity's local id and its long uid; lastPropertyId must repeat the highest
        // property id and that property's uid, here 35 and the uid given to customDesign at the
        // end of the list.
        entityBuilder.id(1, 7879561445844697086L).lastPropertyId(35, 4296638008339727547L);
        entityBuilder.flags(1);
        // flags(1) marks the key property: pushId, which gets flags(1) in buildEntityOrderStatus,
        // is the property OrderStatusEntityInfo builds with its id flag true and uses as
        // __ID_PROPERTY. Every entity except GuestTableObject puts this flag on its first
        // property.
        entityBuilder.property("eventId", 6).id(1, 5492486138366119811L).flags(1);
        // The second argument is a type code; set against the EntityInfo classes, 6 pairs with
        // long, 9 with String, 5 with int and 8 with double, so this entity holds a text id beside
        // its long eventId key.
        entityBuilder.property("id", 9).id(2, 7152110104243531826L);
        entityBuilder.property("uid", 9).id(3, 3244173559655516898L);
        entityBuilder.property("name", 9).id(4, 4757576681951034123L);
        entityBuilder.property("type", 5).id(5, 4941790205251044385L);
        entityBuilder.property("active", 5).id(6, 24564703549866305L);
        entityBuilder.property("date", 9).id(7, 7236870765318062535L);
        entityBuilder.property("birth_day", 9).id(8, 6264825673485632444L);
        entityBuilder.property("start_time", 9).id(9, 4359491812505949423L);
        entityBuilder.property("hupa_time", 9).id(10, 4914118970843246923L);
        entityBuilder.property("dance_time", 9).id(11, 4684499062060695846L);
        entityBuilder.property("groom_name", 9).id(12, 3454079901713323629L);
        entityBuilder.property("bride_name", 9).id(13, 9034589771014796942L);
        entityBuilder.property("celebrant_name", 9).id(14, 2497184797014591600L);
        entityBuilder.property("groom_parents", 9).id(15, 7758910855838618019L);
        entityBuilder.property("bride_parents", 9).id(16, 8656551892409529866L);
        entityBuilder.property("groom_parents2", 9).id(17, 7702630191980105947L);
        entityBuilder.property("bride_parents2", 9).id(18, 5948763924773587930L);
        entityBuilder.property("start_line", 9).id(19, 4012064396407584133L);
        entityBuilder.property("invite_line", 9).id(20, 6920264777445980390L);
        entityBuilder.property("end_line", 9).id(21, 8245306939550695385L);
        entityBuilder.property("hall_id", 6).id(22, 2467376992585073105L);
        entityBuilder.property("description", 9).id(23, 451471738966508417L);
        entityBuilder.property("invitationId", 9).id(24, 7647884143976348360L);
        entityBuilder.property("envelopeId", 9).id(25, 5598332807324257553L);
        entityBuilder.property("isEnvelopeOrdered", 5).id(26, 4769883269813593427L);
        entityBuilder.property("envelopeAmount", 5).id(27, 3900349963150270770L);
        entityBuilder.property("envelopePaper", 9).id(28, 2120977346153487608L);
        entityBuilder.property("envelopePrintType", 9).id(29, 6606906035638482788L);
        entityBuilder.property("order_id", 6).id(30, 6227837312025182266L);
        entityBuilder.property("totalGuests", 5).id(31, 4546532395128012457L);
        entityBuilder.property("comingGuests", 5).id(32, 5899266716781540943L);
        entityBuilder.property("notComingGuests", 5).id(33, 110642491458047717L);
        entityBuilder.property("basad", 9).id(34, 7203089244644921276L);
        entityBuilder.property("customDesign", 5).id(35, 4296638008339727547L);

        // Closes this entity so the shared ModelBuilder can start the next one in getModel.
        entityBuilder.entityDone();
    }

    /**
     * Entity 2, with nine properties numbered in listing order, so lastPropertyId 9 repeats
     * supplier_Lng's uid. The two coordinates use code 8, the code ProductEntityInfo pairs with
     * double for itemPrice.
     */
    private static void buildEntityCoolSupplier(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CoolSupplier");

        entityBuilder.id(2, 1252437678591026403L).lastPropertyId(9, 7929403220039137229L);
        entityBuilder.flags(1);
        entityBuilder.property("supplierId", 6).id(1, 5281399801300275007L).flags(1);
        entityBuilder.property("supplierName", 9).id(2, 8059030123635091018L);
        entityBuilder.property("supplierAbout", 9).id(3, 6925382691432776127L);
        entityBuilder.property("supplierAdress", 9).id(4, 8119850943330355908L);
        entityBuilder.property("supplierWeb", 9).id(5, 5574881070704306398L);
        entityBuilder.property("supplierPhone", 9).id(6, 8975542164658758735L);
        entityBuilder.property("place_Id", 9).id(7, 8898176192102457683L);
        entityBuilder.property("supplier_Lat", 8).id(8, 2475166538150118620L);
        entityBuilder.property("supplier_Lng", 8).id(9, 7929403220039137229L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 3, whose property ids are not in listing order: smsName is listed sixth yet holds id
     * 13.
     */
    private static void buildEntityCoolUser(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("CoolUser");

        // lastPropertyId follows the highest id, not the last line: it is 13 with smsName's uid
        // 8151282006331629751, while the last listed property, encryptedId, has id 12.
        entityBuilder.id(3, 2795710263637405363L).lastPropertyId(13, 8151282006331629751L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6229966995287242122L).flags(1);
        entityBuilder.property("loginType", 5).id(2, 5021390356629296022L);
        entityBuilder.property("password", 9).id(3, 129540269884528724L);
        entityBuilder.property("username", 9).id(4, 3950793444697326099L);
        entityBuilder.property("firstName", 9).id(5, 87418939082018836L);
        entityBuilder.property("lastName", 9).id(6, 750381673044981580L);
        entityBuilder.property("smsName", 9).id(13, 8151282006331629751L);
        entityBuilder.property("email", 9).id(7, 1588032454776985433L);
        entityBuilder.property("userPhone", 9).id(8, 4414235939516341190L);
        entityBuilder.property("pic", 9).id(9, 906024312061596775L);
        entityBuilder.property("token", 9).id(10, 8158909621434618202L);
        entityBuilder.property("smsLeft", 5).id(11, 9131139724129238143L);
        entityBuilder.property("encryptedId", 9).id(12, 8082473179820357328L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 4, with seven properties numbered 1 to 7. Here eventId is a code 9 text value, as in
     * Guest, OrderStatus and Sale, unlike the code 6 eventId of CoolEvent.
     */
    private static void buildEntityExpense(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Expense");

        entityBuilder.id(4, 7524058802584233632L).lastPropertyId(7, 5688574215489761446L);
        entityBuilder.flags(1);
        entityBuilder.property("expenseId", 6).id(1, 4707072006860356783L).flags(1);
        entityBuilder.property("eventId", 9).id(2, 495708001836442493L);
        entityBuilder.property("name", 9).id(3, 3150697812157595475L);
        entityBuilder.property("sum", 8).id(4, 6268707407798912161L);
        entityBuilder.property("type", 5).id(5, 5752934731638610320L);
        entityBuilder.property("resId", 5).id(6, 6256854626461995376L);
        entityBuilder.property("resourcePath", 9).id(7, 5688574215489761446L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 5, with 25 properties in id order; lastPropertyId 25 is isSelected.
     */
    private static void buildEntityGuest(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Guest");

        entityBuilder.id(5, 4900651960816723366L).lastPropertyId(25, 5841487768896863645L);
        entityBuilder.flags(1);
        entityBuilder.property("guestId", 6).id(1, 5040132435823979866L).flags(1);
        entityBuilder.property("guest_id", 9).id(2, 7821373492116850028L);
        entityBuilder.property("eventId", 9).id(3, 7848658181476266363L);
        entityBuilder.property("guestName", 9).id(4, 2311676188573791249L);
        entityBuilder.property("guestPhone", 9).id(5, 8841646038562502138L);
        entityBuilder.property("guestEmail", 9).id(6, 5269372488908610024L);
        entityBuilder.property("photoUri", 9).id(7, 976584911521174100L);
        entityBuilder.property("picBase64String", 9).id(8, 1244517843488670488L);
        entityBuilder.property("guestCategory", 5).id(9, 1085364158265062656L);
        entityBuilder.property("guestComing", 5).id(10, 7580752847268659530L);
        entityBuilder.property("guestStatus", 9).id(11, 3005164577188474331L);
        entityBuilder.property("presentSum", 5).id(12, 2594286951451681435L);
        entityBuilder.property("presentString", 9).id(13, 8644772045582894553L);
        entityBuilder.property("tableId", 6).id(14, 3406580852861321638L);
        entityBuilder.property("tableGuestCount", 5).id(15, 5396035134036135284L);
        entityBuilder.property("isNoPresent", 5).id(16, 1894121565008624045L);
        entityBuilder.property("localContactId", 6).id(17, 5611350399638344963L);
        entityBuilder.property("seatSent", 5).id(18, 4465656963154462953L);
        entityBuilder.property("reminderSent", 5).id(19, 6808129963191219019L);
        entityBuilder.property("pausedSent", 5).id(20, 6457338926715883715L);
        entityBuilder.property("cancelledSent", 5).id(21, 8649075593839742383L);
        entityBuilder.property("shortId", 9).id(22, 9149888920230867812L);
        entityBuilder.property("groupTag", 9).id(23, 4903010609149608541L);
        // tableList and Sale's products are the only properties given flags(2).
        entityBuilder.property("tableList", 9).id(24, 6974895964384686499L).flags(2);
        entityBuilder.property("isSelected", 1).id(25, 5841487768896863645L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 6 is the only entity whose first property carries no flag. The int id stays
     * unflagged, and tableId gets 129, which contains the 1 bit used for key properties elsewhere.
     */
    private static void buildEntityGuestTableObject(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("GuestTableObject");

        entityBuilder.id(6, 1695363514501659997L).lastPropertyId(5, 3232567067497207984L);
        entityBuilder.flags(1);
        // This id uses code 5 and no flags, unlike the code 6, flag 1 id properties of CoolUser
        // and Table.
        entityBuilder.property("id", 5).id(1, 2985230519328185898L);
        entityBuilder.property("guestId", 9).id(2, 9179620286702641981L);
        entityBuilder.property("tableId", 6).id(3, 4719426335864540969L).flags(129);
        entityBuilder.property("count", 5).id(4, 2284163677757228808L);
        entityBuilder.property("isNew", 1).id(5, 3232567067497207984L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 7; its name, id 7 and property ids 1 to 6 match OrderStatusEntityInfo, whose Property
     * descriptors use the same ids in the same order.
     */
    private static void buildEntityOrderStatus(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("OrderStatus");

        entityBuilder.id(7, 3556480628933896886L).lastPropertyId(6, 8583549401509901101L);
        entityBuilder.flags(1);
        entityBuilder.property("pushId", 6).id(1, 8525135194573068062L).flags(1);
        entityBuilder.property("eventId", 9).id(2, 1599570312143729804L);
        entityBuilder.property("title", 9).id(3, 7239023175578485970L);
        entityBuilder.property("messageText", 9).id(4, 8331403883627226859L);
        entityBuilder.property("date", 9).id(5, 2530821007187034013L);
        entityBuilder.property("status", 5).id(6, 8583549401509901101L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 8. itemPriceCents is listed after itemPrice but holds id 15, so lastPropertyId is 15,
     * while ProductEntityInfo gives it ordinal 6 to keep the same position.
     */
    private static void buildEntityProduct(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Product");

        entityBuilder.id(8, 3446654247986147885L).lastPropertyId(15, 4647440967446266016L);
        entityBuilder.flags(1);
        entityBuilder.property("productId", 6).id(1, 5700797845552801020L).flags(1);
        entityBuilder.property("userId", 9).id(2, 9111406604897506569L);
        entityBuilder.property("itemId", 9).id(3, 7488372459183537120L);
        entityBuilder.property("itemType", 5).id(4, 3442318961615703623L);
        entityBuilder.property("itemName", 9).id(5, 701339581978625725L);
        entityBuilder.property("itemPrice", 8).id(6, 4190119444969205629L);
        // Listed beside itemPrice but numbered 15, the highest property id of this entity.
        entityBuilder.property("itemPriceCents", 6).id(15, 4647440967446266016L);
        entityBuilder.property("itemCount", 5).id(7, 1626935325775646884L);
        entityBuilder.property("itemDetails", 9).id(8, 3212520952825571491L);
        entityBuilder.property("notes", 9).id(9, 4030495440897591732L);
        entityBuilder.property("paperType", 5).id(10, 6826083613758283079L);
        entityBuilder.property("URL_front", 9).id(11, 103149684278882442L);
        entityBuilder.property("URL_back", 9).id(12, 7971763576131522883L);
        entityBuilder.property("orderedEnvelope", 5).id(13, 8419727200293490940L);
        entityBuilder.property("envelopePrint", 5).id(14, 6984985317686983378L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 9, with 20 properties in id order; URL_back, at id 20, is the last property id.
     */
    private static void buildEntitySale(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Sale");

        entityBuilder.id(9, 8269926596159657632L).lastPropertyId(20, 2337576890653743478L);
        entityBuilder.flags(1);
        entityBuilder.property("saleId", 6).id(1, 2013185985406701643L).flags(1);
        entityBuilder.property("eventId", 9).id(2, 5767920960853134416L);
        entityBuilder.property("date", 9).id(3, 2940246536512074858L);
        entityBuilder.property("userId", 9).id(4, 7044580157086100657L);
        entityBuilder.property("phone", 9).id(5, 1498811487219533297L);
        entityBuilder.property("email", 9).id(6, 6930910411507155151L);
        entityBuilder.property("celebrantName", 9).id(7, 4228790499544429219L);
        entityBuilder.property("status", 5).id(8, 3006274414480980214L);
        entityBuilder.property("description", 9).id(9, 71825131685158625L);
        entityBuilder.property("deliveryType", 5).id(10, 1650408400181314319L);
        entityBuilder.property("deliveryPrice", 8).id(11, 204745690535616359L);
        entityBuilder.property("street", 9).id(12, 1045659273597849646L);
        entityBuilder.property("buildingNumber", 9).id(13, 6469820686750316592L);
        entityBuilder.property("floor", 9).id(14, 6138487757596992228L);
        entityBuilder.property("appartmentNumber", 9).id(15, 6268368748333838661L);
        entityBuilder.property("city", 9).id(16, 4374491798050974071L);
        entityBuilder.property("products", 9).id(17, 6099763062069610475L).flags(2);
        entityBuilder.property("invitationId", 9).id(18, 6013914086087258353L);
        entityBuilder.property("URL_front", 9).id(19, 6485561597586220765L);
        entityBuilder.property("URL_back", 9).id(20, 2337576890653743478L);

        entityBuilder.entityDone();
    }

    /**
     * Entity 10 is the highest entity id, which is why getModel passes 10 and this entity's uid to
     * lastEntityId.
     */
    private static void buildEntityTable(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Table");

        entityBuilder.id(10, 6043408724685367162L).lastPropertyId(8, 4050380006512356046L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2603236959395530371L).flags(1);
        entityBuilder.property("event_id", 9).id(2, 4148499710207252998L);
        entityBuilder.property("places", 5).id(3, 3944566020706519880L);
        entityBuilder.property("relation", 5).id(4, 6687100882181836722L);
        entityBuilder.property("isCustomSeats", 5).id(5, 4976996127306114373L);
        entityBuilder.property("number", 5).id(6, 5211930481087934926L);
        entityBuilder.property("cell_index", 5).id(7, 172102464820900362L);
        entityBuilder.property("type", 9).id(8, 4050380006512356046L);

        entityBuilder.entityDone();
    }

    /**
     * Creates the store builder from the model bytes, then registers each entity's EntityInfo
     * instance, which hands the store that class's properties, cursor factory and id getter. It
     * returns the builder unbuilt, so the caller still has to build the store from it.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(getModel());
        // Registration order follows the entity ids 1 to 10 used in getModel.
        boxStoreBuilder.entity(CoolEventInfo.__INSTANCE);
        boxStoreBuilder.entity(CoolSupplierInfo.__INSTANCE);
        boxStoreBuilder.entity(CoolUserInfo.__INSTANCE);
        boxStoreBuilder.entity(ExpenseInfo.__INSTANCE);
        boxStoreBuilder.entity(GuestInfo.__INSTANCE);
        boxStoreBuilder.entity(GuestTableObjectInfo.__INSTANCE);
        boxStoreBuilder.entity(OrderStatusEntityInfo.__INSTANCE);
        boxStoreBuilder.entity(ProductEntityInfo.__INSTANCE);
        boxStoreBuilder.entity(SaleEntityInfo.__INSTANCE);
        boxStoreBuilder.entity(TableEntityInfo.__INSTANCE);
        return boxStoreBuilder;
    }

    /**
     * Builds the whole model on one ModelBuilder and returns its serialized bytes; each call
     * rebuilds it from scratch.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must name the highest entity id and its uid. Both equal Table's id(10,
        // 6043408724685367162L) in buildEntityTable, so an entity added with a higher id needs
        // them raised to match.
        modelBuilder.lastEntityId(10, 6043408724685367162L);
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);
        // Each call adds one complete entity; the order here sets the entity order in the model
        // and matches the ids 1 to 10.
        buildEntityCoolEvent(modelBuilder);
        buildEntityCoolSupplier(modelBuilder);
        buildEntityCoolUser(modelBuilder);
        buildEntityExpense(modelBuilder);
        buildEntityGuest(modelBuilder);
        buildEntityGuestTableObject(modelBuilder);
        buildEntityOrderStatus(modelBuilder);
        buildEntityProduct(modelBuilder);
        buildEntitySale(modelBuilder);
        buildEntityTable(modelBuilder);
        // build serializes everything added above into the byte array that builder() passes to the
        // BoxStoreBuilder constructor.
        return modelBuilder.build();
    }
}
