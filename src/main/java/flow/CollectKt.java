/*
 * Java entry points for three kotlinx operators that collect or launch a flow.
 */
package flow;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

abstract class CollectKt {
    public static final Object toList(Flow flow, Continuation continuation) {
        // Suspends until the flow completes, so an endless flow never returns; each call fills a
        // new ArrayList.
        return FlowKt.toList(flow, new ArrayList(), continuation);
    }

    public static final Object emitAllFromFlow(FlowCollector flowCollector, Flow flow, Continuation continuation) {
        // The collector comes first here, the reverse of TransformsKt.emitAll.
        return FlowKt.emitAll(flowCollector, flow, continuation);
    }

    public static final Job launchIn(Flow flow, CoroutineScope scope) {
        // Collection starts in scope; cancel the returned Job to stop it.
        return FlowKt.launchIn(flow, scope);
    }
}
