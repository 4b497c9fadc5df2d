package com.braletix.Objects;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;

/**
 * Builds the ObjectBox model bytes for the ten entities in this package and pairs them with each
 * entity's info in builder(). Entities get the numbers 1 to 10 in the order their build methods
 * are called from getModel. Within each entity, property numbers are used once each and match the
 * third argument of the Property fields in that entity's info class.
 */
public class ObjectBoxModelBuilder {
    private static void buildEntityCoolEvent(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("CoolEvent");

        // The pair on the right repeats the number and long value given to the highest-numbered
        // property, customDesign (35). Every entity below keeps this rule, even where that
        // property is not listed last, as with smsName in CoolUser and itemPriceCents in Product.
        entityBuilder.e(1, 7879561445844697086L).f(35, 4296638008339727547L);
        entityBuilder.d(1);
        // The second argument follows the Java type of the matching Property field, as
        // OrderStatusEntityInfo and ProductEntityInfo show: 6 for long, 9 for String, 5 for int
        // and 8 for double. So pushId is 6, eventId 9, status 5 and itemPrice 8.
        entityBuilder.g("eventId", 6).d(1, 5492486138366119811L).c(1);
        entityBuilder.g("id", 9).d(2, 7152110104243531826L);
        entityBuilder.g("uid", 9).d(3, 3244173559655516898L);
        entityBuilder.g("name", 9).d(4, 4757576681951034123L);
        entityBuilder.g("type", 5).d(5, 4941790205251044385L);
        entityBuilder.g("active", 5).d(6, 24564703549866305L);
        entityBuilder.g("date", 9).d(7, 7236870765318062535L);
        entityBuilder.g("birth_day", 9).d(8, 6264825673485632444L);
        entityBuilder.g("start_time", 9).d(9, 4359491812505949423L);
        entityBuilder.g("hupa_time", 9).d(10, 4914118970843246923L);
        entityBuilder.g("dance_time", 9).d(11, 4684499062060695846L);
        entityBuilder.g("groom_name", 9).d(12, 3454079901713323629L);
        entityBuilder.g("bride_name", 9).d(13, 9034589771014796942L);
        entityBuilder.g("celebrant_name", 9).d(14, 2497184797014591600L);
        entityBuilder.g("groom_parents", 9).d(15, 7758910855838618019L);
        entityBuilder.g("bride_parents", 9).d(16, 8656551892409529866L);
        entityBuilder.g("groom_parents2", 9).d(17, 7702630191980105947L);
        entityBuilder.g("bride_parents2", 9).d(18, 5948763924773587930L);
        entityBuilder.g("start_line", 9).d(19, 4012064396407584133L);
        entityBuilder.g("invite_line", 9).d(20, 6920264777445980390L);
        entityBuilder.g("end_line", 9).d(21, 8245306939550695385L);
        entityBuilder.g("hall_id", 6).d(22, 2467376992585073105L);
        entityBuilder.g("description", 9).d(23, 451471738966508417L);
        entityBuilder.g("invitationId", 9).d(24, 7647884143976348360L);
        entityBuilder.g("envelopeId", 9).d(25, 5598332807324257553L);
        entityBuilder.g("isEnvelopeOrdered", 5).d(26, 4769883269813593427L);
        entityBuilder.g("envelopeAmount", 5).d(27, 3900349963150270770L);
        entityBuilder.g("envelopePaper", 9).d(28, 2120977346153487608L);
        entityBuilder.g("envelopePrintType", 9).d(29, 6606906035638482788L);
        entityBuilder.g("order_id", 6).d(30, 6227837312025182266L);
        entityBuilder.g("totalGuests", 5).d(31, 4546532395128012457L);
        entityBuilder.g("comingGuests", 5).d(32, 5899266716781540943L);
        entityBuilder.g("notComingGuests", 5).d(33, 110642491458047717L);
        entityBuilder.g("basad", 9).d(34, 7203089244644921276L);
        entityBuilder.g("customDesign", 5).d(35, 4296638008339727547L);

        entityBuilder.c();
    }

