/*
 * Checks SortedValueMultimap, a map from each key to values kept in a comparator's order. It
 * covers both ways to build one: fromMapEntries, which takes entry lists and a value comparator,
 * and the Builder, which collects put calls until build. The cases pin several rules: duplicates
 * collapse, keys with no values drop out of keySet, size counts every value, empty input yields
 * one shared instance, and the builder sorts keys and values with separate comparators.
 */
package app.multimap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortedValueMultimapTest {
    @Test
    public void buildsFromEntriesInValueOrderAndEmpty() {
        Map<String, List<Integer>> entries = new LinkedHashMap<>();
        // Under reverse order, 3,1,2,1 must come back as 3,2,1, so the second 1 is collapsed and
        // each key's values act as a set.
        entries.put("a", List.of(3, 1, 2, 1));
        // A key given an empty list is expected to be absent from keySet, yet get on it must still
        // return an empty collection rather than fail.
        entries.put("b", List.of());
        SortedValueMultimap multimap = SortedValueMultimap.fromMapEntries(entries.entrySet(), Comparator.reverseOrder());

        assertEquals(List.of(3, 2, 1), new ArrayList<>(multimap.get("a")));
        assertEquals(Set.of("a"), multimap.keySet());
        // Size counts values across all keys: three distinct ones under "a" and none under "b".
        assertEquals(3, multimap.size());
        assertTrue(multimap.get("b").isEmpty());
        // Empty input with a null comparator must hand back the shared empty instance, so the
        // comparator is never touched when there are no entries.
        assertSame(SortedValueMultimap.empty(), SortedValueMultimap.fromMapEntries(List.of(), null));
        assertTrue(SortedValueMultimap.empty().isEmpty());
    }

    @Test
    public void theBuilderFillsTheMapItBuildsFrom() {
        SortedValueMultimap.Builder builder = new SortedValueMultimap.Builder();
        builder.put("x", 5).put("x", 1).put("x", 3).put("y", 2);
        SortedValueMultimap multimap = builder.build();

        // With no comparator set, values keep their put order 5,1,3 instead of being sorted.
        assertEquals(List.of(5, 1, 3), new ArrayList<>(multimap.get("x")));
        assertEquals(List.of(2), new ArrayList<>(multimap.get("y")));
        assertEquals(4, multimap.size());
    }

    @Test
    public void theBuilderSortsKeysAndValuesByTheirOwnComparators() {
        SortedValueMultimap.Builder builder = new SortedValueMultimap.Builder();
        builder.comparator = Comparator.reverseOrder();
        // Values are compared by length only, so "a" precedes "ccc" and "e" precedes "dd",
        // whatever order they were put in.
        builder.valueComparator = Comparator.comparing(String::length);
        builder.put(1, "ccc").put(1, "a").put(3, "bb").put(2, "dd").put(2, "e");
        SortedValueMultimap multimap = builder.build();

        // Keys 1, 3 and 2 come out as 3,2,1 under the reversed key comparator.
        assertEquals(List.of(3, 2, 1), new ArrayList<>(multimap.keySet()));
        assertEquals(List.of("a", "ccc"), new ArrayList<>(multimap.get(1)));
        assertEquals(List.of("e", "dd"), new ArrayList<>(multimap.get(2)));
    }
}
