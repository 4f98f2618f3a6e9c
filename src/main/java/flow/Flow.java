/*
 * Local flow interface whose collect takes a collector and a continuation and returns the suspend
 * result.
 */
package flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public interface Flow extends kotlinx.coroutines.flow.Flow {

    Object collect(FlowCollector flowCollector, Continuation continuation);
}
