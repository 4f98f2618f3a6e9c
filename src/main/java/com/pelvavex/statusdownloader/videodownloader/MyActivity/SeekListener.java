/*
 * Seek bar listener installed by setupSeekBar: progress changes are shown as time text, a drag
 * sets isSeeking to pause ProgressTimerTask, and releasing moves the player.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.StatusFileUtils;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
    final AudioActivity activity;

    SeekListener(AudioActivity audioActivity) {
        this.activity = audioActivity;
    }

    private void updateTimeText() {
        activity.getPositionText().setText(activity.getTimePair().first + ":" + activity.getTimePair().second);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUS) {
        // Also fires for the timer's own setProgress calls, so the text follows playback as well
        // as drags.
        activity.setTimePair(StatusFileUtils.formatMinutesSeconds(progress));
        activity.runOnUiThread(this::updateTimeText);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds, matching the max set from getDuration, so it is passed to
        // seekTo unchanged.
        activity.getMediaPlayer().seekTo(seekBar.getProgress());
        if (activity.getMediaPlayer().isPlaying())
            activity.getMediaPlayer().start();
        activity.isSeeking = false;
    }
}
