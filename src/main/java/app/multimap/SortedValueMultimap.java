/*
 * Builds immutable maps from keys to value collections, with values kept in a sorted set when a
 * value comparator is given and in a plain copied collection otherwise. The builder's entries go
 * into fromMapEntries, optionally sorted by key first. That method drops keys whose copied values
 * are empty and sums the remaining value counts into the stored size.
 */
package app.multimap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public class SortedValueMultimap extends BaseMultimap implements MultimapContract {
    final   private transient ValueCollection values;

     SortedValueMultimap(KeyValueMap map, int size, Comparator valueComparator) {
        super(map,size);
        this.values = createValueSet(valueComparator);
    }

    private static ValueCollection createValueSet(Comparator valueComparator) {
        // A null comparator means values keep insertion order, so an empty plain collection is
        // used instead of a sorted set.
        return valueComparator == null?ValueCollection.empty():SortedValueSets.createEmpty(valueComparator);
    }

    static SortedValueMultimap fromMapEntries(Collection mapEntries, Comparator valueComparator) {
        if(mapEntries.isEmpty()) {
            return empty();
        } else {
            KeyValueMap.Builder mapBuilder = new KeyValueMap.Builder(mapEntries.size());
            int i = 0;

            for(Map.Entry mapEntry : (Collection<Map.Entry>) mapEntries) {
                Object k = mapEntry.getKey();
                ValueCollection vs = copyValues(valueComparator, (Collection)mapEntry.getValue());
                // Keys whose values copy to an empty collection are left out, so every stored key
                // maps to at least one value and the count only covers kept values.
                if(!vs.isEmpty()) {
                    mapBuilder.put(k, vs);
                    i += vs.size();
                }
            }

            return new SortedValueMultimap(mapBuilder.build(), i, valueComparator);
        }
    }

    public static SortedValueMultimap empty() {
        return EmptyMultimap.EMPTY;
    }

    private static ValueCollection copyValues(Comparator valueComparator, Collection values) {
        return valueComparator == null?ValueCollection.copyOf(values):SortedValueSets.copyOf(valueComparator, values);
    }

    public static final class Builder extends BaseMultimap.Builder{

        public SortedValueMultimap build() {
            Collection mapEntries = this.map.entrySet();
            if(this.comparator != null) {
                // Key order is applied only when a key comparator is set; otherwise entries keep
                // the builder map's iteration order.
                mapEntries = ComparatorHelper.forComparator(Map.Entry.comparingByKey(this.comparator)).sortedCopy((Iterable)mapEntries);
            }

            return SortedValueMultimap.fromMapEntries((Collection)mapEntries, this.valueComparator);
        }
    }
}
