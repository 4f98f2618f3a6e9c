/*
 * Java entry point for emitAll: it receives from the channel and emits each element until the
 * channel closes, consuming it so it cannot be collected twice.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

abstract class ChannelCollectKt {
    public static final Object emitAllFrom(FlowCollector flowCollector, ReceiveChannel channel, Continuation continuation) {
        return FlowKt.emitAll(flowCollector, channel, continuation);
    }
}
