/*
 * Shows a fixed list of ProductItem entries as buttons, each with an icon loaded through Glide
 * from the item's drawable resource and a text label. Row clicks go to the caller's listener with
 * the action "open". The list is kept as given and the adapter has no method to replace it or to
 * notify changes.
 */
package com.braletix.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braletix.Objects.ProductItem;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextViewBold;

import java.util.List;

public class StoreButtonsAdapter extends RecyclerView.Adapter {
    private final List items;
    private final OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ProductItem item, int position,String action);
    }

    public StoreButtonsAdapter(List items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The lookup uses the position argument at bind time; the click handler reads the position
        // again when the click happens.
        ProductItem productItem = (ProductItem) items.get(position);
        StoreButtonViewHolder productViewHolder=(StoreButtonViewHolder)holder;
        // The Glide request is started from the row view, because the adapter keeps no context
        // field.
        Glide.with(productViewHolder.rootView).load(productItem.getDrawableRes()).into(productViewHolder.iconView);
        productViewHolder.labelView.setText(productItem.getLabel());
        productViewHolder.rootView.setOnClickListener(view -> {  onItemOpen(productItem,holder,view); });

    }

    private void onItemOpen(ProductItem item,RecyclerView.ViewHolder holder,View view) {
        // The position is read from the holder at click time, so it reflects the row's current
        // adapter position, while the item is the one captured when the row was bound.
        listener.onItemClick(item, holder.getAdapterPosition(),"open");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_button_holder, parent, false);
        return new StoreButtonViewHolder(view);
    }

    /**
     * Static holder that only looks up the icon and label views once per inflated row.
     */
    private static class StoreButtonViewHolder extends RecyclerView.ViewHolder{
        CoolTextViewBold labelView;
        ImageView iconView;
        View rootView;
        StoreButtonViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            iconView = itemView.findViewById(R.id.button_icon);
            labelView = itemView.findViewById(R.id.button_label);
        }
    }
}
