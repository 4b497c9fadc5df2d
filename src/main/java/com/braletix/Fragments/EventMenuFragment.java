/*
 * Shows the dashboard for one event: a menu of buttons that each open another screen for the event
 * passed in the arguments, plus a sliding hint panel that lists setup steps still missing.
 * onCreate reads the event, and onCreateView builds the views and calls updateHeader. updateHeader
 * fills the host's info panel and, for events not yet past and not already dismissed, runs
 * addMissingItems. addMissingItems adds hints at once and may start a guest fetch whose callback
 * appends more, and both paths share missingItems, the adapter and panelVisible. Tapping a hint
 * replays a menu click through onClick, and confirming the panel stores the event id so hints are
 * not offered for it again.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.Utils;

import com.braletix.R;
import com.braletix.Activities.MainActivity;
import com.braletix.Adapters.MissingAdapter;
import com.braletix.Managers.AccountManager;
import com.braletix.Managers.GuestManager;
import com.braletix.Managers.VenueManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EventPlace;
import com.braletix.Objects.MissingGuest;
import com.braletix.ui.objects.CoolButtonBold;
import com.braletix.ui.objects.MenuButton;
import com.braletix.ui.objects.TransparentPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing OnClickListener lets the same onClick serve the layout's menu buttons and the proxy
 * buttons created for hint rows.
 */
public class EventMenuFragment extends BaseFragment implements View.OnClickListener{
    private ConstraintLayout rootLayout;
    private TransparentPanel panel;
    private SharedPreferences prefs;
    private MissingAdapter missingAdapter;
    private CoolEvent event;

