/*
 * Each new thread runs its task wrapped in a PriorityRunnable built from this factory and the
 * task.
 */
package image.pipeline;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that run their work at background priority.
 */
final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new PriorityRunnable(this, runnable));
    }
}
