// Stand-in for androidx.recyclerview.selection (not served): which keys may be selected.
package androidx.recyclerview.selection;

public final class SelectionPredicates {
    private SelectionPredicates() {
    }

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        return (key, nextState) -> true;
    }
}
