/*
 * As a Kotlin object it is one shared, stateless instance, safe to reuse anywhere.
 */
package app.await

import java.util.concurrent.Executor

// Runs each listener at once, on the thread that completes the task.
internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
