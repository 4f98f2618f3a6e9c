package sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Suspend functions: each takes a continuation and returns its result or a suspension marker.
public interface ConditionApi {
    /**
     * The continuation receives a g8.v_2 value, or the call returns a suspension marker.
     */
    Object registerCondition(Condition usage, Continuation<? super g8.v_2> continuation);

    Object resolveConditionsWithID(String id, Continuation<? super Unit> continuation);

    Object setRywToken(String id, ConditionToken token, String value, Continuation<? super Unit> continuation);
}
