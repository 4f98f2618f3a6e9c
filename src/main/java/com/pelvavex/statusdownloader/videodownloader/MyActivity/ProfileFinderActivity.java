/*
 * Lets the user pick a country dialling code and type a phone number, then opens a chat with that
 * number in one of two chat app packages. onCreate sets the activity field first because the later
 * setup steps use it. It binds views before the spinner setup, since that step also attaches the
 * button listeners, and it loads native and interstitial ads based on remote config flags. The
 * spinner listener keeps countryCode in step with the selected entry and stores its position in
 * preferences, and both chat handlers read that code. Back presses may show an interstitial before
 * finishing.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.AppPreferences;
import app.util.StatusFileUtils;

import app.ads.AdManager;

import app.stylish.InterstitialAdManager;

import network.NetworkUtils;

import base.BaseActivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class ProfileFinderActivity extends BaseActivity {
    public static final String TAG = "ProfileFinderActivity";
    private ProfileFinderActivity activity;
    private FirebaseCrashlytics crashlytics;
    private EditText phoneInput;
    private LinearLayout whatsAppButton;
    private LinearLayout businessButton;
    private FirebaseRemoteConfig remoteConfig;
    private OnBackPressedCallback backPressCallback;
    private Spinner countrySpinner;
    /**
     * Stays empty until the spinner reports a selection, and both chat handlers stop early while
     * it is empty.
     */
    private String countryCode = "";

    /**
     * Flags input made only of letters, or shorter than 7 or longer than 13 characters. For
     * example, "12345" (5) and "12345678901234" (14) are invalid, while "9876543210" (10) passes.
     */
    private boolean isInvalidPhone(String str) {
        return Pattern.matches("[a-zA-Z]+", str) || str.length() <= 6 || str.length() > 13;
    }

    private static void onAdLoaded() {
    }

    private static void onAdFailed() {
    }

    /**
     * The checks run in order: a missing country code shows a toast, then an empty number and then
     * an invalid number each set an error on the input. Only after all three pass is the intent
     * built.
     */
    private void setupDirectChat(View view) {
        StatusFileUtils.playFadeInAnimation(this.activity, view);
        String phone = this.phoneInput.getText().toString();
        String fullNumber = this.countryCode + phone;
        if (this.countryCode.isEmpty()) {
            Toast.makeText(this.activity, getString(R.string.select_country_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.isEmpty()) {
            this.phoneInput.setError(getString(R.string.enter_phone_msg));
            return;
        }
        if (isInvalidPhone(phone)) {
            this.phoneInput.setError(getString(R.string.invalid_phone_msg));
            return;
        }
        try {
            // The intent targets the conversation component of the standard package directly. If
            // that component cannot be started, startActivity throws, and the catch shows a toast,
            // logs the message and reports the exception to Crashlytics.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            // With code "44" and input "7700 900123", the full number is "447700 900123", and
            // stripSeparators turns it into "447700900123"; that is sent with the server suffix as
            // the jid extra.
            intent.putExtra("jid", PhoneNumberUtils.stripSeparators(fullNumber) + "@s.whatsapp.net");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity, getString(R.string.no_whatsapp_msg), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "setupDirectChat Whatsapp: " + e.getMessage());
            this.crashlytics.recordException(e);
        }
    }

    /**
     * Same checks and flow as setupDirectChat, but aimed at the business package and with its own
     * toast text when that app cannot be opened.
     */
    private void setupBusinessChat(View view) {
        StatusFileUtils.playFadeInAnimation(this.activity, view);
        String phone = this.phoneInput.getText().toString();
        String fullNumber = this.countryCode + phone;
        if (this.countryCode.isEmpty()) {
            Toast.makeText(this.activity, getString(R.string.select_country_code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone.isEmpty()) {
            this.phoneInput.setError(getString(R.string.enter_phone_msg));
            return;
        }
        if (isInvalidPhone(phone)) {
            this.phoneInput.setError(getString(R.string.invalid_phone_msg));
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setComponent(new ComponentName("com.whatsapp.w4b", "com.whatsapp.Conversation"));
            intent.putExtra("jid", PhoneNumberUtils.stripSeparators(fullNumber) + "@s.whatsapp.net");
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity, getString(R.string.no_whatsapp_b_msg), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "setupDirectChat Whatsapp Business: " + e.getMessage());
            this.crashlytics.recordException(e);
        }
    }

    private void loadNativeAd() {
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            AdManager adManager = new AdManager(this.activity);
            boolean nativeProfileFinder = this.remoteConfig.getBoolean("Native_profile_finder");
            boolean nativeProfileFinderHigh = this.remoteConfig.getBoolean("Native_profile_finder_high");
            // Shows the container only when at least one of the two flags is on. Each unit id is
            // passed only when its flag is on, and the middle slot stays null.
            if (nativeProfileFinderHigh || nativeProfileFinder) {
                CardView cardView = findViewById(R.id.nativeAdContainer);
                cardView.setVisibility(View.VISIBLE);
                View adView = getLayoutInflater().inflate(R.layout.native_ad_profile_finder, null, false);
                cardView.addView(adView);
                adManager.initializeAds(adView, AdManager.AdType.NATIVE_ADS, AdManager.AdPlacement.HOME, () -> onAdLoaded(), () -> onAdFailed(), true, nativeProfileFinderHigh ? adManager.getNativeProfileFinderHighAdUnitId() : null, null, nativeProfileFinder ? adManager.getNativeProfileFinderAdUnitId() : null);
            }
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Registered with this activity as the lifecycle owner, so the dispatcher removes it when the
     * activity is destroyed.
     */
    private void setupBackCallback() {
        this.backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Both callbacks passed to showAd finish the activity, so either ad outcome closes
                // the screen.
                if (isEnabled() && ProfileFinderActivity.this.remoteConfig.getBoolean("inter_profile_finder")) {
                    InterstitialAdManager.INSTANCE.showAd(ProfileFinderActivity.this, () -> ProfileFinderActivity.this.finishActivity(), () -> ProfileFinderActivity.this.finishActivity());
                } else {
                    ProfileFinderActivity.this.finishActivity();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, this.backPressCallback);
    }

    /**
     * Picks the starting country from the SIM country code, falling back to the device locale's
     * country, and looks it up in the codes array. That array must be in the same order as the
     * names array, since its index selects a name. For example, a SIM code "gb" is upper-cased to
     * "GB"; if "GB" sits at index 5, the spinner starts at 5, and if it is absent the index stays
     * 0.
     */
    private void setupCountrySpinner() {
        Resources resources = this.activity.getResources();
        String[] countryNames = resources.getStringArray(R.array.countryNames);
        List countryCodes = Arrays.asList(resources.getStringArray(R.array.countryCodes));
        String simCountryIso = ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        if (simCountryIso.isEmpty()) {
            simCountryIso = this.activity.getResources().getConfiguration().locale.getCountry();
        }
        int countryIndex = 0;
        if (countryCodes.contains(simCountryIso.toUpperCase())) {
            countryIndex = countryCodes.indexOf(simCountryIso.toUpperCase());
        }
        this.countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The stored position is read back further down, where any saved value other than
                // 0 overrides the detected country.
                AppPreferences.getInstance(ProfileFinderActivity.this.activity).putInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", adapterView.getSelectedItemPosition());
                // Child 0 is the view that shows the current selection. When it is null,
                // countryCode keeps its previous value.
                TextView textView = (TextView) adapterView.getChildAt(0);
                if (textView != null) {
                    // Keep only the digits of the selected country entry
                    String string = textView.getText().toString();
                    StringBuilder sb = new StringBuilder();
                    // An entry shown as "United Kingdom (+44)" becomes "44"; any other digits in
                    // the entry's text would be kept as well.
                    for (char c : string.toCharArray()) {
                        if (Character.isDigit(c)) {
                            sb.append(c);
                        }
                    }
                    ProfileFinderActivity.this.countryCode = sb.toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, R.layout.country_dropdown_layout_file, countryNames);
        this.countrySpinner.setAdapter(arrayAdapter);
        // With a known country, the detected index is applied first and then replaced by the saved
        // index if that is not 0; a saved 0 cannot override, since 0 is also the default. When
        // neither the SIM nor the locale gives a country, the saved index, or 0, is used directly.
        if (!simCountryIso.isEmpty()) {
            this.countrySpinner.setSelection(countryIndex);
            if (AppPreferences.getInstance(this.activity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0) != 0) {
                this.countrySpinner.setSelection(AppPreferences.getInstance(this.activity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0));
            }
        } else {
            this.countrySpinner.setSelection(AppPreferences.getInstance(this.activity).getInt("DIRECT_CHAT_COUNTRY_CODE_INDEX", 0));
        }
        this.whatsAppButton.setOnClickListener(view -> setupDirectChat(view));
        this.businessButton.setOnClickListener(view -> setupBusinessChat(view));
    }

    private void bindViews() {
        this.countrySpinner = findViewById(R.id.spCountryCodePicker);
        this.phoneInput = findViewById(R.id.phoneNumber);
        this.whatsAppButton = findViewById(R.id.whatsApp);
        this.businessButton = findViewById(R.id.whatsAppBuisness);
        // Makes one button visible: the standard one if its package is installed, otherwise the
        // business one if that package is installed, and the standard one again when neither is
        // found.
        if (StatusFileUtils.isPackageInstalled(this, "com.whatsapp")) {
            this.whatsAppButton.setVisibility(View.VISIBLE);
        } else if (StatusFileUtils.isPackageInstalled(this, "com.whatsapp.w4b")) {
            this.businessButton.setVisibility(View.VISIBLE);
        } else {
            this.whatsAppButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_profile_finder);
        this.activity = this;
        this.crashlytics = FirebaseCrashlytics.getInstance();
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Throws if the theme supplies no action bar; the up arrow enabled here is handled in
        // onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.profile_finder));
        setupBackCallback();
        bindViews();
        setupCountrySpinner();
        loadNativeAd();
        // The interstitial is preloaded only under the same flag that the back callback checks
        // before showing it.
        if (this.remoteConfig.getBoolean("inter_profile_finder")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow finishes directly, without the interstitial used for back presses.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
