/*
 * Shows the text-repeater home screen, where each of eight tappable layouts opens its own tool
 * activity with FLAG_ACTIVITY_CLEAR_TOP and then asks for an interstitial ad. Firebase Remote
 * Config flags decide which ads run. The banner and native ad load only when a network connection
 * is present and their flags are on. The interstitial is preloaded, shown after taps and shown on
 * back press only while inter_text_repeater is true. onCreate must set remoteConfig and adHelper
 * before the ad methods and back callback read them, and must bind the views before it attaches
 * the click listeners.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities;

import app.ads.AdManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.Objects;

import network.NetworkUtils;
import app.stylish.InterstitialAdManager;

public class TextRepeaterMainActivity extends AppCompatActivity
{
    LinearLayout repeatedTextButton;
    LinearLayout randomTextButton;
    LinearLayout asciiEmoticonsButton;
    LinearLayout blankTextButton;
    LinearLayout crazyTextButton;
    LinearLayout emojiTranslatorButton;
    LinearLayout fbInstaButton;
    LinearLayout repeatedLettersButton;
    Context context;
    Activity activity;

    AdManager adHelper;
    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backPressedCallback;

    /**
     * The order here matters: remoteConfig is assigned before setupBackCallback and the ad loaders
     * read it, adHelper exists before loadBannerAd and loadNativeAd use it, and bindViews runs
     * before any setOnClickListener call on the bound fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_repeater);
        context = this;
        activity = this;
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Throws if the theme supplies no action bar, which is why the next line can call
        // getSupportActionBar() again without a check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.text_repeater));
        setupBackCallback();


        bindViews();

        adHelper = new AdManager(this);
        loadBannerAd();
        loadNativeAd();
        // Preloads only when the flag is on; the tap path and the back path check the same flag
        // before showing.
        if (remoteConfig.getBoolean("inter_text_repeater"))
        {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }

        repeatedTextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, RepeatedTextActivity.class);
                // If the target activity is already in the task, the activities above it are
                // closed instead of a second copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Runs after startActivity, so the tool screen is already launching when the ad is
                // requested; with the flag off nothing is shown.
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        randomTextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, RandomTextActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        asciiEmoticonsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, ASCIIEmoticonsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        blankTextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, BlankTextActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        crazyTextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, CrazyTextActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        emojiTranslatorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, EmojiTranslatorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        fbInstaButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, FBInstaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
        repeatedLettersButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(TextRepeaterMainActivity.this, RepeatedLettersActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showInterstitialAfterClick(TextRepeaterMainActivity.this);
            }
        });
    }

    /**
     * The up arrow enabled in onCreate finishes the screen directly, without the interstitial that
     * the back-press callback may show.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem i)
    {
        if (i.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(i);
    }

    /**
     * Both a connection and the Banner_home_text_repeater flag are required; the high and normal
     * banner IDs are both handed to adHelper, which decides how to use them.
     */
    private void loadBannerAd() {
        boolean bannerEnabled = remoteConfig.getBoolean("Banner_home_text_repeater");
        if (NetworkUtils.isConnected(this) && bannerEnabled) {
            adHelper.initializeAds(
                    findViewById(R.id.bannerContainer),
                    AdManager.AdType.BANNER,
                    null,
                    TextRepeaterMainActivity::onBannerLoaded,
                    TextRepeaterMainActivity::onBannerFailed,
                    true,
                    adHelper.getHighBannerId(),
                    null,
                    adHelper.getBannerId()
            );

        } else {
            // Hides the empty container so no blank banner space remains when the banner is
            // skipped.
            findViewById(R.id.bannerContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when online and at least one of the two native flags is true, and shows the card
     * only in that case.
     */
    private void loadNativeAd() {
        if (!NetworkUtils.isConnected(this)) return;

        boolean nativeEnabled = remoteConfig.getBoolean("Native_home_text_repeater");
        boolean nativeHighEnabled = remoteConfig.getBoolean("Native_home_text_repeater_high");

        if (!(nativeHighEnabled || nativeEnabled)) return;

        CardView cardView = findViewById(R.id.native_adContainer);
        cardView.setVisibility(View.VISIBLE);

        // Inflated with no parent and then added to the card, so the card is the view that holds
        // the ad layout.
        View inflatedView = getLayoutInflater().inflate(R.layout.o_native, null, false);
        cardView.addView(inflatedView);

        // An ID is passed only for a flag that is on. For example, with the high flag off and the
        // normal flag on, the high ID is null and only getNativeId() is supplied.
        adHelper.initializeAds(
                inflatedView,
                AdManager.AdType.NATIVE_ADS,
                AdManager.AdPlacement.HOME_STYLE_TEXT,
                TextRepeaterMainActivity::onNativeLoaded,
                TextRepeaterMainActivity::onNativeFailed,
                true,
                nativeHighEnabled ? adHelper.getHighNativeId() : null,
                null,
                nativeEnabled ? adHelper.getNativeId() : null
        );
    }

    /**
     * These no-op methods fill the loaded and failed callback slots of initializeAds; the screen
     * takes no action on either outcome.
     */
    private static void onBannerLoaded() {
    }
    private static void onBannerFailed() {
    }
    private static void onNativeLoaded() {
    }
    private static void onNativeFailed() {
    }

    /**
     * Wraps finish() so the static finishAfterAd helper can close a given instance.
     */
    private void closeScreen() {
        finish();
    }

    private void setupBackCallback() {
        // Constructed enabled, so it intercepts every back press while the activity's lifecycle
        // keeps it registered.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled() && remoteConfig.getBoolean("inter_text_repeater")) {
                    // Both the shown and failed callbacks finish the activity, so back always
                    // closes the screen whether or not the ad appears.
                    InterstitialAdManager.INSTANCE.showAd(
                            TextRepeaterMainActivity.this,
                            () -> finishAfterAd(TextRepeaterMainActivity.this),
                            () -> finishAfterAd(TextRepeaterMainActivity.this));
                } else {
                    finishAfterAd(TextRepeaterMainActivity.this);
                }
            }
        };

        // Registering with this activity as lifecycle owner ties the callback to this screen's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    static void finishAfterAd(TextRepeaterMainActivity activity) {
        activity.closeScreen();
    }

    static void showInterstitialAfterClick(TextRepeaterMainActivity activity) {
        activity.showInterstitialAd();
    }

    /**
     * Does nothing when inter_text_repeater is off; the shown and failed callbacks are no-ops, so
     * navigation never waits on the ad.
     */
    private void showInterstitialAd() {
        if (remoteConfig.getBoolean("inter_text_repeater")) {
            InterstitialAdManager.INSTANCE.showAd(this,
                    TextRepeaterMainActivity::onInterstitialShown,
                    TextRepeaterMainActivity::onInterstitialFailed);
        }
    }

    private static void onInterstitialFailed() {
    }
    private static void onInterstitialShown() {
    }

    /**
     * Every ID must exist in activity_text_repeater, or findViewById returns null and the later
     * setOnClickListener call throws.
     */
    private void bindViews()
    {
        repeatedTextButton = findViewById(R.id.layoutRepeatedText);
        randomTextButton = findViewById(R.id.layoutRandomText);
        asciiEmoticonsButton = findViewById(R.id.layoutASCIIEmoticons);
        blankTextButton = findViewById(R.id.layoutBlankText);
        crazyTextButton = findViewById(R.id.layoutCrazyText);
        emojiTranslatorButton = findViewById(R.id.layoutEmojiTranslator);
        fbInstaButton = findViewById(R.id.layoutFbInsta);
        repeatedLettersButton = findViewById(R.id.layoutRepeatedLetters);
    }
}
