/*
 * Robolectric tests that drive MainActivity through the invitation screens: paged and
 * style-filtered design lists, starring, previewing and choosing a design, envelopes, the screen
 * that manages a chosen invitation, and custom front and back designs paid through the payment
 * form. Static helpers build the data through the manager classes (an account, an event, an
 * optional hall), launch the app with that account's phone session, open the event menu and then
 * the designs list. Tests click views and call AppRunner.run after each step so the work it starts
 * can finish before assertions. Results are checked on screen and also by reading stored state
 * back through the same managers, which needs the eventId field set by the setup helpers first.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Activities.MainActivity;
import com.braletix.AppRunner;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.InvitationManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Managers.SaleManager;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Invitation;
import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;
import com.braletix.R;
import com.paymeservice.android.PayMe;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ImagePagerDialog;
import app.dialogs.MessageDialogFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Jobs 35-40: invitation designs, the chosen design, envelopes and the custom design. */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobsTest {

    /**
     * Id of the event the current test created. openEventMenu sets it, and so do tests that call
     * createEvent directly; starredDesigns and the storedEvent calls read it. It is not reset
     * between tests, so each test must assign it before using it.
     */
    private String eventId;

    /**
     * Each test uses its own phone number and so its own account and event; this hook only calls
     * AppRunner.prepareDevice before every test.
     */
    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    /** Stores the event (its uid set) for a new phone account, with a hall if asked; returns its id. */
    static String createEvent(String phone, CoolEvent event, boolean withHall) {
        // The uid from the new account is stored on the event, and launchToEventMenu later reads
        // it back from event.getUid(), so the session it opens belongs to the event's owner.
        event.setUid(ManagersTest.newAccount(phone));
        // await blocks until the manager's callback fires; the ApiResponse data is the new event's
        // id, cast to String.
        String id = (String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getData();
        if (withHall) {
            // The hall is tied to the event by its id. Without a saved hall the invitations button
            // asks for one instead of opening the designs (see
            // designsNeedAHallAndAnEventStillToCome).
            EventPlace hall = new EventPlace(id, "אולם הגן", "הרצל 1", "", 32.1, 34.8, "10,12");
            // A code of 1 marks a successful save, the same check addPrintedOrder makes on orders.
            assertEquals(1, ((ApiResponse) ManagersTest.await(done -> VenueManager.saveHall(hall, done::accept))).getCode());
        }
        return id;
    }

    /** Launches the app with the account's phone session and opens the event's menu. */
    static MainActivity launchToEventMenu(String phone, String uid) throws Exception {
        // The session has to be stored before launch so the app starts already signed in as this
        // account.
        AppRunner.storePhoneSession(phone, uid);
        MainActivity main = (MainActivity) AppRunner.launch();
        RecyclerView events = main.findViewById(R.id.event_list_rv);
        // A fresh account owns exactly one event, so row 0 of the event list is the event just
        // created.
        events.getChildAt(0).performClick();
        AppRunner.run(1000);
        // String.valueOf(shown(main)) as the message makes a failure name the fragment actually on
        // screen; the other screen checks do the same.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof EventMenuFragment);
        return main;
    }

    /**
     * Also records the new event's id in eventId for the later stored-state checks.
     */
    private MainActivity openEventMenu(String phone, CoolEvent event, boolean withHall) throws Exception {
        eventId = createEvent(phone, event, withHall);
        return launchToEventMenu(phone, event.getUid());
    }

    static CoolEvent wedding(String date) {
        // Both partner names are set. The date string decides whether the event counts as
        // upcoming, when designs can be opened, or past, when the menu refuses with old_event_msg.
        CoolEvent event = new CoolEvent(1, date, "20:00");
        event.setGroom_name("דוד");
        event.setBride_name("שרה");
        return event;
    }

    private MainActivity openDesigns(String phone) throws Exception {
        // An upcoming date and a hall are both required before the invitations button opens the
        // designs list.
        return openDesigns(openEventMenu(phone, wedding("01/02/2030"), true));
    }

    static MainActivity openDesigns(MainActivity main) {
        main.findViewById(R.id.invitations_button).performClick();
        AppRunner.run(2000);
        // The designs screen is reached only when the event passes the hall and date checks;
        // otherwise this assertion fails.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof InvitationsFragment);
        return main;
    }

    static <T extends Fragment> T child(Fragment owner, Class<T> type) {
        // Only direct children of the owner's child fragment manager are searched, so dialogs the
        // fragment shows are found but nothing nested inside them; the first match wins and null
        // means none is showing.
        for (Fragment fragment : owner.getChildFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return type.cast(fragment);
        return null;
    }

    /** The text of the last message dialog the fragment shows, or null. */
    static String message(Fragment owner) {
        // Every match overwrites text, so with several message dialogs the one last in the
        // manager's list is returned; null means no message dialog is showing.
        String text = null;
        for (Fragment fragment : owner.getChildFragmentManager().getFragments())
            if (fragment instanceof MessageDialogFragment)
                text = ((TextView) fragment.getView().findViewById(R.id.message)).getText().toString();
        return text;
    }

    private List<String> starredDesigns(MainActivity main) {
        // Asks the manager directly instead of reading the list on screen. Ids come back in the
        // order returned; after starring rows 1 and 2 of the first page this gives [inv2, inv3].
        List<Invitation> designs = ManagersTest.await(done -> InvitationManager.fetchInvitations(main, 0, eventId, "", "1", (response, list) -> done.accept(list)));
        List<String> ids = new ArrayList<>();
        for (Invitation design : designs)
            ids.add(design.getInvitationId());
        return ids;
    }

    static CoolEvent storedEvent(MainActivity main, String eventId) {
        // The uid comes from the "UserData" preferences written by the phone session, or an empty
        // string if none is stored.
        String uid = main.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("uid", "");
        // Linear search of the account's events by id. It returns null when nothing matches, so a
        // caller's getter would then throw.
        List<CoolEvent> events = ManagersTest.await(done -> EventManager.getEventsList(uid, (response, list) -> done.accept(list)));
        for (CoolEvent event : events)
            if (event.getId().equals(eventId))
                return event;
        return null;
    }

    /** Records an order of 150 printed invitations of design inv5 for the event; returns the sale id. */
    static String addPrintedOrder(String eventId, String date) {
        // One printed product of design inv5 in 150 copies with both sides' images; the sale is
        // dated with a "yyyy-MM-dd HH:mm:ss" string.
        Product printed = new Product(1);
        printed.setItemId("inv5");
        printed.setItemCount(150);
        printed.setURL_front("front.png");
        printed.setURL_back("back.png");
        Sale order = new Sale(eventId);
        order.addProductToSale(printed);
        order.setDate(date);
        ApiResponse added = ManagersTest.await(done -> SaleManager.addOrder(order, done::accept));
        assertEquals(1, added.getCode());
        // String.valueOf turns whatever the response data holds into the sale id string.
        return String.valueOf(added.getData());
    }

    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for positions that are not laid out, so this
        // only works for rows currently bound; envelopeIsChosenForTheInvitation scrolls back to
        // the top before item(envelopes, 2) for that reason.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void designsAreBrowsedInPagesAndByStyle() throws Exception {
        MainActivity main = openDesigns("0521000035");
        RecyclerView designs = main.findViewById(R.id.set_invitations);
        // The first page holds 10 designs, and the fab that opens the custom design is visible.
        assertEquals(10, designs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());

        // Scrolls 600 px at a time, at most six times, and stops as soon as the count leaves 10,
        // so the next assertion sees exactly the second page: 10 + 10 = 20.
        for (int i = 0; i < 6 && designs.getAdapter().getItemCount() == 10; i++) {
            designs.scrollBy(0, 600);
            AppRunner.run(300);
        }
        assertEquals(20, designs.getAdapter().getItemCount());
        // Twelve more scrolls run without an early stop; reaching only 28 means the third page
        // held 8 designs and no further page loads.
        for (int i = 0; i < 12; i++) {
            designs.scrollBy(0, 600);
            AppRunner.run(300);
        }
        assertEquals(28, designs.getAdapter().getItemCount());

        // The index button toggles the style list; the list shows 7 styles.
        main.findViewById(R.id.index_floating_button).performClick();
        AppRunner.run(300);
        RecyclerView styles = main.findViewById(R.id.invitations_floating_list);
        assertEquals(View.VISIBLE, styles.getVisibility());
        assertEquals(7, styles.getAdapter().getItemCount());
        // Child 2 is the third style on screen; filtering by it leaves 4 designs.
        styles.getChildAt(2).performClick();
        AppRunner.run(1500);
        assertEquals(4, designs.getAdapter().getItemCount());

        // Tapping the index button again hides the styles and reloads the unfiltered list from its
        // first page: 10, not the 28 loaded before.
        main.findViewById(R.id.index_floating_button).performClick();
        AppRunner.run(1500);
        assertEquals(View.GONE, styles.getVisibility());
        assertEquals(10, designs.getAdapter().getItemCount());
    }

    @Test
    public void designsNeedAHallAndAnEventStillToCome() throws Exception {
        // This event is upcoming but has no hall.
        MainActivity main = openEventMenu("0521100035", wedding("01/02/2030"), false);
        main.findViewById(R.id.invitations_button).performClick();
        AppRunner.run(500);
        // The hall prompt is a ConfirmDialogFragment shown as a child of the event menu; its OK
        // button leads to EventPlaceFragment.
        ConfirmDialogFragment askForHall = child(shown(main), ConfirmDialogFragment.class);
        assertNotNull(askForHall);
        askForHall.getView().findViewById(R.id.ok_button).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof EventPlaceFragment);

        // A second account with a past date but with a hall: the menu stays shown and its message
        // dialog carries old_event_msg.
        main = openEventMenu("0521200035", wedding("01/02/2020"), true);
        main.findViewById(R.id.invitations_button).performClick();
        AppRunner.run(500);
        assertTrue(shown(main) instanceof EventMenuFragment);
        assertEquals(main.getString(R.string.old_event_msg), message(shown(main)));
    }

    @Test
    public void designIsStarredShownAmongTheStarredAndUnstarred() throws Exception {
        MainActivity main = openDesigns("0521000036");
        RecyclerView designs = main.findViewById(R.id.set_invitations);
        // On the first page position n holds design inv(n+1), so rows 1 and 2 star inv2 and inv3.
        item(designs, 1).findViewById(R.id.star_button).performClick();
        item(designs, 2).findViewById(R.id.star_button).performClick();
        AppRunner.run(1000);
        assertEquals(Arrays.asList("inv2", "inv3"), starredDesigns(main));

        // Switches to the starred view, which shows exactly the 2 starred designs.
        main.findViewById(R.id.starred_invitations_full).performClick();
        AppRunner.run(1500);
        assertEquals(2, designs.getAdapter().getItemCount());
        // Row 0 of the starred view is inv2; unstarring it removes it from storage, leaving
        // [inv3].
        item(designs, 0).findViewById(R.id.star_button).performClick();
        AppRunner.run(1000);
        assertEquals(Arrays.asList("inv3"), starredDesigns(main));
        // The list drops the unstarred row, so row 0 is now inv3; unstarring it empties both the
        // screen and the stored list.
        item(designs, 0).findViewById(R.id.star_button).performClick();
        AppRunner.run(1000);
        assertEquals(0, designs.getAdapter().getItemCount());
        assertEquals(Arrays.asList(), starredDesigns(main));
    }

    @Test
    public void designIsPreviewedFlippedAndChosen() throws Exception {
        MainActivity main = openDesigns("0521000037");
        RecyclerView designs = main.findViewById(R.id.set_invitations);
        // Row 2 is inv3, the id checked as chosen at the end of this test.
        item(designs, 2).performClick();
        AppRunner.run(1500);
        Fragment preview = shown(main);
        assertTrue(String.valueOf(preview), preview instanceof InvitationPreviewFragment);
        TextView side = main.findViewById(R.id.progressTextView);
        // The preview opens on the front side and the flip control switches the label to the back
        // side.
        assertEquals(main.getString(R.string.progressFrontView), side.getText().toString());
        main.findViewById(R.id.flipFrontImageView).performClick();
        AppRunner.run(1500);
        assertEquals(main.getString(R.string.progressBackView), side.getText().toString());

        View image = main.findViewById(R.id.invitationImageView);
        // A synthetic tap: down and up at the same point 50 ms apart, sent straight to the image
        // view. It opens an ImagePagerDialog as a child of the preview fragment, which is why
        // preview was captured before the tap.
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        AppRunner.run(1000);
        assertNotNull(child(preview, ImagePagerDialog.class));

        // Choosing the design shows InvitationFragment, and the tag is asserted too because that
        // class is shown under the ManageInvitationFragment tag.
        main.findViewById(R.id.doneInvitationButton).performClick();
        AppRunner.run(2000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof InvitationFragment);
        assertEquals("com.braletix.Fragments.ManageInvitationFragment", shown(main).getTag());
        assertEquals("inv3", storedEvent(main, eventId).getInvitationId());
    }

    @Test
    public void chosenInvitationIsManaged() throws Exception {
        CoolEvent event = wedding("01/02/2030");
        eventId = createEvent("0521000038", event, true);
        // Invitation inv4 and envelope env2 are set through the manager before launch, so the app
        // opens with both already chosen.
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv4", done::accept));
        ManagersTest.await(done -> InvitationManager.setSelectedEnvelope(eventId, "env2", done::accept));
        MainActivity main = openDesigns(launchToEventMenu("0521000038", event.getUid()));
        // Row 3 is inv4, the chosen design; tapping it opens the manage screen, while an unchosen
        // design opens the preview (see designIsPreviewedFlippedAndChosen).
        item(main.findViewById(R.id.set_invitations), 3).performClick();
        AppRunner.run(1500);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof InvitationFragment);
        assertEquals("com.braletix.Fragments.ManageInvitationFragment", shown(main).getTag());
        View envelope = main.findViewById(R.id.invitation_back_envelope);
        View removeEnvelope = main.findViewById(R.id.invitation_back_removeEnvelope);
        assertEquals(View.VISIBLE, main.findViewById(R.id.invitation_back_manageEnvelopes).getVisibility());
        assertEquals(View.VISIBLE, envelope.getVisibility());
        envelope.performClick();
        AppRunner.run(500);
        assertNotNull(child(shown(main), ImagePagerDialog.class));

        main.findViewById(R.id.invitation_back_share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT wraps the share intent; the shared text must
        // hold a share link whose SESS parameter is the event id, followed by a date parameter.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://share-site.example/share.php?SESS=" + eventId + "&date="));

        // Removing the envelope hides both the envelope view and its remove button and stores an
        // empty string, not null, as the envelope id.
        removeEnvelope.performClick();
        AppRunner.run(1000);
        assertEquals(View.GONE, envelope.getVisibility());
        assertEquals(View.GONE, removeEnvelope.getVisibility());
        assertEquals("", storedEvent(main, eventId).getEnvelopeId());

        main.findViewById(R.id.invitation_back_messageCenter).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof GuestSummaryFragment);
        // Back returns to the manage screen so the order details button can be reached.
        main.onBackPressed();
        AppRunner.run(1000);
        main.findViewById(R.id.invitation_back_orderDetails).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderDetailsFragment);
    }

    @Test
    public void pastEventShowsItsOrderedInvitationWithoutOrderingParts() throws Exception {
        CoolEvent event = wedding("01/02/2020");
        eventId = createEvent("0521100038", event, true);
        // A printed order dated before the past event date. With it, the invitations button opens
        // the ordered invitation instead of old_event_msg (compare
        // designsNeedAHallAndAnEventStillToCome).
        addPrintedOrder(eventId, "2019-12-01 10:00:00");

        MainActivity main = launchToEventMenu("0521100038", event.getUid());
        main.findViewById(R.id.invitations_button).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof InvitationFragment);
        // Order details, message centre and share are all hidden for a past event.
        for (int hidden : new int[]{R.id.invitation_back_orderDetails, R.id.invitation_back_messageCenter, R.id.invitation_back_share})
            assertEquals(View.GONE, main.findViewById(hidden).getVisibility());
        // Any state other than VISIBLE passes here, so both GONE and INVISIBLE are accepted.
        assertTrue(main.findViewById(R.id.invitation_back_manageEnvelopes).getVisibility() != View.VISIBLE);
        // Only order status remains visible, and it opens OrderStatusFragment2.
        assertEquals(View.VISIBLE, main.findViewById(R.id.invitation_back_orderStatus).getVisibility());
        main.findViewById(R.id.invitation_back_orderStatus).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment2);
    }

    @Test
    public void envelopeIsChosenForTheInvitation() throws Exception {
        CoolEvent event = wedding("01/02/2030");
        eventId = createEvent("0521000039", event, true);
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv4", done::accept));
        MainActivity main = openDesigns(launchToEventMenu("0521000039", event.getUid()));
        item(main.findViewById(R.id.set_invitations), 3).performClick();
        AppRunner.run(1500);
        // No envelope is chosen yet, so the envelope view is hidden until one is picked.
        assertEquals(View.GONE, main.findViewById(R.id.invitation_back_envelope).getVisibility());
        main.findViewById(R.id.invitation_back_manageEnvelopes).performClick();
        AppRunner.run(1500);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof FragmentEnvelopes);
        RecyclerView envelopes = main.findViewById(R.id.rec_envelope);
        // Envelopes are paged too: 10 at first and 12 after the next page, using the same
        // stop-early scroll loop as the designs list.
        assertEquals(10, envelopes.getAdapter().getItemCount());
        for (int i = 0; i < 6 && envelopes.getAdapter().getItemCount() == 10; i++) {
            envelopes.scrollBy(0, 600);
            AppRunner.run(300);
        }
        assertEquals(12, envelopes.getAdapter().getItemCount());
        // Scrolls back so position 2 has a bound view holder again; position 2 is env3.
        envelopes.scrollToPosition(0);
        AppRunner.run(300);
        item(envelopes, 2).performClick();
        AppRunner.run(2000);
        // Picking an envelope returns to the manage screen with the envelope shown and env3
        // stored.
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof InvitationFragment);
        assertEquals("com.braletix.Fragments.ManageInvitationFragment", shown(main).getTag());
        assertEquals(View.VISIBLE, main.findViewById(R.id.invitation_back_envelope).getVisibility());
        assertEquals("env3", storedEvent(main, eventId).getEnvelopeId());
    }

    private MainActivity openCustomDesign(String phone) throws Exception {
        MainActivity main = openDesigns(phone);
        main.findViewById(R.id.fab).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof AddCustomInvitationFragment);
        return main;
    }

    /** Taps a side's edit button and answers the photo picker with a PNG file. */
    private static void pickPhoto(MainActivity main, int editButton, int colour) throws Exception {
        // A 60 x 84 RGB image filled with one colour is written to a temporary PNG; each side gets
        // its own colour.
        BufferedImage image = new BufferedImage(60, 84, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++)
            for (int y = 0; y < 84; y++)
                image.setRGB(x, y, colour);
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        main.findViewById(editButton).performClick();
        // The edit button starts an activity for a result. The shadow captures that request, and
        // answering with the same intent routes the file Uri back to the screen that asked.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRunner.run(1500);
    }

    /** Checks the custom design out: the cart, then the payment form filled and sent. */
    private static Fragment checkOut(MainActivity main) {
        // On the custom screen viewDefaultDesignBtn proceeds to the cart (OrderStatusFragment),
        // and its checkout button leads to the payment form.
        main.findViewById(R.id.viewDefaultDesignBtn).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderStatusFragment);
        main.findViewById(R.id.btn_checkout).performClick();
        AppRunner.run(1000);
        return pay(main);
    }

    /** Fills the payment form with a buyer and a valid card, sends it and returns the screen shown. */
    static Fragment pay(MainActivity main) {
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof PaymentFragment);
        ((TextView) main.findViewById(R.id.name_et)).setText("דוד כהן");
        ((TextView) main.findViewById(R.id.social_id_et)).setText("123456782");
        ((TextView) main.findViewById(R.id.email_et)).setText("david@example.com");
        ((TextView) main.findViewById(R.id.phone_et)).setText("0521234567");
        ((TextView) main.findViewById(R.id.card_number_et)).setText("4580000000000000");
        ((TextView) main.findViewById(R.id.expiry_et)).setText("12/30");
        ((TextView) main.findViewById(R.id.cvv_et)).setText("123");
        // Whether the payment is accepted depends on PayMe.setPaidForTests; pay returns whatever
        // screen is shown afterwards.
        main.findViewById(R.id.apply_btn).performClick();
        AppRunner.run(1500);
        return shown(main);
    }

    @Test
    public void customDesignNeedsBothPhotosAndIsNotUploadedUnpaid() throws Exception {
        MainActivity main = openCustomDesign("0521000040");
        Fragment custom = shown(main);
        // Only the front photo is picked, so proceeding shows custom_design_missing_images and
        // leaves the custom screen in place.
        pickPhoto(main, R.id.frontImageEditButton, 0x3366cc);
        main.findViewById(R.id.viewDefaultDesignBtn).performClick();
        AppRunner.run(500);
        assertEquals(main.getString(R.string.custom_design_missing_images), message(custom));
        assertTrue(shown(main) instanceof AddCustomInvitationFragment);

        pickPhoto(main, R.id.backImageEditButton, 0xcc6633);
        Fragment payment = checkOut(main);
        // Without the paid flag the payment screen shows its rejection message, and nothing is
        // stored: customDesign stays 0 and there are no orders.
        assertEquals("התשלום נדחה", message(payment));
        CoolEvent stored = storedEvent(main, eventId);
        assertEquals(0, stored.getCustomDesign());
        assertEquals(0, stored.getOrders().size());
    }

    @Test
    public void paidCustomDesignIsUploaded() throws Exception {
        // The flag is static, so the finally block restores the unpaid default for later tests
        // even if an assertion fails.
        PayMe.setPaidForTests(true);
        try {
            MainActivity main = openCustomDesign("0521100040");
            pickPhoto(main, R.id.frontImageEditButton, 0x3366cc);
            pickPhoto(main, R.id.backImageEditButton, 0xcc6633);
            checkOut(main);
            // After an accepted payment pay_btn reads "ok"; tapping it returns to the custom
            // screen, which shows custom_design_saved with the front image on screen.
            TextView okButton = main.findViewById(R.id.pay_btn);
            assertEquals(main.getString(R.string.ok), okButton.getText().toString());
            okButton.performClick();
            AppRunner.run(3000);
            Fragment custom = shown(main);
            assertTrue(String.valueOf(custom), custom instanceof AddCustomInvitationFragment);
            assertEquals(main.getString(R.string.custom_design_saved), message(custom));
            assertTrue(main.findViewById(R.id.frontImageView).isShown());

            CoolEvent stored = storedEvent(main, eventId);
            // The stored event now has customDesign 1, invitation inv2 and one order whose first
            // product has item type 4.
            assertEquals(1, stored.getCustomDesign());
            assertEquals("inv2", stored.getInvitationId());
            assertEquals(1, stored.getOrders().size());
            assertEquals(4, stored.getOrders().get(0).getProducts().get(0).getItemType());
            String buyer = stored.getOrders().get(0).getUserId();
            // The order's user id is longer than 40 characters and differs from the account uid.
            assertTrue(buyer, buyer.length() > 40 && !buyer.equals(stored.getUid()));
            // The preview's front URL for inv2 now names the custom front image built from the
            // event id.
            String url = ManagersTest.await(done -> InvitationManager.fetchInvitationPreview(eventId, "inv2", (response, frontUrl, back, envelope) -> done.accept(frontUrl)));
            assertTrue(url, url.contains("/images/custom_" + eventId + "_front"));
        } finally {
            PayMe.setPaidForTests(false);
        }
    }

    @Test
    public void paidForCustomDesignIsSavedWithoutCheckout() throws Exception {
        CoolEvent event = wedding("01/02/2030");
        // An event created with customDesign already 1 hides the checkout button; saveChangesBtn
        // uploads straight away and adds no order.
        event.setCustomDesign(1);
        eventId = createEvent("0521200040", event, true);
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv6", done::accept));
        MainActivity main = openDesigns(launchToEventMenu("0521200040", event.getUid()));
        main.findViewById(R.id.fab).performClick();
        AppRunner.run(1000);
        Fragment custom = shown(main);
        assertEquals(View.GONE, main.findViewById(R.id.viewDefaultDesignBtn).getVisibility());
        pickPhoto(main, R.id.frontImageEditButton, 0x3366cc);
        pickPhoto(main, R.id.backImageEditButton, 0xcc6633);
        main.findViewById(R.id.saveChangesBtn).performClick();
        AppRunner.run(2000);
        assertEquals(main.getString(R.string.custom_design_saved), message(custom));
        String url = ManagersTest.await(done -> InvitationManager.fetchInvitationPreview(eventId, "inv6", (response, frontUrl, back, envelope) -> done.accept(frontUrl)));
        assertTrue(url, url.contains("/images/custom_" + eventId + "_front"));
        assertEquals(0, storedEvent(main, eventId).getOrders().size());

        // the user leaves the app and comes back: the saved message is not given again
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        // Pause and resume are driven through Activity's internal methods by reflection.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        AppRunner.run(500);
        // Exactly one message dialog after the resume means the saved message was not shown a
        // second time.
        assertEquals(1, custom.getChildFragmentManager().getFragments().stream().filter(MessageDialogFragment.class::isInstance).count());
    }

    @Test
    public void envelopeChosenFromTheOrderDetailsReturnsThere() throws Exception {
        CoolEvent event = wedding("01/02/2030");
        eventId = createEvent("0521100039", event, true);
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv4", done::accept));
        MainActivity main = openDesigns(launchToEventMenu("0521100039", event.getUid()));
        item(main.findViewById(R.id.set_invitations), 3).performClick();
        AppRunner.run(1500);
        main.findViewById(R.id.invitation_back_orderDetails).performClick();
        AppRunner.run(1000);
        // No envelope is chosen yet, so the envelope section of the order form is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.envelopeLayout_XML).getVisibility());
        main.findViewById(R.id.paperTypeCheckBox1_XML).performClick();
        ((TextView) main.findViewById(R.id.quantityInput_XML)).setText("120");
        main.findViewById(R.id.checkBoxHomeDeliveryXML).performClick();
        // Paper type 1, a quantity of 120 and home delivery give a total of 160 in the total_price
        // format.
        String total = main.getString(R.string.total_price, "160");
        assertEquals(total, ((TextView) main.findViewById(R.id.totalPriceText_XML)).getText().toString());
        // This button opens FragmentEnvelopes from the order form.
        main.findViewById(R.id.removeEnvelopeBtn_XML).performClick();
        AppRunner.run(1500);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof FragmentEnvelopes);
        // Row 1 is env2; choosing it returns to the order details under the FragmentOrderDetails
        // tag, not to the manage screen.
        item(main.findViewById(R.id.rec_envelope), 1).performClick();
        AppRunner.run(2000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof OrderDetailsFragment);
        assertEquals("com.braletix.Fragments.FragmentOrderDetails", shown(main).getTag());
        // The envelope section now shows, and the total is unchanged, so the form kept its entries
        // across the envelope list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.envelopeLayout_XML).getVisibility());
        assertEquals(total, ((TextView) main.findViewById(R.id.totalPriceText_XML)).getText().toString());
        assertEquals("env2", storedEvent(main, eventId).getEnvelopeId());
    }

    @Test
    public void paidCustomDesignOfAChosenInvitationIsUploadedOnce() throws Exception {
        PayMe.setPaidForTests(true);
        try {
            CoolEvent event = wedding("01/02/2030");
            eventId = createEvent("0521300040", event, true);
            ManagersTest.await(done -> InvitationManager.setSelectedInvitation(eventId, "inv6", done::accept));
            MainActivity main = openDesigns(launchToEventMenu("0521300040", event.getUid()));
            main.findViewById(R.id.fab).performClick();
            AppRunner.run(1000);
            pickPhoto(main, R.id.frontImageEditButton, 0x3366cc);
            pickPhoto(main, R.id.backImageEditButton, 0xcc6633);
            checkOut(main);
            main.findViewById(R.id.pay_btn).performClick();
            AppRunner.run(3000);
            Fragment custom = shown(main);
            assertTrue(String.valueOf(custom), custom instanceof AddCustomInvitationFragment);
            assertEquals(main.getString(R.string.custom_design_saved), message(custom));
            String url = ManagersTest.await(done -> InvitationManager.fetchInvitationPreview(eventId, "inv6", (response, frontUrl, back, envelope) -> done.accept(frontUrl)));
            assertTrue(url, url.contains("/images/custom_" + eventId + "_front"));

            // The saved dialog is closed first, so the check after the resume can only see a
            // dialog that was shown again.
            AppRunner.dialog(custom, MessageDialogFragment.class).requireView().findViewById(R.id.ok).performClick();
            AppRunner.run(500);
            // The app goes to the background and comes back.
            FragmentManager fragments = main.getSupportFragmentManager();
            // setMaxLifecycle to STARTED and then RESUMED pauses and resumes only this fragment;
            // commitNow applies each step before the next.
            fragments.beginTransaction().setMaxLifecycle(custom, Lifecycle.State.STARTED).commitNow();
            fragments.beginTransaction().setMaxLifecycle(custom, Lifecycle.State.RESUMED).commitNow();
            AppRunner.run(2000);
            // message gives the last dialog's text or null; either way, not equal means the saved
            // message was not shown again.
            assertNotEquals(main.getString(R.string.custom_design_saved), message(custom));
        } finally {
            PayMe.setPaidForTests(false);
        }
    }

    @Test
    public void starredViewComesBackAfterAStyleAndItsOnlyDesignBasesTheCustomDesign() throws Exception {
        MainActivity main = openDesigns("0521400036");
        RecyclerView designs = main.findViewById(R.id.set_invitations);
        // Row 2 stars inv3, and the starred view then lists just that one design.
        item(designs, 2).findViewById(R.id.star_button).performClick();
        AppRunner.run(1000);
        main.findViewById(R.id.starred_invitations_full).performClick();
        AppRunner.run(1500);
        assertEquals(1, designs.getAdapter().getItemCount());

        main.findViewById(R.id.index_floating_button).performClick();
        AppRunner.run(300);
        ((RecyclerView) main.findViewById(R.id.invitations_floating_list)).getChildAt(1).performClick();
        AppRunner.run(1500);
        assertEquals(4, designs.getAdapter().getItemCount());
        main.findViewById(R.id.starred_invitations_full).performClick();
        AppRunner.run(1500);
        assertEquals(1, designs.getAdapter().getItemCount());

        main.findViewById(R.id.fab).performClick();
        AppRunner.run(1000);
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof AddCustomInvitationFragment);
        // The custom design is based on the first design in the current list, passed as
        // first_invitation_id: here the one starred design, inv3.
        assertEquals("inv3", shown(main).getArguments().getString("first_invitation_id"));
    }

    @Test
    public void designsPageAgainAfterTheStyleIsDropped() throws Exception {
        MainActivity main = openDesigns("0521300035");
        RecyclerView designs = main.findViewById(R.id.set_invitations);
        // Eighteen scrolls load the whole list of 28.
        for (int i = 0; i < 18; i++) {
            designs.scrollBy(0, 600);
            AppRunner.run(300);
        }
        assertEquals(28, designs.getAdapter().getItemCount());

        main.findViewById(R.id.index_floating_button).performClick();
        AppRunner.run(300);
        RecyclerView styles = main.findViewById(R.id.invitations_floating_list);
        styles.getChildAt(2).performClick();
        AppRunner.run(1500);
        assertEquals(4, designs.getAdapter().getItemCount());
        // Tapping the same style again drops the filter and shows the first page of 10.
        styles.getChildAt(2).performClick();
        AppRunner.run(1500);
        assertEquals(10, designs.getAdapter().getItemCount());
        // Paging works again after the style is dropped: the next scrolls load the second page,
        // giving 20.
        for (int i = 0; i < 6 && designs.getAdapter().getItemCount() == 10; i++) {
            designs.scrollBy(0, 600);
            AppRunner.run(300);
        }
        assertEquals(20, designs.getAdapter().getItemCount());
    }
}
