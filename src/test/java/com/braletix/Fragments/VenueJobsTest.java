/*
 * Drives the venue, seating-plan and table screens end to end under Robolectric. Each test creates
 * an account with one event and seeds the hall, tables and guests directly through the manager
 * classes. It then launches MainActivity, moves through the event menu, and clicks, types and
 * drags inside the real fragments. Results are read back from the views and again from the backend
 * through the same managers, so each check covers what was shown and what was stored. The fields
 * main, uid and eventId are set by helpers and reused by later helpers, so createAccountAndEvent
 * must come first, and a screen must be opened before shown or storedTables is called.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.dialog;
import static com.braletix.AppRunner.text;
import static com.braletix.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Activities.MainActivity;
import com.braletix.AppRunner;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.Objects.Table;
import com.braletix.R;
import com.braletix.ui.objects.TableView;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.dialogs.AssignGuestsDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.SeatsDialogFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

/** Jobs 19-21: the venue, the seating plan and seating guests at a table. */
@RunWith(RobolectricTestRunner.class)
public class VenueJobsTest {

    /**
     * The activity launched by the latest openFromEventMenu call. It stays null until a test opens
     * a screen, and shown, storedTables and main.getString all depend on it.
     */
    private MainActivity main;
    /**
     * Owner id of the event from createAccountAndEvent; storedHall uses it to list that account's
     * events.
     */
    private String uid;
    /**
     * Id of the test's only event; every seeding helper and backend query is scoped to it.
     */
    private String eventId;

    /**
     * Runs before every test. Each test also uses its own phone number, so no two tests share an
     * account or event.
     */
    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    /** A new phone account with one coming event and its stored session. */
    private void createAccountAndEvent(String phone) {
        // Only the created event's id and owner uid are kept; everything later reaches the backend
        // through these two values.
        CoolEvent event = AppRunner.eventSession(phone);
        eventId = event.getId();
        uid = event.getUid();
    }

    /** Launches the app to the event list, opens the event and taps one of its menu buttons. */
    private Fragment openFromEventMenu(int button) throws Exception {
        // Replaces main on each call, so views from a previously opened activity are not reused
        // afterwards.
        main = AppRunner.openFromEventMenu(button);
        return shown();
    }

    private Fragment shown() {
        // Returns null when the container is empty. Tests cast the result or check instanceof to
        // see which screen navigation reached.
        return main.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
    }

    private static String message(Fragment owner) {
        // Only the owner's child fragments are searched, so a message raised by a dialog must be
        // read with that dialog as owner. Returns the first message's text, or null when none is
        // showing; tests assert null to prove no message appeared.
        for (Fragment child : owner.getChildFragmentManager().getFragments())
            if (child instanceof MessageDialogFragment)
                return ((TextView) child.requireView().findViewById(R.id.message)).getText().toString();
        return null;
    }

    private static void closeMessage(Fragment owner) {
        // Clicks ok on every message dialog under the owner. If there is none, nothing is clicked,
        // but the wait still runs.
        for (Fragment child : owner.getChildFragmentManager().getFragments())
            if (child instanceof MessageDialogFragment)
                child.requireView().findViewById(R.id.ok).performClick();
        AppRunner.run(500);
    }

    private long saveHall(String tables) {
        // Only the table-size list varies between tests. It is comma-terminated, for example
        // "10,16," for sizes 10 and 16, the same form the screen stores ("10,14,").
        EventPlace hall = new EventPlace(eventId, "אולם הגן", "הרצל 1", "", 32.1, 34.8, tables);
        // await blocks until saveHall calls back. The response data is a Number holding the new
        // hall id, widened to long.
        return ((Number) ((ApiResponse) ManagersTest.await(done -> VenueManager.saveHall(hall, done::accept))).getData()).longValue();
    }

    private EventPlace storedHall() {
        // Takes the first event, which is the one eventSession created because each account has
        // only one, then fetches the hall through that event's hall_id.
        List<CoolEvent> events = ManagersTest.await(done -> EventManager.getEventsList(uid, (response, list) -> done.accept(list)));
        return ManagersTest.await(done -> VenueManager.fetchHall(events.get(0).getHall_id(), (response, hall) -> done.accept(hall)));
    }

