/*
 * Shows an event's expenses in a list, offers a panel of suggested expense types, and sends three
 * totals to the host's info panel: expenses, guests' presents and their difference. Data arrives
 * in a chain: expenses first, then guests and suggestions together. Adding, editing and deleting
 * go through dialogs on the child fragment manager, whose results come back through fragment
 * result listeners. After a server success, the list is updated and the totals are recalculated.
 * pendingPosition carries the edited row from the edit dialog to the update callback.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import decorations.SpacingDecoration;
import app.dialogs.ExpenseEditDialog;
import app.media.Utils;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braletix.Activities.MainActivity;
import com.braletix.Adapters.ExpenseAdapter;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Expense;
import com.braletix.Objects.Guest;
import com.braletix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs an "event" parcelable in its arguments; onCreateView reads its id without a null check.
 */
public class ExpenseFragment extends BaseFragment{

    private final List<Expense> expenses = new ArrayList<>();
    private final List<Guest> guests = new ArrayList<>();
    private CoolEvent event;
    private ExpenseAdapter expenseAdapter;
    private FloatingActionButton addButton;
    /**
     * Public flag that mirrors the add button's expanded state. onExpandClick sets it true and
     * collapsePanel sets it false.
     */
    public boolean panelExpanded = false;
    private ExpenseAdapter suggestionAdapter;
    private final ArrayList<Expense> suggestions = new ArrayList<>();
    /**
     * Adapter position of the expense being edited, set when the edit action fires and read when
     * the update succeeds. A second edit started before the reply arrives overwrites it.
     */
    private int pendingPosition;

