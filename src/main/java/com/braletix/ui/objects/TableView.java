/*
 * A tile for one item of a floor layout. The constructor inflates an icon and two white text
 * fields into an inner container and fills them from XML attributes. setTableInfo then redraws the
 * tile from a Table: for the type "table" it picks the icon from the guest count and relation code
 * and writes the number and initials, while the other known types only change the icon.
 * setTableView changes only the icon, and adjustNumberLayout moves the number down to the
 * container's bottom edge. The Table given to setTableObject is only stored for callers; none of
 * the drawing methods read it.
 */
package com.braletix.ui.objects;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.braletix.Objects.Table;
import com.braletix.R;

public class TableView extends ConstraintLayout {

    private ConstraintLayout container;
    private CoolTextView numberView, assignedNumberView;
    private ImageView icon;

    /**
     * Held only so that callers can read it back through getTableObject.
     */
    private Table tableObject;

    /**
     * Passes null attributes, which obtainStyledAttributes accepts, so tiles created in code run
     * the same setup and get their content through the setters.
     */
    public TableView(Context context){
        super(context);
        initViews(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.icon_tile_table, this, true);

        container = findViewById(R.id.container);
        icon = findViewById(R.id.icon);
        numberView = findViewById(R.id.tableNumberView);
        assignedNumberView = findViewById(R.id.tableAssignedNumberView);

        numberView.setTextColor(context.getResources().getColor(R.color.white));
        assignedNumberView.setTextColor(context.getResources().getColor(R.color.white));


        // The icon and both numbers come from the layout's app:icon, app:tableNumber and
        // app:assignedNumber.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TableView);
        icon.setImageDrawable(attributes.getDrawable(R.styleable.TableView_icon));
        numberView.setText(attributes.getText(R.styleable.TableView_tableNumber));
        assignedNumberView.setText(attributes.getText(R.styleable.TableView_assignedNumber));

        attributes.recycle();
    }

    public ImageView getIcon() {
        return icon;
    }

    /**
     * Only a count of 1 or 2 guests lets the relation choose the icon: relations 0–2 give
     * table_yarok_icon, 4–6 give the brown icon, 3 and 7 give the red icon, and any other value
     * falls back to table_yarok_icon. Every other guest count, including 0, gives
     * table_yarok_icon. For example, 2 guests with relation 5 give brown, while 3 guests with
     * relation 5 give table_yarok_icon.
     */
    private int getTableIconResource(Table table, int guestsInTable) {

        if ((guestsInTable == 1) || (guestsInTable == 2)) {
            if ((table.getRelation() == 0) ||
                    (table.getRelation() == 1) ||
                    (table.getRelation() == 2)) {
                return R.drawable.table_yarok_icon;
            } else if ((table.getRelation() == 4) ||
                    (table.getRelation() == 5) ||
                    (table.getRelation() == 6)) {
                return R.drawable.table_brown_icon;
            } else if ((table.getRelation() == 3) ||
                    (table.getRelation() == 7)) {
                return R.drawable.table_red_icon;
            } else {
                return R.drawable.table_yarok_icon;
            }
        } else {
            return R.drawable.table_yarok_icon;
        }

    }

    public void adjustNumberLayout() {
        // The clone copies the container's current constraints, so applyTo changes only the new
        // bottom connection of the number view.
        ConstraintSet newSet = new ConstraintSet();

        newSet.clone(container);
        newSet.connect(R.id.tableNumberView, ConstraintSet.BOTTOM, R.id.container, ConstraintSet.BOTTOM);
        newSet.applyTo(container);

        // The params object is edited in place, keeping the left, right and bottom margins, and
        // the new top margin of 0 takes effect at the container's next layout.
        MarginLayoutParams params = (MarginLayoutParams) numberView.getLayoutParams();
        params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);

    }

    public Table getTableObject() { return tableObject; }

    @Override
    public boolean performClick(){
        return super.performClick();
    }

    public void setAssignedNumber(String input) {
        assignedNumberView.setText(input);
    }

    public void setIcon(int resource) {
        icon.setImageResource(resource);
    }

    public void setNumber(String input) {
        numberView.setText(input);
    }

    public void setTableObject(Table table) { tableObject = table; }

    /**
     * Only hupa, dj and bar change the icon; "table" and any unlisted type leave the tile as it
     * is. Like any switch on a String, it throws NullPointerException if the type is null.
     */
    public void setTableView(Table table) {
        switch(table.getType()) {
            case "table":
                break;
            case "hupa":
                icon.setImageResource(R.drawable.hupa_icon);
                break;
            case "dj":
                icon.setImageResource(R.drawable.dj_icon);
                break;
            case "bar":
                icon.setImageResource(R.drawable.bar_icon);
                break;
        }
    }

    /**
     * For example, a "table" numbered 12 with 1 guest and relation 3 shows the red icon, "12" and
     * the initials. The hupa, dj and bar types set only their icon and leave both texts unchanged,
     * and an unlisted type changes nothing.
     */
    public void setTableInfo(Table table, int guestsInTable, String tableInitials) {
        switch(table.getType()) {
            case "table":
                icon.setImageResource(getTableIconResource(table, guestsInTable));
                numberView.setText(String.valueOf(table.getNumber()));
                assignedNumberView.setText(tableInitials);
                break;
            case "hupa":
                icon.setImageResource(R.drawable.hupa_icon);
                break;
            case "dj":
                icon.setImageResource(R.drawable.dj_icon);
                break;
            case "bar":
                icon.setImageResource(R.drawable.bar_icon);
                break;
        }
    }

}
