/*
 * Shows a first-launch screen where the user can grant storage access through a switch and then
 * continue to the home screen. onCreate creates the preferences, remote config and ad manager
 * before loadNativeAd, which needs the last two, and then wires the switch and the button. Tapping
 * the switch calls hasStoragePermission, which may start a system request; the answer comes back
 * in onRequestPermissionsResult, which sets the switch. The continue button goes through openHome,
 * which records the first open unless remote config says not to, starts the home screen and
 * finishes this one.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.AppPreferences;
import app.util.StatusFileUtils;

import app.ads.AdManager;

import network.NetworkUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

public class PermissionFirstOpenActivity extends AppCompatActivity {
    Button continueButton;
    SwitchCompat switchCompat;
    private AppPreferences launchPrefs;
    AdManager nativeAdManager;
    FirebaseRemoteConfig remoteConfig;

    private static void onNativeAdShown() {
    }

    private static void onNativeAdFailed() {
    }

    /**
     * The first-open flag is cleared only while the remote flag is false; when the flag is true
     * the stored value is left as it was.
     */
    private void openHome() {
        if (!this.remoteConfig.getBoolean("do_not_need_is_first_time_launch")) {
            this.launchPrefs.setFirstTimeOpen(false);
        }
        startActivity(new Intent(this, HomeActivity.class));
        StatusFileUtils.openWebsite(this);
        finish();
    }

    private void onSwitchClicked(View view) {
        // When permission is already held, the switch is forced on; otherwise the request started
        // inside hasStoragePermission decides the switch later, in onRequestPermissionsResult.
        if (hasStoragePermission().booleanValue()) {
            this.switchCompat.setChecked(true);
        }
    }

    private void onContinueClicked(View view) {
        openHome();
    }

    private void loadNativeAd() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            boolean nativePermission = this.remoteConfig.getBoolean("Native_permission");
            boolean nativePermissionHigh = this.remoteConfig.getBoolean("Native_permission_high");
            // Each ad unit id is passed only when its own flag is on, and the middle slot is
            // always null. For example, with only Native_permission on, the call gets null, null
            // and the standard unit id.
            if (nativePermissionHigh || nativePermission) {
                CardView cardView = findViewById(R.id.nativeAdContainer);
                cardView.setVisibility(View.VISIBLE);
                View adView = getLayoutInflater().inflate(R.layout.native_ad_small, null, false);
                cardView.addView(adView);
                this.nativeAdManager.initializeAds(adView, AdManager.AdType.NATIVE_ADS, AdManager.AdPlacement.PERMISSION_FIRST_OPEN, () -> onNativeAdShown(), () -> onNativeAdFailed(), true, nativePermissionHigh ? this.nativeAdManager.getNativePermissionHighAdUnitId() : null, null, nativePermission ? this.nativeAdManager.getNativePermissionAdUnitId() : null);
            }
        }
    }

    /**
     * Returns false only below API 33 when the write permission is missing, and in that case it
     * also starts the request with code 1. From API 33 on it returns true without checking.
     */
    public Boolean hasStoragePermission() {
        // Storage permission is only requested below Android 13
        if (Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_permission_first_open);
        StatusFileUtils.hideSystemBars(this);
        this.launchPrefs = new AppPreferences(this);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        this.nativeAdManager = new AdManager(this);
        loadNativeAd();
        this.switchCompat = findViewById(R.id.permissionSwitch);
        this.switchCompat.setOnClickListener(view -> onSwitchClicked(view));
        this.continueButton = findViewById(R.id.continueButton);
        this.continueButton.setOnClickListener(view -> onContinueClicked(view));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean granted = true;
            // An empty result array, as when the request is cancelled, counts as denied and
            // unchecks the switch.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            this.switchCompat.setChecked(granted);
        }
    }
}
