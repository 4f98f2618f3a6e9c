/*
 * Exposes a kotlinx MutableStateFlow through this package's MutableStateFlow interface; every
 * member forwards to the one wrapped state.
 */
package flow;

import kotlin.coroutines.Continuation;

/**
 * Holds one value, which collectors get first and then at each change; kotlinx's MutableStateFlow
 * does the work.
 */
final class MutableStateFlowImpl implements MutableStateFlow {
    private final kotlinx.coroutines.flow.MutableStateFlow state;

    // kotlinx reads NullSurrogateKt.NULL, which createStateFlow stores for null, back as null.
    MutableStateFlowImpl(Object initialState) {
        this.state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(initialState);
    }

    @Override
    public Object getValue() {
        return state.getValue();
    }

    @Override
    public void setValue(Object value) {
        // A value equal to the current one notifies no collector, and collectors that fall behind
        // see only the latest value.
        state.setValue(value);
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Never suspends on a state flow and has the same effect as setValue.
        return state.emit(value, continuation);
    }

    @Override
    public Object collect(kotlinx.coroutines.flow.FlowCollector flowCollector, Continuation continuation) {
        // Never completes normally; cancel the collecting coroutine to stop it.
        return state.collect(flowCollector, continuation);
    }
}
