/*
 * Handles text sent from the system text-selection menu. It reads the selected text from the
 * process-text extra and shows it in a StylishTextFragment inside a toolbar layout. It closes once
 * text is submitted through OnTextSelectedListener. If launched without that extra, it finishes
 * before setting any layout.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.pelvavex.statusdownloader.videodownloader.R;

import org.jetbrains.annotations.NotNull;

import app.repeater.StylishTextFragment;

import listeners.OnTextSelectedListener;

public final class StylishProcessTextActivity extends AppCompatActivity implements OnTextSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

// Get the intent that started this activity
        Intent i = getIntent();
// Get the data that the activity should process
        CharSequence text = i.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);

        if (text != null) {

            setContentView(R.layout.activity_stylish);

            Toolbar toolbar = findViewById(R.id.toolbar);
            // The toolbar's title is copied into the custom title view, and the action bar's own
            // title is switched off below, so the title shows only once.
            TextView title = toolbar.findViewById(R.id.toolbartext);
            setSupportActionBar(toolbar);
            title.setText(toolbar.getTitle());

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setDisplayShowTitleEnabled(false);

            String input = text.toString();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add keeps a single fragment in the container.
            transaction.replace(R.id.container, StylishTextFragment.Companion.newInstance(input)).commit();
        } else {
            finish();
        }

    }

    @Override
    public void onTextSubmitted(@NotNull String text) {
        // The submitted text is not used here; submitting only closes the screen.
        finish();
    }
}
