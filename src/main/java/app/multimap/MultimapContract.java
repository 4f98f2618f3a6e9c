package app.multimap;

import com.google.common.collect.SetMultimap;

/**
 * A multimap whose values per key form a set: Guava's SetMultimap.
 */
interface MultimapContract extends SetMultimap {
}
