/*
 * Suggests emojis for typed text by searching a keyword table. Two parallel arrays pair each emoji
 * with a keyword string at the same index. On every text change the input is lower-cased, the
 * shared emojiItems list is cleared and refilled with each emoji whose keyword contains the input,
 * and a new EmojiAdapter is attached to the RecyclerView. The field is preset to "face" after the
 * listener is added, so matches show on launch. Back handling uses a remote-config-gated
 * interstitial: it is preloaded only when the flag is on and is shown before closing.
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

import adapters.EmojiAdapter;

import models.EmojiItem;

public class EmojiTranslatorActivity extends AppCompatActivity {
    EditText inputEditText;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ArrayList emojiItems;
    RecyclerView.Adapter adapter;
    String inputText;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;


    /**
     * Position i here must line up with position i in emojiKeywords; adding or removing an entry
     * in one array without the other shifts every later match.
     */
    String emojis[] = {"😀", "😃", "😄", "😁", "😆", "😅", "😂", "🤣", "☺", "😇", "🙃", "😉", "😌", "😍", "🥰", "😘", "😙", "😚", "😋", "😛", "😝", "😜", "🤪", "🤨", "🧐", "😎", "🤓", "🤩", "🥳", "😏", "😒", "😞", "😔", "😟", "😕", "😫", "😩", "🥺", "😢", "😭", "😠", "😡", "🤬", "🤯", "😳", "🥵", "🥶", "😱", "😨", "😥", "🤗", "🤔", "🤫", "🤥", "😐", "😬", "🙄", "😯", "😦", "😧", "😮", "😲", "😴", "🤤", "😪", "😵", "🥴", "🤢", "🤮", "🤧", "🤒", "🤕", "🤑", "🤠", "👿", "😈", "💩", "👻", "💀", "☠", "😺", "😹", "😽", "😿", "🤲", "👐", "🙌", "👏", "🤝", "👍", "👎", "🤟", "✌", "👌", "👉", "👈", "👆", "👇", "☝", "👋", "💪", "✍", "🦶", "👮", "👮‍♀️", "🧒", "👩", "👷‍♀️", "🕵️‍♀️", "👨‍⚕️", "👩‍⚕️", "🤴", "👸", "👩‍🍳", "👨‍🎓", "👼", "🧛‍♂️", "💑", "🙅", "🏃", "👫", "👩‍👩‍👧‍👦", "🧥", "👚", "👠", "👞", "👑", "💍", "👓", "🍎", "🍊", "🍌", "🥥", "🍙", "🍫", "🍿", "🍩", "🍜", "🍺", "☕", "🍷", "🥣", "🥤","❤","💛","💔","💞","💖","💝","🐵","🦊","🐔","🐶","🐍","🌞","☀","⭐","🌟","🌕","🔥","☁","🌧","❄","☃","⛄","🍕","🍔","🥩"};
    // Search keywords, index-aligned with emojis
    String emojiKeywords[] = {"happyfacelaughgrinning", "happyfacelaughgrinning", "happyfacelaughbeaming", "happyfacelaugheek", "crazylaughwildface", "confusedlaughweirdface", "tearlaughface", "crazylaughtiltface", "smilehappyface", "smilefaceeye", "upsidedownface", "winkface", "relieved", "smilelaughloveeyes", "smilelaughloveeyes", "kisswithheart", "kiss", "kiss", "facesoveringfood", "facewithtongue", "squntingface", "winkingtongue", "zanyhappy", "raisedeyebrowface", "facemonocle", "coolsunglass", "nerd", "starstruck", "partyenjoyfun", "smirkingfacelook", "unamused", "disappointed", "pensive", "worried", "confused", "tired", "weary", "pleading", "cry", "loudcry", "angry", "pouting", "shoutangry", "explodeheadhanghard", "flushed", "hotheatsummer", "shiveringcoldwinter", "scream", "fearafraid", "sad", "hugginghappybeauty", "think", "shushing", "lying", "neutral", "pokerexpressionless", "rolleyes", "hushed", "frowning", "anguished", "openmouthsurprised", "openmouthsurprised", "sleepsnooze", "drooling", "sleepysnooze", "dizzy", "woozy", "badvomitsick", "badvomitsickhate", "badvomitsneeze", "sick", "hurt", "money", "cowboy", "angryhorn", "happyhorn", "poobad", "ghosthappy", "dangerghostalert", "dangerghostalert", "catsmilehappy", "catsmilehappy", "kisscat", "catsad", "handrisetogether", "openhandhi", "raisingraisehello", "clapclappinghappycheers", "handshakefriend", "thumbsupraisehand", "thumbsdowmbadhate", "victoryhand", "victory", "nicegood", "youright", "left", "up", "down", "uppointhere", "waveingbyego", "handbodypower", "write", "leg", "police man boy", "police women girl", "boy", "girl", "build", "research", "doctor male", "doctor female girl", "king", "queen", "chef", "education pass read", "angel peace", "vampire", "love", "cross no ", "run", "life", "family", "dress cloth wear", "dress cloth wear", "shoes", "shoes", "king", "ring", "glass specs eyes", "food apple fruit", "food orange fruit", "banana fruit", "coconut", "rice", "chocolate", "popcorn movie", "donut", "noodles", "beer", "coffee tea", "wine", "soup", "soda", "love heart", "love heart", "break heart break", "revolve heart", "love", "gift love heart","monkey","fox","cock","dog","snake","sun","sun","star","star","moon","fire","cloud","rain","snow","snowman","snowman","pizza food","burger food","meat eat food"};

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up action through the back dispatcher, so the registered callback
        // decides on the ad.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_emoji);
        emojiItems = new ArrayList();

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Emoji Translator");

        // The callback reads remoteConfig only when back is pressed, so it is fine that
        // remoteConfig is assigned just below.
        setupBackCallback();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig, this);

        // Preloads only when the flag is on; the back handler checks the same key before showing.
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        inputEditText = findViewById(R.id.emoji_text_input);
        recyclerView = findViewById(R.id.emoji_view_recyclerview);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emojiItems.clear();
                // Lower-cased so that input like "Sun" still matches the lower-case keywords.
                inputText = s.toString().toLowerCase();

                // This is a substring test, not a word match. "sun" hits both sun entries and also
                // "coolsunglass". Empty input is contained in every keyword, so clearing the field
                // lists every emoji. Keywords with spaces match only when the input's spaces line
                // up, as with "doctor female".
                for(int i=0;i< emojiKeywords.length;i++){
                    if(emojiKeywords[i].contains(inputText)){
                        // Every match gets the same label, "Similar", paired with the emoji at the
                        // matching index.
                        emojiItems.add(new EmojiItem("Similar",emojis[i]));
                    }
                }

                // A new layout manager and adapter are created on every keystroke instead of
                // notifying the old adapter.
                recyclerView.setHasFixedSize(true);
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                adapter = new EmojiAdapter(emojiItems, EmojiTranslatorActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set after the listener is attached, so onTextChanged runs and the matches for "face"
        // appear at start.
        inputEditText.setText("face");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        // The home item finishes the activity directly, without going through the ad logic in the
        // back callback.
        if (itemID == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
                    // Both callbacks passed to showAd close the activity, so it finishes whichever
                    // path the ad manager takes.
                    InterstitialAdManager.INSTANCE.showAd(EmojiTranslatorActivity.this, () -> closeActivity(), () -> closeActivity());
                } else {
                    closeActivity();
                }
            }
        });
        // Registered with this activity as lifecycle owner, so the callback follows the activity's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

}
