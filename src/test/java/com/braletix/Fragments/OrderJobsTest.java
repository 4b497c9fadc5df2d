/*
 * Drives the app end to end under Robolectric through printed orders: filling the order details
 * form, reaching the cart, paying, and listing stored orders. Each test creates a wedding event
 * for its own phone number and opens the app on it with helpers from InvitationJobsTest. It then
 * clicks and types into views by id and waits with AppRunner.run before asserting on the shown
 * fragment, its dialogs, its arguments or the event stored afterwards. The private helpers chain:
 * openOrderDetails lands on OrderDetailsFragment, orderToCart fills and submits a 300-invitation
 * home-delivery order, and orderToPayment continues through checkout into payment. PayMe's paid
 * flag is switched on inside one test only and reset in a finally block.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.shown;
import static com.braletix.AppRunner.text;
import static com.braletix.Fragments.InvitationJobsTest.addPrintedOrder;
import static com.braletix.Fragments.InvitationJobsTest.child;
import static com.braletix.Fragments.InvitationJobsTest.createEvent;
import static com.braletix.Fragments.InvitationJobsTest.item;
import static com.braletix.Fragments.InvitationJobsTest.launchToEventMenu;
import static com.braletix.Fragments.InvitationJobsTest.message;
import static com.braletix.Fragments.InvitationJobsTest.openDesigns;
import static com.braletix.Fragments.InvitationJobsTest.pay;
import static com.braletix.Fragments.InvitationJobsTest.storedEvent;
import static com.braletix.Fragments.InvitationJobsTest.wedding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braletix.Activities.MainActivity;
import com.braletix.AppRunner;
import com.braletix.Managers.InvitationManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;
import com.braletix.R;
import com.google.android.material.textfield.TextInputLayout;
import com.paymeservice.android.PayMe;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.InfoDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 41-44: printed invitations ordered, the cart, payment and the order status list. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Id of the event created by the running test; openOrderDetails and the tests set it, and the
     * stored-event assertions read it back later in the same test.
     */
    private String eventId;

    @Before
    public void startBackend() throws Exception {
        // Runs before every test, so each test starts from a freshly prepared device.
        AppRunner.prepareDevice();
    }

    /** A wedding with design inv4 chosen (and envelope env2 if asked); the app opened on its order details. */
    private MainActivity openOrderDetails(String phone, boolean withEnvelope) throws Exception {
        // Design inv4 is stored as selected before the app is launched, so the order details
        // screen has a chosen design; envelope env2 is stored too when withEnvelope is true, which
        // makes the envelope section appear.
        CoolEvent event = wedding("01/02/2030");
        eventId = createEvent(phone, event, true);
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv4", done::accept));
        if (withEnvelope)
            ManagersTest.await(done -> InvitationManager.setSelectedEnvelope(eventId, "env2", done::accept));
        MainActivity main = openDesigns(launchToEventMenu(phone, event.getUid()));
        // Clicks the item at index 3 of the invitation set list, then waits before using the
        // back-to-order-details control.
        item(main.findViewById(R.id.set_invitations), 3).performClick();
        AppRunner.run(1500);
        main.findViewById(R.id.invitation_back_orderDetails).performClick();
        AppRunner.run(1000);
        // On failure the message is the fragment actually shown, which tells where navigation
        // stopped.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderDetailsFragment);
        return main;
    }

    /**
     * Sets the text directly, without focus or key events; the totals asserted right after typing
     * show the screen reacts to this.
     */
    private static void type(MainActivity main, int field, String text) {
        ((TextView) main.findViewById(field)).setText(text);
    }

    /**
     * Reads the total from the whole decor view rather than from a single fragment's view.
     */
    private static String total(MainActivity main) {
        return text(main.getWindow().getDecorView(), R.id.totalPriceText_XML);
    }

    /**
     * Every click is followed by a wait of the given milliseconds; callers pass 1000 to 1500 where
     * the click changes screens or touches storage.
     */
    private static void click(MainActivity main, int id, long wait) {
        main.findViewById(id).performClick();
        AppRunner.run(wait);
    }

    /**
     * Ticks home delivery and fills the three required address fields; floor is left empty, which
     * the validation test shows is allowed.
     */
    private static void homeDelivery(MainActivity main) {
        click(main, R.id.checkBoxHomeDeliveryXML, 100);
        type(main, R.id.streetInput_XML, "הרצל");
        type(main, R.id.buildingInput_XML, "10");
        type(main, R.id.cityInput_XML, "תל אביב");
    }

    /** 300 invitations on paper 1, and on to the cart for home delivery. */
    private static Fragment orderToCart(MainActivity main) {
        // Paper 1 at 300 copies totals 270 before delivery; later figures build on it, such as 310
        // once the 40 home-delivery fee is added.
        click(main, R.id.paperTypeCheckBox1_XML, 100);
        type(main, R.id.quantityInput_XML, "300");
        assertEquals(main.getString(R.string.total_price, "270"), total(main));
        homeDelivery(main);
        click(main, R.id.submitBtn_XML, 1500);
        return shown(main);
    }

    /**
     * Returns what pay(main) yields; the payment tests use it as the payment fragment with its
     * confirm dialog already open.
     */
    private static Fragment orderToPayment(MainActivity main) {
        orderToCart(main);
        click(main, R.id.btn_checkout, 1000);
        return pay(main);
    }

    /**
     * Finds the ConfirmDialogFragment among the owner's children, checks it was opened with
     * dialog_code 104, and presses OK or cancel; fails when no dialog is showing.
     */
    private static void confirm(Fragment owner, int code, boolean yes) {
        ConfirmDialogFragment dialog = child(owner, ConfirmDialogFragment.class);
        assertNotNull(dialog);
        assertEquals(code, dialog.getArguments().getInt("dialog_code"));
        dialog.getView().findViewById(yes ? R.id.ok_button : R.id.cancel).performClick();
        AppRunner.run(1500);
    }

    @Test
    public void printedInvitationsAreOrderedForHomeDelivery() throws Exception {
        MainActivity main = openOrderDetails("0522000041", false);
        click(main, R.id.paperTypeCheckBox1_XML, 100);
        type(main, R.id.quantityInput_XML, "300");
        assertEquals(main.getString(R.string.total_price, "270"), total(main));
        click(main, R.id.checkBoxHomeDeliveryXML, 100);
        // Home delivery adds 40, so 270 + 40 = 310, and it reveals the address group.
        assertEquals(main.getString(R.string.total_price, "310"), total(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.delivery_group_XML).getVisibility());
        type(main, R.id.streetInput_XML, "הרצל");
        type(main, R.id.buildingInput_XML, "10");
        type(main, R.id.cityInput_XML, "תל אביב");
        Fragment details = shown(main);
        // The price list opens an InfoDialogFragment as a child of the details fragment without
        // leaving the screen.
        click(main, R.id.priceListBtn_XML, 300);
        assertNotNull(child(details, InfoDialogFragment.class));
        click(main, R.id.submitBtn_XML, 1500);

        Fragment cart = shown(main);
        assertTrue(String.valueOf(cart), cart instanceof OrderStatusFragment);
        // The cart is an OrderStatusFragment added under the tag FragmentCart, and the sale it
        // shows travels in its arguments.
        assertEquals("com.braletix.Fragments.FragmentCart", cart.getTag());
        Sale sale = cart.getArguments().getParcelable("sale");
        assertEquals(1, sale.getProducts().size());
        Product printed = sale.getProducts().get(0);
        // Item type 1 marks the printed invitations; the 40 delivery price asserted below matches
        // the step seen in the total.
        assertEquals(1, printed.getItemType());
        assertEquals("inv4", printed.getItemId());
        assertEquals(300, printed.getItemCount());
        assertEquals(270.0, printed.getTotalPrice(), 0.001);
        assertTrue(printed.getURL_front(), printed.getURL_front().contains("kind=print"));
        assertEquals(40.0, sale.getDeliveryPrice(), 0.001);
        assertEquals("תל אביב", sale.getCity());
    }

    @Test
    public void orderDetailsRefuseWhatIsMissingOrTooFew() throws Exception {
        MainActivity main = openOrderDetails("0522100041", false);
        Fragment details = shown(main);
        // Validation reports one failure at a time in a fixed order: paper type, then minimum
        // quantity (100 on a first order), then delivery method.
        click(main, R.id.submitBtn_XML, 300);
        assertEquals(main.getString(R.string.order_choose_paper_type), message(details));
        click(main, R.id.paperTypeCheckBox2_XML, 100);
        type(main, R.id.quantityInput_XML, "99");
        // On paper 2, 99 copies are priced at 150, and 100 copies cost the same, as the pickup
        // total later shows.
        assertEquals(main.getString(R.string.total_price, "150"), total(main));
        click(main, R.id.submitBtn_XML, 300);
        assertEquals(main.getString(R.string.order_min_quantity, 100), message(details));
        type(main, R.id.quantityInput_XML, "100");
        click(main, R.id.submitBtn_XML, 300);
        assertEquals(main.getString(R.string.order_choose_delivery), message(details));

        click(main, R.id.checkBoxHomeDeliveryXML, 100);
        assertEquals(main.getString(R.string.total_price, "190"), total(main));
        // A digit in the city makes it invalid; submitting clears that field and marks street,
        // building and city as empty, while floor stays optional and the screen does not move on.
        type(main, R.id.cityInput_XML, "תל אביב 5");
        click(main, R.id.submitBtn_XML, 300);
        assertEquals("", text(main.getWindow().getDecorView(), R.id.cityInput_XML));
        for (int layout : new int[]{R.id.streetInputLayout_XML, R.id.buildingLayout_XML, R.id.cityLayout_XML})
            assertEquals(main.getString(R.string.field_cannot_empty), String.valueOf(((TextInputLayout) main.findViewById(layout)).getError()));
        assertNull(((TextInputLayout) main.findViewById(R.id.floorLayout_XML)).getError());
        assertTrue(shown(main) instanceof OrderDetailsFragment);

        // Switching to pickup drops the 40 fee (190 to 150), and the resulting sale has delivery
        // type 3 and delivery price 0.
        click(main, R.id.checkBoxPickupXML, 100);
        assertEquals(main.getString(R.string.total_price, "150"), total(main));
        click(main, R.id.submitBtn_XML, 1500);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment);
        Sale sale = shown(main).getArguments().getParcelable("sale");
        assertEquals(3, sale.getDeliveryType());
        assertEquals(0.0, sale.getDeliveryPrice(), 0.001);
    }

    @Test
    public void reorderTakesTwentyAtTheUnitPrice() throws Exception {
        CoolEvent event = wedding("01/02/2030");
        eventId = createEvent("0522200041", event, true);
        // An earlier printed order for this event makes this a reorder, which lowers the minimum
        // to 20 copies; 20 copies on paper 1 total 20.
        addPrintedOrder(eventId, "2029-12-01 10:00:00");
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv5", done::accept));
        MainActivity main = launchToEventMenu("0522200041", event.getUid());
        // Here the invitations button leads straight to InvitationFragment, without openDesigns or
        // picking a list item.
        click(main, R.id.invitations_button, 1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof InvitationFragment);
        click(main, R.id.invitation_back_orderDetails, 1000);
        Fragment details = shown(main);
        assertTrue(String.valueOf(details), details instanceof OrderDetailsFragment);

        click(main, R.id.paperTypeCheckBox1_XML, 100);
        type(main, R.id.quantityInput_XML, "19");
        click(main, R.id.submitBtn_XML, 300);
        assertEquals(main.getString(R.string.order_min_quantity, 20), message(details));
        type(main, R.id.quantityInput_XML, "20");
        assertEquals(main.getString(R.string.total_price, "20"), total(main));
        click(main, R.id.checkBoxPickupXML, 100);
        click(main, R.id.submitBtn_XML, 1500);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment);
    }

    @Test
    public void cartShowsRowsNetVatAndTotal() throws Exception {
        MainActivity main = openOrderDetails("0522000042", true);
        Fragment details = shown(main);
        // With env2 selected beforehand, the envelope section is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.envelopeLayout_XML).getVisibility());
        click(main, R.id.paperTypeCheckBox1_XML, 100);
        type(main, R.id.quantityInput_XML, "300");
        type(main, R.id.envelopeCountInput_XML, "30");
        homeDelivery(main);
        click(main, R.id.submitBtn_XML, 300);
        // Envelopes must number at least 50 and need a type; 60 of type 1 add 42, so 270 + 40 + 42
        // = 352.
        assertEquals(main.getString(R.string.order_min_envelopes, 50), message(details));
        type(main, R.id.envelopeCountInput_XML, "60");
        click(main, R.id.submitBtn_XML, 300);
        assertEquals(main.getString(R.string.order_choose_envelope_type), message(details));
        click(main, R.id.checkBoxEnvelopeType1_XML, 100);
        assertEquals(main.getString(R.string.total_price, "352"), total(main));
        click(main, R.id.submitBtn_XML, 1500);

        View cart = shown(main).getView();
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment);
        ViewGroup rows = cart.findViewById(R.id.product_list_layout);
        // Rows come as envelopes, invitations, then delivery, each shown without VAT: 42 / 1.17 =
        // 35.9, 270 / 1.17 = 230.77, 40 / 1.17 = 34.19. The subtotal is 352 / 1.17 = 300.85 rather
        // than the sum of the rounded rows (300.86), and VAT is 352 − 300.85 = 51.15.
        assertEquals(3, rows.getChildCount());
        assertEquals("60", text(rows.getChildAt(0), R.id.product_quantity_num));
        assertEquals("₪35.9", text(rows.getChildAt(0), R.id.product_price_text));
        assertEquals("300", text(rows.getChildAt(1), R.id.product_quantity_num));
        assertEquals("₪230.77", text(rows.getChildAt(1), R.id.product_price_text));
        assertTrue(text(rows.getChildAt(2), R.id.product_name_text).startsWith(main.getString(R.string.sale_delivery)));
        assertEquals("₪34.19", text(rows.getChildAt(2), R.id.product_price_text));
        assertEquals("₪300.85", text(cart, R.id.sub_total_text));
        assertEquals("₪51.15", text(cart, R.id.vat_text));
        assertEquals("₪352", text(cart, R.id.total_text));

        click(main, R.id.btn_checkout, 1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof PaymentFragment);
        // The payment button carries the same gross total as the cart.
        assertTrue(text(shown(main).getView(), R.id.apply_btn).contains("₪352"));
    }

    @Test
    public void paymentIsRefusedUnpaidAndRecordedPaid() throws Exception {
        MainActivity main = openOrderDetails("0522000043", false);
        Fragment payment = orderToPayment(main);
        // With PayMe's paid flag off, confirming shows the refusal message and stores no order.
        confirm(payment, 104, true);
        assertEquals("התשלום נדחה", message(payment));
        assertEquals(0, storedEvent(main, eventId).getOrders().size());

        // The finally block turns the flag off again, so later tests still see refused payments.
        PayMe.setPaidForTests(true);
        try {
            // Applying again reopens the confirm dialog with code 104; this time the sale is
            // stored with status 1 and the 300 printed invitations.
            click(main, R.id.apply_btn, 500);
            confirm(payment, 104, true);
            assertEquals(main.getString(R.string.payment_completed_success), text(payment.getView(), R.id.status_tv));
            Sale recorded = storedEvent(main, eventId).getOrders().get(0);
            assertEquals(1, recorded.getStatus());
            assertEquals(300, recorded.getProductByType(1).getItemCount());

            // pay_btn leaves payment for the event menu, whose extra button opens
            // OrderStatusFragment2 listing the one recorded order by its sale id.
            click(main, R.id.pay_btn, 1500);
            assertTrue(String.valueOf(shown(main)), shown(main) instanceof EventMenuFragment);
            click(main, R.id.event_menu_button_extra, 1000);
            assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment2);
            ViewGroup orders = main.findViewById(R.id.orders);
            assertEquals(1, orders.getChildCount());
            assertEquals(String.valueOf(recorded.getSaleId()), text(orders.getChildAt(0), R.id.sale_id));
        } finally {
            PayMe.setPaidForTests(false);
        }
    }

    @Test
    public void paymentFormChecksEveryField() throws Exception {
        MainActivity main = openOrderDetails("0522100043", false);
        Fragment payment = orderToPayment(main);
        // The first dialog is cancelled so the form can be edited.
        confirm(payment, 104, false);
        // Each row holds the input field, a bad value, the layout expected to show the error, and
        // that error's string.
        Object[][] cases = {
                {R.id.cvv_et, "", R.id.cvv_layout, R.string.field_cannot_empty},
                {R.id.social_id_et, "123456", R.id.social_id_layout, R.string.invalid_social_id},
                {R.id.email_et, "david@", R.id.email_layout, R.string.invalid_email},
                {R.id.phone_et, "05#12", R.id.phone_layout, R.string.invalid_phone},
                {R.id.cvv_et, "12", R.id.cvv_layout, R.string.invalid_cvv},
                {R.id.expiry_et, "12/3", R.id.expiry_layout, R.string.invalid_date},
                {R.id.expiry_et, "01/20", R.id.expiry_layout, R.string.expired_card},
                {R.id.name_et, "דוד 2", R.id.name_layout, R.string.invalid_name},
        };
        // One field at a time is spoiled and then restored to its prefilled value, so each apply
        // fails on that field alone; a failing form must not open the confirm dialog.
        for (Object[] bad : cases) {
            TextView field = main.findViewById((int) bad[0]);
            String good = field.getText().toString();
            field.setText((String) bad[1]);
            click(main, R.id.apply_btn, 300);
            assertEquals(main.getString((int) bad[3]), String.valueOf(((TextInputLayout) main.findViewById((int) bad[2])).getError()));
            assertNull(child(payment, ConfirmDialogFragment.class));
            field.setText(good);
        }
        // With every field valid again, apply opens the dialog; cancelling it leaves no message
        // and stores no order.
        click(main, R.id.apply_btn, 300);
        confirm(payment, 104, false);
        assertNull(message(payment));
        assertEquals(0, storedEvent(main, eventId).getOrders().size());
    }

    @Test
    public void ordersAreListedWithTheirStatusAndDate() throws Exception {
        CoolEvent event = wedding("01/02/2030");
        eventId = createEvent("0522000044", event, true);
        // The order is added with a null date, so the test reads the stored date back instead of
        // assuming one.
        String saleId = addPrintedOrder(eventId, null);
        MainActivity main = launchToEventMenu("0522000044", event.getUid());
        click(main, R.id.event_menu_button_extra, 1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment2);
        ViewGroup orders = main.findViewById(R.id.orders);
        assertEquals(1, orders.getChildCount());
        assertEquals(saleId, text(orders.getChildAt(0), R.id.sale_id));
        assertEquals(main.getString(R.string.order_status_one), text(orders.getChildAt(0), R.id.status));
        // Stored dates use yyyy-MM-dd HH:mm:ss and the list shows the same day as dd.MM.yyyy, so
        // 2029-12-01 10:00:00 would show as 01.12.2029.
        Date ordered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(storedEvent(main, eventId).getOrders().get(0).getDate());
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(ordered), text(orders.getChildAt(0), R.id.order_date));
        assertEquals(View.GONE, main.findViewById(R.id.empty_layout).getVisibility());

        CoolEvent without = wedding("01/03/2030");
        // A second phone number with an event that has no orders sees an empty list and the empty
        // layout.
        main = launchToEventMenu("0522100044", createEventUid("0522100044", without));
        click(main, R.id.event_menu_button_extra, 1000);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.orders)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
    }

    private static String createEventUid(String phone, CoolEvent event) {
        // Passes false as the third argument, where the other tests pass true, and returns the
        // event's uid for launching.
        createEvent(phone, event, false);
        return event.getUid();
    }

    @Test
    public void pickupChosenBackFromTheCartLeavesNoDeliveryInTheSale() throws Exception {
        MainActivity main = openOrderDetails("0522300041", false);
        assertTrue(String.valueOf(orderToCart(main)), shown(main) instanceof OrderStatusFragment);
        // Back from the cart returns to the details form with home delivery still chosen, so the
        // total is still 310.
        main.onBackPressed();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderDetailsFragment);
        assertEquals(main.getString(R.string.total_price, "310"), total(main));
        // Choosing pickup removes the 40 fee, leaving a sale with delivery type 3, price 0, no
        // city and a cart total of 270.
        click(main, R.id.checkBoxPickupXML, 100);
        assertEquals(main.getString(R.string.total_price, "270"), total(main));
        click(main, R.id.submitBtn_XML, 1500);

        Fragment cart = shown(main);
        assertTrue(String.valueOf(cart), cart instanceof OrderStatusFragment);
        Sale sale = cart.getArguments().getParcelable("sale");
        assertEquals(3, sale.getDeliveryType());
        assertEquals(0.0, sale.getDeliveryPrice(), 0.001);
        assertNull(sale.getCity());
        assertEquals("₪270", text(cart.getView(), R.id.total_text));
    }
}
