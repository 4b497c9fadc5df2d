/*
 * Shows guest statistics for an event and sends SMS batches (invitations, seat notices, reminders,
 * and pause or cancel notices) to the guests each batch applies to. onCreateView fetches the guest
 * list, and showGuestStats copies it into guests, fills the counters and wires the buttons
 * according to the event's active state. Every send follows one chain. A click handler stores an
 * action code from 1 to 5 in pendingAction and opens a confirm dialog. Its result reaches
 * onConfirmed through the "confirm_dialog" fragment result, the SEND_SMS permission is checked or
 * requested, and performAction filters the guests for that code and queues the SMS work.
 */
package com.braletix.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.TransitionInflater;

import com.facebook.FacebookSdk;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;

import java.util.ArrayList;
import java.util.List;

import app.media.Utils;

// Fragment that summarizes the event's guests and sends them messages
public class GuestSummaryFragment extends BaseFragment {

    /**
     * Guests from the latest successful fetch; every count and filter in this class reads from it.
     */
    private final ArrayList guests = new ArrayList<>();
    /**
     * Request codes carried back in the confirm result, so onConfirmed can tell the
     * empty-guest-list dialog from the SMS confirmation.
     */
    private final int codeNoGuests = 217;
    private final int codeSendSms = 113;

    /**
     * Action chosen by the last click, kept across the confirm dialog and the permission request.
     * onInviteClick sets 1, onSeatClick 2, onRemindClick 4, and onCancelClick 3 or 5;
     * filterGuests, actionTitle and actionMessage switch on the same values.
     */
    private int pendingAction;
    private CoolEvent event;
    private ActivityResultLauncher<String> permissionLauncher;

