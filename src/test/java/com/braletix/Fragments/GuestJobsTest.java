/*
 * Drives the guest list and the message centre of MainActivity under Robolectric, both reached
 * from an event's card through its menu. openEventMenu makes a fresh account with its own phone
 * number, creates one event holding the given guests in the backend, stores the phone session,
 * launches and taps the only card. openGuestList then presses the guests button. Both leave the
 * screen and event fields set for every helper, so one of them must run first in each test. Rows
 * are driven by clicks and dispatched touches, and results are checked in the rows shown, in the
 * backend list from storedGuests, and in the guests kept on the device under a group tag, next to
 * the unique "sms_worker" work.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.braletix.Activities.MainActivity;
import com.braletix.AppRunner;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.Objects.Table;
import com.braletix.R;
import com.google.gson.Gson;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.GuestDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.media.Utils;
import dialogs.SmsInviteDialogFragment;
import invites.InvitationDialogFragment;
import popup.MenuPopup;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** The guest list's jobs (22-28) and the message centre (29), reached from the event card through EventMenu. */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsTest {

    /**
     * Counts openEventMenu calls; being static, it keeps growing across the tests run in this
     * class, so each call gets a phone number no earlier call used.
     */
    private static int accounts;
    private MainActivity screen;
    private CoolEvent event;

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
        // On the device facebook-core's manifest brings this provider, which initialises the SDK
    }

    /** An account with one event holding the given guests, logged in by phone, on the event's menu. */
    private void openEventMenu(CoolEvent newEvent, Guest... guests) throws Exception {
        // Six zero-padded digits follow the prefix; for example, the first call yields
        // "0555000001".
        String phone = "0555" + String.format("%06d", ++accounts);
        String uid = ManagersTest.newAccount(phone);
        event = newEvent;
        event.setUid(uid);
        // The id returned by the create call is written back so that the guests and later lookups
        // refer to this event.
        event.setId((String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getData());
        if (guests.length > 0) {
            // Guests are built with a null event id and receive it here, before the single JSON
            // upload.
            for (Guest guest : guests)
                guest.setEventId(event.getId());
            ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(guests)), (response, list) -> done.accept(list)));
        }
        // Stored only after seeding, so the launched list already loads the event and its guests.
        AppRunner.storePhoneSession(phone, uid);

        screen = (MainActivity) AppRunner.launch();
        RecyclerView events = screen.findViewById(R.id.event_list_rv);
        // The account has one event, so card 0 is that event; the run lets its menu load.
        events.getChildAt(0).performClick();
        AppRunner.run(1000);
    }

    private GuestsFragment openGuestList(CoolEvent newEvent, Guest... guests) throws Exception {
        openEventMenu(newEvent, guests);
        screen.findViewById(R.id.guests_button).performClick();
        AppRunner.run(1500);
        // The cast fails if another fragment holds the container, so a failed navigation shows up
        // here.
        return (GuestsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
    }

    private static WorkInfo smsWork() throws Exception {
        // Exactly one WorkInfo must exist under the unique name, otherwise the assertion fails;
        // its tags tell which group was sent.
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("sms_worker").get();
        assertEquals(1, work.size());
        return work.get(0);
    }

    private List<String> taggedNames(String groupTag) {
        List<String> names = new ArrayList<>();
        // Guests kept on the device for this event under the group tag, in the order the store
        // returns them.
        for (Guest guest : GuestManager.loadLocalGuests(event.getId(), groupTag))
            names.add(guest.getGuestName());
        return names;
    }

    private static CoolEvent party() {
        // A future type 5 event with only the celebrant named; tests that send or copy links add
        // an invitation id to it.
        CoolEvent party = new CoolEvent(5, "01/02/2030", "20:00");
        party.setCelebrant_name("נועה");
        return party;
    }

    private RecyclerView guestRows() {
        return screen.findViewById(R.id.RectView);
    }

    private List<String> shownNames() {
        RecyclerView rows = guestRows();
        // The run lets filtering and binding settle; only the rows currently laid out are read, in
        // screen order.
        AppRunner.run(200);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++)
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.guest_name)).getText().toString());
        return names;
    }

    private void touch(View row, int action) {
        RecyclerView rows = guestRows();
        long now = SystemClock.uptimeMillis();
        // Row left and top are relative to the RecyclerView, so the centre point is in the
        // coordinates that dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // The down time and event time are both now; the event is recycled once dispatched.
        MotionEvent motion = MotionEvent.obtain(now, now, action, x, y, 0);
        rows.dispatchTouchEvent(motion);
        motion.recycle();
    }

    private void longPress(int row) {
        touch(guestRows().getChildAt(row), MotionEvent.ACTION_DOWN);
        // Holding the down event for 1000 ms of app time passes the long-press timeout, so the
        // release ends a long press instead of a tap; the row is fetched again because it may
        // rebind in the meantime.
        AppRunner.run(1000);
        touch(guestRows().getChildAt(row), MotionEvent.ACTION_UP);
    }

    private void tap(int row) {
        // A down and an up with no time between them count as a tap, which in selection mode adds
        // the row to the selection.
        touch(guestRows().getChildAt(row), MotionEvent.ACTION_DOWN);
        touch(guestRows().getChildAt(row), MotionEvent.ACTION_UP);
        AppRunner.run(200);
    }

    /** Opens a row's overflow menu and picks the entry with the given id. */
    private void chooseRowAction(int row, int entryId) {
        // The row's overflow button opens a MenuPopup; every entry with a matching id is clicked,
        // and if none matches nothing is picked and the test carries on.
        guestRows().getChildAt(row).findViewById(R.id.overflow).performClick();
        ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListAdapter entries = menu.getListView().getAdapter();
        for (int i = 0; i < entries.getCount(); i++)
            if (((MenuPopup.Entry) entries.getItem(i)).getId() == entryId)
                menu.performItemClick(i);
        AppRunner.run(300);
    }

    /** The dialog of the given type that the guest list shows now. */
    private <T extends Fragment> T shown(GuestsFragment fragment, Class<T> type) {
        // Runs 300 ms first so that a dialog opened just before is attached.
        AppRunner.run(300);
        return childDialog(fragment, type);
    }

    private static <T extends Fragment> T childDialog(Fragment fragment, Class<T> type) {
        // Returns the first added child of the type and throws when none is shown, so a missing
        // dialog fails right here.
        for (Fragment child : fragment.getChildFragmentManager().getFragments())
            if (type.isInstance(child) && child.isAdded())
                return type.cast(child);
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private String shownMessage(GuestsFragment fragment) {
        return text(shown(fragment, MessageDialogFragment.class).requireView(), R.id.message);
    }

    private void confirm(GuestsFragment fragment) {
        // The 1500 ms run lets the confirmed backend or SMS step finish before anything is
        // checked.
        shown(fragment, ConfirmDialogFragment.class).requireView().findViewById(R.id.ok_button).performClick();
        AppRunner.run(1500);
    }

    private List<Guest> storedGuests() {
        // Asks the backend again on each call, so it reflects saves made through the screens.
        return ManagersTest.await(done -> GuestManager.fetchGuestList(event.getId(), "", (response, list) -> done.accept(list)));
    }

    private static void fill(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void guestListShowsTheGuestsSearchesFiltersByStatusAndSelectsSeveral() throws Exception {
        GuestsFragment fragment = openGuestList(party(),
                new Guest(null, "אורי", "", "0501110001", 2, "go", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "nogo", 3),
                new Guest(null, "גלעד", "", "0501110003", 3, "no_sent", 3));
        // Rows appear in the order the guests were added.
        assertEquals(Arrays.asList("אורי", "בתיה", "גלעד"), shownNames());

        // The search field filters at once to names containing the typed text.
        screen.findViewById(R.id.search_button).performClick();
        ((EditText) screen.findViewById(R.id.search_edit_text)).setText("בת");
        assertEquals(Arrays.asList("בתיה"), shownNames());
        // Two clicks on the clear icon bring back all three rows.
        screen.findViewById(R.id.search_clear_icon).performClick();
        screen.findViewById(R.id.search_clear_icon).performClick();
        assertEquals(3, shownNames().size());

        screen.findViewById(R.id.btn_filter_all).performClick();
        // The orange filter leaves only the coming guest; adding purple also shows the guest
        // without an answer, so chosen filters combine, and closing the filter shows everyone
        // again.
        screen.findViewById(R.id.img_orange).performClick();
        assertEquals(Arrays.asList("אורי"), shownNames());
        screen.findViewById(R.id.img_purple).performClick();
        assertEquals(Arrays.asList("אורי", "גלעד"), shownNames());
        screen.findViewById(R.id.icon_close).performClick();
        assertEquals(3, shownNames().size());

        // A long press starts selection on row 0 and a tap adds row 2; selection mode swaps the
        // search button for delete-all and shows the send menu button.
        longPress(0);
        tap(2);
        assertTrue(fragment.selectionMode);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_delete_all).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_button).getVisibility());
        assertEquals(View.VISIBLE, fragment.fabMenu.getVisibility());
    }

    @Test
    public void speedDialAddsAGuestAndARowClickEditsIt() throws Exception {
        GuestsFragment fragment = openGuestList(party());
        // A list without guests shows its empty view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        SpeedDialView dial = screen.findViewById(R.id.speedDial);
        dial.getMainFab().performClick();
        ((FabWithLabelView) screen.findViewById(R.id.action_add_guest)).getFab().performClick();
        View form = shown(fragment, GuestDialogFragment.class).requireView();
        fill(form, R.id.input_name, "דוד");
        // The phone is typed with a dash and a space and is stored as plain digits, as it reads
        // back below.
        fill(form, R.id.input_phone, "050-222 3333");
        fill(form, R.id.input_seats, "2");
        form.findViewById(R.id.button_add).performClick();
        AppRunner.run(1500);
        assertEquals(Arrays.asList("דוד"), shownNames());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_view).getVisibility());

        // Seated 2 at a table, as the table screen seats guests; the list is then opened again.
        Guest seated = storedGuests().get(0);
        Table table = new Table(event.getId(), 10, "table");
        // The table id comes back as the response data and is parsed to a long; 2 of the guest's
        // people are seated there.
        seated.setTableId(Long.parseLong(((ApiResponse) ManagersTest.await(done -> VenueManager.addTable(table, done::accept))).getData().toString()));
        seated.setTableGuestCount(2);
        ManagersTest.await(done -> GuestManager.updateGuest(seated, done::accept));
        // Leaving and reopening the list makes it load the seated guest from the backend.
        screen.onBackPressed();
        AppRunner.run(1000);
        screen.findViewById(R.id.guests_button).performClick();
        AppRunner.run(1500);
        fragment = (GuestsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
        guestRows().getChildAt(0).performClick();
        form = shown(fragment, GuestDialogFragment.class).requireView();
        assertEquals("0502223333", ((EditText) form.findViewById(R.id.input_phone)).getText().toString());
        fill(form, R.id.input_name, "דוד כהן");
        fill(form, R.id.input_seats, "4");
        form.findViewById(R.id.button_add).performClick();
        AppRunner.run(1500);
        assertEquals(Arrays.asList("דוד כהן"), shownNames());
        List<Guest> stored = storedGuests();
        assertEquals(1, stored.size());
        assertEquals("דוד כהן", stored.get(0).getGuestName());
        assertEquals(4, stored.get(0).getGuestComing());
        // After the guest is edited to 4 people, the 2 seated at the table stay assigned.
        assertEquals(2, stored.get(0).getTableAssignmentCount());
    }

    @Test
    public void exportWritesTheGuestsToAnExcelFileInDownloads() throws Exception {
        GuestsFragment fragment = openGuestList(party(),
                new Guest(null, "אורי", "", "0501110001", 2, "go", 1),
                new Guest(null, "בתיה", "", "0501110002", 1, "nogo", 4));
        // The export file name joins the event title and its date with underscores; deleting the
        // file first means the checks read only this export.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                Utils.getEventTitle(event) + "_01_02_2030.xlsx");
        file.delete();

        // The fab_add button runs the export and reports it in a message dialog.
        screen.findViewById(R.id.fab_add).performClick();
        assertEquals(screen.getString(R.string.done_trans_guests_to_excel), shownMessage(fragment));
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals(screen.getString(R.string.attendings_name), sheet.getRow(0).getCell(0).getStringCellValue());
            // Row 0 is the header, so a last row index of 2 means one row per guest.
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("אורי", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("0501110001", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals(2, (int) sheet.getRow(1).getCell(2).getNumericCellValue());
            // Column 2 holds the first guest's count of 2 people, and column 3 holds the second
            // guest's last constructor value, 4.
            assertEquals(4, (int) sheet.getRow(2).getCell(3).getNumericCellValue());
        }
    }

    @Test
    public void guestsAreDeletedFromTheirRowAndAsASelection() throws Exception {
        GuestsFragment fragment = openGuestList(party(),
                new Guest(null, "אורי", "", "0501110001", 2, "go", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "nogo", 3),
                new Guest(null, "גלעד", "", "0501110003", 3, "no_sent", 3));
        // Deleting row 1 from its menu removes that guest from the list and from the backend.
        chooseRowAction(1, R.id.menu_delete);
        confirm(fragment);
        assertEquals(Arrays.asList("אורי", "גלעד"), shownNames());
        assertEquals(2, storedGuests().size());

        // Both remaining rows are then selected and deleted at once, which ends selection mode and
        // shows the empty view.
        longPress(0);
        tap(1);
        screen.findViewById(R.id.btn_delete_all).performClick();
        confirm(fragment);
        assertEquals(0, storedGuests().size());
        assertEquals(0, guestRows().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_view).getVisibility());
        assertFalse(fragment.selectionMode);
    }

    @Test
    public void rowLinkCopiesTheGuestsInvitationLink() throws Exception {
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        openGuestList(withInvitation, new Guest(null, "אורי", "", "0501110001", 2, "go", 3));
        // With an invitation set, the row's link entry copies the invite link ending in the stored
        // guest's short id.
        chooseRowAction(0, R.id.menu_associated);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://events.example/invite.php?SESS=" + storedGuests().get(0).getShortId(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The phone's contacts as the contacts provider lists their phones (ContactsContract.CommonDataKinds.Phone). */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same two rows, whatever URI, projection or selection is
            // asked for; the first number equals the contacts test's existing guest once its dash
            // and space are dropped.
            MatrixCursor rows = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.HAS_PHONE_NUMBER, Phone.PHOTO_URI});
            rows.addRow(new Object[]{"11", "אורי", "050-111 0001", 1, null});
            rows.addRow(new Object[]{"12", "רחל", "050-444 5555", 1, null});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Type lookups and writes are not served and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsImportAddsThePickedContactsThatAreNotGuestsYet() throws Exception {
        // Registers PhoneContacts under the contacts authority so that the picker's query reaches
        // it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        GuestsFragment fragment = openGuestList(party(), new Guest(null, "אורי", "", "0501110001", 2, "go", 3));
        SpeedDialView dial = screen.findViewById(R.id.speedDial);
        dial.getMainFab().performClick();
        ((FabWithLabelView) screen.findViewById(R.id.action_import)).getFab().performClick();
        View picker = shown(fragment, SmsInviteDialogFragment.class).requireView();
        AppRunner.run(1000);
        RecyclerView contacts = picker.findViewById(R.id.contacts_list);
        // Only one of the two contacts is offered, because the other's number already belongs to a
        // guest.
        assertEquals(1, contacts.getAdapter().getItemCount());
        contacts.getChildAt(0).performClick();
        picker.findViewById(R.id.contacts_add_button).performClick();
        AppRunner.run(1500);

        assertEquals(Arrays.asList("אורי", "רחל"), shownNames());
        // The added contact is stored in international form with the +972 prefix.
        assertEquals("+972504445555", storedGuests().get(1).getGuestPhone());
    }

    @Test
    public void excelImportAddsTheFilesGuestsThatAreNotGuestsYet() throws Exception {
        // A guest first added from the contacts, in their phone form.
        GuestsFragment fragment = openGuestList(party(), new Guest(null, "אורי", "", "+972501110001", 2, "go", 3));
        // Writes a workbook with a header row, a row repeating the existing guest's number in
        // local form with a dash and a space, and a new guest with 3 people in column 2.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guests.xlsx");
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("שם");
            Row known = sheet.createRow(1);
            known.createCell(0).setCellValue("אורי");
            known.createCell(1).setCellValue("050-111 0001");
            Row added = sheet.createRow(2);
            added.createCell(0).setCellValue("שרה");
            added.createCell(1).setCellValue("052-777 8888");
            added.createCell(2).setCellValue(3);
            book.write(out);
        }
        SpeedDialView dial = screen.findViewById(R.id.speedDial);
        dial.getMainFab().performClick();
        ((FabWithLabelView) screen.findViewById(R.id.action_invite)).getFab().performClick();
        shown(fragment, InvitationDialogFragment.class).requireView().findViewById(R.id.import_choose_button).performClick();
        // The import button asks for a document through ACTION_OPEN_DOCUMENT; the result hands
        // back the file's Uri as the picked document.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRunner.run(1500);

        // The repeated number matches the stored +972 form, so only the new guest is added, with
        // its phone normalised and its count of 3.
        assertEquals(Arrays.asList("אורי", "שרה"), shownNames());
        Guest stored = storedGuests().get(1);
        assertEquals("+972527778888", stored.getGuestPhone());
        assertEquals(3, stored.getGuestComing());
    }

    @Test
    public void selectedGuestsAreSentTheInvitationThroughTheSmsWorker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        GuestsFragment fragment = openGuestList(withInvitation,
                new Guest(null, "אורי", "", "0501110001", 2, "no_sent", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "no_sent", 3),
                new Guest(null, "גלעד", "", "0501110003", 3, "no_sent", 3));
        // Rows 0 and 2 are selected; the send menu's item is invoked through its listener, since a
        // PopupMenu item is not clicked here.
        longPress(0);
        tap(2);
        fragment.fabMenu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_wa));
        confirm(fragment);

        // Only the two selected guests are tagged "1", the SMS work carries that tag, and
        // selection mode ends.
        assertEquals(Arrays.asList("אורי", "גלעד"), taggedNames("1"));
        WorkInfo work = smsWork();
        assertTrue(work.getTags().contains("1"));
        assertFalse(fragment.selectionMode);
    }

    @Test
    public void messageCentreCountsTheGuestsAndSendsTheInvitationToThoseNotComing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        Guest seated = new Guest(null, "אורי", "", "0501110001", 2, "go", 3);
        // One table entry with 2 seated, which the seated and unseated figures below are based on.
        seated.setTableList(Arrays.asList(new GuestTableObject(null, 1, 2, false)));
        openEventMenu(withInvitation, seated,
                new Guest(null, "בתיה", "", "0501110002", 3, "go", 3),
                new Guest(null, "גלעד", "", "0501110003", 2, "nogo", 3),
                new Guest(null, "דנה", "", "0501110004", 4, "no_sent", 3));
        screen.findViewById(R.id.message_center_button).performClick();
        AppRunner.run(1500);
        GuestSummaryFragment summary = (GuestSummaryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
        View root = summary.requireView();
        // Coming counts people: 2 + 3 for the two coming guests, with 2 not coming and 4 without
        // an answer. Seating 2 leaves 5 - 2 = 3 unseated, and one guest has not been sent the
        // invitation.
        assertEquals("5", text(root, R.id.tv_summary_coming_guest_count));
        assertEquals("5", text(root, R.id.tv_summary_guest_coming));
        assertEquals("2", text(root, R.id.tv_summary_guest_not_coming));
        assertEquals("4", text(root, R.id.tv_summary_guest_no_answer));
        assertEquals("2", text(root, R.id.tv_summary_seated_coming));
        assertEquals("3", text(root, R.id.tv_summary_unseated_coming));
        assertEquals(screen.getString(R.string.invite_summary_notification, 1), text(root, R.id.summary_notify_text));

        // Sending invitations from the centre tags only the guest without an answer under "1" and
        // queues SMS work with that tag.
        root.findViewById(R.id.btn_summary_invite).performClick();
        AppRunner.run(300);
        childDialog(summary, ConfirmDialogFragment.class).requireView().findViewById(R.id.ok_button).performClick();
        AppRunner.run(1000);
        assertEquals(screen.getString(R.string.invite_guests_sms_sent),
                text(childDialog(summary, MessageDialogFragment.class).requireView(), R.id.message));
        assertEquals(Arrays.asList("דנה"), taggedNames("1"));
        assertTrue(smsWork().getTags().contains("1"));
    }

    private static List<String> messages(Fragment fragment) {
        // Runs 300 ms, then collects the message text of every attached message dialog in
        // fragment-manager order, so several stacked refusals are all seen.
        AppRunner.run(300);
        List<String> texts = new ArrayList<>();
        for (Fragment child : fragment.getChildFragmentManager().getFragments())
            if (child instanceof MessageDialogFragment)
                texts.add(text(child.requireView(), R.id.message));
        return texts;
    }

    private static void pickFromSendMenu(int itemId) {
        // Calls the latest popup's listener directly with the item, since the send menu is a
        // PopupMenu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void guestRowRefusesTheLinkAndSendsThatLackAnInvitationSeatedGuestsOrASim() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        GuestsFragment fragment = openGuestList(party(), new Guest(null, "אורי", "", "0501110001", 2, "go", 3));
        // The event has no invitation id, so the link and the action_wa send are both refused with
        // the missing-invitation message, and the table send is refused because no guest is
        // seated, in that order; nothing is copied.
        chooseRowAction(0, R.id.menu_associated);
        chooseRowAction(0, R.id.menu_message);
        pickFromSendMenu(R.id.action_wa);
        chooseRowAction(0, R.id.menu_message);
        pickFromSendMenu(R.id.action_table);
        String noInvitation = screen.getString(R.string.missing_invitation_post);
        assertEquals(Arrays.asList(noInvitation, noInvitation, screen.getString(R.string.err_no_guests_at_tables)), messages(fragment));
        assertFalse(((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());

        // With the SIM absent, the action_photo send still asks for confirmation, then reports the
        // SIM message and tags nobody under "4".
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        chooseRowAction(0, R.id.menu_message);
        pickFromSendMenu(R.id.action_photo);
        confirm(fragment);
        assertTrue(messages(fragment).contains(screen.getString(R.string.dialog_phone_message_sim)));
        assertTrue(taggedNames("4").isEmpty());
    }

    @Test
    public void messageCentreRefusesSendsWithoutTheirGuestsAndLeadsToTheGuestList() throws Exception {
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        openEventMenu(withInvitation);
        screen.findViewById(R.id.message_center_button).performClick();
        AppRunner.run(1500);
        GuestSummaryFragment summary = (GuestSummaryFragment) screen.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
        // With no guests, the assign and remind buttons each refuse with their own message.
        summary.requireView().findViewById(R.id.btn_summary_assign).performClick();
        summary.requireView().findViewById(R.id.btn_summary_remind).performClick();
        assertEquals(Arrays.asList(screen.getString(R.string.invite_no_seated), screen.getString(R.string.invite_no_guests_coming)), messages(summary));

        // The invite button instead offers a confirm whose OK text is the empty-list message, and
        // OK opens the guest list.
        summary.requireView().findViewById(R.id.btn_summary_invite).performClick();
        AppRunner.run(300);
        View offer = childDialog(summary, ConfirmDialogFragment.class).requireView();
        assertEquals(screen.getString(R.string.invite_guests_empty_guest_list_msg), text(offer, R.id.ok_button));
        offer.findViewById(R.id.ok_button).performClick();
        AppRunner.run(1500);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.containFragContainer) instanceof GuestsFragment);
    }

    @Test
    public void rowSendLeftUnconfirmedLeavesALaterSelectionSendToTheSelection() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        GuestsFragment fragment = openGuestList(withInvitation,
                new Guest(null, "אורי", "", "0501110001", 2, "no_sent", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "no_sent", 3),
                new Guest(null, "גלעד", "", "0501110003", 3, "no_sent", 3));
        // A send is started from row 0 and then cancelled at its confirm.
        chooseRowAction(0, R.id.menu_message);
        pickFromSendMenu(R.id.action_wa);
        shown(fragment, ConfirmDialogFragment.class).requireView().findViewById(R.id.cancel).performClick();
        AppRunner.run(500);

        // The later selection send must reach only rows 1 and 2; row 0 from the cancelled send is
        // not tagged.
        longPress(1);
        tap(2);
        fragment.fabMenu.performClick();
        pickFromSendMenu(R.id.action_wa);
        confirm(fragment);
        assertEquals(Arrays.asList("בתיה", "גלעד"), taggedNames("1"));
    }

    @Test
    public void messageCentreSendsTheReminderAfterTheInvitationStillPending() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        openEventMenu(withInvitation, new Guest(null, "אורי", "", "0501110001", 2, "go", 3),
                new Guest(null, "דנה", "", "0501110004", 4, "no_sent", 3));
        screen.findViewById(R.id.message_center_button).performClick();
        AppRunner.run(1500);
        GuestSummaryFragment summary = (GuestSummaryFragment) AppRunner.shown(screen);
        // Each button is pressed and confirmed in turn: the invitation tags the guest without an
        // answer under "1", and the reminder tags the coming guest under "4".
        for (int button : new int[]{R.id.btn_summary_invite, R.id.btn_summary_remind}) {
            summary.requireView().findViewById(button).performClick();
            AppRunner.run(300);
            childDialog(summary, ConfirmDialogFragment.class).requireView().findViewById(R.id.ok_button).performClick();
            AppRunner.run(1000);
        }
        assertEquals(Arrays.asList("דנה"), taggedNames("1"));
        assertEquals(Arrays.asList("אורי"), taggedNames("4"));
        // Tags are gathered from every WorkInfo under the unique name, since the two sends may
        // leave more than one.
        List<String> tags = new ArrayList<>();
        for (WorkInfo work : WorkManager.getInstance(screen).getWorkInfosForUniqueWork("sms_worker").get())
            tags.addAll(work.getTags());
        assertTrue(tags.toString(), tags.contains("1") && tags.contains("4"));
    }

    @Test
    public void messageCentreCountsItsGuestsOnceBackFromTheGuestList() throws Exception {
        CoolEvent withInvitation = party();
        withInvitation.setInvitationId("4");
        openEventMenu(withInvitation);
        // Meanwhile a partner who shares the event adds a guest on another phone.
        Guest added = new Guest(event.getId(), "דנה", "", "0501110004", 4, "no_sent", 3);
        ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(added)), (response, list) -> done.accept(list)));
        // The centre opens only after the backend add, so it must load that guest itself.
        screen.findViewById(R.id.message_center_button).performClick();
        AppRunner.run(1500);
        GuestSummaryFragment summary = (GuestSummaryFragment) AppRunner.shown(screen);
        String oneNotSent = screen.getString(R.string.invite_summary_notification, 1);
        assertEquals(oneNotSent, text(summary.requireView(), R.id.summary_notify_text));

        // Confirming the invite here leads to the guest list; going back must show the same count
        // of one not sent, not a doubled one.
        summary.requireView().findViewById(R.id.btn_summary_invite).performClick();
        AppRunner.run(300);
        childDialog(summary, ConfirmDialogFragment.class).requireView().findViewById(R.id.ok_button).performClick();
        AppRunner.run(1500);
        assertTrue(AppRunner.shown(screen) instanceof GuestsFragment);
        screen.onBackPressed();
        AppRunner.run(1500);
        assertEquals(oneNotSent, text(summary.requireView(), R.id.summary_notify_text));
    }

    // Job 22: in a filtered list, a later row's menu deletes its own guest after a row above it was deleted
    @Test
    public void laterRowsMenuDeletesItsOwnGuestAfterARowAboveWent() throws Exception {
        GuestsFragment fragment = openGuestList(party(),
                new Guest(null, "אורי", "", "0501110001", 2, "go", 3),
                new Guest(null, "בתיה", "", "0501110002", 1, "go", 3),
                new Guest(null, "גלעד", "", "0501110003", 3, "go", 3),
                new Guest(null, "דורית", "", "0501110004", 1, "go", 3));
        // The coming filter shows all four guests.
        screen.findViewById(R.id.btn_filter_all).performClick();
        screen.findViewById(R.id.img_orange).performClick();
        assertEquals(4, shownNames().size());
        chooseRowAction(1, R.id.menu_delete);
        confirm(fragment);
        // After row 1 is gone, the rows are the first, third and fourth guests, so row 2 is now
        // the fourth guest and its menu must delete that one, leaving the first and third.
        chooseRowAction(2, R.id.menu_delete);
        confirm(fragment);
        assertEquals(Arrays.asList("אורי", "גלעד"), shownNames());
        assertEquals(2, storedGuests().size());
    }
}
