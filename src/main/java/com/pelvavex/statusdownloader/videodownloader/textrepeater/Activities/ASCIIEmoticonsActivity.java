/*
 * Shows a searchable list of text emoticons with ads around it. onCreate pairs each label with the
 * emoticon at the same index as an EmoticonItem, shows the items through EmoticonsAdapter, and
 * filters them by label as the user types. Ads are driven by remote config flags. loadNativeAd
 * fills the ad card when a native flag is set, and an interstitial is preloaded and later shown on
 * back press under the same flag the back handler checks. BlankTextActivity also calls the static
 * loadNativeAd, so it works on any activity whose layout has the ad card.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import app.ads.AdManager;

import app.stylish.InterstitialAdManager;

import network.NetworkUtils;

import adapters.EmoticonsAdapter;
import models.EmoticonItem;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public class ASCIIEmoticonsActivity extends AppCompatActivity {

    /**
     * Parallel to labels: entry i here is shown under labels[i], so reordering one array without
     * the other mislabels emoticons.
     */
    String[] emoticons = {"( ͡° ͜ʖ ͡°)", "( ▀ ͜͞ʖ▀)", "( ͠° ͟ʖ ͡°)", "( \u0361\u00b0\u256d\u035c\u0296\u256e\u0361\u00b0 )", "(°-°)", "(°.°)", "^_^", "(°o°)", "(^_^)/", "(^O^)／", "(^o^)／", "(^o^)丿", "Q_Q", "(ー_ー)!!", "(-.-)", "(-_-)", "(；一_一)", "(=_=)", "(._.)", "(^·^)", "(^.^)", "(^_^)", "＼(~o~)／", "＼(^o^)／", "＼(-o-)／ ", "ヽ(^。^)ノ", "ヽ(^o^)丿"};
    String[] labels = {"Bold", "Cool", "Face 1", "Face 2", "Confused 1", "Confused 2", "Happy 1", "Happy 2", "Happy 3", "Happy 4", "Happy 5", "Joyful 1", "Sad", "Shame 1", "Shame 2", "Shame 3", "Shame 4", "Tired", "Looking down", "Laugh 1", "Laugh 2", "Laugh 3", "Excited 1", "Excited 2", "Excited 3", "Excited 4", "Excited 5"};

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Raw lists of EmoticonItem. originalItems holds every pair built in onCreate and is not
     * changed afterwards; filteredItems is rebuilt on each search.
     */
    ArrayList originalItems;
    ArrayList filteredItems;
    EditText inputEditText;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the up action through the back dispatcher, so the callback from setupBackHandler
        // decides whether an interstitial shows first.
        onBackPressed();
        return true;
    }

    /**
     * Static bridge that the back callback and the ad callbacks use to close the given activity.
     */
    static void finishFromCallback(ASCIIEmoticonsActivity activity) {
        activity.closeScreen();
    }

    /**
     * Does nothing when offline. Needs R.id.ad_view in the caller's current layout, so it must run
     * after setContentView. Each remote flag supplies its own ad id, and null goes in the slot of
     * any id whose flag is off. For example, with only the high flag on, the high id is passed and
     * the regular id slot is null.
     */
    public static void loadNativeAd(FirebaseRemoteConfig remoteConfig, AppCompatActivity appCompatActivity) {
        if (NetworkUtils.isNetworkAvailable(appCompatActivity)) {
            AdManager adManager = new AdManager(appCompatActivity);
            boolean nativeEnabled = remoteConfig.getBoolean("Native_text_repeater_show_activity");
            boolean highNativeEnabled = remoteConfig.getBoolean("Native_text_repeater_show_activity_high");

            if (highNativeEnabled || nativeEnabled) {
                CardView adFrame = appCompatActivity.findViewById(R.id.ad_view);
                adFrame.setVisibility(View.VISIBLE);
                // Inflated without a parent and then added to the card, so the ad view becomes the
                // card's child.
                View adView = appCompatActivity.getLayoutInflater().inflate(R.layout.native_ad, null, false);
                adFrame.addView(adView);

                adManager.initializeAds(
                        adView, AdManager.AdType.NATIVE_ADS,
                        AdManager.AdPlacement.SHORT_NATIVE,
                        ASCIIEmoticonsActivity::onNativeAdShown,
                        ASCIIEmoticonsActivity::onNativeAdDismissed,
                        true,
                        highNativeEnabled ? adManager.getHighAdId() : null,
                        null,
                        nativeEnabled ? adManager.getAdId() : null);
            }
        }
    }

    /**
     * Empty listeners, passed to the ad manager as method references.
     */
    private static void onNativeAdDismissed() {

    }

    private static void onNativeAdShown() {

    }

    private void closeScreen() {
        finish();
    }

    private void setupBackHandler() {
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // remoteConfig is assigned in onCreate after this callback is built, but it is
                // read only when back is pressed, by which point it is set. Both ad callbacks
                // finish the screen, so it closes whichever one the ad manager invokes.
                if (isEnabled() && remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                    InterstitialAdManager.INSTANCE.showAd(ASCIIEmoticonsActivity.this, () -> finishFromCallback(ASCIIEmoticonsActivity.this), () -> finishFromCallback(ASCIIEmoticonsActivity.this));
                } else {
                    finishFromCallback(ASCIIEmoticonsActivity.this);
                }
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ascii_emoticons);
        originalItems = new ArrayList();
        filteredItems = new ArrayList();

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getString(R.string.ascii_emoticons));

        setupBackHandler();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        loadNativeAd(remoteConfig, this);
        // Preloads the interstitial only when the same flag the back handler checks is on.
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        inputEditText = this.findViewById(R.id.inputEditText);


        // The loop length comes from labels, so emoticons must have at least as many entries. An
        // entry missing there is caught and only shows an error toast.
        for (int i = 0; i < labels.length; i++) {
            try {
                originalItems.add(new EmoticonItem(labels[i], emoticons[i]));

            } catch (Exception e) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
        recyclerView = this.findViewById(R.id.emoticonsRecyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmoticonsAdapter(originalItems, this);
        recyclerView.setAdapter(adapter);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering starts at two characters; a single character leaves the current list
                // as it is. Matching is a case-insensitive substring test on the label. For
                // example, "ha" or "HA" keeps Happy 1 to 5 and Shame 1 to 4, nine items.
                if (s.length() > 1) {
                    filteredItems.clear();
                    for (EmoticonItem item : (ArrayList<EmoticonItem>) originalItems) {
                        if (item.getLabel().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredItems.add(new EmoticonItem(item.getLabel(), item.getEmoticon()));
                        }
                    }
                    // A new adapter is created and attached for each filtered result instead of
                    // updating the old one.
                    adapter = new EmoticonsAdapter(filteredItems, ASCIIEmoticonsActivity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Clearing the field restores the full list, with a fresh adapter over
                // originalItems.
                if (s.length() == 0) {
                    adapter = new EmoticonsAdapter(originalItems, ASCIIEmoticonsActivity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes directly here, without the interstitial check the back handler
        // makes.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
