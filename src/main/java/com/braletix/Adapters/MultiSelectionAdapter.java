/*
 * Shows Guest rows in a RecyclerView in one of two layouts chosen by mode, filters them by name,
 * and in mode 0 keeps a multi-selection on the Guest objects themselves. The adapter holds two
 * list references: allGuests is fixed at construction and is the source for every filter pass,
 * while items is what is displayed and is replaced by setItems or by a filter result.
 * onCreateViewHolder inflates the caller's layout and looks up the views that mode needs.
 * onBindViewHolder hands the guest at the holder's position to bind, which fills the row and
 * installs its click handler. Mode 2 rows report clicks to the listener as "edit", while mode 0
 * rows toggle selection locally and show a phone picker when a guest has several numbers.
 */
package com.braletix.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braletix.Objects.Guest;
import com.braletix.R;
import com.braletix.ui.objects.CoolButton;
import com.braletix.ui.objects.CoolTextView;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionAdapter extends RecyclerView.Adapter implements Filterable {
    private final Context context;
    /**
     * Source list for filtering; it starts as the same list object as items and is never
     * reassigned, so setItems changes only what is shown, not what a later filter searches.
     */
    private final List allGuests;
    private List items;
    private final int layoutId;
    /**
     * Layout mode: 2 shows present status with badge icons and reports clicks as edit, 0 supports
     * selection with a phone choice; any other value binds only the photo and name.
     */
    private final int mode;

    private final OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(Guest guest, int position,String action);
    }
    /**
     * Replaces the displayed list and redraws every row; allGuests is left as it was, so the next
     * filter still runs over the constructor's list.
     */
    public void setItems(List newItems) {
        items = newItems;
        notifyDataSetChanged();
    }
    /**
     * The items argument is stored twice, as the displayed list and as the filter source, and both
     * fields refer to the same list object.
     */
    public MultiSelectionAdapter(Activity context,int mode, List items, int layoutId, OnItemClickListener listener) {
        this.context = context;
        this.mode=mode;
        this.items = items;
        this.allGuests = items;
        this.layoutId=layoutId;
        this.listener = listener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                List filterList = new ArrayList<>();
                String query = constraint.toString();
                if (query.isEmpty()) {
                    filterList = allGuests;
                } else {
                    for (Guest guest : (List<Guest>) allGuests) {
                        if (guest.getGuestName().toLowerCase().contains(query.toLowerCase())) {
                            filterList.add(guest);
                        }
                    }
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = filterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after filtering, so the displayed list is swapped here
                // before redrawing; for an empty query items becomes the allGuests object again.
                items = (ArrayList) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * RecyclerView pools holders by view type, so a holder is only ever reused for the same
     * position; onCreateViewHolder ignores the type and always inflates layoutId.
     */
    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type
        return position;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position instead of the position argument and passes
        // that value on, so bind and the click handlers index items with it.
        int currentPos = holder.getAdapterPosition();
        Guest guest= (Guest) items.get(currentPos);
        ((GuestViewHolder) holder).bind(guest,listener,holder.getAdapterPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so its layout params apply, but not attached, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new GuestViewHolder(view);
    }

    /**
     * Inner holder so it can read the adapter's context, mode and items; it looks up only the
     * views its mode uses, and the other mode's view fields stay null.
     */
    private class GuestViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,statusText;
        ImageView photoView,extraIcon,badgeIcon,editIcon,selectIcon;
        LinearLayout phoneContainer;
        View rootView;
        GuestViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            nameText = itemView.findViewById(R.id.guest_name);
            photoView = itemView.findViewById(R.id.guest_image);
            statusText=itemView.findViewById(R.id.status_text);
            if(mode==2) {
                badgeIcon=itemView.findViewById(R.id.bagde_image);
                extraIcon=itemView.findViewById(R.id.photo_after);
            }
            if(mode==0) {
                selectIcon=itemView.findViewById(R.id.select_image);
                editIcon=itemView.findViewById(R.id.edit_image);
                phoneContainer=itemView.findViewById(R.id.phone_container);
            }
        }

        /**
         * Photo and name are read from items at pos, which is the same Guest that onBindViewHolder
         * passed in; the rest of the row reads guest directly.
         */
        void bind(Guest guest, OnItemClickListener listener, int pos) {
            Glide.with(context).load(((Guest) items.get(pos)).getPhotoUri()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.profile_icon)).into(photoView);
            nameText.setText(((Guest) items.get(pos)).getGuestName());

            if(mode==2) {
                int extraDrawableIdentifier=R.drawable.expense_icon_appear;
                int badgeDrawableIdentifier=R.drawable.satisfied_bagde;
                String statusString = "";
                boolean showTransparentBadge = false;
                // Sum 0 with empty present text gives the expectation string in grey. Sum 500 with
                // empty text gives "500" in white with the coin icon and the satisfied badge. Sum
                // 500 with "flowers" gives "500 + flowers" with the unsatisfied badge. Sum 0 with
                // "flowers" gives "flowers" with the unsatisfied badge.
                if(guest.getPresentSum()==0 && guest.getPresentString().isEmpty()) {
                    statusString=context.getString(R.string.status_expectation);
                    statusText.setTextColor(context.getResources().getColor(R.color.edit_bagde_grey,context.getTheme()));
                }else {



                    if (guest.getPresentSum() > 0) {
                        statusString += String.valueOf(guest.getPresentSum());
                        extraDrawableIdentifier = R.drawable.present_coin;
                    } else {
                        // The sum is non-zero or the text is non-empty here, so the flag survives
                        // the next block only when the sum is negative and the text is empty; that
                        // case shows the thanks string in green.
                        showTransparentBadge = true;
                    }


                    if (!guest.getPresentString().isEmpty()) {
                        badgeDrawableIdentifier=R.drawable.unsatisfied_bagde;
                        if(guest.getPresentSum()>0) {
                            statusString+=" + "+guest.getPresentString();
                        }else {
                            statusString+=guest.getPresentString();
                        }
                        showTransparentBadge = false;
                    }
                    // White is set before the thanks check so that the green colour below
                    // overrides it.
                    statusText.setTextColor(context.getResources().getColor(R.color.white,context.getTheme()));
                    if (showTransparentBadge) {

                        statusString = context.getString(R.string.status_thanks);
                        statusText.setTextColor(context.getResources().getColor(R.color.thanks_green,context.getTheme()));
                    }
                }
                statusText.setText(statusString);
                Glide.with(context).load(extraDrawableIdentifier).into(extraIcon);
                Glide.with(context).load(badgeDrawableIdentifier).into(badgeIcon);
                // Clicking anywhere on the row forwards the bound guest and position to the
                // listener with the action "edit".
                rootView.setOnClickListener(view -> { onEditClick(listener,guest,pos,view); });
            }
            if(mode==0) {
                // Selection is read from the Guest object, so a selected guest keeps its tint and
                // check image after rebinding or filtering. BlendModeColorFilter needs API 29 (Q);
                // older versions use the PorterDuff overload with the same DARKEN mode.
                if(guest.isSelected()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        rootView.getBackground().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(context, R.color.green_of_guests), BlendMode.DARKEN));
                    }else {
                        rootView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green_of_guests), PorterDuff.Mode.DARKEN);
                    }
                    Glide.with(context).load(R.drawable.mdi_check_white).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.profile_icon)).into(photoView);
                }else {
                    // Clearing is needed because this row's background drawable may still carry
                    // the tint from a selected guest that was bound or clicked here earlier.
                    rootView.getBackground().clearColorFilter();
                    Glide.with(context).load(((Guest) items.get(pos)).getPhotoUri()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.profile_icon)).into(photoView);
                }

                // Mode 0 clicks never reach the listener; selection is recorded on the Guest
                // through onCardClick.
                rootView.setOnClickListener(view->{ onCardClick(guest,pos,view); });
            }

        }


        /**
         * Ignores the clicked view and only forwards the guest, the position and the fixed action
         * string.
         */
        private static void onEditClick(OnItemClickListener listener,Guest guest,int pos,View view) {
            listener.onItemClick(guest,pos,"edit");
        }


        /**
         * Toggles selection. Deselecting clears the tint, restores the photo and hides the phone
         * picker. For a guest with more than one temporary phone number, a click only shows the
         * picker, and the guest is selected later in onPhoneChosen. With zero or one number the
         * guest is selected at once.
         */
        private void onCardClick(Guest guest,int pos,View view) {
            if(guest.isSelected()) {
                rootView.getBackground().clearColorFilter();
                guest.setSelected(false);
                Glide.with(context).load(((Guest) items.get(pos)).getPhotoUri()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.profile_icon)).into(photoView);
                phoneContainer.setVisibility(View.GONE);
            }else {
                if(guest.getTempPhoneList().size()>1) {
                   // Cleared first so that clicking an unselected guest again rebuilds the rows
                   // instead of adding a second set.
                   phoneContainer.removeAllViews();
                   phoneContainer.setVisibility(View.VISIBLE);
                   for(String phoneNumber:guest.getTempPhoneList()) {
                       LayoutInflater inflater = (LayoutInflater) context
                               .getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                       // Each number gets its own row, inflated without a parent, and that row's
                       // button chooses that exact number.
                       View layout = inflater.inflate(R.layout.selection_phone_holder, null);
                       CoolTextView phoneText=layout.findViewById(R.id.phone_number);
                       CoolButton selectPhoneButton=layout.findViewById(R.id.select_phone_button);
                       phoneText.setText(phoneNumber);
                       selectPhoneButton.setOnClickListener(v->{
                           onPhoneChosen(guest,phoneNumber,v);
                       });
                       phoneContainer.addView(layout);

                   }
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        rootView.getBackground().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(context, R.color.green_of_guests), BlendMode.DARKEN));
                    }else {
                        rootView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green_of_guests), PorterDuff.Mode.DARKEN);
                    }
                    guest.setSelected(true);
                    Glide.with(context).load(R.drawable.mdi_check_white).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.profile_icon)).into(photoView);
                }



            }

        }

        private void onPhoneChosen(Guest guest,String phoneNumber,View view) {
            // Narrows the temporary list to the chosen number, leaving one entry, so after a
            // deselect the next click selects this guest directly without the picker.
            guest.getTempPhoneList().clear();
            guest.getTempPhoneList().add(phoneNumber);
            phoneContainer.setVisibility(View.GONE);
            // Same tint and check image as direct selection in onCardClick and bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                rootView.getBackground().setColorFilter(new BlendModeColorFilter(ContextCompat.getColor(context, R.color.green_of_guests), BlendMode.DARKEN));
            }else {
                rootView.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green_of_guests), PorterDuff.Mode.DARKEN);
            }
            guest.setSelected(true);
            Glide.with(context).load(R.drawable.mdi_check_white).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.profile_icon)).into(photoView);
        }
    }
}
