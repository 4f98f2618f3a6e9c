/*
 * Builds a list of restyled versions of whatever is typed into an input box and shows them in a
 * RecyclerView. Each text change clears the shared styleItems list and stores the text in
 * inputText. It then calls a fixed sequence of add methods, each of which reads inputText and
 * appends one StyleItem, and attaches a new StyleAdapter over that list. The first list appears
 * because the listener is registered before the field is preset to "hi". Back presses go through
 * an OnBackPressedCallback that may show an interstitial, gated by the same remote-config flag
 * that decides whether one is preloaded in onCreate.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.ArrayList;
import java.util.Objects;

import app.stylish.InterstitialAdManager;

import adapters.StyleAdapter;

import models.StyleItem;

public class CrazyTextActivity extends AppCompatActivity {
    EditText inputEditText;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Raw list of StyleItem objects; it is cleared and refilled on every text change, and each new
     * adapter is built over this same list.
     */
    ArrayList styleItems;
    RecyclerView.Adapter adapter;
    /**
     * Latest input text. The add and wrap methods read it instead of taking a parameter, so it
     * must be set before they run.
     */
    String inputText;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;


    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up action through the back dispatcher, so the callback from
        // setupBackCallback decides whether an ad is shown.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crazy_text);
        styleItems = new ArrayList();

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Crazy Text");

        // The handler reads remoteConfig only when back is pressed, so assigning remoteConfig a
        // few lines later is enough.
        setupBackCallback();

        remoteConfig = FirebaseRemoteConfig.getInstance();


        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig, this);

        // The interstitial is preloaded only when this flag is on; the back handler checks the
        // same key before trying to show it.
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        recyclerView = findViewById(R.id.crazy_view_recyclerview);
        inputEditText = findViewById(R.id.crazy_char_input);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing first stops the list from growing by a full set of styles on each
                // keystroke.
                styleItems.clear();
                inputText = s.toString();

                // The order of these calls is the order the rows appear in the list.
                addFlipText();
                addReverseText();
                addReverseFlipText();
                addUpperCase();
                addLowerCase();
                addReverseWords();
                addBubbleText();
                addSpacedLowerChars();
                addSpacedUpperChars();
                addUpperLowerChars();
                addLowerUpperChars();

                addWrappedBrackets("【", "】", "Black Bracket");
                addWrappedBrackets("├", "┤", "Vertical Box");
                addWrappedBrackets("╠", "╣", "Double Vertical Box");
                addWrappedBrackets("(", ")", "Parenthesis");
                addWrappedBrackets("[", "]", "Square Bracket 1");
                addWrappedBrackets("{", "}", "Curly Bracket");
                addWrappedBrackets("\u005B\u0332\u0305", "\u0305\u005D", "Square Bracket 2");
                addWrappedChars("★", "Star");
                addWrappedChars("♥", "Love");

                // Each change creates a fresh layout manager and adapter rather than notifying the
                // existing adapter.
                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                adapter = new StyleAdapter(styleItems, CrazyTextActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting text after the listener is attached fires onTextChanged, so the list is filled
        // with styles of "hi" on launch.
        inputEditText.setText("hi");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        // The home item finishes the activity directly, without passing through the ad logic in
        // the back callback.
        if (itemID == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void addUpperCase() {
        styleItems.add(new StyleItem("Upper Character", inputText.toUpperCase(), "no", "no", "no", "no", "no", "no", "no"));
    }

    public void addLowerCase() {
        styleItems.add(new StyleItem("Small text", inputText.toLowerCase(), "no", "no", "no", "no", "no", "no", "no"));
    }


    /**
     * Surrounds every non-space character with left and right and keeps spaces bare. For example,
     * "a b" with "(" and ")" gives "(a) (b)". The bracket strings are also passed to StyleItem.
     */
    public void addWrappedBrackets(String left, String right, String style) {
        StringBuilder f_left = new StringBuilder();
        for (int i = 0; i < inputText.length(); i++) {
            char temp = inputText.charAt(i);
            if (temp == ' ') {
                f_left.append(" ");
                continue;
            }
            f_left.append(left).append(temp).append(right);
        }
        styleItems.add(new StyleItem(style, f_left.toString(), "no", "no", "no", "s", "no", left, right));
    }

    public void addBubbleText() {
        String plain = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String styled = "①②③④⑤⑥⑦⑧⑨⓪ⓐⓑⓒⓓⓔⓕⓖⓗⓘⓙⓚⓛⓜⓝⓞⓟⓠⓡⓢⓣⓤⓥⓦⓧⓨⓩⒶⒷⒸⒹⒺⒻⒼⒽⒾⒿⓀⓁⓂⓃⓄⓅⓆⓇⓈⓉⓊⓋⓌⓍⓎⓏ";


        // The displayed text comes from toBubbleText; the plain and styled strings here are only
        // handed to StyleItem.
        styleItems.add(new StyleItem("Bubble Text", toBubbleText(inputText), plain, styled, "no", "no", "no", "no", "no"));
    }

    public void addReverseFlipText() {
        // Flips each character, then reverses the whole string, so "ab" becomes the flipped b
        // followed by the flipped a.
        styleItems.add(new StyleItem("Reverse Flip Text", (new StringBuilder(toFlippedText(inputText)).reverse()).toString(), "no", "no", "no", "no", "no", "no", "no"));
    }

    public void addFlipText() {

        String flipped = toFlippedText(inputText);

        styleItems.add(new StyleItem("Flip Text", flipped, "no", "no", "no", "no", "no", "no", "no"));

    }

    public void addReverseText() {
        // Reverses the character order of the whole text, so "hi yo" becomes "oy ih".
        styleItems.add(new StyleItem("Reverse Text", (new StringBuffer(inputText)).reverse().toString(), "no", "no", "no", "no", "no", "no", "no"));
    }

    public void addReverseWords() {
        // Splits on single spaces and reverses each word while keeping the word order. A space is
        // appended after every word, so "hi yo" gives "ih oy " with a trailing space.
        String wordsArray[] = inputText.split(" ");
        StringBuilder reverse_word = new StringBuilder();
        for (String s : wordsArray) {
            reverse_word.append((new StringBuffer(s)).reverse().toString()).append(" ");
        }
        styleItems.add(new StyleItem("Reverse Word", reverse_word.toString(), "no", "no", "no", "no", "no", "no", "no"));
    }

    public void addSpacedLowerChars() {
        StringBuilder f_left = new StringBuilder();
        for (int i = 0; i < inputText.length(); i++) {
            char temp = inputText.charAt(i);
            // A space goes before every character, including existing spaces, so "Hi" becomes " h
            // i".
            f_left.append(" ").append(Character.toLowerCase(temp));
        }
        styleItems.add(new StyleItem("Upper-Lower Char", f_left.toString(), "no", "no", "s", "no", " ", "no", "no"));
    }

    public void addSpacedUpperChars() {
        StringBuilder f_left = new StringBuilder();
        for (int i = 0; i < inputText.length(); i++) {
            char temp = inputText.charAt(i);
            // Same spacing as addSpacedLowerChars but upper-cased, so "hi" becomes " H I".
            f_left.append(" ").append(Character.toUpperCase(temp));
        }
        styleItems.add(new StyleItem("Full Width Capital", f_left.toString(), "no", "no", "no", "no", "no", "no", "no"));
    }

    public void addUpperLowerChars() {
        StringBuilder f_left = new StringBuilder();
        for (int i = 0; i < inputText.length(); i++) {
            char temp = inputText.charAt(i);
            if (temp == ' ') {
                f_left.append(" ");
                continue;
            }
            // Parity uses the index in the whole string, spaces included. "hi yo" gives "Hi yO"
            // because y sits at odd index 3 and o at even index 4.
            f_left.append(i % 2 == 0 ? Character.toUpperCase(temp) : Character.toLowerCase(temp));
        }
        styleItems.add(new StyleItem("Upper-Lower Char", f_left.toString(), "no", "no", "no", "no", "no", "no", "no"));
    }

    public void addLowerUpperChars() {
        StringBuilder f_left = new StringBuilder();
        for (int i = 0; i < inputText.length(); i++) {
            char temp = inputText.charAt(i);
            if (temp == ' ') {
                f_left.append(" ");
                continue;
            }
            // Uses the opposite parity to addUpperLowerChars, so "hi yo" gives "hI Yo".
            f_left.append(i % 2 == 0 ? Character.toLowerCase(temp) : Character.toUpperCase(temp));
        }
        styleItems.add(new StyleItem("Lower-Upper Char", f_left.toString(), "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", "1234567890abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz", "no", "no", "no", "no", "no"));
    }

    public void addWrappedChars(String character, String style) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < inputText.length(); i++) {
            char temp = inputText.charAt(i);
            // Spaces are dropped entirely, so the words run together in the result.
            if (temp == ' ') continue;
            result.append(character).append(temp);

            // The closing symbol is added only when the last input character is not a space. "hi"
            // with "★" gives "★h★i★", while "hi " gives "★h★i".
            if (i == inputText.length() - 1) {
                result.append(character);
            }
        }
        styleItems.add(new StyleItem(style, result.toString(), "no", "no", "s", "no", character, "no", "no"));
    }


    // Maps each letter or digit to its upside-down look-alike
    private String toFlippedText(String str) {
        String plain = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String styled = "0\u0196\u1105\u0190\u3123\u03db9\u312586\u0250q\u0254p\u01dd\u025f\u0183\u0265\u1d09\u027e\u029el\u026fuodb\u0279s\u0287n\u028c\u028dx\u028ez\u2200q\u0186p\u018e\u2132\u05e4HI\u017f\u029e\u02e5WNO\u0500Q\u0279S\u2534\u2229\u039bMX\u2144Z";
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            // The char at a position in plain is replaced by the char at the same position in
            // styled. Both strings must keep matching order and char length. Characters
            // that are not found pass through unchanged.
            int scan = plain.indexOf(temp);
            // For 'a', found at index 10 of plain, the output takes the char at index 10 of
            // styled; a new String is built on each pass.
            result += scan != -1 ? styled.charAt(scan) : temp;
        }
        return result;
    }

    // Maps each letter or digit to its circled form
    private String toBubbleText(String str) {
        String plain = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String styled = "①②③④⑤⑥⑦⑧⑨⓪ⓐⓑⓒⓓⓔⓕⓖⓗⓘⓙⓚⓛⓜⓝⓞⓟⓠⓡⓢⓣⓤⓥⓦⓧⓨⓩⒶⒷⒸⒹⒺⒻⒼⒽⒾⒿⓀⓁⓂⓃⓄⓅⓆⓇⓈⓉⓊⓋⓌⓍⓎⓏ";
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            char temp = str.charAt(i);
            // Uses the same lookup as toFlippedText over a plain string that starts at '1'. '1' is
            // index 0 and gives ①, '0' is index 9 and gives ⓪, and 'a' is index 10 and gives ⓐ.
            // Spaces and punctuation pass through.
            int scan = plain.indexOf(temp);
            result += scan != -1 ? styled.charAt(scan) : temp;
        }
        return result;
    }

    private void closeActivity() {
        finish();
    }

    private void setupBackCallback() {
        backCallback = (new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Shows an interstitial before closing when remote config enables it
                if (this.isEnabled() && remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                    // Both callbacks given to showAd close the activity, so it finishes whichever
                    // path the ad manager takes.
                    InterstitialAdManager.INSTANCE.showAd(CrazyTextActivity.this, () -> closeActivity(), () -> closeActivity());
                } else {
                    closeActivity();
                }

            }
        });
        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

}
