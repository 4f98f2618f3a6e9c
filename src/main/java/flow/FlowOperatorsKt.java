package flow;

import g8.J_2;
import g8.v0_2;

/**
 * Public facade. Every method only forwards, so the argument checks and behaviour live in the
 * target classes.
 */
public abstract class FlowOperatorsKt {
    /**
     * capacity must be non-negative, -2 or -1; BufferKt.buffered throws otherwise.
     */
    public static final Flow buffer(Flow flow, int capacity, i8.a_2 onBufferOverflow) {
        return BufferKt.buffered(flow, capacity, onBufferOverflow);
    }

    /**
     * Bit 1 of defaultsMask resets capacity to -2 and bit 2 resets onBufferOverflow to SUSPEND;
     * marker is ignored. For example, mask 3 resets both.
     */
    public static Flow bufferWithDefaults(Flow flow, int capacity, i8.a_2 onBufferOverflow, int defaultsMask, Object marker) {
        return BufferKt.bufferWithDefaults(flow, capacity, onBufferOverflow, defaultsMask, marker);
    }

    /**
     * Builds a ChannelBlockFlow using its default arguments; flow() instead runs block directly
     * against the collector.
     */
    public static final Flow channelFlow(U7.p_2 block) {
        return FlowFromSuspendKt.producerFlow(block);
    }

    public static final Flow transformWith(Flow flow, U7.q_2 transform) {
        return TransformsKt.transformWith(flow, transform);
    }

    public static final Object emitAll(Flow flow, FlowCollector flowCollector, M7.d_2 continuation) {
        return TransformsKt.emitAll(flow, flowCollector, continuation);
    }

    public static final Object toList(Flow flow, M7.d_2 continuation) {
        return CollectKt.toList(flow, continuation);
    }

    /**
     * Same as buffer with capacity -1 and the default overflow mode.
     */
    public static final Flow conflate(Flow flow) {
        return BufferKt.conflated(flow);
    }

    /**
     * Returns the same flow object when it is already suitably distinct.
     */
    public static final Flow distinctUntilChanged(Flow flow) {
        return DistinctFlowKt.distinctFlow(flow);
    }

    public static final Flow onEach(Flow flow, U7.p_2 action) {
        return OnEachKt.onEach(flow, action);
    }

    public static final Object emitAllFrom(FlowCollector flowCollector, i8.t_2 channel, M7.d_2 continuation) {
        return ChannelCollectKt.emitAllFrom(flowCollector, channel, continuation);
    }

    public static final Object emitAllFromFlow(FlowCollector flowCollector, Flow flow, M7.d_2 continuation) {
        return CollectKt.emitAllFromFlow(flowCollector, flow, continuation);
    }

    public static final void checkCancelled(FlowCollector flowCollector) {
        CancellationKt.checkCancelled(flowCollector);
    }

    public static final Flow flow(U7.p_2 block) {
        return FlowFromSuspendKt.flowFromFunction(block);
    }

    public static final Object first(Flow flow, M7.d_2 continuation) {
        return FirstKt.first(flow, continuation);
    }

    public static final v0_2 launchIn(Flow flow, J_2 scope) {
        return CollectKt.launchIn(flow, scope);
    }

    public static final Flow catchErrors(Flow flow, U7.p_2 action) {
        return CatchKt.catchErrors(flow, action);
    }

    public static final Flow zipWith(Flow flow, U7.r_2 transform) {
        return TransformsKt.zipWith(flow, transform);
    }
}
