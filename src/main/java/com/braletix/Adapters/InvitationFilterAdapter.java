/*
 * Lists filter chips from InvitationsFragment.FilterItem, each with an icon looked up by name and
 * a title. A tap toggles the chip's look and, when turning it on, clears every item's selected
 * flag. The tap then reports "filter" or "load_original" to the listener and stores the new state
 * on the tapped item. The caller chooses the row layout, which must contain imageView_filter and
 * titleView_filter.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Fragments.InvitationsFragment;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextView;

import java.util.List;

public class InvitationFilterAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<InvitationsFragment.FilterItem> filters;
    private final OnItemClickListener itemClickListener;
    private final int layoutRes;

    public InvitationFilterAdapter(Activity activity, List<InvitationsFragment.FilterItem> filters, int layoutRes, OnItemClickListener onItemClickListener) {

        this.context = activity;
        this.filters = filters;
        this.layoutRes = layoutRes;
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ((FilterViewHolder)holder).bind(filters.get(holder.getAdapterPosition()), itemClickListener,holder.getAdapterPosition());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(layoutRes, parent, false);

        return new FilterViewHolder(v);

    }


    private class FilterViewHolder extends RecyclerView.ViewHolder{

        View root;
        ImageView icon;
        CoolTextView label;

        /**
         * A snapshot of the item's flag from the last bind. onFilterClicked branches on this
         * snapshot, not on the background it has just drawn.
         */
        boolean selected;

        FilterViewHolder(View view) {

            super(view);

            root = view;

        }

        void bind(InvitationsFragment.FilterItem item, OnItemClickListener itemClickListener, int position) {

            selected = filters.get(position).isSelected();

            icon = itemView.findViewById(R.id.imageView_filter);
            label = itemView.findViewById(R.id.titleView_filter);

            // Finds a drawable whose name is the item's description. getIdentifier returns 0 when
            // no drawable has that name.
            int iconRes = context.getResources().getIdentifier(filters.get(position).getDescription(), "drawable",context.getPackageName());

            icon.setImageResource(iconRes);
            label.setText(filters.get(position).getTitle());

            setSelectedState(selected);

            // The position is captured at bind time and reused by the click handler.
            root.setOnClickListener((v) -> onFilterClicked(itemClickListener, item, position, v));

        }

        /**
         * For an unselected chip, the border is drawn, all flags are cleared, "filter" is sent and
         * the tapped flag becomes true. For a selected chip, the border is removed,
         * "load_original" is sent and the flag becomes false. The listener runs before the tapped
         * item's new flag is saved.
         */
        private void onFilterClicked(OnItemClickListener itemClickListener, InvitationsFragment.FilterItem item, int position, View v) {


            setSelectedState(!selected);

            String action;

            if(!selected){

                //only 1 filter at a time, so deselect rest
                for(InvitationsFragment.FilterItem filterItem : filters){
                    filterItem.setSelected(false);
                }

                action = "filter";

            }else{
                action = "load_original";
            }

            itemClickListener.onItemClick(item, position, action);

            // The rebind is scheduled, not immediate, so it runs after the flag below has been
            // stored.
            notifyItemChanged(position);

            //Save the toggled selection state
            filters.get(position).setSelected(!selected);

        }

        private void setSelectedState(boolean selected) {

            if(selected){
                root.setBackgroundResource(R.drawable.container_border_selected);
            }else{
                root.setBackground(null);
            }

        }
    }


    public interface OnItemClickListener {

        void onItemClick(InvitationsFragment.FilterItem item, int position, String mode);

    }

    /**
     * Swaps in a new list object and redraws every row.
     */
    public void setFilters(List<InvitationsFragment.FilterItem> filters) {

        this.filters = filters;

        notifyDataSetChanged();
    }
}
