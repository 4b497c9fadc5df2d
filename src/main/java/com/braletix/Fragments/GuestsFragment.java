/*
 * Shows one event's guest list in a selectable RecyclerView and handles adding, importing,
 * deleting, filtering, searching, exporting and sending messages for those guests. The event comes
 * from the fragment arguments. loadGuests and reloadGuests fill the shared guests list from
 * GuestManager, then refresh the adapter, the empty view and the event's counts. Child dialogs
 * report back through fragment-result keys registered in onCreate. Sending is a chain: a popup
 * item sets actionType, a confirm dialog with codeSendSms reaches handleConfirmation, SMS
 * permission is checked or requested, and sendToSelected enqueues the work for either
 * pendingGuests or the current selection.
 */
package com.braletix.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.selection.SelectionPredicates;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braletix.Activities.MainActivity;
import com.braletix.Adapters.GuestSelectionAdapter;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolEditText;
import com.braletix.ui.objects.TransparentPanel;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.GuestDialogFragment;
import dialogs.SmsInviteDialogFragment;
import invites.InvitationDialogFragment;
import com.google.gson.Gson;
import app.media.Utils;
import androidx.recyclerview.selection.StorageStrategy;

/**
 * The fields and helpers used here but not declared here are inherited: activity, the listener
 * fields, the dialog helpers and the sending helpers.
 */
public class GuestsFragment extends BaseFragment {

    /**
     * When true, the next send goes to pendingGuests (one row's guest) instead of the selection. A
     * row's send action sets it; onFabClick, the popup's error paths and sendToSelected clear it.
     */
    private boolean singleGuestSend = false;
    /**
     * Holds at most the one guest picked by a row's send action. It is kept across the popup, the
     * confirm dialog and any permission request until sendToSelected clears it.
     */
    private final List<Guest> pendingGuests = new ArrayList<>();
    /**
     * Full guest list of the event. The adapter is built on it, search and filter show subsets
     * through adapter.setGuests, and the counts and the export read it.
     */
    private final List<Guest> guests = new ArrayList<>();
    /**
     * onStop sets this to true so that onResume fetches again. onCreateView sets it to false
     * because it loads the list itself, so the first onResume does not fetch a second time.
     */
    private boolean needsLoad = true;
    /**
     * Guest whose delete is awaiting confirmation. onGuestRemoved uses it to find and remove the
     * row after the asynchronous delete, then sets it to null.
     */
    private Guest selectedGuest = null;
    private GuestSelectionAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Selection keys are guest ids as strings; getSelectedGuests and deleteSelectedGuests read
     * them.
     */
    private SelectionTracker<String> selectionTracker;
    public FloatingActionButton fabMenu;
    private FloatingActionButton fabAdd;
    private SpeedDialView speedDial;
    /**
     * True while at least one row is selected. onGuestActionSelected ignores row actions while it
     * is set.
     */
    public boolean selectionMode;
    /**
     * Message kind picked in the popup: 1 for action_wa, 2 for table, 3 for custom, 4 for photo, 5
     * for location. It persists until sendToSelected reads it after the confirm dialog and any
     * permission request.
     */
    private int actionType;
    private LinearLayout emptyView;
    private Group normalGroup;
    private Group selectionGroup;
    private TransparentPanel dimPanel;
    /**
     * Whether the search or filter bar is open; setSearchMode flips it on every call.
     */
    public boolean searchOpen = false;
    private ConstraintLayout searchLayout;
    private CoolEditText searchEditText;
    private ConstraintLayout filterLayout;
    /**
     * filterMode and searchMode record which bar setSearchMode opened. The selection observer and
     * onGuestRemoved behave differently while either one is set.
     */
    private boolean filterMode;
    private boolean searchMode;
    /**
     * Request codes that tell confirm-dialog results apart in the "confirm_dialog" listener and in
     * handleConfirmation.
     */
    private final int codeDeleteGuest = 100;
    private final int codeConfirmDelete = 101;
    private final int codeSendSms = 103;
    /**
     * Event whose guests are shown, taken from the "event" argument. Most methods dereference it,
     * so the argument has to be supplied.
     */
    private CoolEvent event;
    /**
     * Both launchers are registered in onCreate, before the fragment starts, as the Activity
     * Result API requires.
     */
    private ActivityResultLauncher smsPermissionLauncher;
    private ActivityResultLauncher contactsPermissionLauncher;
    public GuestsFragment() {
    }

