/*
 * Base for hand-written flows: AbstractFlow wraps the collector and calls collectSafely, which
 * hands it straight to the subclass's collectInto.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * kotlinx's AbstractFlow: collect hands collectInto a collector that keeps emissions in the
 * collecting coroutine.
 */
abstract class BaseFlow extends AbstractFlow implements Flow {
    public abstract Object collectInto(FlowCollector flowCollector, Continuation continuation);

    @Override
    public Object collectSafely(FlowCollector flowCollector, Continuation continuation) {
        // Nothing is added here, so any per-flow checks belong in collectInto.
        return collectInto(flowCollector, continuation);
    }
}
