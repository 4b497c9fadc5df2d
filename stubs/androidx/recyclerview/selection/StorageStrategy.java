// Stand-in for androidx.recyclerview.selection (not served): the key type of a selection.
package androidx.recyclerview.selection;

public final class StorageStrategy<K> {
    private StorageStrategy() {
    }

    /**
     * Carries no saving logic here, unlike the library's version, which writes String keys to a
     * Bundle.
     */
    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<>();
    }
}
