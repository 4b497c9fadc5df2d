/*
 * Builds a ListPopupWindow from one resource id in its constructor. A layout resource is inflated
 * and its direct TextView children become entries; any other resource is inflated as a menu and
 * its visible items become entries. The entries go into an ArrayAdapter that shows each through
 * toString. The caller then sets an item click listener and calls show; the anchor and width are
 * fixed here.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list popup under an anchor, with one entry per visible item of a menu resource, or per
 * TextView of a layout resource. A click hands the list and position to the item click listener;
 * the clicked Entry carries the item's id.
 */
public class MenuPopup extends ListPopupWindow {

    /**
     * Pairs an item's id with its title; simple_list_item_1 shows toString, so only the title is
     * visible.
     */
    public static class Entry {
        private final int id;
        private final CharSequence title;

        Entry(int id, CharSequence title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            // String.valueOf turns a null title into the text null instead of throwing.
            return String.valueOf(title);
        }
    }

    public MenuPopup(Context context, int res, View anchor) {
        super(context);
        List<Entry> entries = new ArrayList<>();
        // getResourceTypeName gives the resource's type name, such as layout or menu, so the id
        // alone decides how it is read.
        if ("layout".equals(context.getResources().getResourceTypeName(res))) {
            // Inflated without a parent only to read its children; the root must be a ViewGroup or
            // the cast throws, and only direct children are scanned, TextView subclasses included.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(res, null);
            for (int i = 0; i < layout.getChildCount(); i++)
                if (layout.getChildAt(i) instanceof TextView)
                    entries.add(new Entry(layout.getChildAt(i).getId(), ((TextView) layout.getChildAt(i)).getText()));
        } else {
            // The PopupMenu only supplies a Menu to inflate into and is never shown.
            Menu menu = new PopupMenu(context, anchor).getMenu();
            new MenuInflater(context).inflate(res, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Hidden items are left out, so list positions need not match menu indexes; the
                // Entry's id identifies the choice.
                if (item.isVisible())
                    entries.add(new Entry(item.getItemId(), item.getTitle()));
            }
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, entries));
        setAnchorView(anchor);
        // 180 dp in pixels; at density 2.0 the popup is 360 px wide.
        setContentWidth((int) (180 * context.getResources().getDisplayMetrics().density));
        // A modal popup receives all touch and key input while shown, and a touch outside it
        // dismisses it.
        setModal(true);
    }
}
