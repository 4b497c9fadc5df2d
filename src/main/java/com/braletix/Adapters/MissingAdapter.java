/*
 * Shows missing guests by name, one missing_item row each, and reports a row tap to the listener
 * with the action "open". The list passed in is held as given, not copied.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletix.Objects.MissingGuest;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextView;

import java.util.List;

public class MissingAdapter extends RecyclerView.Adapter {

    private final int layoutRes;
    private final List<MissingGuest> items;
    private final OnItemClickListener itemClickListener;
    private final Activity activity;

    public MissingAdapter(Activity activity, List<MissingGuest> missingList, OnItemClickListener listener) {

        this.activity = activity;
        this.items = missingList;
        this.layoutRes = R.layout.missing_item;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reads by adapter position. The same index is passed to bind, which reads the name from
        // items with it.
        final MissingGuest guest = items.get(holder.getAdapterPosition());

        ((MissingViewHolder)holder).bind(guest, itemClickListener,holder.getAdapterPosition());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(layoutRes, parent, false);

        return new MissingViewHolder(v);
    }



    private class MissingViewHolder extends RecyclerView.ViewHolder {

        View root;
        CoolTextView nameView;

        MissingViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            nameView = itemView.findViewById(R.id.missing_name);
        }

        void bind(MissingGuest item, OnItemClickListener itemClickListener, int position) {

            nameView.setText(items.get(position).getName());

            // The position is captured at bind time, so a tap reports the index from the last
            // bind.
            root.setOnClickListener(v -> onItemClicked(itemClickListener, item, position, v));

        }

        private static void onItemClicked(OnItemClickListener itemClickListener, MissingGuest item, int position, View view) {

            itemClickListener.onItemClick(item, position, "open");

        }
    }





    /**
     * The only action this adapter reports is "open".
     */
    public interface OnItemClickListener {

        void onItemClick(MissingGuest item, int position, String action);

    }
}