    private static void buildEntityCoolSupplier(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("CoolSupplier");

        entityBuilder.e(2, 1252437678591026403L).f(9, 7929403220039137229L);
        entityBuilder.d(1);
        entityBuilder.g("supplierId", 6).d(1, 5281399801300275007L).c(1);
        entityBuilder.g("supplierName", 9).d(2, 8059030123635091018L);
        entityBuilder.g("supplierAbout", 9).d(3, 6925382691432776127L);
        entityBuilder.g("supplierAdress", 9).d(4, 8119850943330355908L);
        entityBuilder.g("supplierWeb", 9).d(5, 5574881070704306398L);
        entityBuilder.g("supplierPhone", 9).d(6, 8975542164658758735L);
        entityBuilder.g("place_Id", 9).d(7, 8898176192102457683L);
        entityBuilder.g("supplier_Lat", 8).d(8, 2475166538150118620L);
        entityBuilder.g("supplier_Lng", 8).d(9, 7929403220039137229L);

        entityBuilder.c();
    }

    private static void buildEntityCoolUser(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("CoolUser");

        entityBuilder.e(3, 2795710263637405363L).f(13, 8151282006331629751L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 6229966995287242122L).c(1);
        entityBuilder.g("loginType", 5).d(2, 5021390356629296022L);
        entityBuilder.g("password", 9).d(3, 129540269884528724L);
        entityBuilder.g("username", 9).d(4, 3950793444697326099L);
        entityBuilder.g("firstName", 9).d(5, 87418939082018836L);
        entityBuilder.g("lastName", 9).d(6, 750381673044981580L);
        // Listed seventh but numbered 13, the highest in CoolUser, so the pair passed at the start
        // of this entity repeats smsName's values rather than encryptedId's (12).
        entityBuilder.g("smsName", 9).d(13, 8151282006331629751L);
        entityBuilder.g("email", 9).d(7, 1588032454776985433L);
        entityBuilder.g("userPhone", 9).d(8, 4414235939516341190L);
        entityBuilder.g("pic", 9).d(9, 906024312061596775L);
        entityBuilder.g("token", 9).d(10, 8158909621434618202L);
        entityBuilder.g("smsLeft", 5).d(11, 9131139724129238143L);
        entityBuilder.g("encryptedId", 9).d(12, 8082473179820357328L);

        entityBuilder.c();
    }

    private static void buildEntityExpense(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("Expense");

        entityBuilder.e(4, 7524058802584233632L).f(7, 5688574215489761446L);
        entityBuilder.d(1);
        entityBuilder.g("expenseId", 6).d(1, 4707072006860356783L).c(1);
        entityBuilder.g("eventId", 9).d(2, 495708001836442493L);
        entityBuilder.g("name", 9).d(3, 3150697812157595475L);
        entityBuilder.g("sum", 8).d(4, 6268707407798912161L);
        entityBuilder.g("type", 5).d(5, 5752934731638610320L);
        entityBuilder.g("resId", 5).d(6, 6256854626461995376L);
        entityBuilder.g("resourcePath", 9).d(7, 5688574215489761446L);

        entityBuilder.c();
    }

    private static void buildEntityGuest(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("Guest");

        entityBuilder.e(5, 4900651960816723366L).f(25, 5841487768896863645L);
        entityBuilder.d(1);
        entityBuilder.g("guestId", 6).d(1, 5040132435823979866L).c(1);
        entityBuilder.g("guest_id", 9).d(2, 7821373492116850028L);
        entityBuilder.g("eventId", 9).d(3, 7848658181476266363L);
        entityBuilder.g("guestName", 9).d(4, 2311676188573791249L);
        entityBuilder.g("guestPhone", 9).d(5, 8841646038562502138L);
        entityBuilder.g("guestEmail", 9).d(6, 5269372488908610024L);
        entityBuilder.g("photoUri", 9).d(7, 976584911521174100L);
        entityBuilder.g("picBase64String", 9).d(8, 1244517843488670488L);
        entityBuilder.g("guestCategory", 5).d(9, 1085364158265062656L);
        entityBuilder.g("guestComing", 5).d(10, 7580752847268659530L);
        entityBuilder.g("guestStatus", 9).d(11, 3005164577188474331L);
        entityBuilder.g("presentSum", 5).d(12, 2594286951451681435L);
        entityBuilder.g("presentString", 9).d(13, 8644772045582894553L);
        entityBuilder.g("tableId", 6).d(14, 3406580852861321638L);
        entityBuilder.g("tableGuestCount", 5).d(15, 5396035134036135284L);
        entityBuilder.g("isNoPresent", 5).d(16, 1894121565008624045L);
        entityBuilder.g("localContactId", 6).d(17, 5611350399638344963L);
        entityBuilder.g("seatSent", 5).d(18, 4465656963154462953L);
        entityBuilder.g("reminderSent", 5).d(19, 6808129963191219019L);
        entityBuilder.g("pausedSent", 5).d(20, 6457338926715883715L);
        entityBuilder.g("cancelledSent", 5).d(21, 8649075593839742383L);
        entityBuilder.g("shortId", 9).d(22, 9149888920230867812L);
        entityBuilder.g("groupTag", 9).d(23, 4903010609149608541L);
        entityBuilder.g("tableList", 9).d(24, 6974895964384686499L).c(2);
        entityBuilder.g("isSelected", 1).d(25, 5841487768896863645L);

        entityBuilder.c();
    }

