/*
 * Runs the coroutine flow operators of FlowOperatorsKt from Java by passing lambdas as Function2
 * values and threading the Continuation through by hand, all inside runBlocking. A channel-backed
 * flow goes through buffer, distinctUntilChanged and onEach before toList, a flow built with
 * emitAllFromFlow is read with first and conflate, and a state flow is checked for its value,
 * first and distinctUntilChanged.
 */
package flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowOperatorsTest {
    /**
     * Blocks the test thread until block finishes and returns its result; block receives the
     * coroutine scope and the continuation that each suspending call below must be handed.
     */
    private static Object run(Function2 block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void buildsPipesAndCollectsFlowsAndHoldsState() throws Exception {
        Flow sent = FlowOperatorsKt.channelFlow((scope, k) -> FlowKt.flowOf(1, 1, 2, 2, 3)
                .collect((v, k2) -> ((ProducerScope) scope).send(v, k2), (Continuation) k));
        List<Object> seen = new ArrayList<>();
        // With one buffer slot and SUSPEND the producer waits whenever a value is pending;
        // distinctUntilChanged collapses the adjacent repeats 1,1,2,2,3 to 1,2,3, and onEach sits
        // after it, so seen records only those three.
        Flow piped = FlowOperatorsKt.onEach(FlowOperatorsKt.distinctUntilChanged(FlowOperatorsKt.buffer(sent, 1, BufferOverflow.SUSPEND)),
                (v, k) -> {
                    seen.add(v);
                    return Unit.INSTANCE;
                });
        assertEquals(List.of(1, 2, 3), run((s, k) -> FlowOperatorsKt.toList(piped, (Continuation) k)));
        assertEquals(List.of(1, 2, 3), seen);

        Flow emitted = FlowOperatorsKt.flow((c, k) -> FlowOperatorsKt.emitAllFromFlow((kotlinx.coroutines.flow.FlowCollector) c, FlowKt.flowOf(5, 6, 7), (Continuation) k));
        assertEquals(5, run((s, k) -> FlowOperatorsKt.first(emitted, (Continuation) k)));
        // The test expects 6 to be dropped, as conflate keeps only the newest value while the
        // collector is still busy with 5.
        assertEquals(List.of(5, 7), run((s, k) -> FlowOperatorsKt.toList(FlowOperatorsKt.conflate(emitted), (Continuation) k)));

        MutableStateFlow state = StateFlowKt.createStateFlow(null);
        assertNull(state.getValue());
        state.setValue("on");
        assertEquals("on", run((s, k) -> FlowOperatorsKt.first(state, (Continuation) k)));
        // A state flow already never repeats an equal value, so the operator is expected to give
        // back the same instance.
        assertSame(state, FlowOperatorsKt.distinctUntilChanged(state));
    }
}
