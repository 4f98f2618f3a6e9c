/*
 * Runs as a WorkManager job that records when it ran in app preferences, then hands deletion of
 * old saved statuses to a BackgroundTask. The timestamp is written before the try block, so it is
 * saved even if starting the task throws. The worker then reports success once execute() returns.
 */
package com.pelvavex.statusdownloader.videodownloader.services;

import app.util.AppPreferences;
import app.util.BackgroundTask;
import app.util.StatusFileUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class NotificationsWorker extends Worker {

    public NotificationsWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }



    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Stored under one key, so each run replaces the last. "dd - HH:mm" keeps only day of
        // month and time, e.g. "07 - 14:05".
        Long time = System.currentTimeMillis();
        SimpleDateFormat sfd = new SimpleDateFormat("dd - HH:mm", Locale.getDefault());
        String simpleDate = sfd.format(time);
        AppPreferences.getInstance(getApplicationContext()).putValue("LAST_WORKER_RUN", simpleDate);
        try {
            new BackgroundTask() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void doInBackground() {
                    StatusFileUtils.deleteOldStatuses(context);
                }

                @Override
                public void onPostExecute() {

                }
            }.execute();
            // Success is returned as soon as execute() returns. The Result reflects the deletion
            // only as far as anything it throws reaches the catch below before then.
            return Result.success();
        } catch (Throwable e) {
            android.util.Log.e("NotificationsWorker", "Error Sending Notification" + e.getMessage());
            return Result.failure();
        }
    }
}
