/*
 * Shows a flat list of event lines in which some entries are section headers and the rest are
 * checkable rows, with the kind taken from each entry's own view type. The sticky-header
 * decoration calls isHeader, getHeaderPositionForItem, getHeaderLayout and bindHeaderData to pin
 * the current section's title at the top. A click on an unselected row clears every entry's
 * selected flag, marks that row, redraws the whole list and passes the row's text to the listener,
 * so after such a click exactly one entry is selected.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.R;
import com.braletix.Objects.EventLineItem;
import com.braletix.ui.StickyHeaderItemDecoration;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;

import java.util.List;

public class EventWordsRecyclerViewAdapter
        extends RecyclerView.Adapter implements StickyHeaderItemDecoration.StickyHeaderInterface{

    /**
     * Compared with each entry's getViewType(); getItemViewType maps any value other than 0 to a
     * header row, while isHeader accepts only 1.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_HEADER = 1;

    private final Context context;
    private final List items;
    /**
     * Position of the row last checked through a click, -1 until then; only handleClick reads or
     * writes it.
     */
    private int selectedPosition = -1;
    private final OnItemClickListener listener;

    public EventWordsRecyclerViewAdapter(Activity context, List items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Called by the sticky decoration with a position from getHeaderPositionForItem; the header
     * view must hold a CoolTextViewBold with id header_type.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((CoolTextViewBold) header.findViewById(R.id.header_type)).setText(((EventLineItem) items.get(headerPosition)).getEventLine());
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Same layout that onCreateViewHolder inflates for header rows, so the pinned header
        // matches the in-list ones.
        return R.layout.header_expense;
    }

    @Override
    public  boolean isHeader(int position) {
        return ((EventLineItem) items.get(position)).getViewType() == VIEW_HEADER;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        CoolTextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        /**
         * Runs on every bind, so a recycled holder gets a new click handler that captures this
         * row's item and position.
         */
        void bind(EventLineItem item, final OnItemClickListener listener, final int position) {

            title.setText(item.getEventLine());
            checkBox.setChecked(item.isSelected());
            checkBox.setOnClickListener(v ->handleClick(item, position, listener,v));
        }
        /**
         * Only reacts when the tapped line is not already selected, so tapping the checked line
         * never unchecks it: its checkbox is checked again. Every item, headers included, is
         * cleared before this one is marked.
         */
        private void handleClick(EventLineItem item, final int position, final OnItemClickListener listener, View v) {
            if (!item.isSelected()) {
                if (selectedPosition != position) {

                    checkBox.setChecked(true);
                    for(EventLineItem _item : (List<EventLineItem>) items){
                        _item.setSelected(false);
                    }
                    item.setSelected(true);
                    // Redraws every row so the box that was checked before is shown cleared.
                    notifyDataSetChanged();
                    selectedPosition = position;

                    listener.onItemClick(item.getEventLine());
                }
            }
            // Brings the box back in line with the model, which re-checks a box the tap has just
            // cleared when the item was already selected.
            checkBox.setChecked(item.isSelected());
        }

        }

    // Walks back to the nearest header; -1 if there is none.
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // The start position is tested before the bound check, so callers must pass 0 or more;
        // e.g. with entries header, row, row and itemPosition 2, positions 2, 1 and 0 are tested
        // and 0 is returned.
        int headerPosition = -1;
        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition = itemPosition - 1;
        } while (itemPosition >= 0);
        return headerPosition;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CoolTextViewBold headerTitle;

        void bindTitle(int position) {

            headerTitle.setText(((EventLineItem) items.get(position)).getEventLine());
        }

        HeaderViewHolder(View itemView) {
            super(itemView);

            headerTitle = itemView.findViewById(R.id.header_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String itemName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(((EventLineItem) items.get(position)).getViewType() == VIEW_ITEM) return VIEW_ITEM;
        return VIEW_HEADER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof ItemViewHolder){

            // Reads the holder's current adapter position instead of the position argument and
            // hands that same value to bind for the click handler.
            EventLineItem item = ((EventLineItem) items.get(holder.getAdapterPosition()));
            ((ItemViewHolder) holder).bind(item, this.listener, holder.getAdapterPosition());

        }
        else if(holder instanceof HeaderViewHolder) {

            ((HeaderViewHolder) holder).bindTitle(holder.getAdapterPosition());
        }
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Header rows use the layout the sticky decoration also inflates; every other type gets
        // the checkbox row.
        if ((viewType == VIEW_HEADER)) {
            return new HeaderViewHolder(inflater.inflate(R.layout.header_expense, parent, false));
        } else {

            return new ItemViewHolder(inflater.inflate(R.layout.event_words_item, parent, false));

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an entry's id changes when rows are inserted or removed before
        // it.
        return position;
    }
}
