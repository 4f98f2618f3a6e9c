/*
 * Checks the buffer capacity and overflow settings, then wraps a flow so that it is collected
 * through a buffer; conflated is the special case that keeps the latest value.
 */
package flow;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl;
import kotlinx.coroutines.flow.internal.FusibleFlow;

abstract class BufferKt {
    // A capacity of -2 stands for BUFFERED and -1 for CONFLATED.
    public static final Flow buffered(Flow flow, int capacity, BufferOverflow onBufferOverflow) {
        // Negative values other than the two special constants are rejected; for example, -5
        // throws, while 0 and 64 pass.
        if (capacity < 0 && capacity != Channel.BUFFERED && capacity != Channel.CONFLATED) {
            throw new IllegalArgumentException(("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was " + capacity).toString());
        }
        if (capacity == Channel.CONFLATED && onBufferOverflow != BufferOverflow.SUSPEND) {
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
        }
        // Conflation becomes a zero-size buffer that drops the oldest value, so a slow collector
        // skips older values and gets the latest one.
        if (capacity == Channel.CONFLATED) {
            capacity = 0;
            onBufferOverflow = BufferOverflow.DROP_OLDEST;
        }
        // A fusible flow merges these settings into itself instead of adding another layer; any
        // other flow is wrapped in a ChannelFlowOperatorImpl with an empty context.
        return flow instanceof FusibleFlow ? ((FusibleFlow) flow).fuse(EmptyCoroutineContext.INSTANCE, capacity, onBufferOverflow) : new ChannelFlowOperatorImpl(flow, EmptyCoroutineContext.INSTANCE, capacity, onBufferOverflow);
    }

    /**
     * Bit value 1 resets capacity to BUFFERED and bit value 2 resets overflow to SUSPEND;
     * conflated passes mask 2, so its null overflow becomes SUSPEND and passes the CONFLATED check
     * in buffered.
     */
    public static Flow bufferWithDefaults(Flow flow, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, Object marker) {
        if ((defaultsMask & 1) != 0) {
            capacity = Channel.BUFFERED;
        }
        if ((defaultsMask & 2) != 0) {
            onBufferOverflow = BufferOverflow.SUSPEND;
        }
        return FlowOperatorsKt.buffer(flow, capacity, onBufferOverflow);
    }

    public static final Flow conflated(Flow flow) {
        return FlowOperatorsKt.bufferWithDefaults(flow, Channel.CONFLATED, null, 2, null);
    }
}
