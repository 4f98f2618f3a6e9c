/*
 * Builds a send-to-number screen. The user picks a country from a spinner, whose digits become
 * countryCode, and types a number. One of two buttons then opens a chat with that number, through
 * an explicit Conversation component, in either the standard or the business chat app. Both click
 * handlers run the same checks in the same order (country code, empty number, then isInvalidPhone)
 * and show a toast or a field error on the first one that fails. Remote config flags decide
 * whether a native ad is inflated and whether an interstitial is loaded and shown on Back.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.ads.AdManager;
import app.stylish.InterstitialAdManager;
import app.util.AppPreferences;
import app.util.StatusFileUtils;

import network.NetworkUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import base.BaseActivity;

public class DirectChatActivity extends BaseActivity {
    public static final String TAG = DirectChatActivity.class.getSimpleName();
    /**
     * Set to this in onCreate. The static helpers and the anonymous listeners reach the activity's
     * state through it or through DirectChatActivity.this.
     */
    private DirectChatActivity hostActivity;
    private FirebaseCrashlytics crashlytics;

    private FirebaseRemoteConfig remoteConfig;
    private OnBackPressedCallback backPressCallback;
    private Spinner countrySpinner;
    private EditText phoneInput;
    private LinearLayout whatsAppButton;
    private LinearLayout businessButton;
    /**
     * Holds digits only and is set by the spinner listener. It stays empty until a selection is
     * reported, and the click handlers treat empty as no country chosen.
     */
    private String countryCode = "";

    /**
     * True when the text is letters only or its length falls outside 7 to 13. For example, 12345
     * fails on length, abcdefgh fails on letters, and 98765 43210 passes at 11 characters. Mixed
     * letters and digits of a valid length also pass.
     */
    private static boolean isInvalidPhone(String text) {
        return Pattern.matches("[a-zA-Z]+", text) || text.length() <= 6 || text.length() > 13;
    }

    /**
     * Empty callbacks handed to AdManager for the native ad's shown and failed events.
     */
    private static void onAdShown() { }

    private static void onAdFailed() { }

    private void onWhatsAppClick(View view) {
        StatusFileUtils.playFadeInAnimation(hostActivity, view);
        String phone = phoneInput.getText().toString();
        // The code and number are joined before validation. For country digits 44 and number
        // 7700900123 the result is 447700900123, which later has its separators stripped.
        String fullNumber = countryCode + phone;
        if (countryCode.isEmpty()) {
            Toast.makeText(hostActivity, hostActivity.getString(R.string.app_select_country_code), Toast.LENGTH_SHORT).show();
        } else if (phone.isEmpty()) {
            phoneInput.setError(getString(R.string.app_type_mobile_number));
        } else if (isInvalidPhone(phone)) {
            phoneInput.setError(getString(R.string.app_enter_valid_mobile_number));
        } else {
            // Any failure to start the component, such as the app being absent, is caught, shown
            // as a toast, logged and recorded in Crashlytics.
            try {
                // Opens the chat screen directly for the given number
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                String stripped = PhoneNumberUtils.stripSeparators(fullNumber);
                // The chat target is passed as a jid extra, built from the separator-free number
                // plus a fixed domain suffix.
                intent.putExtra("jid", stripped + "@s.whatsapp.net");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(hostActivity, getString(R.string.app_whatsapp_not_install), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "setupDirectChat Whatsapp: " + e.getMessage());
                crashlytics.recordException(e);
            }
        }
    }

    /**
     * Runs the same checks and builds the same intent as onWhatsAppClick, but aims at the business
     * package and uses its own not-installed message and log text.
     */
    private void onBusinessClick(View view) {
        StatusFileUtils.playFadeInAnimation(hostActivity, view);
        String phone = phoneInput.getText().toString();
        String fullNumber = countryCode + phone;
        if (countryCode.isEmpty()) {
            Toast.makeText(hostActivity, hostActivity.getString(R.string.app_select_country_code), Toast.LENGTH_SHORT).show();
        } else if (phone.isEmpty()) {
            phoneInput.setError(getString(R.string.app_type_mobile_number));
        } else if (isInvalidPhone(phone)) {
            phoneInput.setError(getString(R.string.app_enter_valid_mobile_number));
        } else {

            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.Conversation"));
                String stripped = PhoneNumberUtils.stripSeparators(fullNumber);
                intent.putExtra("jid", stripped + "@s.whatsapp.net");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(hostActivity, getString(R.string.app_whatsapp_business_not_installed), Toast.LENGTH_SHORT).show();

                Log.e(TAG, "setupDirectChat Whatsapp Business: " + e.getMessage());
                crashlytics.recordException(e);
            }
        }
    }

    private void loadNativeAd() {
        // When offline, nothing is inflated and the ad card is not made visible.
        if (NetworkUtils.isConnected(hostActivity)) {
            AdManager adManager = new AdManager(hostActivity);
            // Each flag independently enables one ad tier, and an id is passed only for an enabled
            // tier. With only the high flag on, for example, the call receives the high id, null,
            // null.
            final boolean isLowQuality = remoteConfig.getBoolean("Native_direct_chat");
            final boolean isHighQuality = remoteConfig.getBoolean("Native_direct_chat_high");

            if (isHighQuality || isLowQuality) {
                CardView adContainer = findViewById(R.id.card_native_ad);
                adContainer.setVisibility(View.VISIBLE);
                View nativeAdView = getLayoutInflater().inflate(R.layout.admob_native_layout_12, null, false);
                adContainer.addView(nativeAdView);
                adManager.initializeAds(
                        nativeAdView,
                        AdManager.AdType.NATIVE_ADS,
                        AdManager.AdPlacement.HOME, DirectChatActivity::onAdShown, DirectChatActivity::onAdFailed,
                        true,
                        isHighQuality ? adManager.getDirectChatNativeHighAdId() : null,
                        null,
                        isLowQuality ? adManager.getDirectChatNativeLowAdId() : null);
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    private void setupBackPress() {
        // Enabled from creation, so it takes every Back press. With inter_direct_chat on, both the
        // ad's completion and failure callbacks finish the activity; with it off, the activity
        // finishes at once.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled() && remoteConfig.getBoolean("inter_direct_chat")) {
                    InterstitialAdManager.INSTANCE.showAd(DirectChatActivity.this, () -> exitAfterAd(DirectChatActivity.this), () -> exitAfterAd(DirectChatActivity.this));
                } else {
                    exitAfterAd(DirectChatActivity.this);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    private void setupCountrySpinner() {
        // Positions in data_name and data_code are used as one index: the match found among the
        // codes selects the name at the same spinner position.
        String[] country_list = hostActivity.getResources().getStringArray(R.array.data_name);
        List<String> country_list_codes = Arrays.asList(hostActivity.getResources().getStringArray(R.array.data_code));
        TelephonyManager telephonyManager = (TelephonyManager) hostActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Tries the SIM country first, then the locale's country. The result is upper-cased before
        // lookup, and a code not in the list falls back to index 0.
        String country = telephonyManager.getSimCountryIso();
        if (country.isEmpty()) {
            country = hostActivity.getResources().getConfiguration().locale.getCountry();
        }
        int countryIndex = (country_list_codes.contains(country.toUpperCase())) ?
                country_list_codes.indexOf(country.toUpperCase()) : 0;

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Every selection is saved, including the ones made programmatically below, so the
                // next visit can restore it.
                AppPreferences.getInstance(getHostActivity(DirectChatActivity.this)).putInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", adapter.getSelectedItemPosition());
                // Reads the shown row's text rather than the array and keeps only its digits, so a
                // label such as +44 yields 44. If the row is not yet laid out, countryCode is left
                // unchanged.
                TextView textView = (TextView) adapter.getChildAt(0);
                if (textView != null) {
                    // Keep only the digits of the selected country's dialing code
                    String code = textView.getText().toString();
                    StringBuilder builder = new StringBuilder();
                    for (char c : code.toCharArray()) {
                        if (Character.isDigit(c)) {
                            builder.append(c);
                        }
                    }
                    setCountryCode(DirectChatActivity.this, builder.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(hostActivity, R.layout.simple_list_item, country_list);
        countrySpinner.setAdapter(adapter);
        // With a known country, the detected index is applied first and a saved nonzero index
        // overrides it. A saved 0 cannot override, so detection wins in that case. Without a
        // country, the saved index (or 0) is used.
        if (!country.isEmpty()) {
            countrySpinner.setSelection(countryIndex);
            if (AppPreferences.getInstance(hostActivity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0 ) != 0) {
                countrySpinner.setSelection(AppPreferences.getInstance(hostActivity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0));
            }
        } else {
            countrySpinner.setSelection(AppPreferences.getInstance(hostActivity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0));
        }
        // The send buttons are wired here, so bindViews must run before this method or these views
        // are null.
        whatsAppButton.setOnClickListener(this::onWhatsAppClick);
        businessButton.setOnClickListener(this::onBusinessClick);
    }
    private void bindViews() {
        countrySpinner = findViewById(R.id.spinner_country_code);
        phoneInput = findViewById(R.id.et_phone_number);
        whatsAppButton = findViewById(R.id.whatsapp_send);
        businessButton = findViewById(R.id.whatsapp_business_send);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_chat);
        hostActivity = this;
        crashlytics = FirebaseCrashlytics.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // requireNonNull fails fast if there is no action bar, and the next line relies on that
        // same check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_direct_chat));
        // Order matters here: hostActivity and remoteConfig are set above because these calls read
        // them.
        setupBackPress();
        bindViews();
        setupCountrySpinner();
        loadNativeAd();
        // The interstitial is loaded under the same inter_direct_chat flag that the Back handler
        // checks before showing it.
        if (remoteConfig.getBoolean("inter_direct_chat")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }
    }

    private static DirectChatActivity getHostActivity(DirectChatActivity activity) {
        return activity.hostActivity;
    }

    private static void setCountryCode(DirectChatActivity activity, String countryCode) {
        activity.countryCode = countryCode;
    }

    private static void exitAfterAd(DirectChatActivity activity) {
        activity.closeActivity();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar Up arrow finishes directly, without the interstitial that the Back handler
        // may show.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
