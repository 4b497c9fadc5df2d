/*
 * Drives MainActivity under Robolectric through the event jobs: the card list, the creation form,
 * editing, changing an event's state, joining by code, sharing, and the event dashboard. Each test
 * first calls session(), which creates an account, stores its phone session and sets the uid field
 * that createEvent and storedEvents then use. It seeds events and guests directly through the
 * managers with ManagersTest.await, and only then launches the activity, so the list loads what
 * was seeded. Screens are then worked by clicks, with AppRunner.run or waitFor letting backend
 * replies land before each check, and results are checked both on the views and in the backend
 * through storedEvents.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.braletix.AppRunner;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.InvitationManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.JoinDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.WordPickerDialog;
import popup.MenuPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12 to 18: the event list, creating, editing and changing events, joining, sharing and the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * Dates in the dd/MM/yyyy form the stored events use; FUTURE lies ahead of the current clock
     * and PAST behind it, which the edit test relies on to tell an open event from a past one.
     */
    private static final String FUTURE = "01/02/2030";
    private static final String PAST = "01/02/2020";

    /**
     * Account id from the latest session() call; calling session() again replaces it, so in the
     * join and share tests later createEvent and storedEvents calls act for the second account.
     */
    private String uid;

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    // ---- set-up and screen helpers

    /** A new account with a stored phone session, as after a phone login. */
    private String session(String phone) {
        uid = ManagersTest.newAccount(phone);
        // Stored before launch, so the launched activity opens on this account's event list, as
        // the first test asserts.
        AppRunner.storePhoneSession(phone, uid);
        return uid;
    }

    /**
     * Builds an event of the given type and date at a fixed evening time, with every name field
     * and the description filled so that whatever a type requires is present, and returns the id
     * from the create response. For an active value other than 1, deleteEvent is called with that
     * value; with 2 the event stays listed, as the edit test's third card shows. Each status adds
     * one guest counting 2 people, so "go", "nogo" and "no_sent" give 2 coming, 2 not coming and 2
     * without an answer.
     */
    private String createEvent(int type, String date, int active, String... guestStatuses) {
        CoolEvent event = new CoolEvent(type, date, "20:00");
        event.setCelebrant_name("נועה");
        event.setGroom_name("דן");
        event.setBride_name("רות");
        event.setDescription("מסיבה");
        event.setUid(uid);
        String id = (String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getData();
        if (active != 1)
            assertEquals(1, ((ApiResponse) ManagersTest.await(done -> EventManager.deleteEvent(id, active, done::accept))).getCode());
        List<Guest> guests = new ArrayList<>();
        for (String status : guestStatuses)
            guests.add(new Guest(id, "אורח", null, "0501112222", 2, status, 1));
        // With no statuses given, the guest call is skipped entirely.
        if (!guests.isEmpty())
            ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(guests), (response, list) -> done.accept(list)));
        return id;
    }

    /** The account's events in the backend (asked again when a fragment's pause cancels the call). */
    private List<CoolEvent> storedEvents() {
        // Up to five tries while the answer is null; if all five are null, the method returns null
        // and the caller's next use of the list fails the test.
        List<CoolEvent> events = null;
        for (int i = 0; events == null && i < 5; i++)
            events = ManagersTest.await(done -> EventManager.getEventsList(uid, (response, list) -> done.accept(list)));
        return events;
    }

    private static MainActivity launch() throws Exception {
        return (MainActivity) AppRunner.launch();
    }

    /**
     * Polls the condition and runs 100 ms of app time between checks; a condition that is already
     * true returns without running anything, and after 100 failed rounds (about 10 s of app time)
     * the assertion fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 100);
            AppRunner.run(100);
        }
    }

    /** The last dialog of the given class that the fragment shows. */
    private static <T extends DialogFragment> T dialog(Fragment owner, Class<T> type) {
        // Walks every child fragment and keeps overwriting found, so the last matching one that is
        // still added wins; null means none is shown, which callers either assert against or wait
        // on.
        T found = null;
        for (Fragment child : owner.getChildFragmentManager().getFragments())
            if (type.isInstance(child) && child.isAdded())
                found = type.cast(child);
        return found;
    }

    private static RecyclerView cards(MainActivity screen) {
        return screen.findViewById(R.id.event_list_rv);
    }

    /** Opens the card's popup menu and picks the entry with the given id, once the card offers it. */
    private static void cardMenu(MainActivity screen, int position, int itemId) {
        // A card's menu entries can lag behind a state change until the list reloads. Each of up
        // to 50 tries opens the menu and scans the latest list popup for the entry id; on a miss
        // it dismisses the popup and lets 100 ms pass. A hit clicks the entry and runs 200 ms so
        // the dialog or request it starts is under way, and 50 misses throw.
        for (int attempt = 0; attempt < 50; attempt++) {
            cards(screen).getChildAt(position).findViewById(R.id.menu_button_event).performClick();
            // The latest list popup is taken to be this card's MenuPopup; the cast fails if some
            // other kind of popup opened last.
            MenuPopup popup = (MenuPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
            for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++)
                if (((MenuPopup.Entry) popup.getListView().getAdapter().getItem(i)).getId() == itemId) {
                    popup.performItemClick(i);
                    AppRunner.run(200);
                    return;
                }
            popup.dismiss();
            AppRunner.run(100);
        }
        throw new AssertionError("no such menu entry");
    }

    private static void confirm(Fragment owner, boolean notifyGuests) {
        // The confirm dialog must already be showing; the checkbox is set to the wanted notify
        // choice before OK is pressed.
        ConfirmDialogFragment confirm = dialog(owner, ConfirmDialogFragment.class);
        assertNotNull(confirm);
        ((android.widget.CheckBox) confirm.requireView().findViewById(R.id.checkbox_button)).setChecked(notifyGuests);
        confirm.requireView().findViewById(R.id.ok_button).performClick();
    }

    /**
     * Returns -1 when the id is not among the events, so a waitFor on a state keeps polling until
     * the event appears in that state.
     */
    private static int activeOf(List<CoolEvent> events, String id) {
        for (CoolEvent event : events)
            if (event.getId().equals(id))
                return event.getActive();
        return -1;
    }

    private static void setText(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Null while the layout shows no error, which the checks that a field passed rely on.
     */
    private static CharSequence errorOf(View root, int layoutId) {
        return ((TextInputLayout) root.findViewById(layoutId)).getError();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string; the
     * first match in child order is returned, and null if there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    // ---- job 12

    @Test
    public void eventListShowsCardsWithDateAndCountsOrItsEmptyState() throws Exception {
        // An account with no events gets the empty view and no cards.
        session("0531200000");
        MainActivity empty = launch();
        assertTrue(shown(empty) instanceof EventListFragment);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.events_list_empty_view).getVisibility());
        assertEquals(0, cards(empty).getAdapter().getItemCount());
        // Back on the list shows the exit question in the window instead of finishing the
        // activity.
        empty.onBackPressed();
        AppRunner.run(500);
        assertNotNull(findText(empty.getWindow().getDecorView(), empty.getString(R.string.exit_app_question)));
        assertFalse(empty.isFinishing());

        session("0531200001");
        // This event becomes card 0, with one guest of each status at 2 people each.
        createEvent(5, FUTURE, 1, "go", "nogo", "no_sent");
        createEvent(3, FUTURE, 1);
        MainActivity screen = launch();
        assertEquals(View.GONE, screen.findViewById(R.id.events_list_empty_view).getVisibility());
        // Cards keep creation order here: position 0 is the type 5 event and position 1 the type 3
        // one, each titled from its type and the celebrant name.
        View card = cards(screen).getChildAt(0);
        assertEquals("בת מצווה של נועה", ((TextView) card.findViewById(R.id.title_text)).getText().toString());
        assertEquals("יום הולדת של נועה", ((TextView) cards(screen).getChildAt(1).findViewById(R.id.title_text)).getText().toString());
        int[] cardAt = new int[2];
        // The card's top must not sit above the header image's bottom edge, so the list is not
        // drawn under the header.
        card.getLocationInWindow(cardAt);
        assertTrue(cardAt[1] >= screen.findViewById(R.id.header_image).getBottom());
        // The card shows the date with a two-digit year.
        assertEquals("01/02/30", ((TextView) card.findViewById(R.id.date_text)).getText().toString());
        assertEquals("2", ((TextView) card.findViewById(R.id.coming_count)).getText().toString());
        // Each figure is one guest's 2 people.
        assertEquals("2", ((TextView) card.findViewById(R.id.not_coming_count)).getText().toString());
    }

    // ---- job 13

    private static void pickTime(View field, int hour, int minute) {
        // Clicking the field opens a TimePickerDialog; the latest dialog is set and confirmed,
        // then 100 ms lets the field update.
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(100);
    }

    @Test
    public void weddingIsCreatedThroughTheFormAndOpensItsMenu() throws Exception {
        session("0531300000");
        MainActivity screen = launch();
        // The expandable button reveals the type buttons; this one opens the wedding form, whose
        // event is later stored as type 1.
        screen.findViewById(R.id.fabExpandable).performClick();
        screen.findViewById(R.id.event_list_btnSearch).performClick();
        AppRunner.run(300);
        EventFormFragment form = (EventFormFragment) shown(screen);
        // The form is registered under EventDetailsFragment's class name as its tag, which this
        // check pins down.
        assertEquals(form, screen.getSupportFragmentManager().findFragmentByTag("com.braletix.Fragments.EventDetailsFragment"));
        View root = form.requireView();

        // Submitting the blank form shows a message dialog, marks the groom name and hupa time
        // fields, and stores nothing.
        root.findViewById(R.id.submitButton).performClick();
        AppRunner.run(200);
        assertNotNull(dialog(form, MessageDialogFragment.class));
        assertNotNull(errorOf(root, R.id.groomNameLayout));
        assertNotNull(((EditText) root.findViewById(R.id.hupaTimeEdit)).getError());
        assertEquals(0, storedEvents().size());

        setText(root, R.id.groomNameEdit, "דן");
        setText(root, R.id.brideNameEdit, "רות");
        setText(root, R.id.groomParentsEdit, "משה ושרה");
        setText(root, R.id.brideParentsEdit, "יעקב ולאה");
        root.findViewById(R.id.dateEdit).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's minimum date is no earlier than a minute before now, so past days cannot be
        // picked.
        assertTrue(date.getDatePicker().getMinDate() > System.currentTimeMillis() - 60000);
        // DatePicker months count from zero, so month index 1 is the second month, which reads
        // back as FUTURE's dd/MM/yyyy text.
        date.updateDate(2030, 1, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.run(100);
        assertEquals(FUTURE, ((TextView) root.findViewById(R.id.dateEdit)).getText().toString());
        pickTime(root.findViewById(R.id.startTimeEdit), 19, 0);
        pickTime(root.findViewById(R.id.hupaTimeEdit), 20, 15);
        pickTime(root.findViewById(R.id.danceTimeEdit), 21, 30);
        assertEquals("21:30", ((TextView) root.findViewById(R.id.danceTimeEdit)).getText().toString());
        // The first type card opens a WordPickerDialog of lines to choose from.
        root.findViewById(R.id.typeCardFirst).performClick();
        AppRunner.run(300);
        View words = dialog(form, WordPickerDialog.class).requireView();
        RecyclerView lines = words.findViewById(R.id.recycler_view);
        View line = null;
        // Rows without a checkbox are skipped until the first selectable line is found.
        for (int i = 0; line == null; i++)
            line = lines.getChildAt(i).findViewById(R.id.checkbox);
        // Two clicks on the same line leave it checked, so a second click does not unselect the
        // chosen line.
        line.performClick();
        line.performClick();
        assertTrue(((CheckBox) line).isChecked());
        String word = ((TextView) ((View) line.getParent()).findViewById(R.id.title)).getText().toString();
        // Submitting the picker puts the checked line's title into the start line field.
        words.findViewById(R.id.button_submit).performClick();
        AppRunner.run(300);
        assertEquals(word, ((TextView) root.findViewById(R.id.startLineEdit)).getText().toString());

        root.findViewById(R.id.submitButton).performClick();
        // Polls the backend until the event exists, then checks that each picked value reached the
        // stored record.
        waitFor(() -> storedEvents().size() == 1);
        CoolEvent stored = storedEvents().get(0);
        assertEquals(1, stored.getType());
        assertEquals(FUTURE, stored.getDate());
        assertEquals("19:00", stored.getStart_time());
        assertEquals("20:15", stored.getHupa_time());
        assertEquals("דן", stored.getGroom_name());
        assertEquals(word, stored.getStart_line());

        // The earlier validation dialog may still be attached, so the wait also requires argument
        // type 2, the dialog shown after the save; its OK opens the new event's menu.
        waitFor(() -> dialog(form, MessageDialogFragment.class) != null
                && dialog(form, MessageDialogFragment.class).requireArguments().getInt("type") == 2);
        dialog(form, MessageDialogFragment.class).requireView().findViewById(R.id.ok).performClick();
        AppRunner.run(300);
        EventMenuFragment menu = (EventMenuFragment) shown(screen);
        assertEquals(stored.getId(), ((CoolEvent) menu.requireArguments().getParcelable("event")).getId());
    }

    @Test
    public void formRequiresTheDescriptionForTypesFourAndFiveAndTheNameForTypeSeven() throws Exception {
        session("0531300001");
        MainActivity screen = launch();
        // Each button opens a different form. Its celebrant name, date and time are typed directly
        // into the fields, bypassing the pickers. Submitting must then fail on the description for
        // the first form and on the name for the second, while the celebrant name field carries no
        // error.
        for (int button : new int[]{R.id.event_list_btnGuests, R.id.event_list_btnMessages}) {
            screen.findViewById(R.id.fabExpandable).performClick();
            screen.findViewById(button).performClick();
            AppRunner.run(300);
            View root = shown(screen).requireView();
            setText(root, R.id.celebrantNameEdit, "נועה");
            setText(root, R.id.dateEdit, FUTURE);
            setText(root, R.id.eventTimeEdit, "20:00");
            root.findViewById(R.id.submitButton).performClick();
            AppRunner.run(500);
            assertNotNull(errorOf(root, button == R.id.event_list_btnGuests ? R.id.descriptionLayout : R.id.nameLayout));
            assertNull(errorOf(root, R.id.celebrantNameLayout));
            // Returns to the list before the next form opens; at the end, no event may have been
            // stored.
            screen.getSupportFragmentManager().popBackStack();
            AppRunner.run(300);
        }
        assertEquals(0, storedEvents().size());
    }

    @Test
    public void birthdayAndBatMitzvahFormsOfferTheirOwnWordLists() throws Exception {
        session("0531300002");
        MainActivity screen = launch();
        // Each form's third type card opens a word list whose first row header names that form's
        // own kind of event.
        int[] buttons = {R.id.event_list_btnDetails, R.id.event_list_btnInvitation};
        String[] headers = {"שורות הזמנה ליום הולדת", "שורות הזמנה לבת מצווה"};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(R.id.fabExpandable).performClick();
            screen.findViewById(buttons[i]).performClick();
            AppRunner.run(300);
            Fragment form = shown(screen);
            form.requireView().findViewById(R.id.typeCardThird).performClick();
            AppRunner.run(300);
            View words = dialog(form, WordPickerDialog.class).requireView();
            RecyclerView lines = words.findViewById(R.id.recycler_view);
            assertEquals(headers[i], ((TextView) lines.getChildAt(0).findViewById(R.id.header_type)).getText().toString());
            screen.getSupportFragmentManager().popBackStack();
            AppRunner.run(300);
        }
    }

    // ---- job 14

    @Test
    public void eventIsEditedFromItsCardButNotWhenPastOrPaused() throws Exception {
        session("0531400000");
        // Three cards in creation order: 0 is future and active with an invitation selected, 1 is
        // past, and 2 is future and paused.
        String id = createEvent(5, FUTURE, 1);
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(id, "3", done::accept));
        createEvent(5, PAST, 1);
        createEvent(5, FUTURE, 2);
        MainActivity screen = launch();

        // Editing the paused card is refused with a message dialog on the list, which stays shown.
        cardMenu(screen, 2, R.id.edit);
        EventListFragment list = (EventListFragment) shown(screen);
        assertNotNull(dialog(list, MessageDialogFragment.class));

        // Editing card 0 opens the form filled from the event.
        cardMenu(screen, 0, R.id.edit);
        EventFormFragment form = (EventFormFragment) shown(screen);
        View root = form.requireView();
        assertEquals("נועה", ((TextView) root.findViewById(R.id.celebrantNameEdit)).getText().toString());
        setText(root, R.id.celebrantNameEdit, "מאיה");
        root.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "מאיה".equals(storedEvents().get(0).getCelebrant_name()));
        // The same id now holds the new name, so editing updates the event in place instead of
        // creating a second one.
        assertEquals(id, storedEvents().get(0).getId());
        waitFor(() -> dialog(form, MessageDialogFragment.class) != null);
        assertEquals(2, dialog(form, MessageDialogFragment.class).requireArguments().getInt("type"));
        dialog(form, MessageDialogFragment.class).requireView().findViewById(R.id.ok).performClick();
        AppRunner.run(300);
        assertTrue(shown(screen) instanceof EventMenuFragment);

        // Pops back to the MainFragment entry while keeping it, so the list shows again before the
        // past card is opened.
        screen.getSupportFragmentManager().popBackStack("com.braletix.Fragments.MainFragment", 0);
        AppRunner.run(1000);
        // The past event's details open in the form with its submit button hidden.
        cards(screen).getChildAt(1).performClick();
        AppRunner.run(300);
        shown(screen).requireView().findViewById(R.id.event_details_button).performClick();
        AppRunner.run(300);
        assertTrue(shown(screen) instanceof EventFormFragment);
        assertEquals(View.GONE, shown(screen).requireView().findViewById(R.id.submitButton).getVisibility());
    }

    // ---- job 15

    @Test
    public void eventIsPausedReactivatedCancelledAndDeletedThroughItsCard() throws Exception {
        session("0531500000");
        String id = createEvent(5, FUTURE, 1);
        MainActivity screen = launch();
        EventListFragment list = (EventListFragment) shown(screen);

        // Pause sets active to 2, reactivate sets it back to 1 without a confirm step, cancel sets
        // 3, and delete removes the event; each run(300) lets the card refresh so its menu offers
        // the next entry.
        cardMenu(screen, 0, R.id.pause_event);
        confirm(list, false);
        waitFor(() -> activeOf(storedEvents(), id) == 2);
        AppRunner.run(300);
        cardMenu(screen, 0, R.id.reactivate_event);
        waitFor(() -> activeOf(storedEvents(), id) == 1);
        AppRunner.run(300);
        cardMenu(screen, 0, R.id.cancel_event);
        confirm(list, false);
        waitFor(() -> activeOf(storedEvents(), id) == 3);
        AppRunner.run(300);
        cardMenu(screen, 0, R.id.delete);
        confirm(list, false);
        waitFor(() -> storedEvents().isEmpty());
        // Once the last event is gone, the list shows its empty view.
        waitFor(() -> screen.findViewById(R.id.events_list_empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void statusChangesOfAnEventWithComingGuestsOfferToNotifyThem() throws Exception {
        session("0531500001");
        // Only this event has a coming guest, so only its pause offers the notify checkbox.
        String id = createEvent(5, FUTURE, 1, "go");
        String other = createEvent(5, FUTURE, 1);
        MainActivity screen = launch();
        EventListFragment list = (EventListFragment) shown(screen);

        cardMenu(screen, 0, R.id.pause_event);
        ConfirmDialogFragment confirm = dialog(list, ConfirmDialogFragment.class);
        assertEquals(View.VISIBLE, confirm.requireView().findViewById(R.id.checkbox).getVisibility());
        // Pausing with notification on lands on the guest summary of that same event.
        confirm(list, true);
        waitFor(() -> activeOf(storedEvents(), id) == 2);
        waitFor(() -> shown(screen) instanceof GuestSummaryFragment);
        assertEquals(id, ((CoolEvent) shown(screen).requireArguments().getParcelable("event")).getId());

        screen.getSupportFragmentManager().popBackStack("com.braletix.Fragments.MainFragment", 0);
        AppRunner.run(1000);
        EventListFragment again = (EventListFragment) shown(screen);
        // SMS permission is granted before the delete so that the notification can be queued as
        // work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS);
        cardMenu(screen, 0, R.id.delete);
        confirm(again, true);
        waitFor(() -> dialog(again, MessageDialogFragment.class) != null);
        // Deleting with notification on removes the event and leaves one in the backend. It also
        // queues the unique "sms_worker" work tagged "3" and keeps the coming guest on the device
        // under tag "3" for the deleted event.
        assertEquals(1, dialog(again, MessageDialogFragment.class).requireArguments().getInt("type"));
        assertEquals(1, storedEvents().size());
        List<WorkInfo> work = WorkManager.getInstance(screen).getWorkInfosForUniqueWork("sms_worker").get();
        assertTrue(work.get(0).getTags().contains("3"));
        assertEquals(1, GuestManager.loadLocalGuests(id, "3").size());

        // The card that moved up in the removed card's place acts on its own event and position.
        dialog(again, MessageDialogFragment.class).requireView().findViewById(R.id.ok).performClick();
        AppRunner.run(300);
        cardMenu(screen, 0, R.id.pause_event);
        confirm(again, false);
        waitFor(() -> activeOf(storedEvents(), other) == 2);
        AppRunner.run(300);
        cardMenu(screen, 0, R.id.reactivate_event);
        waitFor(() -> activeOf(storedEvents(), other) == 1);
    }

    // ---- job 16

    @Test
    public void sharedEventIsJoinedByItsCodeFromTheTopBar() throws Exception {
        session("0531600000");
        String id = createEvent(5, FUTURE, 1);
        // The invite link carries the join code after "code="; the substring below adds 5, the
        // length of that marker, to skip it.
        String url = (String) ((ApiResponse) ManagersTest.await(done -> AccountManager.generateInviteCode(id, done::accept))).getData();
        // A second account now holds the session, so storedEvents reads the joiner's events.
        session("0531600001");
        MainActivity screen = launch();
        EventListFragment list = (EventListFragment) shown(screen);

        // The top bar's menu button opens the join dialog on the list.
        screen.findViewById(R.id.main_menu_button).performClick();
        AppRunner.run(300);
        JoinDialogFragment join = dialog(list, JoinDialogFragment.class);
        View root = join.requireView();
        // An empty code is refused at once with the required-code error, before any request is
        // made.
        root.findViewById(R.id.button_join).performClick();
        assertEquals(screen.getString(R.string.error_join_code_required), String.valueOf(errorOf(root, R.id.layout_code)));

        // An unknown code is refused only after the backend answers, hence the wait, and joins
        // nothing.
        setText(root, R.id.input_code, "NOCODE");
        root.findViewById(R.id.button_join).performClick();
        waitFor(() -> errorOf(root, R.id.layout_code) != null);
        assertEquals(screen.getString(R.string.error_invalid_join_code), String.valueOf(errorOf(root, R.id.layout_code)));
        assertTrue(storedEvents().isEmpty());

        setText(root, R.id.input_code, url.substring(url.indexOf("code=") + 5));
        root.findViewById(R.id.button_join).performClick();
        // A valid code adds the shared event as the list's only card and closes the dialog.
        waitFor(() -> cards(screen).getAdapter().getItemCount() == 1);
        assertFalse(join.isAdded());
        assertEquals(id, storedEvents().get(0).getId());
        assertEquals(View.GONE, screen.findViewById(R.id.events_list_empty_view).getVisibility());
    }

    // ---- job 17

    @Test
    public void eventIsSharedFromItsMenuWithAnInviteLink() throws Exception {
        session("0531700000");
        String id = createEvent(1, FUTURE, 1);
        MainActivity screen = launch();
        cards(screen).getChildAt(0).performClick();
        AppRunner.run(300);
        assertTrue(shown(screen) instanceof EventMenuFragment);

        // Sharing starts a chooser around an ACTION_SEND whose text names the groom and bride and
        // carries the invite link.
        screen.findViewById(R.id.event_menu_button).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("דן & רות"));
        // Everything after "code=" is taken as the code, which holds only while the link ends the
        // text.
        String code = text.substring(text.indexOf("code=") + 5).trim();

        session("0531700001");
        // The second account joins with that code directly; response code 1 means it joined, and
        // the event is then listed for it.
        assertEquals(1, ((ApiResponse) ManagersTest.await(done -> AccountManager.addUserToEvent(uid, code, done::accept))).getCode());
        assertEquals(id, storedEvents().get(0).getId());
    }

    // ---- job 18

    @Test
    public void dashboardShowsTheAnswersAndHintsUntilDone() throws Exception {
        session("0531800000");
        String id = createEvent(5, FUTURE, 1, "go", "nogo", "no_sent");
        MainActivity screen = launch();
        // The long run lets the dashboard load its guest figures and hints.
        cards(screen).getChildAt(0).performClick();
        AppRunner.run(1500);
        EventMenuFragment menu = (EventMenuFragment) shown(screen);

        // With one guest of each status at 2 people each, all three figures are 2 and the title
        // counts all 6 people.
        assertEquals("2", ((TextView) screen.findViewById(R.id.header)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.subheader)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.caption)).getText().toString());
        for (int figure : new int[]{R.id.header, R.id.subheader, R.id.caption})
            assertTrue(screen.findViewById(figure).isShown());
        assertEquals(screen.getString(R.string.home_summary_guests, 6), ((TextView) screen.findViewById(R.id.fragment_title)).getText().toString());

        // Hints are read from the rows laid out, in order: invitations, place, seating, for an
        // event with neither an invitation nor a hall set.
        RecyclerView hints = menu.requireView().findViewById(R.id.myIssueList);
        List<String> shownHints = new ArrayList<>();
        for (int i = 0; i < hints.getChildCount(); i++)
            shownHints.add(((TextView) hints.getChildAt(i).findViewById(R.id.missing_name)).getText().toString());
        assertEquals(Arrays.asList(screen.getString(R.string.msg_hint_invitations), screen.getString(R.string.msg_hint_place),
                screen.getString(R.string.msg_hint_seating)), shownHints);
        assertTrue(menu.panelVisible);

        hints.getChildAt(0).performClick();
        AppRunner.run(300);
        // The first hint opens a confirm dialog carrying dialog_code 207; it is dismissed with
        // cancel before the done button is tried.
        ConfirmDialogFragment noPlace = dialog(menu, ConfirmDialogFragment.class);
        assertEquals(207, noPlace.requireArguments().getInt("dialog_code"));
        noPlace.requireView().findViewById(R.id.cancel).performClick();
        AppRunner.run(300);

        // The done button hides the panel and appends the event id and a comma to the list_j
        // string in the no_show_hint_list preferences.
        menu.requireView().findViewById(R.id.img_btn_done).performClick();
        AppRunner.run(600);
        assertFalse(menu.panelVisible);
        assertTrue(screen.getSharedPreferences("no_show_hint_list", Context.MODE_PRIVATE).getString("list_j", "").contains(id + ","));
    }

    @Test
    public void guestHintsAloneShowTheHintPanel() throws Exception {
        session("0531800020");
        // With an invitation selected and a hall saved, only the hints about sending invitations
        // and seating remain, and the panel still shows.
        String id = createEvent(5, FUTURE, 1, "no_sent", "no_sent");
        ManagersTest.await(done -> InvitationManager.setSelectedInvitation(id, "3", done::accept));
        EventPlace hall = new EventPlace(id, "אולם הגן", "הרצל 1", "", 32.1, 34.8, "10,");
        ManagersTest.await(done -> VenueManager.saveHall(hall, done::accept));
        MainActivity screen = launch();
        cards(screen).getChildAt(0).performClick();
        AppRunner.run(1500);
        EventMenuFragment menu = (EventMenuFragment) shown(screen);

        assertTrue(menu.panelVisible);
        assertTrue(menu.requireView().findViewById(R.id.hint_panel).isShown());
        RecyclerView hints = menu.requireView().findViewById(R.id.myIssueList);
        List<String> shownHints = new ArrayList<>();
        for (int i = 0; i < hints.getChildCount(); i++)
            shownHints.add(((TextView) hints.getChildAt(i).findViewById(R.id.missing_name)).getText().toString());
        assertEquals(Arrays.asList(screen.getString(R.string.msg_hint_send_invites), screen.getString(R.string.msg_hint_seating)), shownHints);
    }

    // ---- job 29: the pause notice from the message centre

    @Test
    public void pauseNoticeGoesToTheComingGuestsNotYetNotified() throws Exception {
        session("0531500020");
        // A paused event whose two coming guests differ only in whether the pause notice was
        // already sent to them.
        String id = createEvent(5, FUTURE, 2);
        Guest notified = new Guest(id, "אורי", null, "0501110001", 2, "go", 1);
        notified.setPausedSent(true);
        Guest waiting = new Guest(id, "בתיה", null, "0501110002", 3, "go", 1);
        ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(notified, waiting)), (response, list) -> done.accept(list)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.SEND_SMS);
        MainActivity screen = launch();
        cards(screen).getChildAt(0).performClick();
        AppRunner.run(1500);
        screen.findViewById(R.id.message_center_button).performClick();
        AppRunner.run(1500);
        GuestSummaryFragment summary = (GuestSummaryFragment) shown(screen);
        View root = summary.requireView();
        // These figures count guests, not people: one already notified and one pending, even
        // though they bring 2 and 3 people.
        assertEquals("1", ((TextView) root.findViewById(R.id.av_cancelled_numb_text)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.av_pending_numb_text)).getText().toString());

        root.findViewById(R.id.btn_summary_cancel).performClick();
        AppRunner.run(300);
        dialog(summary, ConfirmDialogFragment.class).requireView().findViewById(R.id.ok_button).performClick();
        AppRunner.run(1000);
        // Confirming the cancel notice tags only the guest not yet notified, under "5".
        List<Guest> tagged = GuestManager.loadLocalGuests(id, "5");
        assertEquals(1, tagged.size());
        assertEquals("בתיה", tagged.get(0).getGuestName());
    }
}
