/*
 * Lets the user page through envelope choices for an event and pick one, then hands the updated
 * event and invitation to the next fragment. The list starts with a null loader row, and every
 * fetch, whether from onCreateView or onLoadMore, is preceded by one such row. onEnvelopesLoaded
 * removes that row before it appends the page and advances offset. A click on an "open" envelope
 * runs two server calls in sequence: it saves the selection, then fetches the invitation preview.
 * After that, onEnvelopeResult edits the event and invitation and loads the destination fragment.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.braletix.Activities.MainActivity;
import com.braletix.Adapters.EnvelopeAdapter;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.EnvelopeChoice;
import com.braletix.Objects.Invitation;
import com.braletix.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentEnvelopes extends BaseFragment {

    /**
     * Rows of the adapter; while a fetch is pending, the last entry is a null loading row.
     */
    private List envelopes;
    private EnvelopeAdapter adapter;
    private CoolEvent event;
    private Invitation invitation;

    /**
     * Read from the arguments in onCreate; onEnvelopeResult uses it both to pick the next fragment
     * and as that fragment's "fragment_tag_name" argument.
     */
    private String destinationFrag = "";
    private boolean isUpdateArgs = false;

    /**
     * Number of envelopes received so far, sent as the start of the next page; e.g. pages of 20
     * and 15 items move it from 0 to 20 to 35.
     */
    private int offset = 0;

    public FragmentEnvelopes() { }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement both listener interfaces; any other context makes
        // these casts throw ClassCastException.
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setExitTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.grow_transition));

        Bundle arguments = getArguments();

        if (arguments != null) {
            event = arguments.getParcelable("event");
            invitation = arguments.getParcelable("invitation");
            destinationFrag = arguments.getString("destination_frag");
            isUpdateArgs = arguments.getBoolean("is_update_args");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_envelope, container, false);

        graphicsListener.showInfoPanel(0);

        RecyclerView recyclerView = view.findViewById(R.id.rec_envelope);
        // Reset together with the list because a recreated view fetches again from the first page
        // into a new adapter.
        offset = 0;
        envelopes = new ArrayList<>();

        // This is the loader row that onEnvelopesLoaded removes when the first page arrives.
        envelopes.add(null); // Loader

        adapter = new EnvelopeAdapter(activity, envelopes,
                this::onEnvelopeClicked,
                this::onLoadMore,
                recyclerView);

        recyclerView.setAdapter(adapter);

        loadEnvelopes();

        return view;
    }


    private void onLoadMore(int currentPage, String userType, String category) {
        // Once an empty page has marked the adapter exhausted, later scroll callbacks add no
        // loader and fetch nothing.
        if(!adapter.exhausted) {
            envelopes.add(null); // Loader
            adapter.notifyItemInserted(envelopes.size() - 1);

            loadEnvelopes();
        }
    }

    private void onEnvelopeClicked(EnvelopeChoice envelope, int position, String userType) {

        ((MainActivity) activity).showLoading();

        // Only the "open" user type has a case here; it saves the selection on the server, and
        // onEnvelopeOpened continues the chain.
        switch (userType) {
            case "open":
                InvitationManager.setSelectedEnvelope(event.getId(), envelope.getEnvelopeId(), response -> onEnvelopeOpened(envelope, response));
                break;
        }
    }

    private void loadEnvelopes() {
        InvitationManager.fetchEnvelopes(offset,
                event.getId(),
                this::onEnvelopesLoaded);
    }


    private void onEnvelopesLoaded(ApiResponse response, List envelopes) {
        if (response.getCode() == 1) {
            // Removes the last row, which is the loader added before this fetch; notifying at the
            // new size points at the index the loader occupied.
            this.envelopes.remove(this.envelopes.size() - 1); // Remove Loader
            adapter.notifyItemRemoved(this.envelopes.size());

            // A non-empty page is appended after the existing rows and offset grows by the page
            // size; an empty page marks the list exhausted and ends paging.
            if(envelopes.size() > 0) {
                int startPos = this.envelopes.size();
                offset += envelopes.size();
                this.envelopes.addAll(envelopes);
                adapter.notifyItemRangeInserted(startPos, envelopes.size());
            }

            else adapter.exhausted = true;

            // Clears the adapter's loading flag so the next scroll can request another page.
            adapter.loading = false;
        }

        else {
            // A failed page takes its loader away too, so the next scroll asks again.
            this.envelopes.remove(this.envelopes.size() - 1);
            adapter.notifyItemRemoved(this.envelopes.size());
            adapter.loading = false;
            showResponseError(response);
        }
    }

    private void onEnvelopeOpened(EnvelopeChoice envelope, ApiResponse response) {
        // Success here only means the selection was saved; the loading indicator stays up until
        // the preview call returns to onEnvelopeResult.
        if (response.getCode() == 1) {
            // Fetch premade invitation;
            InvitationManager.fetchInvitationPreview(event.getId(),
                    event.getInvitationId(),
                    (response1, frontUrl, backUrl, envelopeUrl) ->
                            onEnvelopeResult(envelope, response1, frontUrl, backUrl, envelopeUrl));
        }

        else {
            ((MainActivity) activity).hideLoading();
            showResponseError(response);
        }
    }

    private void onEnvelopeResult(EnvelopeChoice envelope, ApiResponse response, String frontUrl, String backUrl, String envelopeUrl) {
        ((MainActivity) activity).hideLoading();

        if (response.getCode() == 1) {
            event.setEnvelopeId(envelope.getEnvelopeId());
            invitation.setEnvelopePrint(envelope.getEnvelopePrint());
            invitation.setEnvelopeId(envelope.getEnvelopeId());
            // The URL from the preview response takes priority; when it is null or empty, the
            // chosen envelope's own URI is stored instead.
            invitation.setEnvelopeURL(TextUtils.isEmpty(envelopeUrl) ?
                    envelope.getEnvelopeURI() :
                    envelopeUrl);
            invitation.setHasEnvelope(1);

            BaseFragment displayFragment;
            try {
                // destinationFrag is the caller's fragment tag (ManageInvitationFragment,
                // FragmentOrderDetails), which names no class, or a BaseFragment class name. The
                // fragment held under that tag gives the class, else the name is loaded. A missing
                // or inaccessible class falls back to EventMenuFragment.
                Fragment tagged = getParentFragmentManager().findFragmentByTag(destinationFrag);
                Class<?> clazz = tagged != null ? tagged.getClass() : Class.forName(destinationFrag);
                // Class.newInstance needs a public no-argument constructor, and it yields a fresh
                // fragment, not the one found under the tag.
                displayFragment = (BaseFragment) clazz.newInstance();
            } catch (IllegalAccessException | java.lang.InstantiationException | ClassNotFoundException e) {
                e.printStackTrace();
                displayFragment = new EventMenuFragment();
            }

            Bundle args = new Bundle();
            args.putString("fragment_tag_name", destinationFrag);
            // Passes this fragment's class name as the tag to remove, the same name onResume
            // reports as the current tag.
            args.putString("fragment_tag_to_remove", FragmentEnvelopes.class.getName());
            args.putParcelable("invitation", invitation);
            args.putParcelable("event", event);
            args.putBoolean("is_update_args", isUpdateArgs);
            fragmentLoadedListener.loadFragment(displayFragment, args, false);

        }

        else showResponseError(response);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this fragment's class name as the current tag each time it resumes.
        fragmentLoadedListener.updateCurrentFragTag(FragmentEnvelopes.class.getName());
        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.hasInfoButton(false);
    }
}
