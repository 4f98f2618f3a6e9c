/*
 * Coordinates ads for one activity. The constructor builds the preference stores and helper
 * objects around that activity. configurePrimaryAds copies stored network settings into
 * AdNetworkInitializer and starts it. onBannerTrigger loads a banner into the activity's bannerAd
 * container. applyAdStatus and applyAds write server model fields into AdSettings, the same store
 * that configurePrimaryAds and onBannerTrigger read from. Banner requests are collapsible only for
 * the activities listed in collapsibleActivities.
 */
package ads;

import app.util.StatusFileUtils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityCategoryDetails;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivitySearch;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.AdStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Ads;

import java.util.Set;
import java.util.UUID;

public class AdsController {



    AdSettings adPrefs;
    AdOptions adOptions;
    SharedPref prefs;
    /**
     * Class names compared with the running activity in buildAdRequest; SetUtils.of throws on a
     * duplicate or null, so listing one class twice would fail when AdsController is constructed.
     */
    final Set<String> collapsibleActivities = SetUtils.of(
            VidInnMainActivity.class.getName(),
            ActivityCategoryDetails.class.getName(),
            ActivitySearch.class.getName()
    );
    Activity activity;
    ActivityHolder activityHolder;
    AdNetworkInitializer primaryAds;
    InterstitialAds interstitialAds;
    NativeAdSettings nativeAdSettings;
    BannerAdSettings bannerAdSettings;


    /**
     * Every helper is bound to the same activity, and no ad is loaded here.
     */
    public AdsController(Activity activity) {
        this.activity = activity;
        prefs = new SharedPref(activity);
        adPrefs = new AdSettings(activity);
        activityHolder = new ActivityHolder(activity);
        primaryAds = new AdNetworkInitializer(activity);
        adOptions = new AdOptions(activity);
        interstitialAds = new InterstitialAds(activity);
        nativeAdSettings = new NativeAdSettings(activity);
        bannerAdSettings = new BannerAdSettings(activity);



    }

    /**
     * Puts a fresh AdView in the container, sizes it and starts the load; the listener set last
     * shows the container when an ad loads and hides it when loading fails.
     */
    private void loadBanner(String adUnitId, FrameLayout view) {
        BaseAdView adView;
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        // Clearing first means repeated triggers leave one banner in the container instead of a
        // stack.
        view.removeAllViews();
        view.addView(adView);
        adView.setAdSize(AdSizeUtils.getBannerSize(activity));
        adView.loadAd(buildAdRequest(activity).build());
        adView.setAdListener(new BannerVisibilityListener(this, view));
    }

    /**
     * Posts the load to the container's message queue, so it runs on the UI thread after the
     * current work finishes.
     */
    private void scheduleBanner(String adUnitId) {
        FrameLayout view = activity.findViewById(R.id.bannerAd);
        view.post(() -> loadBanner(adUnitId, view));
    }

    // Activities in collapsibleActivities request a collapsible banner anchored at the bottom.
    public AdRequest.Builder buildAdRequest(Activity activity) {
        if (collapsibleActivities.contains(activity.getClass().getName())) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            // A new random ID goes with each request, so no two collapsible requests share one.
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            return requestBuilder;
        } else {
            // Other activities get a plain request with no network extras.
            return new AdRequest.Builder();
        }
    }

    public void resetAdSettings() {
        adOptions.release();
    }

    public void configurePrimaryAds() {

        // setVerbose(false) replaces the default of true before start runs.
        primaryAds.setPrimaryFlag(adPrefs.getPrimaryFlag())
                .setNetworkName(adPrefs.getNetworkName())
                .setUnitId(adPrefs.getUnitId())
                .setVerbose(false)
                .start();

    }

    public void onAdEvent(int event) {

    }

    /**
     * A banner loads only when triggerType is 1 and the stored primary flag is "1"; for example,
     * triggerType 2 or a flag of "0" does nothing, and the system bars stay as they are.
     */
    public void onBannerTrigger(int triggerType, String startApp, String banner) {

        if (triggerType == 1 && adPrefs.getPrimaryFlag().equals("1")) {
            scheduleBanner(banner);
            StatusFileUtils.hideSystemBars(activity);
        }
    }

    /**
     * Copies each placement switch and the last-update value from the AdStatus model into
     * AdSettings in one call; the arguments are positional, so their order must match
     * saveAdStatus.
     */
    public void applyAdStatus(AdStatus body) {
        adPrefs.saveAdStatus(
                body.banner_ad_on_home_page,
                body.exit_ad_on_home_page,
                body.banner_ad_on_search_page,
                body.banner_ad_on_wallpaper_detail,
                body.banner_ad_on_wallpaper_by_category,
                body.interstitial_ad_on_click_wallpaper,
                body.interstitial_ad_on_wallpaper_detail,
                body.native_ad_on_wallpaper_list,
                body.native_ad_on_exit_dialog,
                body.app_open_ad,
                body.last_update_ads_status
        );
    }

    public void applyAds(Ads body) {
        adPrefs.saveAds(
                body.ad_status.replace("on", "1"),
                body.ad_type,
                body.backup_ads,
                body.admob_banner_unit_id,
                body.admob_interstitial_unit_id,
                body.admob_native_unit_id,
                body.admob_app_open_ad_unit_id,
                body.ad_manager_banner_unit_id,
                body.ad_manager_interstitial_unit_id,
                body.ad_manager_native_unit_id,
                body.ad_manager_app_open_ad_unit_id,
                body.fan_banner_unit_id,
                body.fan_interstitial_unit_id,
                body.fan_native_unit_id,
                body.startapp_app_id,
                body.unity_game_id,
                body.unity_banner_placement_id,
                body.unity_interstitial_placement_id,
                body.applovin_banner_ad_unit_id,
                body.applovin_interstitial_ad_unit_id,
                body.applovin_native_ad_manual_unit_id,
                body.applovin_app_open_ad_unit_id,
                body.applovin_banner_zone_id,
                body.applovin_interstitial_zone_id,
                body.ironsource_app_key,
                body.ironsource_banner_placement_name,
                body.ironsource_interstitial_placement_name,
                body.interstitial_ad_interval
        );
    }
}
