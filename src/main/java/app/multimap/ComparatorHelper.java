/*
 * Wraps a plain Comparator in Guava's Ordering, so callers get Ordering's chaining methods on it.
 */
package app.multimap;

import com.google.common.collect.Ordering;

import java.util.Comparator;

/**
 * Guava's Ordering for a comparator.
 */
final class ComparatorHelper {
    static Ordering forComparator(Comparator comparator) {
        return Ordering.from(comparator);
    }
}
