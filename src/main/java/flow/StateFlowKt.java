/*
 * Creates mutable state flows and holds the NONE and PENDING marker symbols; bufferDistinct
 * decides when a state flow can serve a buffer request as it is.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.NullSurrogateKt;
import kotlinx.coroutines.internal.Symbol;


public abstract class StateFlowKt {
    private static final Symbol noneValue = new Symbol("NONE");
    private static final Symbol pendingValue = new Symbol("PENDING");

    public static final MutableStateFlow createStateFlow(Object initialValue) {
        // null is replaced by NullSurrogateKt.NULL, so the stored state is never a Java null.
        if (initialValue == null) {
            initialValue = NullSurrogateKt.NULL;
        }
        return new MutableStateFlowImpl(initialValue);
    }

    public static final Symbol getNone() {
        return noneValue;
    }

    public static final Symbol getPending() {
        return pendingValue;
    }

    public static final Flow bufferDistinct(ReadonlyStateFlow readonlyStateFlow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // The flow comes back unchanged only with DROP_OLDEST and a capacity of 0, 1 or BUFFERED;
        // for example, capacity 1 with DROP_OLDEST returns it, while capacity 5, CONFLATED or
        // SUSPEND goes to FlowSupportKt.bufferedFlow.
        return (((capacity < 0 || capacity >= 2) && capacity != Channel.BUFFERED) || onBufferOverflow != BufferOverflow.DROP_OLDEST) ? FlowSupportKt.bufferedFlow(readonlyStateFlow, context, capacity, onBufferOverflow) : readonlyStateFlow;
    }
}
