/*
 * Lets the user lay out an event's floor plan by dragging fixtures and tables from a palette onto
 * a grid of 9 by 11 cells, and sends each placement, move and deletion to VenueManager. Loading
 * runs as one chain of callbacks: the hall's seat capacities fill the capacity menu, then the grid
 * cells are built, then seated guests are fetched, and finally saved tables are put into their
 * cells with occupancy text. A plain table dropped from the palette waits in pendingTable until a
 * capacity is picked from the menu. It is then saved, and the screen moves to that table's guest
 * list. seatNumbers is shared by loading, dropping and deleting so that each new table gets the
 * lowest free number.
 */
package com.braletix.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.card.MaterialCardView;
import com.braletix.R;
import com.braletix.Listeners.DragEventListener;
import com.braletix.Listeners.DragToDeleteListener;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.Objects.Table;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.TableView;
import com.braletix.ui.objects.TransparentPanelWhite;

import app.api.ApiClient;
import app.drag.CloneDragListener;
import app.drag.DragStartListener;
import app.media.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the drag listener for every grid cell and as the drop-to-delete listener for the
 * delete zone, so each drag outcome comes back to the callbacks below.
 */
public class EventSeatsFragment extends BaseFragment implements DragEventListener.DragListener,
        DragToDeleteListener.DropToDeleteListener {

    private ConstraintLayout loadingPanel;

    private CoolEvent event;
    private CoolTextView hupaLabel;
    private TableView djTable,barTable,hupaTable;

    private GridLayout tableGrid;
    private FrameLayout deleteZone;
    private DragEventListener.DragListener dragListener;
    private View.OnClickListener tableClickListener;
    /**
     * Holds only guests with at least one table entry. It is set in onGuestsLoaded before tables
     * are fetched, and countGuestsAtTable reads it.
     */
    private List guests;

    private Group tableGroup;
    private ImageView deleteIcon;
    private CoolButton messageButton;
    /**
     * Holds a plain table dropped from the palette whose capacity is not picked yet.
     * onTableClicked sets its places and saves it, and onTableSaveResult gives it the server id.
     */
    private Table pendingTable;
    private List tables;
    private TransparentPanelWhite seatPanel;
    private ConstraintLayout tableMenu;
    /**
     * Holds the numbers of placed tables that have a positive number. It is sorted ascending after
     * loading, which nextSeatNumber needs to find gaps, and onDeleteDropped shrinks it.
     */
    private final List<Integer> seatNumbers = new ArrayList<>();
    /**
     * Holds one capacity per entry of the hall's comma list, in list order.
     */
    private int[] seatCapacities;


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity implements both callback
        // interfaces.
        fragmentLoadedListener = (BaseFragment.onFragmentLoaded) context;
        graphicsListener = (BaseFragment.graphicsSetUp) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without an "event" argument, event stays null, and onCreateView dereferences it at once,
        // so the argument is required.
        Bundle checker = getArguments();
        if(checker != null && checker.containsKey("event")){
            event = checker.getParcelable("event");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event_seats, container, false);

        graphicsListener.showInfoPanel(0);
        graphicsListener.setFragmentTitle(true,activity.getResources().getString(R.string.title_seating,event.getTotalGuests()));
        graphicsListener.toggleToRecVisibility(true);

        if(Utils.isEventPast(event)) {
            v.findViewById(R.id.historyPred).setVisibility(View.VISIBLE);
        }

        loadingPanel = v.findViewById(R.id.loadingPanel);
        // Stays visible until onTablesLoaded runs, or until guest loading fails.
        loadingPanel.setVisibility(View.VISIBLE);

        seatPanel = v.findViewById(R.id.seatPanel);
        tableGrid = v.findViewById(R.id.seatGrid);

        dragListener = EventSeatsFragment.this;

        deleteZone = v.findViewById(R.id.deleteZone);
        deleteZone.setOnDragListener(new DragToDeleteListener(this));

        // Shared by dropped and loaded table views; onTableViewClicked acts only on plain tables.
        tableClickListener = this::onTableViewClicked;

        djTable = v.findViewById(R.id.dj);
        djTable.setTableObject(new Table(event.getId(), "dj"));
        djTable.setOnTouchListener(new DragStartListener());

        barTable = v.findViewById(R.id.bar);
        barTable.setTableObject(new Table(event.getId(),"bar"));
        barTable.setOnTouchListener(new DragStartListener());

        tableGroup = v.findViewById(R.id.tableGroup);

        hupaTable = v.findViewById(R.id.hupa);
        hupaLabel = v.findViewById(R.id.hupaLabel);

        // The hupa palette item exists only for event type 1. Other types hide it and its label,
        // and onDeleteDragEnded follows the same rule when it restores the palette.
        if(event.getType() != 1){
            hupaTable.setVisibility(View.GONE);
            hupaLabel.setVisibility(View.GONE);
        } else {
            hupaTable.setTableObject(new Table(event.getId(), "hupa"));
            if(tableGrid.findViewWithTag(2) == null){
                hupaTable.setOnTouchListener(new DragStartListener());
            }
        }

        TableView table = v.findViewById(R.id.table);
        table.setTableObject(new Table(event.getId(), "table"));
        table.setOnTouchListener(new DragStartListener());

        deleteIcon = v.findViewById(R.id.deleteIcon);

        messageButton = v.findViewById(R.id.eventMessageButton);
        messageButton.setOnClickListener(this::onMessageButtonClicked);

        if(Utils.isEventPast(event)) {
            messageButton.setVisibility(View.GONE);
        }

        // Starts the load chain. The grid is built only after the hall answers, so tables are
        // never placed before their cells exist.
        bindTableViews(v);

        return v;
    }


    /**
     * Turns a comma list such as "4,6,8" into {4, 6, 8}. Each entry must be a plain integer,
     * because Integer.parseInt throws NumberFormatException on anything else, spaces included.
     */
    private int[] parseSeatCapacities(String seatCapacities){
        List elements = Arrays.asList(seatCapacities.split(","));
        int[] results = new int[elements.size()];
        for(int x = 0;x < elements.size();x++){
            results[x] = Integer.parseInt((String) elements.get(x));
        }
        return results;
    }


    private List filterSeatedGuests(List guests){
        List results = new ArrayList();
        for(Object guestObj : guests){
            Guest guest = (Guest) guestObj;
            if(guest.getTableList().size() > 0) {
                results.add(guest);
            }
        }
        return results;
    }

    /**
     * Adds up, over all guests, the count in each guest's first entry for tableId. For example,
     * one guest with count 2 and another with count 1 at table 5 give 3. The break keeps a guest
     * from being counted twice if the id repeats in their list.
     */
    private int countGuestsAtTable(List guests,long tableId){
        int qty = 0;
        for(Object guestObj : guests){
            Guest guest = (Guest) guestObj;
            for(GuestTableObject table : guest.getTableList()){
                if(table.getTableId() == tableId){
                    qty += table.getCount();
                    break;
                }
            }
        }
        return qty;
    }


    /**
     * Builds 99 drop cells, each tagged with its index, so a table's cell index in onTablesLoaded
     * is also its child position in the grid.
     */
    private void createTableViews(){
        int appBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.app_bar_height);
        int bottomInfoHeight = activity.getResources().getDimensionPixelSize(R.dimen.bottom_info_height);
        int padding = Utils.dpToPx(16);
        int statusBarHeight = Utils.getStatusBarHeight();
        int itemsPerRow = 9;
        int rows = 11;
        int totalRemainingCells = itemsPerRow * rows;
        int viewHeight = (Utils.getScreenHeight() - appBarHeight - bottomInfoHeight - padding - statusBarHeight);
        int viewWidth = Utils.getScreenWidth() / itemsPerRow;
        // Cells are square when 11 rows fit in the free height; otherwise they get shorter. On a
        // screen 1080 pixels wide, cells are 120 wide and 11 rows need 1320, so with 1200 free
        // pixels each cell is 1200 / 11 = 109 high.
        int finalShiftedHeight = viewHeight >= (viewWidth * rows) ? viewWidth : (viewHeight / rows);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for(int x = 0;x < totalRemainingCells;x++){
            View layout = inflater.inflate(R.layout.item_seat_cell,tableGrid,false);
            layout.setLayoutParams(new ViewGroup.LayoutParams(viewWidth,finalShiftedHeight));
            layout.setOnDragListener(new DragEventListener(activity,dragListener));
            layout.setTag(x);
            if(x % 2 != 0) { //every 2nd box will be colored differently
                layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_10));
            }
            tableGrid.addView(layout);
        }
        // Guests are fetched only now, so the table placement that follows finds every cell in
        // place.
        loadGuests();
    }


    @Override
    public void onDragStarted(){
        // Hides the palette while a drag runs and shows the delete target in its place.
        tableGroup.setVisibility(View.GONE);
        hupaTable.setVisibility(View.GONE);
        hupaLabel.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragEnded(){
        //EMPTY
    }

    @Override
    public void onTargetViewAreaExit(){
        deleteIcon.setImageResource(R.drawable.ic_delete_table);
        deleteZone.setBackground(null);
    }

    @Override
    public void onTargetViewAreaEntered(){
        deleteIcon.setImageResource(R.drawable.ic_delete_table_active);
        deleteZone.setBackground(ContextCompat.getDrawable(activity,R.drawable.rec_delete_zone_active));
    }

    @Override
    public void onDeleteDropped(TableView table){
        Table item = table.getTableObject();
        // Deleting the placed hupa makes its palette item draggable again, since only one hupa may
        // be placed.
        if(item.getType().equals("hupa")){
            enableHupaTable();
        }
        int seatNumber = item.getNumber();
        for(Integer seat : seatNumbers){
            // The comparison unboxes, so it compares values. The break right after the removal
            // leaves the loop before the iterator runs over the changed list, which would throw
            // ConcurrentModificationException.
            if(seat == seatNumber){
                // The cast selects remove(Object), so the value is deleted rather than the element
                // at that index.
                seatNumbers.remove((Integer) seatNumber);
                break;
            }
        }
        VenueManager.deleteTable(item.getId());
    }

    @Override
    public void onDeleteDragEnded(){
        deleteIcon.setImageResource(R.drawable.ic_delete_table);
        deleteZone.setBackground(null);
        // Fades the icon out over 100 ms after a 100 ms delay, then restores the palette.
        deleteIcon.animate().alpha(0f).setDuration(100).setStartDelay(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                deleteIcon.setVisibility(View.GONE);
                // Resets the alpha so that the icon is fully visible the next time onDragStarted
                // shows it.
                deleteIcon.setAlpha(1f);
                tableGroup.setVisibility(View.VISIBLE);
                if(event.getType() == 1){
                    hupaTable.setVisibility(View.VISIBLE);
                    hupaLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDropped(TableView table,boolean relocation){
        Table item = table.getTableObject();
        item.setEventId(event.getId());
        // A moved table already has its record, so it is only updated; its number and its click
        // listener stay as they were.
        if(relocation){
            VenueManager.updateTable(item, this::onTableDropResult);
            return;
        }
        String type = item.getType();
        switch(type){
            case "dj":
                djTable.setOnTouchListener(new DragStartListener());
                item.setNumber(TABLE_NUMBER_NOT_SET);
                // Fixtures are saved at once, and onFixtureSaveResult writes the returned id into
                // item.
                VenueManager.addTable(item, response -> onFixtureSaveResult(item, response));
                break;
            case "bar":
                barTable.setOnTouchListener(new DragStartListener());
                item.setNumber(TABLE_NUMBER_NOT_SET);
                VenueManager.addTable(item, response -> onFixtureSaveResult(item, response));
                break;
            case "hupa":
                // Only one hupa may be placed, so the palette item loses its drag handler until
                // the placed one is deleted.
                disableHupaTable();
                item.setNumber(TABLE_NUMBER_NOT_SET);
                VenueManager.addTable(item, response -> onFixtureSaveResult(item, response));
                break;
            case "table":
                // The number is chosen now, but seatNumbers is not changed here. The table is
                // saved only after a capacity is picked in onTableClicked.
                int seatNo = nextSeatNumber();
                item.setNumber(seatNo);
                pendingTable = item;
                tableMenu.setVisibility(View.VISIBLE);
                seatPanel.setVisibility(View.VISIBLE);
                break;
        }
        // Set on every new drop; onTableViewClicked ignores all but plain tables.
        table.setOnClickListener(tableClickListener);
    }


    private void disableHupaTable(){
        hupaTable.setOnTouchListener(null);
        hupaTable.getIcon().setAlpha(.5f);
        hupaLabel.setTextColor(activity.getColor(R.color.white_50));
    }


    private void enableHupaTable(){
        hupaTable.setOnTouchListener(new DragStartListener());
        hupaTable.getIcon().setAlpha(1f);
        hupaLabel.setTextColor(activity.getColor(R.color.white));
    }

    private void loadGuests(){
        GuestManager.fetchGuestList(event.getId(), "go", this::onGuestsLoaded);
    }


    /**
     * Tables are fetched only after guests load, because occupancy is counted from guests. On
     * failure the chain stops here and the loading panel is hidden.
     */
    private void onGuestsLoaded(ApiResponse response,List guestList){
        if(response.getCode() == 1) {
            guests = filterSeatedGuests(guestList);
            // With no seated guests the message button is dimmed, but it can still be clicked.
            messageButton.setAlpha(guests.size() > 0 ? 1f : .5f);
            VenueManager.fetchTablesList(this,event.getId(), this::onTablesLoaded);
        } else {
            loadingPanel.setVisibility(View.GONE);
            showResponseError(response);
        }
    }

    private void onTablesLoaded(ApiResponse response,List tablesList){
        loadingPanel.setVisibility(View.GONE);
        if(response.getCode() == 1){
            tables = tablesList;
            for(Object tableObj : tablesList){
                Table table = (Table) tableObj;
                TableView tableView = new TableView(activity);
                int guestsAtTable = countGuestsAtTable(guests,table.getId());
                String info = activity.getString(R.string.seats_occupied_of_total, guestsAtTable, table.getPlaces());
                tableView.setTableInfo(table, guestsAtTable, info);

                // A saved hupa disables the palette item so that a second one cannot be dropped.
                if(table.getType().equals("hupa")){
                    tableView.setOnTouchListener(null);
                    disableHupaTable();
                }
                // Only tables with a positive number take part in numbering.
                if(table.getNumber() > 0) {
                    seatNumbers.add(table.getNumber());
                }
                tableView.setTableObject(table);
                tableView.setOnClickListener(tableClickListener);
                tableView.setOnTouchListener(new CloneDragListener());
                ((MaterialCardView)tableGrid.getChildAt(table.getCell_index())).addView(tableView);
            }
            // Sorted once, after every table is in, which nextSeatNumber requires.
            Collections.sort(seatNumbers);
        } else {
            showResponseError(response);
        }
    }


    private void onTableSaveResult(ApiResponse response){
        if(response.getCode() == 1){
            // The response data must be the new id as a decimal string; Long.parseLong throws
            // otherwise.
            long assignedId = Long.parseLong((String) response.getData());
            pendingTable.setId(assignedId);
            // Opens the guest list of the table just saved, now carrying its server id.
            fragmentLoadedListener.loadFragment(new TableGuestsFragment(),createTableEventBundle("com.braletix.Fragments.TableAssignmentFragment",pendingTable,event),false);
        } else {
            showResponseError(response);
        }
    }


    private void onFixtureSaveResult(Table item, ApiResponse response){
        if(response.getCode() == 1){
            // The id lets the fixture be moved and deleted in the same visit.
            item.setId(Long.parseLong((String) response.getData()));
        } else {
            showResponseError(response);
        }
    }


    @Override
    public void saveRelocatedTable(Table table){
        VenueManager.updateTable(table,this::onRelocateResult);
    }


    /**
     * Only failures are reported; success changes nothing on screen.
     */
    private void onRelocateResult(ApiResponse response){
        if(response.getCode() == 1){
            //EMPTY
        } else {
            showResponseError(response);
        }
    }


    /**
     * Returns the lowest positive number missing from the sorted seatNumbers. For example, [] or
     * [2,3] give 1, [1,2,4] gives 3 and [1,2,3] gives 4.
     */
    private int nextSeatNumber(){
        if(seatNumbers.isEmpty() || seatNumbers.get(0) > 1){
            return 1;
        }
        for(int x = 0;x < seatNumbers.size() - 1;x++){
            if((seatNumbers.get(x) + 1) < seatNumbers.get(x + 1)){
                return seatNumbers.get(x) + 1;
            }
        }
        return seatNumbers.get(seatNumbers.size() -1) + 1;
    }


    /**
     * If there are more capacities than hidden views, the extra capacities find no view and are
     * skipped. Views that get no capacity keep their visibility.
     */
    private void assignSeats(int[] tableCapacities,TableView[] otherTables){
        //Each capacity is shown on the next still hidden table view
        for(int capacity : tableCapacities){
            for(TableView tableView : otherTables){
                if(tableView.getVisibility() == View.GONE){
                    tableView.setVisibility(View.VISIBLE);
                    tableView.setTableObject(new Table(capacity));
                    tableView.setNumber(String.valueOf(capacity));
                    tableView.adjustNumberLayout();
                    break;
                }
            }
        }
    }


    private void bindTableViews(View v){
        //Find the view identifiers for the additional tables
        View.OnClickListener handler = this::onTableClicked;
        tableMenu = v.findViewById(R.id.tableMenu);
        tableMenu.setVisibility(View.GONE);

        TableView tableView0 = v.findViewById(R.id.oMenuTable0);
        tableView0.setOnClickListener(handler);
        TableView tableView1 = v.findViewById(R.id.oMenuTable1);
        tableView1.setOnClickListener(handler);
        TableView tableView2 = v.findViewById(R.id.oMenuTable2);
        tableView2.setOnClickListener(handler);
        TableView tableView3 = v.findViewById(R.id.oMenuTable3);
        tableView3.setOnClickListener(handler);
        TableView tableView4 = v.findViewById(R.id.oMenuTable4);
        tableView4.setOnClickListener(handler);
        TableView tableView5 = v.findViewById(R.id.oMenuTable5);
        tableView5.setOnClickListener(handler);
        TableView tableView6 = v.findViewById(R.id.oMenuTable6);
        tableView6.setOnClickListener(handler);
        TableView tableView7 = v.findViewById(R.id.oMenuTable7);
        tableView7.setOnClickListener(handler);
        TableView tableView8 = v.findViewById(R.id.oMenuTable8);
        tableView8.setOnClickListener(handler);
        TableView tableView9 = v.findViewById(R.id.oMenuTable9);
        tableView9.setOnClickListener(handler);
        TableView[] otherTableViews = new TableView[]{tableView0,tableView1,tableView2,tableView3,tableView4,tableView5,tableView6,
                                                      tableView7,tableView8,tableView9};

        // The hall fetch starts the rest of the load chain in onSeatCapacitiesLoaded.
        VenueManager.fetchHall(event.getHall_id(), (response, place) ->
                onSeatCapacitiesLoaded(otherTableViews, response, place));
    }


    private void onTableClicked(View view){
        //Saves the pending table with the number of places that was picked
        Table table = ((TableView) view).getTableObject();
        // Only the picked menu view's places are copied; the number and event id were set on the
        // pending table when it was dropped.
        pendingTable.setPlaces(table.getPlaces());
        tableMenu.setVisibility(View.GONE);
        seatPanel.setVisibility(View.GONE);
        VenueManager.addTable(pendingTable, this::onTableSaveResult);
    }


    /**
     * On failure the grid is never built, so neither guests nor tables load.
     */
    private void onSeatCapacitiesLoaded(TableView[] tableViews,ApiResponse response,EventPlace place){
        if(response.getCode() == 1){
            seatCapacities = parseSeatCapacities(place.getSeatCapacities());
            assignSeats(seatCapacities,tableViews);
            createTableViews();
        } else {
            showResponseError(response);
        }
    }


    private void onTableViewClicked(View view){
        TableView item = (TableView) view;
        Table tableObject = item.getTableObject();
        // Fixtures open nothing when clicked.
        if(tableObject.getType().equals("table")) {
            Bundle bundle = createTableEventBundle("com.braletix.Fragments.TableAssignmentFragment",item.getTableObject(),event);
            fragmentLoadedListener.loadFragment(new TableGuestsFragment(), bundle, false);
        }
    }


    private void onTableDropResult(ApiResponse response){
        if(response.getCode() != 1){
            showResponseError(response);
        }
    }

    private void onMessageButtonClicked(View view){
        fragmentLoadedListener.loadFragment(new GuestSummaryFragment(), createEventOnlyBundle("com.braletix.Fragments.FragmentMessageCenter",event),false);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reports this fragment's tag to the host each time it becomes visible again.
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.EventSeatsFragment");
        graphicsListener.hasInfoButton(true);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Runs on every pause. onResume starts no new requests, because loading begins only in
        // onCreateView.
        ApiClient.cancelAll();
    }

}
