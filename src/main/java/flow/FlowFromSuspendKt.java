/*
 * Builds flows from a suspending block: producerFlow runs it in a channel-backed ChannelBlockFlow,
 * and flowFromFunction runs it directly in a FunctionFlow.
 */
package flow;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;

abstract class FlowFromSuspendKt {
    public static final Flow producerFlow(Function2 block) {
        return new ChannelBlockFlow(block, null, 0, null, 14, null);
    }

    public static final Flow flowFromFunction(Function2 block) {
        return new FunctionFlow(block);
    }
}
