/*
 * Shows guests in a dialog list where tapping a row seats that guest at one table, and a spinner
 * picks how many of their party sit there. Selecting adds a GuestTableObject flagged new for this
 * table to the guest's own table list. Changing the spinner rewrites that entry's count, and
 * deselecting removes it. Each change is reported through RecyclerViewCallback as a count or a
 * difference. Rows bind from the shown list, which the name filter or setVisibleGuests can
 * replace, while add, remove and set look up guests by id in allGuests.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braletix.Managers.GuestManager;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;
import com.braletix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class DialogAssignGuestsAdapter extends RecyclerView.Adapter implements Filterable{
    /**
     * Package-visible so CountSpinnerListener can report count changes through it.
     */
    final RecyclerViewCallback callback;
    // guests: the list currently shown (filtered); allGuests: all guests
    private List guests;
    private final List allGuests;
    /**
     * The table every entry created here points to, and the one removeTableObject matches on.
     */
    private final long tableId;
    private final Context context;

    public DialogAssignGuestsAdapter(Activity act, List guests, long tableId, RecyclerViewCallback callback){
        this.context = act;
        // Both fields start as the same list object. Filtering swaps only guests, so allGuests
        // always holds every guest. Table entries are edited on those same Guest objects.
        this.allGuests = this.guests = guests;
        this.tableId = tableId;
        this.callback = callback;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a case-insensitive substring test on the guest name, so "an" matches
            // "Dana" and "ANNA".
            List filteredGuests = new ArrayList();
            String query = charSequence.toString();
            // An empty query returns allGuests itself, not a copy, so the shown list is the full
            // list again.
            if(query.isEmpty()){
                filteredGuests = allGuests;
            }else {
                for(Guest guest:(List<Guest>)allGuests){
                    if(guest.getGuestName().toLowerCase().contains(query.toLowerCase())){
                        //guest matches query
                        filteredGuests.add(guest);
                    }
                }

            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredGuests;

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast needs an ArrayList, and an empty query passes allGuests itself, so the list
            // given to the constructor must be an ArrayList.
            guests = (ArrayList)filterResults.values;
            notifyDataSetChanged();
        }
    };
    }



    @Override
    public int getItemCount() {
        return guests.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The row's look follows the guest's selected flag. A selected guest shows the selected
        // background and a fixed icon, and any other guest shows their photo, circle-cropped with
        // a placeholder.
        Guest g = (Guest) guests.get(viewHolder.getAdapterPosition());
        int position = viewHolder.getAdapterPosition();
        if(g.isSelected()){
            ((GuestViewHolder)viewHolder).rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.row_guest_selected));
            Glide.with(context).load(R.drawable.ic_guest_selected).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avatar_placeholder)).into(((GuestViewHolder)viewHolder).photoView);
        }else{
            ((GuestViewHolder)viewHolder).rootView.setBackground(ContextCompat.getDrawable(context, R.drawable.row_guest_normal));
            Glide.with(context).load(((Guest) guests.get(position)).getPhotoUri()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avatar_placeholder)).into(((GuestViewHolder)viewHolder).photoView);

        }


        ((GuestViewHolder)viewHolder).nameText.setText(((Guest) guests.get(position)).getGuestName());
        ((GuestViewHolder)viewHolder).countText.setText(context.getString(R.string.guest_seats_left, GuestManager.getRemainingSeats(g)));
        // Options come from buildCountOptions, so the spinner reflects seats still free for this
        // guest.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_count_spinner, buildCountOptions(g)){
            @Override
            public View getDropDownView(int position, @Nullable View convertView,@NonNull ViewGroup parent) {
                convertView = super.getDropDownView(position, convertView, parent);
                // Each dropdown row is forced visible and given a height of 100 pixels.
                convertView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                lp.height = 100;
                convertView.setLayoutParams(lp);

                return convertView;
            }
        };
        // A recycled row may carry another guest's panel and listener; both follow this guest's
        // selection, and a selected guest's spinner shows its chosen count.
        ((GuestViewHolder) viewHolder).selectionLayout.setVisibility(g.isSelected() ? View.VISIBLE : View.GONE);
        ((GuestViewHolder) viewHolder).countSpinner.setOnItemSelectedListener(g.isSelected() ? new CountSpinnerListener(this, viewHolder, g) : null);
        ((GuestViewHolder) viewHolder).countSpinner.setAdapter(adapter);
        ((GuestViewHolder) viewHolder).countSpinner.setSelection(g.isSelected() ? getNewCount(g) - 1 : ((GuestViewHolder) viewHolder).countSpinner.getCount() - 1);
        ((GuestViewHolder)viewHolder).rootView.setOnClickListener((v)->{
            // The click keeps the position from this bind, and toggleSelection reads the shown
            // list at that position to reload the photo.
            toggleSelection(g, viewHolder, position, v);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_assign_guest, viewGroup, false);
        return new GuestViewHolder(view);
    }

    /**
     * Appends the entry to the first guest whose id matches, and adds nothing if no guest matches.
     */
    private void addTableObject(GuestTableObject obj){
        for(Guest guest:(List<Guest>) allGuests){
            if(guest.getGuest_id().equals(obj.getGuestId())){
                guest.getTableList().add(obj);
                break;
            }
        }
    }

    /**
     * Removes only the first entry for this table from the matching guest, then stops.
     */
    private void removeTableObject(String guestId, long tableId){
        for(Guest g:(List<Guest>) allGuests){
            if(g.getGuest_id().equals(guestId)){
                Iterator<GuestTableObject> i = g.getTableList().iterator();
                while(i.hasNext()){
                    GuestTableObject obj = i.next();
                    if(obj.getTableId() == tableId){
                        i.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * The true flag marks the entry as new, which getNewCount, getNewCountForGuest and setNewCount
     * all look for.
     */
    private GuestTableObject createTableObject(Guest guest, int count){
        return new GuestTableObject(guest.getGuest_id(), tableId, count, true);
    }

    /**
     * Returns the count of the guest's first new entry, or 0 when none exists, as for an
     * unselected guest.
     */
    private int getNewCount(Guest guest){
        for(GuestTableObject obj:guest.getTableList()){
            if(obj.isNew()){
                return obj.getCount();
            }
        }

        return 0;
    }

    /**
     * Returns the same value as getNewCount but finds the guest by id in allGuests, since
     * CountSpinnerListener holds only the id.
     */
    final int getNewCountForGuest(String guestId){
        for(Guest guest:(List<Guest>) allGuests){
            if(guest.getGuest_id().equals(guestId)){
                for(GuestTableObject obj:guest.getTableList()){
                    if(obj.isNew()){
                        return obj.getCount();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Sets the count on every new entry of every guest with this id.
     */
    final void setNewCount(String guestId, int count){
        for(Guest guest:(List<Guest>) allGuests) {
            if (guest.getGuest_id().equals(guestId)) {
                for (GuestTableObject obj : guest.getTableList()) {
                    if (obj.isNew()) obj.setCount(count);
                }
            }
        }
    }

    /**
     * Options are "1" to the remaining seats, at most ten; the guest's own new entry for this
     * table doesn't count as assigned. For example, 5 coming with 2 assigned gives "1","2","3".
     * With 0 or fewer remaining the list is empty.
     */
    private List buildCountOptions(Guest g){
        List enabledCounts = new ArrayList();
        int remain = g.getGuestComing() - GuestManager.getAssignedCount(g) + getNewCount(g);
        for(int i = 1; i <= remain; i++){
            enabledCounts.add(String.valueOf(i));
        }
        // Trims to ten options. For example, 14 remaining seats gives "1" through "10".
        if(enabledCounts.size() > 10) enabledCounts.subList(10, enabledCounts.size()).clear();
        return enabledCounts;
    }


    /**
     * A row's selection flips on each tap, and the steps on each side run in a set order.
     */
    private void toggleSelection(Guest guest, RecyclerView.ViewHolder viewHolder, int position, View v){
        if(guest.isSelected()){
            ((GuestViewHolder)viewHolder).selectionLayout.setVisibility(View.GONE);
            guest.setSelected(false);
            Glide.with(context).load(((Guest) guests.get(position)).getPhotoUri()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avatar_placeholder)).into(((GuestViewHolder)viewHolder).photoView);
            ((GuestViewHolder)viewHolder).countSpinner.setOnItemSelectedListener(null);
            ((GuestViewHolder)viewHolder).countSpinner.setSelection(((GuestViewHolder)viewHolder).countSpinner.getCount() - 1);
            // The released count is read before the entry is removed, because removal would make
            // getNewCount return 0.
            callback.onDeselect(getNewCount(guest));
            removeTableObject(guest.getGuest_id(), tableId);
        }else{
            ((GuestViewHolder)viewHolder).selectionLayout.setVisibility(View.VISIBLE);
            guest.setSelected(true);
            Glide.with(context).load(R.drawable.ic_guest_selected).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.avatar_placeholder)).into(((GuestViewHolder)viewHolder).photoView);
            ((GuestViewHolder)viewHolder).countSpinner.setOnItemSelectedListener(new CountSpinnerListener(this, viewHolder, guest));
            // The new entry's count is whatever the spinner currently shows. On an unselected row
            // that is the last, highest option set during bind.
            GuestTableObject tableObject = createTableObject(guest, Integer.parseInt(((GuestViewHolder)viewHolder).countSpinner.getSelectedItem().toString()));
            addTableObject(tableObject);
            callback.onSelect(tableObject.getCount());
        }
    }

    /**
     * Replaces only the shown list. allGuests, used for all table-entry edits, keeps its contents.
     */
    public void setVisibleGuests(List guests) {
        this.guests = guests;
        notifyDataSetChanged();
    }

    public List getAllGuests(){
        // Returns the live list that holds the table-entry edits, not a copy.
        return allGuests;
    }

    public interface OnItemClickListener {
        void onItemClick(Guest guest, int position, String whereClicked);
    }

    /**
     * onSelect gets the seats taken, onDeselect the seats released, and onCountUpdate the signed
     * change from a spinner.
     */
    public interface RecyclerViewCallback{
        void onCountUpdate(int difference);
        void onSelect(int count);
        void onDeselect(int count);
    }

    class GuestViewHolder extends RecyclerView.ViewHolder{
        ImageView photoView;
        View rootView;
        TextView nameText;
        TextView countText;
        Spinner countSpinner;
        ConstraintLayout selectionLayout;

        /**
         * Looks up the row's views once so each bind reuses them.
         */
        GuestViewHolder(View v){
            super(v);
            rootView = v;
            nameText = v.findViewById(R.id.name_text);
            photoView = v.findViewById(R.id.guest_photo);
            selectionLayout = v.findViewById(R.id.guest_selection_layout);
            countText = v.findViewById(R.id.count_text);
            countSpinner = v.findViewById(R.id.seats_spinner);
        }

    }
}
