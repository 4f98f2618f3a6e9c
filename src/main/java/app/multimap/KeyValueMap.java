/*
 * An immutable map whose entries are fixed by its Builder; every Map call forwards to the
 * ImmutableMap that the builder produced.
 */
package app.multimap;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Read-only map from each key to its values; Guava's ImmutableMap holds it.
 */
final class KeyValueMap extends ForwardingMap {
    private final ImmutableMap map;

    private KeyValueMap(ImmutableMap map) {
        this.map = map;
    }

    @Override
    protected Map delegate() {
        return map;
    }

    static final class Builder {
        private final ImmutableMap.Builder builder;

        /**
         * expectedSize only presizes Guava's builder; putting more or fewer entries still works.
         */
        Builder(int expectedSize) {
            this.builder = ImmutableMap.builderWithExpectedSize(expectedSize);
        }

        Builder put(Object key, Object value) {
            // Guava's builder rejects a null key or value, and build() throws when the same key
            // was put twice.
            builder.put(key, value);
            return this;
        }

        KeyValueMap build() {
            return new KeyValueMap(builder.build());
        }
    }
}
