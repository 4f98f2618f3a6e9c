/*
 * Runs StatusFileUtils.applySavedLanguage on every screen that extends it, as the last step of
 * this onCreate.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusFileUtils;

/**
 * Superclass of the app's screens: applies the language the user chose before the screen's own
 * views are made.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before inflating their layout; otherwise their views
        // are made without the chosen language.
        StatusFileUtils.applySavedLanguage(this);
    }
}