    /**
     * Backing list shared with MissingAdapter: addMissingItems clears and refills it and
     * onGuestsLoaded appends to it, so the adapter must be notified after each change.
     */
    private final ArrayList missingItems = new ArrayList();
    /**
     * Set to true as soon as a show is scheduled, before the animation runs, so onGuestsLoaded
     * does not schedule a second show; hidePanel resets it.
     */
    public boolean panelVisible = false;
    /**
     * Sent with the no-venue dialog and matched in onConfirmed, so that dialog's answer can be
     * told apart from other confirm results.
     */
    private final int requestCode = 207;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts assume the host activity implements both listener interfaces; otherwise
        // attaching throws ClassCastException.
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.invitations_button:
                // A hall id of 0 means no venue is set, and invitations need one, so a dialog
                // offers to create it; its answer returns through onConfirmResult carrying
                // requestCode.
                if (event.getHall_id()==0){
                    showSimpleDialog(requestCode,R.drawable.ic_public_white_24dp,
                            activity.getString(R.string.no_event_place_title),
                            activity.getString(R.string.no_event_place_message),
                            activity.getString(R.string.btn_create_event_place));
                }else{
                    // When ordered invitations exist, the management screen opens; otherwise a new
                    // order starts, unless the event date has already passed.
                    if (!event.getOrders().isEmpty() && event.hasOrderedInvitations())
                        fragmentLoadedListener.loadFragment(new InvitationFragment(),
                                createEventOnlyBundle("com.braletix.Fragments.ManageInvitationFragment",event),true);
                    else {
                        if(Utils.isEventPast(event))
                            showMessageDialog(DIALOG_WARNING,activity.getString(R.string.old_event),activity.getString(R.string.old_event_msg));
                        else fragmentLoadedListener.loadFragment(new InvitationsFragment(),
                                createEventOnlyBundle("com.braletix.Fragments.InvitationsFragment",event),true);
                    }
                }
                break;
            case R.id.guests_button:
                fragmentLoadedListener.loadFragment(new GuestsFragment(),
                        createEventOnlyBundle("com.braletix.Fragments.GuestsFragment",event),true);
                break;
            case R.id.event_place_button:
                fragmentLoadedListener.loadFragment(new EventPlaceFragment(),
                        createEventOnlyBundle("com.braletix.Fragments.EventPlaceFragment",event),true);
                break;
            case R.id.event_details_button:
                fragmentLoadedListener.loadFragment(new EventFormFragment(),
                        createEventOnlyBundle("com.braletix.Fragments.EventDetailsFragment", event),true);
                break;
            // The venue is fetched first so onVenueLoaded can check its seat capacities before the
            // seating screen opens.
            case R.id.place_button:
                if (event.getHall_id() == 0L)
                    showMessageDialog(DIALOG_FAIL,activity.getString(R.string.error), activity.getString(R.string.tables_no_event_place));
                else
                    VenueManager.fetchHall(event.getHall_id(), this::onVenueLoaded);
                break;
            case R.id.expenses_button:
                fragmentLoadedListener.loadFragment(new ExpenseFragment(),
                        createEventOnlyBundle("com.braletix.Fragments.ExpenseFragment",event),true);
                break;
            // Unlike the other entries, income receives only the event id in a remove-tag bundle
            // rather than the whole event.
            case R.id.income_button:
                fragmentLoadedListener.loadFragment(new IncomeFragment(),
                        createRemoveTagBundle("com.braletix.Fragments.IncomeFragment",event.getId()),true);
                break;
            case R.id.message_center_button:
                fragmentLoadedListener.loadFragment(new GuestSummaryFragment(),
                        createEventOnlyBundle("com.braletix.Fragments.FragmentMessageCenter",event),false);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu3, container, false);
        // Preferences file that holds, under "list_j", a comma-joined list of ids of events whose
        // hints were confirmed.
        prefs = activity.getSharedPreferences("no_show_hint_list",Context.MODE_PRIVATE);
        ConstraintLayout centerLayout = view.findViewById(R.id.dashBoardLayout);
        // The top padding places the dashboard below the header: the rec height plus the header
        // margin dimension.
        centerLayout.setPadding(0,getRecHeight() + (int) activity.getResources()
                .getDimension(R.dimen.recHeadVerMargin),0,0);

        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.EventMenuFragment");
        rootLayout = view.findViewById(R.id.root_layout);
        panel = view.findViewById(R.id.hint_panel);
        // Setting even a null listener makes the panel clickable, so taps on it are consumed
        // instead of reaching the buttons beneath.
        panel.setOnClickListener(null);
        //panel hint
        RecyclerView recyclerView = view.findViewById(R.id.myIssueList);
        // The adapter is created before updateHeader because updateHeader may call
        // addMissingItems, which notifies it.
        missingAdapter = new MissingAdapter(activity,missingItems,
                this::onMissingItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(missingAdapter);

        // Must run after the adapter is attached and rootLayout and panel are found, since it may
        // fill hints and schedule showPanel.
        updateHeader();

        ((MenuButton)view.findViewById(R.id.event_details_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.invitations_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.guests_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.event_place_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.place_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.expenses_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.income_button)).setOnClickListener(this);
        ((MenuButton)view.findViewById(R.id.message_center_button)).setOnClickListener(this);
        ((CoolButtonBold)view.findViewById(R.id.btn_close)).setOnClickListener(this::onPanelCloseClick);
        ((CoolButtonBold)view.findViewById(R.id.img_btn_done)).setOnClickListener(this::onHintConfirmClick);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results that child dialogs post under "confirm_dialog" are forwarded to onConfirmResult.
        getChildFragmentManager().setFragmentResultListener("confirm_dialog",this, this::onConfirmResult);
        // requireArguments throws when no arguments were set; most methods here then dereference
        // event without a null check.
        event = requireArguments().getParcelable("event");
    }

    private void addMissingItems() {
        // Clearing first makes a repeated call rebuild the list instead of stacking duplicate
        // hints.
        missingItems.clear();
        // An invitation id that is empty or "0" counts as no invitation.
        if (event.getInvitationId().isEmpty() || event.getInvitationId().equals("0"))
            missingItems.add(new MissingGuest(getString(R.string.msg_hint_invitations),R.id.invitations_button));

        // With no guests, a hint to add them is shown and the fetch is skipped; otherwise the send
        // and seating hints are decided in onGuestsLoaded once the list arrives.
        if (event.getTotalGuests() == 0)
            missingItems.add(new MissingGuest(activity.getString(R.string.msg_hint_guests),
                    R.id.guests_button));
        else
            GuestManager.fetchGuestList(event.getId(), "",this::onGuestsLoaded);

        if (event.getHall_id() == 0L)
            missingItems.add(new MissingGuest(activity.getString(R.string.msg_hint_place),
                    R.id.event_place_button));

        // The panel is shown only if at least one of the checks above found something missing;
        // onGuestsLoaded shows it for the guest hints.
        if (missingItems.size() > 0) {
            // After the clear, the items sit at positions 0 to size-1; for example, two hints
            // notify positions 0 and 1.
            missingAdapter.notifyItemRangeInserted(0,missingItems.size());
            showPanelDelayed();
        }

    }

    private void saveHintShown(){
        // Read-modify-write: the stored list is split, the current id appended, and the whole list
        // written back with a trailing comma. For example, "12," with id "34" becomes "12,34,".
        // String.split drops trailing empty strings, so the trailing comma yields no empty entry
        // on the next read.
        String savedList = prefs.getString("list_j","");
        List<String> idListArr;
        if (savedList.isEmpty()) {
            idListArr = new ArrayList<>();
        } else {
            idListArr = new ArrayList<>(Arrays.asList(savedList.split(",")));
        }
        idListArr.add(event.getId());

        StringBuilder result= new StringBuilder();
        for(String s : idListArr) {
            result.append(s).append(",");
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("list_j", result.toString());
        editor.apply();
    }

    private boolean shouldShowHint() {
        boolean result = true;
        if (prefs.contains("list_j")) {
            // Membership is an exact string match against the split ids; when the key is absent
            // the hint is shown.
            String[] list = prefs.getString("list_j", "").split(",");
            result = !Arrays.asList(list).contains(event.getId());
        }
        return result;
    }

    private void onGuestsLoaded(ApiResponse response, List guestsList) {
        // Only code 1 changes the hints; other codes leave the list as it was and show no error.
        if (response.getCode() == 1) {
            List notSentArr = GuestManager.filterGuestsByStatus(guestsList,"no_sent");

            // The send-invites hint appears only when every guest is still "no_sent": 5 guests
            // with 5 unsent adds it, while 5 with 4 unsent does not.
            if (guestsList.size() == notSentArr.size()){
                missingItems.add(new MissingGuest(activity.getString(R.string.msg_hint_send_invites),
                        R.id.guests_button));
            }
            notSentArr.clear();

            // Seating is judged on "go" guests. A zero assigned sum gives the seating hint, and a
            // sum that differs from the coming count gives the incomplete hint; for example, 10
            // coming with 6 assigned is incomplete.
            List goArray = GuestManager.filterGuestsByStatus(guestsList,"go");
            int comingGuests = GuestManager.countComingGuests(goArray);
            int assignedSum = GuestManager.sumAssignedCount(goArray);

            if (assignedSum == 0) {
                missingItems.add(new MissingGuest(activity.getString(R.string.msg_hint_seating),
                        R.id.place_button));
            } else if (comingGuests != assignedSum) {
                missingItems.add(new MissingGuest(activity.getString(R.string.msg_hint_seating_not_complete),
                        R.id.place_button));
            }
            // A full refresh is used because items were appended after the earlier notify rather
            // than at tracked positions.
            missingAdapter.notifyDataSetChanged();
            // The list arrives after addMissingItems, whose own hints may have been none.
            if (!missingItems.isEmpty() && !panelVisible)
                showPanelDelayed();
        }
    }

    private void onVenueLoaded(ApiResponse response, EventPlace place) {
        if (response.getCode() == 1) {
            // A venue with no seat capacities has no tables to seat guests at, so an error is
            // shown instead.
            if(place.getSeatCapacities().isEmpty())
                showMessageDialog(DIALOG_FAIL,activity.getString(R.string.error), activity.getString(R.string.tables_event_place_empty));
            else{
                fragmentLoadedListener.loadFragment(new EventSeatsFragment(),
                        createEventOnlyBundle("com.braletix.Fragments.EventSeatsFragment", event), true);
            }
        } else showResponseError(response);
    }

    private void onConfirmResult(String requestKey, Bundle result) {
        // Unpacks the "code" and "is_confirm" entries from the dialog result and passes them on.
        onConfirmed(result.getInt("code"),result.getBoolean("is_confirm"));
    }

    public void onConfirmed(int callerCode, boolean isConfirmed) {
        // Only a confirmed answer to the no-venue dialog opens the venue screen; other codes and
        // cancellations do nothing.
        if (callerCode == requestCode && isConfirmed) {
            fragmentLoadedListener.loadFragment(new EventPlaceFragment(),
                    createEventOnlyBundle("com.braletix.Fragments.EventPlaceFragment", event), true);
        }
    }

    // Each missing item holds a menu button id; a click is simulated on a button with that id
    private void onMissingItemClick(MissingGuest issue, int position, String action) {
        // The proxy is never added to the view tree; it exists only so onClick receives a View
        // whose id equals the hint's target.
        Button proxyButton = new Button(activity);
        proxyButton.setOnClickListener(this);
        proxyButton.setId(issue.getId());
        proxyButton.performClick();
    }

    @SuppressWarnings("unused")
    private void onPanelCloseClick(View v) {
        hidePanel();
    }

    @SuppressWarnings("unused")
    private void onHintConfirmClick(View v) {
        // Confirming also records the event id so shouldShowHint returns false on later visits;
        // closing only hides the panel for now.
        hidePanel();
        saveHintShown();
    }

    private void showPanel() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(1500);
        transition.setInterpolator(new BounceInterpolator());
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        // The top constraint is dropped and the bottom anchored to the root's bottom, so
        // ChangeBounds bounces the container up into view. hidePanel does the reverse, and each
        // must clear the opposite side or both vertical anchors would remain.
        constraintSet.clear(R.id.hint_container, ConstraintSet.TOP);
        constraintSet.connect(R.id.hint_container,ConstraintSet.BOTTOM,R.id.root_layout,ConstraintSet.BOTTOM);
        constraintSet.applyTo(rootLayout);
        Utils.fadeIn(panel, 500);
    }

    public void hidePanel() {
        panelVisible = false;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(500);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        // Anchoring the container's top to the root's bottom places it just below the visible
        // area.
        constraintSet.clear(R.id.hint_container, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.hint_container,ConstraintSet.TOP,R.id.root_layout,ConstraintSet.BOTTOM);
        constraintSet.applyTo(rootLayout);
        Utils.fadeOut(panel, 500);
    }

    private void showPanelDelayed() {
        // The flag flips at once, while the animation itself starts 500 ms later through the
        // Handler.
        panelVisible = true;
        Handler handler = new Handler();
        handler.postDelayed(this::showPanel, 500);
    }

    private void updateHeader() {
        MainActivity mainActivity = (MainActivity) activity;
        // The index passed to MainActivity is the event's total guest count.
        mainActivity.setFragmentIndex(event.getTotalGuests());
        String celebrantName;
        // Types 1 and 2 show both partner names joined with " & "; all other types show the single
        // celebrant name.
        if(event.getType()==2||event.getType()==1)
            celebrantName = event.getGroom_name() + " & " + event.getBride_name();
        else celebrantName = event.getCelebrant_name();
        // The title is the type name followed by a fixed suffix, and setMainInfo pairs it with
        // celebrantName.
        String eventTitle = getEventTypeName(event.getType()) + " \u05e9\u05dc ";
        graphicsListener.showInfoPanel(0);
        graphicsListener.showInfoPanel(1);
        graphicsListener.setMainInfo(eventTitle,celebrantName);
        graphicsListener.toggleToRecVisibility(false);
        graphicsListener.hasInfoButton(false);
        graphicsListener.setFragmentTitle(true,activity.getString(R.string.home_summary_guests,event.getTotalGuests()));
        // The third figure counts guests without an answer: total minus coming minus not coming,
        // so 100, 60 and 15 give 25.
        graphicsListener.updateInfoPanel(
                String.valueOf(event.getComingGuests()),
                String.valueOf(event.getNotComingGuests()),
                String.valueOf(event.getTotalGuests()-event.getComingGuests()-event.getNotComingGuests()));

        // Hints are computed only for upcoming events whose id is not in the confirmed list.
        if(!Utils.isEventPast(event)) {
            if (shouldShowHint())
                addMissingItems();
        }

    }

    public void onMenuButtonClick(){
        requestShareData();
    }

    public void onExtraMenuButtonClick(){
        openOrderStatus();
    }

    public void openOrderStatus(){
        fragmentLoadedListener.loadFragment(new OrderStatusFragment2(),
                createEventOnlyBundle("com.braletix.Fragments.OrderStatusFragment",event),false);
    }

    public void requestShareData(){
        // Asks the server for an invite code; on success, onShareDataLoaded builds a share intent
        // around it.
        AccountManager.generateInviteCode(event.getId(), this::onShareDataLoaded);
    }

    private void onShareDataLoaded(ApiResponse response) {
        if(response.getCode()==1){
            // The string form of the response data is used as the link inserted into the
            // share_content text.
            String mUrl=response.getData().toString();
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject, getFullName()));
            String celebrantName;
            StringBuilder msg = new StringBuilder();
            // Same naming rule as in updateHeader: both partners for types 1 and 2, the celebrant
            // otherwise.
            if(event.getType()==1||event.getType()==2)
                celebrantName = event.getGroom_name() + " & " + event.getBride_name();
            else celebrantName = event.getCelebrant_name();
            msg.append(activity.getString(R.string.share_begin_message)).append(" ")
                    .append(getEventTypeName(event.getType())).append(" \u05e9\u05dc ")
                    .append(celebrantName).append(" ")
                    .append(activity.getString(R.string.share_end_message))
                    .append(System.getProperty("line.separator"));
            msg.append(activity.getString(R.string.share_content, mUrl));
            share.putExtra(Intent.EXTRA_TEXT, msg.toString());
            share.setType("text/html");
            // Wrapping the intent in a chooser shows the app picker on every share instead of
            // using a default app.
            startActivity(Intent.createChooser(share, activity.getString(R.string.share_choose_apps)));
        }else showResponseError(response);
    }

}