    private static void buildEntityGuestTableObject(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("GuestTableObject");

        entityBuilder.e(6, 1695363514501659997L).f(5, 3232567067497207984L);
        entityBuilder.d(1);
        entityBuilder.g("id", 5).d(1, 2985230519328185898L);
        entityBuilder.g("guestId", 9).d(2, 9179620286702641981L);
        entityBuilder.g("tableId", 6).d(3, 4719426335864540969L).c(1);
        entityBuilder.g("count", 5).d(4, 2284163677757228808L);
        entityBuilder.g("isNew", 1).d(5, 3232567067497207984L);

        entityBuilder.c();
    }

    private static void buildEntityOrderStatus(ModelBuilder modelBuilder) {
        // The name and number 7 agree with __DB_NAME, __ENTITY_NAME and __ENTITY_ID in
        // OrderStatusEntityInfo. Property numbers 1 to 6 agree with the third argument of its
        // Property fields.
        EntityBuilder entityBuilder = modelBuilder.c("OrderStatus");

        entityBuilder.e(7, 3556480628933896886L).f(6, 8583549401509901101L);
        entityBuilder.d(1);
        entityBuilder.g("pushId", 6).d(1, 8525135194573068062L).c(1);
        entityBuilder.g("eventId", 9).d(2, 1599570312143729804L);
        entityBuilder.g("title", 9).d(3, 7239023175578485970L);
        entityBuilder.g("messageText", 9).d(4, 8331403883627226859L);
        entityBuilder.g("date", 9).d(5, 2530821007187034013L);
        entityBuilder.g("status", 5).d(6, 8583549401509901101L);

        entityBuilder.c();
    }

    private static void buildEntityProduct(ModelBuilder modelBuilder) {
        // The name and number 8 agree with the constants in ProductEntityInfo. Each property
        // number here matches the third argument of the Property field with the same name.
        EntityBuilder entityBuilder = modelBuilder.c("Product");

        entityBuilder.e(8, 3446654247986147885L).f(15, 4647440967446266016L);
        entityBuilder.d(1);
        entityBuilder.g("productId", 6).d(1, 5700797845552801020L).c(1);
        entityBuilder.g("userId", 9).d(2, 9111406604897506569L);
        entityBuilder.g("itemId", 9).d(3, 7488372459183537120L);
        entityBuilder.g("itemType", 5).d(4, 3442318961615703623L);
        entityBuilder.g("itemName", 9).d(5, 701339581978625725L);
        entityBuilder.g("itemPrice", 8).d(6, 4190119444969205629L);
        // Listed seventh but numbered 15, the highest in Product, so the entity's starting pair is
        // (15, 4647440967446266016L). ProductEntityInfo gives itemPriceCents position 6 and the
        // same number 15.
        entityBuilder.g("itemPriceCents", 6).d(15, 4647440967446266016L);
        entityBuilder.g("itemCount", 5).d(7, 1626935325775646884L);
        entityBuilder.g("itemDetails", 9).d(8, 3212520952825571491L);
        entityBuilder.g("notes", 9).d(9, 4030495440897591732L);
        entityBuilder.g("paperType", 5).d(10, 6826083613758283079L);
        entityBuilder.g("URL_front", 9).d(11, 103149684278882442L);
        entityBuilder.g("URL_back", 9).d(12, 7971763576131522883L);
        entityBuilder.g("orderedEnvelope", 5).d(13, 8419727200293490940L);
        entityBuilder.g("envelopePrint", 5).d(14, 6984985317686983378L);

        entityBuilder.c();
    }

