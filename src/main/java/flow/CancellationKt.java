/*
 * Java entry point that lets a collecting loop check for cancellation through kotlinx's
 * ensureActive.
 */
package flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

abstract class CancellationKt {
    public static final void checkCancelled(FlowCollector flowCollector) {
        FlowKt.ensureActive(flowCollector);
    }
}