    private long addTable(String type, int places, int number, int cell) {
        // The constructor takes event, places and type. The plan number and grid cell are set
        // afterwards, and the cell decides where the table appears on the seating grid.
        Table table = new Table(eventId, places, type);
        table.setNumber(number);
        table.setCell_index(cell);
        // The data is converted to text and then parsed, so the new id is accepted whatever object
        // type holds its digits.
        return Long.parseLong(((ApiResponse) ManagersTest.await(done -> VenueManager.addTable(table, done::accept))).getData().toString());
    }

    private List<Table> storedTables() {
        // Tests index the result by seeding order (get(0) is the first table added), so they rely
        // on the backend returning tables in that order.
        return ManagersTest.await(done -> VenueManager.fetchTablesList(main, eventId, (response, list) -> done.accept(list)));
    }

    /** A guest with this status, seated with the given count at the table (none for 0). */
    private Guest addGuest(String name, String phone, int coming, long table, int seated) {
        // All guests added here have status "go" and the given coming count; a guest with a
        // different status is built inline in the test that needs it.
        Guest guest = new Guest(eventId, name, null, phone, coming, "go", 1);
        // The guest is sent as a one-element JSON array, and the stored copy carrying the
        // backend's id is taken from the reply.
        List<Guest> added = ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(guest)), (response, list) -> done.accept(list)));
        Guest stored = added.get(0);
        // With seated 0 the table argument is ignored and the guest stays unseated.
        if (seated > 0) {
            stored.setTableId(table);
            stored.setTableGuestCount(seated);
            // Code 1 is the success code. Checking it here fails the test during setup rather than
            // at a later, misleading assertion.
            assertEquals(1, ((ApiResponse) ManagersTest.await(done -> GuestManager.updateGuest(stored, done::accept))).getCode());
        }
        return stored;
    }

    /** Seats per guest name at the table, as the backend keeps them. */
    private int seatedAt(String name, long table) {
        // The empty filter fetches every guest of the event. Counts from all entries of the named
        // guest at this table are summed, and the result is 0 if the name is missing or not seated
        // there.
        List<Guest> guests = ManagersTest.await(done -> GuestManager.fetchGuestList(eventId, "", (response, list) -> done.accept(list)));
        int seats = 0;
        for (Guest guest : guests)
            if (guest.getGuestName().equals(name))
                for (GuestTableObject seat : guest.getTableList())
                    if (seat.getTableId() == table) seats += seat.getCount();
        return seats;
    }

    /** Drops the dragged view on the target through the drag events the system would deliver to it. */
    private static void drop(View target, View dragged, String clip) {
        // The clip text is used as both label and item. Tests pass "original" when dragging a
        // palette item and "clone" when moving an already placed table.
        ClipData data = new ClipData(clip, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(clip));
        // STARTED precedes DROP as in a real drag; no ENTERED, LOCATION or ENDED events are sent.
        // The dragged view is the local state, which is how the target learns what moved.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP})
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged)
                    .setClipDescription(data.getDescription()).setClipData(data).build());
        AppRunner.run(500);
    }

    private static View tableIn(ViewGroup grid, int cell) {
        // Each grid cell is a ViewGroup whose first child is the placed item. getChildAt returns
        // null for an empty cell, which tests use to assert that a table moved or was deleted.
        return ((ViewGroup) grid.getChildAt(cell)).getChildAt(0);
    }

    /** Taps "add" on the venue screen, types the size into the seats dialog and adds it. */
    private static void addTableSize(EventPlaceFragment place, String places) {
        place.requireView().findViewById(R.id.addButton).performClick();
        AppRunner.run(300);
        SeatsDialogFragment seats = dialog(place, SeatsDialogFragment.class);
        // Despite the price ids, this field takes the table's seat count.
        type(seats.requireView(), R.id.input_price, places);
        seats.requireView().findViewById(R.id.button_add).performClick();
        AppRunner.run(300);
    }

    private TableGuestsFragment openTable(int cell) throws Exception {
        // The seating plan is reached from the event menu's place button; clicking a placed
        // table's cell then opens its guest screen.
        EventSeatsFragment seats = (EventSeatsFragment) openFromEventMenu(R.id.place_button);
        tableIn(seats.requireView().findViewById(R.id.seatGrid), cell).performClick();
        AppRunner.run(1500);
        return (TableGuestsFragment) shown();
    }

    // Job 19
    @Test
    public void venueIsSavedWithItsNameAddressAndTableSizes() throws Exception {
        createAccountAndEvent("0521110001");
        EventPlaceFragment place = (EventPlaceFragment) openFromEventMenu(R.id.event_place_button);
        View view = place.requireView();
        type(view, R.id.nameInputText, "אולם הגן");

        // The search hands over to Places Autocomplete, in Israel, starting from the typed name.
        view.findViewById(R.id.searchButton).performClick();
        // Consumes the recorded intent that the search click started for a result.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Autocomplete.ACTION_AUTOCOMPLETE, search.getAction());
        assertEquals("IL", search.getStringExtra("country"));
        assertEquals("אולם הגן", search.getStringExtra("initial_query"));

        type(view, R.id.addressInputText, "הרצל 1, תל אביב");
        // The preset 10 is added before the typed 14, which is why the stored list is "10,14," in
        // that order.
        view.findViewById(R.id.preset10).performClick();
        addTableSize(place, "14");
        // A size typed into the dialog fills the first custom slot, seat1 and table1Text.
        assertEquals(View.VISIBLE, view.findViewById(R.id.seat1).getVisibility());
        assertEquals("14", text(view, R.id.table1Text));

        view.findViewById(R.id.saveButton).performClick();
        AppRunner.run(1000);
        assertEquals(main.getString(R.string.venue_saved), message(place));
        EventPlace hall = storedHall();
        assertEquals("אולם הגן", hall.getEventPlaceName());
        assertEquals("הרצל 1, תל אביב", hall.getEventAddress());
        assertEquals("10,14,", hall.getSeatCapacities());
        closeMessage(place);
        // Dismissing the saved message returns to the event menu. The shown fragment is printed if
        // the check fails.
        assertTrue(String.valueOf(shown()), shown() instanceof EventMenuFragment);
    }

    // Job 19: name and address required, sizes already listed refused, sizes in use kept
    @Test
    public void venueNeedsNameAndAddressAndKeepsTableSizesInUse() throws Exception {
        createAccountAndEvent("0521110002");
        // The hall lists 10 and 16, and a 10-seat table is placed, so size 10 is in use.
        saveHall("10,16,");
        addTable("table", 10, 1, 3);
        EventPlaceFragment place = (EventPlaceFragment) openFromEventMenu(R.id.event_place_button);
        View view = place.requireView();
        assertEquals("אולם הגן", text(view, R.id.nameInputText));
        // The first custom slot shows 16, not the stored 10.
        assertEquals("16", text(view, R.id.table1Text));

        // Each save is tried with exactly one required field emptied; the screen stays open after
        // each refusal.
        type(view, R.id.nameInputText, "");
        view.findViewById(R.id.saveButton).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.catering_input_missing), message(place));
        closeMessage(place);
        assertTrue(shown() instanceof EventPlaceFragment);
        type(view, R.id.nameInputText, "אולם הגן");
        type(view, R.id.addressInputText, "");
        view.findViewById(R.id.saveButton).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.address_missing), message(place));
        closeMessage(place);

        // Size 10 is in use, so tapping its preset only explains the lock; the final stored "10,"
        // confirms that it was kept.
        view.findViewById(R.id.preset10).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.seat_locked_explanation), message(place));
        closeMessage(place);
        // Tapping the custom slot removes size 16 with no confirmation.
        view.findViewById(R.id.seat1).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.seat1).getVisibility());

        view.findViewById(R.id.addButton).performClick();
        AppRunner.run(300);
        SeatsDialogFragment seats = dialog(place, SeatsDialogFragment.class);
        TextInputLayout seatsLayout = seats.requireView().findViewById(R.id.layout_price);
        // Three refusals in turn: an empty field, an 11-digit count (larger than any int, whose
        // maximum has 10 digits), and 12, reported as already listed. Errors appear on the layout
        // and the dialog stays open.
        seats.requireView().findViewById(R.id.button_add).performClick();
        assertEquals(main.getString(R.string.error_seats_required), String.valueOf(seatsLayout.getError()));
        type(seats.requireView(), R.id.input_price, "12345678901");
        seats.requireView().findViewById(R.id.button_add).performClick();
        assertEquals(main.getString(R.string.error_invalid_seats), String.valueOf(seatsLayout.getError()));
        type(seats.requireView(), R.id.input_price, "12");
        seats.requireView().findViewById(R.id.button_add).performClick();
        assertEquals(main.getString(R.string.error_seats_exists, "12"), String.valueOf(seatsLayout.getError()));
        // The dialog never closes itself after an error, so it is dismissed before saving.
        seats.dismiss();
        AppRunner.run(300);

        type(view, R.id.addressInputText, "הרצל 2");
        view.findViewById(R.id.saveButton).performClick();
        AppRunner.run(1000);
        assertEquals(main.getString(R.string.venue_saved), message(place));
        // Only "10," is stored: 16 was removed and 12 was never added.
        assertEquals("10,", storedHall().getSeatCapacities());
    }

    // Job 20
    @Test
    public void tableDraggedOntoThePlanIsSizedSavedAndOpenedForSeating() throws Exception {
        createAccountAndEvent("0521110003");
        saveHall("10,12,");
        addTable("table", 10, 1, 3);
        EventSeatsFragment seats = (EventSeatsFragment) openFromEventMenu(R.id.place_button);
        ViewGroup grid = seats.requireView().findViewById(R.id.seatGrid);
        // The plan has 99 cells, and the table seeded at cell 3 shows there as a TableView.
        assertEquals(99, grid.getChildCount());
        assertTrue(tableIn(grid, 3) instanceof TableView);

        // Dropping the palette table on empty cell 20 stores nothing yet; it opens a menu of
        // sizes, and the first entry offers 12.
        drop(grid.getChildAt(20), seats.requireView().findViewById(R.id.table), "original");
        assertEquals(View.VISIBLE, seats.requireView().findViewById(R.id.tableMenu).getVisibility());
        TableView twelve = seats.requireView().findViewById(R.id.oMenuTable1);
        assertEquals(12, twelve.getTableObject().getPlaces());
        twelve.performClick();
        // Choosing a size both stores the table and opens its guest screen.
        AppRunner.run(1000);

        assertTrue(String.valueOf(shown()), shown() instanceof TableGuestsFragment);
        // The new table is stored second. It gets number 2, the next after the seeded table's 1,
        // and its cell is the drop cell, 20.
        Table added = storedTables().get(1);
        assertEquals("table", added.getType());
        assertEquals(12, added.getPlaces());
        assertEquals(2, added.getNumber());
        assertEquals(20, added.getCell_index());
    }

    // Job 20
    @Test
    public void placedTablesMoveAndAreDeletedAndAPaletteItemIsAdded() throws Exception {
        createAccountAndEvent("0521110004");
        saveHall("10,");
        // A 10-seat table numbered 1 sits at cell 3, and a bar with 0 places numbered 999 sits at
        // cell 7.
        long table = addTable("table", 10, 1, 3);
        addTable("bar", 0, 999, 7);
        EventSeatsFragment seats = (EventSeatsFragment) openFromEventMenu(R.id.place_button);
        ViewGroup grid = seats.requireView().findViewById(R.id.seatGrid);

        // With the "clone" clip a placed table moves, so cell 3 empties.
        drop(grid.getChildAt(30), tableIn(grid, 3), "clone");
        assertNull(tableIn(grid, 3));
        // Dropping on the delete zone removes the bar from the grid.
        drop(seats.requireView().findViewById(R.id.deleteZone), tableIn(grid, 7), "clone");
        assertNull(tableIn(grid, 7));
        drop(grid.getChildAt(40), seats.requireView().findViewById(R.id.dj), "original");

        // The moved table keeps its id with cell 30, the bar is gone, and the dj dropped at cell
        // 40 is stored with number 999, the same number the seeded bar had.
        List<Table> stored = storedTables();
        assertEquals(2, stored.size());
        assertEquals(table, stored.get(0).getId());
        assertEquals(30, stored.get(0).getCell_index());
        assertEquals("dj", stored.get(1).getType());
        assertEquals(999, stored.get(1).getNumber());
        assertEquals(40, stored.get(1).getCell_index());

        // The fixture just added moves and is deleted in the same visit.
        drop(grid.getChildAt(41), tableIn(grid, 40), "clone");
        // No message appears when moving the fixture that was just added.
        assertNull(message(seats));
        assertEquals(41, storedTables().get(1).getCell_index());
        drop(seats.requireView().findViewById(R.id.deleteZone), tableIn(grid, 41), "clone");
        assertEquals(1, storedTables().size());
    }

    // Job 21
    @Test
    public void guestsAreSeatedAtATableAndRemovedFromIt() throws Exception {
        createAccountAndEvent("0521110005");
        saveHall("4,");
        long table = addTable("table", 4, 3, 3);
        // The first guest is coming with 2 and unseated; the second is coming with 3 and seated
        // with 1.
        addGuest("דנה", "0501000001", 2, table, 0);
        addGuest("רון", "0501000002", 3, table, 1);
        // A third guest with status "no_sent"; three guests exist, but the dialog later lists two.
        Guest away = new Guest(eventId, "טל", null, "0501000003", 1, "no_sent", 1);
        ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(away)), (response, list) -> done.accept(list)));
        TableGuestsFragment tableScreen = openTable(3);
        View view = tableScreen.requireView();
        // The number field starts at the table's plan number, 3.
        assertEquals("3", text(view, R.id.seatInput));
        RecyclerView seated = view.findViewById(R.id.resultsRecView);
        assertEquals(1, seated.getAdapter().getItemCount());
        // Removing the row clears the seating in the backend at once, before any save.
        seated.getChildAt(0).findViewById(R.id.delete_button).performClick();
        AppRunner.run(500);
        assertEquals(0, seatedAt("רון", table));

        view.findViewById(R.id.addBtn).performClick();
        AppRunner.run(1000);
        AssignGuestsDialogFragment assign = dialog(tableScreen, AssignGuestsDialogFragment.class);
        RecyclerView choices = assign.requireView().findViewById(R.id.recyclerView);
        assertEquals(2, choices.getAdapter().getItemCount());
        View first = choices.getChildAt(0);
        assertEquals("דנה", text(first, R.id.name_text));
        // Choosing a guest seats its full coming count, 2 of the table's 4 places.
        first.performClick();
        assertEquals("2/4", text(assign.requireView(), R.id.count));
        assign.requireView().findViewById(R.id.ok_button_text).performClick();
        AppRunner.run(500);
        assertEquals(1, seated.getAdapter().getItemCount());

        ((Spinner) view.findViewById(R.id.relationsList)).setSelection(3);
        AppRunner.run(300);
        type(view, R.id.seatInput, "5");
        // Saving renumbers the table to 5 and returns to the plan, which shows the new number and
        // 2 of 4 places taken.
        view.findViewById(R.id.saveBtn).performClick();
        AppRunner.run(1500);
        assertTrue(String.valueOf(shown()), shown() instanceof EventSeatsFragment);
        View onPlan = tableIn(shown().requireView().findViewById(R.id.seatGrid), 3);
        assertEquals("5", text(onPlan, R.id.tableNumberView));
        assertEquals("2/4", text(onPlan, R.id.tableAssignedNumberView));
        // The icon follows the guests at the table and its relation.
        assertEquals(R.drawable.table_red_icon, shadowOf(((ImageView) onPlan.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(5, storedTables().get(0).getNumber());
        assertEquals(2, seatedAt("דנה", table));
        assertEquals(0, seatedAt("רון", table));
    }

    // Job 21: seats within the table's places, a table number, not another table's
    @Test
    public void tableSaveNeedsRoomAndAFreeNumber() throws Exception {
        createAccountAndEvent("0521110006");
        saveHall("4,");
        long table = addTable("table", 4, 3, 3);
        addTable("table", 4, 6, 4);
        // The first guest is seated with 5 at a 4-place table, so the screen opens over capacity
        // at "5/4". The second table holds number 6 for the taken-number check.
        addGuest("דנה", "0501000004", 5, table, 5);
        addGuest("רון", "0501000005", 2, table, 0);
        TableGuestsFragment tableScreen = openTable(3);
        View view = tableScreen.requireView();
        assertEquals("5/4", text(view, R.id.occAmountText));

        view.findViewById(R.id.addBtn).performClick();
        AppRunner.run(1000);
        AssignGuestsDialogFragment assign = dialog(tableScreen, AssignGuestsDialogFragment.class);
        // Confirming the dialog with nothing new chosen still leaves 5/4, so the refusal appears
        // under the dialog, not the screen.
        assign.requireView().findViewById(R.id.ok_button_text).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.err_table_over_capacity), message(assign));
        assign.dismiss();
        AppRunner.run(300);

        view.findViewById(R.id.saveBtn).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.err_table_over_capacity), message(tableScreen));
        closeMessage(tableScreen);

        Spinner count = ((RecyclerView) view.findViewById(R.id.resultsRecView)).getChildAt(0).findViewById(R.id.spinner_guest_count);
        // Position 2 gives 3 seats, as the later 3/4 and the stored 3 show, so positions count
        // from 1 seat.
        count.setSelection(2);
        AppRunner.run(300);

        // Seats added through the dialog and a removed guest count in the check.
        view.findViewById(R.id.addBtn).performClick();
        AppRunner.run(1000);
        assign = dialog(tableScreen, AssignGuestsDialogFragment.class);
        RecyclerView choices = assign.requireView().findViewById(R.id.recyclerView);
        // The second guest is the last row in the choices and gets 1 seat at position 0.
        View ron = choices.getChildAt(choices.getChildCount() - 1);
        assertEquals("רון", text(ron, R.id.name_text));
        ron.performClick();
        ((Spinner) ron.findViewById(R.id.seats_spinner)).setSelection(0);
        AppRunner.run(300);
        assign.requireView().findViewById(R.id.ok_button_text).performClick();
        AppRunner.run(500);
        RecyclerView seated = view.findViewById(R.id.resultsRecView);
        ((Spinner) seated.getChildAt(1).findViewById(R.id.spinner_guest_count)).setSelection(1);
        AppRunner.run(300);
        assertEquals("5/4", text(view, R.id.occAmountText));
        view.findViewById(R.id.saveBtn).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.err_table_over_capacity), message(tableScreen));
        closeMessage(tableScreen);
        // Deleting that row brings the total back to 3/4.
        seated.getChildAt(1).findViewById(R.id.delete_button).performClick();
        AppRunner.run(500);
        assertEquals("3/4", text(view, R.id.occAmountText));

        // An empty number is refused, 6 is refused because the other table holds it, and 7 saves.
        type(view, R.id.seatInput, "");
        view.findViewById(R.id.saveBtn).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.err_table_number_required), message(tableScreen));
        closeMessage(tableScreen);
        type(view, R.id.seatInput, "6");
        view.findViewById(R.id.saveBtn).performClick();
        AppRunner.run(300);
        assertEquals(main.getString(R.string.err_table_number_taken, "6"), message(tableScreen));
        closeMessage(tableScreen);

        type(view, R.id.seatInput, "7");
        view.findViewById(R.id.saveBtn).performClick();
        AppRunner.run(1500);
        assertTrue(String.valueOf(shown()), shown() instanceof EventSeatsFragment);
        // The stored count follows the 3 chosen with the spinner, not the 5 first seated.
        assertEquals(3, seatedAt("דנה", table));
    }

    // Job 19: with five table sizes of its own, removing one lets another be added
    @Test
    public void removedTableSizeLeavesRoomForANewOne() throws Exception {
        createAccountAndEvent("0521110020");
        // Five custom sizes fill slots 1 to 5; removing slot 5 (13) frees room for 14 in the same
        // slot.
        saveHall("6,7,9,11,13,");
        EventPlaceFragment place = (EventPlaceFragment) openFromEventMenu(R.id.event_place_button);
        View view = place.requireView();
        assertEquals("13", text(view, R.id.table5Text));
        view.findViewById(R.id.seat5).performClick();
        addTableSize(place, "14");
        assertEquals("14", text(view, R.id.table5Text));
    }

    // Job 21: the seating dialog hides its progress, and a chosen guest keeps its row and count through a search
    @Test
    public void assignDialogKeepsAChosenGuestThroughASearch() throws Exception {
        createAccountAndEvent("0521110007");
        saveHall("4,");
        long table = addTable("table", 4, 3, 3);
        addGuest("דנה", "0501000006", 2, table, 0);
        addGuest("רון", "0501000007", 1, table, 0);
        TableGuestsFragment tableScreen = openTable(3);
        tableScreen.requireView().findViewById(R.id.addBtn).performClick();
        AppRunner.run(1000);
        View form = dialog(tableScreen, AssignGuestsDialogFragment.class).requireView();
        // Once the dialog's list is loaded, the progress layout is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.progressLayout).getVisibility());
        RecyclerView choices = form.findViewById(R.id.recyclerView);
        assertEquals(2, choices.getChildCount());
        choices.getChildAt(0).performClick();
        assertEquals("2/4", text(form, R.id.count));

        // The search leaves only the other guest in row 0. The chosen total stays 2/4, and that
        // row's selection area is hidden because it was not chosen.
        type(form, R.id.search_field, "רון");
        AppRunner.run(300);
        assertEquals("2/4", text(form, R.id.count));
        assertEquals(View.GONE, choices.getChildAt(0).findViewById(R.id.guest_selection_layout).getVisibility());
        form.findViewById(R.id.clear_search).performClick();
        AppRunner.run(300);
        // Clearing the search restores the first guest's row, still chosen, with the spinner at
        // its 2 seats.
        View dana = choices.getChildAt(0);
        assertEquals(View.VISIBLE, dana.findViewById(R.id.guest_selection_layout).getVisibility());
        assertEquals("2", ((Spinner) dana.findViewById(R.id.seats_spinner)).getSelectedItem());
        // Tapping the row toggles the choice, and choosing it again restores its 2 seats.
        dana.performClick();
        assertEquals("0/4", text(form, R.id.count));
        dana.performClick();
        assertEquals("2/4", text(form, R.id.count));
        form.findViewById(R.id.ok_button_text).performClick();
        AppRunner.run(500);
        assertEquals(1, ((RecyclerView) tableScreen.requireView().findViewById(R.id.resultsRecView)).getAdapter().getItemCount());
    }

    // Job 21: the seated guests' rows are removed one after the other
    @Test
    public void seatedGuestsAreRemovedOneAfterTheOther() throws Exception {
        createAccountAndEvent("0521110008");
        saveHall("4,");
        long table = addTable("table", 4, 3, 3);
        addGuest("דנה", "0501000008", 1, table, 1);
        addGuest("רון", "0501000009", 1, table, 1);
        addGuest("טל", "0501000010", 1, table, 1);
        View view = openTable(3).requireView();
        RecyclerView seated = view.findViewById(R.id.resultsRecView);
        assertEquals(3, seated.getAdapter().getItemCount());
        // Rows shift up after each delete, so index 0 removes the next guest. Two deletes leave
        // the third guest with 1 of 4 places taken.
        seated.getChildAt(0).findViewById(R.id.delete_button).performClick();
        AppRunner.run(500);
        seated.getChildAt(0).findViewById(R.id.delete_button).performClick();
        AppRunner.run(500);
        assertEquals(1, seated.getChildCount());
        assertEquals("טל", text(seated.getChildAt(0), R.id.guest_name));
        assertEquals("1/4", text(view, R.id.occAmountText));
        assertEquals(0, seatedAt("רון", table));
    }
}
