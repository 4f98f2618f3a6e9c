/*
 * Factories for ValueCollection instances backed by an ImmutableSortedSet in the given
 * comparator's order.
 */
package app.multimap;

import com.google.common.collect.ImmutableSortedSet;

import java.util.Collection;
import java.util.Comparator;

/**
 * Value sets in a comparator's order; Guava's ImmutableSortedSet holds them.
 */
final class SortedValueSets {
    static ValueCollection createEmpty(Comparator comparator) {
        return new ValueCollection(ImmutableSortedSet.orderedBy(comparator).build());
    }

    static ValueCollection copyOf(Comparator comparator, Collection values) {
        // Sorts the values by the comparator and keeps only one of any values it ranks as equal.
        return new ValueCollection(ImmutableSortedSet.copyOf(comparator, values));
    }
}
