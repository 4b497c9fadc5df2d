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
import com.braletix.ui.objects.CoolTextView;
import com.braletix.ui.objects.CoolTextViewBold;

import java.util.List;

/**
 * Shows the user's events with date, guest counts, an icon by type and a context menu by state.
 */
public class EventAdapter extends RecyclerView.Adapter {

    private final List events;
    private final OnItemClickListener listener;
    private final Context context;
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
        View view = LayoutInflater.from(context).inflate(2131492969, viewGroup, false);
        return new EventViewHolder(view);
    }

    /**
     * Types 1 and 2 use both names, the others the celebrant's name. Type 7 shows the event's own
     * name. The rest are prefixed with eventLabel, which getEventIconRes sets, so that call must
     * come first for the same event.
     */
    private String getEventTitle(CoolEvent event, int position){
        String title = "";
        switch (event.getType()){
            case 2:
            case 1: title = event.getGroom_name() + " & " + event.getBride_name(); break;
            default: title=event.getCelebrant_name();
        }
        title = ((CoolEvent)events.get(position)).getType() == 7 ? event.getName() : eventLabel + " של " + title;
        return title;
    }

    /**
     * Also sets eventLabel as a side effect. A type outside 1 to 7 gets the default icon and keeps
     * the label from the previous call.
     */
    private int getEventIconRes(CoolEvent event){
        int resId = 2131231141;
        switch (event.getType()){
            case 1: resId = 2131231141; eventLabel = context.getString(2131886605); break;
            case 2: resId = 2131231139; eventLabel = context.getString(2131886603); break;
            case 3: resId = 2131231135; eventLabel = context.getString(2131886599); break;
            case 4: resId = 2131231136; eventLabel = context.getString(2131886598); break;
            case 5: resId = 2131231138; eventLabel = context.getString(2131886601); break;
            case 6: resId = 2131231137; eventLabel = context.getString(2131886600); break;
            case 7: resId = 2131231140; eventLabel = context.getString(2131886604); break;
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



        void bind(CoolEvent event, OnItemClickListener listener, int position){
            // Both branches set the alpha because holders are recycled. A past event's 0.3 would
            // otherwise stay on a later row.
            if(Utils.isEventPast(event)){
                itemView.setAlpha(0.3f);
            }else{
                itemView.setAlpha(1.0f);
            }
            switch (event.getActive()){
                case 1: itemView.setBackgroundTintList(null); break;
                case 2: itemView.setBackgroundTintList(AppCompatResources.getColorStateList(context, 2131099777)); break;
                case 3: itemView.setBackgroundTintList(AppCompatResources.getColorStateList(context, 2131099771)); break;
            }

            // Must precede getEventTitle below, which reads the eventLabel this call sets.
            Glide.with(context).load(getEventIconRes(event)).into(iconView);
            // These views are looked up on every bind, unlike those found in the constructor.
            dateText = itemView.findViewById(2131296553);
            comingText = itemView.findViewById(2131296502);
            notComingText = itemView.findViewById(2131296944);
            StringBuilder dateBuilder = new StringBuilder(((CoolEvent)events.get(position)).getDate());
            // Drops the characters at indexes 6 and 7; for example, "abcdefghij" becomes
            // "abcdefij". delete throws if the string is shorter than 6 characters.
            dateBuilder.delete(6, 8);
            String correctDate = dateBuilder.toString();
            dateText.setText(correctDate);

            titleText.setText(getEventTitle(event, position));
            comingText.setText(String.valueOf(event.getComingGuests()));
            notComingText.setText(String.valueOf(event.getNotComingGuests()));
            rootView.setOnClickListener(v -> {
                listener.onItemClick(event, position, "open");
            });
            menuButton.setOnClickListener(view -> showPopupMenu(event, listener, position, view));
        }

        @SuppressLint("RestrictedApi")
        private void showPopupMenu(CoolEvent event, OnItemClickListener listener,int position, View view){
            if(Utils.isEventPast(event) || event.getActive() == 3) {
                MenuPopup popup = new MenuPopup(EventAdapter.this.context, 2131623942, view);
                popup.setOnItemClickListener((parent, view1, p, id) -> {
                    popup.dismiss();
                    MenuPopup.Entry item = (MenuPopup.Entry) parent.getItemAtPosition(p);
                    if (item.getId() == 2131296560) {
                        listener.onItemClick(event, position, "delete");
                    }
                });

                popup.show();
            }else{
            if(event.getActive() == 2) {
                MenuPopup popup = new MenuPopup(EventAdapter.this.context, 2131623937, view);
                popup.setOnItemClickListener((parent, view1, p, id) -> {
                    popup.dismiss();
                    Object item = parent.getItemAtPosition(p);
                    MenuPopup.Entry mi = (MenuPopup.Entry) item;
                    String selectedAction = "";
                    if(mi.getId() == 2131296610) selectedAction="edit";
                    else if(mi.getId() == 2131296560) selectedAction = "delete";
                    else if(mi.getId() == 2131297019)selectedAction = "activate";
                    else return;
                    listener.onItemClick(event, position, selectedAction);
                });

                popup.show();
            }else if(event.getActive() == 1){
                MenuPopup popup = new MenuPopup(EventAdapter.this.context, 2131623936, view);
                popup.setOnItemClickListener((parent, view1, p, id) -> {
                    popup.dismiss();
                    Object item = parent.getItemAtPosition(p);
                    MenuPopup.Entry mi = (MenuPopup.Entry) item;
                    String selectedAction = "";
                    if(mi.getId() == 2131296610) selectedAction="edit";
                    else if(mi.getId() == 2131296560) selectedAction = "delete";
                    else if(mi.getId() == 2131296990) selectedAction = "pause";
                    else if(mi.getId() == 2131296424) selectedAction = "cancel";
                    else return;
                    listener.onItemClick(event, position, selectedAction);
                });

                popup.show();
            }
            }

        }

        EventViewHolder(View v){
            super(v);
            rootView = v;
            titleText = v.findViewById(2131297241);
            iconView = v.findViewById(2131296734);
            menuButton = v.findViewById(2131296796);
        }
    }
}
