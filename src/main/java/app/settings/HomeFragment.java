/*
 * Home screen fragment that wires four tool rows to their activities and fills a card with a
 * native ad when remote config allows. onAttach captures the host activity and onDetach clears it,
 * so each click handler checks it before starting an activity and then asking the shared
 * interstitial manager to show an ad. onCreateView must create the remote config handle and the
 * AdManager before calling loadNativeAd, which reads both. Detaching also releases all Jzvd video
 * players.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cn.jzvd.Jzvd;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.DirectChatActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.ProfileFinderActivity;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.stylishtext.activities.StylishTextMainActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.TextRepeaterMainActivity;

import app.ads.AdManager;
import network.NetworkUtils;
import app.stylish.InterstitialAdManager;

public class HomeFragment extends Fragment {

    /**
     * Host activity set in onAttach only when the context is an AppCompatActivity, and reset to
     * null in onDetach; the ad managers and intents all use it.
     */
    private AppCompatActivity activity;
    private FirebaseCrashlytics crashlytics;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        // Stops and releases every Jzvd player once the fragment leaves its activity.
        Jzvd.releaseAllVideos();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        crashlytics = FirebaseCrashlytics.getInstance();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Must be assigned before loadNativeAd on the next line, which calls initializeAds and the
        // ad id getters on this field.
        adManager = new AdManager(activity);
        loadNativeAd(view);
        // The inter_tool flag only controls preloading here; showInterstitial calls showAd from
        // each click whether or not this branch ran.
        if (mFirebaseRemoteConfig.getBoolean("inter_tool")) {
            InterstitialAdManager.INSTANCE.loadAds(activity);
        }

        LinearLayout stylish = view.findViewById(R.id.stylish);
        LinearLayout textrepeater = view.findViewById(R.id.textrepeater);
        LinearLayout directchat = view.findViewById(R.id.directchat);
        LinearLayout Profilefinder = view.findViewById(R.id.Profilefinder);
        // Each row opens one tool activity through a method reference; the handlers ignore the
        // clicked view.
        stylish.setOnClickListener(this::openStylishText);
        textrepeater.setOnClickListener(this::openTextRepeater);
        directchat.setOnClickListener(this::openDirectChat);
        Profilefinder.setOnClickListener(this::openProfileFinder);


        return view;
    }


    private void openStylishText(View view) {
        // A click that arrives after detach does nothing, because activity is null by then.
        if (activity != null) {
            startActivity(new Intent(activity, StylishTextMainActivity.class));
            showInterstitial();
        }
    }

    private void openTextRepeater(View view) {
        if (activity != null) {
            startActivity(new Intent(activity, TextRepeaterMainActivity.class));
            showInterstitial();
        }
    }

    private void openDirectChat(View view) {
        if (activity != null) {
            startActivity(new Intent(activity, DirectChatActivity.class));
            showInterstitial();
        }
    }

    private void openProfileFinder(View view) {
        if (activity != null) {
            startActivity(new Intent(activity, ProfileFinderActivity.class));
            showInterstitial();
        }
    }
    /**
     * No-op callbacks passed to the interstitial manager; nothing in this fragment reacts to the
     * ad being shown or failing.
     */
    private static void onInterstitialShown() {}
    private static void onInterstitialFailed() {}
    /**
     * Runs right after startActivity in each handler, so the ad request follows the navigation;
     * the callers have already checked that activity is non-null.
     */
    private void showInterstitial() {
        InterstitialAdManager.INSTANCE.showAd(activity, HomeFragment::onInterstitialShown,HomeFragment::onInterstitialFailed);
    }

    //------------------------------------------ Native Ad -----------------------------------

    private AdManager adManager;
    /**
     * Empty listeners; the load and failure lambdas in loadNativeAd just forward to them.
     */
    private static void onNativeAdLoaded() {
    }

    private static void onNativeAdFailed() {
    }

    private void loadNativeAd(View view) {

        // With no network this returns before the card is made visible, so no ad view is added.
        if (!NetworkUtils.isNetworkAvailable(activity)) return;

        // Two independent flags: Native_home enables the medium ad id and Native_home_high the
        // large one.
        boolean isMediumOn = mFirebaseRemoteConfig.getBoolean("Native_home");
        boolean isLargeOn = mFirebaseRemoteConfig.getBoolean("Native_home_high");

        // With both flags off nothing is inflated; with either on, the card is shown and filled.
        if (!isLargeOn && !isMediumOn) return;

        CardView nativeAd = view.findViewById(R.id.nativeAd);
        nativeAd.setVisibility(View.VISIBLE);
        // The ad layout is inflated without a parent and then added as the card's child; AdManager
        // fills this adView.
        View adView = getLayoutInflater().inflate(R.layout.native_layout, null, false);
        nativeAd.addView(adView);


        // The flags decide which ids are passed, null for a disabled size: large on and medium off
        // gives (largeId, null, null), both on gives (largeId, null, mediumId). The middle id slot
        // is null in every case.
        adManager.initializeAds(
                adView,
                AdManager.AdType.NATIVE_ADS,
                AdManager.AdPlacement.HOME,
                () -> {
                    onNativeAdLoaded();
                },
                () -> {
                    onNativeAdFailed();
                },
                true,
                isLargeOn ? adManager.getLargeNativeAdId() : null,
                null,
                isMediumOn ? adManager.getMediumNativeAdId() : null
        );
    }
}
