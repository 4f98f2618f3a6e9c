/*
 * Builds the kotlinx distinctUntilChanged chain once, in the constructor; collect only forwards to
 * it, so each collection collects upstream again.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Drops each value whose key the comparator finds equal to the key of the value before it; kotlinx's
 * distinctUntilChanged does the work.
 */
final class DistinctFlow implements Flow {
    final Function1 keySelector;
    final Function2 comparator;
    private final kotlinx.coroutines.flow.Flow distinct;

    DistinctFlow(kotlinx.coroutines.flow.Flow upstream, Function1 keySelector, Function2 comparator) {
        this.keySelector = keySelector;
        this.comparator = comparator;
        // Both keys are computed on every comparison, and comparator must return a Boolean, with
        // true dropping the value. Each value is compared with the last emitted one: keying by
        // length, "a", "b", "cc" emits "a" and "cc".
        this.distinct = FlowKt.distinctUntilChanged(upstream, (Function2) (previous, value) -> comparator.invoke(keySelector.invoke(previous), keySelector.invoke(value)));
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        return distinct.collect(flowCollector, continuation);
    }
}
