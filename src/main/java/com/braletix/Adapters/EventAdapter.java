/*
 * Shows the user's events as cards, each with a type icon, title, date, coming and not-coming
 * counts and a menu. The menu's entries depend on whether the event is past and on its active
 * state. Taps and menu choices go to one OnItemClickListener as an action string: "open", "edit",
 * "delete", "pause", "cancel" or "activate". The title uses eventLabel, a field that
 * getEventIconRes sets as a side effect, so bind must call that before getEventTitle, as it does.
 */
package com.braletix.Adapters;

import app.media.Utils;

import popup.MenuPopup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.braletix.Objects.CoolEvent;
import com.braletix.R;
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    private final List events;
    private final OnItemClickListener listener;
    private final Context context;
    /**
     * Holds the label of the most recently resolved event type and is shared across all rows.
     */
    private String eventLabel;

    public EventAdapter(Activity act, List events, OnItemClickListener listener){
        this.context = act;
        this.events = events;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i){
        CoolEvent event = (CoolEvent) events.get(viewHolder.getAdapterPosition());
        ((EventViewHolder)viewHolder).bind(event, listener, viewHolder.getAdapterPosition());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_event, viewGroup, false);
        return new EventViewHolder(view);
    }

    /**
     * Types 1 and 2 use the groom and bride names joined by " & ", and other types use the
     * celebrant name. Type 7 then takes the event's own name alone. Any other type prefixes the
     * names with eventLabel and a literal separator.
     */
    private String getEventTitle(CoolEvent event, int position){
        String title = "";
        switch (event.getType()){
            case 2:
            case 1: title = event.getGroom_name() + " & " + event.getBride_name(); break;
            default: title=event.getCelebrant_name();
        }
        // The type is read again from the list at the given position, which is the same event when
        // bind passes its own position.
        title = ((CoolEvent)events.get(position)).getType() == 7 ? event.getName() : eventLabel + " של " + title;
        return title;
    }

    /**
     * Falls back to the wedding icon. For an unlisted type, eventLabel keeps the value from the
     * last row bound.
     */
    private int getEventIconRes(CoolEvent event){
        int resId = R.drawable.ic_event_wedding;
        switch (event.getType()){
            case 1: resId = R.drawable.ic_event_wedding; eventLabel = context.getString(R.string.event_label_wedding); break;
            case 2: resId = R.drawable.ic_event_engagement; eventLabel = context.getString(R.string.event_label_engagement); break;
            case 3: resId = R.drawable.ic_event_birthday; eventLabel = context.getString(R.string.event_label_birthday); break;
            case 4: resId = R.drawable.ic_event_bmitzvah; eventLabel = context.getString(R.string.event_label_bar_mitzvah); break;
            case 5: resId = R.drawable.ic_event_btmitzvah; eventLabel = context.getString(R.string.event_label_bt_mitzvah); break;
            case 6: resId = R.drawable.ic_event_brit; eventLabel = context.getString(R.string.event_label_brit); break;
            case 7: resId = R.drawable.ic_event_other; eventLabel = context.getString(R.string.event_label_other); break;
        }
        return resId;
    }

    public interface OnItemClickListener {
        void onItemClick(CoolEvent event, int position, String whereClicked);
    }

    private class EventViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        CoolTextViewBold dateText;
        CoolTextViewBold comingText;
        CoolTextViewBold notComingText;
        ImageView iconView;
        CoolTextView titleText;
        ImageView menuButton;



        /**
         * Recycled views carry the previous row's state, so bind sets alpha on both branches. Past
         * events are dimmed to 0.3.
         */
        void bind(CoolEvent event, OnItemClickListener listener, int position){
            if(Utils.isEventPast(event)){
                itemView.setAlpha(0.3f);
            }else{
                itemView.setAlpha(1.0f);
            }
            // Active 1 clears the tint, 2 applies the paused tint and 3 the cancelled tint. Any
            // other value leaves the tint the recycled view already had.
            switch (event.getActive()){
                case 1: itemView.setBackgroundTintList(null); break;
                case 2: itemView.setBackgroundTintList(AppCompatResources.getColorStateList(context, R.color.event_paused_tint)); break;
                case 3: itemView.setBackgroundTintList(AppCompatResources.getColorStateList(context, R.color.event_cancelled_tint)); break;
            }

            Glide.with(context).load(getEventIconRes(event)).into(iconView);
            // Unlike the title, icon and menu views, these three are looked up on every bind.
            dateText = itemView.findViewById(R.id.date_text);
            comingText = itemView.findViewById(R.id.coming_count);
            notComingText = itemView.findViewById(R.id.not_coming_count);
            StringBuilder dateBuilder = new StringBuilder(((CoolEvent)events.get(position)).getDate());
            // Removes the characters at indexes 6 and 7. The date must be at least six characters
            // long, or this throws.
            dateBuilder.delete(6, 8);
            String correctDate = dateBuilder.toString();
            dateText.setText(correctDate);

            titleText.setText(getEventTitle(event, position));
            comingText.setText(String.valueOf(event.getComingGuests()));
            notComingText.setText(String.valueOf(event.getNotComingGuests()));
            rootView.setOnClickListener(v -> {
                // The position is captured at bind time and reported with the "open" action.
                listener.onItemClick(event, position, "open");
            });
            menuButton.setOnClickListener(view -> showPopupMenu(event, listener, position, view));
        }

        @SuppressLint("RestrictedApi")
        private void showPopupMenu(CoolEvent event, OnItemClickListener listener,int position, View view){
            // A past or cancelled event offers only delete.
            if(Utils.isEventPast(event) || event.getActive() == 3) {
                MenuPopup popup = new MenuPopup(EventAdapter.this.context, R.menu.menu_event_past, view);
                popup.setOnItemClickListener((parent, view1, p, id) -> {
                    popup.dismiss();
                    MenuPopup.Entry item = (MenuPopup.Entry) parent.getItemAtPosition(p);
                    if (item.getId() == R.id.delete) {
                        listener.onItemClick(event, position, "delete");
                    }
                });

                popup.show();
            }else{
            // A paused event offers edit, delete and reactivate. Any other entry returns without
            // calling the listener.
            if(event.getActive() == 2) {
                MenuPopup popup = new MenuPopup(EventAdapter.this.context, R.menu.menu_event_paused, view);
                popup.setOnItemClickListener((parent, view1, p, id) -> {
                    popup.dismiss();
                    Object item = parent.getItemAtPosition(p);
                    MenuPopup.Entry mi = (MenuPopup.Entry) item;
                    String selectedAction = "";
                    if(mi.getId() == R.id.edit) selectedAction="edit";
                    else if(mi.getId() == R.id.delete) selectedAction = "delete";
                    else if(mi.getId() == R.id.reactivate_event)selectedAction = "activate";
                    else return;
                    listener.onItemClick(event, position, selectedAction);
                });

                popup.show();
            }else if(event.getActive() == 1){
                MenuPopup popup = new MenuPopup(EventAdapter.this.context, R.menu.menu_event_active, view);
                popup.setOnItemClickListener((parent, view1, p, id) -> {
                    popup.dismiss();
                    Object item = parent.getItemAtPosition(p);
                    MenuPopup.Entry mi = (MenuPopup.Entry) item;
                    String selectedAction = "";
                    if(mi.getId() == R.id.edit) selectedAction="edit";
                    else if(mi.getId() == R.id.delete) selectedAction = "delete";
                    else if(mi.getId() == R.id.pause_event) selectedAction = "pause";
                    else if(mi.getId() == R.id.cancel_event) selectedAction = "cancel";
                    else return;
                    listener.onItemClick(event, position, selectedAction);
                });

                popup.show();
            }
            }

        }

        /**
         * Caches the title, icon and menu views once per holder.
         */
        EventViewHolder(View v){
            super(v);
            rootView = v;
            titleText = v.findViewById(R.id.title_text);
            iconView = v.findViewById(R.id.icon_event_type);
            menuButton = v.findViewById(R.id.menu_button_event);
        }
    }
}
