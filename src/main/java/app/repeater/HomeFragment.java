/*
 * Builds the home screen of cards that open styling screens, with optional ads switched by remote
 * config flags. onCreateView inflates the binding, fetches the remote config and preloads an
 * interstitial when its flag is set. It then wires the card clicks and adds the native ad, so the
 * binding and config fields are set before any helper reads them. Most cards open ShowActivity
 * with a number, followed by an interstitial when enabled; one card opens the emoticon grid
 * instead.
 */
package app.repeater;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdManager;
import app.binding.DetailScreenBinding;
import app.stylish.InterstitialAdManager;
import network.NetworkUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.stylishtext.activities.EmoticonGridActivity;
import com.pelvavex.statusdownloader.videodownloader.stylishtext.activities.ShowActivity;

public final class HomeFragment extends Fragment {
    private DetailScreenBinding binding;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * The intent extra key under which openShowActivity stores the selected item number.
     */
    private String screenName = "Home";

    private final void setupNativeAd() {
        // No ad is attempted without a network connection.
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            AdManager adsManager = new AdManager(requireActivity());
            // Each flag read below throws if the config field is unset; onCreateView assigns it
            // before calling this method.
            FirebaseRemoteConfig remoteConfig = this.mFirebaseRemoteConfig;
            DetailScreenBinding detailScreenBinding = null;
            if (remoteConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFirebaseRemoteConfig");
                remoteConfig = null;
            }
            boolean nativeEnabled = remoteConfig.getBoolean("Native_home_style_text");
            FirebaseRemoteConfig remoteConfig2 = this.mFirebaseRemoteConfig;
            if (remoteConfig2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFirebaseRemoteConfig");
                remoteConfig2 = null;
            }
            boolean highNativeEnabled = remoteConfig2.getBoolean("Native_home_style_text_high");
            // Either flag is enough, and each ad unit id is passed only when its own flag is on.
            // For example, high on and normal off passes the high unit id and null for the normal
            // one.
            if (highNativeEnabled || nativeEnabled) {
                DetailScreenBinding detailScreenBinding2 = this.binding;
                if (detailScreenBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    detailScreenBinding = detailScreenBinding2;
                }
                // card12 is the container that hosts the native ad.
                CardView cardView = detailScreenBinding.card12;
                Intrinsics.checkNotNullExpressionValue(cardView, "layoutAdNative");
                cardView.setVisibility(View.VISIBLE);
                // The ad layout is inflated without a parent and then added to the card, which was
                // made visible above.
                View inflate = getLayoutInflater().inflate(R.layout.native_ad_style_text, null, false);
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                cardView.addView(inflate);
                adsManager.initializeAds(inflate, AdManager.AdType.NATIVE_ADS, AdManager.AdPlacement.HOME_STYLE_TEXT, () -> onNativeAdClosed(), () -> onNativeAdFailed(), true, highNativeEnabled ? adsManager.getHighNativeAdUnitId() : null, null, nativeEnabled ? adsManager.getNativeAdUnitId() : null);
            }
        }
    }

    /**
     * The native ad callbacks are empty, so closing or failing to load changes nothing on this
     * screen.
     */
    private static final void onNativeAdClosed() {
    }

    private static final void onNativeAdFailed() {
    }

    private final void openShowActivity(int i) {
        Intent intent = new Intent(getActivity(), ShowActivity.class);
        // For example, tapping card6 stores 4 under the key "Home".
        intent.putExtra(this.screenName, i);
        startActivity(intent);
        // The interstitial is requested only after the activity is started, and only when
        // inter_style_text_home is on; onCreateView uses the same flag to decide whether to call
        // loadAds.
        FirebaseRemoteConfig remoteConfig = this.mFirebaseRemoteConfig;
        if (remoteConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFirebaseRemoteConfig");
            remoteConfig = null;
        }
        if (remoteConfig.getBoolean("inter_style_text_home")) {
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.INSTANCE;
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
            interstitialAdManager.showAd(requireActivity, () -> onInterstitialShown(), () -> onInterstitialClosed());
        }
    }

    /**
     * The interstitial callbacks are empty no-ops.
     */
    private static final void onInterstitialShown() {
    }

    private static final void onInterstitialClosed() {
    }

    private final void setupClickListeners() {
        DetailScreenBinding detailScreenBinding = this.binding;
        if (detailScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            detailScreenBinding = null;
        }
        // Card and item numbers differ. card1 and card4 open items 1 and 2, and card5 opens the
        // emoticon grid. card6 through card11 open items 4 through 9, and card2 and card3 open
        // items 10 and 11. Item 3 is never sent.
        detailScreenBinding.card1.setOnClickListener(view -> openItem1(this, view));
        detailScreenBinding.card4.setOnClickListener(view -> openItem2(this, view));
        detailScreenBinding.card5.setOnClickListener(view -> openEmoticonGrid(this, view));
        detailScreenBinding.card6.setOnClickListener(view -> openItem4(this, view));
        detailScreenBinding.card7.setOnClickListener(view -> openItem5(this, view));
        detailScreenBinding.card8.setOnClickListener(view -> openItem6(this, view));
        detailScreenBinding.card9.setOnClickListener(view -> openItem7(this, view));
        detailScreenBinding.card10.setOnClickListener(view -> openItem8(this, view));
        detailScreenBinding.card11.setOnClickListener(view -> openItem9(this, view));
        detailScreenBinding.card2.setOnClickListener(view -> openItem10(this, view));
        detailScreenBinding.card3.setOnClickListener(view -> openItem11(this, view));
    }

    private static final void openItem1(HomeFragment fragment, View view) {
        fragment.openShowActivity(1);
    }

    private static final void openItem2(HomeFragment fragment, View view) {
        fragment.openShowActivity(2);
    }

    private static final void openItem11(HomeFragment fragment, View view) {
        fragment.openShowActivity(11);
    }

    private static final void openEmoticonGrid(HomeFragment fragment, View view) {
        // Opens EmoticonGridActivity directly, with no extra and no interstitial.
        fragment.startActivity(new Intent(fragment.getActivity(), EmoticonGridActivity.class));
    }

    private static final void openItem4(HomeFragment fragment, View view) {
        fragment.openShowActivity(4);
    }

    private static final void openItem5(HomeFragment fragment, View view) {
        fragment.openShowActivity(5);
    }

    private static final void openItem6(HomeFragment fragment, View view) {
        fragment.openShowActivity(6);
    }

    private static final void openItem7(HomeFragment fragment, View view) {
        fragment.openShowActivity(7);
    }

    private static final void openItem8(HomeFragment fragment, View view) {
        fragment.openShowActivity(8);
    }

    private static final void openItem9(HomeFragment fragment, View view) {
        fragment.openShowActivity(9);
    }

    private static final void openItem10(HomeFragment fragment, View view) {
        fragment.openShowActivity(10);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // false is passed because the returned view is attached to the container by the fragment
        // framework, not here.
        DetailScreenBinding inflate = DetailScreenBinding.inflate(inflater, container, false);
        this.binding = inflate;
        // This fragment does not fetch or activate config; it only reads values through
        // getBoolean.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        this.mFirebaseRemoteConfig = remoteConfig;
        DetailScreenBinding rootBinding = null;
        if (remoteConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFirebaseRemoteConfig");
            remoteConfig = null;
        }
        // Preloads the interstitial so a later card tap can show it; openShowActivity checks the
        // same flag before showing.
        if (remoteConfig.getBoolean("inter_style_text_home")) {
            InterstitialAdManager interstitialAdManager2 = InterstitialAdManager.INSTANCE;
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
            interstitialAdManager2.loadAds(requireActivity);
        }
        // Both helpers read the binding and remote config assigned above, so these calls must stay
        // after those assignments.
        setupClickListeners();
        setupNativeAd();
        DetailScreenBinding detailScreenBinding = this.binding;
        if (detailScreenBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            rootBinding = detailScreenBinding;
        }
        NestedScrollView root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }
}
