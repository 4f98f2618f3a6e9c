/*
 * A read-only set of one key's values that forwards every Set call to an ImmutableSet; the static
 * factories build it either empty or from a collection.
 */
package app.multimap;

import com.google.common.collect.ForwardingSet;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

/**
 * One key's values, read-only; Guava's ImmutableSet holds them.
 */
class ValueCollection extends ForwardingSet {
    private final ImmutableSet values;

    ValueCollection(ImmutableSet values) {
        this.values = values;
    }

    static ValueCollection empty() {
        return new ValueCollection(ImmutableSet.of());
    }

    static ValueCollection copyOf(Collection values) {
        // ImmutableSet.copyOf drops duplicates, keeps first-seen order and throws on a null
        // element.
        return new ValueCollection(ImmutableSet.copyOf(values));
    }

    @Override
    protected Set delegate() {
        return values;
    }
}
