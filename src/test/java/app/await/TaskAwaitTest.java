/*
 * Checks the Task await extension for a finished task, a failed task, a cancelled task and a
 * still-running task, calling it from Java through runBlocking.
 */
package app.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskAwaitTest {
    private static Object await(com.google.android.gms.tasks.Task task) throws InterruptedException {
        // runBlocking supplies the continuation k, which is passed as the trailing Continuation
        // argument of the suspend function.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> TaskAwaitKt.await(task, (Continuation) k));
    }

    @Test
    public void awaitsSucceededFailedAndCancelledTasks() throws Exception {
        assertEquals("done", await(Tasks.forResult("done")));
        // The task's own exception is rethrown with its original message, not wrapped.
        IOException failure = assertThrows(IOException.class, () -> await(Tasks.forException(new IOException("no network"))));
        assertEquals("no network", failure.getMessage());
        // A cancelled task surfaces as a CancellationException.
        assertThrows(CancellationException.class, () -> await(Tasks.forCanceled()));

        // A task still running is awaited until another thread completes it.
        TaskCompletionSource<String> pending = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                // The delay gives await time to start before the task completes.
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            pending.setResult("later");
        }).start();
        assertEquals("later", await(pending.getTask()));
    }
}
