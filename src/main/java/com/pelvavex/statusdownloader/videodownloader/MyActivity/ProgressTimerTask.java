/*
 * Timer task that setupSeekBar schedules every 50 ms on a Timer thread; each tick copies the
 * player's position into the activity's shared time pair, the position text through the UI thread,
 * and the seek bar.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.StatusFileUtils;

import android.util.Log;
import android.util.Pair;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final AudioActivity activity;

    private void updateTimeText(Pair timePair) {
        activity.getPositionText().setText(timePair.first + ":" + timePair.second);
    }

    ProgressTimerTask(AudioActivity audioActivity) {
        this.activity = audioActivity;
    }

    @Override
    public void run() {
        // Skipped while the player is preparing or buffering, or while SeekListener reports a
        // drag, so the bar does not jump under the thumb.
        if (activity.isPrepared() && !activity.isSeeking) {
            try {
                // The UI thread gets this pair itself, not the shared field, which other writers change.
                Pair timePair = StatusFileUtils.formatMinutesSeconds(activity.getMediaPlayer().getCurrentPosition());
                activity.setTimePair(timePair);
                activity.runOnUiThread(() -> updateTimeText(timePair));
                activity.getSeekBar().setProgress(activity.getMediaPlayer().getCurrentPosition());
            } catch (Exception e) {
                Log.e("MEDIA", e.getMessage() + ":");
                activity.getCrashlytics().recordException(e);
            }
        }
    }
}
