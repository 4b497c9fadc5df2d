/*
 * Robolectric tests of UI helpers: pure checks on DecimalInputFilter and the Utils card and title
 * rules, and on-screen checks of the guest dialog, time picker and menu popup inside a real
 * AppCompatActivity. The guest dialog test needs AppRunner.prepareDevice and a fresh account from
 * ManagersTest before it creates an event, then drives the dialog and runs the looper until the
 * fragment result arrives.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannedString;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.braletix.AppRunner;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.media.DecimalInputFilter;
import app.media.Utils;
import pickers.CustomTimePickerDialog;
import popup.MenuPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiPartsTest {

    /**
     * Simulates typing at the end: the typed text replaces the empty range at text.length(); a
     * null return means the input is taken as typed and an empty string means it is refused.
     */
    private static CharSequence type(DecimalInputFilter filter, String text, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannedString(text), text.length(), text.length());
    }

    @Test
    public void decimalFilterKeepsTheDialogsDigitLimits() {
        // (6, 2) allows six integer digits and two decimals: 12345 plus 6 passes, a seventh
        // integer digit is refused, a decimal after six digits passes and a third decimal is
        // refused.
        DecimalInputFilter expense = new DecimalInputFilter(6, 2);
        assertNull(type(expense, "12345", "6"));
        assertEquals("", type(expense, "123456", "7"));
        assertNull(type(expense, "123456.7", "8"));
        assertEquals("", type(expense, "1.23", "4"));
        // Inserting at position 0 of 123456.5 would make a seventh integer digit, so the insert
        // position counts, not only appended text.
        assertEquals("", expense.filter("7", 0, 1, new SpannedString("123456.5"), 0, 0));
        // Seven digits pasted at once are refused whole.
        assertEquals("", type(expense, "", "1234567"));
        // (5, 0) allows five integer digits, so the sixth is refused.
        DecimalInputFilter income = new DecimalInputFilter(5, 0);
        assertNull(type(income, "1234", "5"));
        assertEquals("", type(income, "12345", "6"));
    }

    @Test
    public void utilsRulesForCardsAndEventTitles() {
        // Expiry is MM/yy; last month counts as expired and the current month does not, so a card
        // stays valid through its stated month.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        SimpleDateFormat expiry = new SimpleDateFormat("MM/yy", Locale.US);
        assertTrue(Utils.isCardExpired(expiry.format(lastMonth.getTime())));
        assertFalse(Utils.isCardExpired(expiry.format(Calendar.getInstance().getTime())));

        // The three events differ only in their first constructor argument, and the title follows
        // it: both names joined with &, a birthday phrase, or the plain name.
        CoolEvent wedding = new CoolEvent(1, "01/01/2030", "19:00");
        wedding.setGroom_name("דן");
        wedding.setBride_name("רות");
        assertTrue(Utils.getEventTitle(wedding).endsWith("דן & רות"));
        CoolEvent birthday = new CoolEvent(5, "01/01/2030", "19:00");
        birthday.setCelebrant_name("נועה");
        assertEquals("יום הולדת של נועה", Utils.getEventTitle(birthday));
        CoolEvent other = new CoolEvent(7, "01/01/2030", "19:00");
        other.setName("ערב חברים");
        assertEquals("ערב חברים", Utils.getEventTitle(other));
    }

    @Test
    public void guestDialogRefusesBadInputAndPostsTheAddedGuest() throws Exception {
        AppRunner.prepareDevice();
        String uid = ManagersTest.newAccount("0528880000");
        CoolEvent event = new CoolEvent(5, "01/01/2030", "19:00");
        event.setUid(uid);
        // The created event's id is taken from the response data before the dialog is opened.
        event.setId((String) ((ApiResponse) ManagersTest.await(done -> EventManager.createEvent(event, done::accept))).getData());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Bundle> result = new AtomicReference<>();
        // Registered before the dialog is shown; a dialog shown through this manager posts to it
        // as its parent manager.
        activity.getSupportFragmentManager().setFragmentResultListener("add_guest", activity, (key, bundle) -> result.set(bundle));
        GuestDialogFragment.newInstance(event, null, true, true).show(activity.getSupportFragmentManager(), null);
        // Running the looper lets the dialog create its view before getFragments().get(0) is read.
        AppRunner.run(100);
        View dialog = activity.getSupportFragmentManager().getFragments().get(0).requireView();

        View add = dialog.findViewById(R.id.button_add);
        // An empty form puts an error on the name.
        add.performClick();
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.layout_name)).getError());
        ((EditText) dialog.findViewById(R.id.input_name)).setText("אבי");
        ((EditText) dialog.findViewById(R.id.input_phone)).setText("05a123");
        ((EditText) dialog.findViewById(R.id.input_seats)).setText("0");
        // 05a123 and 0 seats both fail while the now-filled name clears its error, so every field
        // is checked on each click.
        add.performClick();
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.layout_phone)).getError());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.layout_seats)).getError());
        assertNull(((TextInputLayout) dialog.findViewById(R.id.layout_name)).getError());

        ((EditText) dialog.findViewById(R.id.input_phone)).setText("050-123-4567");
        ((EditText) dialog.findViewById(R.id.input_seats)).setText("2");
        add.performClick();
        // Polls up to 50 × 100 ms because the result is posted asynchronously after the add.
        for (int i = 0; i < 50 && result.get() == null; i++)
            AppRunner.run(100);
        assertNotNull(result.get());
        assertEquals(-1, result.get().getInt("position"));
        // Reads the guest back from storage, so the check covers what was saved: the dashed phone
        // is stored as plain digits.
        List<Guest> stored = ManagersTest.await(done -> GuestManager.fetchGuestList(event.getId(), "", (response, list) -> done.accept(list)));
        assertEquals("0501234567", stored.get(0).getGuestPhone());
    }

    @Test
    public void timePickerRefusesAnHourBelowItsMinimum() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger picked = new AtomicInteger(-1);
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(activity, R.style.TimePickerTheme,
                (view, hour, minute) -> picked.set(hour), 18, 0, true, 17);
        dialog.show();
        // 15:30 is moved back to 17 by onTimeChanged, so the positive button reports hour 17.
        dialog.updateTime(15, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(17, picked.get());
        assertTrue(dialog instanceof TimePickerDialog);
    }

    @Test
    public void menuPopupShowsTheMenuAndHandsOnTheChosenId() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View anchor = new View(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor, 100, 100);
        MenuPopup popup = new MenuPopup(activity, R.menu.guest_item_menu, anchor);
        AtomicInteger chosen = new AtomicInteger();
        popup.setOnItemClickListener((parent, view, position, id) -> chosen.set(((MenuPopup.Entry) parent.getItemAtPosition(position)).getId()));
        popup.show();
        // guest_item_menu gives five visible entries with delete last; clicking position 4 hands
        // back R.id.menu_delete through the Entry rather than the position.
        assertEquals(5, popup.getListView().getAdapter().getCount());
        assertEquals(activity.getString(R.string.action_delete), popup.getListView().getAdapter().getItem(4).toString());
        popup.performItemClick(4);
        assertEquals(R.id.menu_delete, chosen.get());
    }
}
