/*
 * Shows an event's invitation front and back images, an optional envelope, and buttons that open
 * order, message, share and status screens. invitation and event come from the arguments in
 * onCreate; when no invitation is passed, onCreateView builds one from the event's invitation
 * product or from its sale with invitations, and marks the screen as a reorder. Image URLs get a
 * query suffix, a random UUID per view creation or the current time for the envelope, so each load
 * asks for a distinct URL. Envelope controls appear only for type 1 events that are not past, and
 * removal sends "-1" to InvitationManager.setSelectedEnvelope.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braletix.R;
import com.braletix.Activities.MainActivity;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Invitation;
import com.braletix.Objects.Product;
import com.braletix.Objects.Sale;
import com.braletix.ui.objects.CoolButton;

import app.dialogs.ImagePagerDialog;
import app.media.ImageLoader;
import app.media.Utils;

import java.util.UUID;

public class InvitationFragment extends BaseFragment {

    private Invitation invitation;
    private CoolEvent event;
    /**
     * Each holds "?" plus a random UUID and is regenerated on every onCreateView.
     */
    private String frontCacheBuster, backCacheBuster;
    /**
     * Set when no invitation argument was given, and passed to the order details screen as
     * "is_reorder".
     */
    private boolean isReorder = false;

    private void onEnvelopeClick(View v) {
        // Appends the current time as a query, e.g. "env.png" becomes "env.png?12345".
        String urlWithBusters = String.format("%s?%s", invitation.getEnvelopeURL(), System.currentTimeMillis());
        ImagePagerDialog.newInstance(urlWithBusters).show(getChildFragmentManager()
                , null);
    }

    /**
     * Loading is hidden first whatever the result. On success the button text, both envelope views
     * and the invitation fields are reset to the no-envelope state: hasEnvelope 0 and envelopeId
     * "-1".
     */
    private void onEnvelopeRemoved(CoolButton manageEnvelopesButton, ImageView envelopeImageView,
                                   ImageView removeEnvelope, ApiResponse apiResponse) {
        ((MainActivity) activity).hideLoading();

        if (apiResponse.getCode() == 1) {
            manageEnvelopesButton.setText(activity.getString(R.string.add_envelope));
            envelopeImageView.setVisibility(View.GONE);
            removeEnvelope.setVisibility(View.GONE);
            invitation.setHasEnvelope(0);
            invitation.setEnvelopeId("-1");

        } else {
            showResponseError(apiResponse);
        }
    }

    /**
     * The loading indicator shown here is hidden in onEnvelopeRemoved; "-1" is the id sent to
     * clear the selected envelope.
     */
    private void onRemoveEnvelopeClick(CoolButton manageEnvelopesButton,
                                       ImageView envelopeImageView, ImageView removeEnvelope, View v) {
        ((MainActivity) activity).showLoading();

        InvitationManager.setSelectedEnvelope(
                event.getId(),
                "-1", apiResponse -> {
                    onEnvelopeRemoved(manageEnvelopesButton, envelopeImageView, removeEnvelope, apiResponse);
                });

    }

    /**
     * The envelope screen gets the invitation and event, a destination tag and is_update_args set
     * to true.
     */
    private void onManageEnvelopesClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag_name", "com.braletix.Fragments.FragmentEnvelopes");
        bundle.putParcelable("invitation", invitation);
        bundle.putParcelable("event", event);
        bundle.putString("destination_frag", "com.braletix.Fragments.ManageInvitationFragment");
        bundle.putBoolean("is_update_args", true);

        fragmentLoadedListener.loadFragment(new FragmentEnvelopes(), bundle, false);
    }

    private void onOrderDetailsClick(View v) {
        Bundle bundle = createInvitationBundle(
                "com.braletix.Fragments.FragmentOrderDetails",
                "com.braletix.Fragments.ManageInvitationFragment",
                invitation,
                event
        );

        // Putting the key again overrides any destination_frag the helper stored, so it points at
        // EventMenuFragment.
        bundle.putString("destination_frag", "com.braletix.Fragments.EventMenuFragment");
        bundle.putBoolean("is_reorder", isReorder);
        fragmentLoadedListener.loadFragment(new OrderDetailsFragment(), bundle, false);
    }

    private void onMessageClick(View v) {
        fragmentLoadedListener.loadFragment(
                new GuestSummaryFragment(),
                createEventOnlyBundle("com.braletix.Fragments.FragmentMessageCenter", event),
                false
        );
    }

    private void onShareClick(View v) {
        shareEvent(event);
    }

    private void onOrderStatusClick(View v) {
        fragmentLoadedListener.loadFragment(
                new OrderStatusFragment2(),
                createEventOnlyBundle("com.braletix.Fragments.OrderStatusFragment", event),
                false
        );
    }

    private void onFrontImageClick(View v) {
        // Both URLs are passed in one string joined by a comma and a space, back first;
        // onBackImageClick uses the opposite order.
        String urlWithBusters = String.format("%s, %s", invitation.getUrl_back() + backCacheBuster, invitation.getUrl_front() + frontCacheBuster);
        ImagePagerDialog.newInstance(urlWithBusters) .show(getChildFragmentManager()
                , null);
    }

    private void onBackImageClick(View v) {
        String urlWithBusters = String.format("%s, %s", invitation.getUrl_front() + frontCacheBuster, invitation.getUrl_back() + backCacheBuster);
        ImagePagerDialog.newInstance(urlWithBusters).show(getChildFragmentManager()
                , null);
    }

    /**
     * The share text carries a link with the event id and the current time in milliseconds, sent
     * as text/html through a chooser.
     */
    private void shareEvent(CoolEvent e) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_event_subject));

        sendIntent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.share_event_text,
                "https://share-site.example/share.php?SESS=" + e.getId() + "&date=" + System.currentTimeMillis()));

        sendIntent.setType("text/html");
        startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Either value is null when its key is absent; onCreateView uses event without a
            // check, so the "event" argument must be supplied.
            invitation = bundle.getParcelable("invitation");
            event = bundle.getParcelable("event");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invitation, container, false);

        // New busters on every view creation, e.g. "?" followed by a 36-character UUID.
        frontCacheBuster = "?" + UUID.randomUUID().toString();
        backCacheBuster = "?" + UUID.randomUUID().toString();

        graphicsListener.showInfoPanel(0);

        ImageView back = rootView.findViewById(R.id.img_back);
        ImageView front = rootView.findViewById(R.id.invitation_back_front);
        ImageView envelope = rootView.findViewById(R.id.invitation_back_envelope);
        ImageView removeEnvelope = rootView.findViewById(R.id.invitation_back_removeEnvelope);
        CoolButton orderDetails = rootView.findViewById(R.id.invitation_back_orderDetails);
        CoolButton messageCenter = rootView.findViewById(R.id.invitation_back_messageCenter);
        CoolButton share = rootView.findViewById(R.id.invitation_back_share);
        CoolButton orderStatus = rootView.findViewById(R.id.invitation_back_orderStatus);

        // Reorder mode: the invitation id comes from the product's item id, or from the sale's
        // invitation id, and falls back to the event's own id when that is empty. With neither
        // product nor matching sale, both URLs stay "" and only the buster is loaded.
        if (invitation == null) {
            isReorder = true;
            orderDetails.setText(activity.getString(R.string.reorder_invitations));
            orderStatus.setVisibility(View.VISIBLE);
            this.invitation = new Invitation();
            invitation.setUrl_front("");
            invitation.setUrl_back("");

            if (event.getInvitationProduct() != null) {
                Product p = event.getInvitationProduct();
                invitation.setInvitationId(TextUtils.isEmpty(p.getItemId()) ? event.getInvitationId() : p.getItemId());
                invitation.setUrl_front(p.getURL_front());
                invitation.setUrl_back(p.getURL_back());

            } else if (!event.getOrders().isEmpty() && event.getSaleWithInvitations() != null) {
                Sale s = event.getSaleWithInvitations();
                invitation.setInvitationId(TextUtils.isEmpty(s.getInvitationId()) ? event.getInvitationId() : s.getInvitationId());
                invitation.setUrl_front(s.getURL_front());
                invitation.setUrl_back(s.getURL_back());
            }

            // Reorder mode loads through loadPlaceholder, while an existing invitation goes
            // through loadNoCache below.
            ImageLoader.loadPlaceholder(activity, invitation.getUrl_front() + frontCacheBuster, R.drawable.ic_invitation_place_holder, front);
            ImageLoader.loadPlaceholder(activity, invitation.getUrl_back() + backCacheBuster, R.drawable.ic_invitation_place_holder, back);

        } else {
            ImageLoader.loadNoCache(activity, invitation.getUrl_front() + frontCacheBuster, R.drawable.ic_invitation_place_holder, front);
            ImageLoader.loadNoCache(activity, invitation.getUrl_back() + backCacheBuster, R.drawable.ic_invitation_place_holder, back);
        }

        // Envelope controls are shown only for type 1 events that are not yet past.
        if (event.getType() == 1 && !Utils.isEventPast(event)) {
            CoolButton manageEnvelopes = rootView.findViewById(R.id.invitation_back_manageEnvelopes);
            manageEnvelopes.setVisibility(View.VISIBLE);

            if (invitation != null && invitation.getHasEnvelope() == 1) {

                envelope.setVisibility(View.VISIBLE);
                removeEnvelope.setVisibility(View.VISIBLE);
                manageEnvelopes.setText(activity.getString(R.string.change_envelope));

                // Uses the same time-based suffix as onEnvelopeClick rather than the UUID busters.
                String urlWithBuster = String.format("%s?%s", invitation.getEnvelopeURL(), System.currentTimeMillis());
                ImageLoader.loadPlaceholder(
                        activity,
                        urlWithBuster,
                        R.drawable.ic_invitation_place_holder,
                        envelope
                );

                envelope.setOnClickListener(this::onEnvelopeClick);
                removeEnvelope.setOnClickListener(v -> onRemoveEnvelopeClick(manageEnvelopes, envelope, removeEnvelope, v));

            } else {
                envelope.setVisibility(View.GONE);
                removeEnvelope.setVisibility(View.GONE);
            }

            manageEnvelopes.setOnClickListener(this::onManageEnvelopesClick);
        }

        // Past events hide order details, message center and share, though their click listeners
        // are still set below.
        if (Utils.isEventPast(event)) {
            orderDetails.setVisibility(View.GONE);
            messageCenter.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }

        orderDetails.setOnClickListener(this::onOrderDetailsClick);
        messageCenter.setOnClickListener(this::onMessageClick);
        share.setOnClickListener(this::onShareClick);
        orderStatus.setOnClickListener(this::onOrderStatusClick);
        front.setOnClickListener(this::onFrontImageClick);
        back.setOnClickListener(this::onBackImageClick);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the EventMenuFragment tag to the host as current each time this screen resumes.
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.EventMenuFragment");
        graphicsListener.toggleToRecVisibility(true);
    }

}
