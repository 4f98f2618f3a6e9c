/*
 * Single entry point for flow operators: each method passes its arguments unchanged to a helper
 * class such as BufferKt, DistinctFlowKt, TransformsKt, CollectKt, CatchKt or FirstKt and returns
 * that helper's result.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;


public abstract class FlowOperatorsKt {
    public static final Flow buffer(Flow flow, int capacity, BufferOverflow onBufferOverflow) {
        return BufferKt.buffered(flow, capacity, onBufferOverflow);
    }

    /**
     * defaultsMask picks which arguments are replaced by defaults; BufferKt.bufferWithDefaults
     * then calls buffer here, so the capacity checks in BufferKt.buffered still run.
     */
    public static Flow bufferWithDefaults(Flow flow, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, Object marker) {
        return BufferKt.bufferWithDefaults(flow, capacity, onBufferOverflow, defaultsMask, marker);
    }

    public static final Flow channelFlow(Function2 block) {
        return FlowFromSuspendKt.producerFlow(block);
    }

    public static final Flow transformWith(Flow flow, Function3 transform) {
        return TransformsKt.transformWith(flow, transform);
    }

    /**
     * Takes the flow first and forwards to TransformsKt; emitAllFromFlow below takes the collector
     * first and forwards to CollectKt.
     */
    public static final Object emitAll(Flow flow, FlowCollector flowCollector, Continuation continuation) {
        return TransformsKt.emitAll(flow, flowCollector, continuation);
    }

    public static final Object toList(Flow flow, Continuation continuation) {
        return CollectKt.toList(flow, continuation);
    }

    /**
     * BufferKt.conflated calls bufferWithDefaults here with CONFLATED capacity and mask 2, so
     * overflow defaults to SUSPEND before the checks run.
     */
    public static final Flow conflate(Flow flow) {
        return BufferKt.conflated(flow);
    }

    /**
     * Read-only state flows come back from DistinctFlowKt.distinctFlow as they are, without a
     * DistinctFlow wrapper.
     */
    public static final Flow distinctUntilChanged(Flow flow) {
        return DistinctFlowKt.distinctFlow(flow);
    }

    public static final Flow onEach(Flow flow, Function2 action) {
        return OnEachKt.onEach(flow, action);
    }

    public static final Object emitAllFrom(FlowCollector flowCollector, ReceiveChannel channel, Continuation continuation) {
        return ChannelCollectKt.emitAllFrom(flowCollector, channel, continuation);
    }

    public static final Object emitAllFromFlow(FlowCollector flowCollector, Flow flow, Continuation continuation) {
        return CollectKt.emitAllFromFlow(flowCollector, flow, continuation);
    }

    public static final void checkCancelled(FlowCollector flowCollector) {
        CancellationKt.checkCancelled(flowCollector);
    }

    /**
     * The result is a FunctionFlow, whose collectInto invokes the block with the collector and
     * maps any non-suspended result to Unit.
     */
    public static final Flow flow(Function2 block) {
        return FlowFromSuspendKt.flowFromFunction(block);
    }

    public static final Object first(Flow flow, Continuation continuation) {
        return FirstKt.first(flow, continuation);
    }

    public static final Job launchIn(Flow flow, CoroutineScope scope) {
        return CollectKt.launchIn(flow, scope);
    }

    public static final Flow catchErrors(Flow flow, Function2 action) {
        return CatchKt.catchErrors(flow, action);
    }

    public static final Flow retryWhen(Flow flow, Function4 predicate) {
        return TransformsKt.retryWhen(flow, predicate);
    }
}
