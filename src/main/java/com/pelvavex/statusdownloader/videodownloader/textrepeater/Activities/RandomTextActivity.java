/*
 * Generates a string of random characters of a user-chosen length in one of five modes (mixed
 * letters and digits, two emoji pools, printable ASCII, digits), shows it with its encoded byte
 * size, and lets the user copy, share or reset it. The mode lives in the selectedMode string: the
 * tab listeners set it, updateModeHighlight paints it and the generate listener switches on it, so
 * those literals must match exactly in all three places. onCreate must bind the views before it
 * paints the default tab and wires the listeners, because both steps dereference the view fields.
 * Back presses go through a registered callback that may show an interstitial ad before the
 * activity finishes.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import java.util.Random;

import app.stylish.InterstitialAdManager;

public class RandomTextActivity extends AppCompatActivity {
    /**
     * Number of picks the generators make. The generate listener sets it just before calling one
     * of them, so each generator reads the value parsed on that same click.
     */
    int repeatCount;
    LinearLayout generateButton, resetButton;
    ImageView copyButton, shareButton;
    TextView outputText, sizeText;
    EditText limitInput;
    CheckBox newLineCheckBox;
    /**
     * Must equal one of the five literals tested by the switch and by updateModeHighlight. It
     * starts on the alphabet mode, which onCreate paints as selected.
     */
    String selectedMode = "Alphabet String";
    /**
     * Assigned in onCreate after setupBackCallback has run. That order works because the callback
     * reads this field only when back is pressed, which happens after onCreate returns.
     */
    FirebaseRemoteConfig remoteConfig;
    LinearLayout alphabetTab, randomEmojisTab, asciiTab, digitsTab, emojiTab;
    TextView alphabetLabel, randomEmojisLabel, asciiLabel, digitsLabel, emojiLabel;
    /**
     * Shared by the two emoji generators. Each replaces it with a new builder before appending, so
     * one run's output never carries into the next.
     */
    StringBuilder outputBuilder;

    /**
     * Registered with this activity as its lifecycle owner, so the dispatcher drops it when the
     * activity is destroyed.
     */
    OnBackPressedCallback backCallback;

    /**
     * Must run during onCreate, before the user can press back. Every branch of the handler leads
     * to finishAfterAd, so the only difference between branches is whether an ad is requested
     * first.
     */
    private void setupBackCallback() {
        // Shows an interstitial ad before closing when enabled in remote config
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                        // finishAfterAd is passed as both callback arguments, so the screen closes
                        // whichever of the two the ad manager invokes.
                        InterstitialAdManager.INSTANCE.showAd(
                                RandomTextActivity.this,
                                RandomTextActivity.this::finishAfterAd,
                                RandomTextActivity.this::finishAfterAd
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

    /**
     * Looks up each widget in the layout set by setContentView in onCreate. It must run after that
     * call; otherwise findViewById returns null and the listener setup that follows fails.
     */
    private void bindViews() {
        limitInput = findViewById(R.id.limit_input);
        resetButton = findViewById(R.id.reset_button);
        generateButton = findViewById(R.id.generate_button);
        copyButton = findViewById(R.id.copy_button);
        shareButton = findViewById(R.id.share_button);
        outputText = findViewById(R.id.output_text);
        sizeText = findViewById(R.id.size_text);
        newLineCheckBox = findViewById(R.id.new_line_checkbox);
        alphabetTab = findViewById(R.id.alphabet_tab);
        randomEmojisTab = findViewById(R.id.emojis_tab);
        asciiTab = findViewById(R.id.ascii_tab);
        digitsTab = findViewById(R.id.digits_tab);
        emojiTab = findViewById(R.id.emoji_tab);
        alphabetLabel = findViewById(R.id.alphabet_label);
        randomEmojisLabel = findViewById(R.id.emojis_label);
        asciiLabel = findViewById(R.id.ascii_label);
        digitsLabel = findViewById(R.id.digits_label);
        emojiLabel = findViewById(R.id.emoji_label);
    }


    /**
     * Single exit path for the back callback, used whether or not an ad was requested.
     */
    private void finishAfterAd() {
        closeScreen();
    }

    /**
     * Wires every button and tab. It reads the view fields, so bindViews must have run first. The
     * listeners read selectedMode, the limit field and the checkbox at click time, not when they
     * are wired.
     */
    private void setupClickListeners() {

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copy tests the displayed text rather than a stored result, so whatever
                // outputText currently holds is copied, even if it came from a different mode than
                // the one now selected.
                String copiedText = outputText.getText().toString();

                // The output is empty at start, after a reset, or after a run with a count of zero
                // or a negative count.
                if (copiedText.equals("")){
                    Toast.makeText(getApplicationContext(), "Generate Some Text", Toast.LENGTH_LONG).show();
                    return;
                }

                try{

                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The label only describes the clip; the clipboard receives copiedText itself
                    // as plain text.
                    ClipData clipData = ClipData.newPlainText("Copied Text", copiedText);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getApplicationContext(), "Copied to ClipBoard", Toast.LENGTH_LONG).show();

                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sharedText = outputText.getText().toString();

                if (sharedText.equals("")){
                    Toast.makeText(getApplicationContext(), "Generate Some Text", Toast.LENGTH_LONG).show();
                    return;
                }

                // Wrapping the send intent in a chooser makes the system show the app picker on
                // each share rather than using a default app.
                Intent includeIntent = new Intent();
                includeIntent.setAction(Intent.ACTION_SEND);
                includeIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                includeIntent.setType("text/plain");
                startActivity(Intent.createChooser(includeIntent, "Share Using: "));

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the input and the output and returns to the alphabet mode. The size label
                // is set without the " bytes" suffix that the generators add.
                limitInput.setText("");
                outputText.setText("");
                sizeText.setText("Output Content Size : 0");
                newLineCheckBox.setChecked(false);
                // Setting the field alone would leave the old tab painted as selected, so the
                // highlight is repainted for the reset mode.
                selectedMode = "Alphabet String";
                updateModeHighlight(selectedMode);

            }
        });

        // Each tab listener only sets the mode and repaints the highlight. It does not regenerate,
        // so the output keeps the previous mode's text until generate is pressed.
        alphabetTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedMode = "Alphabet String";
                updateModeHighlight("Alphabet String");

            }
        });

        randomEmojisTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedMode = "Random Emojis";
                updateModeHighlight("Random Emojis");

            }
        });
        asciiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedMode = "ASCII Characters";
                updateModeHighlight("ASCII Characters");

            }
        });
        digitsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedMode = "Digits";
                updateModeHighlight("Digits");

            }
        });
        emojiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedMode = "Emoji";
                updateModeHighlight("Emoji");

            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field would make parseInt throw. Checking it here first gives the user
                // a specific prompt instead of the overflow message.
                if (limitInput.getText().toString().length() == 0){
                    Toast.makeText(getApplicationContext(), "Enter Repetation Limit", Toast.LENGTH_LONG).show();
                    return;
                }

                try {
                    // parseInt also accepts a leading minus. For example, "-5" makes every
                    // generator's loop run zero times, which shows empty output and reports 0
                    // bytes.
                    repeatCount = Integer.parseInt(limitInput.getText().toString());
                } catch (NumberFormatException e) {
                    // more digits than an int holds
                    Toast.makeText(getApplicationContext(), "Repetition Value too Large", Toast.LENGTH_LONG).show();
                    return;
                }

                // A switch on a String compares with equals, so these labels must match the tab
                // listeners' literals exactly. The default branch is reached only if selectedMode
                // holds some other text, which the listeners shown here never set.
                switch (selectedMode) {

                    case "Alphabet String":

                        generateAlphanumeric();
                        break;

                    case "Random Emojis":

                        generateSymbolEmojis();
                        break;

                    case "ASCII Characters":

                        generateAsciiCharacters();
                        break;

                    case "Digits":

                        generateDigits();
                        break;

                    case "Emoji":

                        generateEmojis();
                        break;

                    default:
                        Toast.makeText(RandomTextActivity.this, "No Value found", Toast.LENGTH_SHORT).show();
                        break;

                }

            }
        });

    }

    private void closeScreen() {
        finish();
    }

    /**
     * onBackPressed goes through the dispatcher, so this route reaches the back callback and its
     * optional ad.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_text);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull fails immediately if the theme supplies no action bar, rather than
        // failing later on a null dereference.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Random Text");

        // Registered before remoteConfig is assigned. This order works only because the callback
        // reads remoteConfig on a later back press.
        setupBackCallback();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Native ad loading is delegated to a static helper on another activity class, with this
        // activity passed as the context.
        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig,this);
        // Uses the same key that the back callback checks, so interstitials are loaded only under
        // the setting where they may be shown.
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        bindViews();

        // Paints the initial alphabet tab. It needs the bound views, which is why it comes after
        // bindViews.
        updateModeHighlight(selectedMode);

        setupClickListeners();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Because the home item is handled here and the method returns true, the up button
        // finishes the activity directly, without passing through the back callback or its ad.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pool for the Emoji mode. Each entry is one two-char surrogate pair, a single supplementary
     * code point, which the UTF-8 default charset on Android encodes in 4 bytes.
     */
    String[] emojis = {
            "\uD83D\uDE00","\uD83D\uDE01","\uD83D\uDE02","\uD83E\uDD23","\uD83D\uDE03","\uD83D\uDE04","\uD83D\uDE05","\uD83D\uDE06",
            "\uD83D\uDE07","\uD83D\uDE08","\uD83D\uDE09","\uD83D\uDE0E","\uD83D\uDE0B","\uD83D\uDE0A","\uD83D\uDE0D","\uD83D\uDE18","\uD83D\uDE17",
            "\uD83D\uDE1C","\uD83D\uDE1B","\uD83D\uDE13","\uD83E\uDD2A","\uD83E\uDD2B","\uD83D\uDC9D","\uD83E\uDDE1","\uD83D\uDC9B","\uD83D\uDC9A",
            "\uD83D\uDC8E","\uD83D\uDC8D","\uD83D\uDC66","\uD83D\uDCAA","\uD83D\uDC48","\uD83D\uDC49","\uD83D\uDC46","\uD83D\uDE4C","\uD83D\uDC4C",
            "\uD83E\uDD2E","\uD83E\uDDD0","\uD83D\uDC8B","\uD83D\uDE4F","\uD83E\uDD1B","\uD83E\uDD1A"
    };

    /**
     * Pool for the Random Emojis mode. Its entries have the same two-char, 4-byte shape as those
     * in emojis, so the size arithmetic is the same for both modes.
     */
    String[] emojiSymbols = {
            "\uD83D\uDDE3","\uD83E\uDD48","\uD83C\uDFC5","\uD83C\uDFBE","\uD83C\uDFB3","\uD83C\uDFD1","\uD83C\uDFD3","\uD83C\uDFA3","\uD83E\uDD4B","\uD83C\uDFB1",
            "\uD83D\uDCE3","\uD83D\uDD14","\uD83C\uDFB5","\uD83D\uDCFD","\uD83D\uDCC0","\uD83C\uDF47","\uD83C\uDF49","\uD83C\uDF53","\uD83C\uDF45","\uD83C\uDF4C",
            "\uD83E\uDD55","\uD83C\uDF3D","\uD83E\uDD52","\uD83E\uDD61","\uD83E\uDD67","\uD83C\uDF7C","\uD83C\uDF7E","\uD83E\uDD62","\uD83E\uDD44","\uD83C\uDFFA",
            "\uD83E\uDD81","\uD83D\uDC11","\uD83D\uDC07","\uD83D\uDC2A","\uD83D\uDC3F","\uD83D\uDC3E","\uD83D\uDC0D","\uD83D\uDC21","\uD83D\uDD78","\uD83D\uDD77",
            "\uD83E\uDD82"
    };

    /**
     * Picks repeatCount entries uniformly from emojis, appending a newline after each one when the
     * checkbox is ticked, then shows the text and its byte count. For example, 5 picks with
     * newlines give 5 × 4 + 5 = 25 bytes.
     */
    public void generateEmojis() {
        outputBuilder = new StringBuilder();

        for (int i = 0; i < repeatCount; i++) {

            // A new Random is created for each pick. nextInt(length) returns a value from 0 to
            // length - 1, so the index is always within the array.
            String emoji = emojis[new Random().nextInt(emojis.length)];

            outputBuilder.append(emoji);

            // A newline follows every item, including the last, so a ticked checkbox makes the
            // output end with a line break.
            if (newLineCheckBox.isChecked()) {
                outputBuilder.append("\n");
            }
        }

        outputText.setText(outputBuilder.toString());

        // getBytes with no argument uses the platform default charset, UTF-8 on Android. The
        // figure is therefore encoded bytes, not chars or emoji count, and can differ from the
        // length of outputText.
        int size = outputBuilder.toString().getBytes().length;

        sizeText.setText("Output Content Size : "+size + " bytes");

    }


    /**
     * Draws from 95 single-byte values, so the size equals repeatCount, or twice that with
     * newlines. For example, 50 characters with newlines report 100 bytes.
     */
    public void generateAsciiCharacters() {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < repeatCount; i++) {
            char randomChar = (char) (random.nextInt(95) + 32); // printable ASCII characters range from 32 to 126
            stringBuilder.append(randomChar);
            if (newLineCheckBox.isChecked()) {
                stringBuilder.append("\n");
            }
        }

        outputText.setText(stringBuilder.toString());

        int size = stringBuilder.toString().getBytes().length;

        sizeText.setText("Output Content Size : "+size + " bytes");

    }

    /**
     * Draws uniformly from the ten digit characters. Each is one byte, so 7 digits without
     * newlines report 7 bytes, and 7 digits with newlines report 14.
     */
    public void generateDigits() {
        String digits = "0123456789";

        char[] chars = digits.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        Random random = new Random();

        for (int i = 0; i < repeatCount; i++) {
            char c = chars[random.nextInt(chars.length)];
            stringBuilder.append(c);
            if (newLineCheckBox.isChecked()) {
                stringBuilder.append("\n");
            }
        }

        outputText.setText(stringBuilder.toString());

        int size = stringBuilder.toString().getBytes().length;

        sizeText.setText("Output Content Size : "+size + " bytes");

    }

    /**
     * Same procedure as generateEmojis, but over emojiSymbols. It also replaces the shared
     * outputBuilder before appending.
     */
    public void generateSymbolEmojis() {
        outputBuilder = new StringBuilder();

        for (int i = 0; i < repeatCount; i++) {

            String emoji = emojiSymbols[new Random().nextInt(emojiSymbols.length)];

            outputBuilder.append(emoji);

            if (newLineCheckBox.isChecked()) {
                outputBuilder.append("\n");
            }
        }

        outputText.setText(outputBuilder.toString());

        int size = outputBuilder.toString().getBytes().length;

        sizeText.setText("Output Content Size : "+size + " bytes");

    }

    /**
     * The pool has 62 characters: 26 capitals, 10 digits and 26 lowercase letters in a mixed
     * order. The order does not matter because each pick is uniform over all positions, so a digit
     * comes up with probability 10/62. Every character is one byte, so the byte count equals
     * repeatCount, doubled when newlines are on.
     */
    public void generateAlphanumeric() {
        String alphanumeric = "ABCDEF012GHIJKL345MNOPQR678STUVWXYZ9abcdefghijklmnopqrstuvwxyz";

        char[] chars = alphanumeric.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        Random random = new Random();

        for (int i = 0; i < repeatCount; i++) {
            char c = chars[random.nextInt(chars.length)];
            stringBuilder.append(c);
            if (newLineCheckBox.isChecked()) {
                stringBuilder.append("\n");
            }
        }

        outputText.setText(stringBuilder.toString());

        int size = stringBuilder.toString().getBytes().length;

        sizeText.setText("Output Content Size : "+size + " bytes");

    }

    /**
     * Paints the tab matching the given mode as selected and the other four as normal. The
     * parameter shadows the field, so callers pass the mode explicitly. A string matching none of
     * the five leaves every tab as it was.
     */
    public void updateModeHighlight(String selectedMode) {
        if (selectedMode.equals("Alphabet String")){
            // Each branch sets all five tabs and all five labels, so moving from any mode to any
            // other leaves exactly one tab marked as selected.
            alphabetTab.setBackground(getResources().getDrawable(R.drawable.menu_selected_back));
            alphabetLabel.setTextColor(getResources().getColor(R.color.white));
            randomEmojisTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
            randomEmojisLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
            asciiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
            asciiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
            digitsTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
            digitsLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
            emojiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
            emojiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));

        }else {
            // Adding a mode needs a new branch here, plus a line in every existing branch to reset
            // the new tab, as well as a tab listener and a case in the generate switch.
            if (selectedMode.equals("Random Emojis")){
                alphabetTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                alphabetLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                randomEmojisTab.setBackground(getResources().getDrawable(R.drawable.menu_selected_back));
                randomEmojisLabel.setTextColor(getResources().getColor(R.color.white));
                asciiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                asciiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                digitsTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                digitsLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                emojiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                emojiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
            }else {
                if (selectedMode.equals("ASCII Characters")){
                    alphabetTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                    alphabetLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                    randomEmojisTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                    randomEmojisLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                    asciiTab.setBackground(getResources().getDrawable(R.drawable.menu_selected_back));
                    asciiLabel.setTextColor(getResources().getColor(R.color.white));
                    digitsTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                    digitsLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                    emojiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                    emojiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                }else{
                    if (selectedMode.equals("Digits")){
                        alphabetTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                        alphabetLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                        randomEmojisTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                        randomEmojisLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                        asciiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                        asciiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                        digitsTab.setBackground(getResources().getDrawable(R.drawable.menu_selected_back));
                        digitsLabel.setTextColor(getResources().getColor(R.color.white));
                        emojiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                        emojiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                    }else {
                        if (selectedMode.equals("Emoji")){
                            alphabetTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                            alphabetLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                            randomEmojisTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                            randomEmojisLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                            asciiTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                            asciiLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                            digitsTab.setBackground(getResources().getDrawable(R.drawable.menu_normal_back));
                            digitsLabel.setTextColor(getResources().getColor(R.color.colour_tab_unselected));
                            emojiTab.setBackground(getResources().getDrawable(R.drawable.menu_selected_back));
                            emojiLabel.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            }
        }
    }
}
