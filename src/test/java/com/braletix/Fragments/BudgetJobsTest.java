/*
 * Drives the expenses and income screens end to end. Each test creates a phone account with one
 * event through the backend, seeds expenses or guests through the managers, then opens a screen
 * from the event's menu. It then taps through rows, menus and dialogs, and checks both what the
 * backend stored and what the list and the info panel show. The helpers need an order:
 * createAccountAndEvent sets eventId for the seeding helpers, and openFromEventMenu sets main for
 * infoPanel. The tall-screen qualifier lets every row a test reads be laid out, since names reads
 * only attached children.
 */
package com.braletix.Fragments;

import static com.braletix.AppRunner.dialog;
import static com.braletix.AppRunner.text;
import static com.braletix.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Activities.MainActivity;
import com.braletix.AppRunner;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.ManagersTest;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Expense;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.google.gson.Gson;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.ExpenseEditDialog;
import app.dialogs.GuestIncomeDialog;
import popup.MenuPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Jobs 31-34: expenses, their suggestions and totals, and the guests' gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BudgetJobsTest {

    /**
     * Set by openFromEventMenu and null until then, so infoPanel and leaveForContactUsAndComeBack
     * only work after it.
     */
    private MainActivity main;
    /**
     * The backend id of this test's event, set by createAccountAndEvent and used by every seeding
     * and fetching helper.
     */
    private String eventId;

    @Before
    public void startBackend() throws Exception {
        AppRunner.prepareDevice();
    }

    /** A new phone account with one coming event (type 5) and its stored session. */
    private void createAccountAndEvent(String phone) {
        CoolEvent event = AppRunner.eventSession(phone);
        eventId = event.getId();
    }

    /** Launches the app to the event list, opens the event and taps one of its menu buttons. */
    private Fragment openFromEventMenu(int button) throws Exception {
        main = AppRunner.openFromEventMenu(button);
        return main.getSupportFragmentManager().findFragmentById(R.id.containFragContainer);
    }

    /** The info panel's three figures, shown: expenses, gifts and balance (or the income counts). */
    private List<String> infoPanel() {
        // Each figure must be visible on screen, and no shown row of the three line texts may
        // overlap it, so the numbers aren't hidden behind the labels. Only then are the three
        // texts returned in order.
        Rect figureAt = new Rect(), lineAt = new Rect();
        for (int figure : new int[]{R.id.header, R.id.subheader, R.id.caption}) {
            assertTrue(main.findViewById(figure).getGlobalVisibleRect(figureAt));
            for (int line : new int[]{R.id.line_one_textview, R.id.line_two_textview, R.id.line_three_textview}) {
                View row = (View) main.findViewById(line).getParent();
                assertFalse(row.isShown() && row.getGlobalVisibleRect(lineAt) && Rect.intersects(figureAt, lineAt));
            }
        }
        return Arrays.asList(text(main.getWindow().getDecorView(), R.id.header),
                text(main.getWindow().getDecorView(), R.id.subheader), text(main.getWindow().getDecorView(), R.id.caption));
    }

    private void addExpense(String name, double sum, int type) {
        Expense expense = new Expense(eventId, name, sum, type);
        // Each seeded expense must be accepted with code 1 before the screen opens, so the
        // screen's first load already includes it.
        assertEquals(1, ((ApiResponse) ManagersTest.await(done -> EventManager.addExpense(expense, done::accept))).getCode());
    }

    private List<Expense> storedExpenses() {
        // Reads the list the backend holds rather than the screen, so tests can compare what was
        // saved with what is shown.
        return ManagersTest.await(done -> EventManager.getExpenseList(eventId, (response, list) -> done.accept(list)));
    }

    private void addGuest(String name, String phone, String status, int presentSum, String present) {
        Guest guest = new Guest(eventId, name, null, phone, 2, status, 1);
        guest.setPresentSum(presentSum);
        guest.setPresentString(present);
        // Each guest goes through the bulk add as a one-element JSON list; the other constructor
        // values are the same for every guest, and only the status and gift fields vary.
        ManagersTest.await(done -> GuestManager.addGuestsLoaded(new Gson().toJson(Arrays.asList(guest)), (response, list) -> done.accept(list)));
    }

    private Guest storedGuest(String name) {
        // Fetches with an empty filter string and matches by name, so guest names must be unique
        // within a test.
        List<Guest> guests = ManagersTest.await(done -> GuestManager.fetchGuestList(eventId, "", (response, list) -> done.accept(list)));
        for (Guest guest : guests)
            if (guest.getGuestName().equals(name)) return guest;
        throw new AssertionError("no guest " + name);
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Counts attached children, not adapter items, so only rows that were laid out are read.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(text(list.getChildAt(i), nameId));
        return names;
    }

    /** Picks an item of the row menu that the app has just shown. */
    private static void chooseFromMenu(int itemId) {
        // Relies on Robolectric keeping the last ListPopupWindow shown. Each entry's id is
        // compared with the wanted one and a match is clicked; if none matches, nothing is clicked
        // and the following dialog lookup fails.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        ListView items = popup.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((MenuPopup.Entry) items.getAdapter().getItem(i)).getId() == itemId)
                popup.performItemClick(i);
        AppRunner.run(500);
    }

    // Job 31
    @Test
    public void expensesScreenListsExpensesSuggestsUnusedTypesAndShowsTheBalance() throws Exception {
        createAccountAndEvent("0522220001");
        addExpense("צלם", 3200, 3);
        addExpense("מתנה לרב", 500.5, 21);
        addGuest("דנה", "0502000001", "go", 5000, "");
        addGuest("רון", "0502000002", "no_sent", 700, "");
        ExpenseFragment expenses = (ExpenseFragment) openFromEventMenu(R.id.expenses_button);
        View view = expenses.requireView();

        RecyclerView list = view.findViewById(R.id.main_recyclerview);
        assertEquals(Arrays.asList("צלם", "מתנה לרב"), names(list, R.id.name));
        assertEquals("₪3,200", text(list.getChildAt(0), R.id.sum));
        // Type 3 is already used, so its suggestion is gone, while the type-21 entry stays offered
        // at the end.
        RecyclerView suggestions = view.findViewById(R.id.suggestions_recyclerview);
        assertEquals(Arrays.asList("אולם", "קייטרינג", "תקליטן", "פרחים ועיצוב", "הזמנות", "בר ואלכוהול", "עוגה", "אחר"),
                names(suggestions, R.id.name));
        // Expenses are 3,200 + 500.5 = 3,700.5. Gifts count only the go guest's 5,000, not the
        // unsent guest's 700. Balance is 5,000 − 3,700.5 = 1,299.5. Row sums carry the shekel
        // sign; panel figures don't.
        assertEquals(Arrays.asList("3,700.5", "5,000", "1,299.5"), infoPanel());
    }

    /** Opens the suggestions from the add button and taps the one with this name. */
    private ExpenseEditDialog chooseSuggestion(ExpenseFragment expenses, String name) {
        View view = expenses.requireView();
        view.findViewById(R.id.floating_action_button).performClick();
        AppRunner.run(500);
        RecyclerView suggestions = view.findViewById(R.id.suggestions_recyclerview);
        // The row is found by its shown name; a name not offered gives index −1, and getChildAt
        // then returns null.
        suggestions.getChildAt(names(suggestions, R.id.name).indexOf(name)).performClick();
        AppRunner.run(500);
        return dialog(expenses, ExpenseEditDialog.class);
    }

    // Job 32
    @Test
    public void expenseIsAddedFromASuggestion() throws Exception {
        createAccountAndEvent("0522220002");
        addGuest("דנה", "0502000003", "go", 20000, "");
        ExpenseFragment expenses = (ExpenseFragment) openFromEventMenu(R.id.expenses_button);
        ExpenseEditDialog edit = chooseSuggestion(expenses, "אולם");
        View form = edit.requireView();
        assertEquals("אולם", text(form, R.id.name_input));
        // A suggested name is fixed: the field comes filled and disabled.
        assertFalse(form.findViewById(R.id.name_input).isEnabled());
        type(form, R.id.sum_input, "12500.5");
        form.findViewById(R.id.continue_btn).performClick();
        AppRunner.run(1000);

        List<Expense> stored = storedExpenses();
        assertEquals(1, stored.size());
        assertEquals("אולם", stored.get(0).getName());
        // The suggestion tapped maps to type 1 in the stored expense.
        assertEquals(1, stored.get(0).getType());
        assertEquals(12500.5, stored.get(0).getSum(), 0);
        View view = expenses.requireView();
        assertEquals(Arrays.asList("אולם"), names(view.findViewById(R.id.main_recyclerview), R.id.name));
        assertFalse(names(view.findViewById(R.id.suggestions_recyclerview), R.id.name).contains("אולם"));
        // Expenses 12,500.5 and gifts 20,000 give a balance of 20,000 − 12,500.5 = 7,499.5, and
        // the used suggestion has left the suggestions list.
        assertEquals(Arrays.asList("12,500.5", "20,000", "7,499.5"), infoPanel());
    }

    // Job 32: only "other" (type 21) takes a name, saved as unnamed when left empty, with sum 0, and stays offered
    @Test
    public void otherExpenseTakesANameOrIsSavedUnnamedAndStaysSuggested() throws Exception {
        createAccountAndEvent("0522220003");
        ExpenseFragment expenses = (ExpenseFragment) openFromEventMenu(R.id.expenses_button);
        ExpenseEditDialog edit = chooseSuggestion(expenses, "אחר");
        View form = edit.requireView();
        assertTrue(form.findViewById(R.id.name_input).isEnabled());
        type(form, R.id.name_input, "");
        // The sum field is never typed, so the stored 0 comes from leaving it empty.
        form.findViewById(R.id.continue_btn).performClick();
        AppRunner.run(1000);

        List<Expense> stored = storedExpenses();
        assertEquals("הוצאה ללא שם", stored.get(0).getName());
        assertEquals(0, stored.get(0).getSum(), 0);
        assertTrue(names(expenses.requireView().findViewById(R.id.suggestions_recyclerview), R.id.name).contains("אחר"));
    }

    // Job 33
    @Test
    public void expenseIsEditedAndDeletedFromItsRowMenu() throws Exception {
        createAccountAndEvent("0522220004");
        addExpense("צלם", 3200, 3);
        ExpenseFragment expenses = (ExpenseFragment) openFromEventMenu(R.id.expenses_button);
        RecyclerView list = expenses.requireView().findViewById(R.id.main_recyclerview);

        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        chooseFromMenu(R.id.edit);
        View form = dialog(expenses, ExpenseEditDialog.class).requireView();
        // The edit form opens with the stored sum, formatted with a thousands separator.
        assertEquals("3,200", text(form, R.id.sum_input));
        type(form, R.id.sum_input, "4000");
        form.findViewById(R.id.continue_btn).performClick();
        AppRunner.run(1000);
        // After the edit, the backend, the row and the panel's expense figure must all agree on
        // 4,000.
        assertEquals(4000, storedExpenses().get(0).getSum(), 0);
        assertEquals("₪4,000", text(list.getChildAt(0), R.id.sum));
        assertEquals("4,000", infoPanel().get(0));

        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        chooseFromMenu(R.id.delete);
        // Deleting asks for confirmation; only the OK tap removes the expense, after which store,
        // list and panel show none and zero.
        dialog(expenses, ConfirmDialogFragment.class).requireView().findViewById(R.id.ok_button).performClick();
        AppRunner.run(1000);
        assertEquals(0, storedExpenses().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", infoPanel().get(0));
    }

    // Job 34
    @Test
    public void giftsAreCountedAndAGuestsGiftIsRecorded() throws Exception {
        createAccountAndEvent("0522220005");
        addGuest("דנה", "0502000004", "go", 300, "");
        addGuest("רון", "0502000005", "go", 0, "שעון");
        addGuest("טל", "0502000006", "go", 0, "");
        addGuest("גיל", "0502000007", "no_sent", 0, "");
        IncomeFragment income = (IncomeFragment) openFromEventMenu(R.id.income_button);
        RecyclerView list = income.requireView().findViewById(R.id.existingGuestsRecView);
        // Only the three go guests are listed; the unsent one is left out.
        assertEquals(Arrays.asList("דנה", "רון", "טל"), names(list, R.id.guest_name));
        // Before the edit the counts are: one guest gave money (300), one gave a present, and one
        // gave nothing.
        assertEquals(Arrays.asList("1", "1", "1"), infoPanel());

        list.getChildAt(2).performClick();
        AppRunner.run(500);
        View form = dialog(income, GuestIncomeDialog.class).requireView();
        type(form, R.id.sum_input, "250");
        ((EditText) form.findViewById(R.id.sum_input)).append(".5");
        // Appending ".5" leaves the field at 250, so the gift sum takes whole numbers only.
        assertEquals("250", text(form, R.id.sum_input));
        type(form, R.id.notes_input, "ספר");
        form.findViewById(R.id.continue_btn).performClick();
        AppRunner.run(1000);

        Guest stored = storedGuest("טל");
        assertEquals(250, stored.getPresentSum());
        assertEquals("ספר", stored.getPresentString());
        assertEquals("250 + ספר", text(list.getChildAt(2), R.id.status_text));
        // The third guest now has both money and a present, so money goes from 1 to 2, present
        // from 1 to 2 and nothing from 1 to 0. The row joins sum and present with a plus.
        assertEquals(Arrays.asList("2", "2", "0"), infoPanel());
    }

    // Job 34: a filter replaces its opposite, filters add up, a second tap drops one, search narrows by name
    @Test
    public void giftFiltersPairUpAndCombineAndSearchNarrowsByName() throws Exception {
        createAccountAndEvent("0522220006");
        addGuest("דנה", "0502000008", "go", 300, "");
        addGuest("רון", "0502000009", "go", 0, "שעון");
        addGuest("טל", "0502000010", "go", 0, "");
        IncomeFragment income = (IncomeFragment) openFromEventMenu(R.id.income_button);
        View view = income.requireView();
        RecyclerView list = view.findViewById(R.id.existingGuestsRecView);

        // The header's next button opens the filter panel, and its previous button the search
        // panel.
        main.findViewById(R.id.next_img_button).performClick();
        AppRunner.run(1000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.filterPanel).getVisibility());
        view.findViewById(R.id.moneyFilterImageView).performClick();
        AppRunner.run(300);
        assertEquals(Arrays.asList("דנה"), names(list, R.id.guest_name));
        view.findViewById(R.id.noMoneyFilterImageView).performClick();
        AppRunner.run(300);
        // No-money replaces money: the two guests without money remain.
        assertEquals(Arrays.asList("רון", "טל"), names(list, R.id.guest_name));
        view.findViewById(R.id.presentFilterImageView).performClick();
        AppRunner.run(300);
        // No-money gives the second and third guests and present gives the second; the union still
        // shows both.
        assertEquals(Arrays.asList("רון", "טל"), names(list, R.id.guest_name));
        view.findViewById(R.id.noMoneyFilterImageView).performClick();
        AppRunner.run(300);
        // With no-money dropped, present alone leaves only the guest with a present.
        assertEquals(Arrays.asList("רון"), names(list, R.id.guest_name));
        view.findViewById(R.id.closeFilterImageView).performClick();
        AppRunner.run(1000);
        // Closing the panel clears the filters, so all three guests are back.
        assertEquals(3, list.getAdapter().getItemCount());

        main.findViewById(R.id.prev_img_button).performClick();
        AppRunner.run(1000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.searchPanelLayout).getVisibility());
        type(view, R.id.incomeSearchField, "ט");
        AppRunner.run(300);
        // A one-letter query leaves only the name containing that letter.
        assertEquals(Arrays.asList("טל"), names(list, R.id.guest_name));
    }

    /** Opens "contact us" from the drawer and goes back, so the screen's view is made again. */
    private void leaveForContactUsAndComeBack() {
        // The drawer is opened through the menu button, so it must be shown here. The longer wait
        // after back lets the screen's view be made again before the caller reads it.
        assertTrue(main.findViewById(R.id.lottie_image_view).isShown());
        AppRunner.openDrawer(main);
        main.findViewById(R.id.aboutus_drawerbutton).performClick();
        AppRunner.run(1000);
        main.onBackPressed();
        AppRunner.run(1500);
    }

    // Job 31: back on the expenses from another screen, the list and the figures are the same
    @Test
    public void expensesAreListedOnceWhenTheScreenIsShownAgain() throws Exception {
        createAccountAndEvent("0522220020");
        addExpense("צלם", 3200, 3);
        addGuest("דנה", "0502000020", "go", 5000, "");
        ExpenseFragment expenses = (ExpenseFragment) openFromEventMenu(R.id.expenses_button);
        // Gifts 5,000 − expenses 3,200 = balance 1,800; the same figures and a single row must
        // hold after the screen returns.
        assertEquals(Arrays.asList("3,200", "5,000", "1,800"), infoPanel());

        leaveForContactUsAndComeBack();
        assertEquals(Arrays.asList("צלם"), names(expenses.requireView().findViewById(R.id.main_recyclerview), R.id.name));
        assertEquals(Arrays.asList("3,200", "5,000", "1,800"), infoPanel());
    }

    // Job 33: back on the gifts from another screen, each guest is listed and counted once
    @Test
    public void giftsAreListedOnceWhenTheScreenIsShownAgain() throws Exception {
        createAccountAndEvent("0522220021");
        addGuest("דנה", "0502000021", "go", 300, "");
        addGuest("רון", "0502000022", "go", 0, "");
        IncomeFragment income = (IncomeFragment) openFromEventMenu(R.id.income_button);
        // One guest with money, none with a present, one with neither; a second listing would
        // change these counts.
        assertEquals(Arrays.asList("1", "0", "1"), infoPanel());

        leaveForContactUsAndComeBack();
        assertEquals(Arrays.asList("דנה", "רון"), names(income.requireView().findViewById(R.id.existingGuestsRecView), R.id.guest_name));
        assertEquals(Arrays.asList("1", "0", "1"), infoPanel());
    }

    // Job 33: a zero sum keeps the plain colour in a row that showed a positive sum
    @Test
    public void zeroSumIsNotShownGreenInARowThatShowedAPositiveSum() throws Exception {
        createAccountAndEvent("0522220007");
        addExpense("צלם", 3200, 3);
        addExpense("הוצאה ללא שם", 0, 21);
        ExpenseFragment expenses = (ExpenseFragment) openFromEventMenu(R.id.expenses_button);
        RecyclerView list = expenses.requireView().findViewById(R.id.main_recyclerview);
        // Row 1 holds the zero sum, so its starting colour is the plain one.
        int plain = ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sum)).getCurrentTextColor();
        // Each row is opened for edit and saved unchanged, which rebinds both rows. Holders are
        // looked up by adapter position, so the check reads whichever holder now shows the zero
        // row.
        for (int row = 0; row < 2; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edit_button).performClick();
            chooseFromMenu(R.id.edit);
            dialog(expenses, ExpenseEditDialog.class).requireView().findViewById(R.id.continue_btn).performClick();
            AppRunner.run(1000);
        }
        assertEquals(plain, ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sum)).getCurrentTextColor());
    }
}
