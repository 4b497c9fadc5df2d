/*
 * Shows the user's events in a RecyclerView backed by the one `events` list, which is filled from
 * the "event_list" argument or from EventManager.getEventsList. Later changes edit that list in
 * place and then notify the adapter. Row callbacks from EventAdapter go through onEventAction,
 * which opens another fragment, activates an event at once, or shows a confirm dialog. The child
 * "confirm_dialog" result then routes to deleteEvent or cancelEvent, and both call
 * EventManager.deleteEvent with a type code and apply the reply at the stored position. After a
 * removal with the notify box ticked, guests marked "go" get an SMS once SEND_SMS is granted, with
 * removedEvent carrying the event across the permission request.
 */
package com.braletix.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.FacebookSdk;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braletix.R;
import com.braletix.Activities.MainActivity;
import com.braletix.Adapters.EventAdapter;
import com.braletix.Managers.EventManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.ui.objects.CoolButton;

import app.dialogs.JoinDialogFragment;
import app.media.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private LottieAnimationView emptyAnimation;
    private ConstraintLayout emptyView;

    private EventAdapter adapter;
    /**
     * The same list object is handed to EventAdapter, so it is final and is only cleared, filled
     * or edited in place; positions from adapter callbacks index straight into it.
     */
    private final List<CoolEvent> events = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * Read only by the permission callback, which fetches guests after a grant only while this is
     * 0.
     */
    private int pendingAction = 0;
    public boolean appBarExpanded = false;
    /**
     * True only between onCreate copying events from the arguments and the next onCreateView,
     * which resets it so a later view recreation fetches from the server instead.
     */
    private boolean hasPreloadedEvents;
    public FloatingActionButton fab;
    /**
     * Registered in onCreate, because an activity-result launcher must be registered before the
     * fragment is started.
     */
    private ActivityResultLauncher<String> permissionLauncher;
    // The event last removed from the list, whose guests may still be notified
    private CoolEvent removedEvent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement both onFragmentLoaded and graphicsSetUp, or these casts throw
        // ClassCastException on attach.
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TransitionInflater inflater = TransitionInflater.from(requireContext());

        setExitTransition(inflater.inflateTransition(R.transition.fade));
        setEnterTransition(inflater.inflateTransition(R.transition.slide_right));

        // Any result from a child dialog under "join_result", such as the JoinDialogFragment
        // opened by showInviteDialog, reloads the whole list; the bundle contents are ignored.
        getChildFragmentManager().setFragmentResultListener("join_result", this, (requestKey, bundle) -> {
            EventManager.getEventsList(getUid(), (apiResponse, eventList) -> {
                onEventsReloaded(apiResponse, eventList);
            });
        });
        getChildFragmentManager().setFragmentResultListener("confirm_dialog", this, (requestKey, bundle) -> {
            // A dialog closed without confirming does nothing.
            if (!bundle.getBoolean("is_confirm")) return;

            // "code" becomes the type sent to EventManager.deleteEvent; dialog_type 0 leads to a
            // plain delete and 4 to a cancel with optional SMS, and any other dialog_type is
            // ignored here.
            int code = bundle.getInt("code");
            int dialogType = bundle.getInt("dialog_type");

            if (dialogType == 0) {
                deleteEvent(
                        code,
                        bundle.getInt("position"),
                        bundle.getString("item_id")
                );

            } else if (dialogType == 4) {
                cancelEvent(
                        code,
                        bundle.getInt("position"),
                        bundle.getString("item_id"),
                        bundle.getBoolean("is_checkbox_checked")
                );
            }
        });

        // Preloaded events replace whatever the list held; the flag tells onCreateView to skip its
        // own fetch once.
        if (getArguments() != null && getArguments().getParcelableArrayList("event_list") != null) {
            events.clear();
            events.addAll(getArguments().getParcelableArrayList("event_list"));
            hasPreloadedEvents = true;
        }

        // A grant only fetches guests when a removed event is waiting; a denial shows a warning,
        // and no SMS is queued.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
            if (isGranted) {
                if (pendingAction == 0 && removedEvent != null) {
                    fetchGuests(removedEvent.getId());
                }
            } else {

                showMessageDialog(DIALOG_WARNING,
                        activity.getString(R.string.error),
                        activity.getString(R.string.sms_permission_denied));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_list, container, false);

        graphicsListener.toggleToRecVisibility(false);
        graphicsListener.setFragmentTitle(false, "");
        graphicsListener.showInfoPanel(0);
        graphicsListener.setMainInfo("", "");
        graphicsListener.hasInfoButton(true);
        // Reports the MainFragment tag to the host as the current fragment, not this class's own
        // name.
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.MainFragment");

        emptyView = rootView.findViewById(R.id.events_list_empty_view);
        emptyAnimation = rootView.findViewById(R.id.empty_Animation);

        fab = rootView.findViewById(R.id.fabExpandable);

        fab.setOnClickListener(this::onExpandClick);

        ImageView collapseButton = rootView.findViewById(R.id.img_close_menu);
        collapseButton.setOnClickListener(this::onCollapseClick);

        MaterialCardView menu = rootView.findViewById(R.id.events_list_menuContainer);
        CoolButton btnSearch = rootView.findViewById(R.id.event_list_btnSearch);
        CoolButton btnCreate = rootView.findViewById(R.id.event_list_btnCreate);
        CoolButton btnDetails = rootView.findViewById(R.id.event_list_btnDetails);
        CoolButton btnGuests = rootView.findViewById(R.id.event_list_btnGuests);
        CoolButton btnInvitation = rootView.findViewById(R.id.event_list_btnInvitation);
        CoolButton btnSeating = rootView.findViewById(R.id.event_list_btnSeating);
        CoolButton btnMessages = rootView.findViewById(R.id.event_list_btnMessages);

        View.OnClickListener l = this::onMenuItemClick;

        btnSearch.setOnClickListener(l);
        btnCreate.setOnClickListener(l);
        btnDetails.setOnClickListener(l);
        btnGuests.setOnClickListener(l);
        btnInvitation.setOnClickListener(l);
        btnSeating.setOnClickListener(l);
        btnMessages.setOnClickListener(l);

        // Without preloaded data the list is cleared so a recreated view does not append a second
        // copy, and the animation stays visible until onEventsFetched hides it.
        if (!hasPreloadedEvents) {
            events.clear();
            emptyAnimation.setVisibility(View.VISIBLE);
            EventManager.getEventsList(getUid(), this::onEventsFetched);
        } else {
            hasPreloadedEvents = false;
            updateEmptyState();
        }

        recyclerView = rootView.findViewById(R.id.event_list_rv);

        // A saved height of 0 means the header image has not been measured yet, so the layout
        // waits for its first global layout pass; otherwise the saved height is applied at once.
        if (getRecHeight() == 0) {
            ((MainActivity) activity).headerImage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The image has been rendered, lets get the exact height.
                            saveRecHeight(((MainActivity) activity).headerImage.getMeasuredHeight());

                            // Top padding is header height plus the content offset, e.g. a 300 px
                            // header with a 24 px offset gives 324 px, so the first row starts
                            // below the header.
                            recyclerView.setPadding(0, getRecHeight() + (int) activity.getResources().getDimension(R.dimen.header_content_offset),
                                    0, (int) activity.getResources().getDimension(R.dimen.list_bottom_padding));

                            // The menu card gets the same top offset as the list, with 16 dp at
                            // the sides and bottom.
                            ViewGroup.MarginLayoutParams paramsCard = (ViewGroup.MarginLayoutParams) menu.getLayoutParams();
                            paramsCard.setMargins(Utils.dpToPx(16), getRecHeight()
                                            + (int) activity.getResources().getDimension(R.dimen.header_content_offset),
                                    Utils.dpToPx(16), Utils.dpToPx(16));

                            ((MainActivity) activity).headerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
        } else {
            ViewGroup.MarginLayoutParams paramsCard = (ViewGroup.MarginLayoutParams) menu.getLayoutParams();
            paramsCard.setMargins(Utils.dpToPx(16), getRecHeight()
                            + (int) activity.getResources().getDimension(R.dimen.header_content_offset),
                    Utils.dpToPx(16), Utils.dpToPx(16));

            recyclerView.setPadding(0, getRecHeight() + (int) activity.getResources().getDimension(R.dimen.header_content_offset),
                    0, (int) activity.getResources().getDimension(R.dimen.list_bottom_padding));
        }

        // The adapter shares the `events` list, and its row actions come back through
        // onEventAction.
        adapter = new EventAdapter(activity, events, this::onEventAction);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Appends rather than replaces, which depends on the clear done before the fetch; on failure
     * the loading animation is still hidden but the empty view is left as it was.
     */
    private void onEventsFetched(ApiResponse apiResponse, List<CoolEvent> eventList) {
        emptyAnimation.setVisibility(View.GONE);

        if (apiResponse.getCode() == 1) {
            events.addAll(eventList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else {
            showResponseError(apiResponse);
        }
    }

    private void updateEmptyState() {
        emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Unknown action strings fall through and do nothing. Editing is refused for past events and
     * for events whose active value is 2.
     */
    private void onEventAction(CoolEvent event, int position, String action) {
        selectedIndex = position;

        switch (action) {
            case "open":
                fragmentLoadedListener.loadFragment(new EventMenuFragment(), createEventOnlyBundle("com.braletix.Fragments.EventMenuFragment", event), true);
                break;

            case "edit":
                if (Utils.isEventPast(event)) {
                    showMessageDialog(DIALOG_WARNING, activity.getString(R.string.dialog_title_notice),
                            activity.getString(R.string.err_edit_past_event));
                } else if (event.getActive() == 2) {
                    showMessageDialog(DIALOG_WARNING, activity.getString(R.string.dialog_title_notice),
                            activity.getString(R.string.err_edit_paused_event));
                } else {
                    fragmentLoadedListener.loadFragment(new EventFormFragment(), createEventOnlyBundle("com.braletix.Fragments.EventDetailsFragment", event), true);
                }
                break;

            case "delete":
                showDeleteDialog(event, position);
                break;

            case "cancel":
                showCancelDialog(event, position);
                break;

            case "pause":
                showPauseDialog(event, position);
                break;

            case "activate":
                activateEvent(event.getId(), position);
                break;

        }
    }

    /**
     * Activation reuses EventManager.deleteEvent with type 1; on success onEventActivated sets the
     * row's active value to 1.
     */
    private void activateEvent(String id, int position) {
        EventManager.deleteEvent(
                id, 1, apiResponse -> {
                    onEventActivated(position, apiResponse);
                });
    }

    /**
     * Guests are fetched with an empty second argument, and the event id is carried into
     * onGuestsFetched.
     */
    private void fetchGuests(String eventId) {
        GuestManager.fetchGuestList(eventId, "", (apiResponse, guestList) -> {
            onGuestsFetched(eventId, apiResponse, guestList);
        });
    }

    /**
     * The dialog with a notify-guests checkbox is used only when at least one guest is coming and
     * the event is not past; otherwise a plain confirm dialog is shown.
     */
    private void showCancelDialog(CoolEvent event, int position) {
        if ((event.getComingGuests() > 0 && !Utils.isEventPast(event)))
            showDetailedEventDialog(
                    3,
                    R.drawable.dialog_icon_warning,
                    activity.getString(R.string.confirm_cancel_event),
                    position,
                    event.getId(),
                    activity.getString(R.string.notify_guests_checkbox),
                    getString(R.string.action_cancel_event),
                    getString(R.string.cancel)
            );
        else
            showEventDialog(
                    3,
                    R.drawable.dialog_icon_warning,
                    activity.getString(R.string.confirm_cancel_event),
                    position,
                    event.getId(),
                    activity.getString(R.string.action_cancel_event),
                    getString(R.string.cancel)
            );
    }

    /**
     * Same choice of dialog as showCancelDialog, with 0 as the first argument and delete texts.
     */
    private void showDeleteDialog(CoolEvent event, int position) {
        if ((event.getComingGuests() > 0 && !Utils.isEventPast(event)))
            showDetailedEventDialog(
                    0,
                    R.drawable.dialog_icon_warning,
                    activity.getString(R.string.confirm_delete_event),
                    position,
                    event.getId(),
                    activity.getString(R.string.notify_guests_checkbox),
                    getString(R.string.action_delete),
                    getString(R.string.cancel)
            );
        else
            showEventDialog(
                    0,
                    R.drawable.dialog_icon_warning,
                    activity.getString(R.string.confirm_delete_event),
                    position,
                    event.getId(),
                    activity.getString(R.string.action_delete),
                    getString(R.string.cancel)
            );
    }

    /**
     * Same choice of dialog as showCancelDialog, with 2 as the first argument and pause texts.
     */
    private void showPauseDialog(CoolEvent event, int position) {
        if ((event.getComingGuests() > 0 && !Utils.isEventPast(event)))
            showDetailedEventDialog(
                    2,
                    R.drawable.dialog_icon_warning,
                    activity.getString(R.string.confirm_pause_event),
                    position,
                    event.getId(),
                    activity.getString(R.string.notify_guests_pause_checkbox),
                    getString(R.string.action_pause_event),
                    getString(R.string.cancel)
            );
        else
            showEventDialog(
                    2,
                    R.drawable.dialog_icon_warning,
                    activity.getString(R.string.confirm_pause_event),
                    position,
                    event.getId(),
                    activity.getString(R.string.action_pause_event),
                    getString(R.string.cancel)
            );
    }

    /**
     * The position was captured when the request was sent and is used as is when the reply
     * arrives.
     */
    private void onEventActivated(int position, ApiResponse apiResponse) {
        if (apiResponse.getCode() == 1) {
            events.get(position).setActive(1);
            adapter.notifyItemChanged(position);
        } else {
            showResponseError(apiResponse);
        }
    }

    /**
     * Only guests whose status equals "go" are passed to the SMS worker, with text built from
     * removedEvent; the info dialog appears right after queueing, not after sending.
     */
    private void onGuestsFetched(String eventId, ApiResponse apiResponse,
                                 List<Guest> guestList) {
        if (apiResponse.getCode() == 1) {

            List<Guest> guests = new ArrayList<>();

            for (Guest guest : guestList)
                if (guest.getGuestStatus().equals("go")) guests.add(guest);

            enqueueSmsWorker(
                    3,
                    buildGreetingText(removedEvent, 3),
                    eventId,
                    guests
            );

            showMessageDialog(
                    DIALOG_INFO,
                    activity.getString(R.string.sms_sending_title),
                    activity.getString(R.string.sms_sending_in_background)
            );

        } else {
            showResponseError(apiResponse);
        }
    }

    /**
     * Type 0 removes the row, and types 2 and 3 are stored as the row's active value. Any other
     * type changes nothing, even on success.
     */
    private void onEventDeleted(int type, int position, ApiResponse apiResponse) {
        if (apiResponse.getCode() == 1) {
            if (type == 0) {
                events.remove(position);
                adapter.notifyItemRemoved(position);
                // Rebinding from the removed position onward refreshes the positions that later
                // rows report in their callbacks; e.g. removing row 2 of 5 leaves 4 rows, and rows
                // 2 and 3 are rebound.
                adapter.notifyItemRangeChanged(position, events.size());
                updateEmptyState();

            } else if (type == 2 || type == 3) {
                events.get(position).setActive(type);
                adapter.notifyItemChanged(position);
            }
        } else {
            showResponseError(apiResponse);
        }
    }

    /**
     * Same success handling as onEventDeleted, but a removed event is kept in removedEvent so the
     * SMS step can use it after a permission prompt.
     */
    private void onEventCancelled(int type, int position, boolean shouldSmsGuests, String eventId, ApiResponse apiResponse) {
        if (apiResponse.getCode() == 1) {
            if (type == 0) {
                removedEvent = events.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, events.size());
                updateEmptyState();

                if (shouldSmsGuests) {
                    // Without SEND_SMS the request goes through permissionLauncher and the guest
                    // fetch happens in its callback; with it, guests are fetched at once.
                    if (FacebookSdk.getApplicationContext().checkSelfPermission(Manifest.permission.SEND_SMS)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionLauncher.launch(Manifest.permission.SEND_SMS);
                    } else {
                        fetchGuests(eventId);
                    }
                }

            } else if (type == 2 || type == 3) {
                events.get(position).setActive(type); // Update Active Status
                adapter.notifyItemChanged(position);

                // For a pause or status change with notify ticked, the message screen for the
                // event is opened instead of sending SMS from here.
                if (shouldSmsGuests)
                    fragmentLoadedListener.loadFragment(
                            new GuestSummaryFragment(),
                            createEventOnlyBundle("com.braletix.Fragments.FragmentMessageCenter", events.get(position)),
                            false
                    );

            }
        } else {
            showResponseError(apiResponse);
        }
    }

    /**
     * Entry point for confirmed plain deletes; the dialog code is sent as the type and decides how
     * onEventDeleted updates the row.
     */
    public void deleteEvent(int type, int position, String eventId) {
        EventManager.deleteEvent(
                eventId, type, apiResponse -> {
                    onEventDeleted(type, position, apiResponse);
                });
    }

    /**
     * Entry point for confirmed cancels; the checkbox state decides whether guests are contacted
     * after success.
     */
    public void cancelEvent(int type, int position, String eventId, boolean shouldSmsGuests) {
        EventManager.deleteEvent(
                eventId, type, apiResponse -> {
                    onEventCancelled(type, position, shouldSmsGuests, eventId, apiResponse);
                });
    }

    @Override
    public void onResume() {
        // The header image is shown while this screen is resumed and hidden again in onPause.
        super.onResume();
        ((MainActivity) activity).setHeaderImage(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) activity).setHeaderImage(false);
    }

    /**
     * Unlike onEventsFetched, this replaces the whole list, so reloading after a join never
     * duplicates rows.
     */
    private void onEventsReloaded(ApiResponse apiResponse,
                                  List<CoolEvent> eventList) {
        if (apiResponse.getCode() == 1) {
            events.clear();
            events.addAll(eventList);
            adapter.notifyDataSetChanged();
            updateEmptyState();

        } else {
            showResponseError(apiResponse);
        }
    }

    /**
     * appBarExpanded mirrors the FAB's expanded state and is reset by collapseAppBar.
     */
    private void onExpandClick(View v) {
        appBarExpanded = true;
        fab.setExpanded(true);
    }

    private void onCollapseClick(View v) {
        collapseAppBar();
    }

    /**
     * Maps each menu button to a numeric index, e.g. Search to 1 and Messages to 7; any other view
     * returns without navigating.
     */
    @SuppressLint("NonConstantResourceId")
    private void onMenuItemClick(View v) {
        int index;

        switch (v.getId()) {
            case R.id.event_list_btnSearch:
                index = 1;
                break;

            case R.id.event_list_btnCreate:
                index = 2;
                break;

            case R.id.event_list_btnDetails:
                index = 3;
                break;

            case R.id.event_list_btnGuests:
                index = 4;
                break;

            case R.id.event_list_btnInvitation:
                index = 5;
                break;

            case R.id.event_list_btnSeating:
                index = 6;
                break;

            case R.id.event_list_btnMessages:
                index = 7;
                break;

            default:
                return;
        }

        openEventDetails(index);
    }

    /**
     * The menu is collapsed before the form fragment is loaded with the chosen index in its
     * bundle.
     */
    private void openEventDetails(int index) {
        collapseAppBar();

        fragmentLoadedListener.loadFragment(
                new EventFormFragment(),
                createEventTypeBundle("com.braletix.Fragments.EventDetailsFragment", "com.braletix.Fragments.EventTypeFragment", index),
                false
        );
    }

    public void collapseAppBar() {
        appBarExpanded = false;
        fab.setExpanded(false);
    }

    /**
     * Opens the join dialog; its "join_result" reply is handled by the listener set up in
     * onCreate.
     */
    public void onMenuButtonClick() {
        showInviteDialog();
    }

    public void showInviteDialog() {
        JoinDialogFragment.newInstance(getUid())
                .show(getChildFragmentManager(), null);
    }
}
