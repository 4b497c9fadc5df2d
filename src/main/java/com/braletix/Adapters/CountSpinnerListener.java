/*
 * Handles a seat-count choice on a selected guest's spinner. It reads the chosen number, tells the
 * adapter's callback how far that number moved from the guest's stored new count, and then stores
 * the chosen number as the new count.
 */
package com.braletix.Adapters;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Objects.Guest;

class CountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final DialogAssignGuestsAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final Guest guest;

    CountSpinnerListener(DialogAssignGuestsAdapter adapter, RecyclerView.ViewHolder holder, Guest guest){
        this.adapter = adapter;
        this.holder = holder;
        this.guest = guest;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        int selectedCount = Integer.parseInt(((DialogAssignGuestsAdapter.GuestViewHolder)holder).countSpinner.getSelectedItem().toString());
        // The difference is taken before the store. For example, a stored 2 and a chosen 4 report
        // +2, and choosing the same value again reports 0.
        adapter.callback.onCountUpdate(selectedCount - adapter.getNewCountForGuest(guest.getGuest_id()));
        adapter.setNewCount(guest.getGuest_id(), selectedCount);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