    public ExpenseFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        graphicsListener = (graphicsSetUp) context;
        fragmentLoadedListener = (onFragmentLoaded) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right));

        // The listeners are attached in onCreate with this fragment as the lifecycle owner, so
        // results from dialogs on the child manager reach it whenever it is at least started.
        attachFragmentResultListeners();

        Bundle bundle = getArguments();
        if (bundle != null) {
            event = bundle.getParcelable("event");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expenses , container , false);

        RecyclerView recyclerView = view.findViewById(R.id.main_recyclerview);
        // The top padding clears the header height plus an offset, so the first row is not hidden
        // beneath it.
        recyclerView.setPadding(0, getRecHeight() + (int) activity.getResources().getDimension(R.dimen.header_content_offset), 0, (int) activity.getResources().getDimension(R.dimen.list_bottom_padding));

        graphicsListener.setFragmentTitle(true, activity.getResources().getString(R.string.title_expenses));
        graphicsListener.showInfoPanel(2);

        ImageView closeButton = view.findViewById(R.id.clearDate);
        closeButton.setOnClickListener(this::onCloseClick);

        MaterialCardView suggestionCard = view.findViewById(R.id.suggestionCard);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) suggestionCard.getLayoutParams();
        // The suggestion card gets the same top offset as the list, plus 16dp on the other sides.
        params.setMargins(Utils.dpToPx(16), getRecHeight() + (int) activity.getResources().getDimension(R.dimen.header_content_offset), Utils.dpToPx(16), Utils.dpToPx(16));

        RecyclerView suggestionsRecycler = view.findViewById(R.id.suggestions_recyclerview);
        SpacingDecoration decoration = new SpacingDecoration(ContextCompat.getDrawable(activity , R.drawable.divider_suggestions));
        suggestionsRecycler.addItemDecoration(decoration);
        suggestionAdapter = new ExpenseAdapter(activity, suggestions, R.layout.expense_suggestion_item, this::onSuggestionAction);
        suggestionsRecycler.setAdapter(suggestionAdapter);

        expenseAdapter = new ExpenseAdapter(activity, expenses, R.layout.expense_item, this::onExpenseAction);
        recyclerView.setAdapter(expenseAdapter);

        ((MainActivity)activity).showLoading();

        // Load order: guests and suggestions are requested only after expenses arrive, because
        // suggestion filtering and the totals both read the loaded expenses. A recreated view
        // loads them again, so the lists start empty.
        expenses.clear();
        suggestions.clear();
        EventManager.getExpenseList(event.getId(), this::onExpensesLoaded);

        addButton = view.findViewById(R.id.floating_action_button);
        addButton.setOnClickListener(this::onExpandClick);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.ExpenseFragment");

        graphicsListener.toggleToRecVisibility(false);
        graphicsListener.hasInfoButton(true);
    }

    private void onExpandClick(View view) {
        panelExpanded = true;
        addButton.setExpanded(true);
    }

    private void onExpensesLoaded(ApiResponse response, List<Expense> expenses) {
        ((MainActivity) activity).hideLoading();
        if (response.getCode() == 1) {
            this.expenses.addAll(expenses);
            // Inserting the whole range at 0 relies on the list having been empty, which the clear
            // in onCreateView ensures.
            expenseAdapter.notifyItemRangeInserted(0, this.expenses.size());

            GuestManager.fetchGuestList(event.getId(), "go", this::onGuestsLoaded);
            EventManager.getExpenseListFull(event.getType(), this::onSuggestionsLoaded);
        } else {
            showResponseError(response);
        }
    }

    private void onSuggestionsLoaded(ApiResponse response, List<Expense> expenses) {
        if (response.getCode() == 1) {
            suggestions.clear();
            suggestions.addAll(expenses);

            // For each expense, removes the first suggestion of the same type, skipping
            // EXPENSE_TYPE_HARD_CODED_ID. The break is needed because a removal inside the
            // for-each would make the next iteration step throw ConcurrentModificationException.
            // Suggestions scanned before a match are stamped with the event id, and
            // onSuggestionAction sets it again before opening the dialog.
            for (Expense expense : this.expenses) {
                for (Expense suggestion : suggestions) {
                    if (expense.getType() == suggestion.getType() && suggestion.getType() != EXPENSE_TYPE_HARD_CODED_ID) {
                        suggestions.remove(suggestion);
                        break;
                    }
                    suggestion.setEventId(event.getId());
                }
            }

            suggestionAdapter.notifyItemRangeInserted(0, suggestions.size());
        } else {
            showResponseError(response);
        }
    }

    private void onGuestsLoaded(ApiResponse response, List<Guest> guests) {
        if (response.getCode() == 1) {
            this.guests.clear();
            this.guests.addAll(guests);

            // The present total is zero until guests load, so the panel is first filled here, with
            // the same three figures refreshTotals produces.
            graphicsListener.updateInfoPanel(
                    Utils.getDecimalFormat().format(sumExpenses(expenses)),
                    Utils.getDecimalFormat().format(sumPresentGuests()),
                    Utils.getDecimalFormat().format(
                            sumPresentGuests()
                                - sumExpenses(expenses)
                    )
            );
        } else {
            showResponseError(response);
        }
    }

    private void onExpenseAction(Expense expense, int position, String action) {
        switch (action) {
            // The position is stored before the visibility check, so when the fragment is hidden
            // it is recorded but no dialog opens. Any action other than edit or delete is ignored.
            case "edit":
                pendingPosition = position;

                if (!isVisible()) return;

                ExpenseEditDialog
                        .newInstance(expense, false)
                        .show(getChildFragmentManager(), null);
                break;
            case "delete":
                confirmDeleteExpense(expense, position);
                break;
        }
    }

    private void onSuggestionAction(Expense expense, int position, String action) {
        if (action.equals("add")) {
            // The panel collapses before the add dialog opens; the dialog reports back under
            // add_expense.
            collapsePanel();
            expense.setEventId(event.getId());
            ExpenseEditDialog.newInstance(expense, true).show(getChildFragmentManager(), null);
        }
    }

    private void onCloseClick(View view) {
        collapsePanel();
    }

    // Fragment Result Listeners
    private void attachFragmentResultListeners() {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.setFragmentResultListener("add_expense", this, this::onAddExpenseResult);
        fragmentManager.setFragmentResultListener("edit_expense", this, this::onEditExpenseResult);
        fragmentManager.setFragmentResultListener("confirm_dialog", this, this::onConfirmResult);
    }

    private void onAddExpenseResult(String s, Bundle bundle) {
        Expense newExpense = bundle.getParcelable("expense");
        addExpense(newExpense);
    }

    private void onEditExpenseResult(String s, Bundle bundle) {
        Expense editedExpense = bundle.getParcelable("expense");
        editExpense(editedExpense);
    }

    private void onConfirmResult(String s, Bundle bundle) {
        boolean isConfirmed = bundle.getBoolean("is_confirm");
        // The position and id come back as confirmDeleteExpense passed them into the dialog, the
        // id as a string.
        final int position = bundle.getInt("position");
        final String expenseId = bundle.getString("item_id");
        deleteExpenseIfConfirmed(isConfirmed, position, expenseId);
    }

    public void collapsePanel() {
        panelExpanded = false;
        addButton.setExpanded(false);
    }

    public void editExpense(Expense expense) {
        EventManager.updateExpense(expense, this::onEditComplete);
    }

    private void onEditComplete(ApiResponse response) {
        if (response.getCode() == 1) {
            expenseAdapter.notifyItemChanged(pendingPosition);
            refreshTotals();
        } else {
            showResponseError(response);
        }
    }

    /**
     * Adds use the same endpoint as edits. The expense joins the list only after the server
     * accepts it.
     */
    public void addExpense(Expense expense) {
        EventManager.updateExpense(expense, (response) -> onAddComplete(expense, response));
    }

    private void onAddComplete(Expense expense, ApiResponse response) {
        if (response.getCode() == 1) {
            expenses.add(expense);
            // The expense was appended, so the new row's position is the last index.
            expenseAdapter.notifyItemInserted(expenses.size() - 1);
            refreshTotals();
            // The newly added type can now be dropped from the suggestions.
            removeMatchedSuggestions();
        } else {
            showResponseError(response);
        }
    }

    private void confirmDeleteExpense(Expense expense, int position) {
        showEventDialog(
                101,
                R.drawable.dialog_icon_warning,
                activity.getString(R.string.confirm_delete_expense),
                position,
                String.valueOf(expense.getExpenseId()),
                getString(R.string.action_delete),
                getString(R.string.cancel)
        );
    }

    public void deleteExpenseIfConfirmed(boolean isConfirmed, int position, String expenseId) {
        if (isConfirmed) {
            // The position captured at confirmation time is used when the reply arrives.
            EventManager.deleteExpense(Long.parseLong(expenseId), (response) -> onDeleteResult(position, response));
        }
    }

    private void onDeleteResult(int position, ApiResponse response) {
        if (response.getCode() == 1) {
            expenses.remove(position);
            expenseAdapter.notifyItemRemoved(position);
            // Every row after the removed one moves up by one, so their bound positions are
            // refreshed.
            expenseAdapter.notifyItemRangeChanged(position, expenses.size());
            refreshTotals();
        } else {
            showResponseError(response);
        }
    }

    /**
     * Sends expenses, presents, and presents minus expenses, each in the shared decimal format.
     * Example: presents 500 and expenses 320.5 give the figures 320.5, 500 and 179.5.
     */
    private void refreshTotals() {
        graphicsListener.updateInfoPanel(
                Utils.getDecimalFormat().format(sumExpenses(expenses)),
                Utils.getDecimalFormat().format(sumPresentGuests()),
                Utils.getDecimalFormat().format(sumPresentGuests() - sumExpenses(expenses))
        );
    }

    private double sumExpenses(List<Expense> expenses) {
        double sumExpenses = 0;
        for (Expense expense : expenses) {
            sumExpenses += expense.getSum();
        }

        return sumExpenses;
    }

    /**
     * Adds up the present amounts of every loaded guest; the result is 0 when no guests are
     * loaded.
     */
    private int sumPresentGuests() {
        int sumPresentGuests = 0;
        for (Guest guest : guests) {
            sumPresentGuests += guest.getPresentSum();
        }

        return sumPresentGuests;
    }

    // Drops suggestions whose type is already used by an expense (type 21 may repeat)
    private void removeMatchedSuggestions() {
        // Each expense removes at most one suggestion. indexOf is read before remove because the
        // position is gone afterwards, and only the last recorded index is reported to the
        // adapter.
        int index = -1;
        for (Expense expense : expenses) {
            for (Expense suggestion : suggestions) {
                if (expense.getType() == suggestion.getType() && suggestion.getType() != EXPENSE_TYPE_HARD_CODED_ID) {
                    index = suggestions.indexOf(suggestion);
                    suggestions.remove(suggestion);
                    break;
                }
            }
        }

        if (index != -1) {
            suggestionAdapter.notifyItemRemoved(index);
        }
    }
}
