/*
 * Shows the guests at one table, with a name filter, a photo, a seat-count label and a spinner
 * that sets how many of the guest's getGuestComing() seats go to this table. Two lists are kept:
 * allGuests holds every guest and receives updates and deletes, while displayedGuests feeds the
 * rows and is either that same list or a filtered copy. A guest's seats are split across tables
 * through GuestTableObject entries. The spinner offers 1 up to the coming count minus seats held
 * at other tables, and a choice writes the new count into this table's entry and reports the
 * change in seats to the listener.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braletix.R;
import com.braletix.Objects.Guest;
import com.braletix.Objects.GuestTableObject;

import java.util.ArrayList;
import java.util.List;

public class FragmentTableGuestsAdapter extends RecyclerView.Adapter implements Filterable {

    private final Context context;
    private final List allGuests;
    /**
     * Starts as the same list as allGuests; publishResults replaces it, and an empty filter sets
     * it back to that same list.
     */
    private List displayedGuests;
    private final long tableId;
    private final OnItemClickListener listener;

    public FragmentTableGuestsAdapter(Activity context, List allGuests, final long tableId, OnItemClickListener listener) {
        this.context = context;
        this.displayedGuests = allGuests;
        this.allGuests = allGuests;
        this.tableId = tableId;
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so deletes and count changes made here
     * show through to the caller.
     */
    public List getAllGuests() {
        return allGuests;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List filteredGuests = new ArrayList<>();
                // Matching is a case-insensitive substring test on the guest name, e.g. "ar"
                // matches any name containing "Ar" or "AR".
                String charString = constraint.toString();
                if (charString.isEmpty()) {
                    // Returning allGuests itself is what lets onDeleteClick's identity check skip
                    // the second remove.
                    filteredGuests = allGuests;
                } else {
                    for (Guest guest : (List<Guest>)allGuests) {
                        if (guest.getGuestName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredGuests.add(guest);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredGuests;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs this on the UI thread; every row is redrawn because the list may be
                // entirely different.
                displayedGuests = (ArrayList<Guest>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private class GuestViewHolder extends RecyclerView.ViewHolder {
        TextView nameView,  countView;
        ImageView photoView, deleteButton;
        View itemView;
        ConstraintLayout container;
        Spinner countSpinner;

        GuestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = itemView.findViewById(R.id.guest_name);
            photoView = itemView.findViewById(R.id.photo);
            container = itemView.findViewById(R.id.container);

            countView = itemView.findViewById(R.id.text_guests_count);
            countSpinner = itemView.findViewById(R.id.spinner_guest_count);

            deleteButton = itemView.findViewById(R.id.delete_button);

        }
        private void onDeleteClick(final Guest guest,
                                   final OnItemClickListener listener,
                                   final int position, final View anchor) {

            // Removes from allGuests and, after a non-empty filter, from displayedGuests too.
            // position is the row's index in displayedGuests at the click.
            allGuests.remove(guest);
            if (displayedGuests != allGuests) displayedGuests.remove(guest);
            listener.onItemDelete(guest, position);
        }
        void bind(final Guest guest, final OnItemClickListener listener, final int position) {
            // Photo and name come from displayedGuests at position, while the label and spinner
            // use the guest argument; from onBindViewHolder these are the same guest.
            Glide.with(context).load(((Guest) displayedGuests.get(position)).getPhotoUri())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.xp_336699))
                    .into(photoView);
            nameView.setText(((Guest) displayedGuests.get(position)).getGuestName());
            // Shows the seats not taken at other tables, e.g. a coming count of 5 with 2 seated
            // elsewhere shows 3.
            countView.setText(context.getString(R.string.guests_count, (guest.getGuestComing() - countOtherTables(guest, tableId))));
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    R.layout.item_spinner_2,
                    buildCountOptions(guest, tableId)) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    view.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Each dropdown row is forced visible and given a fixed height of 100 pixels.
                    params.height = 100;
                    view.setLayoutParams(params);
                    return view;
                }
            };

            countSpinner.setAdapter(adapter);
            // Options start at "1", so the index is the count minus one: a count of 2 selects
            // index 1, and a guest with no entry for this table shows index 0, i.e. "1".
            countSpinner.setSelection(getSelectedCount(guest, tableId));
            countSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    String selected = countSpinner.getSelectedItem().toString();
                    // Items are the strings built by buildCountOptions, so they parse as integers.
                    int selectedCount = Integer.parseInt(selected);
                    // The difference is the new count minus the old one for this table, e.g. 2 to
                    // 3 gives 1, and 0 when the guest has no entry here.
                    int difference = updateTableCount(guest.getGuest_id(),tableId, selectedCount);
                    listener.updateCount(difference);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });

            // getAdapterPosition is read at tap time rather than at bind time, so it reflects any
            // shifts since the row was bound.
            deleteButton.setOnClickListener(v -> onDeleteClick(guest, listener, getAdapterPosition(), v));

        }
    }
    /**
     * Adds up this guest's counts at every table except the given one; 0 when the guest sits at no
     * other table.
     */
    private int countOtherTables(Guest guest, long currentTableId) {
        int count = 0;
        for(GuestTableObject tableObject : guest.getTableList()) {
            if(tableObject.getTableId() != currentTableId) {
                count += tableObject.getCount();
            }
        }
        return count;
    }
    private int getSelectedCount(Guest guest, long tableId) {
        GuestTableObject tableObject = findTableObject(guest, tableId);
        return tableObject != null ? tableObject.getCount() - 1 : 0;
    }
    private GuestTableObject findTableObject(Guest guest, long tableId) {
        for(GuestTableObject tableObject : guest.getTableList()) {
            if(tableObject.getTableId() == tableId) {
                return tableObject;
            }
        }
        return null;
    }
    /**
     * Builds "1" to maxCount as strings, e.g. coming 4 with 1 elsewhere gives "1", "2", "3"; the
     * list is empty when other tables hold every seat.
     */
    private List buildCountOptions(Guest guest, long currentTableId) {
        List<String> options = new ArrayList<>();
        int maxCount = guest.getGuestComing() - countOtherTables(guest, currentTableId);
        for(int i = 1; i <= maxCount; i++) {
            options.add(String.valueOf(i));
        }
        return options;
    }

    public interface OnItemClickListener {
        void onItemDelete(Guest guest, int position);
        void updateCount(int difference);
    }
    /**
     * Searches allGuests by id so the change lands on the stored guest even while a filter is
     * active; only the first entry for this table is changed.
     */
    private int updateTableCount(String guestId, long tableId, int newCount) {
        for (Guest guest : (List<Guest>)allGuests) {
            if(guest.getGuest_id().equals(guestId)) {
                for(GuestTableObject tableObject : guest.getTableList()) {
                    if(tableObject.getTableId() == tableId) {
                        int oldCount = tableObject.getCount();
                        tableObject.setCount(newCount);
                        return newCount - oldCount;
                    }
                }
            }
        }
        return 0;
    }
    @Override
    public int getItemCount() {
        return displayedGuests.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // As in the other adapters, the row comes from the holder's current adapter position, here
        // indexed into the filtered list.
        Guest guest = ((Guest) displayedGuests.get(holder.getAdapterPosition()));
        ((GuestViewHolder) holder).bind(guest, this.listener, holder.getAdapterPosition());
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new GuestViewHolder(inflater.inflate(R.layout.table_guest_item, parent, false));
    }

}
