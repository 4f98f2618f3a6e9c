/*
 * A flow whose block sends values into a channel. The four-argument constructor keeps the block
 * and passes everything to TransformFlow, and create rebuilds the same block with new buffer
 * settings.
 */
package flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.internal.ChannelFlow;

/**
 * The flow channelFlow builds: its block sends values into a channel that kotlinx's ChannelFlow
 * buffers with the given context, capacity and overflow mode.
 */
final class ChannelBlockFlow extends TransformFlow {
    /**
     * Kept here so that create can pass the same block to each copy.
     */
    private final Function2 block;

    ChannelBlockFlow(Function2 block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        super(block, context, capacity, onBufferOverflow);
        this.block = block;
    }

    /**
     * Bits 2, 4 and 8 of defaultsMask reset context, capacity (to -2, BUFFERED) and overflow (to
     * SUSPEND); marker is ignored.
     */
    ChannelBlockFlow(Function2 block, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, Object marker) {
        // Example: defaultsMask 12 keeps the given context but takes Channel.BUFFERED and SUSPEND;
        // bit 1 changes nothing, as block is always used.
        this(block, (defaultsMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context, (defaultsMask & 4) != 0 ? Channel.BUFFERED : capacity,
                (defaultsMask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    @Override
    protected ChannelFlow create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // kotlinx's ChannelFlow calls create when it fuses operators such as buffer or flowOn;
        // every copy shares block, so each collection runs it again.
        return new ChannelBlockFlow(block, context, capacity, onBufferOverflow);
    }
}
