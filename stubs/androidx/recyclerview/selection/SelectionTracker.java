// Stand-in for androidx.recyclerview.selection (not served): a small working replacement with the
// members the app calls. The tracker keeps the selected keys, selects the item under a long press,
// toggles the item under a tap while a selection exists, rebinds the changed rows and tells its
// observers.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectionTracker<K> {

    public interface SelectionPredicate<K> {
        boolean canSetStateForKey(K key, boolean nextState);
    }

    public abstract static class SelectionObserver<K> {
        public void onSelectionChanged() {
        }
    }

    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final SelectionPredicate<K> predicate;

    SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, ItemDetailsLookup<K> lookup,
                     SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.predicate = predicate;
        GestureDetector gestures = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
                if (details != null && details.getSelectionKey() != null)
                    select(details.getSelectionKey());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
                if (!hasSelection() || details == null || details.getSelectionKey() == null)
                    return false;
                K key = details.getSelectionKey();
                if (isSelected(key))
                    deselect(key);
                else
                    select(key);
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return gestures.onTouchEvent(e) && hasSelection();
            }
        });
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return selection.size() > 0;
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return key != null && selection.contains(key);
    }

    public boolean select(K key) {
        if (isSelected(key) || !predicate.canSetStateForKey(key, true))
            return false;
        selection.keys.add(key);
        changed(key);
        return true;
    }

    public boolean deselect(K key) {
        if (!isSelected(key) || !predicate.canSetStateForKey(key, false))
            return false;
        selection.keys.remove(key);
        changed(key);
        return true;
    }

    public boolean clearSelection() {
        if (!hasSelection())
            return false;
        // Observers hear once per key here, whereas the library's tracker tells them once for the
        // whole clear.
        for (K key : new ArrayList<>(selection.keys))
            deselect(key);
        return true;
    }

    private void changed(K key) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // The row is rebound without a payload, whereas the library's tracker passes a
        // selection-change payload with it.
        if (adapter != null)
            adapter.notifyItemChanged(keyProvider.getPosition(key));
        for (SelectionObserver<K> observer : observers)
            observer.onSelectionChanged();
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> lookup;
        private SelectionPredicate<K> predicate = (key, nextState) -> true;

        /**
         * selectionId and storage are ignored here, so nothing is saved or restored; the library
         * uses them for the tracker's instance state.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> lookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.lookup = lookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, lookup, predicate);
        }
    }
}
