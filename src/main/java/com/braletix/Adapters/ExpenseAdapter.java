/*
 * Lists expenses in one of two modes chosen by the layout resource passed in. With
 * R.layout.expense_item each row shows a name, a coloured icon, a formatted sum and a menu button
 * whose popup offers edit and delete; with any other layout a row shows only a name and a plain
 * icon. Every action reaches the one listener as the expense, its position and an action string:
 * "edit" or "delete" from the popup, and for a tap on the row "edit" in the full mode or "add" in
 * the short one. Icons are found by a drawable name built from the expense type.
 */
package com.braletix.Adapters;

import app.media.Utils;

import popup.MenuPopup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braletix.R;
import com.braletix.Objects.Expense;

import java.math.BigDecimal;
import java.util.List;

public class ExpenseAdapter  extends RecyclerView.Adapter{

    private final Context context;
    private List expenses;
    private final OnItemClickListener listener;
    /**
     * Chooses the inflated row layout and, by comparison with R.layout.expense_item, which views
     * are bound and which action a row tap reports.
     */
    private final int layoutResId;

    public ExpenseAdapter(Activity context, List expenses, final int layoutResId, OnItemClickListener listener) {
        this.context = context;
        this.expenses = expenses;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }


    class ExpenseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, sumView;

        ImageView iconView, editButton;
        View itemView;

        ExpenseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.type_icon);
            // sumView and editButton stay null for any other layout; bind touches them only under
            // this same check.
            if(layoutResId == R.layout.expense_item) {
                sumView = itemView.findViewById(R.id.sum);
                editButton = itemView.findViewById(R.id.edit_button);
            }
        }
        private void onEditClick(final OnItemClickListener listener,
                                 final Expense expense,
                                 final int position, View view) {

            listener.onItemClick(expense, position, layoutResId == R.layout.expense_item ? "edit" : "add");
        }
        private void onMenuClick(final OnItemClickListener listener,
                                 final Expense expense,
                                 final int position, final View anchor) {

            final MenuPopup popupMenu = new MenuPopup(context, R.layout.popup_menu_layout_short, anchor);

            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                    // The popup is dismissed before acting, and entries other than edit and delete
                    // do nothing after it closes.
                    popupMenu.dismiss();
                    MenuPopup.Entry item = (MenuPopup.Entry )parent.getItemAtPosition(pos);
                    if (item.getId() == R.id.edit) {
                        listener.onItemClick(expense, position, "edit");
                    }
                    else if (item.getId() == R.id.delete) {
                        listener.onItemClick(expense, position, "delete");
                    }
                }
            });
            popupMenu.show();
        }

        /**
         * Listeners are set again on each bind so a recycled holder reports the row it now shows,
         * with position fixed as it was at bind time. When called from onBindViewHolder, expense
         * and expenses.get(position) are the same object.
         */
        void bind(final Expense expense, final OnItemClickListener listener, final int position) {
            nameView.setText(((Expense) expenses.get(position)).getName());
            itemView.setOnClickListener(v -> onEditClick(listener, expense, position, v));

            if(layoutResId == R.layout.expense_item) {
                // The drawable id is looked up at runtime from "xp_cl_" plus the type, e.g. type 3
                // gives xp_cl_3; getIdentifier returns 0 when no such drawable exists. Disk
                // caching is turned off for these images.
                Glide.with(context)
                        .load(context.getResources().getIdentifier("xp_cl_" + expense.getType(), "drawable", context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(iconView);
                // stripTrailingZeros drops zeros after the decimal point, so a sum of 12.0 reaches
                // Utils' formatter as 12, and the formatted text is then placed into the jod_sign
                // string.
                String currency = context.getResources().getString(R.string.jod_sign, Utils.getDecimalFormat().format(BigDecimal.valueOf(expense.getSum()).stripTrailingZeros()));
                sumView.setText(currency);
                // Positive sums are green; zero or negative sums take the name's colour.
                if(((Expense) expenses.get(position)).getSum() > 0) sumView.setTextColor(context.getResources().getColor(R.color.green));
                else sumView.setTextColor(nameView.getTextColors());
                // Only the full layout has the menu button, and its popup reports edit or delete
                // for this row.
                editButton.setOnClickListener(v -> onMenuClick(listener, expense, position, v));
            }
            else {
                // The short layout uses the plain "xp_" drawable for the same type.
                Glide.with(context)
                        .load(context.getResources().getIdentifier("xp_" + expense.getType(), "drawable", context.getPackageName()))
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(iconView);
            }

        }

    }
    public interface OnItemClickListener {
        void onItemClick(Expense expense, int position, String action);
    }
    @Override
    public int getItemCount() {
        return expenses.size();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is a single view type, so every holder is an ExpenseViewHolder; the row is taken
        // from the holder's current adapter position.
        Expense expense = ((Expense) expenses.get(holder.getAdapterPosition()));
        ((ExpenseViewHolder) holder).bind(expense, this.listener, holder.getAdapterPosition());
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ExpenseViewHolder(inflater.inflate(layoutResId, parent, false));
    }
}