    public GuestSummaryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnterTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.fade_in_transition));
        Bundle arguments = getArguments();

        if (arguments != null) {
            event = arguments.getParcelable("event");
        }

        // Results posted under "confirm_dialog" to the child fragment manager carry "code" and
        // "is_confirm" and are routed to onConfirmed; tying them to this fragment's lifecycle
        // delivers them only while it is at least started.
        getChildFragmentManager().setFragmentResultListener(
                "confirm_dialog",
                this,
                this::onConfirmResult
        );

        // Registered in onCreate because activity-result launchers must be registered before the
        // fragment is started; onConfirmed can then launch it later.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPermissionResult
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guest_summary, container, false);

        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.showInfoPanel(0);
        // The loader shown here is hidden in showGuestStats whether the fetch succeeds or fails.
        graphicsListener.showLoading();

        // The callback captures root, so the results are written into the view inflated here.
        GuestManager.fetchGuestList(event.getId(), "", (response, guestList) -> showGuestStats(root, response, guestList));

        return root;
    }

    private void onConfirmResult(String key, Bundle result) {
        int code = result.getInt("code");
        boolean confirmed = result.getBoolean("is_confirm");

        onConfirmed(code, confirmed);
    }

    /**
     * A granted permission resumes the action stored before the request; a denial only shows a
     * warning, and the next click overwrites pendingAction.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            performAction(pendingAction);
        } else {
            showMessageDialog(
                    DIALOG_WARNING,
                    activity.getString(R.string.generic_error),
                    activity.getString(R.string.permission_error_sms)
            );
        }
    }

    private void onInviteClick(View v) {
        // Set before the checks, so it holds 1 even when a dialog below ends the flow without
        // sending.
        pendingAction = 1;
        // There are three outcomes. With no guests, the codeNoGuests dialog opens, and confirming
        // it navigates to the guest list. An invitation id that is empty or "0" only shows a
        // warning. Otherwise the send confirmation appears.
        if(event.getTotalGuests() == 0)
            showSimpleDialog(
                    codeNoGuests,
                    R.drawable.alert_icon,
                    activity.getString(R.string.invite_guests_empty_guest_list_title),
                    activity.getString(R.string.invite_guests_empty_guest_list_msg),
                    activity.getString(R.string.action_cancel)
            );

        else if(TextUtils.isEmpty(event.getInvitationId()) || event.getInvitationId().equals("0"))
            showMessageDialog(
                    DIALOG_WARNING,
                    activity.getString(R.string.sms_permission_text),
                    activity.getString(R.string.invite_guests_empty_invitation_msg)
            );

        else
            showSimpleDialog(
                    codeSendSms,
                    R.drawable.alert_icon,
                    activity.getString(R.string.default_dialog_title),
                    activity.getString(R.string.sms_permission_text),
                    activity.getString(R.string.action_cancel));

    }

    private void onSeatClick(View v) {
        pendingAction = 2;
        // Counts people rather than guests by summing each seated guest's party size; zero shows a
        // warning instead of the confirmation.
        int seatedCount = countSeated(guests);
        if(seatedCount > 0)
            showSimpleDialog(
                    codeSendSms,
                    R.drawable.alert_icon,
                    activity.getString(R.string.default_dialog_title),
                    activity.getString(R.string.sms_permission_text),
                    activity.getString(R.string.action_cancel));

        else showMessageDialog(
                DIALOG_WARNING,
                activity.getString(R.string.generic_error),
                activity.getString(R.string.invite_no_seated)
        );
    }

    private void onRemindClick(View v) {
        // pendingAction is set to 4 only when the confirmation is actually shown; both warning
        // branches leave the previous value in place.
        if(TextUtils.isEmpty(event.getInvitationId()) || event.getInvitationId().equals("0"))
            showMessageDialog(
                    DIALOG_WARNING,
                    activity.getString(R.string.sms_permission_text),
                    activity.getString(R.string.invite_guests_empty_invitation_msg)
            );

        else {
            int comingCount = countGoingGuests(guests);

            if(comingCount == 0) {
                showMessageDialog(
                        DIALOG_WARNING,
                        activity.getString(R.string.generic_error),
                        activity.getString(R.string.invite_no_guests_coming)
                );
            }

            else {
                pendingAction = 4;
                showSimpleDialog(
                        codeSendSms,
                        R.drawable.alert_icon,
                        activity.getString(R.string.default_dialog_title),
                        activity.getString(R.string.sms_permission_text),
                        activity.getString(R.string.action_cancel)
                );
            }
        }
    }

    private void onCancelClick(View v) {
        // Active state 2 selects action 5 and any other state selects action 3. The count below
        // uses the matching sent flag, so it is the number of "go" guests still without that
        // notice.
        pendingAction = event.getActive() == 2 ? 5 : 3;
        int cancelledCount = countSentByState(false, event.getActive(), guests);

        if(cancelledCount > 0)
            showSimpleDialog(
                    codeSendSms,
                    R.drawable.alert_icon,
                    activity.getString(R.string.default_dialog_title),
                    activity.getString(R.string.sms_permission_text),
                    activity.getString(R.string.action_cancel)
            );

        else showMessageDialog(
                DIALOG_WARNING,
                activity.getString(R.string.generic_error),
                event.getActive() == 2 ? activity.getString(R.string.send_sms_past) : activity.getString(R.string.send_sms_cancel)
        );
    }

    /**
     * Runs once per fetch and rebuilds only the sections for the event's state. State 1 fills the
     * coming, seating and reminder counters, while states 2 and 3 hide the coming section and show
     * the past section; other states leave the layout as inflated. Click listeners are attached
     * only inside these branches, so the buttons do nothing until a fetch succeeds.
     */
    private void showGuestStats(View root, ApiResponse response, List guestList) {
        graphicsListener.hideLoading();

        if(response.getCode() == 1) {
            // Replaced, not appended: a recreated view fetches the list again.
            guests.clear();
            guests.addAll(guestList);

            if(event.getActive() == 1) {

                CoolTextViewBold comingCountText = root.findViewById(R.id.tv_summary_coming_guest_count);
                CoolTextViewBold comingText = root.findViewById(R.id.tv_summary_guest_coming);
                CoolTextViewBold notComingText = root.findViewById(R.id.tv_summary_guest_not_coming);
                CoolTextViewBold noAnswerText = root.findViewById(R.id.tv_summary_guest_no_answer);
                CoolTextViewBold seated = root.findViewById(R.id.tv_summary_seated_coming);
                CoolTextViewBold unseated = root.findViewById(R.id.tv_summary_unseated_coming);

                CoolButton btnInvite = root.findViewById(R.id.btn_summary_invite);
                CoolButton btnAssign = root.findViewById(R.id.btn_summary_assign);

                // Past events keep the counters but hide the invite and assign buttons.
                if(Utils.isEventPast(event)) {
                    btnInvite.setVisibility(View.GONE);
                    btnAssign.setVisibility(View.GONE);
                }

                // This counter sums the party sizes of "go" guests in the list, while the next
                // three values come from the event's own totals.
                comingCountText.setText(String.valueOf(countGoingGuests(guests)));
                comingText.setText(String.valueOf(event.getComingGuests()));
                notComingText.setText(String.valueOf(event.getNotComingGuests()));
                // Guests who have neither accepted nor declined; e.g. 50 total, 20 coming and 5
                // not coming leave 25 without an answer.
                int noAnswers = event.getTotalGuests() - event.getNotComingGuests() - event.getComingGuests();
                noAnswerText.setText(String.valueOf(noAnswers));

                // Counts guests whose status is "no_sent"; the notification section appears only
                // when at least one exists.
                int notSend = countNotSent(guests);
                if(notSend > 0) {
                    ConstraintLayout notificationLy = root.findViewById(R.id.summary_notification_section);
                    notificationLy.setVisibility(View.VISIBLE);
                    CoolTextView notify = root.findViewById(R.id.summary_notify_text);
                    notify.setText(activity.getString(R.string.invite_summary_notification, notSend));
                }

                btnInvite.setOnClickListener(this::onInviteClick);

                seated.setText(String.valueOf(countSeated(guests)));
                // Going minus seated, both in people; e.g. 30 going and 22 seated shows 8.
                unseated.setText(String.valueOf(countGoingGuests(guests) - countSeated(guests)));

                // Counts guests, not party sizes, that have a table but have not yet been sent
                // their seat notice; the assign section appears only when this is above zero.
                int unseatedCount = countSeatNoticeUnsent(guests);

                if(unseatedCount > 0) {
                    ConstraintLayout assignLy = root.findViewById(R.id.summary_assign_section);
                    assignLy.setVisibility(View.VISIBLE);
                    CoolTextView assign = root.findViewById(R.id.summary_assign_text);
                    assign.setText(activity.getString(R.string.invite_summary_assign, unseatedCount));
                }

                btnAssign.setOnClickListener(this::onSeatClick);

                CoolTextViewBold reminded = root.findViewById(R.id.tv_summary_guest_reminded);
                CoolTextViewBold not_reminded = root.findViewById(R.id.tv_summary_guest_not_reminded);

                reminded.setText(String.valueOf(countRemindedComing(guests)));
                not_reminded.setText(String.valueOf(countUnremindedComing(guests)));

                CoolButton btnRemind = root.findViewById(R.id.btn_summary_remind);
                btnRemind.setOnClickListener(this::onRemindClick);
            }

            if(event.getActive() == 2 || event.getActive() == 3) {
                LinearLayout comingSummarySection = root.findViewById(R.id.summary_coming_section);
                LinearLayout pastLay = root.findViewById(R.id.summary_past_section);

                comingSummarySection.setVisibility(View.GONE);
                pastLay.setVisibility(View.VISIBLE);

                CoolTextViewBold pastTitle = root.findViewById(R.id.pass_title);
                ImageView summaryBtn = root.findViewById(R.id.remember_and_beyond_btn);
                ImageView butlerBtn = root.findViewById(R.id.butler_btn);

                // State 2 gets the enabled button images and the first title, state 3 the disabled
                // images and the other title; the action button label below switches the same way.
                summaryBtn.setImageResource(event.getActive() == 2 ? R.drawable.summary_button : R.drawable.summary_button_disabled);
                butlerBtn.setImageResource(event.getActive() == 2 ? R.drawable.butler_button : R.drawable.butler_button_disabled);
                pastTitle.setText(event.getActive() == 2 ? activity.getString(R.string.pass_title) : activity.getString(R.string.last_events_title));

                CoolTextViewBold cancelledTitle = root.findViewById(R.id.av_cancelled_numb_text);
                CoolTextViewBold pendingTitle = root.findViewById(R.id.av_pending_numb_text);
                // Counts "go" guests whose notice for this state was already sent (first line) and
                // not yet sent (second line).
                cancelledTitle.setText(String.valueOf(countSentByState(true, event.getActive(), guests)));
                pendingTitle.setText(String.valueOf(countSentByState(false, event.getActive(), guests)));
                CoolButton actionButton = root.findViewById(R.id.btn_summary_cancel);
                actionButton.setText(event.getActive() == 2 ? activity.getString(R.string.past_payment) : activity.getString(R.string.retry_cancel));
                actionButton.setOnClickListener(this::onCancelClick);
            }
        }

        else showResponseError(response);
    }

    /**
     * Sums getGuestComing over guests with at least one table, whatever their status, so a guest
     * with a party of 3 adds 3.
     */
    private int countSeated(List guestList) {
        int seatedCount = 0;

        for (Guest guest : (List<Guest>) guestList) {
            if(guest.getTableList().size() > 0)
                seatedCount += guest.getGuestComing();
        }

        return seatedCount;
    }

    /**
     * Only "go" guests count here, while countRemindedComing counts any status; both add party
     * sizes rather than guests.
     */
    private int countUnremindedComing(List guestList) {
        int not_reminded = 0;

        for (Guest guest : (List<Guest>) guestList) {
            if(guest.getGuestStatus().equals("go") && !guest.isReminderSent())
                not_reminded += guest.getGuestComing();
        }

        return not_reminded;
    }

    private int countRemindedComing(List guestList) {
        int reminded = 0;

        for (Guest guest : (List<Guest>) guestList) {
            if (guest.isReminderSent())
                reminded += guest.getGuestComing();
        }

        return reminded;
    }

    private int countSeatNoticeUnsent(List guestList) {
        int unseatedCount = 0;

        for (Guest guest : (List<Guest>) guestList) {
            if (guest.getTableList().size() > 0 && !guest.isSeatSent())
                unseatedCount++;
        }

        return unseatedCount;
    }

    private int countNotSent(ArrayList guests) {
        int notSentCount = 0;

        for (Guest guest : (ArrayList<Guest>) guests) {
            if (guest.getGuestStatus().equals("no_sent"))
                notSentCount++;
        }

        return notSentCount;
    }

    private int countGoingGuests(ArrayList<Guest> guests) {
        int goingCount = 0;

        for (Guest guest : guests) {
            if (guest.getGuestStatus().equals("go"))
                goingCount += guest.getGuestComing();
        }

        return goingCount;
    }

    /**
     * Counts "go" guests, not party sizes, whose sent flag for the event state equals cancelled:
     * the paused-sent flag in state 2 and the cancelled-sent flag in state 3; any other state
     * gives 0. For example, state 3 with cancelled false counts "go" guests still lacking the
     * cancel notice.
     */
    private int countSentByState(boolean cancelled, int eventState, ArrayList guests) {
        int sentCount = 0;

        for (Guest guest : (ArrayList<Guest>) guests) {
            if (eventState == 2 && guest.getGuestStatus().equals("go") &&
                    guest.isPausedSent() == cancelled)
                sentCount++;

            else if (eventState == 3 && guest.getGuestStatus().equals("go") &&
                    guest.isCancelledSent() == cancelled)
                sentCount++;
        }

        return sentCount;
    }

    /**
     * Maps an action code to the success text shown after queuing; any code outside 1 to 5 falls
     * back to the text for 5.
     */
    private String actionTitle(int action) {
        String actionTitle;

        switch (action) {
            case 1:
                actionTitle = activity.getString(R.string.invite_guests_sms_sent);
                break;
            case 3:
                actionTitle = activity.getString(R.string.cancel_guests_sms_sent);
                break;
            case 5:
                actionTitle = activity.getString(R.string.cancel_past_sms_sent);
                break;
            case 2:
                actionTitle = activity.getString(R.string.assign_guests_sms_sent);
                break;
            case 4:
                actionTitle = activity.getString(R.string.remind_guests_sms_sent);
                break;
            default:
                actionTitle = activity.getString(R.string.cancel_past_sms_sent);
        }

        return actionTitle;
    }

    /**
     * Maps an action code to the warning shown when no guest qualifies; the default reuses the
     * text for 5.
     */
    private String actionMessage(int code) {
        String message;
        switch (code) {
            case 1:
                message = activity.getString(R.string.no_guests_invite);
                break;
            case 3:
                message = activity.getString(R.string.no_guests_cancel);
                break;
            case 5:
                message = activity.getString(R.string.no_guests_past);
                break;
            case 2:
                message = activity.getString(R.string.invite_no_seated);
                break;
            case 4:
                message = activity.getString(R.string.no_guests_remind);
                break;
            default:
                message = activity.getString(R.string.no_guests_past);
        }

        return message;
    }

    /**
     * Filters the guests when it runs, after confirmation and any permission prompt. Only a
     * non-empty result queues work, and either way one dialog reports the outcome.
     */
    private void performAction(int pendingAction) {

        List filteredGuestList = filterGuests(pendingAction);
        String title;
        String msg;
        int type;

        if(filteredGuestList.isEmpty()) {
            title = activity.getString(R.string.generic_error);
            msg = actionMessage(pendingAction);
            type = DIALOG_WARNING;
        }

        else {
            // The queued job receives the action code, the greeting text built for that code, the
            // event id and the filtered guests.
            enqueueSmsWorker(pendingAction, buildGreetingText(event, pendingAction), event.getId(), filteredGuestList);
            title = activity.getString(R.string.sms_send_success_short);
            msg = actionTitle(pendingAction);
            type = DIALOG_INFO;
        }

        showMessageDialog(type, title, msg);
    }

    /**
     * Each action code selects one rule; an unknown code returns an empty list, which
     * performAction reports as a warning.
     */
    private ArrayList filterGuests(int action) {
        ArrayList result = new ArrayList<>();

        // Invitations go to guests whose status is "no_sent", "no_answer" or "no_see".
        if(action == 1) {
            for (Guest guest : (ArrayList<Guest>) guests) {
                if (guest.getGuestStatus().equals("no_sent") ||
                        guest.getGuestStatus().equals("no_answer") ||
                        guest.getGuestStatus().equals("no_see"))
                    result.add(guest);
            }
        }

        // Seat notices go to every guest with a table, including those already sent one.
        if(action == 2) {
            for (Guest guest : (ArrayList<Guest>) guests) {
                if (guest.getTableList().size() > 0)
                    result.add(guest);
            }
        }

        // Reminders target every "go" guest; the pause (5) and cancel (3) notices skip those
        // already sent theirs, as countSentByState does.
        if(action == 4 || action == 5 || action == 3) {
            for(Guest guest : (ArrayList<Guest>) guests) {
                if(guest.getGuestStatus().equals("go") && !(action == 5 && guest.isPausedSent()) && !(action == 3 && guest.isCancelledSent()))
                    result.add(guest);
            }
        }

        return result;
    }

    public void onConfirmed(int code, boolean confirmed) {

        // A declined dialog of either kind does nothing.
        if(!confirmed)
            return;

        if(code == codeNoGuests) {
            // Confirming the empty-list dialog opens the guest list for this event instead of
            // sending anything.
            GuestsFragment guestsFragment = new GuestsFragment();
            fragmentLoadedListener.loadFragment(
                    guestsFragment,
                    createEventOnlyBundle(GuestsFragment.class.getName(), event),
                    true
            );

            return;
        }

        if(code == codeSendSms) {
            // The permission check runs against the application context returned by FacebookSdk.
            // Without the permission, the request is launched and the send resumes in
            // onPermissionResult.
            int permissionState = FacebookSdk.getApplicationContext().checkSelfPermission(Manifest.permission.SEND_SMS);

            if(permissionState != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(
                        Manifest.permission.SEND_SMS
                );

                return;
            }

            // The permission is already granted, so the send runs at once with the action stored
            // by the click.
            performAction(pendingAction);
        }
    }
}
