/*
 * Copies every key and its collection of values from a KeyValueMap into an ImmutableSetMultimap
 * once, in the constructor, then forwards every multimap call to that copy. The nested Builder
 * gathers values per key in a LinkedHashMap of lists, so keys keep first-put order and a repeated
 * value is kept as a second list entry.
 */
package app.multimap;

import com.google.common.collect.ForwardingSetMultimap;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.SetMultimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Read-only multimap over a map from each key to its values; Guava's ImmutableSetMultimap holds
 * them, keeping each key's values in the order of its collection.
 */
abstract class BaseMultimap extends ForwardingSetMultimap {
    private final SetMultimap multimap;

    BaseMultimap(KeyValueMap map, int size) {
        ImmutableSetMultimap.Builder builder = ImmutableSetMultimap.builder();
        // Each entry's value must be an Iterable; any other value fails the cast with a
        // ClassCastException.
        for (Map.Entry entry : (Collection<Map.Entry>) map.entrySet()) {
            // Guava's set-multimap builder keeps one of any repeated value for a key, so a list
            // holding "x" twice yields a single "x".
            builder.putAll(entry.getKey(), (Iterable) entry.getValue());
        }
        this.multimap = builder.build();
    }

    @Override
    protected SetMultimap delegate() {
        return multimap;
    }

    static class Builder {
        final Map map = new LinkedHashMap();
        Comparator valueComparator;
        Comparator comparator;

        /** Adds the value to the key's values, in the order they are put. */
        public Builder put(Object key, Object value) {
            Collection values = (Collection) map.get(key);
            if (values == null) {
                values = new ArrayList();
                map.put(key, values);
            }
            values.add(value);
            return this;
        }
    }
}
