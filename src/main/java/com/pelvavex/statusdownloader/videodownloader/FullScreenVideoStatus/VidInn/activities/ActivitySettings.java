/*
 * A settings screen that reads each current value from one SharedPref object to set its controls'
 * starting state, then writes every change straight back through that same object. The up arrow in
 * the toolbar acts as back.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.util.AndroidUtils;

/**
 * The feed's settings: dark theme, autoplay in the player and the feed's column count.
 */
public class ActivitySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView, or the views inflate with the
        // previous theme.
        AndroidUtils.applyAppTheme(this);
        setContentView(R.layout.vidinn_activity_settings);
        SharedPref sharedPref = new SharedPref(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.vidinn_settings);
        }

        CompoundButton theme = findViewById(R.id.switch_theme);
        // setChecked runs before the listener is attached, so setting the starting state never
        // writes back to SharedPref.
        theme.setChecked(sharedPref.isDarkTheme());
        theme.setOnCheckedChangeListener((button, checked) -> sharedPref.setDarkTheme(checked));

        CompoundButton autoPlay = findViewById(R.id.switch_auto_play);
        autoPlay.setChecked(sharedPref.getAutoPlay());
        autoPlay.setOnCheckedChangeListener((button, checked) -> sharedPref.setAutoPlay(checked));

        RadioGroup columns = findViewById(R.id.radio_columns);
        // Any stored column count other than 3 shows as two columns. On change, any checked id
        // other than radio_three saves 2.
        columns.check(sharedPref.getVideoColumns() == 3 ? R.id.radio_three : R.id.radio_two);
        columns.setOnCheckedChangeListener((group, checkedId) -> sharedPref.setVideoColumns(checkedId == R.id.radio_three ? 3 : 2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
