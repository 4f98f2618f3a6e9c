package sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableDeferred;

// Suspend functions: each takes a continuation and returns its result or a suspension marker.
public interface ConditionApi {
    /**
     * The continuation receives a CompletableDeferred, or the call returns a suspension marker.
     */
    Object registerCondition(Condition usage, Continuation<? super CompletableDeferred> continuation);

    Object resolveConditionsWithID(String id, Continuation<? super Unit> continuation);

    Object setRywToken(String id, ConditionToken token, String value, Continuation<? super Unit> continuation);
}
