/*
 * Java entry point for first: it returns the first value and stops collecting, and throws
 * NoSuchElementException on an empty flow.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

abstract class FirstKt {
    public static final Object first(Flow flow, Continuation continuation) {
        return FlowKt.first(flow, continuation);
    }
}
