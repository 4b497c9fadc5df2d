/*
 * Lists envelope images and asks for more as the user scrolls down. A null item marks a loading
 * row, drawn with a progress bar instead of an image. The scroll listener calls onLoadMore with
 * the current item count when the last visible row nears the end. It then sets loading, so it
 * won't call again until the owner clears loading, and setting exhausted stops further requests.
 * Taps on an image row reach the item click listener with the action "open".
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braletix.Objects.EnvelopeChoice;
import com.braletix.R;

import java.util.List;

public class EnvelopeAdapter extends RecyclerView.Adapter {
    private final OnItemClickListener itemClickListener;
    private final OnLoadMoreListener loadMoreListener;
    private final Context context;
    private List items;

    private final RecyclerView recyclerView;
    /**
     * Filled lazily on the first downward scroll, not in the constructor.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Public so the owner can clear loading after appending items and set exhausted when no more
     * exist.
     */
    public boolean loading, exhausted;
    private int totalItemCount, lastVisiblePosition;
    /**
     * How many rows before the end a load starts.
     */
    private final int preloadCount = 2;
    private String filterValue = "", sortValue = "";

    public EnvelopeAdapter(Activity act, List items, OnItemClickListener itemClickListener, OnLoadMoreListener loadMoreListener, RecyclerView recyclerView){
        this.context = act;
        this.items = items;
        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
        this.loadMoreListener = loadMoreListener;

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a load.
                if(dy > 0){
                    if(layoutManager != null) {
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        if( !EnvelopeAdapter.this.items.isEmpty()) {
                            // For example, 20 items with row 18 the last visible gives 20 <= 18 +
                            // 2, so a load starts. At row 17 it does not start.
                            if (!loading && totalItemCount <= (lastVisiblePosition + preloadCount) && !exhausted) {
                                if (loadMoreListener != null) {
                                    loadMoreListener.onLoadMore(EnvelopeAdapter.this.items.size(), filterValue, sortValue);
                                }
                                loading = true;
                            }
                        }
                    }else{
                        // The first downward scroll only caches the manager, so the load check
                        // begins with the next one.
                        layoutManager = (LinearLayoutManager) EnvelopeAdapter.this.recyclerView.getLayoutManager();
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a loading row and 0 an image row, which onCreateViewHolder uses to pick a
        // layout.
        return items.get(position) == null ? 1 : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(EnvelopeChoice env, int position,String whereClicked);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i){
        if(viewHolder instanceof  ImageViewHolder){
            final EnvelopeChoice env = (EnvelopeChoice) items.get(viewHolder.getAdapterPosition());
            // Changes the item itself, setting print to 0 for any URI containing "env_no_print".
            if(env.getEnvelopeURI().contains("env_no_print")){
                env.setEnvelopePrint(0);
            }

            ((ImageViewHolder)viewHolder).rootView.setOnClickListener(v -> {
                // The click passes the position from this bind.
                onEnvelopeClick(env, i, v);
            });

            ((ImageViewHolder)viewHolder).envelopeImage.setClipToOutline(true);
            String imageUri = env.getEnvelopeURI();
            if(i == 0) {
                // Only the first row adds the current time as a query, so each bind loads a new
                // URL and no cached copy of that image is reused.
                imageUri = String.format("%s?%s", imageUri, System.currentTimeMillis());
            }

            Glide.with(context).load(imageUri).into(((ImageViewHolder) viewHolder).envelopeImage);
            ((ImageViewHolder)viewHolder).envelopeImage.setTransitionName("transition");
        }else if(viewHolder instanceof ProgressViewHolder){
            ((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if(i == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_envelope, viewGroup, false);
            return new ImageViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_envelope_loading, viewGroup, false);
            return new ProgressViewHolder(view);
        }
    }

    private void onEnvelopeClick(EnvelopeChoice env, int position, View v){
        itemClickListener.onItemClick(env, position, "open");
    }

    public interface OnLoadMoreListener{
        void onLoadMore(int itemCount, String filter, String sort);
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView envelopeImage;
        View rootView;

        ImageViewHolder(@NonNull View viewitem){
            super(viewitem);
            rootView = viewitem;
            envelopeImage = viewitem.findViewById(R.id.envelope_image);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        ProgressViewHolder(@NonNull View v) {
            super(v);
            progressBar = v.findViewById(R.id.envelope_progress);
        }
    }
}
