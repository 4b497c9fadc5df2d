/*
 * Shows one event's guests with their gifts. The user can narrow the list with four gift filters
 * or a text search, and can open an edit dialog for any guest. onCreateView builds the adapter and
 * starts GuestManager.fetchGuestList; its callback fills guests and sends the money, present and
 * no-gift counts to the host's info panel. The filter icons, the search panel and the padding
 * animation all meet in setSearchMode, which either restores the full list or opens one panel. An
 * edit first stores the row position, then reads it back when the child dialog sends its
 * "income_result".
 */
package com.braletix.Fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.braletix.Activities.MainActivity;
import com.braletix.Adapters.MultiSelectionAdapter;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolEditText;

import app.dialogs.GuestIncomeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncomeFragment extends BaseFragment{
    // data
    private final List<Guest> guests = new ArrayList<>();
    /**
     * Active filter keys. It holds at most one key from each opposing pair (money/no_money,
     * present/no_present), so it has zero to two entries.
     */
    private final ArrayList<String> selectedFilters = new ArrayList<>();
    private String eventId;
    private MultiSelectionAdapter adapter;

    // view
    private ConstraintLayout searchPanel, filterPanel;
    private LinearLayout paddingLayout;
    /**
     * Info panel height minus the view spacing. It is added to getRecHeight() to give the list
     * padding when no panel is open.
     */
    private int topPadding;
    private CoolEditText searchField;
    private ImageView moneyIcon, presentIcon, noMoneyIcon, noPresentIcon;
    /**
     * Kept in the same order as the keys in onFilterSelected, so an icon's index is also its
     * filter's index.
     */
    private ImageView[] filterIcons;



    // helper functions
    private void onFilterSelected(Integer filter){
        // Maps the index to a key in icon order: 0 money, 1 present, 2 no_money, 3 no_present.
        String selection = Arrays.asList(
                "money", "present", "no_money", "no_present").get(filter);
        // Choosing one side of a pair drops the opposite side and dims its icon to alpha 100, so
        // contradictory filters never combine.
        switch (selection){
            case "money":
                if (selectedFilters.contains("no_money")){
                    selectedFilters.remove("no_money");
                    noMoneyIcon.setImageAlpha(100);
                }
                break;
            case "no_money":
                if (selectedFilters.contains("money")){
                    selectedFilters.remove("money");
                    moneyIcon.setImageAlpha(100);
                }
                break;
            case "present":
                if (selectedFilters.contains("no_present")){
                    selectedFilters.remove("no_present");
                    noPresentIcon.setImageAlpha(100);
                }
                break;
            case "no_present":
                if (selectedFilters.contains("present")){
                    selectedFilters.remove("present");
                    presentIcon.setImageAlpha(100);
                }
                break;
        }
        // Tapping an active filter turns it off; tapping an inactive one turns it on.
        if (!selectedFilters.contains(selection))
            selectedFilters.add(selection);
        else
            selectedFilters.remove(selection);
        ArrayList<Guest> filteredList = new ArrayList<>();
        // When no filter is left, the whole list comes back.
        if (selectedFilters.isEmpty())
            adapter.setItems(guests);
        else {
            // Filters combine as a union. With money and present active, a guest with sum 50 and
            // no present still shows. The contains checks stop a guest who matches both from
            // appearing twice. Rows are ordered by filter selection order, then by load order.
            for(String item: selectedFilters){
                for (Guest guest: guests){
                    switch (item){
                        case "money":
                            if (guest.getPresentSum() > 0 && !filteredList.contains(guest))
                                filteredList.add(guest);
                            break;
                        case "present":
                            if (!guest.getPresentString().equals("") && !filteredList.contains(guest))
                                filteredList.add(guest);
                            break;
                        case "no_money":
                            if (guest.getPresentSum() == 0 && !filteredList.contains(guest))
                                filteredList.add(guest);
                            break;
                        case "no_present":
                            if (guest.getPresentString().equals("") && !filteredList.contains(guest))
                                filteredList.add(guest);
                            break;
                    }
                }
            }
            adapter.setItems(filteredList);
        }
    }
    /**
     * A guest counts here only if the sum is above zero; a guest with both money and a present
     * counts in this method and in countWithPresents.
     */
    private int countWithMoney(List<Guest> guests){
        int count = 0;
        for (Guest guest: guests){
            if (guest.getPresentSum() > 0)
                count++;
        }
        return count;
    }
    private int countWithPresents(List<Guest> guests){
        int count = 0;
        for (Guest guest: guests){
            if (!guest.getPresentString().equals(""))
                count++;
        }
        return count;
    }
    /**
     * Counts only guests with neither. Three guests with (sum 20, no present), (sum 0, a present)
     * and (sum 0, none) give 1, 1 and 1 from the three counters.
     */
    private int countWithoutGifts(List<Guest> guests){
        int count = 0;
        for (Guest guest: guests){
            if (guest.getPresentString().isEmpty() && guest.getPresentSum() == 0)
                count++;
        }
        return count;
    }

    // callbacks
    int editPosition;
    private void onIncomeResult(String requestKey, Bundle bundle){
        // The parcelled guest from the dialog's bundle is passed as a payload, so only that row is
        // rebound.
        adapter.notifyItemChanged(editPosition, bundle.getParcelable("updated_guest"));
        // Counts are recomputed from the full list, not the filtered one.
        updateGiftCounts(guests);
    }
    private void onGuestAction(Guest guest, int position, String actionType) {
        // Other action types are ignored here.
        if (actionType.equals("edit")){
            this.editPosition = position;
            GuestIncomeDialog dialog = GuestIncomeDialog.newInstance(guest);
            // Shown through the child fragment manager, the same manager onCreate registered
            // "income_result" on, so the result returns to onIncomeResult.
            dialog.show(getChildFragmentManager(), null);
        }
    }
    private void onGuestsLoaded(ApiResponse response, List<Guest> guests) {
        ((MainActivity) activity).hideLoading();

        // Code 1 means success.
        if (response.getCode() == 1) {
            this.guests.addAll(guests);
            // onCreateView empties the list before fetching, so the new rows are inserted from
            // position 0.
            adapter.notifyItemRangeInserted(0, guests.size());

            updateGiftCounts(this.guests);
        } else {
            showResponseError(response);
        }
    }
    private void onFilterIconClicked(View view){
        // The clicked view is matched against the icons. The filter is applied first, then the
        // icon's own alpha flips between 100 (off) and 255 (on), so it agrees with the toggle in
        // onFilterSelected.
        for (ImageView icon: filterIcons) if (view == icon) {
            onFilterSelected(Arrays.asList(filterIcons).indexOf(icon));
            if (icon.getImageAlpha() == 100)
                icon.setImageAlpha(255);
            else
                icon.setImageAlpha(100);
        }
    }
    private void onCloseClicked(View view){
        // Panel 2 matches no case, and setSearchMode ignores the panel when allItems is true; this
        // call restores the list and closes both panels.
        setSearchMode(true, 2);
        // notify that the panel was closed
        graphicsListener.onMenuPanelClosed();
    }
    private void onClearClicked(View view){
        // The first tap empties the search text; a tap on empty text closes the panel.
        if (!TextUtils.isEmpty(searchField.getText()))
            searchField.setText("");
        else {
            graphicsListener.onMenuPanelClosed();
            setSearchMode(true, 2);
        }
    }
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        // Gaining focus shows the keyboard. Losing it clears the text, which runs the text watcher
        // and passes empty text to the adapter's filter.
        if (searchField.hasFocus())
            showKeyboard();
        else {
            searchField.setText("");
            hideKeyboard(view);
        }
    }
    /**
     * Both update listeners set the list layout's top padding to the animator's current value on
     * each frame.
     */
    private void onPaddingAnimated(ValueAnimator valueAnimator){
        int updatedPadding = (Integer) valueAnimator.getAnimatedValue();
        paddingLayout.setPadding(0, updatedPadding, 0, 0);
    }
    private void onPaddingReset(ValueAnimator valueAnimator){
        int updatedPadding = (Integer) valueAnimator.getAnimatedValue();
        paddingLayout.setPadding(0, updatedPadding, 0, 0);
    }

    // helper voids
    private void resetIcons(ImageView[] filterIcons){
        // Alpha 100 marks an icon as off.
        for (ImageView icon: filterIcons)
            icon.setImageAlpha(100);
    }
    private void updateGiftCounts(List<Guest> guests){
        graphicsListener.updateInfoPanel(String.valueOf(countWithMoney(guests)),
                String.valueOf(countWithPresents(guests)),
                String.valueOf(countWithoutGifts(guests)));
    }

    // universal helper
    public void setSearchMode(boolean allItems, int panel){
        if (allItems){
            // restore all guests
            adapter.setItems(guests);
            // Icons and filter keys are cleared together, so the dimmed icons match the empty
            // selection.
            resetIcons(filterIcons);
            selectedFilters.clear();

            filterPanel.setVisibility(View.GONE);
            searchPanel.setVisibility(View.GONE);

            // The padding animates over 750 ms from its current value to getRecHeight() +
            // topPadding, so an interrupted animation continues without a jump.
            ValueAnimator paddingAnimator = ValueAnimator.ofInt(
                    paddingLayout.getPaddingTop(), getRecHeight() + topPadding);
            paddingAnimator.addUpdateListener(this::onPaddingAnimated);
            paddingAnimator.setDuration(750);
            paddingAnimator.start();
        } else {
            // With a panel open, the padding moves to the info panel height instead.
            ValueAnimator paddingAnimator = ValueAnimator.ofInt(
                    paddingLayout.getPaddingTop(), (int) activity.getResources().getDimension(
                            R.dimen.info_panel_height));
            paddingAnimator.addUpdateListener(this::onPaddingReset);
            paddingAnimator.setDuration(750);
            paddingAnimator.start();
            // Only 0 (search) and 1 (filter) show a panel. Focusing the search field triggers
            // onSearchFocusChanged, which shows the keyboard.
            switch (panel){
                case 0:
                    searchPanel.setVisibility(View.VISIBLE);
                    searchField.requestFocus();
                    break;
                case 1:
                    filterPanel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public void onPanelToggle(boolean panelOpen, int panel){
        // panelOpen is the state before the toggle: an open panel closes, a closed one opens
        // the search (0) or filter (1) panel.
        setSearchMode(panelOpen, panel);
    }

    // overrides
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host context must implement both interfaces; otherwise these casts throw
        // ClassCastException.
        graphicsListener = (graphicsSetUp) context;
        fragmentLoadedListener = (onFragmentLoaded) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_left));
        // Registered on the child manager with this fragment as lifecycle owner, so results are
        // delivered only while it is at least started.
        getChildFragmentManager().setFragmentResultListener(
                "income_result", this, this::onIncomeResult);

        Bundle arguments = getArguments();
        // Without arguments, eventId stays null and is passed as is to fetchGuestList.
        if (arguments != null)
            eventId = arguments.getString("event_id");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_existing_guests, container, false);

        // With an info panel of 120 px and a view space of 16 px, topPadding is 104 and the list
        // starts getRecHeight() + 104 px down.
        topPadding = (int) activity.getResources().getDimension(R.dimen.info_panel_height)
                - (int) activity.getResources().getDimension(R.dimen.view_space);
        paddingLayout = view.findViewById(R.id.guestListLayout);
        paddingLayout.setPadding(0, getRecHeight() + topPadding, 0, 0);

        RecyclerView recyclerView = view.findViewById(R.id.existingGuestsRecView);

        graphicsListener.setFragmentTitle(true, activity.getResources().getString(R.string.transactions));
        graphicsListener.showInfoPanel(INFOPANEL_INCOME);

        // The adapter is given the guests field itself, which onGuestsLoaded fills later.
        adapter = new MultiSelectionAdapter(activity, 2, guests, R.layout.layout_guest_income_item,
                this::onGuestAction);
        recyclerView.setAdapter(adapter);

        // animate progress bar in activity and fetch the existing guests for given event; a
        // recreated view fetches them again, so the list starts empty
        ((MainActivity) activity).showLoading();
        guests.clear();
        GuestManager.fetchGuestList(eventId, "go", this::onGuestsLoaded);

        filterPanel = view.findViewById(R.id.filterPanel);
        moneyIcon = view.findViewById(R.id.moneyFilterImageView);
        presentIcon = view.findViewById(R.id.presentFilterImageView);
        noMoneyIcon = view.findViewById(R.id.noMoneyFilterImageView);
        noPresentIcon = view.findViewById(R.id.noPresentFilterImageView);
        filterIcons = new ImageView[]{
                moneyIcon, presentIcon, noMoneyIcon, noPresentIcon
        };
        // All icons start dimmed, matching the empty selectedFilters.
        resetIcons(filterIcons);

        View.OnClickListener filterListener = this::onFilterIconClicked;
        moneyIcon.setOnClickListener(filterListener);
        presentIcon.setOnClickListener(filterListener);
        noMoneyIcon.setOnClickListener(filterListener);
        noPresentIcon.setOnClickListener(filterListener);

        ImageView clearFilters = view.findViewById(R.id.closeFilterImageView);
        clearFilters.setOnClickListener(this::onCloseClicked);

        searchPanel = view.findViewById(R.id.searchPanelLayout);
        searchField = view.findViewById(R.id.incomeSearchField);
        ImageView clearButton = view.findViewById(R.id.clearImageView);
        clearButton.setOnClickListener(this::onClearClicked);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the full current text to the adapter's filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchField.setOnFocusChangeListener(this::onSearchFocusChanged);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this tag string to the host as the current fragment.
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.IncomeFragment");
        graphicsListener.toggleToRecVisibility(false);
        graphicsListener.hasInfoButton(true);
    }
}
