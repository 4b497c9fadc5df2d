/*
 * Shows invitation cards in a grid with endless scrolling. A scroll listener attached in the
 * constructor watches downward scrolls. Once the last visible position is within prefetchThreshold
 * of the item count, it calls OnLoadMoreListener with the list size, search query and sort order,
 * then sets loadingMore. The caller clears loadingMore when a page arrives and sets noMoreItems
 * when the pages run out. A null list entry is drawn as a spinner row, and any other entry as a
 * card whose taps report "open" or "star".
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.braletix.Objects.Invitation;
import com.braletix.R;

import java.util.List;
import java.util.UUID;

public class InvitationAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<Invitation> invitations;
    private final OnItemClickListener itemClickListener;
    private final OnLoadMoreListener loadMoreListener;
    private final RecyclerView recyclerView;
    /**
     * Filled lazily on the first downward scroll and cast to GridLayoutManager, so the
     * RecyclerView must use that class or a subclass of it.
     */
    private GridLayoutManager layoutManager;
    private final int prefetchThreshold = 2;
    /**
     * loadingMore blocks repeat requests until the caller clears it. noMoreItems stops requests
     * entirely.
     */
    public boolean loadingMore, noMoreItems;

    private int totalItems, lastVisible;

    /**
     * searchQuery and sortOrder are passed unchanged to each onLoadMore call.
     */
    private String searchQuery = "";

    private String sortOrder = "";


    public InvitationAdapter(Activity activity, List<Invitation> items, OnItemClickListener onItemClickListener, OnLoadMoreListener onLoadMoreListener, RecyclerView recyclerView){

        this.context = activity;
        this.invitations = items;
        this.recyclerView = recyclerView;
        this.itemClickListener = onItemClickListener;
        this.loadMoreListener = onLoadMoreListener;

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Upward scrolls and layout passes with dy of zero never trigger a load.
                if (dy > 0) { //check if the recyclerview is being scrolled downwards

                    if(layoutManager != null) {

                        //Get total items from layout manager
                        totalItems = layoutManager.getItemCount();

                        //Get the last visible item from layout manager
                        lastVisible = layoutManager.findLastVisibleItemPosition();


                        // An empty list never requests more.
                        if (!invitations.isEmpty()) {

                            // Check if load is running
                            if (!loadingMore) {

                                // Check if (total item count <= remaining+previous visible item)
                                if (totalItems <= lastVisible + prefetchThreshold && !noMoreItems) {

                                    // For example, with 20 items the request fires once
                                    // lastVisible reaches 18. The offset passed is
                                    // invitations.size(), which counts any null loading rows.
                                    if (loadMoreListener != null) {
                                        loadMoreListener.onLoadMore(invitations.size(), searchQuery, sortOrder);
                                    }

                                    //Mark a load as running
                                    loadingMore = true;

                                }
                            }
                        }
                    }else{
                        // The scroll that first caches the layout manager does not check whether
                        // to load more.
                        layoutManager = (GridLayoutManager) InvitationAdapter.this.recyclerView.getLayoutManager();
                    }
                }
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(Invitation item, int position, String action);

    }


    @Override
    public int getItemCount() {

        return invitations.size();

    }

    @Override
    public int getItemViewType(int position) {

        // Null entries are loading placeholders with view type 1, and all others use type 0.
        // onCreateViewHolder depends on this split.
        return (invitations.get(position) == null) ?  1 : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Branches on the holder's class rather than the view type. Every card gets the same
        // transition name, "transition".
        if(holder instanceof InvitationItemViewHolder) {
            ((InvitationItemViewHolder)holder).bind(invitations.get(holder.getAdapterPosition()), itemClickListener,holder.getAdapterPosition());
            ((InvitationItemViewHolder)holder).frontImage.setTransitionName("transition");
        }else if(holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {

        // Any view type other than 0 inflates the loading row.
        if(itemType == 0) {

            View v = LayoutInflater.from(context).inflate(R.layout.item_invitation, parent, false);

            return new InvitationItemViewHolder(v);

        }else{

            View v = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);

            return new LoadingViewHolder(v);
        }

    }


    private class InvitationItemViewHolder extends RecyclerView.ViewHolder {

        ImageView frontImage, starButton, selectedIcon;
        View cardView;
        ConstraintLayout container;

        InvitationItemViewHolder(View itemView){

            super(itemView);

            cardView = itemView;

        }

        /**
         * The open listener reports the position from the last bind; the star listener reports the
         * row's position at the click, as rows above it may have been removed since.
         */
        void bind(Invitation item, OnItemClickListener itemClickListener, int position) {

            // The child views are looked up again on every bind rather than once in the
            // constructor.
            container = itemView.findViewById(R.id.invitation_layout);
            container.setOnClickListener(null);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item, position, "open");
                }
            });

            selectedIcon = itemView.findViewById(R.id.selected_icon);

            // Only a value of 1 counts as selected; any other value draws the regular border and
            // hides the icon.
            if(item.getSelected() == 1) {
                cardView.setBackgroundResource(R.drawable.container_border_highlight);
                selectedIcon.setVisibility(View.VISIBLE);
            }else{
                cardView.setBackgroundResource(R.drawable.container_border_regular);
                selectedIcon.setVisibility(View.GONE);
            }

            frontImage = itemView.findViewById(R.id.front_card);
            frontImage.setClipToOutline(true);

            RequestBuilder g = null;

            // The first row gets a random query suffix, so its URL differs on every bind. Glide
            // therefore doesn't find it in its cache and fetches it again. The other rows use the
            // plain URL.
            if(position == 0) {
                String uuid = "?" + UUID.randomUUID().toString();
                g = Glide.with(context).load(item.getUrl_front()+uuid).apply(RequestOptions.placeholderOf(R.drawable.ic_invitation_place_holder));


            }else {
                g = Glide.with(context).load(item.getUrl_front());

            }

            g.into(frontImage);


            starButton = itemView.findViewById(R.id.star_button);
            starButton.setOnClickListener(v -> onStarClicked(itemClickListener, item, getAdapterPosition(), v));

            // The star state is read from invitations at the bound position rather than from item.
            if(invitations.get(position).getStarred()) {
                starButton.setImageResource(R.drawable.ic_star_selected);
            }else{
                starButton.setImageResource(R.drawable.ic_star_normal);
            }

        }

        /**
         * Plays the shake animation and then reports "star". The star icon changes only when
         * setItemStarred rebinds the row.
         */
        private void onStarClicked(OnItemClickListener itemClickListener, Invitation item, int position, View view) {

            starButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
            itemClickListener.onItemClick(item, position, "star");

        }

    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;

        LoadingViewHolder(View view) {

            super(view);

            progressBar = view.findViewById(R.id.progressBar1);

        }
    }

    /**
     * listSize is the adapter's list size when the load fires, loading rows included.
     */
    public interface OnLoadMoreListener {

        void onLoadMore(int listSize, String search, String order);

    }

    /**
     * Sets the flag on the stored item and redraws only that row. The position must be within the
     * list.
     */
    public void setItemStarred(int position, boolean isStarred) {

        invitations.get(position).setStarred(isStarred);
        notifyItemChanged(position);
    }
}
