/*
 * Builds ProductItem buttons from three parallel resource arrays and shows them through
 * StoreButtonsAdapter. Each button reports clicks to onButtonSelected, and an "open" click loads
 * EventListFragment through the host.
 */
package com.braletix.Fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import com.braletix.Adapters.StoreButtonsAdapter;
import com.braletix.Objects.ProductItem;
import com.braletix.R;

import java.util.ArrayList;
import java.util.List;

public class StoreListingsFragment extends BaseFragment {

    /**
     * Entry i takes actions[i] with the label and icon at index i, so the three arrays must line
     * up. The action array's length sets the item count, and an icon entry without a resource id
     * falls back to R.drawable.amazon.
     */
    private List<ProductItem> loadButtons(){
        ArrayList<ProductItem> list = new ArrayList<>();

        int[] actions = activity.getResources().getIntArray(R.array.invitation_action_list);

        TypedArray labels = activity.getResources().obtainTypedArray(R.array.invitation_actions_labels);
        TypedArray icons = activity.getResources()
                .obtainTypedArray(R.array.invitation_actions_icons);

        for (int i = 0; i < actions.length; i++) {
            ProductItem item = new ProductItem(
                    actions[i], labels.getString(i),
                    icons.getResourceId(i, R.drawable.amazon));

            list.add(item);
        }
        // TypedArrays must be recycled after use, so they are released only after the loop has
        // read them.
        labels.recycle();
        icons.recycle();

        return list;
    }

    // callbacks
    private void onButtonSelected(ProductItem item, int position, String clicked){
        // Each item is ordered from one event's screens, so a tap leads to the event list.
        if (clicked.equals("open")){
            // Any other click value does nothing.
            fragmentLoadedListener.loadFragment(new EventListFragment(), createTagBundle("com.braletix.Fragments.MainFragment"), false);
        }
    }

    // overrides
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host must implement both interfaces, or these casts throw ClassCastException.
        fragmentLoadedListener = (onFragmentLoaded) context;
        graphicsListener = (graphicsSetUp) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides this screen out to the right when it is replaced.
        setExitTransition(TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_right));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_listings, container, false);

        graphicsListener.showInfoPanel(View.VISIBLE);

        RecyclerView recyclerView = view.findViewById(R.id.storeListRecView);
        StoreButtonsAdapter adapter = new StoreButtonsAdapter(loadButtons(), this::onButtonSelected);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this tag to the host, shows its rec view and hides the info button.
        fragmentLoadedListener.updateCurrentFragTag("com.braletix.Fragments.FragmentStoreListings");
        graphicsListener.toggleToRecVisibility(true);
        graphicsListener.hasInfoButton(false);
    }
}
