/*
 * Local collector interface; emit takes a value and a continuation, like a suspend call.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface FlowCollector extends kotlinx.coroutines.flow.FlowCollector {

    Object emit(Object value, Continuation continuation);
}
