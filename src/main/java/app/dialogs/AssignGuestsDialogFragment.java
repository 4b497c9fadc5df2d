/*
 * Lets the user pick guests for one table of an event and hands the choice back to the parent
 * fragment. newInstance packs the event, table id, capacity, current occupancy and already-seated
 * guests. onViewCreated unpacks them, builds the adapter, starts the guest fetch and wires up the
 * category icons, search field and confirm button. Fetched guests are filtered into the list the
 * adapter shows, while the adapter's callbacks keep occupied and the counter text in step with
 * each pick. Confirm rejects a total above maxSeats; otherwise it collects the guests that
 * GuestManager.hasNewTable reports and posts them as a fragment result.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Adapters.DialogAssignGuestsAdapter;
import com.braletix.Constants;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolEditText;
import com.braletix.ui.objects.CoolTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssignGuestsDialogFragment extends BaseDialogFragment {

    /**
     * Guests already placed, read from the "seated_list" argument; any guest whose id appears here
     * is left out of the pickable list.
     */
    private List seatedList = new ArrayList<>();

    private View rootView;
    private CoolTextView countText;

    /**
     * Running seat total. It starts from the "occupied" argument, moves with each adapter
     * callback, and is compared with maxSeats on confirm.
     */
    private int occupied;
    private int maxSeats;
    private CoolEvent event;

    private CoolEditText searchField;

    private ImageView[] seatIcons;

    /**
     * Holds the eligible guests; the adapter is built with this list, and onGuestsFetched appends
     * to it and then notifies the adapter.
     */
    private List guests = new ArrayList<>();
    private DialogAssignGuestsAdapter guestsAdapter;

    private long tableId;

    /**
     * The progress layout is hidden on any reply. Code 1 appends the eligible guests, and the empty
     * view is shown only when no guest qualifies. Other codes go to showErrorIfFailed, which
     * alerts only for code 0.
     */
    private void onGuestsFetched(ApiResponse response, List result) {
        rootView.findViewById(R.id.progressLayout).setVisibility(View.GONE);
        if (response.getCode() == 1) {
            guests.addAll(getAvailableGuests(result,tableId));
            guestsAdapter.notifyDataSetChanged();
            if (guests.isEmpty()) {
                rootView.findViewById(R.id.no_items).setVisibility(View.VISIBLE);
            }
        } else {
            showErrorIfFailed(response);
        }
    }

    /**
     * Keeps a guest only when getRemainingSeats is positive and the id is not in seatedList.
     * Example: a guest bringing 4 who already fills 1 and 2 seats at other tables has 1 left and
     * is kept; a guest already at this table gets -1 and is dropped.
     */
    private List getAvailableGuests(List source, long tableId) {

        List result = new ArrayList();
        for (Guest guest:(List<Guest>)source) {

            final int remainingSeats = getRemainingSeats(guest,tableId);

            if ( (remainingSeats >0) && !isSeated(guest.getGuest_id())) {
                result.add(guest);
            }
        }
        return result;
    }

    /**
     * Returns -1 as soon as any of the guest's tables is this table, so such guests never count as
     * available. Otherwise it sums the counts on other tables and subtracts them from
     * getGuestComing; 3 coming with 3 placed elsewhere gives 0, which getAvailableGuests also
     * rejects.
     */
    private int getRemainingSeats(Guest guest, long tableId) {

        int occupied=0;

        for (GuestTableObject table:guest.getTableList()) {
            if (table.getTableId() == tableId) {
                return -1;
            }
            else {
                occupied+=table.getCount();
            }
        }

        return guest.getGuestComing()-occupied;
    }

    /**
     * Linear scan comparing ids with equals, so guests match by id even when they are different
     * objects.
     */
    private boolean isSeated(String guestId) {
        for (Guest guest:(List<Guest>)seatedList) if (guest.getGuest_id().equals(guestId)) return true;
        return false;
    }

    /**
     * With allCategories the adapter shows the whole guests list; otherwise it shows only guests
     * whose category equals the given value, the clicked icon's index from 0 to 7.
     */
    private void filterByCategory(Integer category, boolean allCategories) {
        List filtered = new ArrayList();
        if (allCategories) {
            guestsAdapter.setVisibleGuests(guests);
            return;
        }

        for (Guest guest:(List<Guest>)guests) {
            if (guest.getGuestCategory() == category) {
                filtered.add(guest);
            }
        }

        guestsAdapter.setVisibleGuests(filtered);
    }

    /**
     * Keeps at most one icon fully opaque by dimming every other opaque icon to 100. Clicking the
     * opaque icon dims it and shows all categories; clicking a dim one makes it opaque and filters
     * by its index. Example: tapping the third icon while dim filters to category 2, and tapping
     * it again restores the full list.
     */
    private void onSeatIconClicked(View v) {
        for (ImageView icon: seatIcons) {
            final int alpha = icon.getImageAlpha();
            if (v == icon) {
                boolean allSelected = false;
                if (alpha == 255) {
                    icon.setImageAlpha(100);
                    allSelected = true;
                }
                else {
                    icon.setImageAlpha(255);
                }
                // The icon's position in seatIcons, not its view id, is the category number passed
                // on.
                final int position = Arrays.asList(seatIcons).indexOf(icon);
                filterByCategory(position, allSelected);
            }
            else {
                if (alpha == 255) {
                    icon.setImageAlpha(100);
                }
            }
        }
    }

    private void onConfirmClicked(View v) {
        // The check is strictly greater, so filling the table exactly (10 of 10) passes. At 11 of
        // 10 the over-capacity alert is shown and the dialog stays open.
        if (occupied > maxSeats) {
            FragmentManager fm = getChildFragmentManager();
            MessageDialogFragment.newInstance(Constants.DIALOG_FAIL, activity.getString(R.string.error), activity.getString(R.string.err_table_over_capacity)).show(fm, null);
            return;
        }

        ArrayList selected = new ArrayList<>();

        // Guests are taken from the adapter, not from the guests field, and kept only when
        // GuestManager.hasNewTable reports them.
        List allGuests = guestsAdapter.getAllGuests();
        for (Object o:allGuests) {
            Guest guest = (Guest) o;
            if (GuestManager.hasNewTable(guest)) {
                selected.add(guest);
            }
        }

        // With nothing picked the click does nothing and the dialog stays open.
        if (!selected.isEmpty()) {
            returnSelectedGuests(selected);
        }
    }

    /**
     * Setting empty text fires the search TextWatcher, which reapplies the adapter filter with an
     * empty query.
     */
    private void onClearSearchClicked(View v) {
        searchField.setText("");
    }

    public static AssignGuestsDialogFragment newInstance(CoolEvent event, long tableId, int totalSeats, int occupiedSeats, ArrayList seatedGuests) {
        AssignGuestsDialogFragment fragment = new AssignGuestsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putLong("table_id",tableId);
        args.putInt("max_seats",totalSeats);
        args.putInt("occupied",occupiedSeats);
        args.putParcelableArrayList("seated_list",seatedGuests);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor the framework uses to recreate the fragment; all state comes
     * from the arguments Bundle.
     */
    public AssignGuestsDialogFragment(){

    }

    private void applySearchFilter(CharSequence query) {
        guestsAdapter.getFilter().filter(query);
    }

    /**
     * Clears each guest's selected flag before packing, then posts the list under "guests" with
     * request key "guests_result" to the parent FragmentManager. If getParentFragmentManager
     * throws IllegalStateException because the fragment is detached, the exception is swallowed
     * and neither the result nor the dismiss happens.
     */
    public void returnSelectedGuests(ArrayList selected)  {
        try {
            for (Guest guest:(ArrayList<Guest>)selected) guest.setSelected(false);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(
                    "guests",
                    selected
            );
            getParentFragmentManager().setFragmentResult(
                    "guests_result",
                    bundle
            );
            dismiss();
        } catch (IllegalStateException ignored) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dialog_assign_guests,container,false);
        // A transparent window background lets the inflated layout's own shape be the visible
        // dialog.
        if (getDialog()!=null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after BaseDialogFragment.onStart, which blocks cancel on outside touch, then
        // stretches the window to fill the screen.
        if (getDialog()!=null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must come from newInstance, since event is dereferenced below to start the
        // fetch.
        if (getArguments() != null) {
            event = getArguments().getParcelable("event");
            tableId = getArguments().getLong("table_id");
            maxSeats = getArguments().getInt("max_seats");
            occupied = getArguments().getInt("occupied");
            seatedList = getArguments().getParcelableArrayList("seated_list");
        }
        countText = rootView.findViewById(R.id.count);
        countText.setText(activity.getString(R.string.seats_occupied_of_total,occupied,maxSeats));
        RecyclerView guestsList = rootView.findViewById(R.id.recyclerView);

        // Callbacks shift occupied by seat counts and redraw the counter: onSelect adds,
        // onDeselect subtracts, and onCountUpdate adds its value as a change. Example: 6 of 10
        // plus a 3-seat guest shows 9 of 10.
        guestsAdapter = new DialogAssignGuestsAdapter(getActivity(), guests,tableId, new DialogAssignGuestsAdapter.RecyclerViewCallback() {
            @Override
            public void onSelect(int seatValue) {
                occupied = occupied + seatValue;
                countText.setText(activity.getString(R.string.seats_occupied_of_total,occupied,maxSeats));
            }

            @Override
            public void onDeselect(int seatValue) {
                occupied = occupied - seatValue;
                countText.setText(activity.getString(R.string.seats_occupied_of_total,occupied,maxSeats));
            }

            @Override
            public void onCountUpdate(int newValue) {
                occupied = occupied + newValue;
                countText.setText(activity.getString(R.string.seats_occupied_of_total,occupied,maxSeats));
            }
        });

        guestsList.setAdapter(guestsAdapter);
        // Started after the adapter exists because onGuestsFetched notifies guestsAdapter; "go" is
        // the status string BaseDialogFragment.statusValue maps to confirmed.
        GuestManager.fetchGuestList(event.getId(), "go", (response, result) -> onGuestsFetched(response,result));


        // Category filter icons

        ImageView seat1 = rootView.findViewById(R.id.icon1);
        ImageView seat2 = rootView.findViewById(R.id.icon2);
        ImageView seat3 = rootView.findViewById(R.id.icon3);
        ImageView seat4 = rootView.findViewById(R.id.icon4);
        ImageView seat5 = rootView.findViewById(R.id.icon5);
        ImageView seat6 = rootView.findViewById(R.id.icon6);
        ImageView seat7 = rootView.findViewById(R.id.icon7);
        ImageView seat8 = rootView.findViewById(R.id.icon8);

        // Array order fixes the category index: icon1 is 0 and icon8 is 7.
        seatIcons = new ImageView[]{seat1,seat2,seat3,seat4,seat5,seat6,seat7,seat8};

        // All icons start dimmed, meaning no category filter is active.
        for (ImageView seat:seatIcons) seat.setImageAlpha(100);

        View.OnClickListener seatListener = v -> onSeatIconClicked(v);

        seat1.setOnClickListener(seatListener);
        seat2.setOnClickListener(seatListener);
        seat3.setOnClickListener(seatListener);
        seat4.setOnClickListener(seatListener);
        seat5.setOnClickListener(seatListener);
        seat6.setOnClickListener(seatListener);
        seat7.setOnClickListener(seatListener);
        seat8.setOnClickListener(seatListener);

        // Confirm button
        CoolButtonBold confirm = view.findViewById(R.id.ok_button_text);
        confirm.setOnClickListener(button -> onConfirmClicked(button));

        // Search field
        searchField = view.findViewById(R.id.search_field);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-filters the adapter with the full current text.
                applySearchFilter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clear search
        ImageView clearSearch = view.findViewById(R.id.clear_search);
        clearSearch.setOnClickListener(button -> onClearSearchClicked(button));
    }

}
