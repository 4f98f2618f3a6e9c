package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

abstract class TransformsKt {
    public static final Flow transformWith(Flow flow, Function3 transform) {
        return FlowKt.transform(flow, transform);
    }

    public static final Object emitAll(Flow flow, FlowCollector flowCollector, Continuation continuation) {
        return FlowKt.emitAll(flowCollector, flow, continuation);
    }

    /**
     * A Function4 over one flow (collector, cause, attempt) has the shape of kotlinx's retryWhen.
     */
    public static final Flow zipWith(Flow flow, Function4 transform) {
        return FlowKt.retryWhen(flow, transform);
    }
}
