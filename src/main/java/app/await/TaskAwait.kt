/*
 * Suspends a coroutine until a Play services Task finishes, returning its result, rethrowing its
 * exception, or cancelling when the task was cancelled.
 */
package app.await

import com.google.android.gms.tasks.CancellationTokenSource as CancellationSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T = awaitInternal(this, null)

private suspend fun <T> awaitInternal(task: Task<T>, token: CancellationSource?): T {
    // A finished task is resolved at once without suspending or adding a listener, and its
    // exception is checked before cancellation so a failed task rethrows its own error.
    if (task.isComplete) {
        val exception = task.exception
        return when {
            exception != null -> throw exception
            task.isCanceled -> throw CancellationException("Task $task was cancelled normally.")
            else -> task.result
        }
    }

    return suspendCancellableCoroutine { cont ->
        // The listener runs on the thread that completes the task.
        task.addOnCompleteListener(DirectExecutor) { t ->
            val exception = t.exception
            if (exception == null) {
                // A cancelled task has no exception, so it only reaches this branch, where it
                // cancels the coroutine instead of resuming it.
                if (t.isCanceled) cont.cancel() else cont.resume(t.result)
            } else {
                cont.resumeWithException(exception)
            }
        }

        if (token != null) {
            cont.invokeOnCancellation {
                token.cancel()
            }
        }
    }
}