    /*
     * obtains the parent Activity object
     * at this point, the Activity is accessible via
     * getActivity();
     */
    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        // The host context must implement both listener interfaces; otherwise these casts throw
        // ClassCastException when the fragment attaches.
        graphicsListener = (graphicsSetUp) _context;
        fragmentLoadedListener = (onFragmentLoaded) _context;
    }

    /*
     * sets up the fragment
     * any non-UI initialization should occur here
     */
    @Override
    public void onCreate(Bundle _savedState) {
        // must be called immediately
        super.onCreate(_savedState);

        TransitionInflater transInflater = TransitionInflater.from(requireContext());
        setExitTransition(transInflater.inflateTransition(R.transition.slide_right));
        setEnterTransition(transInflater.inflateTransition(R.transition.slide_left));

        FragmentManager fragmentManager = getChildFragmentManager();
        // The listeners sit on the child FragmentManager because the dialogs are shown through
        // getChildFragmentManager. Passing this as the owner ties them to the fragment's
        // lifecycle.
        fragmentManager.setFragmentResultListener("add_guest", this, (requestKey, result) -> {
            // Reload guests after the add/edit dialog reports back.
            reloadGuests();
        });

        // Contacts results go straight to addGuests; no phone-number check is made on this path,
        // unlike the Excel path below.
        fragmentManager.setFragmentResultListener("add_from_contacts", this, (requestKey, result) -> {
            ArrayList guests = result.getParcelableArrayList("guests");
            addGuests(guests);
        });

        fragmentManager.setFragmentResultListener("import_from_excel", this, (requestKey, result) -> {
            // Excel import can return guests that already exist. Remove duplicates by phone number before insert.
            ArrayList newGuests = result.getParcelableArrayList("guests");

            // Compare imported rows against the current list so the same phone number is not added twice.
            for (Guest existingGuest : guests) {
                // Safe removal while iterating over the imported guests.
                Iterator iterator = newGuests.iterator();
                // Example: existing phones A and B, imported A and C. The A row is removed during
                // the first outer pass, leaving C, so one guest is sent. The summary dialog counts
                // the list after removal and appears before the server replies.
                while (iterator.hasNext()) {
                    Guest importedGuest = (Guest) iterator.next();
                    if (existingGuest.getGuestPhone().equals(importedGuest.getGuestPhone())) {
                        iterator.remove();
                    }
                }
            }

            // addGuests() sends the remaining guests to the API as JSON.
            addGuests(newGuests);

            // Show a summary after import.
            showMessageDialog(DIALOG_OK, activity.getString(R.string.success),
                    activity.getString(R.string.done_adding_guests_from_excel, newGuests.size()));
        });

        // Every confirm result is routed here. dialog_type 0 goes to the single-guest delete,
        // codeConfirmDelete goes to the bulk delete, and any other code, such as codeSendSms, goes
        // to handleConfirmation.
        fragmentManager.setFragmentResultListener("confirm_dialog", this, (requestKey, result) -> {
            int dialogType = result.getInt("dialog_type");
            if (dialogType == 0) {
                confirmDeleteGuest(result.getInt("code"), result.getBoolean("is_confirm"), result.getInt("position"));
            } else if (result.getInt("code") == codeConfirmDelete) {
                onDeleteAllConfirmed(result.getBoolean("is_confirm"));
            } else {
                handleConfirmation(result.getInt("code"), result.getBoolean("is_confirm"));
            }
        });

        // get any passed args
        Bundle bundle = getArguments();
        // Without arguments event stays null, yet setupRecyclerView and loadGuests dereference it.
        if (bundle != null) {
            event = bundle.getParcelable("event");
        }

        // On grant, the send that was waiting for permission goes ahead with the stored actionType
        // and recipients; on denial a warning says SMS permission is needed.
        smsPermissionLauncher =  registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        sendToSelected();
                    } else {
                        showMessageDialog(DIALOG_WARNING,
                                activity.getString(R.string.success),
                                activity.getString(R.string.permission_requiredSMS));
                    }
                }
        );

        // Granting contacts access opens the same invite dialog that checkContactsPermission opens
        // directly when access is already held.
        contactsPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (isGranted) {
                        showInviteDialog();
                    } else {
                        showMessageDialog(DIALOG_WARNING,
                                activity.getString(R.string.success),
                                activity.getString(R.string.permission_requiredImports));
                    }
                }
        );
    }

    /*
     * creates and inflates UI
     * initialization of UI elements should occur here
     */
    @Override
    public View onCreateView(LayoutInflater _layoutInflater, ViewGroup _viewGroup, Bundle _savedState) {
        // create return View
        View rtnView = _layoutInflater.inflate(R.layout.fragment_guests, _viewGroup, false);
        needsLoad = false;
        dimPanel =  rtnView.findViewById(R.id.trans_panel);
        normalGroup = rtnView.findViewById(R.id.group_normal);
        selectionGroup =  rtnView.findViewById(R.id.group_selection);
        // The selection toolbar starts hidden; the selection observer swaps it with normalGroup.
        selectionGroup.setVisibility(View.GONE);

        ImageButton searchBtn = rtnView.findViewById(R.id.search_button);
        ImageButton deleteBtn = rtnView.findViewById(R.id.btn_delete_all);
        ImageButton filterBtn = rtnView.findViewById(R.id.btn_filter_all);
        searchBtn.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        deleteBtn.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        filterBtn.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        // Search and filter call setSearchMode with 0 and 1; delete first asks for confirmation
        // under codeConfirmDelete.
        searchBtn.setOnClickListener(this::onSearchClick);
        filterBtn.setOnClickListener(this::onFilterClick);
        deleteBtn.setOnClickListener(this::onDeleteAllClick);

        fabMenu = rtnView.findViewById(R.id.fab_guests);
        fabMenu.setOnClickListener(this::onFabClick);

        fabAdd = rtnView.findViewById(R.id.fab_add);
        // fabAdd runs onExportClicked, the Excel export. updateEmptyState hides it while the list
        // is empty.
        fabAdd.setOnClickListener(this::onExportClicked);
        emptyView = rtnView.findViewById(R.id.empty_view);
        recyclerView = rtnView.findViewById(R.id.RectView);
        // The adapter must exist before loadGuests, whose callback calls
        // adapter.notifyDataSetChanged, and before the TextWatcher below filters through it.
        setupRecyclerView();
        loadGuests();

        speedDial = rtnView.findViewById(R.id.speedDial);
        // onSpeedDialAction dispatches on the ids of the three actions added here.
        speedDial.addActionItem(
                new SpeedDialActionItem.Builder(R.id.action_add_guest, R.drawable.ic_add)
                        .setFabImageTintColor(ContextCompat.getColor(activity, R.color.white))
                        .setFabBackgroundColor(ContextCompat.getColor(activity, R.color.coolAccent))
                        .create()
        );
        speedDial.addActionItem(
                new SpeedDialActionItem.Builder(R.id.action_import, R.drawable.ic_contacts)
                        .setFabImageTintColor(ContextCompat.getColor(activity, R.color.white))
                        .setFabBackgroundColor(ContextCompat.getColor(activity, R.color.coolAccent))
                        .create()
        );
        speedDial.addActionItem(
                new SpeedDialActionItem.Builder(R.id.action_invite, R.drawable.ic_sms_braletix)
                        .setFabImageTintColor(ContextCompat.getColor(activity, R.color.white))
                        .setFabBackgroundColor(ContextCompat.getColor(activity, R.color.coolAccent))
                        .create()
        );
        speedDial.setUseReverseAnimationOnClose(true);
        speedDial.setOnActionSelectedListener(speedDialActionItem -> {
            onSpeedDialAction(speedDialActionItem);
            return false;
        });

        filterLayout= rtnView.findViewById(R.id.search_filter_layout);
        ImageView imgRed = rtnView.findViewById(R.id.img_Red);
        ImageView imgOrange = rtnView.findViewById(R.id.img_orange);
        ImageView imgBlue = rtnView.findViewById(R.id.img_blue);
        ImageView imgGreen = rtnView.findViewById(R.id.img_green);
        ImageView imgPurple = rtnView.findViewById(R.id.img_purple);
        // The array order fixes which status each icon filters. onFilterIconClick passes the index
        // to statusFromCode, so purple 0 gives no_sent, green 1 no_see, blue 2 no_answer, orange 3
        // go and red 4 nogo.
        filterIcons = new ImageView[]{imgPurple, imgGreen, imgBlue, imgOrange, imgRed};
        // Every icon starts at alpha 100, the dimmed state that means its filter is off.
        dimFilterIcons(filterIcons);

        View.OnClickListener onFilterListener = this::onFilterIconClick;
        imgRed.setOnClickListener(onFilterListener);
        imgOrange.setOnClickListener(onFilterListener);
        imgBlue.setOnClickListener(onFilterListener);
        imgGreen.setOnClickListener(onFilterListener);
        imgPurple.setOnClickListener(onFilterListener);

        ImageView closeFilter = rtnView.findViewById(R.id.icon_close);
        // Closing calls setSearchMode, which closes whichever bar is open whenever searchOpen is
        // true.
        closeFilter.setOnClickListener(this::onSearchCloseClick);

        searchLayout= rtnView.findViewById(R.id.search_text_layout);
        searchEditText = rtnView.findViewById(R.id.search_edit_text);
        ImageView clearSearchIV = rtnView.findViewById(R.id.search_clear_icon);
        clearSearchIV.setOnClickListener(this::onSearchClearClick);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change to the text refilters the adapter. Clearing the text, as
                // onSearchFocusChanged does, refilters with an empty sequence.
                adapter.getFilter().filter(charSequence);
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });
        searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);
        return rtnView;
    }

    /*
     * called when the fragment becomes visible again
     */
    @Override
    public void onResume() {
        super.onResume();
        selectionMode = false;
        // all instantiation is complete
        // and we can now reliably notify the Activity
        // that the fragment has been loaded and is ready

        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.GuestsFragment");
        // Shows the host's info button; setSearchMode hides it while a bar is open and shows it
        // again on close.
        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.showInfoPanel(INFOPANEL_HIDE);
        graphicsListener.hasInfoButton(true);
        // Refetches only after onStop, so returning from another screen picks up changes made on
        // the server.
        if(needsLoad) loadGuests();
    }

    @Override
    public void onStop() {
        super.onStop();
        needsLoad = true;
    }

    private void openAddGuestDialog() {
        GuestDialogFragment dialog = GuestDialogFragment.newInstance(event, null, true, true);
        FragmentManager fm = getChildFragmentManager();
        dialog.show(fm, null);
    }

    private void openEditGuestDialog(Guest guest) {
        GuestDialogFragment dialog = GuestDialogFragment.newInstance(event, guest, false, true);
        FragmentManager fm = getChildFragmentManager();
        dialog.show(fm, null);
    }

    private void onExportClicked(View v) {
        String titleStr;
        String msgStr;
        int type;

        // Exports the current list to Excel. The cast holds because guests is always an ArrayList.
        if (Utils.exportGuestsToExcel((ArrayList<Guest>) guests, event)) {
            titleStr = getString(R.string.success);
            msgStr = getString(R.string.done_trans_guests_to_excel);
            type = DIALOG_OK;
        } else {
            titleStr = getString(R.string.success);
            msgStr = getString(R.string.failed_trans_guests_to_excel);
            type = DIALOG_WARNING;
        }

        showMessageDialog(type, titleStr, msgStr);
    }

    private void onSpeedDialAction(SpeedDialActionItem speedDialActionItem) {
        int id = speedDialActionItem.getId();

        // Only the three ids added in onCreateView come from the speed dial here.
        // action_guest_special only shows a no-guests message when the list is empty.
        if (id == R.id.action_add_guest) {
            openAddGuestDialog();
        } else if (id == R.id.action_import) {
            // The import action needs contacts permission before the invite dialog opens.
            checkContactsPermission();
        } else if (id == R.id.action_invite) {
            InvitationDialogFragment invitationDialogFragment = InvitationDialogFragment.newInstance(event.getId());
            invitationDialogFragment.show(getChildFragmentManager(), null);
        } else if (id == R.id.action_guest_special) {
            if (guests.isEmpty()) {
                showMessageDialog(DIALOG_OK, getString(R.string.success), getString(R.string.no_guests));
            }
        }
    }

    private void checkContactsPermission() {
        // Permission is checked on the SDK's application context. If it is missing, the launcher
        // asks and its callback opens the dialog; otherwise the dialog opens at once.
        if (FacebookSdk.getApplicationContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
        } else {
            showInviteDialog();
        }
    }

    private void showInviteDialog() {
        // Collects every current guest's phone number, in list order, for the invite dialog; an
        // empty list gives an empty array.
        ArrayList<String> phoneNumbers = new ArrayList<>();
        for (Guest guest : guests) {
            phoneNumbers.add(guest.getGuestPhone());
        }
        SmsInviteDialogFragment smsInviteDialogFragment = SmsInviteDialogFragment.newInstance(event.getId(), phoneNumbers);
        FragmentManager fm = getChildFragmentManager();
        smsInviteDialogFragment.show(fm, null);
    }

    private void setupRecyclerView() {
        // The adapter gets the shared guests list and the event's active value. It sends each row
        // action to onGuestActionSelected with the row view, the guest, the adapter position and
        // the action string.
        adapter = new GuestSelectionAdapter(activity, event.getActive(), guests,
                (v, guest, pos, actionId) -> {
            onGuestActionSelected(v, guest, pos, actionId);
        });
        recyclerView.setAdapter(adapter);

        // Keys come from GuestKeyProvider and row hits from GuestItemDetailsLookup. String storage
        // matches the String key type, and the predicate lets any row be selected.
        selectionTracker = new SelectionTracker.Builder(
                "my_selection",
                recyclerView,
                new GuestSelectionAdapter.GuestKeyProvider(adapter),
                new GuestSelectionAdapter.GuestItemDetailsLookup(recyclerView),
                StorageStrategy.createStringStorage()
        ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build();

        adapter.setTracker(selectionTracker);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        selectionTracker.addObserver(new SelectionTracker.SelectionObserver<String>() {
            @Override
            public void onSelectionChanged() {
                super.onSelectionChanged();
                // A selection outside search and filter swaps in the selection toolbar and
                // fabMenu. A selection during search or filter only swaps the buttons. An empty
                // selection outside both restores the normal toolbar, the speed dial and fabAdd.
                // An empty selection during search or filter changes nothing here.
                if (selectionTracker.hasSelection() && !searchMode && !filterMode) {
                    selectionMode = true;
                    if (normalGroup.getVisibility() == View.VISIBLE)
                        normalGroup.setVisibility(View.GONE);
                    selectionGroup.setVisibility(View.VISIBLE);
                    speedDial.setVisibility(View.GONE);
                    fabAdd.hide();
                    fabMenu.show();
                }
                if (selectionTracker.hasSelection() && (searchMode || filterMode)) {
                    selectionMode = true;
                    speedDial.setVisibility(View.GONE);
                    fabAdd.hide();
                    fabMenu.show();
                }
                if (!selectionTracker.hasSelection() && !searchMode && !filterMode) {
                    selectionMode = false;
                    if (normalGroup.getVisibility() != View.VISIBLE)
                        normalGroup.setVisibility(View.VISIBLE);
                    selectionGroup.setVisibility(View.GONE);
                    speedDial.setVisibility(View.VISIBLE);
                    fabAdd.show();
                    fabMenu.hide();
                }
            }
        });
    }

    private void onGuestActionSelected(View v, Guest guest, int pos, String action) {
        // Row actions are ignored while any row is selected, so taps in that state only change the
        // selection.
        if (!selectionMode) {
            boolean isPast = Utils.isEventPast(event);
            switch (action) {
                case "edit":
                    openEditGuestDialog(guest);
                    hideKeyboard(searchEditText);
                    break;

                case "delete": {
                    // Stored for onGuestRemoved, which needs the object after the asynchronous
                    // delete. pos is handed to the dialog, and the listener reads a "position"
                    // back for confirmDeleteGuest.
                    selectedGuest = guest;
                    showEventDialog(codeDeleteGuest, R.drawable.ic_warning_tri, activity.getString(R.string.approve_delete),
                            pos, String.valueOf(guest.getGuestId()), activity.getString(R.string.remove), activity.getString(R.string.cancel));
                    break;
                }

                case "send": {
                    // Sending and link copying are both refused once the event has passed.
                    if (isPast) {
                        showMessageDialog(DIALOG_WARNING, activity.getString(R.string.event_passed_title), activity.getString(R.string.event_has_passed));
                    } else {
                        // A single-row send goes through pendingGuests, not the selection.
                        // singleGuestSend tells sendToSelected() which list to use. A send
                        // left unconfirmed before is dropped.
                        pendingGuests.clear();
                        pendingGuests.add(guest);
                        singleGuestSend = true;
                        showGuestPopupMenu(v, false);
                    }
                    break;
                }

                case "link": {
                    if (isPast) {
                        showMessageDialog(DIALOG_WARNING, getResources().getString(R.string.event_passed_title), getResources().getString(R.string.err_event_passed_link));
                    } else {
                        // An empty invitation id or "0" means there is no invitation yet, so no
                        // link is built.
                        if (TextUtils.isEmpty(event.getInvitationId()) ||
                                event.getInvitationId().equals("0")) {
                            showMessageDialog(DIALOG_WARNING, activity.getString(R.string.event_passed_title), activity.getString(R.string.missing_invitation_post));
                        } else {
                            // The copied text is a fixed base with the guest's short id appended.
                            Utils.copyToClipboard("guest_invitation_link", buildInviteLink(guest));
                            Toast.makeText(activity, getResources().getString(R.string.copied), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
            }
        }
    }

    private String buildInviteLink(Guest guest) {
        // Joins a fixed prefix and the short id with no encoding; a null short id yields the text
        // "null".
        return String.format("%s%s", "https://events.example/invite.php?SESS=", guest.getShortId());
    }

    //# MARK: Menus & Popup Menu

    private boolean onPopupItemClicked(MenuItem item) {
        // Each item sets actionType before the shared confirm dialog. An error path returns false
        // and shows a warning instead; for a single-row send it also clears pendingGuests so a
        // later selection send is not routed to that guest.
        if (item.getItemId() == R.id.action_wa) {
            if (TextUtils.isEmpty(event.getInvitationId()) ||
                    event.getInvitationId().equals("0")) {

                if (singleGuestSend) {
                    singleGuestSend = false;
                    pendingGuests.clear();
                }
                showMessageDialog(DIALOG_WARNING, activity.getString(R.string.event_passed_title),
                        activity.getString(R.string.missing_invitation_post));

                return false;
            }
            actionType = 1;
        }

        // Table messages need at least one recipient with a table. Recipients are pendingGuests
        // for a row send and the selection otherwise. Example: three selected guests, none with
        // tables, give a count of 0 and a warning.
        if (item.getItemId() == R.id.action_table) {
            boolean noGuestsWithTable;
            if(singleGuestSend) {
                noGuestsWithTable = countGuestsWithTables(pendingGuests) == 0;
            } else {
                noGuestsWithTable = countGuestsWithTables(getSelectedGuests()) == 0;
            }

            if (noGuestsWithTable) {
                if (singleGuestSend) {
                    singleGuestSend = false;
                    pendingGuests.clear();
                }
                showMessageDialog(DIALOG_WARNING, activity.getString(R.string.event_passed_title),
                        activity.getString(R.string.err_no_guests_at_tables));
                return false;
            } else {
                actionType = 2;
            }
        }

        if (item.getItemId() == R.id.action_photo) {
            actionType = 4;
        }

        if (item.getItemId() == R.id.action_location) {
            actionType = 5;
        }

        if (item.getItemId() == R.id.action_custom) {
            actionType = 3;
        }

        // Every accepted item ends here with codeSendSms. A confirm goes through the
        // "confirm_dialog" listener to handleConfirmation, which checks SMS permission and calls
        // sendToSelected.
        showSimpleDialog(codeSendSms,R.drawable.ic_warning_tri, activity.getString(R.string.sms_warning_title),
                activity.getString(R.string.event_passed_title), activity.getString(R.string.cancel));

        return true;
    }

    private void onPopupDismissed(boolean hasSMSorWA, PopupMenu popup) {
        // Only the FAB path passes true. onFabClick hid fabMenu before opening the popup, so it is
        // shown again here and fabAdd stays hidden. The dim panel is removed on every dismissal.
        if (hasSMSorWA) {
            fabAdd.hide();
            fabMenu.show();
        }
        dimPanel.setVisibility(View.GONE);
    }

    //# MARK: Filter Functions
    private void dimFilterIcons(ImageView[] filterIcons) {
        for (ImageView icon : filterIcons) {
            // Alpha 100 is the off state that onFilterIconClick compares against; 255 marks an
            // active filter.
            icon.setImageAlpha(100);
        }
    }

    public void setSearchMode(int which) {
        // When a bar is open, any call closes it whatever which is. When none is open, 0 opens
        // search and 1 opens filter; another value opens nothing, but searchOpen still flips.
        // onSearchCloseClick passes 2 and relies on the closing branch.
        if(searchOpen) {
            // Closing the filter bar also dims the icons and empties statusFilters, so the next
            // open starts with no status filter.
            if(filterMode) {
                dimFilterIcons(filterIcons);
                statusFilters.clear();
                filterLayout.setVisibility(View.GONE);
                filterMode = false;
            } else {
                searchMode = false;
            }
            graphicsListener.hasInfoButton(true);
            fabMenu.setVisibility(View.GONE);
            // Both mode flags are already false here, so the selection observer takes its
            // empty-selection branch and restores the normal toolbar.
            selectionTracker.clearSelection();
            searchLayout.setVisibility(View.GONE);

            speedDial.show();
            // Puts the full list back in place of any search or filter subset.
            adapter.setGuests(guests);
        } else {
            speedDial.hide();
            graphicsListener.hasInfoButton(false);

            switch (which) {
                case 0: {
                    searchMode = true;
                    searchLayout.setVisibility(View.VISIBLE);
                    // Focus triggers onSearchFocusChanged, which shows the keyboard.
                    searchEditText.requestFocus();
                    break;
                }
                case 1: {
                    filterMode = true;
                    filterLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        searchOpen = !searchOpen;
    }

    private int countComing() {
        int total = 0;
        for(int i = 0; i < guests.size(); i++) {
            Guest gObj = guests.get(i);
            // Sums getGuestComing over guests with status "go", not the number of guests: two such
            // guests bringing 2 and 3 give 5.
            if(gObj.getGuestStatus().equals("go"))
                total += gObj.getGuestComing();
        }

        return total;
    }

    private int countNotComing() {
        int total = 0;
        for(int i = 0; i < guests.size(); i++) {
            Guest gObj = guests.get(i);
            // The same head count, taken over status "nogo".
            if(gObj.getGuestStatus().equals("nogo"))
                total += gObj.getGuestComing();
        }
        return total;
    }

    private void updateEventCounts() {
        // Writes the three totals into the event, then pushes the total to the host, so the host
        // has to be MainActivity.
        event.setTotalGuests(countComingGuests(guests));
        event.setComingGuests(countComing());
        event.setNotComingGuests(countNotComing());
        ((MainActivity)activity).updateGuestCount(event.getTotalGuests());
    }

    private void reloadGuests() {
        // The same fetch as loadGuests but without the loading indicator; used after add, edit and
        // delete results.
        GuestManager.fetchGuestList(event.getId(), "", (apiResponse, list) -> {
            // Code 1 is success. The list is refilled in place, since the field is final and the
            // adapter was built on it, then the empty state and counts are refreshed.
            if(apiResponse.getCode() == 1) {
                guests.clear();
                guests.addAll(list);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                updateEventCounts();
            } else showResponseError(apiResponse);
        });
    }
    private void loadGuests() {
        ((MainActivity)activity).showLoading();
        // The loading indicator is hidden before the code check, so it also goes away on failure.
        GuestManager.fetchGuestList(event.getId(), "", (apiResponse, list) -> {
            ((MainActivity)activity).hideLoading();
            if(apiResponse.getCode() == 1) {
                guests.clear();
                guests.addAll(list);
                adapter.notifyDataSetChanged();
                updateEmptyState();
                updateEventCounts();
            } else showResponseError(apiResponse);
        });
    }

    //# GUEST ACTIONS
    private void deleteSelectedGuests() {
        // Builds a JSON array of {"id":...} objects from the selection keys. Example: keys a, b, c
        // give [{"id":"a"},{"id":"b"},{"id":"c"}]; count reaches total at the last key, so no
        // comma follows it. An empty selection gives [].
        StringBuilder guestIdJson = new StringBuilder();
        guestIdJson.append("[");

        int count = 1;
        int total = selectionTracker.getSelection().size();
        for (String id : selectionTracker.getSelection()) {
            guestIdJson.append("{")
                    .append("\"")
                    .append("id")
                    .append("\"")
                    .append(":")
                    .append("\"")
                    .append(id)
                    .append("\"")
                    .append("}");
            if (count < total) {
                guestIdJson.append(",");
                count++;
            }
        }

        guestIdJson.append("]");
        GuestManager.deleteGuests(guestIdJson.toString(), (apiResponse) -> {
            onDeleteResult(apiResponse);
        });
    }

    private void onDeleteResult(ApiResponse apiResponse) {
        // On success the selection is cleared first, then the list is fetched again instead of
        // being patched locally.
        if(apiResponse.getCode() == 1) {
            exitSelectionMode();
            reloadGuests();
        } else showResponseError(apiResponse);
    }

    private void onDeleteAllClick(View view) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // codeConfirmDelete brings the answer back through the "confirm_dialog" listener to
        // onDeleteAllConfirmed.
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newTextInstance(codeConfirmDelete, getString(R.string.delete_selected_guests_warning));
        dialogFragment.show(fragmentManager, "CONFIRM_DELETE");
    }

    private void toggleSpeedDialVisibility() {
        // Flips between VISIBLE and GONE; INVISIBLE is treated as not GONE and becomes GONE.
        speedDial.setVisibility(speedDial.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    private int countGuestsWithTables(List guests) {
        int total = 0;
        for (int i = 0; i < guests.size(); i++) {
            Guest guest = (Guest) guests.get(i);
            // Counts guests whose table list is not empty; an empty input gives 0.
            if (!guest.getTableList().isEmpty())
                total++;
        }
        return total;
    }

    private List getSelectedGuests() {
        List selectedGuests = new ArrayList();
        // For each selected key, the first guest with a matching id is taken. Keys with no match
        // are skipped, so the result can be shorter than the selection. The work grows with the
        // selection size times the list size.
        Iterator iterator = selectionTracker.getSelection().iterator();
        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            for (int i = 0; i < guests.size(); i++) {
                Guest guest = guests.get(i);
                if (guest.getGuest_id().equals(key)) {
                    selectedGuests.add(guest);
                    break;
                }
            }
        }
        return  selectedGuests;
    }

    public void addGuests(List guests) {
        // Serializes the given guests with Gson and sends the JSON to GuestManager; the reply goes
        // to onGuestsImported.
        Gson writer = new Gson();
        GuestManager.addGuestsLoaded(writer.toJson(guests), (apiResponse, guestList) -> {
            onGuestsImported(apiResponse, guestList);
        });
    }

    private void onGuestsImported(ApiResponse apiResponse, List guestList) {
        if(apiResponse.getCode() == 1) {
            // Only the guests returned by the server are appended, then sorted by name through the
            // adapter. The empty view is only hidden here, since this path only adds guests.
            guests.addAll(guestList);
            adapter.sortByName();
            adapter.notifyDataSetChanged();
            if(!guests.isEmpty()) emptyView.setVisibility(View.GONE);
            updateEventCounts();
        } else showResponseError(apiResponse);
    }

    public void exitSelectionMode() {
        // Does nothing unless a selection is active. Clearing the tracker also fires the selection
        // observer.
        if (selectionMode) {
            selectionTracker.clearSelection();
            selectionMode = false;
            fabMenu.setVisibility(View.GONE);
        }
    }

    private void onSearchClick(View view) {
        setSearchMode(0);
    }

    private void onFilterClick(View view) {
        setSearchMode(1);
    }

    //## helper methods
    public void confirmDeleteGuest(int code, boolean isConfirm, int pos) {
        // Runs only for codeDeleteGuest with a positive answer. GuestManager wraps the id of
        // selectedGuest in a one-element JSON array.
        if(code == this.codeDeleteGuest) {
            if (isConfirm) {
                GuestManager.deleteGuests(GuestManager.buildIdJsonArray(selectedGuest.getGuest_id()), (apiResponse) -> {
                    onGuestRemoved(pos, apiResponse);
                });
            }
        }
    }

    private void onGuestRemoved(int pos, ApiResponse apiResponse) {
        if (apiResponse.getCode() == 1) {
            // absPos is the index in the full list, read before removal, while pos is the adapter
            // position. During search or filter the adapter shows a subset, so the row is removed
            // from that subset by pos; otherwise the removal and range change are notified on the
            // shared list.
            int absPos = guests.indexOf(selectedGuest);
            guests.remove(selectedGuest);
            selectedGuest = null;
            if (filterMode || searchMode) {
                adapter.removeItem(pos);
            } else {
                adapter.notifyItemRemoved(pos);
                adapter.notifyItemRangeChanged(absPos, 1);
            }
            updateEventCounts();
            updateEmptyState();
        } else showResponseError(apiResponse);
    }

    public void onDeleteAllConfirmed(boolean isConfirm) {
        if(isConfirm) {
            // Deletes the selection, then flips the speed dial's visibility.
            deleteSelectedGuests();
            toggleSpeedDialVisibility();
        }
    }

    public void handleConfirmation(int code, boolean isConfirm) {
        // A negative answer stops here for every code.
        if(!isConfirm) return;
        if (code == codeConfirmDelete) {
            deleteSelectedGuests();
        } else if (code == codeSendSms) {
            boolean hasSMSPermission;
            // SEND_SMS is checked on each send. If it is missing, the launcher asks and its
            // callback calls sendToSelected on grant.
            if (FacebookSdk.getApplicationContext().checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                hasSMSPermission = false;
            } else {
                hasSMSPermission = true;
            }
            if (!hasSMSPermission) {
                smsPermissionLauncher.launch(Manifest.permission.SEND_SMS);
            } else {
                sendToSelected();
            }
        }
    }

    private void updateEmptyState() {
        // An empty list shows the empty view and hides fabAdd, the export button.
        if(guests.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            fabAdd.hide();
        } else {
            emptyView.setVisibility(View.GONE);
            fabAdd.show();
        }
    }

    private String statusFromCode(int code) {
        String status;
        // Maps a filter index to a status string; 0 and any value outside 1 to 4 give "no_sent".
        switch (code) {
            case 1: {
                status = "no_see";
                break;
            }
            case 2: {
                status = "no_answer";
                break;
            }
            case 3: {
                status = "go";
                break;
            }
            case 4: {
                status = "nogo";
                break;
            }

            default:
                status = "no_sent";
        }

        return status;
    }

    /**
     * Status strings currently filtered on; a guest is shown when its status equals any of them.
     */
    private final ArrayList statusFilters = new ArrayList();
    private ImageView[] filterIcons;
    private void toggleStatusFilter(Integer code) {
        String status = statusFromCode(code);
        // Each click toggles its status in or out, so the list never holds a status twice.
        if(!statusFilters.contains(status)) {
            statusFilters.add(status);
        } else {
            statusFilters.remove(status);
        }

        ArrayList<Guest> fG = new ArrayList();
        // With no active filter all guests are shown. Otherwise matches are gathered per status,
        // in the order the filters were turned on. Example: go then nogo lists every "go" guest
        // first, then every "nogo" guest.
        if(statusFilters.isEmpty()) {
            adapter.setGuests(guests);
        } else {
            Iterator<String> itS = statusFilters.iterator();
            while(itS.hasNext()) {
                String stat = itS.next();
                Iterator<Guest> iterator = guests.iterator();
                while(iterator.hasNext()) {
                    Guest g = iterator.next();
                    if(g.getGuestStatus().equals(stat)) {
                        fG.add(g);
                    }
                }
            }

            adapter.setGuests(fG);
        }
    }

    private void onFilterIconClick(View view) {
        for(ImageView iv: filterIcons) {
            // The clicked icon's array index is its filter code. Its alpha flips between 100 and
            // 255 to mirror whether that status is now in statusFilters.
            if(view == iv) {
                toggleStatusFilter(Arrays.asList(filterIcons).indexOf(iv));
                if(iv.getImageAlpha() == 100) {
                    iv.setImageAlpha(255);
                } else iv.setImageAlpha(100);
            }
        }

    }

    private void onSearchCloseClick(View view) {
        setSearchMode(2);
    }

    private void onSearchClearClick(View view) {
        // A tap on a field with text empties it; a tap when the field is already empty closes the
        // search bar.
        if (TextUtils.isEmpty(searchEditText.getText())) {
            searchLayout.setVisibility(View.GONE);
            setSearchMode(2);
        } else {
            searchEditText.setText("");
        }
    }

    private void onSearchFocusChanged(View view, boolean b) {
        // Losing focus also empties the text, which resets the adapter's filter through the
        // TextWatcher.
        if (searchEditText.hasFocus()) {
            showKeyboard();
        } else {
            searchEditText.setText("");
            hideKeyboard(view);
        }
    }

    // # MARK: FAB METHODS

    private void showGuestPopupMenu(View view, boolean hasSMSorWA) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.popupmenu_guests, popupMenu.getMenu());

        // Events whose active value is 2 or 3 lose the wa, table and photo items. Value 2
        // additionally shows location, and value 3 shows custom.
        if (event.getActive() == 2 || event.getActive() == 3) {
            popupMenu.getMenu().findItem(R.id.action_wa).setVisible(false);
            popupMenu.getMenu().findItem(R.id.action_table).setVisible(false);
            popupMenu.getMenu().findItem(R.id.action_photo).setVisible(false);
            if (event.getActive() == 2) {
                popupMenu.getMenu().findItem(R.id.action_location).setVisible(true);
            } else popupMenu.getMenu().findItem(R.id.action_custom).setVisible(true);
        }

        // Dismissal always hides the dim panel that is shown just before the popup opens.
        popupMenu.setOnDismissListener((popupMenu1) -> { onPopupDismissed(hasSMSorWA, popupMenu1); });
        popupMenu.setOnMenuItemClickListener((item) -> onPopupItemClicked(item));

        // Display the popup menu
        dimPanel.setVisibility(View.VISIBLE);
        popupMenu.show();
    }

    private void onFabClick(View v) {
        boolean isPast = Utils.isEventPast(event);
        // Nothing is sent for an event that has already passed.
        if (isPast) {
            showMessageDialog(DIALOG_WARNING, activity.getString(R.string.event_passed_title), activity.getString(R.string.err_event_passed));
        } else {
            // The selection is sent, not a row's send that was left unconfirmed.
            singleGuestSend = false;
            pendingGuests.clear();
            // fabMenu stays hidden while the popup is open; onPopupDismissed shows it again.
            fabMenu.setVisibility(View.GONE);
            showGuestPopupMenu(v, true);
        }
    }

    private void sendToSelected() {
        // A row send messages the stored guest and then clears the pending state. A selection send
        // resolves the recipients from the selection keys; clearing the selection afterwards lets
        // the observer restore the normal toolbar outside search and filter.
        if(singleGuestSend) {
            singleGuestSend = false;
            enqueueSmsWorker(actionType, buildGreetingText(event, actionType), event.getId(), pendingGuests);
            pendingGuests.clear();
        } else {
            enqueueSmsWorker(actionType, buildGreetingText(event, actionType), event.getId(), getSelectedGuests());
            selectionTracker.clearSelection();
        }
    }
}
