/*
 * Builds a string of repeated no-break spaces, optionally one per line, and either shares it
 * through the system chooser or copies it to the clipboard. Both buttons read the count from the
 * same field. They reject an empty value with one message, and reject anything above 9999 with
 * another while clearing the field. Both then build the text the same way. Ads follow the same
 * remote config flags as ASCIIEmoticonsActivity, whose static loadNativeAd fills this layout's ad
 * card, and back presses can show an interstitial before closing.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import app.stylish.InterstitialAdManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class BlankTextActivity extends AppCompatActivity {

    EditText countInput;
    LinearLayout shareButton, copyButton;
    CheckBox newlineCheckBox;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;

    @Override
    public boolean onSupportNavigateUp() {
        // Sends up navigation through the back dispatcher, so the registered callback decides
        // whether to show the interstitial.
        onBackPressed();
        return true;
    }

    static void finishFromCallback(BlankTextActivity activity) {
        activity.closeScreen();
    }

    private void closeScreen() {
        finish();
    }

    private void setupBackHandler() {
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Reads remoteConfig only when back is pressed, after onCreate has assigned it.
                // Either ad callback closes the screen.
                if (isEnabled() && remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                    InterstitialAdManager.INSTANCE.showAd(BlankTextActivity.this, () -> finishFromCallback(BlankTextActivity.this), () -> finishFromCallback(BlankTextActivity.this));
                } else {
                    finishFromCallback(BlankTextActivity.this);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_text);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Blank Text");

        setupBackHandler();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Called after setContentView, because it looks up the ad card in this activity's layout.
        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig, this);
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        countInput = findViewById(R.id.countInputEditText);
        shareButton = findViewById(R.id.shareLayout);
        copyButton = findViewById(R.id.copyLayout);
        newlineCheckBox = findViewById(R.id.newlineChecBox);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String countString = countInput.getText().toString();


                // An empty field is reported without changing the field; only over-limit values
                // clear it.
                if (countString.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Some Value for Repetition", Toast.LENGTH_LONG).show();
                } else {
                    int parsed;
                    try {
                        parsed = Integer.parseInt(countString);
                    } catch (NumberFormatException e) {
                        // Values that don't fit an int are treated as invalid
                        parsed = Integer.MAX_VALUE;
                    }

                    // 9999 caps the repetition count. A non-numeric entry such as "12a" also
                    // reaches here as Integer.MAX_VALUE and is rejected the same way.
                    if (parsed > 9999) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Value for Repetition", Toast.LENGTH_LONG).show();
                        countInput.setText("");
                    } else {

                        final StringBuilder repetitionText = new StringBuilder();
                        // Each pass adds one no-break space and, when the box is checked, a line
                        // break after it. For a count of 3, the text is three no-break spaces, or
                        // six characters with breaks. A count of 0 gives an empty string.
                        for (int i = 0; i < parsed; i++) {
                            repetitionText.append("\u00A0");
                            if (newlineCheckBox.isChecked()) {
                                repetitionText.append("\n");
                            }

                        }

                        String copiedText = repetitionText.toString();
                        //SHARING COMMAND
                        final Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, copiedText);
                        sendIntent.putExtra(Intent.EXTRA_TITLE, "Share using: ");
                        sendIntent.setType("text/plain");
                        // Wrapping the intent in a chooser makes the system list the apps that
                        // accept plain text.
                        startActivity(Intent.createChooser(sendIntent, "Share Using: "));
                    }

                }
            }

        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countString = countInput.getText().toString();


                if (countString.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please Enter Some Value for Repetition", Toast.LENGTH_LONG).show();
                } else {
                    int parsed;
                    try {
                        parsed = Integer.parseInt(countString);
                    } catch (NumberFormatException e) {
                        // Values that don't fit an int are treated as invalid
                        parsed = Integer.MAX_VALUE;
                    }

                    // Same limit and invalid-input handling as the share button.
                    if (parsed > 9999) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Value for Repetition", Toast.LENGTH_LONG).show();
                        countInput.setText("");
                    } else {
                        //RepeatChars

                        final StringBuilder repetitionText = new StringBuilder();
                        // Built exactly as for sharing, so both buttons produce identical text for
                        // the same input.
                        for (int i = 0; i < parsed; i++) {
                            repetitionText.append("\u00A0");
                            if (newlineCheckBox.isChecked()) {
                                repetitionText.append("\n");
                            }
                        }

                        String copiedText = repetitionText.toString();


                        // Clipboard failures are caught and shown as a toast instead of ending the
                        // activity.
                        try {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // The label only describes the clipboard entry; copiedText is what
                            // gets pasted.
                            ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(getApplicationContext(), "Copied to ClipBoard", Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Unable to copy to ClipBoard", Toast.LENGTH_LONG).show();

                        }
                    }
                }
            }
        });



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes here directly, skipping the interstitial check in the back
        // callback.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
