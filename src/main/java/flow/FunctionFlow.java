/*
 * Flow made from a suspending block that takes the collector. collectInto runs the block straight
 * against the collector, not through a channel, and returns Unit or the suspension marker.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

final class FunctionFlow extends BaseFlow {
    private final Function2 block;

    public FunctionFlow(Function2 block) {
        this.block = block;
    }

    /**
     * Handles the result as TransformFlow does: COROUTINE_SUSPENDED passes through, and anything else
     * becomes Unit.INSTANCE.
     */
    @Override
    public Object collectInto(FlowCollector flowCollector, Continuation continuation) {
        Object result = this.block.invoke(flowCollector, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
