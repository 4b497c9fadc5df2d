/*
 * Shows a two-column, right-to-left grid of invitations for the event passed in the arguments,
 * with a hidden filter list and a starred toggle that both reload the grid. invitationObjects is
 * shared with InvitationAdapter, and a null entry in it is a loading row. index counts the items
 * loaded and is sent as lastId, so the next page continues after them. The host must set up the
 * listeners in onAttach and supply the event in onCreate before onCreateView builds the views.
 * onCreateView adds a loading row and then requests the first page, which removes that row when it
 * answers.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.braletix.Adapters.InvitationAdapter;
import com.braletix.Adapters.InvitationFilterAdapter;
import com.braletix.Managers.InvitationManager;
import com.braletix.Objects.ApiResponse;
import com.braletix.Objects.CoolEvent;
import com.braletix.Objects.Invitation;
import com.braletix.R;

import java.util.ArrayList;
import java.util.List;

public class InvitationsFragment extends BaseFragment {

    private InvitationFilterAdapter filterAdapter;
    private RecyclerView recyclerView;
    private InvitationAdapter invitationAdapter;

    private CoolEvent event;
    private final List pressedValues = new ArrayList<String>();
    private boolean starredFilter = false;
    private ImageView filterIcon;

    private List invitationObjects;
    private ExtendedFloatingActionButton createButton;


    private int index = 0;

    public InvitationsFragment() {
    }

    /**
     * Builds one FilterItem per entry of filter_list, taking the value and description at the same
     * position from filter_ids and filter_tags. Those arrays must be at least as long as
     * filter_list. The TypedArray is recycled once read, so it is not used after return.
     */
    private List initFilterItems() {
        ArrayList items = new ArrayList();
        String[] titles = this.activity.getResources().getStringArray(R.array.filter_list);
        String[] values = this.activity.getResources().getStringArray(R.array.filter_ids);
        TypedArray descriptions = this.activity.getResources().obtainTypedArray(R.array.filter_tags);
        for (int i = 0; i < titles.length; i++) {
            items.add(new FilterItem(i, titles[i], descriptions.getString(i), values[i]));
        }
        descriptions.recycle();
        return items;
    }


    /**
     * Replaces the whole grid with one fetch that starts from 0 with no filter and "1" as the
     * token; the starred toggle uses it. The old rows are reported removed before the new ones are
     * reported inserted, so the adapter never sees a count that does not match the list. index
     * then equals the new size.
     */
    private void loadList() {
        InvitationManager.fetchInvitations(getViewLifecycleOwner(), 0, event.getId(), "", "1", (response, invitationObjectList) -> {
            if (response.getCode() == 1) {

                int size = invitationObjects.size();
                invitationObjects.clear();
                invitationAdapter.notifyItemRangeRemoved(0, size);
                invitationObjects.addAll(invitationObjectList);
                invitationAdapter.notifyItemRangeInserted(0, invitationObjectList.size());
                index = invitationObjects.size();
            } else {
                showResponseError(response);
            }

        });
    }

    /**
     * Replaces the whole grid with the result for lastId, filter and token. Callers reset index to
     * 0 first, so this loads the first page for a new filter. Setting index to the new size lets
     * paging continue after these rows.
     */
    private void fetchInvitations(int lastId, String filter, String token) {
        InvitationManager.fetchInvitations(getViewLifecycleOwner(), lastId, event.getId(), filter, token, (response, invitationResponse) -> {
            if (response.getCode() == 1) {

                int size = invitationObjects.size();
                invitationObjects.clear();
                invitationAdapter.notifyItemRangeRemoved(0, size);
                invitationObjects.addAll(invitationResponse);
                invitationAdapter.notifyItemRangeInserted(0, invitationResponse.size());
                index = invitationObjects.size();
            } else {
                showResponseError(response);
            }
        });
    }

    /**
     * Appends the next page. The request must follow the adding of a trailing null loading row,
     * because both the success and error branches drop the last entry first.
     */
    private void fetchHeadlessInvitations(int lastId, String filter, String token) {
        InvitationManager.fetchInvitations(getViewLifecycleOwner(), lastId, event.getId(), filter, token, (response, invitationResponse) -> {
            if (response.getCode() == 1) {
                invitationObjects.remove(invitationObjects.size() - 1);
                invitationAdapter.notifyItemRemoved(invitationObjects.size());
                // An empty page sets noMoreItems, which makes onLoadMoreClick stop adding loading
                // rows and requesting.
                if (invitationResponse.size() > 0) {
                    int size = invitationObjects.size();
                    index += invitationResponse.size();
                    invitationObjects.addAll(invitationResponse);
                    invitationAdapter.notifyItemRangeInserted(size, invitationResponse.size());
                    // The list was empty before this append only when this is the first page, and
                    // only then is the create button shown. For example, 0 rows plus 12 gives 12
                    // == 12.
                    if (invitationObjects.size() == invitationResponse.size())
                        createButton.setVisibility(View.VISIBLE);
                } else {
                    invitationAdapter.noMoreItems = true;
                }
                invitationAdapter.loadingMore = false;

            } else {
                invitationObjects.remove(invitationObjects.size() - 1);
                invitationAdapter.notifyItemRemoved(invitationObjects.size());
                invitationAdapter.loadingMore = false;
                showResponseError(response);
            }
        });
    }

    /**
     * index is the adapter position of the clicked card and hides the paging field. "open" sends a
     * selected invitation to the manage screen and any other to the preview. "star" calls the
     * favourites API and updates the card in the callback only when the call succeeds.
     */
    private void onItemActionClick(Invitation invitation, int index, String action) {

        switch (action) {
            case "open":
                if (invitation.getSelected() == 1)
                    fragmentLoadedListener.loadFragment(new InvitationFragment(), createInvitationEventBundle("com.braletix.Fragments.ManageInvitationFragment", invitation, event), false);
                else
                    fragmentLoadedListener.loadFragment(new InvitationPreviewFragment(), createInvitationEventBundle("com.braletix.Fragments.FragmentShowInvitation", invitation, event), false);

                break;
            case "star":

                if (invitation.getStarred()) {
                    InvitationManager.removeInvitationFromFavorites(event.getId(), invitation.getInvitationId(), response -> unStarCallback(index, invitation, response));
                } else {
                    InvitationManager.addInvitationToFavorites(event.getId(), invitation.getInvitationId(), response -> starCallback(index, response));
                }
                break;

        }
    }

    private void onAddCustomInvitationClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putString("fragment_tag_name", "com.braletix.Fragments.FragmentAddCustomInvitation");
        // Without a usable event invitation id ("" or "0"), the item at position 1 is used, or
        // the only one when one item is loaded.
        bundle.putString("first_invitation_id", (event.getInvitationId().isEmpty() || event.getInvitationId().equals("0")) ? ((Invitation) invitationObjects.get(invitationObjects.size() > 1 ? 1 : 0)).getInvitationId() : event.getInvitationId());
        fragmentLoadedListener.loadFragment(new AddCustomInvitationFragment(), bundle, false);
    }

    /**
     * Turns a starred card off after the API accepts it.
     */
    private void unStarCallback(int i, Invitation invitation, ApiResponse simpleResponseObject) {
        if (simpleResponseObject.getCode() == 1) {

            invitationAdapter.setItemStarred(i, false);
            // In the starred view an unstarred item no longer matches, so it is removed; i is the
            // row's position at the click.
            if (starredFilter) {
                invitationObjects.remove(invitation);
                invitationAdapter.notifyItemRemoved(i);

            }

        } else {
            showResponseError(simpleResponseObject);
        }
    }

    /**
     * Marks the card at position i as starred once the API reports success; on failure the card
     * keeps its old state.
     */
    private void starCallback(int i, ApiResponse simpleResponseObject) {
        if (simpleResponseObject.getCode() == 1) {
            invitationAdapter.setItemStarred(i, true);
        } else {
            showResponseError(simpleResponseObject);
        }
    }

    /**
     * The adapter calls this when more rows are wanted. A null loading row is appended and shown,
     * and then the page after the index rows already loaded is requested with the current filters.
     */
    private void onLoadMoreClick(int index, String filter, String token) {
        if (!invitationAdapter.noMoreItems) {
            invitationObjects.add(null);
            invitationAdapter.notifyItemInserted(invitationObjects.size() - 1);
            loadNextItems(token);
        }
    }

    /**
     * Joins the pressed filter values with commas; for example, values "a" and "b" give "a,b", and
     * none give "".
     */
    private void loadNextItems(String token) {
        fetchHeadlessInvitations(index, TextUtils.join(",", pressedValues), token);
    }

    /**
     * Tapping a filter toggles its value in or out of pressedValues. Any filter click leaves
     * starred mode and reloads from the first page, and it clears noMoreItems so paging can go on
     * again.
     */
    private void onFilterItemClick(FilterItem item, int i, String filter) {
        index = 0;
        invitationAdapter.noMoreItems = false;

        if (pressedValues.contains(item.getValue())) {
            pressedValues.remove(item.getValue());
        } else {
            pressedValues.add(item.getValue());
        }

        filterIcon.setImageResource(R.drawable.ic_star_border_black_24dp);
        starredFilter = false;
        fetchNewInvitations();
    }

    /**
     * The starred view and the value filters exclude each other, so the pressed values are cleared
     * first. Turning starred on loads the starred list, and turning it off reloads from 0. The
     * filter list is hidden either way.
     */
    private void onStarredFilterClick(View view) {


        pressedValues.clear();
        invitationAdapter.noMoreItems = false;
        if (starredFilter) {
            index = 0;
            filterIcon.setImageResource(R.drawable.ic_star_border_black_24dp);
            starredFilter = false;
            fetchNewInvitations();
        } else {
            filterIcon.setImageResource(R.drawable.ic_star_black_24dp);
            starredFilter = true;
            loadList();
        }
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the filter list. Hiding it drops every filter and starred mode and reloads the grid.
     * Showing it sets freshly built items, so no filter shows as selected even though a starred
     * view may be on screen.
     */
    private void onIndexClick(View view) {

        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            pressedValues.clear();
            invitationAdapter.noMoreItems = false;
            index = 0;
            filterIcon.setImageResource(R.drawable.ic_star_border_black_24dp);
            starredFilter = false;
            fetchNewInvitations();
        } else {
            filterAdapter.setFilters(initFilterItems());
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends index as lastId, so callers set it to 0 to start over.
     */
    private void fetchNewInvitations() {
        fetchInvitations(index, TextUtils.join(",", pressedValues), "");
    }

    /**
     * The host context must implement both listener interfaces, or the casts throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    /**
     * The "event" argument is required, because every fetch and click handler reads event.getId().
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setExitTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_top));
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.event = arguments.getParcelable("event");
        }
    }

    /**
     * Wires the filter list, which starts hidden, and the invitation grid, then starts the first
     * page load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_invitations, container, false);
        graphicsListener.showInfoPanel(0);
        filterIcon = inflate.findViewById(R.id.starred_invitations_full);
        this.recyclerView = inflate.findViewById(R.id.invitations_floating_list);
        this.recyclerView.setVisibility(View.GONE);
        this.filterAdapter = new InvitationFilterAdapter(this.activity, initFilterItems(), R.layout.simple_right_filter_item, (invitationFilterItem, index, action) -> onFilterItemClick(invitationFilterItem, index, action));
        recyclerView.setAdapter(filterAdapter);


        inflate.findViewById(R.id.index_floating_button).setOnClickListener(view -> onIndexClick(view));
        filterIcon.setOnClickListener(view -> onStarredFilterClick(view));
        RecyclerView invitationsRecyclerView = inflate.findViewById(R.id.set_invitations);
        // The list starts with a single null entry; fetchHeadlessInvitations takes the last entry
        // off as the loading row, so this order is needed.
        this.index = 0;
        invitationObjects = new ArrayList<Invitation>();
        // placeholder item shown while the first page loads
        invitationObjects.add(null);
        this.invitationAdapter = new InvitationAdapter(this.activity, invitationObjects, (invitationObject, position, action) -> onItemActionClick(invitationObject, position, action), (position, filter, token) -> onLoadMoreClick(position, filter, token), invitationsRecyclerView);
        // Two columns are used.
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 2) {
            // always lay out right to left
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        };
        invitationsRecyclerView.setLayoutManager(layoutManager);
        invitationsRecyclerView.setAdapter(invitationAdapter);
        loadNextItems("");


        // The button is looked up after the first request is sent, so the page callback that shows
        // it needs this field set by the time it runs.
        createButton = inflate.findViewById(R.id.fab);

        createButton.setOnClickListener(view -> onAddCustomInvitationClick(view));


        return inflate;
    }


    /**
     * Reports this fragment's tag to the host and asks it to show the list controls and the info
     * button.
     */
    @Override
    public void onResume() {
        super.onResume();
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.InvitationsFragment");
        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.hasInfoButton(true);

    }


    /**
     * One entry of the filter list. value is what goes into the comma-joined filter string, title
     * and description are for display, and selected is held for the adapter.
     */
    public static class FilterItem {
        private final String description;
        private final String value;
        private int index;
        private String title;
        private boolean selected = false;

        String getValue() {
            return this.value;
        }

        public String getDescription() {
            return this.description;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        FilterItem(int index, String title, String description, String value) {
            this.index = index;
            this.title = title;
            this.description = description;
            this.value = value;
        }
    }
}
