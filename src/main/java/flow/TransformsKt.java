/*
 * Java entry points for kotlinx's transform, emitAll and retryWhen.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

abstract class TransformsKt {
    public static final Flow transformWith(Flow flow, Function3 transform) {
        // transform gets the collector and each value and may emit any number of values for it,
        // none included.
        return FlowKt.transform(flow, transform);
    }

    public static final Object emitAll(Flow flow, FlowCollector flowCollector, Continuation continuation) {
        return FlowKt.emitAll(flowCollector, flow, continuation);
    }

    /**
     * predicate gets the collector, the cause and the attempt number.
     */
    public static final Flow retryWhen(Flow flow, Function4 predicate) {
        // Attempts count from 0; true collects the upstream again from the start, and false passes
        // the error downstream.
        return FlowKt.retryWhen(flow, predicate);
    }
}
