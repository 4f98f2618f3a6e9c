/*
 * Repeats user-entered text a user-given number of times, up to 9999, optionally putting a newline
 * after each copy, and shows the result with its encoded byte size. The repeat listener clears the
 * output, gives repeatText a fresh builder, lets it validate the input and fill repeatedText, then
 * computes the size from repeatedText. Copy and share use repeatedText rather than the displayed
 * text, and reset clears the inputs, the output and repeatedText together. Back presses go through
 * a callback that can request an interstitial ad before finishing.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.Objects;

import app.stylish.InterstitialAdManager;

public class RepeatedTextActivity extends AppCompatActivity {
    LinearLayout repeatButton, resetButton;
    ImageView copyButton, shareButton;
    TextView outputText, sizeText;
    EditText textInput, countInput;
    CheckBox newLineCheckBox;
    /**
     * Last successful result. Copy and share test it for emptiness, and it stays "" until the
     * first successful repeat and again after reset.
     */
    String repeatedText = "";
    /**
     * Filled by repeatText. The repeat listener must replace it before each call; otherwise the
     * new copies would be appended after those of earlier runs.
     */
    StringBuilder outputBuilder;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;

    /**
     * Each branch of the handler leads to finishAfterAd. On the ad path the ad manager receives it
     * as both callback arguments, so the screen closes whichever one it invokes.
     */
    private void setupBackCallback() {
        // Shows an interstitial ad before closing when enabled in remote config
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                        InterstitialAdManager.INSTANCE.showAd(
                                RepeatedTextActivity.this,
                                RepeatedTextActivity.this::finishAfterAd,
                                RepeatedTextActivity.this::finishAfterAd
                        );
                    } else {
                        finishAfterAd();
                    }
                } else {
                    finishAfterAd();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

    }

    private void bindViews() {
        textInput = findViewById(R.id.text_input);
        countInput = findViewById(R.id.count_input);
        resetButton = findViewById(R.id.repeat_reset_button);
        repeatButton = findViewById(R.id.repeat_button);
        copyButton = findViewById(R.id.repeat_copy_button);
        shareButton = findViewById(R.id.repeat_share_button);
        outputText = findViewById(R.id.repeat_output_text);
        sizeText = findViewById(R.id.repeat_size_text);
        newLineCheckBox = findViewById(R.id.repeat_new_line_checkbox);
    }


    private void finishAfterAd() {
        closeScreen();
    }

    private void setupClickListeners() {

        // Clears repeatedText together with the views, so copy and share refuse to act after a
        // reset.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textInput.setText("");
                countInput.setText("");
                outputText.setText("");
                repeatedText = "";
                sizeText.setText("Output Content Size : 0");
                newLineCheckBox.setChecked(false);
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                outputText.setText("");
                outputBuilder = new StringBuilder();
                repeatText();
                // repeatedText changes only when repeatText succeeds. After a rejected input, this
                // line reports the earlier result's size even though the output view has just been
                // cleared. The count uses the UTF-8 default charset on Android.
                int size = repeatedText.getBytes().length;
                sizeText.setText("Output Content Size : " + size + " bytes");
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (repeatedText.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Generate Some Text", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Copied Text", repeatedText);
                    manager.setPrimaryClip(clipData);
                    Toast.makeText(getApplicationContext(), "Copied to ClipBoard", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (repeatedText.equals("")) {
                    Toast.makeText(getApplicationContext(), "Generate Some Text", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent includeIntent = new Intent();
                includeIntent.setAction(Intent.ACTION_SEND);
                includeIntent.putExtra(Intent.EXTRA_TEXT, repeatedText);
                includeIntent.setType("text/plain");
                startActivity(Intent.createChooser(includeIntent, "Share Using:"));
            }
        });
    }

    private void closeScreen() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through the dispatcher, so this route reaches the back callback and its optional
        // ad.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeated_text);

        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Repeat Text");

        setupBackCallback();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig,this);
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        bindViews();

        setupClickListeners();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Because the home item is handled here and the method returns true, the up button
        // finishes the activity directly and skips the back callback.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in this order: empty text, whitespace-only text (which also clears the field),
     * empty count, then the count range. Each failure shows a message and leaves repeatedText
     * unchanged. The method expects the caller to have set a fresh outputBuilder.
     */
    public void repeatText() {
        String word = textInput.getText().toString();
        String count = countInput.getText().toString();

        if (word.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter Some Text for Repetition", Toast.LENGTH_LONG).show();
        } else {
            if (word.trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Enter Valid Text for Repetition", Toast.LENGTH_LONG).show();
                textInput.setText("");
            } else {
                if (count.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Some Value for Repetition", Toast.LENGTH_LONG).show();
                } else {
                    int number;
                    try {
                        // A leading minus parses: for example, "-3" passes the 9999 check and
                        // makes the loop run zero times, which leaves repeatedText empty.
                        number = Integer.parseInt(count);
                    } catch (NumberFormatException e) {
                        // a value that doesn't fit an int counts as too large
                        number = Integer.MAX_VALUE;
                    }
                    // 9999 passes and 10000 is rejected, with the count field cleared. The
                    // overflow fallback above always ends up in this branch.
                    if (number > 9999) {
                        Toast.makeText(getApplicationContext(), "Repetition Value too Large", Toast.LENGTH_LONG).show();
                        countInput.setText("");
                    } else {

                        // Example: text "ab", count 3 and the newline box ticked give
                        // "ab\nab\nab\n", which is 9 bytes. The newline follows every copy,
                        // including the last.
                        for (int i = 0; i < number; i++) {
                            outputBuilder.append(word);
                            if (newLineCheckBox.isChecked()) {
                                outputBuilder.append("\n");
                            }
                        }
                        // Stored before display, so copy, share and the caller's size calculation
                        // all see this run's text.
                        repeatedText = outputBuilder.toString();
                        outputText.setText(outputBuilder.toString());

                        // The soft keyboard is hidden only on success; every failed input returns
                        // earlier and leaves it open.
                        try{
                            ((InputMethodManager) RepeatedTextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }catch (Exception e){
                            // no focused view to hide the keyboard from
                        }

                    }
                }
            }
        }
    }
}
