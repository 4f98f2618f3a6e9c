/*
 * Runs onPreExecute on the calling thread, doInBackground on the instance's own single worker
 * thread, then onPostExecute on the main thread. Repeated execute calls on one instance run their
 * background parts one after another.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public abstract void onPreExecute();

    private void runBackgroundAndPost() {
        doInBackground();
        new Handler(Looper.getMainLooper()).post(this::onPostExecute);
    }

    private void runTask() {
        onPreExecute();
        executor.execute(this::runBackgroundAndPost);
    }

    public void execute() {
        runTask();
    }
}
