/*
 * Shows a screen that offers either to open the link passed in the "redirect_url" extra, through
 * an ACTION_VIEW intent, or to go back. An empty link only brings up a snackbar.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;

import app.util.AndroidUtils;

public class ActivityRedirect extends AppCompatActivity {

    ImageButton backButton;
    Button openButton;
    SharedPref sharedPref;
    /**
     * An empty string stands for "no link" and is checked in onOpenClicked.
     */
    String redirectUrl = "";

    private void bindViews() {
        backButton = findViewById(R.id.back_Btn);
        openButton = findViewById(R.id.open_link_Btn);
        backButton.setOnClickListener(v -> onBackClicked(v));
        openButton.setOnClickListener(v -> onOpenClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onOpenClicked(View view) {
        if (redirectUrl.equals("")) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_url_), BaseTransientBottomBar.LENGTH_SHORT).show();
        } else {
            // Finishes after launching the viewer, so returning from the opened app skips this
            // screen.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(redirectUrl)));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidUtils.applyAppTheme(this);
        sharedPref = new SharedPref(this);
        // The navigation bar styling follows the saved dark or light theme.
        if (sharedPref.isDarkTheme()) {
            AndroidUtils.tintNavigationBar(this);
        } else {
            AndroidUtils.applyNavigationBarStyle(this);
        }

        setContentView(R.layout.activity_redirect);

        // Without an intent or its "redirect_url" extra, the empty default stays in place.
        if (getIntent() != null && getIntent().getStringExtra("redirect_url") != null) {
            redirectUrl = getIntent().getStringExtra("redirect_url");
        }

        // Listeners are bound after the extra is read, so a tap always sees the final redirectUrl.
        bindViews();
    }

}
