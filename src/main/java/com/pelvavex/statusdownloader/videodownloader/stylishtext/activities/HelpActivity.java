/*
 * Shows the help screen. onCreate installs the layout's toolbar as the action bar, titles it
 * "Help" and turns on the up arrow. onOptionsItemSelected closes the screen when that arrow,
 * android.R.id.home, is tapped.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import checks.NullChecks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class HelpActivity extends AppCompatActivity {
    private MaterialToolbar toolbar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.activity_repeater_help);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Help");
        }
        // getSupportActionBar() is called again instead of reusing actionBar; the null check keeps
        // checkNotNull from throwing when there is none.
        if (getSupportActionBar() != null) {
            ActionBar actionBar2 = getSupportActionBar();
            NullChecks.checkNotNull(actionBar2);
            actionBar2.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NullChecks.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            // finish() only schedules the activity to close. The item still goes on to the
            // superclass, and its result is returned for every item, the up arrow included.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