    private static void buildEntitySale(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("Sale");

        entityBuilder.e(9, 8269926596159657632L).f(20, 2337576890653743478L);
        entityBuilder.d(1);
        entityBuilder.g("saleId", 6).d(1, 2013185985406701643L).c(1);
        entityBuilder.g("eventId", 9).d(2, 5767920960853134416L);
        entityBuilder.g("date", 9).d(3, 2940246536512074858L);
        entityBuilder.g("userId", 9).d(4, 7044580157086100657L);
        entityBuilder.g("phone", 9).d(5, 1498811487219533297L);
        entityBuilder.g("email", 9).d(6, 6930910411507155151L);
        entityBuilder.g("celebrantName", 9).d(7, 4228790499544429219L);
        entityBuilder.g("status", 5).d(8, 3006274414480980214L);
        entityBuilder.g("description", 9).d(9, 71825131685158625L);
        entityBuilder.g("deliveryType", 5).d(10, 1650408400181314319L);
        entityBuilder.g("deliveryPrice", 8).d(11, 204745690535616359L);
        entityBuilder.g("street", 9).d(12, 1045659273597849646L);
        entityBuilder.g("buildingNumber", 9).d(13, 6469820686750316592L);
        entityBuilder.g("floor", 9).d(14, 6138487757596992228L);
        entityBuilder.g("appartmentNumber", 9).d(15, 6268368748333838661L);
        entityBuilder.g("city", 9).d(16, 4374491798050974071L);
        entityBuilder.g("products", 9).d(17, 6099763062069610475L).c(2);
        entityBuilder.g("invitationId", 9).d(18, 6013914086087258353L);
        entityBuilder.g("URL_front", 9).d(19, 6485561597586220765L);
        entityBuilder.g("URL_back", 9).d(20, 2337576890653743478L);

        entityBuilder.c();
    }

    private static void buildEntityTable(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.c("Table");

        entityBuilder.e(10, 6043408724685367162L).f(8, 4050380006512356046L);
        entityBuilder.d(1);
        entityBuilder.g("id", 6).d(1, 2603236959395530371L).c(1);
        entityBuilder.g("event_id", 9).d(2, 4148499710207252998L);
        entityBuilder.g("places", 5).d(3, 3944566020706519880L);
        entityBuilder.g("relation", 5).d(4, 6687100882181836722L);
        entityBuilder.g("isCustomSeats", 5).d(5, 4976996127306114373L);
        entityBuilder.g("number", 5).d(6, 5211930481087934926L);
        entityBuilder.g("cell_index", 5).d(7, 172102464820900362L);
        entityBuilder.g("type", 9).d(8, 4050380006512356046L);

        entityBuilder.c();
    }

    /**
     * Registers each entity's info next to the model bytes, in entity-number order 1 to 10. Each
     * info's entity id agrees with the number used in getModel, for example OrderStatus 7 and
     * Product 8. The builder is returned unbuilt, so the caller can set further options before
     * calling build().
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(getModel());
        boxStoreBuilder.f(CoolEventInfo.__INSTANCE);
        boxStoreBuilder.f(CoolSupplierInfo.__INSTANCE);
        boxStoreBuilder.f(CoolUserInfo.__INSTANCE);
        boxStoreBuilder.f(ExpenseInfo.__INSTANCE);
        boxStoreBuilder.f(GuestInfo.__INSTANCE);
        boxStoreBuilder.f(GuestTableObjectInfo.__INSTANCE);
        boxStoreBuilder.f(OrderStatusEntityInfo.__INSTANCE);
        boxStoreBuilder.f(ProductEntityInfo.__INSTANCE);
        boxStoreBuilder.f(SaleEntityInfo.__INSTANCE);
        boxStoreBuilder.f(TableEntityInfo.__INSTANCE);
        return boxStoreBuilder;
    }

    /**
     * Produces the model bytes that builder() passes to the BoxStoreBuilder constructor. Entities
     * are added in number order, 1 to 10.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Follows the same rule as the per-entity pair: it repeats the number and long value of
        // the highest-numbered entity, Table (10).
        modelBuilder.d(10, 6043408724685367162L);
        modelBuilder.e(0, 0);
        modelBuilder.f(0, 0);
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
        return modelBuilder.a();
    }
}
