/*
 * Java entry point for onEach: action runs on each value before it goes downstream.
 */
package flow;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

abstract class OnEachKt {
    public static final Flow onEach(Flow flow, Function2 action) {
        return FlowKt.onEach(flow, action);
    }
}
