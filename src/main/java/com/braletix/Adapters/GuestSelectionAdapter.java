/*
 * Shows a filterable list of guests in a RecyclerView, with multi-select through the AndroidX
 * selection library. The adapter keeps the list it was given in allGuests and a second list,
 * visibleGuests, that holds what is shown. The Filter builds a new visible list from allGuests by
 * case-insensitive name match and swaps it in when it publishes. setGuests, removeItem and
 * sortByName act on the visible list only. Each row holder carries a GuestItemDetails whose key is
 * the guest id and whose position is the bound index. GuestItemDetailsLookup hands those details
 * to the tracker on touch, and GuestKeyProvider maps ids to indexes in the visible list. Row taps
 * and menu choices reach the OnItemClickListener as action strings.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.braletix.Objects.Guest;
import com.braletix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import popup.MenuPopup;

public class GuestSelectionAdapter extends RecyclerView.Adapter implements Filterable {

    private final Context context;
    /**
     * Filtering always reads from this list. At construction it is the same object as
     * visibleGuests, so removeItem and sortByName on an unfiltered view change it as well.
     */
    private final List<Guest> allGuests;
    private final OnItemClickListener itemClickListener;
    /**
     * Positions, selection keys and bind all index into this list. publishResults and setGuests
     * replace it with another list object.
     */
    private List<Guest> visibleGuests;
    /**
     * Only the values 2 and 3 change binding: 2 draws the paused icon and 3 draws the cancelled
     * icon.
     */
    private final int mode;
    /**
     * Stays null until setTracker is called. loadPhoto loads nothing into photoView while it is
     * null.
     */
    private SelectionTracker tracker;

    public GuestSelectionAdapter(Activity activity, int requestedMode, List<Guest> guests, OnItemClickListener onItemClickListener) {

        this.context = activity;
        this.allGuests = guests;
        this.visibleGuests = guests;
        this.mode = requestedMode;
        this.itemClickListener = onItemClickListener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.guest_item_selectable, parent, false);

        return new GuestViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reads by adapter position rather than the position argument. The same index goes to
        // bind, which reads visibleGuests again with it.
        final Guest guest = visibleGuests.get(holder.getAdapterPosition());

        ((GuestViewHolder)holder).bind(guest, itemClickListener,holder.getAdapterPosition());
    }


    @Override
    public long getItemId(int position) {

        // Falls back to the base implementation, which returns RecyclerView.NO_ID. Selection keys
        // come from GuestKeyProvider instead.
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        return visibleGuests.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                List<Guest> filteredGuests = new ArrayList<>();
                String charString = charSequence.toString();

                // Note: Adapters hold the original data upon filtering. It uses a different variable
                // to hold the filtered data. You have to filter from the original list and apply the
                // filtering to a different list because android's filterable interface performs filtering on
                // a background thread. This causes synchronization issues when filtering through the same data set
                // as what's assigned to the recyclerview.
                if(charString.isEmpty()){
                    // An empty query yields allGuests itself rather than a copy, so after
                    // publishing, visibleGuests is again the same object as allGuests.
                    filteredGuests = allGuests;

                }else{
                    // Scans a copy of allGuests taken at the start of this background pass. Both
                    // sides are lower-cased, so the query "an" matches both "Ann" and "Diana".
                    for(Guest g : new ArrayList<>(allGuests)){
                        if(g.getGuestName().toLowerCase().contains(charString.toLowerCase())){
                            filteredGuests.add(g);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredGuests;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The cast needs an ArrayList. On the empty-query path this value is allGuests
                // itself, so the cast holds only when the constructor was given an ArrayList.
                visibleGuests = (ArrayList)filterResults.values;

                // Redraws everything because the new visible list may differ entirely from the old
                // one.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the child views once, in the constructor. Each bind then rewires the listeners and
     * content for the guest now in this row.
     */
    private class GuestViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView photoView, seatIcon, reminderIcon, pausedIcon, statusView, menuButton;
        TextView countView;
        View root;

        /**
         * One details object is reused across binds. bind updates its key and position before
         * loadPhoto asks the tracker about that key.
         */
        private final GuestItemDetails details;

        GuestViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            details = new GuestItemDetails();
            nameView = itemView.findViewById(R.id.guest_name);
            photoView = itemView.findViewById(R.id.guest_img);
            statusView = itemView.findViewById(R.id.status_img);
            seatIcon = itemView.findViewById(R.id.img_seat);
            reminderIcon = itemView.findViewById(R.id.img_reminder);
            pausedIcon = itemView.findViewById(R.id.img_paused);
            countView = itemView.findViewById(R.id.count);
            menuButton = itemView.findViewById(R.id.overflow);

        }

        /**
         * position is captured in the row click lambda, so it reports the position from the last
         * bind; the menu reports the row's position at the tap, as rows above may have gone.
         */
        void bind( Guest item, OnItemClickListener itemClickListener, int position) {

            // This must run before loadPhoto, which checks selection using details' key.
            details.position = position;
            details.guestId = item.getGuest_id();

            //Set item photo, or grey icon if no photo was taken
            loadPhoto(position);

            //Set item listeners
            root.setOnClickListener(v -> onEditClicked(itemClickListener, item, position, v));
            statusView.setOnClickListener(v -> onStatusClicked(v));
            countView.setOnClickListener(v -> onNotesClicked(v));
            // Unlike the row click, the menu reads getAdapterPosition when tapped, so the action
            // carries the row's current index.
            menuButton.setOnClickListener(v -> showMenu(itemClickListener, item, getAdapterPosition(), v));

            nameView.setText(visibleGuests.get(position).getGuestName());

            Glide.with(context).load(getStatusIconRes(visibleGuests.get(position).getGuestStatus()))
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_status_cross))
                    .into(statusView);

            seatIcon.setImageResource(item.isSeatSent() ? R.drawable.ic_seat_selected : R.drawable.ic_seat_normal);
            reminderIcon.setImageResource(item.isReminderSent() ? R.drawable.ic_reminder_selected : R.drawable.ic_reminder_normal);

            // Any other mode value leaves pausedIcon's image and visibility as they were.
            if(mode == 2 || mode == 3){

                if(mode == 2) {
                    pausedIcon.setImageResource(item.isPausedSent() ? R.drawable.ic_pause_selected : R.drawable.ic_pause_normal);
                }else{
                    pausedIcon.setImageResource(item.isCancelledSent() ? R.drawable.ic_cancelled_selected : R.drawable.ic_cancelled_normal);
                }

                pausedIcon.setVisibility(View.VISIBLE);
            }


            int count = visibleGuests.get(position).getGuestComing();
            // The count picks the plural form and also fills the format argument. For example, a
            // count of 1 picks the "one" quantity string, formatted with 1.
            String guestComingText = context.getResources().getQuantityString(R.plurals.num_guests, count, count);
            countView.setText(guestComingText);

        }


        /**
         * When the tracker is set, a selected row gets a darkened background and the selected
         * icon. An unselected row gets a cleared background filter and the guest's photo, read
         * from visibleGuests at position.
         */
        private void loadPhoto(int position){

            //If is selected, grey-out
            if(tracker != null) {

                RequestBuilder g = null;

                if (tracker.isSelected(details.getSelectionKey())) {

                    //If selected, show selected icon
                    root.getBackground().setColorFilter(context.getResources().getColor(R.color.transparent_black_50), PorterDuff.Mode.DARKEN);
                    g = Glide.with(context).load(R.drawable.ic_selected)
                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_place_holder));
                } else {

                    //Set item photo, or grey icon if no photo was taken
                    root.getBackground().clearColorFilter();
                    g = Glide.with(context).load(
                            visibleGuests.get(position).getPhotoUri())
                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_place_holder))
                            .listener(new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });

                }

                g.into(photoView);

            }
        }


        private static void onEditClicked(OnItemClickListener itemClickListener, Guest item, int position, View view) {

            itemClickListener.onItemClick(view, item, position, "edit");

        }

        private static void onStatusClicked(View view) {

        }

        private static void onNotesClicked(View view) {

        }

        /**
         * Builds a popup from guest_item_menu, anchored at the tapped view. The choice is handled
         * in onMenuItemSelected with the position captured at tap time.
         */
        private void showMenu(OnItemClickListener itemClickListener, Guest item, int position, View v) {

            MenuPopup menu = new MenuPopup(context, R.menu.guest_item_menu, v);

            menu.setOnItemClickListener((parent, view, position1, id) -> onMenuItemSelected(menu,itemClickListener, item, position, parent, view, position1, id));
            menu.show();

        }

        /**
         * Dismisses the popup first, then maps the chosen entry's id to an action string. The
         * listener receives menuButton as the view.
         */
        private void onMenuItemSelected(MenuPopup menu, OnItemClickListener itemClickListener, Guest item, int position, AdapterView<?> parent, View view, int pos, long id) {

            menu.dismiss();

            MenuPopup.Entry o = (MenuPopup.Entry) parent.getItemAtPosition(pos);

            if (o.getId() == R.id.menu_delete) {
                itemClickListener.onItemClick(menuButton, item, position, "delete");
            }
            else if (o.getId() == R.id.menu_edit) {
                itemClickListener.onItemClick(menuButton, item, position, "edit");
            }
            else if (o.getId() == R.id.menu_message) {
                itemClickListener.onItemClick(menuButton, item, position, "send");
            }
            else if (o.getId() == R.id.menu_select) {
                // Selection goes through the tracker by guest id. The null check skips a row whose
                // guest has no id.
                if(getDetails().getSelectionKey() != null) {
                    tracker.select(getDetails().getSelectionKey());
                }
            }
            else if (o.getId() == R.id.menu_associated) {
                itemClickListener.onItemClick(menuButton, item, position, "link");
            }
        }

        GuestItemDetails getDetails() {
            return details;
        }

    }

    /**
     * Maps a status string to its icon. Unknown values fall through to the same cross icon as
     * "no_sent". A null status throws NullPointerException at the switch.
     */
    private int getStatusIconRes(String guestStatus) {

        switch(guestStatus) {

            case "go": return R.drawable.ic_status_yes;
            case "nogo": return R.drawable.ic_status_no;
            case "no_answer": return R.drawable.ic_status_no_answer;
            case "no_see": return R.drawable.ic_status_no_see;
            case "no_sent": return R.drawable.ic_status_cross;

        }

        return R.drawable.ic_status_cross;

    }


    /**
     * Tells the selection tracker which guest row, if any, lies under a touch event.
     */
    public static class GuestItemDetailsLookup extends ItemDetailsLookup
    {

        private final RecyclerView recyclerView;

        public GuestItemDetailsLookup(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Nullable
        @Override
        public ItemDetails getItemDetails(@NonNull MotionEvent event)
        {

            // Returns null over empty space or over a holder of another type, which tells the
            // tracker that no item is there.
            View view = recyclerView.findChildViewUnder(event.getX(), event.getY());

            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);

                if(holder instanceof GuestViewHolder) {
                    return ((GuestViewHolder) holder).getDetails();
                }
            }

            return null;
        }

    }



    /**
     * A mutable, per-holder record filled in by bind. Its selection key is the guest id string.
     */
    static class GuestItemDetails extends ItemDetailsLookup.ItemDetails
    {

        private String guestId;
        private int position;

        @Override
        public String getSelectionKey() {

            return guestId;

        }

        @Override
        public int getPosition() {
            return position;
        }
    }



    /**
     * Maps guest ids to positions and back, always against the adapter's current visibleGuests.
     */
    public static class GuestKeyProvider extends ItemKeyProvider<String> {

        private final GuestSelectionAdapter adapter;

        public GuestKeyProvider(GuestSelectionAdapter adapter) {

            super(0);

            this.adapter = adapter;

        }

        @Nullable
        @Override
        public String getKey(int position) {
            // The key follows the current filter. A position outside the visible list throws from
            // get.
            return adapter.visibleGuests.get(position).getGuest_id();
        }

        @Override
        public int getPosition(@NonNull String key) {
            return findPosition(key);
        }

        /**
         * Linear scan returning the index of the first guest with this id. A key that isn't
         * visible maps to RecyclerView.NO_POSITION.
         */
        public int findPosition(String key) {

            for(Guest g : adapter.visibleGuests) {

                if(g.getGuest_id().equals(key)) {

                    // indexOf scans the list a second time and matches by Guest.equals.
                    return adapter.visibleGuests.indexOf(g);

                }

            }
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * The action is one of "edit", "delete", "send" or "link".
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Guest item, int position, String action);
    }


    /**
     * Removes the guest from the visible list only. While visibleGuests is the same object as
     * allGuests, the guest leaves both.
     */
    public void removeItem(int position) {

        visibleGuests.remove(position);
        notifyItemRemoved(position);
    }


    public void setTracker(SelectionTracker selectionTracker) {
        tracker = selectionTracker;
    }

    /**
     * Sorts the visible list in place with String.compareTo, which is case-sensitive, so "Zoe"
     * sorts before "adam". Nothing here notifies the RecyclerView, so the caller has to trigger a
     * redraw.
     */
    public void sortByName() {

        Collections.sort(visibleGuests,
                (v1, v2) -> v1.getGuestName().compareTo(v2.getGuestName()));
    }

    /**
     * Replaces only the visible list. allGuests is unchanged, so a later filter searches the
     * original list again.
     */
    public void setGuests(List<Guest> guestList) {

        visibleGuests = guestList;

        notifyDataSetChanged();

    }
}
