/*
 * Lets the user edit one table of an event: its number, its relation and the guests seated there.
 * onCreate reads the table and event arguments and registers the "guests_result" listener.
 * onCreateView builds the views and an adapter over selectedGuests, then starts a chain: the table
 * list fills takenNumbers, then the guest list fills availableGuests and selectedGuests and the
 * seat count. Saving validates the input, updates the table, then updates the table's guests, and
 * finally loads EventSeatsFragment. guestCount and countText track the seats taken, and both are
 * updated by the adapter callbacks and by addGuests.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braletix.Adapters.FragmentTableGuestsAdapter;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.Objects.Table;
import com.braletix.R;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.CoolEditText;
import com.braletix.ui.objects.CoolTextView;
import app.dialogs.AssignGuestsDialogFragment;
import app.dialogs.MessageDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TableGuestsFragment extends BaseFragment {

  private CoolTextView countText;
  private CoolEditText seatInput;

  private Table table;
  private CoolEvent event;

  private FragmentTableGuestsAdapter guestsAdapter;
  /**
   * This is the adapter's backing list, so any change to it must be followed by a notify call on
   * guestsAdapter.
   */
  private final ArrayList selectedGuests = new ArrayList<>();
  /**
   * Filled with every guest fetched for the event; guests added through the dialog are removed
   * from it.
   */
  private final List availableGuests = new ArrayList<>();
  /**
   * Holds the numbers of all tables in the event, taken from fetchTablesList, and is consulted
   * only by isNumberTaken.
   */
  private final List takenNumbers = new ArrayList<>();

  private LinearLayout emptyView;
  /**
   * Counts occupied seats, not guest entries; the adapter changes it by deltas and addGuests and
   * deletion recompute it.
   */
  private int guestCount;
  private int relation;
  private ConstraintLayout progressLayout;

  private void updateEmptyView() {
    emptyView.setVisibility(selectedGuests.isEmpty() ? View.VISIBLE : View.GONE);
  }

  /**
   * A guest is added at most once, because the inner loop breaks at its first table entry matching
   * tableId.
   */
  private List filterGuestsByTable(List guests, long tableId) {
    List result = new ArrayList();

    for (Guest guest : (List<Guest>) guests) {
      for (GuestTableObject guestTableObject : guest.getTableList()) {
        if (guestTableObject.getTableId() == tableId) {
          result.add(guest);
          break;
        }
      }
    }

    return result;
  }

  /**
   * Names and icons are paired by index, so the icon array needs at least as many entries as the
   * name array; each icon entry is read as a string and later resolved as a drawable name. The
   * TypedArray must be recycled after use.
   */
  private List loadRelationItems(int eventType) {
    List items = new ArrayList();
    String[] relNames = activity.getResources().getStringArray(R.array.table_relations);
    TypedArray icons = activity.getResources().obtainTypedArray(R.array.table_relation_icons);

    for (int i = 0; i < relNames.length; i++) {
      items.add(new RelationItem(relNames[i], icons.getString(i)));
    }

    icons.recycle();
    return items;
  }

  /**
   * Adds the count of each guest's first entry for this table; for example, two guests with counts
   * 2 and 3 at this table give 5.
   */
  private int countGuestsAtTable(List guests, Table table) {
    int count = 0;

    for (Guest guest : (List<Guest>) guests) {
      for (GuestTableObject guestTableObject : guest.getTableList()) {
        if (guestTableObject.getTableId() == table.getId()) {
          count += guestTableObject.getCount();
          break;
        }
      }
    }

    return count;
  }

  /**
   * The table's own current number is never reported as taken, so saving again with an unchanged
   * number passes even though the fetched list contains it.
   */
  private boolean isNumberTaken(int number) {
    if (number == table.getNumber()) {
      return false;
    }

    for (Integer takenNumber : (List<Integer>) takenNumbers) {
      if (takenNumber == number) {
        return true;
      }
    }

    return false;
  }

  /**
   * Receives the guests chosen in AssignGuestsDialogFragment, passed under the "guests" key.
   */
  private void onGuestsResult(String requestKey, Bundle result) {
    List guests = result.getParcelableArrayList("guests");
    addGuests(guests);
  }

  /**
   * A response code of 1 means success; the progress layout is hidden in either case.
   */
  private void onGuestsLoaded(ApiResponse response, List guests) {
    progressLayout.setVisibility(View.GONE);

    if (response.getCode() == 1) {
      availableGuests.addAll(guests);
      selectedGuests.addAll(filterGuestsByTable(guests, table.getId()));

      if (selectedGuests.isEmpty()) {
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
      }

      guestsAdapter.notifyDataSetChanged();

      guestCount = countGuestsAtTable(selectedGuests, table);

      countText.setText(activity.getString(R.string.seats_occupied_of_total,
          guestCount,
          table.getPlaces()
      ));

    } else {
      showResponseError(response);
    }
  }

  /**
   * The guest list is fetched only after the tables load successfully, and the progress layout
   * stays visible until onGuestsLoaded hides it.
   */
  private void onTablesLoaded(ApiResponse response, List tables) {
    if (response.getCode() == 1) {
      for (Table takenTable : (List<Table>) tables) {
        takenNumbers.add(takenTable.getNumber());
      }

      GuestManager.fetchGuestList(event.getId(), "go", (resp, list) -> onGuestsLoaded(resp, list));
    } else {
      progressLayout.setVisibility(View.GONE);
      showResponseError(response);
    }
  }

  private void onSeatsAssigned(ApiResponse response) {
    if (response.getCode() == 1) {
      Bundle bundle = createRemoveTagBundle(FRAG_EVENT_SEATS, event.getId());

      fragmentLoadedListener.loadFragment(new EventSeatsFragment(), bundle, false);

    } else {
      showResponseError(response);
    }
  }

  /**
   * This is the second step of saving: once the table update succeeds, the adapter's guests are
   * sent with their table fields set, or navigation happens directly when there are none.
   */
  private void onTableSaved(ApiResponse response) {
    if (response.getCode() == 1) {
      List guests = guestsAdapter.getAllGuests();

      if (!guests.isEmpty()) {
        GuestManager.updateGuests(new Gson()
                .toJson(assignGuestsToTable(guests, table.getId())),
            resp -> onSeatsAssigned(resp)
        );

      } else {
        Bundle bundle = createRemoveTagBundle(FRAG_EVENT_SEATS, event.getId());

        fragmentLoadedListener.loadFragment(new EventSeatsFragment(), bundle, false);
      }

    } else {
      showResponseError(response);
    }
  }

  /**
   * The checks run in order: capacity, a non-empty number, then a number not already in use. The
   * table object is changed only after all three pass.
   */
  private void onSaveClicked(View v) {
    // For example, 9 occupied seats at a table with 8 places shows the error dialog and nothing is
    // saved.
    if (guestCount > table.getPlaces()) {
      FragmentManager fm = getChildFragmentManager();
      MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(
          DIALOG_FAIL,
          activity.getString(R.string.error),
          activity.getString(R.string.err_table_over_capacity)
      );

      messageDialog.show(fm, null);

      return;
    }

    // Falls back to "" when the field is empty so toString is never called on an empty or null
    // value.
    String tableNum = TextUtils.isEmpty(seatInput.getText()) ? ""
        : seatInput.getText().toString();

    if (tableNum.isEmpty()) {
      showMessageDialog(DIALOG_FAIL,
          activity.getString(R.string.error),
          activity.getString(R.string.err_table_number_required)
      );

      return;
    }

    if (isNumberTaken(Integer.parseInt(tableNum))) {
      showMessageDialog(DIALOG_FAIL,
          activity.getString(R.string.error),
          activity.getString(R.string.err_table_number_taken, tableNum)
      );

      return;
    }

    table.setNumber(Integer.parseInt(tableNum));
    table.setRelation(relation);

    VenueManager.updateTable(table, resp -> onTableSaved(resp));
  }

  /**
   * Blocks the dialog when the number of guest entries equals the table's places. Otherwise the
   * dialog gets the event, table id, places, seat count and current list, and its picks come back
   * through the guests_result listener.
   */
  private void onAddGuestClicked(View v) {
    if (selectedGuests.size() == table.getPlaces()) {
      showMessageDialog(DIALOG_FAIL,
          activity.getString(R.string.error),
          activity.getString(R.string.err_table_full)
      );
    } else {
      FragmentManager fm = getChildFragmentManager();

      AssignGuestsDialogFragment assignDialog = AssignGuestsDialogFragment.newInstance(event,
          table.getId(),
          table.getPlaces(),
          countGuestsForTable(selectedGuests, table.getId()),
          selectedGuests
      );

      assignDialog.show(fm, null);
    }
  }

  /**
   * Used on delete: sets this table id with a guest count of zero and clears the selected flag
   * before the guest is sent to the server.
   */
  private Guest resetGuest(Guest guest, long tableId) {
    guest.setSelected(false);
    guest.setTableId(tableId);
    guest.setTableGuestCount(0);
    return guest;
  }

  /**
   * Changes the given list in place and returns it; a guest with no entry for tableId is left
   * unchanged.
   */
  private List assignGuestsToTable(List guests, long tableId) {
    for (Guest guest : (List<Guest>) guests) {
      for (GuestTableObject guestTableObject : guest.getTableList()) {
        if (guestTableObject.getTableId() == tableId) {
          guest.setSelected(false);
          guest.setTableId(tableId);
          guest.setTableGuestCount(guestTableObject.getCount());
          break;
        }
      }
    }

    return guests;
  }

  /**
   * Removing from availableGuests relies on Guest equality. The seat count is recomputed from
   * selectedGuests rather than added up incrementally.
   */
  public void addGuests(List guests) {
    for (Guest guest : (List<Guest>) guests) {
      availableGuests.remove(guest);
    }

    selectedGuests.addAll(guests);
    updateEmptyView();
    guestsAdapter.notifyDataSetChanged();

    guestCount = countGuestsForTable(selectedGuests, table.getId());
    countText.setText(activity.getString(R.string.seats_occupied_of_total,
        guestCount,
        table.getPlaces()
    ));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement both interfaces, or these casts throw a ClassCastException.
    fragmentLoadedListener = (onFragmentLoaded) context;
    graphicsListener = (graphicsSetUp) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The listener is registered on the child fragment manager because the assign dialog is shown
    // with that manager; the result is delivered while this fragment is at least started.
    getChildFragmentManager().setFragmentResultListener("guests_result",
        this,
        (key, result) -> onGuestsResult(key, result)
    );

    Bundle args = getArguments();

    if (args != null) {
      // table and event stay null without arguments, and onCreateView dereferences both.
      table = args.getParcelable("event_table");
      event = args.getParcelable("event");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_table_guests, container, false);
    // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
    activity.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    countText = root.findViewById(R.id.occAmountText);
    emptyView = root.findViewById(R.id.emptyView);
    RecyclerView recyclerView = root.findViewById(R.id.resultsRecView);

    graphicsListener.showInfoPanel(0);
    graphicsListener.toggleToRecVisibility(true);

    progressLayout = root.findViewById(R.id.progressLayout);

    guestsAdapter = new FragmentTableGuestsAdapter(activity,
        selectedGuests,
        table.getId(),
        new FragmentTableGuestsAdapter.OnItemClickListener() {
          @Override
          public void updateCount(int amount) {
            // amount is a signed delta from the adapter, applied to the running seat count.
            guestCount += amount;

            countText.setText(activity.getString(R.string.seats_occupied_of_total,
                guestCount,
                table.getPlaces()
            ));
          }

          @Override
          public void onItemDelete(Guest guest, int position) {
            // Only guests not marked as selected are reset on the server; the empty view and seat
            // count are then recomputed from selectedGuests.
            if (!guest.isSelected()) {
              GuestManager.updateGuest(resetGuest(guest, table.getId()),
                  resp -> onGuestUpdated(resp)
              );
            }

            guestsAdapter.notifyItemRemoved(position);
            updateEmptyView();
            guestCount = countGuestsForTable(selectedGuests, table.getId());
            countText.setText(activity.getString(R.string.seats_occupied_of_total, guestCount, table.getPlaces()));
          }

          private static void onGuestUpdated(ApiResponse resp) {

          }
        }
    );

    recyclerView.setAdapter(guestsAdapter);

    progressLayout.setVisibility(View.VISIBLE);

    // Passes this fragment along with the event id and starts the table-then-guest load chain.
    VenueManager.fetchTablesList(this, event.getId(), (resp, list) -> onTablesLoaded(resp, list));

    CoolTextView tableText = root.findViewById(R.id.tableText);
    // A number of 0 or less is shown as blank, so an unnumbered table needs a number entered
    // before it can be saved.
    tableText.setText(table.getNumber() > 0 ? String.valueOf(table.getNumber()) : "");

    seatInput = root.findViewById(R.id.seatInput);
    seatInput.setText(table.getNumber() > 0 ? String.valueOf(table.getNumber()) : "");

    Spinner relationList = root.findViewById(R.id.relationsList);
    RelationAdapter adapter = new RelationAdapter(activity, loadRelationItems(event.getType()));
    relationList.setAdapter(adapter);

    relationList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        relation = i;
      }

      @Override
      public void onNothingSelected(AdapterView adapterView) {

      }
    });

    // Restores the stored relation index; the listener registered above also receives this
    // selection, which updates relation.
    relationList.setSelection(table.getRelation());

    CoolButtonBold saveBtn = root.findViewById(R.id.saveBtn);
    saveBtn.setOnClickListener(v -> onSaveClicked(v));

    FloatingActionButton addGuest = root.findViewById(R.id.addBtn);
    addGuest.setOnClickListener(v -> onAddGuestClicked(v));

    return root;
  }

  /**
   * An inner class so that it can reach the fragment's activity to resolve drawable names.
   */
  public class RelationAdapter extends BaseAdapter {

    private final List items;
    private final LayoutInflater inflater;

    /**
     * Inflates a new row on every call and does not reuse convertView.
     */
    View createRow(int position, View convertView, ViewGroup parent) {
      View root = inflater.inflate(R.layout.item_relation, parent, false);
      TextView relationText = root.findViewById(R.id.relationText);
      ImageView relationIcon = root.findViewById(R.id.relationIcon);

      // Get the resource ID dynamically
      String iconName = ((RelationItem)items.get(position)).getIconName();
      // getIdentifier turns the icon name into a drawable id and returns 0 when no drawable has
      // that name.
      int resId = activity.getResources().getIdentifier(iconName, "drawable",
          activity.getPackageName());
      relationIcon.setImageResource(resId);

      relationText.setText(getItem(position).getName());
      return root;
    }

    @Override
    public RelationItem getItem(int position) {
      return (RelationItem)items.get(position);
    }

    RelationAdapter(Context context, List relationItems) {
      items = relationItems;
      inflater =
          (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public long getItemId(int position) {
      // Every item reports id 0; the spinner listener relies on the position instead.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return createRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
      // Builds the dropdown row the same way createRow builds the closed view.
      View root = inflater.inflate(R.layout.item_relation, parent, false);
      TextView relationText = root.findViewById(R.id.relationText);
      ImageView relationIcon = root.findViewById(R.id.relationIcon);

      // Get the resource ID dynamically
      String iconName = ((RelationItem)items.get(position)).getIconName();
      int resId = activity.getResources().getIdentifier(iconName, "drawable",
          activity.getPackageName());
      relationIcon.setImageResource(resId);

      relationText.setText(((RelationItem)items.get(position)).getName());
      return root;
    }
  };

  /**
   * Pairs a display name with the name of a drawable resource.
   */
  public static class RelationItem {
    private String name;
    private String iconName;

    String getName() {
      return name;
    }

    String getIconName() {
      return iconName;
    }

    RelationItem(String relationName, String relationIcon) {
      name = relationName;
      iconName = relationIcon;
    }
  }
}
