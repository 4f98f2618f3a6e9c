/*
 * Reads a text and a count. repeatLetters builds the result and keeps it in repeatedLetters, which
 * the copy and share buttons use; both refuse with a toast while it is still empty. The ad
 * handling matches FBInstaActivity: a Remote Config flag decides whether an interstitial is loaded
 * in onCreate and shown on back, and back always ends in finish.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.Objects;

import app.stylish.InterstitialAdManager;

/**
 * Repeats each letter of the typed text a chosen number of times ("hi" twice gives "hhii"); spaces
 * stay single. The result can be copied or shared.
 */
public class RepeatedLettersActivity extends AppCompatActivity {
    EditText textInput, countInput;
    TextView outputText;
    /**
     * Empty until the first repeat succeeds. Copy and share test this field, not the output view.
     */
    String repeatedLetters = "";
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through the dispatcher, so the up arrow gets the same ad handling as system back.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeated_letters);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.tr_repeated_letters));

        setupBackCallback();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig, this);
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        textInput = findViewById(R.id.letters_text_input);
        countInput = findViewById(R.id.letters_count_input);
        outputText = findViewById(R.id.letters_output_text);
        findViewById(R.id.letters_repeat_button).setOnClickListener(v -> repeatLetters());
        findViewById(R.id.letters_copy_button).setOnClickListener(v -> {
            // A failed repeat leaves the previous result in place, so copy still offers the last
            // good text.
            if (repeatedLetters.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Generate Some Text", Toast.LENGTH_LONG).show();
                return;
            }
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("Copied Text", repeatedLetters));
            Toast.makeText(getApplicationContext(), "Copied to ClipBoard", Toast.LENGTH_LONG).show();
        });
        findViewById(R.id.letters_share_button).setOnClickListener(v -> {
            if (repeatedLetters.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Generate Some Text", Toast.LENGTH_LONG).show();
                return;
            }
            // createChooser asks for the target app every time instead of using a saved default.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, repeatedLetters);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share Using:"));
        });
    }

    private void setupBackCallback() {
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                    InterstitialAdManager.INSTANCE.showAd(RepeatedLettersActivity.this, () -> finish(), () -> finish());
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * Same checks and limit as RepeatedTextActivity: empty text, empty count, then a count over
     * 9999. Each failure shows a toast and leaves the last result as it is.
     */
    void repeatLetters() {
        String word = textInput.getText().toString();
        String count = countInput.getText().toString();
        // trim is used only for this check: text made only of whitespace is refused, but accepted
        // text keeps its spaces.
        if (word.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter Some Text for Repetition", Toast.LENGTH_LONG).show();
            return;
        }
        // The empty count is checked before parsing because parseInt would throw on it, and the
        // catch would then report "too large".
        if (count.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter Some Value for Repetition", Toast.LENGTH_LONG).show();
            return;
        }
        int number;
        try {
            // Signs parse. "-3" gives −3, which passes the limit below; the inner loop then runs
            // zero times for every letter, so only the whitespace is left. Letters in the count
            // field fail to parse and get the too-large toast.
            number = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // as in BlankTextActivity: a value that doesn't fit an int counts as too large
            number = Integer.MAX_VALUE;
        }
        // "10000" parses and is refused here, and the count field is cleared. "99999999999"
        // overflows int, becomes MAX_VALUE, and is refused the same way.
        if (number > 9999) {
            Toast.makeText(getApplicationContext(), "Repetition Value too Large", Toast.LENGTH_LONG).show();
            countInput.setText("");
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Steps by code point, so an emoji's two surrogate halves repeat together.
        for (int i = 0; i < word.length(); i += Character.charCount(word.codePointAt(i))) {
            int codePoint = word.codePointAt(i);
            // Whitespace always appears once: "hi yo" with 3 gives "hhhiii yyyooo".
            int times = Character.isWhitespace(codePoint) ? 1 : number;
            for (int j = 0; j < times; j++) {
                builder.appendCodePoint(codePoint);
            }
        }
        // The stored result is replaced only after a full build, so copy and share never see a
        // partial string.
        repeatedLetters = builder.toString();
        outputText.setText(repeatedLetters);
    }
}
