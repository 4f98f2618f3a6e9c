/*
 * Wraps a flow so that consecutive equal values are dropped, comparing the values themselves with
 * null-aware equality.
 */
package flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

abstract class DistinctFlowKt {
    private static final Function1 identityKeySelector = IdentityKeySelector.INSTANCE;
    private static final Function2 equalityComparator = EqualityComparator.INSTANCE;

    // Read-only state flows are passed through unchanged.
    public static final Flow distinctFlow(Flow flow) {
        return (flow instanceof ReadonlyStateFlow) ? flow : distinctFlowWith(flow, identityKeySelector, equalityComparator);
    }

    /**
     * Reuses a DistinctFlow built with the same selector and comparator instances, so applying the
     * operator twice adds no second layer.
     */
    private static final Flow distinctFlowWith(Flow flow, Function1 keySelector, Function2 comparator) {
        return ((flow instanceof DistinctFlow) && ((DistinctFlow) flow).keySelector == keySelector && ((DistinctFlow) flow).comparator == comparator) ? flow : new DistinctFlow(flow, keySelector, comparator);
    }
}
