/*
 * Shows the input rendered in every style StylishChain.applyAll returns and builds a new list
 * adapter on each keystroke. A Remote Config flag decides the interstitial: when it is on, the ad
 * is loaded in onCreate and shown on back. The screen closes whether the ad finishes or fails. A
 * native ad is requested through ASCIIEmoticonsActivity.loadNativeAd with the same config
 * instance.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Utils.SnappingLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapters.StyleAdapter;
import app.stylish.InterstitialAdManager;
import app.stylish.StylishChain;
import models.StyleItem;

/**
 * Lists the typed text in every stylish font, for FB and Insta posts, rebuilt on every edit; each
 * row copies or shares its text.
 */
public class FBInstaActivity extends AppCompatActivity {
    EditText inputEditText;
    RecyclerView recyclerView;
    StylishChain stylishChain;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backCallback;

    /**
     * onBackPressed goes through the OnBackPressedDispatcher, so the up arrow reaches the same
     * callback, and the same ad, as system back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_insta);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.tr_fb_insta));

        // The callback is registered before remoteConfig is assigned; this works because
        // handleOnBackPressed reads the field only when back is pressed, after onCreate has
        // finished.
        setupBackCallback();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        ASCIIEmoticonsActivity.loadNativeAd(remoteConfig, this);
        // Reads the flag from the config values already active; this screen does not fetch new
        // ones.
        if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        stylishChain = new StylishChain(this);
        recyclerView = findViewById(R.id.fb_insta_recyclerview);
        recyclerView.setLayoutManager(new SnappingLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        inputEditText = findViewById(R.id.fb_insta_input);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // applyAll returns a raw List, and each element is cast to String below.
                List styled = stylishChain.applyAll(s.toString());
                ArrayList<StyleItem> items = new ArrayList<>();
                for (int i = 0; i < styled.size(); i++) {
                    // Labels count from 1, so index 0 is shown as "Style 1".
                    items.add(new StyleItem("Style " + (i + 1), (String) styled.get(i), "no", "no", "no", "no", "no", "no", "no"));
                }
                recyclerView.setAdapter(new StyleAdapter(items, FBInstaActivity.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the text fires onTextChanged, so the list opens already filled with "hi" in
        // every style.
        inputEditText.setText("hi");
    }

    private void setupBackCallback() {
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (remoteConfig.getBoolean("inter_text_repeat_show_activity")) {
                    // Both callbacks call finish, so the screen closes whether the ad shows or
                    // fails.
                    InterstitialAdManager.INSTANCE.showAd(FBInstaActivity.this, () -> finish(), () -> finish());
                } else {
                    finish();
                }
            }
        };
        // The callback is bound to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }
}
