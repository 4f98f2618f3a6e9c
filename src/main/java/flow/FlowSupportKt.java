/*
 * Holds the NO_VALUE marker symbol and a helper that buffers a shared flow only when a real buffer
 * is requested.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl;
import kotlinx.coroutines.internal.Symbol;


public abstract class FlowSupportKt {
    public static final Symbol noValue = new Symbol("NO_VALUE");

    public static final Flow bufferedFlow(SharedFlow sharedFlow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Capacity 0 or -3 with SUSPEND returns the shared flow itself; for example, capacity 64,
        // or capacity 0 with DROP_OLDEST, wraps it in a ChannelFlowOperatorImpl.
        return ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) ? sharedFlow : new ChannelFlowOperatorImpl(sharedFlow, context, capacity, onBufferOverflow);
    }
}
