package image.pipeline;

import android.os.Process;

/**
 * Wraps a {@link Runnable} and applies a priority to the {@link Thread} it is executing on.
 */
class PriorityRunnable implements Runnable {

    final BackgroundThreadFactory threadFactory;
    final Runnable runnable;

    PriorityRunnable(BackgroundThreadFactory threadFactory, Runnable runnable) {
        this.threadFactory = threadFactory;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Sets the priority of the pool thread that runs this; it stays set after run returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.runnable.run();
    }
}
