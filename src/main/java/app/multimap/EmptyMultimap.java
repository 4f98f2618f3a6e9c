/*
 * A single shared instance built from an empty KeyValueMap, with size zero and no comparator.
 */
package app.multimap;

/**
 * The shared multimap with no keys.
 */
final class EmptyMultimap extends SortedValueMultimap {
    static final EmptyMultimap EMPTY = new EmptyMultimap();

    private EmptyMultimap() {
        super(new KeyValueMap.Builder(0).build(), 0, null);
    }
}
